/*
 * Shows a plain user's profile from the serialized UserData in the user_data extra. After the
 * layout is set and the views are injected, initView fills each TextView from the UserInfo, and
 * fills the location from the UserData itself. The back button just finishes the screen.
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
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;

/**
 * 
 *显示普通用户的信息
 */
public class CommonInfoActivty extends BaseActivity {

	@ViewInject(R.id.text_name)// 名字
	private TextView text_name;
	
	@ViewInject(R.id.tv_male)
	private TextView tv_male;
	
	@ViewInject(R.id.text_nation)
	private TextView text_nation;
	
	@ViewInject(R.id.tv_birthday)
	private TextView tv_birthday;
	
	@ViewInject(R.id.text_work)
	private TextView text_work;
	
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
	
	private UserInfo userInfo;
	private UserData userData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_commoninf);
		ViewUtils.inject(this);
		// initView reads this without null checks, so the activity needs a UserData carrying a
		// UserInfo.
		userData = (UserData) getIntent().getSerializableExtra("user_data");
		initView();	
	}

	private void initView() {
		userInfo=userData.getUserInfo();
		// The title is the nickname followed directly by the label, with no separator.
		textView_title.setText(userInfo.getNickName()+"用户资料");
		text_name.setText(userInfo.getNickName());
		tv_male.setText(userInfo.getSex());
		text_nation.setText(userInfo.getNation());
		tv_birthday.setText(userInfo.getBirthday());
		text_work.setText(userInfo.getProfession());
		text_info.setText(userInfo.getMobile());
		tv_zodic.setText(userInfo.getZodiac());
		tv_constellation.setText(userInfo.getConstellation());
		// Location is the province, city and district names joined by single spaces; a null part
		// is written as the text null by string concatenation.
		text_city.setText(userData.getProvinceName()+" "+userData.getCityName()+" "+userData.getDistrictName());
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
