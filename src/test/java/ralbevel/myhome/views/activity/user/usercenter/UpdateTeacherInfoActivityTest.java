/*
 * Drives the teacher profile screen through all four of its editable rows, opening
 * EditTeacherInfoActivity from the intent each row starts. Each field is first submitted empty to
 * check the refusal, then saved with a new value. After the parent is paused and resumed, both the
 * screen and the teacher record from the server must show the new values.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.user.Teacher;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.usercenter.FreshUsers.text;

@RunWith(RobolectricTestRunner.class)
public class UpdateTeacherInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    @Test
    public void showsTheTeacherAndEditsEachField() {
        UserData user = FreshUsers.teacher();
        ActivityController<UpdateTeacherInfoActivity> c = Robolectric.buildActivity(UpdateTeacherInfoActivity.class).setup();
        UpdateTeacherInfoActivity a = c.get();
        assertEquals("周老师", text(a, R.id.tv_name));
        assertEquals("新星小学", text(a, R.id.tv_workUnit));
        assertEquals(user.getLoginMobile(), text(a, R.id.tv_idnumber));
        // rows and values line up by index k, which is sent as general_infocode; k equal to 3 is
        // the mobile row, whose editor uses edit_phone_info instead of edit_name_info.
        int[] rows = {R.id.tv_name, R.id.tv_nation, R.id.tv_workUnit, R.id.tv_mobile};
        String[] values = {"吴老师", "回族", "红星小学", "13911112222"};
        for (int k = 0; k < rows.length; k++) {
            a.findViewById(rows[k]).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(String.valueOf(k), i.getStringExtra("general_infocode"));
            EditTeacherInfoActivity e = Robolectric.buildActivity(EditTeacherInfoActivity.class, i).setup().get();
            EditText box = (EditText) e.findViewById(k == 3 ? R.id.edit_phone_info : R.id.edit_name_info);
            box.setText("");
            e.findViewById(R.id.textView_more).performClick();
            // An emptied field must be refused with a toast ending in 不能为空 before the real value
            // is saved.
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("不能为空"));
            box.setText(values[k]);
            e.findViewById(R.id.textView_more).performClick();
            FreshUsers.waitFor(e::isFinishing);
        }
        // Pause and resume make the parent reload the edited teacher.
        c.pause().resume();
        // The always-true predicate takes the first read of the teacher record; its four fields
        // are listed in the same order as rows.
        Teacher back = FreshUsers.readUntil(UrlConst.GET_TEACHERINFO, "user.id", user.getUserInfo().getId(), u -> true).getTeacher();
        String[] stored = {back.getName(), back.getNation(), back.getWorkUnit(), back.getMobile()};
        for (int k = 0; k < rows.length; k++) {
            assertEquals(values[k], text(a, rows[k]));
            assertEquals(values[k], stored[k]);
        }
        // The back arrow must finish the screen.
        a.findViewById(R.id.imageView_back).performClick();
        assertTrue(a.isFinishing());
    }
}
