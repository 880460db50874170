/*
 * Edits one field of the cached helped-child record. The field is chosen by the integer string in
 * the "author_infocode" extra. onCreate reads the child and the user id from LApplication, and
 * initView shows and pre-fills the matching input row. The save button runs caseEditUser, which
 * validates the text and posts that one field with the child id. A successful update triggers a
 * second request for the whole user data, which is stored in LApplication before the screen
 * closes; both requests rely on index, helpChildren and userInfoId set during onCreate.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.HelpChildren;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;

import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as its own network listener, so the update and refetch replies both arrive in
 * onResponseSuccess and are told apart by task type.
 */
public class EditChildrenInfoActivity extends BaseActivity implements
		ResponseListenerXutils {
	@ViewInject(R.id.imageView_back)
	private ImageView imageView_back;
	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	@ViewInject(R.id.textView_more)
	private TextView textView_more;
	@ViewInject(R.id.edit_name_info)
	private EditText edit_name_info;
	@ViewInject(R.id.edit_idcode_info)
	private EditText edit_idcode_info;

	@ViewInject(R.id.edit_phone_info)
	private EditText edit_phone_info;
	@ViewInject(R.id.edit_money_info)
	private EditText edit_money_info;

	@ViewInject(R.id.ly_name)
    private LinearLayout ly_name;
	@ViewInject(R.id.ly_idcode)
    private LinearLayout ly_idcode;
	@ViewInject(R.id.ly_phone)
    private LinearLayout ly_phone;
	@ViewInject(R.id.ly_money)
    private LinearLayout ly_money;
	@ViewInject(R.id.img_del_1)
	private ImageView img_del_1;
	@ViewInject(R.id.img_del_2)
	private ImageView img_del_2;
	@ViewInject(R.id.img_del_4)
	private ImageView img_del_4;
	@ViewInject(R.id.img_del_3)
	private ImageView img_del_3;

	/**
	 * Id of the logged-in user, sent as user.id when the full user data is refetched after a
	 * successful save.
	 */
	private String userInfoId;
	private String nameText;
	private String idCodeText;
	private String phoneText;
	private String moneyText;
	/**
	 * Field code parsed from the extra; set once in initView and switched on again in caseEditUser
	 * to choose the server parameter name.
	 */
	private int index;
	private HelpChildren helpChildren;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edituserinfo);
		// getExtras must not be null and must carry author_infocode as a numeric string, because
		// initView passes it to Integer.parseInt, which throws NumberFormatException on anything
		// else.
		bundle = getIntent().getExtras();
		helpChildren = LApplication.getUserData().getHelpChildren();
		userInfoId=LApplication.getUserData().getUserInfo().getId();
		initView();
	}

	private void initView() {
		index = Integer.parseInt(bundle.getString("author_infocode"));
		initArtistView(index);
		// Codes 10 to 13 reuse the name input with a different hint and pre-filled value, so
		// caseEditUser reads nameText for them as well.
		switch (index) {
		case 0:
			textView_title.setText("真实姓名");
			edit_name_info.setHint("真实姓名");
			edit_name_info.setText(helpChildren.getName());
			break;

		case 5:
			textView_title.setText("家长联系方式");
			edit_phone_info.setHint("家长联系方式");
			edit_phone_info.setText(helpChildren.getParentMobile());
			break;
		case 6:
			textView_title.setText("梦想基金");
			edit_money_info.setHint("梦想基金");
			// The cast to int drops any fractional part, so a stored fund of 12.5 would appear as
			// 12.
			edit_money_info.setText((int) helpChildren.getDreamFund() + "");
			break;
		case 10:
			textView_title.setText("通讯地址");
			edit_name_info.setHint("通讯地址");
			edit_name_info.setText(helpChildren.getAddress());
			break;
		case 11:
			textView_title.setText("支付宝帐号");
			edit_name_info.setHint("支付宝帐号");
			edit_name_info.setText(helpChildren.getAlipayAccount());
			break;
		case 12:
			textView_title.setText("微信帐号");
			edit_name_info.setHint("微信帐号");
			edit_name_info.setText(helpChildren.getWeChatAccount());
			break;
		case 13:
			textView_title.setText("银行卡帐号");
			edit_name_info.setHint("银行卡帐号");
			edit_name_info.setText(helpChildren.getBankAccount());
			break;
		}
	}

	/**
	 * Makes one input row visible: code 3 or 4 shows the id-code row, 5 the phone row, 6 the money
	 * row, and any other code the name row. The early returns keep codes 3 to 6 from also showing
	 * the name row.
	 */
	private void initArtistView(int index) {
	    if (index == 3||index==4) {
            ly_idcode.setVisibility(View.VISIBLE);
            return;
        }
        if (index == 5) {
            ly_phone.setVisibility(View.VISIBLE);
            return;
        }
        if (index == 6) {
            ly_money.setVisibility(View.VISIBLE);
            return;
        }
        ly_name.setVisibility(View.VISIBLE);
	}

	private void caseEditUser() {
		// All four inputs are read even though only one row is visible; each case below then uses
		// the text belonging to its own row.
		nameText = edit_name_info.getText().toString();
		idCodeText = edit_idcode_info.getText().toString();
		phoneText = edit_phone_info.getText().toString();
		moneyText = edit_money_info.getText().toString();
		switch (index) {
		case 0:// 真实名字
			if (TextUtils.isEmpty(nameText)) {
				PrintUtils.ToastMakeText("真实姓名不能为空");
				return;
			}
			editChildrenInfoHttp("name", nameText);
			break;
		case 5:// 家长联系方式
			if (TextUtils.isEmpty(phoneText)) {
				PrintUtils.ToastMakeText("家长联系方式不能为空");
				return;
			}
			// Only the length is checked, so any 11-character text passes, while 10 or 12 digits
			// are rejected with a toast.
			if (phoneText.length() !=11) {
				PrintUtils.ToastMakeText("家长联系方式格式不正确");
				return;
			}
			editChildrenInfoHttp("parentMobile", phoneText);
			break;
		case 6:// 梦想基金
			if (TextUtils.isEmpty(moneyText)) {
				PrintUtils.ToastMakeText("梦想基金不能为空");
				return;
			}
			// The fund text is posted as typed, without being parsed into a number here.
			editChildrenInfoHttp("dreamFund", moneyText);
			break;

		case 10:// 通讯地址
			if (TextUtils.isEmpty(nameText)) {
				PrintUtils.ToastMakeText("通讯地址不能为空");
				return;
			}
			editChildrenInfoHttp("address", nameText);
			break;
		// Unlike codes 0, 5, 6 and 10, the three account codes never stop on empty input; an empty
		// field is still posted as an empty string.
		case 11:// 支付宝帐号
			if (TextUtils.isEmpty(nameText)) {
				editChildrenInfoHttp("alipayAccount", "");
			} else {
				editChildrenInfoHttp("alipayAccount", nameText);
			}
			break;
		case 12:// 微信帐号
			if (TextUtils.isEmpty(nameText)) {
				editChildrenInfoHttp("weChatAccount", "");

			} else {
				editChildrenInfoHttp("weChatAccount", nameText);
			}
			break;
		case 13:// 银行卡帐号
			if (TextUtils.isEmpty(nameText)) {
				editChildrenInfoHttp("bankAccount", "");
			} else {
				editChildrenInfoHttp("bankAccount", nameText);
			}

			break;

		}
	}

	/**
	 * The four clear icons share one action that empties every input, not only the visible one.
	 */
	@OnClick({ R.id.imageView_back, R.id.textView_more, R.id.img_del_1,R.id.img_del_2,R.id.img_del_4,R.id.img_del_3 })
	public void mainClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.textView_more:
			caseEditUser();
			break;
		case R.id.img_del_1:
			clearEditView();
			break;
		case R.id.img_del_2:
			clearEditView();
			break;
		case R.id.img_del_4:
			clearEditView();
			break;
		case R.id.img_del_3:
			clearEditView();
			break;
		}

	}

	// 清除输入框的内容

	private void clearEditView() {
		edit_name_info.setText("");
		edit_idcode_info.setText("");
		edit_phone_info.setText("");
		edit_money_info.setText("");
	}

	/**
	 * 编辑受助儿童信息
	 */

	private void editChildrenInfoHttp(String paramName, String param) {
		showLoading(false);
		AjaxParams params = new AjaxParams();
		// Each save sends only the child id plus the single edited field named by paramName.
		params.put("id", helpChildren.getId());
		params.put(paramName, param);

		// TaskType.UPDATE_LUCKYCHILDINFO is what onResponseSuccess matches to start the refetch.
		AFinalHttpUtil.getHttp().post(TaskType.UPDATE_LUCKYCHILDINFO,
				UrlConst.UPDATE_LUCKYCHILDINFO, params, this);
	}

	/**
	 * 通过id更新user
	 */
	private void getChildrenInfoHttp() {
		showLoading();

		AjaxParams params = new AjaxParams();
		params.put("user.id", userInfoId);
		// TaskType.GET_LUCKYCHILDINFO marks the refetch reply, which replaces the cached user data.
		AFinalHttpUtil.getHttp().post(TaskType.GET_LUCKYCHILDINFO,
				UrlConst.GET_LUCKYCHILDINFO, params, this);
	}

	@Override
	public void onResponseSuccess(Result result) {
		// Loading is dismissed before the null check, so a null result still hides the indicator.
		dismissLoading();
		if (result == null) {
			return;
		}

		switch (result.getTaskType()) {
		case TaskType.UPDATE_LUCKYCHILDINFO:
			// On a failed update, the server's message is shown and the screen stays open with the
			// entered text.
			if (result.isSuccess()) {
				getChildrenInfoHttp();
			}else{
				PrintUtils.ToastMakeText(result.getMsg());
			}
			break;
		case TaskType.GET_LUCKYCHILDINFO:
			// The refetched data replaces the cached copy. Screens that read LApplication in
			// onResume, such as UpdateAccountActivity, then show the new value. A failed refetch
			// keeps the cached copy; the save itself went through, so the screen closes anyway.
			UserData usersData = JsonUtil.getObj(result.getData(),
					UserData.class);
			if (result.isSuccess() && usersData != null) {
				LApplication.deleteUserData();
				LApplication.setUserData(usersData);
			}
			finish();
			break;
		}
	}
}
