/*
 * Shows a teacher's profile from the serialized UserData in the user_data extra. onCreate sets the
 * layout and injects the views, then initView copies the Teacher fields into their TextViews and
 * takes the location from the UserData. The back button just finishes the screen.
 */
package ralbevel.myhome.views.activity.othercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.bean.user.Teacher;
import ralbevel.myhome.bean.user.UserData;

public class TeacherInfoActivty extends BaseActivity {
	
	@ViewInject(R.id.text_name)// 名字
	private TextView text_name;
	
	@ViewInject(R.id.tv_male)
	private TextView tv_male;
	
	@ViewInject(R.id.text_nation)
	private TextView text_nation;
	
	@ViewInject(R.id.tv_birthday)
	private TextView tv_birthday;
	
	@ViewInject(R.id.text_company)
	private TextView text_company;
	
	@ViewInject(R.id.text_city)
	private TextView text_city;
	
	@ViewInject(R.id.text_info)
	private TextView text_info;
	
	@ViewInject(R.id.tv_zodic)
	private TextView tv_zodic;
	
	@ViewInject(R.id.tv_constellation)
	private TextView tv_constellation;
	
	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	
	
	private Teacher teacher;
	private UserData userData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_teacherinfo);
		ViewUtils.inject(this);
		// Must be present with a Teacher attached, because initView dereferences both without
		// checks.
		userData = (UserData) getIntent().getSerializableExtra("user_data");
		initView();
	}

	private void initView() {
		teacher = userData.getTeacher();
		textView_title.setText(teacher.getName()+"的个人资料");
		text_name.setText(teacher.getName());
		tv_male.setText(teacher.getSex());
		tv_birthday.setText(teacher.getBirthday());
		text_nation.setText(teacher.getNation());
		// Province, city and district names come from UserData, not from Teacher, and are joined
		// by single spaces; a null part shows as the text null.
		text_city.setText(userData.getProvinceName()+" "+userData.getCityName()+" "+userData.getDistrictName());
		// The company field shows the teacher's work unit.
		text_company.setText(teacher.getWorkUnit());
		text_info.setText(teacher.getMobile());
		tv_zodic.setText(teacher.getZodiac());
		tv_constellation.setText(teacher.getConstellation());
	}
	
	// 按钮监听
	@OnClick(R.id.imageView_back)
	public void mainclic(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		}
	}

}
