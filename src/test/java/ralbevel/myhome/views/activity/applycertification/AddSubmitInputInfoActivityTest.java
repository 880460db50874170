/*
 * A Robolectric test of the screen that sends an uploaded work for review. newWork registers a
 * user, posts a work for them straight to the server and logs them in, and status reads the work's
 * status back. The test checks that the notice link opens the agreement page. It then checks that
 * an unticked box blocks the submit with the status still "1", and that a ticked box finishes the
 * screen with the status at "2".
 */
package ralbevel.myhome.views.activity.applycertification;

import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.activity.H5Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.applycertification.Forms.assertToast;
import static ralbevel.myhome.views.activity.applycertification.Forms.click;

@RunWith(RobolectricTestRunner.class)
public class AddSubmitInputInfoActivityTest {
    @BeforeClass
    public static void server() {
        // Runs once before the test of this class, ahead of the server posts in newWork.
        TestSupport.server();
    }

    /** A new painter with one uploaded work that is not yet in review; returns the work's id. */
    private static String newWork() throws Exception {
        // The work is posted through the request for task type 6 instead of the screens. The PNG
        // bytes are base64-encoded in "path", and flag 0 is Base64.DEFAULT.
        UserData user = Forms.newUser();
        AjaxParams p = new AjaxParams();
        p.put("userId", user.getUserInfo().getId());
        p.put("name", "张小画");
        p.put("work_name", "小猫");
        p.put("path", Base64.encodeToString(Files.readAllBytes(Forms.image(Color.RED).toPath()), 0));
        // The reply's "works" field is itself JSON, so it is parsed a second time to get worksId.
        String works = JsonUtil.getMapStr(TestSupport.post(6, UrlConst.ADD_COMPETITION, p).getData()).get("works");
        TestSupport.login(user.getLoginMobile());
        return JsonUtil.getMapStr(works).get("worksId");
    }

    /**
     * Posts the detail request for task type 13, reads the "data" field as a ProductInfo and
     * returns its works status.
     */
    private static String status(String worksId) {
        AjaxParams p = new AjaxParams();
        p.put("id", worksId);
        String data = JsonUtil.getString(TestSupport.post(13, UrlConst.PRODUCT_DETAIL, p).getData(), "data");
        return JsonUtil.getObj(data, ProductInfo.class).getWorksStatus();
    }

    @Test
    public void afterAnUploadTheWorkIsSentForReviewOnceTheNoticeIsAgreedTo() throws Exception {
        String worksId = newWork();
        AddSubmitInputInfoActivity a = Robolectric.buildActivity(AddSubmitInputInfoActivity.class,
                new Intent().putExtra("work_id", worksId).putExtra("mark", "uploud")).setup().get();
        click(a, R.id.tv_xieyi);
        Intent notice = shadowOf(a).getNextStartedActivity();
        // The agreement screen is built from the started intent, and its title and the URL its
        // WebView loaded are checked.
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, notice).setup().get();
        assertEquals("参赛协议", ((TextView) h5.findViewById(R.id.textView_title)).getText().toString());
        assertEquals(UrlConst.NOTICE_URL, shadowOf((WebView) h5.findViewById(R.id.webView_h5)).getLastLoadedUrl());
        ((CheckBox) a.findViewById(R.id.cb_check)).setChecked(false);
        click(a, R.id.tv_subcheck);
        assertToast("请阅读并同意参赛须知！");
        // After the blocked submit the server still reports status "1".
        assertEquals("1", status(worksId));
        ((CheckBox) a.findViewById(R.id.cb_check)).setChecked(true);
        click(a, R.id.tv_subcheck);
        // The screen finishes once the submit is answered. The null next activity shows it starts
        // nothing else.
        TestSupport.waitFor(a::isFinishing);
        assertToast("已提交审核");
        assertEquals("2", status(worksId));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
