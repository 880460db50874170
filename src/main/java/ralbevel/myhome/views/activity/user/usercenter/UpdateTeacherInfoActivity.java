/*
 * Shows the signed-in teacher's profile from the application-wide user data and lets the user open
 * EditTeacherInfoActivity for one field at a time. The views are filled in onResume rather than
 * onCreate, so returning from the editor re-reads the stored data and shows the change. Each
 * editable row sends a general_infocode extra from "0" to "3" naming the field to edit.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.Teacher;
import ralbevel.myhome.bean.user.UserData;

/**
 * 老师个人信息
 */
public class UpdateTeacherInfoActivity extends BaseActivity {

    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.head_photo)
    private SimpleDraweeView head_photo;
    @ViewInject(R.id.tv_idname)
    private TextView tv_idname;
    @ViewInject(R.id.tv_idnumber)
    private TextView tv_idnumber;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_nation)
    private TextView tv_nation;
    @ViewInject(R.id.tv_workUnit)
    private TextView tv_workUnit;
    @ViewInject(R.id.tv_mobile)
    private TextView tv_mobile;

    private UserData userData;
    private Teacher teacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inflates the layout; binding waits for onResume, which also runs right after the
        // first creation.
        setContentView(R.layout.activity_update_teacherinfo);
    }

    /**
     * Needs userData and teacher set first, which onResume does before calling it. The first two
     * rows show the account name and the login mobile; the rest show fields of the teacher record.
     */
    private void initView() {
        textView_title.setText("个人信息");
        tv_idname.setText(userData.getUserInfo().getName());
        tv_idnumber.setText(userData.getLoginMobile());
        tv_name.setText(teacher.getName());
        tv_nation.setText(teacher.getNation());
        tv_workUnit.setText(teacher.getWorkUnit());
        tv_mobile.setText(teacher.getMobile());
        // Without an image URL the photo view keeps what it already shows.
        if (teacher.getImg() != null) {
            head_photo.setImageURI(Uri.parse(teacher.getImg()));
        }
    }

    @OnClick({R.id.imageView_back, R.id.tv_name, R.id.tv_nation, R.id.tv_workUnit, R.id.tv_mobile})
    public void mainClick(View v) {
        // One intent is built up front and only given a target in the field cases; the back case
        // never uses it.
        Intent intent = new Intent();
        switch (v.getId()) {
            // 返回
            case R.id.imageView_back:
                finish();
                break;
            //姓名
            case R.id.tv_name:
                intent.setClass(mActivity, EditTeacherInfoActivity.class);
                // The codes map name to "0", nation to "1", work unit to "2" and mobile to "3";
                // changing one means changing how the editor reads general_infocode.
                intent.putExtra("general_infocode", "0");
                startActivity(intent);
                break;
            //民族
            case R.id.tv_nation:
                intent.setClass(mActivity, EditTeacherInfoActivity.class);
                intent.putExtra("general_infocode", "1");
                startActivity(intent);
                break;
            //单位
            case R.id.tv_workUnit:
                intent.setClass(mActivity, EditTeacherInfoActivity.class);
                intent.putExtra("general_infocode", "2");
                startActivity(intent);
                break;
            //联系方式
            case R.id.tv_mobile:
                intent.setClass(mActivity, EditTeacherInfoActivity.class);
                intent.putExtra("general_infocode", "3");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // EditTeacherInfoActivity stores the refreshed data before it closes, so it is re-read here.
        userData = LApplication.getUserData();
        // getTeacher is read again on every resume, so a teacher object replaced while the editor
        // was open is picked up.
        teacher = userData.getTeacher();
        initView();
    }
}
