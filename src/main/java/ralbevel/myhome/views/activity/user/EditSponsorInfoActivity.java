package ralbevel.myhome.views.activity.user;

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
 * Edits one sponsor field picked by the "general_infocode" extra: 0 is the company name, 1 the
 * mobile number. Saving posts UPDATE_SPONORINFO, and a successful save then sends GET_SPONORINFO
 * to reload the user data before the screen closes.
 */
public class EditSponsorInfoActivity  extends BaseActivity implements ResponseListenerXutils {

    @ViewInject(R.id.ly_name)
    private LinearLayout ly_name;
    @ViewInject(R.id.ly_phone)
    private LinearLayout ly_phone;

    @ViewInject(R.id.edit_name_info)
    private EditText edit_name_info;
    @ViewInject(R.id.edit_phone_info)
    private EditText edit_phone_info;

    private Bundle bundle;
    private int index;

    private String nameValue, phoneValue;
    private Sponsors sponsors;
    private UserInfo userInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_general_userinfo);
        // Integer.parseInt in initView throws if this extra is missing or not a number, and a
        // missing extras Bundle fails there as well.
        bundle=getIntent().getExtras();
        // These copies are read once and never refreshed here; a successful save and reload
        // replace the cache, and then the screen closes.
        sponsors= LApplication.getUserData().getSponsors();
        userInfo= LApplication.getUserData().getUserInfo();
        initView();
    }
    private void initView(){
        index=Integer.parseInt(bundle.getString("general_infocode"));
        initArtistView(index);
        switch (index){
            case 0:
                edit_name_info.setHint("公司名称");
                edit_name_info.setText(sponsors.getCompanyName());
                break;
            case 1:
                edit_phone_info.setHint("联系方式");
                edit_phone_info.setText(sponsors.getMobile());
                break;
        }
    }

    /**
     * 根据传过来的标示初始化界面
     * @param index
     */
    private void initArtistView(int index){
        // Only one row is made visible; an index other than 0 or 1 shows neither row and fills
        // neither field.
        if (index==1){
            ly_phone.setVisibility(View.VISIBLE);
            return;
        }
        if (index==0){
            ly_name.setVisibility(View.VISIBLE);
            return;
        }
    }


    private void caseEditUser(){
        // Both fields are read, but only the one matching index is checked and sent.
        // TextUtils.isEmpty lets whitespace-only text through.
        nameValue=edit_name_info.getText().toString();
        phoneValue=edit_phone_info.getText().toString();

        switch (index){
            case 0:
                if (TextUtils.isEmpty(nameValue)){
                    PrintUtils.ToastMakeText("公司名称不能为空");
                    break;
                }
                editSponsorInfoHttp("companyName", nameValue);
                break;
            case 1:
                if (TextUtils.isEmpty(phoneValue)){
                    PrintUtils.ToastMakeText("联系方式不能为空");
                    break;
                }
                editSponsorInfoHttp("mobile", phoneValue);
                break;
        }
    }

    @OnClick({R.id.imageView_back,R.id.textView_more,R.id.img_del_1,R.id.img_del_2})
    public void mainClick(View v){
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_more:
                caseEditUser();
                break;

            // Both clear buttons empty both fields, since only one row is shown at a time.
            case R.id.img_del_1:
                clearEditView();
                break;
            case R.id.img_del_2:
                clearEditView();
                break;

        }
    }
    private void clearEditView(){
        edit_name_info.setText("");
        edit_phone_info.setText("");
    }

    private void editSponsorInfoHttp(String paramName,String param){
        showLoading(false);
        AjaxParams params=new AjaxParams();
        // The sponsor record id plus exactly one changed field are posted. Its task type must
        // match the case in onResponseSuccess.
        params.put("id", sponsors.getId());
        params.put(paramName, param);
        // update sponsor info
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_SPONORINFO, UrlConst.UPDATE_SPONORINFO,params, this);
    }

    private void getSponsorInfo(){

        AjaxParams params=new AjaxParams();
        // The reload is keyed by the account id, not the sponsor record id sent with the update.
        params.put("user.id",userInfo.getId());
        // fetch sponsor info
        AFinalHttpUtil.getHttp().post(TaskType.GET_SPONORINFO, UrlConst.GET_SPONORINFO,params, this);
    }


    @Override
    public void onResponseSuccess(Result result) {
        // Loading is dismissed on every response, including a null result or a failed save.
        dismissLoading();
        if (result!=null) {
            switch (result.getTaskType()) {


                // On success the whole cached user data is swapped for the server copy; a failed
                // answer leaves the cache as it was. The screen closes either way.
                case TaskType.GET_SPONORINFO:
                    if (result.isSuccess()){
                        UserData usersData= JsonUtil.getObj(result.getData(), UserData.class);
                        LApplication.deleteUserData();
                        LApplication.setUserData(usersData);
                    }
                    finish();
                    break;

                case TaskType.UPDATE_SPONORINFO:
                    // A failed save only dismisses loading and leaves the screen open for another
                    // try.
                    if (result.isSuccess()){
                        getSponsorInfo();
                    }
                    break;
            }
        }
    }
}
