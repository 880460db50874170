/*
 * Lets the user edit one profile field, chosen by the string extra "general_infocode": codes 0 to
 * 2 edit through the name box and code 3 through the phone box. Submitting reads the matching box,
 * rejects empty input with a toast, and posts the user's id plus one named field. On success the
 * activity fetches the user again, replaces the application-wide cached user and closes. Both
 * requests report back to this activity's onResponseSuccess, which tells them apart by task type.
 */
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

public class EditGeneralUserInfoActivity extends BaseActivity implements ResponseListenerXutils {
    @ViewInject(R.id.edit_name_info)
    private EditText edit_name_info;//姓名
    @ViewInject(R.id.edit_phone_info)
    private EditText edit_phone_info;//电话
    @ViewInject(R.id.ly_name)
    private LinearLayout ly_name;
    @ViewInject(R.id.ly_phone)
    private LinearLayout ly_phone;
    /**
     * Read once in onCreate from the application cache; its id keys both requests.
     */
    private UserInfo userInfo;
    private Bundle bundle;
    /**
     * Refreshed from both boxes on every submit, though each code uses only one of them.
     */
    private String nameInput, phoneInput;
    /**
     * Set in initView and read again in caseEditUser, so the hint, the prefilled value, the
     * visible layout and the posted parameter name all follow the same code.
     */
    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_general_userinfo);
        // initView reads "general_infocode" from these extras, so the launching intent must carry
        // them.
        bundle = getIntent().getExtras();
        userInfo = LApplication.getUserData().getUserInfo();
        initView();
    }

    private void initView() {
        /**  index=00: 编辑姓名 */
        /**  index=01: 编辑名族 */
        /**  index=02: 编辑职业 */
        /**  index=03: 编辑手机号码 */
        index = Integer.parseInt(bundle.getString("general_infocode"));
        // Runs before the switch so that only the layout for this code is made visible before its
        // box is filled.
        initArtistView(index);
        switch (index) {
            case 0:
                edit_name_info.setHint("真实姓名");
                edit_name_info.setText(userInfo.getNickName());
                break;
            case 1:
                edit_name_info.setHint("名族");
                edit_name_info.setText(userInfo.getNation());
                break;
            case 2:
                edit_name_info.setHint("职业");
                edit_name_info.setText(userInfo.getProfession());
                break;
            case 3:
                edit_phone_info.setHint("联系方式");
                edit_phone_info.setText(userInfo.getMobile());
                break;
            default:
                break;
        }
    }

    /**
     * Code 3 shows the phone layout and codes 0 to 2 the name layout; any other value leaves both
     * layouts unchanged, and the switch in initView fills nothing either.
     */
    private void initArtistView(int index) {
        if (index == 3) {
            ly_phone.setVisibility(View.VISIBLE);
        } else if (index == 0 || index == 1 || index == 2) {
            ly_name.setVisibility(View.VISIBLE);
        }
    }

    private void caseEditUser() {
        nameInput = edit_name_info.getText().toString();
        phoneInput = edit_phone_info.getText().toString();
        // An index outside 0 to 3 matches no case, so submitting does nothing.
        switch (index) {
            case 0:
                // TextUtils.isEmpty is true only for null or length 0, so a value of a single
                // space passes and is posted.
                if (TextUtils.isEmpty(nameInput)) {
                    PrintUtils.ToastMakeText("真实姓名不能为空");
                } else {
                    // For example, code 2 with the text "teacher" posts the user's id and
                    // profession=teacher.
                    editUserInfoHttp("nickName", nameInput);
                }
                break;
            case 1:
                if (TextUtils.isEmpty(nameInput)) {
                    PrintUtils.ToastMakeText("名族不能为空");
                } else {
                    editUserInfoHttp("nation", nameInput);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(nameInput)) {
                    PrintUtils.ToastMakeText("职业不能为空");
                } else {
                    editUserInfoHttp("profession", nameInput);
                }
                break;
            case 3:
                if (TextUtils.isEmpty(phoneInput)) {
                    PrintUtils.ToastMakeText("联系方式不能为空");
                } else {
                    editUserInfoHttp("mobile", phoneInput);
                }
                break;
        }
    }

    @OnClick({R.id.imageView_back, R.id.textView_more, R.id.img_del_1, R.id.img_del_2})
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

    /**
     * Clears both boxes whichever one is visible; both delete icons in mainClick call this.
     */
    private void clearEditView() {
        edit_name_info.setText("");
        edit_phone_info.setText("");
    }

    /**
     * 修改用户资料
     */
    private void editUserInfoHttp(String paramName, String param) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        // Only the id and the one edited field are sent, so the other profile fields are not part
        // of the request.
        params.put("id", userInfo.getId());
        params.put(paramName, param);
        // TaskType.ADD_USER routes the response to its case in onResponseSuccess.
        AFinalHttpUtil.getHttp().post(TaskType.ADD_USER, UrlConst.ADD_USER, params, this);
    }

    /**
     * 获取uesr对象
     */
    private void getUserInfoHttp() {
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("id", userInfo.getId());
        // TaskType.GET_USER routes the response to its case in onResponseSuccess.
        AFinalHttpUtil.getHttp().post(TaskType.GET_USER, UrlConst.GET_USER, params, this);
    }


    @Override
    public void onResponseSuccess(Result result) {
        // Hides the loader before the switch, because ADD_USER chains a second request that shows
        // it again.
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.ADD_USER:
                    // A failed edit shows nothing further; the loader is already hidden and the
                    // screen stays open for another try.
                    if (result.isSuccess()) {
                        getUserInfoHttp();//获取user
                    }
                    break;
                // On success replaces the application-wide cached user: the old data is deleted
                // before the new is set. A failed answer leaves the cache as it was. The screen
                // closes either way.
                case TaskType.GET_USER:
                    if (result.isSuccess()) {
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
