/*
 * Robolectric tests for the two-screen sponsor application. AddSponsorInfoActivity collects the
 * company text fields and four pictures. AddSponsorPicActivity then adds a certificate, list
 * choices, a fifth picture and contact details, and submits. picture, select, camera and fill
 * drive the dialogs, popups and started activities through Forms, while sponsorData builds the
 * intent the second screen normally receives from the first. The tests cover the required-field
 * toasts in order, the stored sponsor after a submit, how the company-type dialog handles types
 * without children, photos that cannot be saved, and repeated or abandoned submits.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.EnterprisePropertyCode;
import ralbevel.myhome.bean.data.EnterprisePropertyList;
import ralbevel.myhome.bean.user.Sponsors;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.widgets.dialog.CompanyTypeDialog;
import ralbevel.myhome.views.widgets.wheel.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.applycertification.Forms.assertToast;
import static ralbevel.myhome.views.activity.applycertification.Forms.choose;
import static ralbevel.myhome.views.activity.applycertification.Forms.click;
import static ralbevel.myhome.views.activity.applycertification.Forms.type;

@RunWith(RobolectricTestRunner.class)
public class AddSponsorInfoActivityTest {
    @BeforeClass
    public static void server() {
        // Runs once before the tests of this class; its return value also serves as the prefix of
        // uploaded picture URLs in the first test.
        TestSupport.server();
    }

    /** Taps the picture and answers the document picker with a real picture. */
    private static void picture(Activity a, int id, int color) throws Exception {
        // These screens answer with ACTION_OPEN_DOCUMENT, which Forms.answer asserts before
        // replying with the file Uri.
        click(a, id);
        choose(R.id.tv_dcim);
        Forms.pick(a, Intent.ACTION_OPEN_DOCUMENT, Forms.image(color));
    }

    /** Taps a label that drops down a list, waits for the server's rows and picks one. */
    private static void select(Activity a, int id, int row) {
        click(a, id);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list_View);
        // The wait needs more than row items, so row 2 needs at least three loaded rows.
        // performItemClick with a null view passes row as both position and id.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > row);
        list.performItemClick(null, row, row);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aGeneralUserBecomesASponsorWithFiveCertificatePicturesUploadedThroughTheService() throws Exception {
        // A freshly registered general user, since the test ends with that account turned into a
        // sponsor of type "5".
        Forms.newUser();
        AddSponsorInfoActivity info = Robolectric.setupActivity(AddSponsorInfoActivity.class);
        type(info, R.id.edit_company_name, "新家装饰公司");
        type(info, R.id.edit_company_address, "杭州市西湖区");
        type(info, R.id.edit_registered_fund, "500万");
        type(info, R.id.edit_legal_representative, "赵总");
        // The tap is repeated inside the wait until a CompanyTypeDialog is the latest dialog, so a
        // tap made before the type data is ready is simply tried again.
        TestSupport.waitFor(() -> {
            click(info, R.id.tv_company_type);
            return ShadowDialog.getLatestDialog() instanceof CompanyTypeDialog;
        });
        Dialog kinds = ShadowDialog.getLatestDialog();
        // The dialog is confirmed on its initial choice once the province wheel hides; the stored
        // enterprise sort is expected to be "住宅开发".
        TestSupport.waitFor(() -> kinds.findViewById(R.id.id_province).getVisibility() == View.GONE);
        kinds.findViewById(R.id.btn_confirm).performClick();
        // Each picture gets a different colour, so the four files differ.
        picture(info, R.id.company_logo, Color.RED);
        picture(info, R.id.pic_id_card_front, Color.GREEN);
        picture(info, R.id.pic_id_card_back, Color.BLUE);
        picture(info, R.id.pic_business_license, Color.YELLOW);
        click(info, R.id.textView_more);
        Intent next = shadowOf(info).getNextStartedActivity();

        AddSponsorPicActivity pic = Robolectric.buildActivity(AddSponsorPicActivity.class, next).setup().get();
        // Choosing row 1 of the certificate list renames the label beside the other-certificate
        // picture to "税务登记证". It also ends as certificate type "2" in the stored sponsor.
        select(pic, R.id.tv_certificateType, 1);
        assertEquals("税务登记证", text(pic, R.id.tv_zhengjian_name));
        // Row 1 of company quality and row 2 of company size end as "民营企业" and "100-500人" in the
        // stored sponsor.
        select(pic, R.id.tv_company_quality, 1);
        select(pic, R.id.tv_company_size, 2);
        picture(pic, R.id.pic_other_certificate, Color.CYAN);
        type(pic, R.id.edit_contact, "钱经理");
        type(pic, R.id.edit_mobile, "13912345678");
        type(pic, R.id.edit_email, "qian@xinjia.example");
        click(pic, R.id.textView_more);
        // The submit finishes asynchronously. Polling uses peek, which leaves the intent queued
        // for the getNextStartedActivity call below.
        TestSupport.waitFor(() -> shadowOf(pic).peekNextStartedActivity() != null);

        // pic.conn must still be among the bound service connections after the screen has started
        // MainActivity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(pic.conn));
        Intent main = shadowOf(pic).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A submit that succeeds opens MainActivity on index 2, and the stored user's type becomes
        // "5".
        assertEquals(2, main.getIntExtra("main_index", 0));
        assertEquals("5", LApplication.getUserData().getType());
        Sponsors s = LApplication.getUserData().getSponsors();
        assertEquals("新家装饰公司", s.getCompanyName());
        assertEquals("住宅开发", s.getEnterpriseSort());
        assertEquals("民营企业", s.getEnterpriseProperty());
        assertEquals("100-500人", s.getScale());
        assertEquals("2", s.getCertificateType());
        assertEquals("2", s.getStatus());
        // Each of the five stored pictures must be a URL under the server's "pic/" path, not the
        // local file first chosen.
        for (String url : new String[]{s.getLogo(), s.getIdCodePositive(), s.getIdCodeBack(), s.getBusinessLicense(), s.getCertificate()})
            assertTrue(url, url.startsWith(TestSupport.server() + "pic/"));
    }

    @Test
    public void theFormsCheckTheirFieldsInOrder() throws Exception {
        // An existing account is enough, because no submit gets through in this test.
        TestSupport.login("13800000001");
        AddSponsorInfoActivity info = Robolectric.setupActivity(AddSponsorInfoActivity.class);
        // The arrays are parallel. Toast i is expected while field i is empty, then field i is
        // filled. For example, at i = 4 the four text fields hold "x" and the toast asks for the
        // logo.
        String[] toasts = {"企业名称不能为空", "企业地址不能为空", "注册资金不能为空", "法人代表不能为空",
                "请上传公司logo", "请上传身份证正面", "请上传身份证反面", "请上传营业执照"};
        int[] fields = {R.id.edit_company_name, R.id.edit_company_address, R.id.edit_registered_fund,
                R.id.edit_legal_representative, R.id.company_logo, R.id.pic_id_card_front, R.id.pic_id_card_back,
                R.id.pic_business_license};
        for (int i = 0; i < fields.length; i++) {
            click(info, R.id.textView_more);
            assertToast(toasts[i]);
            // The first four ids are text fields; the rest are pictures filled through the
            // document picker.
            if (i < 4) type(info, fields[i], "x");
            else picture(info, fields[i], Color.RED);
        }
        click(info, R.id.textView_more);
        Intent next = shadowOf(info).getNextStartedActivity();

        AddSponsorPicActivity pic = Robolectric.buildActivity(AddSponsorPicActivity.class, next).setup().get();
        // The second screen checks in this order: other certificate, certificate type, contact,
        // phone, email.
        click(pic, R.id.textView_more);
        assertToast("其他证件不能为空");
        picture(pic, R.id.pic_other_certificate, Color.CYAN);
        click(pic, R.id.textView_more);
        assertToast("证件类型不能为空");
        select(pic, R.id.tv_certificateType, 0);
        click(pic, R.id.textView_more);
        assertToast("联系人不能为空");
        type(pic, R.id.edit_contact, "钱经理");
        click(pic, R.id.textView_more);
        assertToast("联系电话不能为空");
        type(pic, R.id.edit_mobile, "13912345678");
        click(pic, R.id.textView_more);
        assertToast("邮箱不能为空");
        // The email stays empty, so no activity may start.
        assertNull(shadowOf(pic).getNextStartedActivity());
    }

    /**
     * Builds a top-level company type whose child list may be empty, null or filled.
     */
    private static EnterprisePropertyCode kind(String name, List<EnterprisePropertyList> children) {
        EnterprisePropertyCode kind = new EnterprisePropertyCode();
        kind.setName(name);
        kind.setList(children);
        return kind;
    }

    @Test
    public void typesWithoutChildrenOpenAndKeepTheTypesAfterThem() {
        TestSupport.login("13800000001");
        AddSponsorInfoActivity info = Robolectric.setupActivity(AddSponsorInfoActivity.class);
        EnterprisePropertyList furniture = new EnterprisePropertyList();
        furniture.setCode("200301");
        furniture.setName("家具");
        CompanyTypeDialog kinds = new CompanyTypeDialog(info);
        // The three types have an empty child list, a null list and one child.
        kinds.initDate(Arrays.asList(kind("无子类", new ArrayList<>()), kind("未分类", null), kind("家居建材", Arrays.asList(furniture))));
        kinds.show();
        List<String> chosen = new ArrayList<>();
        // Each confirm is recorded as type/child/code. A missing child shows as "null" and a
        // missing code as empty text.
        kinds.initView((type, child, code) -> chosen.add(type + "/" + child + "/" + code));
        TestSupport.waitFor(() -> kinds.findViewById(R.id.id_province).getVisibility() == View.GONE);
        // The first confirm uses the initial item, the childless "无子类", which gives "无子类/null/".
        kinds.findViewById(R.id.btn_confirm).performClick();
        WheelView types = kinds.findViewById(R.id.id_city);
        // Item 2 is "家居建材", so reaching it shows the types after the two childless ones stay in
        // the wheel. Its only child gives "家居建材/家具/200301".
        types.setCurrentItem(2);
        kinds.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Arrays.asList("无子类/null/", "家居建材/家具/200301"), chosen);
    }

    /** What the first sponsor screen hands on: the company and its four pictures. */
    private static Intent sponsorData() throws Exception {
        // The picture fields hold paths of freshly written PNG files, so the second screen has
        // real files to send.
        Sponsors s = new Sponsors();
        s.setCompanyName("新家装饰公司");
        s.setAddress("杭州市西湖区");
        s.setRegisteredFund("500万");
        s.setLegalPerson("赵总");
        s.setEnterpriseSort("住宅开发");
        s.setLogo(Forms.image(Color.RED).getPath());
        s.setIdCodePositive(Forms.image(Color.GREEN).getPath());
        s.setIdCodeBack(Forms.image(Color.BLUE).getPath());
        s.setBusinessLicense(Forms.image(Color.YELLOW).getPath());
        return new Intent().putExtra("author_sponsor_data", JsonUtil.toString(s));
    }

    private static void fill(AddSponsorPicActivity pic) throws Exception {
        // Certificate row 0 plus every other required field, so a tap on textView_more gets past
        // all checks.
        select(pic, R.id.tv_certificateType, 0);
        picture(pic, R.id.pic_other_certificate, Color.CYAN);
        type(pic, R.id.edit_contact, "钱经理");
        type(pic, R.id.edit_mobile, "13912345678");
        type(pic, R.id.edit_email, "qian@xinjia.example");
    }

    /** Takes a picture with the camera (storage mounted), which answers its small bitmap. */
    private static void camera(Activity a, int id) throws Exception {
        // Storage is set to mounted before the tap. Forms.answer then asserts the camera intent
        // and replies with a bitmap under "data".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, id);
        choose(R.id.tv_camera);
        Forms.answer(a, MediaStore.ACTION_IMAGE_CAPTURE,
                new Intent().putExtra("data", BitmapFactory.decodeFile(Forms.image(Color.RED).getPath())));
    }

    @Test
    public void aCameraPictureThatCannotBeSavedIsAskedForAgain() throws Exception {
        TestSupport.login("13800000001");
        AddSponsorInfoActivity info = Robolectric.setupActivity(AddSponsorInfoActivity.class);
        // Only the text fields are filled, leaving the logo as the first missing item.
        for (int id : new int[]{R.id.edit_company_name, R.id.edit_company_address, R.id.edit_registered_fund,
                R.id.edit_legal_representative}) type(info, id, "x");
        AddSponsorPicActivity pic = Robolectric.buildActivity(AddSponsorPicActivity.class, sponsorData()).setup().get();
        // the screens name the photo by the second it is taken: block the names of the next seconds
        List<File> blocked = new ArrayList<>();
        // Names follow yyyyMMdd_hhmmss, where hh is the 12-hour clock.
        Calendar now = Calendar.getInstance(Locale.CHINA);
        // Twenty consecutive seconds from now cover the time the test needs to reach both camera
        // steps.
        for (int i = 0; i < 20; i++, now.add(Calendar.SECOND, 1)) {
            File f = new File("/sdcard/myImage/" + DateFormat.format("yyyyMMdd_hhmmss", now) + ".jpg");
            // The old entry is deleted first, so mkdirs must succeed and a directory takes the
            // file's name.
            f.delete();
            assertTrue(f.mkdirs());
            blocked.add(f);
        }
        try {
            // With the photo name taken by a directory, the logo is not kept, so the check still
            // asks for it. The second screen does the same for its other certificate.
            camera(info, R.id.company_logo);
            click(info, R.id.textView_more);
            assertToast("请上传公司logo");
            camera(pic, R.id.pic_other_certificate);
            click(pic, R.id.textView_more);
            assertToast("其他证件不能为空");
        } finally {
            // The directories are removed even when an assertion fails.
            for (File f : blocked) f.delete();
        }
    }

    @Test
    public void eachSubmitCountsItsOwnUploadsAndOnlyABoundServiceIsUnbound() throws Exception {
        // A fresh user, because each submit converts the account into a sponsor.
        Forms.newUser();
        Intent data = sponsorData();
        AddSponsorPicActivity pic = Robolectric.buildActivity(AddSponsorPicActivity.class, data).setup().get();
        fill(pic);
        // Two submits from the same screen must each reach MainActivity.
        for (int round = 0; round < 2; round++) {
            click(pic, R.id.textView_more);
            TestSupport.waitFor(() -> shadowOf(pic).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(pic).getNextStartedActivity().getComponent().getClassName());
        }
        String id = LApplication.getUserData().getUserInfo().getId();
        // A timed-out answer for task type 36 is passed straight to the screen. The stored user id
        // must stay the one from before.
        pic.onResponseSuccess(Forms.timedOut(36));
        assertEquals(id, LApplication.getUserData().getUserInfo().getId());

        // the user leaves before the add-sponsor answer arrives
        ActivityController<AddSponsorPicActivity> early = Robolectric.buildActivity(AddSponsorPicActivity.class, data).setup();
        fill(early.get());
        click(early.get(), R.id.textView_more);
        // From here on, unbinding a connection that is not bound throws IllegalArgumentException.
        // Destroying the screen before the answer arrives passes only if it unbinds nothing it has
        // not bound.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        early.pause().stop().destroy();
    }
}
