/*
 * Lists four questionnaires plus a link to the points rules. Tapping a questionnaire posts the
 * user id to a server endpoint that reports whether the user has already answered it. The reply
 * returns through onResponseSuccess, keyed by task type. It either shows a toast or opens that
 * questionnaire's web page in H5Activity with the user id in the query. userinfo is filled in
 * initView and is dereferenced by every request and page URL.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.H5Activity;

import net.tsz.afinal.http.AjaxParams;

// 问卷
public class KeyNoteActivty extends BaseActivity implements
		ResponseListenerXutils {
	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	private UserData userData;
	private UserInfo userinfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_keynote);
		// Injection runs after setContentView so the annotated views exist to bind.
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		textView_title.setText("我的问卷");
		// getUserInfo is called directly on the application's user data, so a null user data would
		// throw here.
		userData = LApplication.getUserData();
		userinfo = userData.getUserInfo();

	}

	// 判断是否反馈过我已装修的问卷了
	private void gethaveToDecorate() {
		// The only parameter sent is the user id. The reply body is checked later in
		// onResponseSuccess.
		AjaxParams params = new AjaxParams();
		params.put("user.id", userinfo.getId());
		// Each questionnaire check has its own task type. onResponseSuccess switches on the same
		// types, so they must stay in step.
		AFinalHttpUtil.getHttp().post(TaskType.HAVE_TO_DECORATE,UrlConst.HAVE_TO_DECORATE, params, this);
	}

	// 判断是否反馈过我要装修的问卷了
	private void getWantToDecorate() {
		AjaxParams params = new AjaxParams();
		params.put("user.id", userinfo.getId());
		AFinalHttpUtil.getHttp().post(TaskType.WANGT_TO_DECORATE,UrlConst.WANGT_TO_DECORATE, params, this);
	}

	// 判断是否反馈过我要买房的问卷了
	private void getWantBuyHouse() {
		AjaxParams params = new AjaxParams();
		params.put("user.id", userinfo.getId());
		AFinalHttpUtil.getHttp().post(TaskType.BY_HOUSE,UrlConst.BY_HOUSE, params, this);
	}

	// 判断是否反馈过我的阳台的问卷了
	private void getMyBalcony() {
		AjaxParams params = new AjaxParams();
		params.put("user.id", userinfo.getId());
		AFinalHttpUtil.getHttp().post(TaskType.MY_BALCONY,UrlConst.MY_BALCONY, params, this);
	}

	@OnClick({ R.id.imageView_back, R.id.won_lr, R.id.win_lr, R.id.seale_lr,
			R.id.seale_yt, R.id.tv_questionnaire_rules })
	public void mainclick(View view) {
		// Built on every click but used only by the rules case. Back finishes the activity and the
		// four questionnaire cases only send requests.
		Intent intent = new Intent(this, H5Activity.class);
		switch (view.getId()) {
		case R.id.imageView_back:// 返回
			this.finish();
			break;
		case R.id.won_lr:// 我已装修
			gethaveToDecorate();
			break;
		case R.id.win_lr:// 我要装修
			getWantToDecorate();
			break;
		case R.id.seale_lr:// 我要买房
			getWantBuyHouse();
			break;

		case R.id.seale_yt:// 我的阳台
			getMyBalcony();
			break;
		case R.id.tv_questionnaire_rules:// 积分规则
			intent.putExtra("url_h5", UrlConst.H5_QUESTION_RULES);
			intent.putExtra("title_h5", "积分规则");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResponseSuccess(Result result) {
		// Runs for every response, including a null result. When result is null, nothing else
		// happens.
		dismissLoading();
		Intent intent = new Intent(this, H5Activity.class);
		if (result != null)
			switch (result.getTaskType()) {
			case TaskType.MY_BALCONY:
				// 判断我的阳台
				if (result.isSuccess()) {
					// "Already answered" is a substring test: any data containing "true" shows the
					// toast. A failed result skips both branches and shows nothing.
					if (result.getData().contains("true")) {// 已填写的
						PrintUtils.ToastMakeText("您已填写过该问卷");
					} else {
						// For user id 42 this gives H5_MYBALCONY +
						// "?user.id=42&user.userInfo.invitationCode=", with the invitation code
						// left empty.
						intent.putExtra("url_h5", UrlConst.H5_MYBALCONY
								+ "?user.id=" + userinfo.getId()
								+ "&user.userInfo.invitationCode=");
						intent.putExtra("title_h5", "我的阳台");
						startActivity(intent);

					}

				}
				break;
			// Same check and URL pattern as the balcony case, using the buy-house page and title.
			case TaskType.BY_HOUSE:
				// 判断我要买房
				if (result.isSuccess()) {
					if (result.getData().contains("true")) {// 已填写的
						PrintUtils.ToastMakeText("您已填写过该问卷");
					} else {
						intent.putExtra("url_h5", UrlConst.H5_WANTBUYHOUSE
								+ "?user.id=" + userinfo.getId()
								+ "&user.userInfo.invitationCode=");
						intent.putExtra("title_h5", "我要买房");
						startActivity(intent);

					}

				}
				break;
			// Same pattern for the want-to-decorate questionnaire.
			case TaskType.WANGT_TO_DECORATE:
				// 判断我要装修
				if (result.isSuccess()) {
					if (result.getData().contains("true")) {// 已填写的
						PrintUtils.ToastMakeText("您已填写过该问卷");
					} else {
						intent.putExtra("url_h5", UrlConst.H5_WANTTODECORATE
								+ "?user.id=" + userinfo.getId()
								+ "&user.userInfo.invitationCode=");
						intent.putExtra("title_h5", "我要装修");
						startActivity(intent);

					}

				}
				break;
			// Same pattern for the already-decorated questionnaire. An unmatched task type falls
			// out of the switch without any action.
			case TaskType.HAVE_TO_DECORATE:
				// 判断我已装修
				if (result.isSuccess()) {
					if (result.getData().contains("true")) {// 已填写的
						PrintUtils.ToastMakeText("您已填写过该问卷");
					} else {
						intent.putExtra("url_h5", UrlConst.H5_HAVETODECORATE
								+ "?user.id=" + userinfo.getId()
								+ "&user.userInfo.invitationCode=");
						intent.putExtra("title_h5", "我已装修");
						startActivity(intent);

					}

				}
				break;
			}
	}
}
