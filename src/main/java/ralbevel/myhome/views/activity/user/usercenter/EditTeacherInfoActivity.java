/*
 * Edits one field of the signed-in teacher's profile, picked by the number in the
 * "general_infocode" string extra: 0 name, 1 nation, 2 work unit, 3 mobile. That number decides
 * which input row is shown and what it is filled with from the teacher in the application-wide
 * user data. On "完成" only that field is checked for emptiness and posted with the teacher id; the
 * reload that follows a good update replaces the global user data and closes the screen.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.Teacher;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;

import net.tsz.afinal.http.AjaxParams;

public class EditTeacherInfoActivity extends BaseActivity implements ResponseListenerXutils{

	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	@ViewInject(R.id.textView_more)
	private TextView textView_more;
	@ViewInject(R.id.edit_name_info)
	private EditText edit_name_info;
	@ViewInject(R.id.edit_phone_info)
	private EditText edit_phone_info;
	@ViewInject(R.id.ly_name)
	private LinearLayout ly_name;
	@ViewInject(R.id.ly_phone)
	private LinearLayout ly_phone;
	private int index;//进入本页面带过来的数字
	private String nameValue;
	private String phoneValue;
	private Bundle bundle;
	private Teacher teacher;
	private UserInfo userInfo;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_general_userinfo);
		bundle=getIntent().getExtras();
		teacher = LApplication.getUserData().getTeacher();
		userInfo = LApplication.getUserData().getUserInfo();	
		initView();
	}


	/**
	 * general_infocode must be numeric text; initArtistView runs first so the right row is
	 * visible, and numbers outside 0 to 3 show neither row and set no title.
	 */
	private void initView() {
		textView_more.setText("完成");
		index = Integer.parseInt(bundle.getString("general_infocode"));
		initArtistView(index);
		switch (index) {
		case 0:
			textView_title.setText("姓名");
			edit_name_info.setHint("姓名");
			edit_name_info.setText(teacher.getName());
			break;
		case 1:
			textView_title.setText("民族");
			edit_name_info.setHint("民族");
			edit_name_info.setText(teacher.getNation());
			break;
		case 2:
			textView_title.setText("单位");
			edit_name_info.setHint("单位");
			edit_name_info.setText(teacher.getWorkUnit());
			break;
		case 3:
			textView_title.setText("联系方式");
			edit_phone_info.setHint("联系方式");
			edit_phone_info.setText(teacher.getMobile());
			break;
		}

	}
	/**
	 * 准备好控件
	 */
	private void initArtistView(int index) {
		if (index==3) {
			ly_phone.setVisibility(View.VISIBLE);
		}else if(index==0||index==1||index==2){
			ly_name.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both boxes are read but only the one matching index is sent, under the server key for that
	 * field, e.g. index 2 with text "X" posts workUnit=X.
	 */
	private void caseEditUser() {
		nameValue = edit_name_info.getText().toString();
		phoneValue = edit_phone_info.getText().toString();
		switch (index) {
		case 0:
			if (!TextUtils.isEmpty(nameValue)) {
				editTeacherInfo("name", nameValue);
			}else{
				PrintUtils.ToastMakeText("姓名不能为空");
			}
			break;
		case 1:
			if (!TextUtils.isEmpty(nameValue)) {
				editTeacherInfo("nation", nameValue);
			}else{
				PrintUtils.ToastMakeText("民族不能为空");
			}
			break;
		case 2:
			if (!TextUtils.isEmpty(nameValue)) {
				editTeacherInfo("workUnit", nameValue);
			}else{
				PrintUtils.ToastMakeText("单位不能为空");
			}
			break;
		case 3:
			if (!TextUtils.isEmpty(phoneValue)) {
				editTeacherInfo("mobile", phoneValue);
			}else{
				PrintUtils.ToastMakeText("联系方式不能为空");
			}
		}
	}
	@OnClick({R.id.imageView_back,R.id.textView_more,R.id.img_del_1,R.id.img_del_2})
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
		default:
			break;
		}
			
	}

	/**
	 * Either delete icon clears both boxes, since only one row is visible at a time.
	 */
	private void clearEditView() {
		edit_name_info.setText("");
		edit_phone_info.setText("");
	}
	
	/**
	 * Only the teacher id and the single changed field are sent, so other profile fields are left
	 * as they are.
	 */
	private void editTeacherInfo(String paramName,String param) {
		showLoading(false);
		AjaxParams params = new AjaxParams();
		params.put("id", teacher.getId());
		params.put(paramName, param);
		AFinalHttpUtil.getHttp().post(TaskType.UPDATE_TEACHERINFO, UrlConst.UPDATE_TEACHERINFO,
				params, this);
	}
	/**
	 * The teacher is looked up by the user id, sent under the key "user.id".
	 */
	private void getTeacherInfo() {
		showLoading(false);
		AjaxParams params = new AjaxParams();
		params.put("user.id", userInfo.getId());
		AFinalHttpUtil.getHttp().post(TaskType.GET_TEACHERINFO,UrlConst.GET_TEACHERINFO,params, this);
	}


	@Override
	public void onResponseSuccess(Result result) {
		// The indicator is hidden first for every reply, including unknown task types and a null
		// result.
		dismissLoading();
		if (result !=null) {
			switch (result.getTaskType()) {
			case TaskType.GET_TEACHERINFO://获取老师信息
				// The screen closes after this reload whether or not it succeeded; on success the
				// whole user data object is replaced.
				if (result.isSuccess()) {
					UserData userData = JsonUtil.getObj(result.getData(),UserData.class);
					LApplication.setUserData(userData);
				}else {
					PrintUtils.ToastMakeText(result.getErrMsg());
				}
				finish();
				break;
			// A failed update shows no message and leaves the screen open with the typed text.
			case TaskType.UPDATE_TEACHERINFO://编辑老师信息
				if (result.isSuccess()) {
					// A successful edit is followed by a GET_TEACHERINFO reload of the teacher data.
					getTeacherInfo();
				} 
				break;
			default:
				break;
			}

		}
		
	}
}
