/*
 * Shows an artist's profile, read from the serialized UserData passed in the user_data extra.
 * onCreate sets the layout, injects the annotated views with ViewUtils and then calls initView.
 * initView copies each Artist field into its TextView and builds the title from the artist's name.
 * The back button just finishes the screen.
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
import ralbevel.myhome.bean.user.Artist;
import ralbevel.myhome.bean.user.UserData;

public class ArtistInfoActivty extends BaseActivity {

	@ViewInject(R.id.text_name)// 名字
	private TextView text_name;

	@ViewInject(R.id.tv_male)
	private TextView tv_male;

	@ViewInject(R.id.tv_birthday)
	private TextView tv_birthday;

	@ViewInject(R.id.tv_zodic)
	private TextView tv_zodic;

	@ViewInject(R.id.tv_constellation)
	private TextView tv_constellation;

	@ViewInject(R.id.text_nation)
	private TextView text_nation;

	@ViewInject(R.id.text_origin)
	private TextView text_origin;

	@ViewInject(R.id.text_school)
	private TextView text_school;

	@ViewInject(R.id.text_lovecat)
	private TextView text_lovecat;

	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	private Artist artist;
	private UserData userData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_artistinfo);
		// Injection has to run before initView, because the TextView fields stay null until it
		// does.
		ViewUtils.inject(this);
		// This extra must be present: initView dereferences userData and its Artist without
		// checks, so a missing extra or a UserData with no artist throws NullPointerException.
		userData = (UserData) getIntent().getSerializableExtra("user_data");
		initView();
	}

	private void initView() {
		artist = userData.getArtist();
		textView_title.setText(artist.getName()+"的资料");
		text_name.setText(artist.getName());
		tv_male.setText(artist.getSex());
		tv_birthday.setText(artist.getBirthday());
		tv_zodic.setText(artist.getZodiac());
		tv_constellation.setText(artist.getConstellation());
		text_nation.setText(artist.getNation());
		text_origin.setText(artist.getOrigin());
		text_school.setText(artist.getSchool());
		text_lovecat.setText(artist.getCartoon());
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
