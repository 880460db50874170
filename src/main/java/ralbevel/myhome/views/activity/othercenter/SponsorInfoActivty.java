/*
 * Shows a sponsor's company name and mobile number from the serialized UserData in the user_data
 * extra. The layout is set and the views injected before initView fills them. The back button just
 * finishes the screen.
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
import ralbevel.myhome.bean.user.Sponsors;
import ralbevel.myhome.bean.user.UserData;

public class SponsorInfoActivty extends BaseActivity {

	@ViewInject(R.id.text_name)// 名字
	private TextView text_name;

	@ViewInject(R.id.text_info)
	private TextView text_info;

	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	private Sponsors sponsors;
	private UserData userData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_sponsorinfo);
		ViewUtils.inject(this);
		// initView calls getSponsors on this without checks, so a missing extra or a UserData with
		// no sponsor throws NullPointerException.
		userData = (UserData) getIntent().getSerializableExtra("user_data");
		initView();
	}

	private void initView() {
		sponsors = userData.getSponsors();
		// The title and the name field both use the company name.
		textView_title.setText(sponsors.getCompanyName()+"的资料");
		text_name.setText(sponsors.getCompanyName());
		text_info.setText(sponsors.getMobile());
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
