/*
 * Edits one field of the artist profile, picked by an index passed in the launching intent, then
 * saves the whole profile and refreshes the cached user data. onCreate reads the intent extras and
 * the cached UserData from LApplication. initView decodes the profile JSON, shows one input row
 * through initArtistView and pre-fills it. The done button runs caseEditUser, which checks the
 * field for that index, writes it into the profile object and posts the full object. A successful
 * save triggers a refetch by user id; that answer replaces the cached UserData and closes the
 * screen.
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
import ralbevel.myhome.bean.request.UserinfoAndProductInfo;
import ralbevel.myhome.bean.user.Artist;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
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
 * 编辑艺术家信息的界面
 */
public class EditArtistInfoActivity extends BaseActivity implements ResponseListenerXutils {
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

	/**
	 * Profile decoded from the "author_data" extra; caseEditUser changes one field on it and
	 * editUserInfoHttp serializes all of it.
	 */
	private UserinfoAndProductInfo user;
	private UserData userData;
	private Bundle bundle;

	private UserInfo userinfo;
	private Artist artist;
	/**
	 * Field selector from the "author_infocode" extra, handled for 0 to 12; any other value shows
	 * the name row with nothing filled in, and saving posts the profile unchanged.
	 */
	private int index;
	private String nameInput;
	private String idCodeInput;

	private String phoneInput;
	private boolean isNull;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edituserinfo);
		// The launching intent must carry extras, since initView reads both keys from this bundle
		// without a null check.
		bundle=getIntent().getExtras();
		// The cached user data must already be set with user info and artist, because their ids
		// are needed when saving.
		userData= LApplication.getUserData();
		userinfo=userData.getUserInfo();
		artist=userData.getArtist();
		initView();
	}

	private void initView() {
		user=JsonUtil.getObj(bundle.getString("author_data"),UserinfoAndProductInfo.class);
		// A missing or non-numeric code makes parseInt throw here, before any row is shown.
		index = Integer.parseInt(bundle.getString("author_infocode"));
		initArtistView(index);
		switch (index) {
		case 0:// 真实姓名
			edit_name_info.setHint("真实姓名");
			edit_name_info.setText(user.getName());
			break;
		case 1:// 名族
			edit_name_info.setHint("名族");
			edit_name_info.setText(user.getNation());
			break;
		case 2:// 学校
			edit_name_info.setHint("学校");
			edit_name_info.setText(user.getSchool());
			break;
		case 3:// 身份证号
			edit_idcode_info.setHint("身份证号");
			edit_idcode_info.setText(user.getIdCode());
			break;
		case 4:// 联系方式
			edit_phone_info.setHint("联系方式");
			edit_phone_info.setText(user.getParentMobile());
			break;
		case 5:// 推荐方学校
			edit_name_info.setHint("学校/培训机构");
			edit_name_info.setText(user.getReferrerSchool());
			break;
		case 6:// 推荐方联系人
			edit_phone_info.setHint("联系方式");
			edit_phone_info.setText(user.getReferrerMobile());
			break;
		case 7:// 班主任
			edit_name_info.setHint("组织老师");
			edit_name_info.setText(user.getTeacher());
			break;
		case 8:// 班主任联系人
			edit_phone_info.setHint("联系方式");
			edit_phone_info.setText(user.getTeacherMobile());
			break;
		case 9:// 美术老师
			edit_name_info.setHint("指导老师");
			edit_name_info.setText(user.getInstructor());
			break;
		case 10:// 美术老师联系人
			edit_phone_info.setHint("联系方式");
			edit_phone_info.setText(user.getInstructorMobile());
			break;
		case 11:// 籍贯
			edit_name_info.setHint("籍贯");
			edit_name_info.setText(user.getOrigin());
			break;
		case 12:// 最喜欢的卡通形象
			edit_name_info.setHint("最喜欢的卡通形象");
			edit_name_info.setText(user.getCartoon());
			break;

		}


	}

	// 初始化艺术家界面
	private void initArtistView(int index) {
		// This mapping must agree with both switches: 3 uses the id-code field, 4, 6, 8 and 10 use
		// the phone field, and every other index uses the name field.
		if (index == 3) {
			ly_idcode.setVisibility(View.VISIBLE);
		} else if ((index == 4)||(index==6)||(index==8)||(index==10)) {
			ly_phone.setVisibility(View.VISIBLE);
		} else {
			ly_name.setVisibility(View.VISIBLE);
		}
	}

	// 艺术家文本输入检测
	private void caseEditUser() {
		// All three fields are read on every save even though only one is visible; the case for
		// the index picks which one counts.
		nameInput = edit_name_info.getText().toString();//为所有的输入字段赋值
		idCodeInput=edit_idcode_info.getText().toString();
		phoneInput=edit_phone_info.getText().toString();

		switch (index) {
		case 0:// 真实姓名
			if(TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("真实姓名不能为空");
				return;
			}

			user.setName(nameInput);
				break;
		case 1:// 名族
			if(TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("名族不能为空");
				return;
			}
			user.setNation(nameInput);
				break;
		case 2:// 学校
			if(TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("学校不能为空");
                return;
			}
			user.setSchool(nameInput);
				break;
		case 3:// 身份证号
			if(TextUtils.isEmpty(idCodeInput)){
				PrintUtils.ToastMakeText("身份证号不能为空");
                return;
			}else if(Verification.isIdCard(idCodeInput)){
                PrintUtils.ToastMakeText("身份证号格式不正确");
                return;
            }
			user.setIdCode(idCodeInput);
				break;
		case 4:// 联系方式
			// Parent contact must be non-empty and pass Verification.isMobile, while the other
			// phone cases below only check length.
			if(TextUtils.isEmpty(phoneInput)){
				PrintUtils.ToastMakeText("不能为空");
                return;
			}else if(!Verification.isMobile(phoneInput)){
				PrintUtils.ToastMakeText("联系方式格式不正确");
                return;
			}
			user.setParentMobile(phoneInput);
				break;
		case 5:// 推荐方学校
			// Referrer school, teacher and instructor are stored without an empty check, so an
			// empty field is saved as an empty string.
			user.setReferrerSchool(nameInput);
				break;
		case 6:// 推荐方联系人
			// Accepted lengths are 8, 11 or 12 characters; for example "1380013800" has 10 and is
			// rejected, and an empty field has length 0 and is rejected too.
			if(phoneInput.length()!=11&&phoneInput.length()!=8&&phoneInput.length()!=12){
				PrintUtils.ToastMakeText("联系方式格式不正确");
                return;
			}
			user.setReferrerMobile(phoneInput);
				break;
		case 7:// 班主任
			user.setTeacher(nameInput);
				break;
		case 8:// 班主任联系人
			if(phoneInput.length()!=11&&phoneInput.length()!=8&&phoneInput.length()!=12){
				PrintUtils.ToastMakeText("联系方式格式不正确");
                return;
			}
			user.setTeacherMobile(phoneInput);
				break;
		case 9:// 美术老师
			user.setInstructor(nameInput);
				break;
		case 10:// 美术老师联系人
			edit_phone_info.setHint("联系方式");
			if(phoneInput.length()!=11&&phoneInput.length()!=8&&phoneInput.length()!=12){
				PrintUtils.ToastMakeText("联系方式格式不正确");
                return;
			}
			user.setInstructorMobile(phoneInput);
				break;
		case 11:// 籍贯
			if(TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("籍贯不能为空");
                return;
			}
			user.setOrigin(nameInput);
				break;
		case 12://最喜欢的卡通形象
			if (TextUtils.isEmpty(nameInput)){
				PrintUtils.ToastMakeText("最喜欢的卡通形象不能为空");
				return;
			}
			user.setCartoon(nameInput);
			break;

		}

		 // Reached only after the chosen case has passed its checks, since every failed check
		 // returns early; indices outside 0 to 12 reach it directly.
		 editUserInfoHttp();
		
	}

	/**
	 * The three delete icons all call clearEditView, so each of them empties every input and not
	 * only its own row.
	 */
	@OnClick({ R.id.imageView_back, R.id.textView_more
            , R.id.img_del_1, R.id.img_del_2,R.id.img_del_3 })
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
	}

	/**
	 * 修改艺术家信息
	 */
	private void editUserInfoHttp(){
		showLoading(false);
		// The whole profile object becomes the base parameters, and the artist and user ids are
		// added as separate keys next to it.
		AjaxParams params= AFinalHttpUtil.getParams(JsonUtil.toString(user));
		params.put("aritstId",artist.getId());
		params.put("userId",userinfo.getId());
		// TaskType.UPDATE_USERINFO comes back in onResponseSuccess and must match its case there.
		AFinalHttpUtil.getHttp().post(TaskType.UPDATE_USERINFO,UrlConst.UPDATE_USERINFO,params,this);
	}

	/**
	 * 获取艺术家信息
	 */
	private void getUserInfoHttp(){
		showLoading(false);
		AjaxParams params=new AjaxParams();
		params.put("user.id",userinfo.getId());
		// TaskType.GET_ARTIST_INFO must match its case in onResponseSuccess.
		AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_INFO,UrlConst.GET_ARTIST_INFO,params,this);
	}

	@Override
	public void onResponseSuccess(Result result) {
		// The loading indicator is dismissed first, so it clears for every response, including a
		// null result.
		dismissLoading();
		if(result!=null) {
            switch (result.getTaskType()) {
				case TaskType.UPDATE_USERINFO://修改艺术家信息
					// A failed update shows no message and leaves the screen open with the typed
					// value.
					if(result.isSuccess()){
						getUserInfoHttp();
					}
				break;
			case TaskType.GET_ARTIST_INFO://获取艺术家信息

                // On success the cached user data is replaced with the server copy; a failed
                // answer leaves the cache as it was. The screen closes either way.
                if(result.isSuccess()){
                    LApplication.deleteUserData();
                    LApplication.setUserData(JsonUtil.getObj(result.getData(), UserData.class));
                }
                finish();
				break;
            }
		}
	}
}
