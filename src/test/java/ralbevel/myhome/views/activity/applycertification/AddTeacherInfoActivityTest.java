/*
 * Robolectric tests for the teacher application. open reaches AddTeacherInfoActivity the way a
 * user does, from the second page of ApplyCertificationActivity. The tests fill the avatar,
 * certificate picture, name, sex, birthday, school, phone and city through the Forms helpers. They
 * check the stored teacher after a successful submit, the order of the field checks, the camera
 * avatar with and without a recreate, an avatar that cannot be saved, and that a timed-out user
 * reload keeps the stored user.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.Teacher;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.user.ApplyCertificationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.applycertification.Forms.assertToast;
import static ralbevel.myhome.views.activity.applycertification.Forms.choose;
import static ralbevel.myhome.views.activity.applycertification.Forms.click;
import static ralbevel.myhome.views.activity.applycertification.Forms.type;

@RunWith(RobolectricTestRunner.class)
public class AddTeacherInfoActivityTest {
    @BeforeClass
    public static void server() {
        // Runs once before the tests of this class, ahead of the logins and registrations below.
        TestSupport.server();
    }

    /**
     * Page index 1 makes btn_applay start AddTeacherInfoActivity. The started intent then becomes
     * the new screen's starting intent.
     */
    private static AddTeacherInfoActivity open() {
        ApplyCertificationActivity apply = Robolectric.setupActivity(ApplyCertificationActivity.class);
        ((ViewPager) apply.findViewById(R.id.view_pager)).setCurrentItem(1);
        click(apply, R.id.btn_applay);
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(AddTeacherInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddTeacherInfoActivity.class, next).setup().get();
    }

    @Test
    public void aGeneralUserBecomesATeacherInReview() throws Exception {
        Forms.newUser();
        AddTeacherInfoActivity teacher = open();
        click(teacher, R.id.face_img);
        choose(R.id.tv_dcim);
        // The avatar goes through gallery pick and crop, while the certificate picture goes
        // through the document picker without a crop.
        Forms.pickAndCrop(teacher, Forms.image(Color.RED));
        click(teacher, R.id.celtyl_img);
        choose(R.id.tv_dcim);
        Forms.pick(teacher, Intent.ACTION_OPEN_DOCUMENT, Forms.image(Color.YELLOW));
        type(teacher, R.id.edit_name, "王老师");
        // The sex dialog uses the same row ids as the picture dialog. Choosing tv_camera ends as
        // male "false".
        click(teacher, R.id.tv_male);
        choose(R.id.tv_camera);
        click(teacher, R.id.tv_birthday);
        // DatePickerDialog months start at 0, so 1985, 8, 20 is stored as "1985-9-20", without
        // zero padding.
        Forms.date(1985, 8, 20);
        type(teacher, R.id.edit_school, "西湖小学");
        type(teacher, R.id.edit_parentMobile, "13912345678");
        click(teacher, R.id.tv_cityName);
        // Confirming the first province, city and district gives "杭州市" as the stored city.
        Forms.city();
        click(teacher, R.id.tv_next);
        TestSupport.waitFor(() -> shadowOf(teacher).peekNextStartedActivity() != null);

        Intent main = shadowOf(teacher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A successful teacher submit opens MainActivity on index 3, and the stored type becomes
        // "4".
        assertEquals(3, main.getIntExtra("main_index", 0));
        assertEquals("4", LApplication.getUserData().getType());
        Teacher t = LApplication.getUserData().getTeacher();
        assertEquals("王老师", t.getName());
        assertEquals("false", t.getMale());
        assertEquals("1985-9-20", t.getBirthday());
        assertEquals("西湖小学", t.getWorkUnit());
        assertEquals("2", t.getStatus());
        assertTrue(t.getImg(), t.getImg().startsWith(TestSupport.server() + "pic/"));
        assertEquals("杭州市", LApplication.getUserData().getCityName());
    }

    @Test
    public void theFormChecksItsFieldsInOrderAndTakesTheAvatarFromTheCamera() throws Exception {
        TestSupport.login("13800000001");
        AddTeacherInfoActivity teacher = open();
        click(teacher, R.id.tv_next);
        assertToast("照片不能为空");
        click(teacher, R.id.face_img);
        choose(R.id.tv_camera);
        Intent camera = shadowOf(teacher).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output file in EXTRA_OUTPUT, and the test writes a PNG there
        // as the camera would.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), Files.readAllBytes(Forms.image(Color.CYAN).toPath()));
        // A camera result with no data makes the screen start the system crop. The crop intent's
        // data must be the Uri of that same file.
        shadowOf(teacher).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = Forms.answer(teacher, "com.android.camera.action.CROP",
                new Intent().putExtra("data", BitmapFactory.decodeFile(photo.getPath())));
        assertEquals(Uri.fromFile(photo), crop.getData());
        click(teacher, R.id.tv_next);
        assertToast("姓名不能为空");
        type(teacher, R.id.edit_name, "王老师");
        click(teacher, R.id.tv_next);
        assertToast("出生日期不能为空");
        click(teacher, R.id.tv_birthday);
        Forms.date(1985, 8, 20);
        click(teacher, R.id.tv_next);
        assertToast("性别不能为空");
        click(teacher, R.id.tv_male);
        choose(R.id.tv_dcim);
        click(teacher, R.id.tv_next);
        assertToast("单位不能为空");
        type(teacher, R.id.edit_school, "西湖小学");
        click(teacher, R.id.tv_next);
        assertToast("联系方式不能为空");
        // The 12-digit number passes the empty check. The format check only runs after the city is
        // chosen, which is why its toast comes last.
        type(teacher, R.id.edit_parentMobile, "139123456789");
        click(teacher, R.id.tv_next);
        assertToast("城市不能为空");
        click(teacher, R.id.tv_cityName);
        Forms.city();
        click(teacher, R.id.tv_next);
        assertToast("联系方式格式不正确");
        assertNull(shadowOf(teacher).getNextStartedActivity());
    }

    @Test
    public void theCameraAvatarSurvivesARecreateOfTheScreen() throws Exception {
        TestSupport.login("13800000001");
        // Built without an intent from open. The controller is kept so cameraAcrossRecreate can
        // recreate the screen.
        ActivityController<AddTeacherInfoActivity> teacher = Robolectric.buildActivity(AddTeacherInfoActivity.class).setup();
        click(teacher.get(), R.id.face_img);
        // Recreating the screen is done through the kept controller, and the camera result goes to
        // the new instance.
        Forms.cameraAcrossRecreate(teacher);
    }

    @Test
    public void anAvatarThatCannotBeSavedIsAskedForAgain() throws Exception {
        TestSupport.login("13800000001");
        // /sdcard/myhome.png is made a directory, so the avatar cannot be written there and the
        // photo check still fails after pick and crop.
        File saved = new File("/sdcard/myhome.png");
        saved.delete();
        assertTrue(saved.mkdirs());
        try {
            AddTeacherInfoActivity teacher = Robolectric.setupActivity(AddTeacherInfoActivity.class);
            click(teacher, R.id.face_img);
            choose(R.id.tv_dcim);
            Forms.pickAndCrop(teacher, Forms.image(Color.RED));
            click(teacher, R.id.tv_next);
            assertToast("照片不能为空");
        } finally {
            // The directory is removed even when an assertion fails.
            saved.delete();
        }
    }

    @Test
    public void aFailedUserReloadKeepsTheStoredUser() {
        String id = Forms.newUser().getUserInfo().getId();
        AddTeacherInfoActivity teacher = Robolectric.setupActivity(AddTeacherInfoActivity.class);
        // A timed-out answer for task type 34 is passed straight to the screen. The stored user id
        // must stay unchanged.
        teacher.onResponseSuccess(Forms.timedOut(34));
        assertEquals(id, LApplication.getUserData().getUserInfo().getId());
    }
}
