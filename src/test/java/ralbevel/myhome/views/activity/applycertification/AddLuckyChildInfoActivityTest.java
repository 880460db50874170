/*
 * Robolectric tests of applying to be a lucky child. An info form leads to a wish screen, whose
 * status, wish and meaningful-thing texts are each typed on an AddChildStatusActivity opened with
 * its own mark; the last of these also takes pictures. Submitting the wish screen starts and binds
 * LocalService, opens the main screen and stores the user as type "3". Drafts kept in LApplication
 * values such as ADD_CHILD_IMG_1 and ADD_CHILD_STATUS are cleared by the submit. Other tests cover
 * check order, unbinding, a failed reload, recreates and pictures that can't be written.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.base.LocalService;
import ralbevel.myhome.bean.user.HelpChildren;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.applycertification.Forms.assertToast;
import static ralbevel.myhome.views.activity.applycertification.Forms.choose;
import static ralbevel.myhome.views.activity.applycertification.Forms.click;
import static ralbevel.myhome.views.activity.applycertification.Forms.type;

@RunWith(RobolectricTestRunner.class)
public class AddLuckyChildInfoActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Opens the text screen the wish screen starts for this field, types the text and confirms it. */
    private static AddChildStatusActivity edit(AddLuckyChildWishActivity wish, int field, String mark, String text) {
        click(wish, field);
        Intent i = shadowOf(wish).getNextStartedActivity();
        // Each field starts the text screen with its own mark: "1" for status, "3" for wish, "2"
        // for the meaningful thing.
        assertEquals(mark, i.getStringExtra("mark"));
        AddChildStatusActivity a = Robolectric.buildActivity(AddChildStatusActivity.class, i).setup().get();
        type(a, R.id.editText_content, text);
        // The text is typed but not confirmed; callers click textView_more on the returned screen.
        return a;
    }

    private static void photo(AddChildStatusActivity a, int slot, int color) throws Exception {
        // Taps a picture slot, picks the gallery option and crops a one-colour image.
        click(a, slot);
        choose(R.id.tv_dcim);
        Forms.pickAndCrop(a, Forms.image(color));
    }

    @Test
    public void aGeneralUserBecomesALuckyChildWithLifePhotosUploadedThroughTheService() throws Exception {
        Forms.newUser();
        AddLuckyChildInfoActivity info = Robolectric.setupActivity(AddLuckyChildInfoActivity.class);
        type(info, R.id.edit_name, "王小草");
        click(info, R.id.face_img);
        choose(R.id.tv_dcim);
        Forms.pickAndCrop(info, Forms.image(Color.RED));
        click(info, R.id.tv_male);
        choose(R.id.tv_camera);
        click(info, R.id.tv_birthday);
        Forms.date(2014, 2, 2);
        type(info, R.id.edit_parentMobile, "13912345678");
        type(info, R.id.edit_address, "浙江省杭州市");
        click(info, R.id.textView_more);
        Intent next = shadowOf(info).getNextStartedActivity();
        // The avatar path moves on to the wish screen as an extra.
        assertEquals("/sdcard/myhome.png", next.getStringExtra("author_photo"));

        AddLuckyChildWishActivity wish = Robolectric.buildActivity(AddLuckyChildWishActivity.class, next).setup().get();
        click(edit(wish, R.id.tv_status, "1", "住在山里"), R.id.textView_more);
        click(edit(wish, R.id.tv_wish, "3", "想要一盒彩笔"), R.id.textView_more);
        AddChildStatusActivity thing = edit(wish, R.id.tv_thing, "2", "帮奶奶喂鸡");
        photo(thing, R.id.face_img_1, Color.GREEN);
        photo(thing, R.id.face_img_2, Color.BLUE);
        click(thing, R.id.textView_more);
        // Confirming closes the meaningful-thing screen.
        assertTrue(thing.isFinishing());
        type(wish, R.id.edit_money, "800");
        type(wish, R.id.edit_alipay, "wxc@alipay");
        click(wish, R.id.textView_more);
        // Submitting uploads and reloads asynchronously, so the test waits until the main screen
        // is started.
        TestSupport.waitFor(() -> shadowOf(wish).peekNextStartedActivity() != null);

        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        // The started service resolves to LocalService, and the wish screen's conn must be among
        // the bound connections.
        assertEquals(LocalService.class.getName(), app.getPackageManager().resolveService(service, 0).serviceInfo.name);
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(wish.conn));
        Intent main = shadowOf(wish).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Main screen index 2; the user becomes type "3" with the child data as entered.
        assertEquals(2, main.getIntExtra("main_index", 0));
        assertEquals("3", LApplication.getUserData().getType());
        HelpChildren child = LApplication.getUserData().getHelpChildren();
        assertEquals("王小草", child.getName());
        assertEquals("2", child.getStatus());
        assertEquals("住在山里", child.getCurrentStatus());
        assertEquals("帮奶奶喂鸡", child.getSignificative());
        // A delta of 0, so the fund must be exactly 800.
        assertEquals(800, child.getDreamFund(), 0);
        assertTrue(child.getImg(), child.getImg().startsWith(TestSupport.server() + "pic/"));
        // Both life pictures must arrive.
        assertEquals(2, child.getWithPictureList().size());
        // The two drafts are joined into one string, so the check passes only if each one was
        // cleared to "".
        assertEquals("", LApplication.get("ADD_CHILD_IMG_1") + LApplication.get("ADD_CHILD_STATUS"));
    }

    @Test
    public void theFormsCheckTheirFieldsInOrderAndOnlyABoundServiceIsUnbound() throws Exception {
        Forms.newUser();
        AddLuckyChildInfoActivity info = Robolectric.setupActivity(AddLuckyChildInfoActivity.class);
        // With nothing filled in, the toasts come in this order: name, avatar, birthday, sex,
        // parent mobile, address, then mobile format.
        click(info, R.id.textView_more);
        assertToast("用户名不能为空");
        type(info, R.id.edit_name, "王小草");
        click(info, R.id.textView_more);
        assertToast("用户头像不能为空");
        click(info, R.id.face_img);
        choose(R.id.tv_dcim);
        Forms.pickAndCrop(info, Forms.image(Color.RED));
        click(info, R.id.textView_more);
        assertToast("出生日期不能为空");
        click(info, R.id.tv_birthday);
        Forms.date(2014, 2, 2);
        click(info, R.id.textView_more);
        assertToast("性别不能为空");
        click(info, R.id.tv_male);
        choose(R.id.tv_dcim);
        click(info, R.id.textView_more);
        assertToast("家长联系方式不能为空");
        // Ten digits, so only the final format check fails.
        type(info, R.id.edit_parentMobile, "1391234567");
        click(info, R.id.textView_more);
        assertToast("通讯地址不能为空");
        type(info, R.id.edit_address, "浙江省杭州市");
        click(info, R.id.textView_more);
        assertToast("联系方式格式不正确");
        assertNull(shadowOf(info).getNextStartedActivity());

        // The wish screen is built directly, without an intent, and kept in a controller so the
        // test can destroy it at the end.
        ActivityController<AddLuckyChildWishActivity> screen = Robolectric.buildActivity(AddLuckyChildWishActivity.class).setup();
        AddLuckyChildWishActivity wish = screen.get();
        click(wish, R.id.textView_more);
        assertToast("请填写梦想基金");
        type(wish, R.id.edit_money, "800");
        click(wish, R.id.textView_more);
        // Any one account is enough; the bank number clears this check, as the Alipay account does
        // in the other tests.
        assertToast("至少填写一个收款账户");
        type(wish, R.id.edit_bank, "6222000011112222");
        click(wish, R.id.textView_more);
        assertToast("请填写目前状况");
        // Empty text, so that the status screen's own check can reject it.
        AddChildStatusActivity status = edit(wish, R.id.tv_status, "1", "");
        click(status, R.id.textView_more);
        assertToast("目前的状态不能为空");
        type(status, R.id.editText_content, "住在山里");
        // The counter shows 146 after the four characters of 住在山里.
        assertEquals("146", ((TextView) status.findViewById(R.id.tv_count)).getText().toString());
        click(status, R.id.textView_more);
        click(wish, R.id.textView_more);
        assertToast("请填写最大的愿望");
        click(edit(wish, R.id.tv_wish, "3", "想要一盒彩笔"), R.id.textView_more);
        click(wish, R.id.textView_more);
        assertToast("请填写一件有意义的事");
        AddChildStatusActivity thing = edit(wish, R.id.tv_thing, "2", "帮奶奶喂鸡");
        photo(thing, R.id.face_img_1, Color.GREEN);
        // A picture picked for slot 1 is saved as /sdcard/img1.png, and its path is kept as a
        // draft.
        assertEquals("/sdcard/img1.png", LApplication.get("ADD_CHILD_IMG_1"));
        click(thing, R.id.face_img_del_1);
        // Deleting the picture clears the draft and hides its delete button.
        assertEquals("", LApplication.get("ADD_CHILD_IMG_1"));
        assertEquals(View.GONE, thing.findViewById(R.id.face_img_del_1).getVisibility());
        click(thing, R.id.textView_more);
        // No picture is required: the meaningful-thing text alone lets the submit go on.
        click(wish, R.id.textView_more);
        TestSupport.waitFor(() -> shadowOf(wish).peekNextStartedActivity() != null);
        // From here on, unbinding a connection that isn't bound throws, so destroying the screen
        // passes only if it unbinds a connection it bound.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        screen.pause().stop().destroy();
    }

    /** A new user's wish screen with its texts and the pictures at the given slots, submitted; answers the main screen it opens. */
    private static Intent submitWish(int... slots) throws Exception {
        // A new user for each call, so each result reflects only this submit.
        Forms.newUser();
        HelpChildren child = new HelpChildren();
        child.setName("王小草");
        AddLuckyChildWishActivity wish = Robolectric.buildActivity(AddLuckyChildWishActivity.class,
                new Intent().putExtra("author_child_data", JsonUtil.toString(child))).setup().get();
        click(edit(wish, R.id.tv_status, "1", "住在山里"), R.id.textView_more);
        click(edit(wish, R.id.tv_wish, "3", "想要一盒彩笔"), R.id.textView_more);
        AddChildStatusActivity thing = edit(wish, R.id.tv_thing, "2", "帮奶奶喂鸡");
        // Slots may be chosen with gaps, such as 1 and 3.
        for (int slot : slots) photo(thing, slot, Color.GREEN);
        click(thing, R.id.textView_more);
        type(wish, R.id.edit_money, "800");
        type(wish, R.id.edit_alipay, "wxc@alipay");
        click(wish, R.id.textView_more);
        TestSupport.waitFor(() -> shadowOf(wish).peekNextStartedActivity() != null);
        Intent main = shadowOf(wish).getNextStartedActivity();
        long quiet = System.currentTimeMillis() + 1500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > quiet);
        // After the main screen starts, the test waits another 1.5 s and checks that nothing else
        // was started, so the main screen opens once and not once per picture.
        assertNull(shadowOf(wish).peekNextStartedActivity());
        return main;
    }

    @Test
    public void theWishScreenUploadsEveryPictureAndGoesOnOnceAllAreUp() throws Exception {
        assertEquals(MainActivity.class.getName(), submitWish(R.id.face_img_1, R.id.face_img_3).getComponent().getClassName());
        assertEquals(2, LApplication.getUserData().getHelpChildren().getWithPictureList().size());
        submitWish(R.id.face_img_2);
        // Slots 1 and 3 give two pictures; the second submit, for a new user with slot 2 alone,
        // gives one.
        assertEquals(1, LApplication.getUserData().getHelpChildren().getWithPictureList().size());
    }

    @Test
    public void aFailedUserReloadKeepsTheStoredUser() {
        String id = Forms.newUser().getUserInfo().getId();
        AddLuckyChildWishActivity wish = Robolectric.setupActivity(AddLuckyChildWishActivity.class);
        // Feeds the wish screen a timed-out answer built by Forms; the stored user must still be
        // the new user.
        wish.onResponseSuccess(Forms.timedOut(35));
        assertEquals(id, LApplication.getUserData().getUserInfo().getId());
    }

    @Test
    public void theCameraPhotoSurvivesARecreateOfTheScreens() throws Exception {
        TestSupport.login("13800000001");
        ActivityController<AddChildStatusActivity> thing = Robolectric.buildActivity(AddChildStatusActivity.class,
                new Intent().putExtra("mark", "2")).setup();
        click(thing.get(), R.id.face_img_2);
        Forms.cameraAcrossRecreate(thing);
        ActivityController<AddLuckyChildInfoActivity> info = Robolectric.buildActivity(AddLuckyChildInfoActivity.class).setup();
        click(info.get(), R.id.face_img);
        // Both the text screen's slot 2 and the info form's avatar must keep a camera photo across
        // a recreate.
        Forms.cameraAcrossRecreate(info);
    }

    @Test
    public void picturesThatCannotBeSavedAreNotTakenAsSaved() throws Exception {
        TestSupport.login("13800000001");
        File avatar = new File("/sdcard/myhome.png");
        File life = new File("/sdcard/img1.png");
        avatar.delete();
        life.delete();
        // Directories at both picture paths keep the files from being written; mkdirs fails if a
        // file is already there, hence the deletes first.
        assertTrue(avatar.mkdirs() && life.mkdirs());
        try {
            AddLuckyChildInfoActivity info = Robolectric.setupActivity(AddLuckyChildInfoActivity.class);
            type(info, R.id.edit_name, "王小草");
            click(info, R.id.face_img);
            choose(R.id.tv_dcim);
            Forms.pickAndCrop(info, Forms.image(Color.RED));
            click(info, R.id.textView_more);
            assertToast("用户头像不能为空");
            AddChildStatusActivity thing = Robolectric.buildActivity(AddChildStatusActivity.class,
                    new Intent().putExtra("mark", "2")).setup().get();
            photo(thing, R.id.face_img_1, Color.GREEN);
            // The life picture that couldn't be written leaves slot 1's draft empty.
            assertEquals("", LApplication.get("ADD_CHILD_IMG_1"));
        } finally {
            // Removes both directories so later tests can write these files.
            avatar.delete();
            life.delete();
        }
    }
}
