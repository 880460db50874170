/*
 * Exercises the teacher editor, opened with general_infocode 1, for a fresh teacher. Typing a
 * nation and saving finishes the screen. The value must then appear both in the cached user and in
 * what GET_TEACHERINFO returns for user.id. A second test sends the screen a failed
 * GET_TEACHERINFO answer and checks that the cached teacher keeps its id.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.widget.EditText;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.views.activity.user.usercenter.FreshUsers;

import static org.junit.Assert.assertEquals;

/** The user/ twin: 40 UPDATE_TEACHERINFO, read back through 34 GET_TEACHERINFO. */
@RunWith(RobolectricTestRunner.class)
public class EditTeacherInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    @Test
    public void twinSavesTheNation() {
        UserData user = FreshUsers.teacher();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditTeacherInfoActivity.class).putExtra("general_infocode", "1");
        EditTeacherInfoActivity e = Robolectric.buildActivity(EditTeacherInfoActivity.class, i).setup().get();
        ((EditText) e.findViewById(R.id.edit_name_info)).setText("满族");
        e.findViewById(R.id.textView_more).performClick();
        // The save is asynchronous, so waiting for the finish makes sure the cache is read only
        // after it was updated.
        FreshUsers.waitFor(e::isFinishing);
        assertEquals("满族", LApplication.getUserData().getTeacher().getNation());
        // Unlike the general-user lookup by id, this read is keyed by user.id, the owning user's
        // id.
        assertEquals("满族", FreshUsers.readUntil(UrlConst.GET_TEACHERINFO, "user.id", user.getUserInfo().getId(), u -> true)
                .getTeacher().getNation());
    }

    @Test
    public void failedReloadKeepsTheCachedUser() {
        UserData user = FreshUsers.teacher();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditTeacherInfoActivity.class).putExtra("general_infocode", "1");
        EditTeacherInfoActivity e = Robolectric.buildActivity(EditTeacherInfoActivity.class, i).setup().get();
        // The reload (34) answered with a failure and no data: the server knows no user without an id.
        AFinalHttpUtil.getHttp().post(34, UrlConst.GET_TEACHERINFO, new AjaxParams(), e);
        FreshUsers.waitFor(e::isFinishing);
        // The cached teacher must still carry the id it had before the failed answer.
        assertEquals(user.getTeacher().getId(), LApplication.getUserData().getTeacher().getId());
    }
}
