/*
 * Robolectric tests of applying to be a painter. From the apply screen, the author form collects
 * avatar, name, sex, birthday, school, training, parent mobile, city and favourite cartoon, then
 * hands the avatar path to the product form. Uploading there turns the user into a painter with
 * one work under review. Other tests check the order of the form's error toasts, a camera photo
 * kept across a recreate, and an avatar file that can't be written; Forms supplies the shared
 * click, type, pick and crop steps.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Calendar;

import javax.imageio.ImageIO;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.bean.user.Artist;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.UploadStandardActivity;
import ralbevel.myhome.views.activity.user.ApplyCertificationActivity;
import ralbevel.myhome.views.activity.user.Works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.applycertification.Forms.assertToast;
import static ralbevel.myhome.views.activity.applycertification.Forms.choose;
import static ralbevel.myhome.views.activity.applycertification.Forms.click;
import static ralbevel.myhome.views.activity.applycertification.Forms.type;

@RunWith(RobolectricTestRunner.class)
public class AddAuthorInfoActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Reaches the author form the way a user does, through the apply screen's button, and builds
     * it from that intent so its extras arrive.
     */
    private static AddAuthorInfoActivity open() {
        ApplyCertificationActivity apply = Robolectric.setupActivity(ApplyCertificationActivity.class);
        click(apply, R.id.btn_applay);
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(AddAuthorInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddAuthorInfoActivity.class, next).setup().get();
    }

    @Test
    public void aGeneralUserBecomesAPainterWithHisFirstWorkInReview() throws Exception {
        // A fresh general user, so the upload visibly changes its type.
        Forms.newUser();
        AddAuthorInfoActivity author = open();
        click(author, R.id.face_img);
        choose(R.id.tv_dcim);
        Forms.pickAndCrop(author, Forms.image(Color.RED));
        type(author, R.id.edit_name, "李小画");
        click(author, R.id.tv_male);
        // The sex choice uses the same option ids as the photo chooser; tv_dcim gives male "true",
        // as asserted below.
        choose(R.id.tv_dcim);
        click(author, R.id.tv_birthday);
        // Months are zero-based here, so 2015, 4, 6 is stored as 2015-5-6.
        Forms.date(2015, 4, 6);
        type(author, R.id.edit_school, "西湖小学");
        type(author, R.id.edit_training, "彩虹画室");
        type(author, R.id.edit_parentMobile, "13912345678");
        click(author, R.id.tv_cityName);
        Forms.city();
        type(author, R.id.edit_cartoon, "哆啦A梦");
        click(author, R.id.tv_next);
        Intent next = shadowOf(author).getNextStartedActivity();
        // The cropped avatar is written to /sdcard/myhome.png and passed on by that path.
        assertEquals("/sdcard/myhome.png", next.getStringExtra("author_photo"));

        AddProductInfoActivity product = Robolectric.buildActivity(AddProductInfoActivity.class, next).setup().get();
        type(product, R.id.edit_pname, "我的家");
        type(product, R.id.edit_des, "一家人在院子里");
        click(product, R.id.face_img);
        // Tapping the picture first opens the upload rules screen.
        Intent rules = shadowOf(product).getNextStartedActivity();
        UploadStandardActivity standard = Robolectric.buildActivity(UploadStandardActivity.class, rules).setup().get();
        click(standard, R.id.textView_ok);
        // Hands the rules screen's result back to the product form, which then shows the photo
        // chooser.
        shadowOf(product).receiveResult(rules, shadowOf(standard).getResultCode(), shadowOf(standard).getResultIntent());
        choose(R.id.tv_dcim);
        Forms.pick(product, Intent.ACTION_PICK, Forms.image(Color.BLUE));
        Works.crop(product);
        click(product, R.id.tv_type);
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_View);
        // The type list loads from the server; all five entries must be in before index 2, shown
        // as 国画, is picked.
        TestSupport.waitFor(() -> types.getAdapter().getCount() == 5);
        types.performItemClick(null, 2, 2);
        assertEquals("国画", ((TextView) product.findViewById(R.id.tv_type)).getText().toString());
        click(product, R.id.tv_upload);
        // The upload is asynchronous, so the test waits for the next activity; peek leaves the
        // intent in place for the check below.
        TestSupport.waitFor(() -> shadowOf(product).peekNextStartedActivity() != null);

        Intent main = shadowOf(product).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The upload opens index 3 of the main screen and stores change_role as no_lucky.
        assertEquals(3, main.getIntExtra("main_index", 0));
        assertEquals("no_lucky", LApplication.get("change_role"));
        Artist artist = LApplication.getUserData().getArtist();
        assertEquals("2", LApplication.getUserData().getType());
        assertEquals("李小画", artist.getName());
        assertEquals("true", artist.getMale());
        assertEquals("2015-5-6", artist.getBirthday());
        assertEquals("杭州市", LApplication.getUserData().getCityName());
        // server() also answers the base URL, so the avatar must have been uploaded under the
        // server's pic/ path.
        assertTrue(artist.getImg(), artist.getImg().startsWith(TestSupport.server() + "pic/"));
        AjaxParams p = new AjaxParams();
        p.put("artistId", artist.getId());
        // Reads the painter's works back from the server; the first must be the uploaded one, with
        // status "2".
        String works = TestSupport.post(16, UrlConst.GET_ARTIST_PRODUCT_LIST, p).getData();
        ProductInfo work = JsonUtil.getListObj(JsonUtil.getString(works, "works"), ProductInfo.class).get(0);
        assertEquals("我的家", work.getWorksName());
        assertEquals("2", work.getWorksStatus());
        // the 40x30 picture as the cropper's frame (80% of it) cut it
        BufferedImage picture = ImageIO.read(new URL(work.getPath()));
        assertEquals(32, picture.getWidth());
        assertEquals(24, picture.getHeight());
    }

    @Test
    public void theFormChecksItsFieldsInOrderAndAsksSchoolsOnlyOfChildrenOverSeven() throws Exception {
        // An existing user; none of the steps here gets far enough to submit.
        TestSupport.login("13800000001");
        AddAuthorInfoActivity author = open();
        click(author, R.id.tv_next);
        assertToast("用户头像不能为空");
        click(author, R.id.face_img);
        choose(R.id.tv_dcim);
        Forms.pickAndCrop(author, Forms.image(Color.GREEN));
        // The cropped avatar has been written to /sdcard/myhome.png.
        assertTrue(new File("/sdcard/myhome.png").length() > 0);
        click(author, R.id.tv_next);
        assertToast("用户名不能为空");
        type(author, R.id.edit_name, "小明");
        click(author, R.id.tv_next);
        assertToast("出生日期不能为空");
        click(author, R.id.tv_birthday);
        Calendar now = Calendar.getInstance();
        // A birthday next year is not kept: the field shows today's date, with the month + 1
        // because Calendar months start at 0, followed by three spaces and 属.
        Forms.date(now.get(Calendar.YEAR) + 1, 0, 1);
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        assertTrue(((TextView) author.findViewById(R.id.tv_birthday)).getText().toString().startsWith(today + "   属"));
        click(author, R.id.tv_next);
        assertToast("性别不能为空");
        click(author, R.id.tv_male);
        choose(R.id.tv_camera);
        click(author, R.id.tv_next);
        // A child born today is under seven, so school and training are skipped and the parent
        // mobile is checked next.
        assertToast("家长联系方式不能为空");
        click(author, R.id.tv_birthday);
        Forms.date(now.get(Calendar.YEAR) - 10, 0, 1);
        click(author, R.id.tv_next);
        // At ten years old, the school is asked before the parent mobile, which is still empty.
        assertToast("学校不能为空");
        type(author, R.id.edit_school, "西湖小学");
        click(author, R.id.tv_next);
        assertToast("培训机构不能为空");
        type(author, R.id.edit_training, "彩虹画室");
        // Ten digits: enough to pass the empty check, but it fails the format check, which only
        // comes after the city.
        type(author, R.id.edit_parentMobile, "1391234567");
        click(author, R.id.tv_next);
        assertToast("城市不能为空");
        click(author, R.id.tv_cityName);
        Forms.city();
        click(author, R.id.tv_next);
        assertToast("联系方式格式不正确");
        type(author, R.id.edit_parentMobile, "13912345678");
        click(author, R.id.tv_next);
        // The cartoon is the last field checked; while it is empty, no screen is started.
        assertToast("最喜欢的卡通形象不能为空");
        assertNull(shadowOf(author).getNextStartedActivity());
    }

    @Test
    public void theCameraPhotoSurvivesARecreateOfTheScreen() throws Exception {
        TestSupport.login("13800000001");
        ActivityController<AddAuthorInfoActivity> author = Robolectric.buildActivity(AddAuthorInfoActivity.class).setup();
        click(author.get(), R.id.face_img);
        // Forms takes the controller so it can recreate the screen between taking the camera photo
        // and returning it.
        Forms.cameraAcrossRecreate(author);
    }

    @Test
    public void anAvatarThatCannotBeSavedIsAskedForAgain() throws Exception {
        TestSupport.login("13800000001");
        File saved = new File("/sdcard/myhome.png");
        saved.delete();
        // A directory at the avatar's path keeps the cropped image from being written; the delete
        // first removes a file left by another test, since mkdirs fails when a file is already
        // there.
        assertTrue(saved.mkdirs());
        try {
            AddAuthorInfoActivity author = Robolectric.setupActivity(AddAuthorInfoActivity.class);
            click(author, R.id.face_img);
            choose(R.id.tv_dcim);
            Forms.pickAndCrop(author, Forms.image(Color.RED));
            click(author, R.id.tv_next);
            // An avatar that wasn't saved counts as missing, so the first check still fails.
            assertToast("用户头像不能为空");
        } finally {
            // Removes the directory so later tests can write the avatar file.
            saved.delete();
        }
    }
}
