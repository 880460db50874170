/*
 * Edits one field of the cached lucky-child record, picked by an index passed in the launching
 * intent, and sends just that field's name and value with the record id. onCreate takes the record
 * and the user id from the cached UserData. initView shows one of four input rows and pre-fills it
 * from that record. The done button runs caseEditUser, which checks the input and hands a server
 * field name and the value to editChildrenInfoHttp. A successful update is followed by a refetch
 * by user id; that answer replaces the cached UserData and closes the screen.
 */
package ralbevel.myhome.views.activity.user;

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
import ralbevel.myhome.utils.Verification;

import net.tsz.afinal.http.AjaxParams;

/**
 * 编辑幸运儿信息的界面
 */
public class EditChildrenInfoActivity extends BaseActivity implements ResponseListenerXutils {
	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	@ViewInject(R.id.imageView_back)
	private ImageView imageView_back;
	@ViewInject(R.id.textView_more)
	private TextView textView_more;//完成
	@ViewInject(R.id.ly_name)
	private LinearLayout ly_name;
	@ViewInject(R.id.ly_phone)
	private LinearLayout ly_phone;
	@ViewInject(R.id.ly_idcode)
    private LinearLayout ly_idcode;
	@ViewInject(R.id.ly_money)
	private LinearLayout ly_money;
	@ViewInject(R.id.edit_name_info)
	private EditText edit_name_info;
	@ViewInject(R.id.img_del_1)
	private ImageView img_del_1;
    @ViewInject(R.id.edit_phone_info)
    private EditText edit_phone_info;
	@ViewInject(R.id.img_del_2)
	private ImageView img_del_2;
    @ViewInject(R.id.edit_idcode_info)
    private EditText edit_idcode_info;
	@ViewInject(R.id.img_del_3)
	private ImageView img_del_3;
	@ViewInject(R.id.edit_money_info)
	private EditText edit_money_info;
	@ViewInject(R.id.img_del_4)
	private ImageView img_del_4;
	/**
	 * Cached record used for pre-filling and for its id; it is not changed here, and the refreshed
	 * copy only reaches LApplication.
	 */
	private HelpChildren helpChildren;
	private Bundle bundle;

	/**
	 * User id kept for the refetch after a successful update.
	 */
	private String userInfoId;

	/**
	 * Field selector from the "author_infocode" extra, handled for 0 to 10.
	 */
	private int index;
	private String nameInput;
	private String idCodeInput;

	private String phoneInput;
	private String moneyInput;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edituserinfo);
		bundle=getIntent().getExtras();
		// Cached user data with a lucky-child record and user info must be set before this screen
		// opens, since both are read here without checks.
		helpChildren= LApplication.getUserData().getHelpChildren();
		userInfoId=LApplication.getUserData().getUserInfo().getId();
		initView();
	}

	private void initView() {
		// Unlike the artist screen, no record JSON is read from the intent; values come from the
		// cache.
		index = Integer.parseInt(bundle.getString("author_infocode"));
			initArtistView(index);
		// An index outside 0 to 10 shows the empty name row, and the done button then sends
		// nothing because caseEditUser has no matching case.
		switch (index) {
			case 0:// 真实姓名
				edit_name_info.setHint("真实姓名");
				edit_name_info.setText(helpChildren.getName());
				break;
			case 1:// 民族
				edit_name_info.setHint("民族");
				edit_name_info.setText(helpChildren.getNation());
				break;
			case 2:// 籍贯
				edit_name_info.setHint("籍贯");
				edit_name_info.setText(helpChildren.getOrigin());
				break;
			case 3:// 身份证号
				edit_idcode_info.setHint("身份证号");
				edit_idcode_info.setText(helpChildren.getIdCode());
				break;
			case 4:// 家长身份证号
				edit_idcode_info.setHint("家长身份证号");
				edit_idcode_info.setText(helpChildren.getParnetIdCode());
				break;
			case 5:// 家长联系方式
				edit_phone_info.setHint("家长联系方式");
				edit_phone_info.setText(helpChildren.getParentMobile());
				break;
			case 6:// 梦想基金
				edit_money_info.setHint("梦想基金");
				// The cast drops any fractional part, so a fund of 1500.75 would show as 1500, and
				// saving without editing sends that whole number.
				edit_money_info.setText("" + (int) helpChildren.getDreamFund());
				break;
			case 7:// 目前的状态
				edit_name_info.setHint("目前的状态");
				edit_name_info.setText(helpChildren.getCurrentStatus());
				break;
			case 8:// 最大的愿望
				edit_name_info.setHint("最大的愿望");
				edit_name_info.setText(helpChildren.getWish());
				break;
			case 9:// 有意义的事情
				edit_name_info.setHint("有意义的事情");
				edit_name_info.setText(helpChildren.getSignificative());
				break;
			case 10:// 通讯地址
				edit_name_info.setHint("通讯地址");
				edit_name_info.setText(helpChildren.getAddress());
				break;

		}


	}

	// 初始化输入界面
	private void initArtistView(int index) {
		// This mapping must agree with both switches: 3 and 4 use the id-code field, 5 the phone
		// field, 6 the money field, and every other index the name field.
		if ((index == 3)||(index == 4)) {
			ly_idcode.setVisibility(View.VISIBLE);
		} else if (index == 5) {
			ly_phone.setVisibility(View.VISIBLE);
		} else if (index == 6) {
			ly_money.setVisibility(View.VISIBLE);
		} else {
			ly_name.setVisibility(View.VISIBLE);
		}
	}

	// 文本输入检测
	private void caseEditUser() {
		// All four fields are read on every save; the case for the index decides which value is
		// sent.
		nameInput = edit_name_info.getText().toString();//为所有的输入字段赋值
		idCodeInput=edit_idcode_info.getText().toString();
		phoneInput=edit_phone_info.getText().toString();
		moneyInput=edit_money_info.getText().toString();
		switch (index) {
		case 0:// 真实姓名
			if(TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("真实姓名不能为空");
				return;
			}
			// The first argument becomes the request parameter key, so changing a string here
			// changes which field the request names.
			editChildrenInfoHttp("name",nameInput);
				break;
		case 1:// 民族
			if(TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("民族不能为空");
                return;
			}
            editChildrenInfoHttp("nation",nameInput);
				break;
		case 2:// 籍贯
			if(TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("籍贯不能为空");
                return;
			}
            editChildrenInfoHttp("origin",nameInput);
				break;
		case 3:// 身份证号
			if(TextUtils.isEmpty(idCodeInput)){
				PrintUtils.ToastMakeText("身份证号不能为空");
                return;
			}else if(Verification.isIdCard(idCodeInput)){
                PrintUtils.ToastMakeText("身份证号格式不正确");
                return;
            }
            editChildrenInfoHttp("idCode",idCodeInput);
				break;
		case 4:// 家长身份证号
			if(TextUtils.isEmpty(idCodeInput)){
				PrintUtils.ToastMakeText("家长身份证号不能为空");
                return;
			}else if(Verification.isIdCard(idCodeInput)){
				PrintUtils.ToastMakeText("家长身份证号格式不正确");
				return;
			}
            editChildrenInfoHttp("parnetIdCode",idCodeInput);
				break;
		case 5:// 家长联系方式
			if(TextUtils.isEmpty(phoneInput)){
				PrintUtils.ToastMakeText("家长联系方式不能为空");
                return;
			}else if(!Verification.isMobile(phoneInput)){
				PrintUtils.ToastMakeText("家长联系方式格式不正确");
                return;
			}
            editChildrenInfoHttp("parentMobile",phoneInput);
				break;
		case 6:// 梦想基金
			// Only emptiness is checked for the fund; the text is sent exactly as typed.
			if(TextUtils.isEmpty(moneyInput)){
				PrintUtils.ToastMakeText("梦想基金不能为空");
                return;
			}
			editChildrenInfoHttp("dreamFund",moneyInput);
				break;
		case 7:// 目前的状态
			if(TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("目前的状态不能为空");
                return;
			}
			editChildrenInfoHttp("currentStatus",nameInput);
				break;
		case 8:// 最大的愿望
			if(TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("最大的愿望不能为空");
                return;
			}
            editChildrenInfoHttp("wish",nameInput);
				break;
		case 9:// 有意义的事情
			if(TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("有意义的事情不能为空");
                return;
			}
			editChildrenInfoHttp("significative",nameInput);
				break;
		case 10:// 通讯地址
			if(TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("通讯地址不能为空");
                return;
			}
			editChildrenInfoHttp("address",nameInput);
				break;
		}

		
	}

	/**
	 * All four delete icons call clearEditView, which empties every input and not only its own
	 * row.
	 */
	@OnClick({ R.id.imageView_back, R.id.textView_more
            , R.id.img_del_1, R.id.img_del_2,R.id.img_del_3,R.id.img_del_4})
	public void mainClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.textView_more:
			caseEditUser();
			break;
		case R.id.img_del_1://清除输入框内容
			clearEditView();
			break;
		case R.id.img_del_2://清除输入框内容
			clearEditView();
			break;
		case R.id.img_del_4://清除输入框内容
			clearEditView();
			break;
		case R.id.img_del_3://清除输入框内容
			clearEditView();
			break;

		}

	}

	/**
	 * 清空输入框
	 */
	private void clearEditView() {
		edit_name_info.setText("");
		edit_idcode_info.setText("");
		edit_phone_info.setText("");
		edit_money_info.setText("");
	}

	/**
	 * 修改幸运儿信息
	 * @param name 字段名
	 * @param value 字段值
	 */
	private void editChildrenInfoHttp(String name, String value){
		showLoading(false);
		// Only the record id and the one edited field are sent, not the whole record as on the
		// artist screen.
		AjaxParams params=new AjaxParams();
		params.put("id",helpChildren.getId());
		params.put(name, value);
		// UPDATE_LUCKYCHILDINFO comes back in onResponseSuccess and must match its case there.
		AFinalHttpUtil.getHttp().post(TaskType.UPDATE_LUCKYCHILDINFO,UrlConst.UPDATE_LUCKYCHILDINFO,params,this);
	}

	/**
	 * 获取幸运儿信息
	 */
	private void getChildrenInfoHttp(){
		// Unlike the update request, this uses the no-argument showLoading.
		showLoading();
		AjaxParams params=new AjaxParams();
		params.put("user.id",userInfoId);
		// TaskType.GET_LUCKYCHILDINFO must match its case in onResponseSuccess.
		AFinalHttpUtil.getHttp().post(TaskType.GET_LUCKYCHILDINFO,UrlConst.GET_LUCKYCHILDINFO,params,this);
	}

	@Override
	public void onResponseSuccess(Result result) {
		// Dismissed before the null check, so the indicator clears for every response.
		dismissLoading();
		if(result!=null) {
            switch (result.getTaskType()) {
			case TaskType.UPDATE_LUCKYCHILDINFO://修改幸运儿信息
				if(result.isSuccess()){
                    getChildrenInfoHttp();
				}else{
					// A failed update shows the server's message and keeps the screen open, so the
					// user can correct the value and save again.
					PrintUtils.ToastMakeText(result.getMsg());
				}
				break;
			case TaskType.GET_LUCKYCHILDINFO://获取幸运儿信息
                // On success the cached user data is replaced with the server copy; a failed
                // answer leaves the cache as it was. The screen closes either way.
                if(result.isSuccess()){
                    // The response is decoded into a full UserData, which replaces the whole
                    // cached object and not just the lucky-child record.
                    UserData usersData = JsonUtil.getObj(result.getData(), UserData.class);
                    LApplication.deleteUserData();
                    LApplication.setUserData(usersData);
                }
                finish();
				break;

            }
		}
	}
}
