/*
 * Robolectric tests for the author application flow. The recommend screen and the account screen
 * hand the author JSON, the photo path and their own fields on to AddProductInfoActivity, and that
 * work screen refuses to submit until its required fields are set, checked in a fixed order.
 * authorData builds the starting intent. The Forms helpers type into views, tap them and answer
 * the activities they start. Each test then checks the latest toast or the next started intent.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.request.UserinfoAndProductInfo;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.activity.user.Works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.applycertification.Forms.assertToast;
import static ralbevel.myhome.views.activity.applycertification.Forms.choose;
import static ralbevel.myhome.views.activity.applycertification.Forms.click;
import static ralbevel.myhome.views.activity.applycertification.Forms.type;

@RunWith(RobolectricTestRunner.class)
public class AddProductInfoActivityTest {
    @BeforeClass
    public static void server() {
        // Runs once before the tests of this class, so the logins and server lists used below come
        // after it.
        TestSupport.server();
    }

    /**
     * The user id and name travel as the JSON of a UserinfoAndProductInfo under
     * "author_work_data". The photo path is a separate extra, and the first test expects it
     * unchanged after two screens.
     */
    private static Intent authorData(String userId) {
        UserinfoAndProductInfo info = new UserinfoAndProductInfo();
        info.setUserId(userId);
        info.setName("李小画");
        return new Intent().putExtra("author_work_data", JsonUtil.toString(info)).putExtra("author_photo", "/sdcard/myhome.png");
    }

    @Test
    public void theRecommendAndAccountScreensPassTheAuthorDataOnToTheWorkScreen() {
        AddRecommendInfoAvtivity recommend = Robolectric.buildActivity(AddRecommendInfoAvtivity.class, authorData("7")).setup().get();
        type(recommend, R.id.edit_referrerSchool, "西湖小学");
        type(recommend, R.id.edit_referrerMobile, "13912345678");
        type(recommend, R.id.edit_teacher, "王老师");
        type(recommend, R.id.edit_teacherMobile, "13987654321");
        click(recommend, R.id.textView_more);
        // getNextStartedActivity takes the intent off the shadow's queue. Only its extras matter
        // here: it becomes the starting intent of AddAuthorAccountActivity.
        Intent next = shadowOf(recommend).getNextStartedActivity();
        assertEquals(AddProductInfoActivity.class.getName(), next.getComponent().getClassName());

        AddAuthorAccountActivity account = Robolectric.buildActivity(AddAuthorAccountActivity.class, next).setup().get();
        type(account, R.id.edit_alipay, "lxh@alipay");
        click(account, R.id.textView_more);
        Intent work = shadowOf(account).getNextStartedActivity();
        assertEquals(AddProductInfoActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("/sdcard/myhome.png", work.getStringExtra("author_photo"));
        assertEquals("lxh@alipay", work.getStringExtra("alipay_account"));
        // The forwarded JSON is read back as a string map. This lets the original keys (userId,
        // name) and the keys the recommend screen added (referrerSchool, teacherMobile) be checked
        // one by one.
        Map<String, String> data = JsonUtil.getMapStr(work.getStringExtra("author_work_data"));
        assertEquals("7", data.get("userId"));
        assertEquals("李小画", data.get("name"));
        assertEquals("西湖小学", data.get("referrerSchool"));
        assertEquals("13987654321", data.get("teacherMobile"));
    }

    @Test
    public void theWorkNeedsANameAPictureATypeAndATeacherNameWithATeachersPhone() throws Exception {
        // Unlike the first test, the work screen runs for a logged-in account, and the author data
        // carries that account's real id instead of a made-up "7".
        String userId = TestSupport.login("13800000001").getUserInfo().getId();
        AddProductInfoActivity product = Robolectric.buildActivity(AddProductInfoActivity.class, authorData(userId)).setup().get();
        click(product, R.id.tv_upload);
        assertToast("作品名称不能为空");
        type(product, R.id.edit_pname, "我的家");
        click(product, R.id.tv_upload);
        assertToast("图片不能为空");
        // The first activity the picture tap starts is answered with RESULT_OK and null data. Only
        // after that is the gallery row of the source dialog chosen.
        click(product, R.id.face_img);
        shadowOf(product).receiveResult(shadowOf(product).getNextStartedActivity(), Activity.RESULT_OK, null);
        choose(R.id.tv_dcim);
        // The gallery pick is answered with the PNG's file Uri, then Works.crop completes the crop
        // step on the same screen.
        Forms.pick(product, Intent.ACTION_PICK, Forms.image(Color.BLUE));
        Works.crop(product);
        click(product, R.id.tv_upload);
        assertToast("类型不能为空");
        click(product, R.id.tv_type);
        // The type list drops down in a popup window, so its ListView is found through the latest
        // popup, not the activity. The wait lets rows load before row 0 is clicked.
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_View);
        TestSupport.waitFor(() -> types.getAdapter().getCount() > 0);
        types.performItemClick(null, 0, 0);
        // Only the teacher's phone is typed, so the check stops at the missing teacher name. The
        // null next activity shows that a failed check starts nothing.
        type(product, R.id.edit_instructorMobile, "13987654321");
        click(product, R.id.tv_upload);
        assertToast("指导老师不能为空");
        assertNull(shadowOf(product).getNextStartedActivity());
    }

    @Test
    public void theCameraPhotoSurvivesARecreateOfTheScreen() throws Exception {
        String userId = TestSupport.login("13800000001").getUserInfo().getId();
        // The controller is kept, not just the activity, because cameraAcrossRecreate recreates
        // the screen through it and then reads the new instance.
        ActivityController<AddProductInfoActivity> product = Robolectric.buildActivity(AddProductInfoActivity.class, authorData(userId)).setup();
        click(product.get(), R.id.face_img);
        shadowOf(product.get()).receiveResult(shadowOf(product.get()).getNextStartedActivity(), Activity.RESULT_OK, null);
        Forms.cameraAcrossRecreate(product);
    }
}
