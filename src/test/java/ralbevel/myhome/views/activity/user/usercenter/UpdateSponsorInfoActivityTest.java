/*
 * Drives the sponsor profile screen and its EditSponsorInfoActivity, checking edits to enterprise
 * kind and nature, logo and text fields against the server record and the cached user. Choices
 * that come from lists loaded after the screen starts are awaited by reading the activity's fields
 * through ReflectionHelpers before they are tapped. Picker results are fed back with
 * shadowOf(a).receiveResult, and text fields go through an edit screen built from the intent the
 * row starts. Other tests cover an approved sponsor, a sponsor with missing fields, a logo that
 * cannot be saved, and a save whose refetch fails.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

import ralbevel.myhome.R;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.Sponsors;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.usercenter.FreshUsers.text;

@RunWith(RobolectricTestRunner.class)
public class UpdateSponsorInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    /**
     * Reads the sponsor's server record, as opposed to the cached copy in LApplication that the
     * screen edits.
     */
    private static Sponsors server(UserData user) {
        return Profiles.sponsorOf(user).getSponsors();
    }

    @Test
    public void editsKindNatureFieldsAndLogoThenSubmitsForReview() throws Exception {
        UserData user = Profiles.sponsor();
        UpdateSponsorInfoActivity a = Robolectric.buildActivity(UpdateSponsorInfoActivity.class).setup().get();
        assertEquals("新家装饰公司", text(a, R.id.tv_company_name));
        assertEquals("开户许可证", text(a, R.id.tv_certificateType));
        // Waits until the property code and both option lists are filled, so the taps below act on
        // loaded choices.
        FreshUsers.waitFor(() -> ReflectionHelpers.getField(a, "enterprisePropertyCode") != null
                && !((List<?>) ReflectionHelpers.getField(a, "enterpriseScaleList")).isEmpty()
                && !((List<?>) ReflectionHelpers.getField(a, "enterprisePropertyList")).isEmpty());

        a.findViewById(R.id.tv_company_type).performClick();
        // Waits until the type dialog has hidden its id_province wheel, then confirms the
        // preselected entry, which must be stored as the enterprise sort.
        FreshUsers.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.id_province).getVisibility() == View.GONE);
        FreshUsers.tapInDialog(R.id.btn_confirm);
        FreshUsers.waitFor(() -> "住宅开发".equals(LApplication.getUserData().getSponsors().getEnterpriseSort()));

        a.findViewById(R.id.tv_company_quality).performClick();
        // The nature choices come in a popup window found through the application shadow; the list
        // is awaited until it has three rows, then row 1 is tapped by position and id.
        ListView list = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_View);
        FreshUsers.waitFor(() -> list.getChildCount() == 3);
        assertEquals("民营企业", ((TextView) list.getChildAt(1).findViewById(R.id.tv_lable)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        FreshUsers.waitFor(() -> "民营企业".equals(LApplication.getUserData().getSponsors().getEnterpriseProperty()));

        String logo = server(user).getThumbnailLogo();
        // Decodes the PNG from Profiles with flag 0, Base64.DEFAULT, into the cache dir so the
        // picker result can point at a real file.
        File png = new File(a.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(android.util.Base64.decode(Profiles.png(), 0));
        }
        a.findViewById(R.id.company_logo).performClick();
        FreshUsers.tapInDialog(R.id.tv_dcim);
        // The gallery choice must use ACTION_OPEN_DOCUMENT; the result comes back as a file Uri
        // and the cached logo must then differ from the value read before.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        FreshUsers.waitFor(() -> !LApplication.getUserData().getSponsors().getThumbnailLogo().equals(logo));

        a.findViewById(R.id.tv_company_name).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        // Infocode 0 edits the company name, and the change must reach the server record.
        assertEquals("0", edit.getStringExtra("general_infocode"));
        EditSponsorInfoActivity e = Robolectric.buildActivity(EditSponsorInfoActivity.class, edit).setup().get();
        ((EditText) e.findViewById(R.id.edit_name_info)).setText("旧房改造公司");
        e.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(e::isFinishing);
        assertEquals("旧房改造公司", server(user).getCompanyName());

        // Submitting the whole screen finishes it and must leave status 2 on the server record.
        a.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(a::isFinishing);
        assertEquals("2", server(user).getStatus());
    }

    @Test
    public void anApprovedSponsorIsReadOnlyAndAFieldMayNotBeEmptied() {
        Profiles.login("13800000006");
        UpdateSponsorInfoActivity a = Robolectric.buildActivity(UpdateSponsorInfoActivity.class).setup().get();
        assertEquals("我的家装饰有限公司", text(a, R.id.tv_company_name));
        // An approved sponsor gets no submit button, and tapping the mobile or logo row starts
        // nothing.
        assertEquals(View.GONE, a.findViewById(R.id.textView_more).getVisibility());
        a.findViewById(R.id.tv_mobile).performClick();
        a.findViewById(R.id.company_logo).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // Infocode 1 opens the phone field prefilled with the login mobile; img_del_2 clears it,
        // so submitting must show the empty-contact toast and keep the screen open.
        EditSponsorInfoActivity e = Robolectric.buildActivity(EditSponsorInfoActivity.class,
                new Intent().putExtra("general_infocode", "1")).setup().get();
        assertEquals("13800000006", ((EditText) e.findViewById(R.id.edit_phone_info)).getText().toString());
        e.findViewById(R.id.img_del_2).performClick();
        e.findViewById(R.id.textView_more).performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
    }

    @Test
    public void aSponsorWithoutPicturesOrCertificateTypeTapsCompanyTypeEarlyAndEditsANature() {
        // A fresh general user gets a sponsor record holding only a company name, so it has no
        // pictures and no certificate type.
        String id = FreshUsers.general().getUserInfo().getId();
        AjaxParams p = new AjaxParams();
        p.put("user.id", id);
        p.put("companyName", "新家装饰公司");
        assertTrue(FreshUsers.post(29, UrlConst.ADD_SPONSORS, p).isSuccess());
        UserData user = Profiles.fetch(36, UrlConst.GET_SPONORINFO, id, false);
        user.getSponsors().setCertificateType(null); // as a server that leaves out unset fields sends it
        LApplication.setUserData(user);
        // The lifecycle is driven by hand up to resume and the type row is tapped before the
        // company types load; the screen must still show the name and later load the nature list.
        UpdateSponsorInfoActivity a = Robolectric.buildActivity(UpdateSponsorInfoActivity.class).create().start().resume().get();
        a.findViewById(R.id.tv_company_type).performClick(); // before the company types have come
        assertEquals("新家装饰公司", text(a, R.id.tv_company_name));
        FreshUsers.waitFor(() -> !((List<?>) ReflectionHelpers.getField(a, "enterprisePropertyList")).isEmpty());

        a.findViewById(R.id.tv_company_quality).performClick();
        ListView list = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_View);
        FreshUsers.waitFor(() -> list.getChildCount() == 3);
        list.performItemClick(list.getChildAt(1), 1, 1);
        FreshUsers.waitFor(() -> "民营企业".equals(LApplication.getUserData().getSponsors().getEnterpriseProperty()));
        // Saving the nature must not create a logo for a sponsor that never had one.
        assertNull(LApplication.getUserData().getSponsors().getThumbnailLogo());
    }

    @Test
    public void aCameraLogoThatCannotBeSavedIsNotSent() {
        UserData user = Profiles.sponsor();
        String logo = server(user).getThumbnailLogo();
        // the screen names the photo by the second it is taken: block the names of the next seconds
        List<File> blocked = new ArrayList<>();
        // hh is the 12-hour field, so 14:05:07 gives the suffix _020507; twenty consecutive
        // seconds are blocked so the shot hits a blocked name even if the steps below take a
        // while.
        Calendar now = Calendar.getInstance(Locale.CHINA);
        for (int i = 0; i < 20; i++, now.add(Calendar.SECOND, 1))
            blocked.add(FreshUsers.block("/sdcard/myImage/" + DateFormat.format("yyyyMMdd_hhmmss", now) + ".jpg"));
        try {
            // External storage is marked mounted before the screen is built, so the screen sees it
            // as available when the shot comes back.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            UpdateSponsorInfoActivity a = Robolectric.buildActivity(UpdateSponsorInfoActivity.class).setup().get();
            a.findViewById(R.id.company_logo).performClick();
            FreshUsers.tapInDialog(R.id.tv_camera);
            Intent shot = shadowOf(a).getNextStartedActivity();
            // The camera result carries a 34 by 34 bitmap in the data extra, the form a camera
            // thumbnail result takes.
            Bitmap b = Bitmap.createBitmap(34, 34, Bitmap.Config.ARGB_8888);
            shadowOf(a).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", b));
            assertFalse(a.isFinishing());
            // The screen stays open and the server logo is unchanged, so nothing was sent.
            assertEquals(logo, server(user).getThumbnailLogo());
        } finally {
            // Every blocked file is removed even if an assertion fails.
            for (File f : blocked) f.delete();
        }
    }

    @Test
    public void aSavedFieldKeepsTheCachedUserWhenTheRefetchFails() {
        UserData user = Profiles.sponsor();
        String id = user.getUserInfo().getId();
        user.getUserInfo().setId("gone"); // a user record the server no longer has: the refetch fails
        LApplication.setUserData(user);
        // Infocode 0 edits the company name.
        EditSponsorInfoActivity e = Robolectric.buildActivity(EditSponsorInfoActivity.class,
                new Intent().putExtra("general_infocode", "0")).setup().get();
        ((EditText) e.findViewById(R.id.edit_name_info)).setText("旧房改造公司");
        e.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(e::isFinishing);
        // The save reaches the server under the original id, while the cached user keeps the old
        // name because the refetch under the changed id failed.
        assertEquals("旧房改造公司", Profiles.fetch(36, UrlConst.GET_SPONORINFO, id, false).getSponsors().getCompanyName());
        assertEquals("新家装饰公司", LApplication.getUserData().getSponsors().getCompanyName());
    }
}
