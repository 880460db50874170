/*
 * Edits one field of the general user profile, chosen by the general_infocode string extra: 0 for
 * nickName, 1 for nation, 2 for profession and 3 for mobile. At creation the index picks the
 * visible row and the prefilled value. On done, caseEditUser validates that row's input and posts
 * it as a single parameter with the user id. A successful save triggers a fetch of the user, whose
 * data replaces LApplication's user data before the screen closes.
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
 * 修改个人信息
 */
public class EditGeneralUserInfoActivity extends BaseActivity implements ResponseListenerXutils {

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
    private Bundle bundle;
    /**
     * Set once in initView from the extra. Indices outside 0 to 3 show no row, and the done button
     * then has no effect.
     */
    private int index;
    private String nameInput;
    private String phoneInput;
    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_general_userinfo);
        bundle = getIntent().getExtras();
        // LApplication must hold user data at creation. The user id for both requests comes from
        // this object.
        userInfo = LApplication.getUserData().getUserInfo();
        initView();

    }

    private void initView() {
        textView_more.setText("完成");
        // parseInt throws NumberFormatException for a missing or non-numeric extra.
        index = Integer.parseInt(bundle.getString("general_infocode"));
        initArtistView(index);
        switch (index) {
            case 0://姓名
                textView_title.setText("姓名");
                edit_name_info.setHint("真实姓名");
                // The name field prefills nickName, matching the nickName key sent in
                // caseEditUser.
                edit_name_info.setText(userInfo.getNickName());
                break;
            case 1://民族
                // No title is set for this index, so the layout's default title stays.
                edit_name_info.setHint("民族");
                edit_name_info.setText(userInfo.getNation());
                break;
            case 2://职业
                textView_title.setText("职业");
                edit_name_info.setHint("职业");
                edit_name_info.setText(userInfo.getProfession());
                break;
            case 3://联系方式
                textView_title.setText("联系方式");
                edit_phone_info.setHint("联系方式");
                edit_phone_info.setText(userInfo.getMobile());
                break;
        }

    }

    /**
     * 根据不同情况 执行其中一项
     *
     * @param index
     */
    private void initArtistView(int index) {
        // Index 3 uses the phone row and 0 to 2 use the name row, matching which EditText
        // caseEditUser reads for each index.
        if (index == 3) {
            ly_phone.setVisibility(View.VISIBLE);
        } else if (index == 0 || index == 1 || index == 2) {
            ly_name.setVisibility(View.VISIBLE);
        }
    }

    //用户信息编辑
    private void caseEditUser() {
        // Both inputs are read, but each case checks only the one its row shows. Only an empty
        // string is rejected, and nothing is trimmed.
        nameInput = edit_name_info.getText().toString();
        phoneInput = edit_phone_info.getText().toString();
        switch (index) {
            case 0:// 昵称
                if (TextUtils.isEmpty(nameInput)) {
                    PrintUtils.ToastMakeText("真实姓名不能为空");
                } else {
                    editUserInfoHttp("nickName", nameInput);
                }
                break;

            case 1://民族
                if (TextUtils.isEmpty(nameInput)) {
                    PrintUtils.ToastMakeText("民族不能为空");
                } else {
                    editUserInfoHttp("nation", nameInput);
                }
                break;

            case 2://职业
                if (TextUtils.isEmpty(nameInput)) {
                    PrintUtils.ToastMakeText("职业不能为空");
                } else {
                    editUserInfoHttp("profession", nameInput);
                }
                break;

            case 3://联系方式
                if (TextUtils.isEmpty(phoneInput)) {
                    PrintUtils.ToastMakeText("联系方式不能为空");
                } else {
                    // The mobile is checked only for emptiness; no length or format check is made.
                    editUserInfoHttp("mobile", phoneInput);
                }
                break;
            default:
                break;
        }

    }

    @OnClick({R.id.imageView_back, R.id.textView_more, R.id.img_del_1, R.id.img_del_2})
    public void mainClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_more:
                caseEditUser();
                break;
            case R.id.img_del_1:// 清空EdittextView的内容
                clearEditView();
                break;
            // Both delete buttons clear both inputs.
            case R.id.img_del_2:
                clearEditView();
                break;
        }

    }

    private void clearEditView() {
        edit_name_info.setText("");
        edit_phone_info.setText("");
    }

    /**
     * 编辑用户信息
     *
     * @param paramName
     * @param param
     */
    private void editUserInfoHttp(String paramName, String param) {
        // Posts the user id plus one field under the ADD_USER task. The response handler tells
        // this apart from GET_USER by task type.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", userInfo.getId());
        params.put(paramName, param);
        AFinalHttpUtil.getHttp().post(TaskType.ADD_USER, UrlConst.ADD_USER, params, this);
    }

    /**
     * 获取个人信息
     */
    private void getUserInfoHttp() {
        // Fetches the updated user by id. Its response is what closes the screen.
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("id", userInfo.getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_USER, UrlConst.GET_USER, params, this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.ADD_USER://编辑接口
                    // A failed save shows nothing and keeps the screen open.
                    if (result.isSuccess()) {
                        getUserInfoHttp();
                    }
                    break;
                case TaskType.GET_USER://获取个人接口编辑
                    if (result.isSuccess()) {
                        LApplication.setUserData(JsonUtil.getObj(result.getData(), UserData.class));
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    // Closes whether or not the fetch succeeded. On failure the stored user data
                    // is left unchanged.
                    finish();
                    break;
            }
        }
    }

}
