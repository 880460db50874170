/*
 * Edits one field of the cached sponsor record, chosen by the integer string in the
 * "general_infocode" extra. Codes 0 to 9 each map to one sponsor property. initView shows and
 * pre-fills either the name row or the phone row. caseEditUser rejects empty text and posts the
 * sponsor id with the one field. onResponseSuccess chains a successful update into a refetch of
 * the whole user data, stores it in LApplication and closes the screen. The ids for both requests
 * come from the sponsors and userInfo objects read during onCreate.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.Sponsors;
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

/**
 * Handles its own network replies; both requests return to onResponseSuccess and are distinguished
 * by task type.
 */
public class EditSponsorInfoActivity extends BaseActivity implements ResponseListenerXutils {
    @ViewInject(R.id.edit_name_info)
    private EditText edit_name_info;
    @ViewInject(R.id.edit_phone_info)
    private EditText edit_phone_info;
    @ViewInject(R.id.ly_name)
    private LinearLayout ly_name;
    @ViewInject(R.id.ly_phone)
    private LinearLayout ly_phone;
    private String nameText;
    private String phoneText;
    /**
     * Field code from the extra, expected in 0 to 9; set once in initView and switched on again in
     * caseEditUser.
     */
    private int index;
    private Bundle bundle;
    private Sponsors sponsors;
    /**
     * Supplies the user id posted as user.id when the user data is refetched after a save.
     */
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_general_userinfo);
        // getExtras must not be null and must hold general_infocode as a numeric string, since
        // initView parses it with Integer.parseInt.
        bundle = getIntent().getExtras();
        sponsors = LApplication.getUserData().getSponsors();
        userInfo=LApplication.getUserData().getUserInfo();
        initView();
    }

    private void initView() {
        index = Integer.parseInt(bundle.getString("general_infocode"));
        initArtistView(index);
        // Codes 1, 3 and 6 fill the phone input and the rest fill the name input; this split has
        // to agree with initArtistView and with the text each case of caseEditUser reads.
        switch (index) {
            case 0://公司名称
                edit_name_info.setHint("公司名称");
                edit_name_info.setText(sponsors.getCompanyName());
                break;
            case 1://联系方式
                edit_phone_info.setHint("联系方式");
                edit_phone_info.setText(sponsors.getMobile());
                break;
            case 2://企业地址
                edit_name_info.setHint("企业地址");
                edit_name_info.setText(sponsors.getAddress());
                break;
            case 3://注册资金
                edit_phone_info.setHint("注册资金");
                edit_phone_info.setText(sponsors.getRegisteredFund());
                break;
            case 4://联系人
                edit_name_info.setHint("联系人");
                edit_name_info.setText(sponsors.getLinkman());
                break;
            case 5://邮箱
                edit_name_info.setHint("邮箱");
                edit_name_info.setText(sponsors.getEmail());
                break;
            case 6://传真
                edit_phone_info.setHint("传真");
                edit_phone_info.setText(sponsors.getFax());
                break;
            case 7://企业网站
                edit_name_info.setHint("企业网站");
                edit_name_info.setText(sponsors.getCompanyUrl());
                break;
            case 8://企业简介
                edit_name_info.setHint("企业简介");
                edit_name_info.setText(sponsors.getCompanyProfile());
                break;
            case 9://法人代表
                edit_name_info.setHint("法人代表");
                edit_name_info.setText(sponsors.getLegalPerson());
                break;
        }
    }

    /**
     * Code 1, 3 or 6 shows the phone row, and 0, 2, 4, 5, 7, 8 or 9 shows the name row. A code
     * outside 0 to 9 shows neither row and matches no case in initView or caseEditUser, so
     * pressing save then sends nothing.
     */
    private void initArtistView(int index) {
        if (index == 1||index==3 ||index==6) {
            ly_phone.setVisibility(View.VISIBLE);
            return;
        }
        if(index==0||index==2||index==4||index==5||index==7||index==8||index==9){
            ly_name.setVisibility(View.VISIBLE);
            return;
        }
    }

    private void caseEditUser() {
        // Both inputs are read, and each case uses the one its code made visible; for example,
        // code 3 posts phoneText as registeredFund and code 5 posts nameText as email.
        nameText = edit_name_info.getText().toString();
        phoneText = edit_phone_info.getText().toString();
        // Every code shows a toast and returns before any request when its text is empty.
        switch (index) {
            case 0://更新公司名称
                if(TextUtils.isEmpty(nameText)){
                    PrintUtils.ToastMakeText("公司名称不能为空");
                    return;
                }
                editSponsorInfoHttp("companyName",nameText);
                break;
            case 1://更新联系方式
                if(TextUtils.isEmpty(phoneText)){
                    PrintUtils.ToastMakeText("联系方式不能为空");
                    return;
                }
                // The contact number is only checked for emptiness, with no length rule.
                editSponsorInfoHttp("mobile",phoneText);
                break;
            case 2://企业地址
                if(TextUtils.isEmpty(nameText)){
                    PrintUtils.ToastMakeText("企业地址不能为空");
                    return;
                }
                editSponsorInfoHttp("address",nameText);
                break;
            case 3://注册资金
                if(TextUtils.isEmpty(phoneText)){
                    PrintUtils.ToastMakeText("注册资金不能为空");
                    return;
                }
                editSponsorInfoHttp("registeredFund",phoneText);
                break;
            case 4://联系人
                if(TextUtils.isEmpty(nameText)){
                    PrintUtils.ToastMakeText("联系人不能为空");
                    return;
                }
                editSponsorInfoHttp("linkman",nameText);
                break;
            case 5://邮箱
                if(TextUtils.isEmpty(nameText)){
                    PrintUtils.ToastMakeText("邮箱不能为空");
                    return;
                }
                editSponsorInfoHttp("email",nameText);
                break;
            case 6://传真
                if(TextUtils.isEmpty(phoneText)){
                    PrintUtils.ToastMakeText("传真不能为空");
                    return;
                }
                editSponsorInfoHttp("fax",phoneText);
                break;

            case 7://企业网站
                if(TextUtils.isEmpty(nameText)){
                    PrintUtils.ToastMakeText("企业网站不能为空");
                    return;
                }
                editSponsorInfoHttp("companyUrl",nameText);
                break;
            case 8://企业简介
                if(TextUtils.isEmpty(nameText)){
                    PrintUtils.ToastMakeText("企业简介不能为空");
                    return;
                }
                editSponsorInfoHttp("companyProfile",nameText);
                break;
            case 9://法人代表
                if(TextUtils.isEmpty(nameText)){
                    PrintUtils.ToastMakeText("法人代表不能为空");
                    return;
                }
                editSponsorInfoHttp("legalPerson",nameText);
                break;
        }
    }
    /**
     * Both clear icons empty both inputs, whichever row is visible.
     */
    @OnClick({R.id.imageView_back, R.id.textView_more,R.id.img_del_1,R.id.img_del_2})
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
        }

    }
    /*
	 * 清除输入框的内容
	 */

    private void clearEditView() {
        edit_name_info.setText("");
        edit_phone_info.setText("");
    }
    /*
	 * 更新赞助商信息  传入id,更新对应内容
	 */

    private void editSponsorInfoHttp(String paramName, String param) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        // The request carries the sponsor id plus one field named by paramName, so each save
        // changes a single property.
        params.put("id",sponsors.getId());
        params.put(paramName, param);

        // TaskType.UPDATE_SPONORINFO is what onResponseSuccess matches to start the refetch.
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_SPONORINFO,
                UrlConst.UPDATE_SPONORINFO, params, this);
    }

    /**
     * 通过id更新user
     */
    private void getSponsorInfo() {
        // The refetch starts no loading indicator; the one from the update was already dismissed
        // when the update reply reached onResponseSuccess.
        AjaxParams params = new AjaxParams();
        params.put("user.id", userInfo.getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_SPONORINFO,
                UrlConst.GET_SPONORINFO, params, this);
    }
    @Override
    public void onResponseSuccess(Result result) {
        // Dismissed first, so a null result or an unmatched task type still hides the indicator.
        dismissLoading();
        if (result == null) {
            return;
        }

        switch (result.getTaskType()) {
            case TaskType.UPDATE_SPONORINFO:
                // A failed update shows no message and leaves the screen open with the entered
                // text.
                if(result.isSuccess()){
                    getSponsorInfo();
                }
                break;
            case TaskType.GET_SPONORINFO:
                // The refetched data replaces the cached copy, so screens that read LApplication
                // later see the saved value. A failed refetch keeps the cached copy; the save
                // itself went through, so the screen closes anyway.
                UserData usersData = JsonUtil.getObj(result.getData(), UserData.class);
                if (result.isSuccess() && usersData != null) {
                    LApplication.deleteUserData();
                    LApplication.setUserData(usersData);
                }
                finish();
                break;
        }
    }
}
