/*
 * Edits one field of the artist profile, chosen by the author_infocode string extra parsed to an
 * int index. initArtistView shows one of three input rows for that index, and initView fills in
 * the title, hint and current value. On done, caseEditUser validates the input for the index and
 * posts it through editArtistInfoHttp. A successful update is followed by fetching the artist
 * info, which replaces LApplication's user data before the screen closes. A new field therefore
 * needs matching cases in initArtistView, initView and caseEditUser.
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

import net.tsz.afinal.http.AjaxParams;

/**
 * Describe:达人信息
 */

public class EditArtistInfoActivity extends BaseActivity implements ResponseListenerXutils {
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.edit_name_info)
    private EditText edit_name_info;
    @ViewInject(R.id.edit_idcode_info)
    private EditText edit_idcode_info;
    @ViewInject(R.id.edit_phone_info)
    private EditText edit_phone_info;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.ly_idcode)
    private LinearLayout ly_idcode;
    @ViewInject(R.id.ly_name)
    private LinearLayout ly_name;
    @ViewInject(R.id.ly_phone)
    private LinearLayout ly_phone;
    private Bundle bundle;
    /**
     * Field selector set once in initView. Values with no case in caseEditUser make the done
     * button do nothing.
     */
    private int index;
    /**
     * Snapshots of the three inputs, read each time done is tapped. Only the one for the current
     * index is sent.
     */
    private String nameInput;
    private String idCodeInput;
    private String phoneInput;
    private UserData userData;
    private Artist artist;
    private UserInfo userinfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edituserinfo);
        bundle = getIntent().getExtras();
        userData = LApplication.getUserData();
        userinfo = userData.getUserInfo();
        artist = userData.getArtist();
        initDate();
    }

    private void initDate() {
        textView_more.setText("完成");
        initView();
    }

    private void initView() {
        // The extra must hold a decimal integer string. parseInt throws NumberFormatException for
        // a null or non-numeric value.
        index = Integer.parseInt(bundle.getString("author_infocode"));
        //标题和内容
        initArtistView(index);
        // Only indices 0, 2, 4, 13, 14, 15 and 16 set a title and value. Any other index keeps the
        // layout defaults.
        switch (index) {
            case 0://真实姓名
                textView_title.setText("真实姓名");
                edit_name_info.setHint("真实姓名");
                edit_name_info.setText(artist.getName());
                break;
            case 2://学校
                textView_title.setText("学校");
                edit_name_info.setHint("学校");
                edit_name_info.setText(artist.getSchool());
                break;
            case 4://家长联系方式
                textView_title.setText("家长联系方式");
                edit_phone_info.setHint("家长联系方式");
                edit_phone_info.setText(artist.getParentMobile());
                break;
            case 13://支付宝账号
                textView_title.setText("支付宝帐号");
                edit_name_info.setHint("支付宝帐号");
                edit_name_info.setText(artist.getAlipayAccount());
                break;
            case 14://微信账号
                textView_title.setText("微信帐号");
                edit_name_info.setHint("微信帐号");
                edit_name_info.setText(artist.getWeChatAccount());
                break;
            case 15://银行卡账号
                textView_title.setText("银行卡帐号");
                edit_name_info.setHint("银行卡帐号");
                edit_name_info.setText(artist.getBankAccount());
                break;
            case 16://培训机构
                textView_title.setText("培训机构");
                edit_name_info.setHint("培训机构");
                edit_name_info.setText(artist.getTrainingInstitution());
                break;

        }
    }

    /**
     * 根据不同情况 执行其中一项
     *
     * @param index
     */
    private void initArtistView(int index) {
        // Index 3 shows the id-code row, 4, 6, 8 and 10 show the phone row, and every other index,
        // including 13 to 16, shows the name row. The EditText used in initView and caseEditUser
        // must match this; for example, index 4 uses edit_phone_info.
        if (index == 3) {
            ly_idcode.setVisibility(View.VISIBLE);
        } else if (index == 4 || index == 6 || index == 8 || index == 10) {
            ly_phone.setVisibility(View.VISIBLE);
        } else {
            ly_name.setVisibility(View.VISIBLE);
        }
    }

    //达人信息编辑
    private void caseEditUser() {
        // All three inputs are read whatever the index. Hidden rows still hold whatever text they
        // have.
        nameInput = edit_name_info.getText().toString();
        idCodeInput = edit_idcode_info.getText().toString();
        phoneInput = edit_phone_info.getText().toString();
        switch (index) {
            case 0:
                if (TextUtils.isEmpty(nameInput)) {// 真实姓名
                    PrintUtils.ToastMakeText("真实姓名不能为空");
                } else {
                    editArtistInfoHttp("name", nameInput, "2");
                }
                break;

            case 2://学校
                // Empty input is rejected only when the artist also has no training institution.
                // Otherwise the value is sent even if empty.
                if (TextUtils.isEmpty(nameInput) && TextUtils.isEmpty(artist.getTrainingInstitution())) {
                    PrintUtils.ToastMakeText("学校不能为空");
                } else {
                    editArtistInfoHttp("school", nameInput, "2");
                }
                break;
            case 4://家长联系方式
                if (TextUtils.isEmpty(phoneInput)) {
                    PrintUtils.ToastMakeText("不能为空");
                } else {
                    // Only the length is checked: 11 characters pass and 10 are refused. The
                    // characters themselves are not validated.
                    if (phoneInput.length() != 11) {
                        PrintUtils.ToastMakeText("联系方式格式不正确");
                    } else {
                        editArtistInfoHttp("parentMobile", phoneInput, "2");
                    }
                }
                break;
            case 13://支付宝账号
                // Payment account fields skip validation and resend the artist's current status,
                // while the other fields send status "2".
                editArtistInfoHttp("alipayAccount", nameInput, artist.getStatus());
                break;
            case 14://微信账号
                editArtistInfoHttp("weChatAccount", nameInput, artist.getStatus());
                break;
            case 15://银行卡账号
                editArtistInfoHttp("bankAccount", nameInput, artist.getStatus());
                break;
            case 16://培训机构
                // Same rule as school: empty input passes when the artist already has a school.
                if (TextUtils.isEmpty(nameInput) && TextUtils.isEmpty(artist.getSchool())) {
                    PrintUtils.ToastMakeText("培训机构不能为空");
                } else {
                    editArtistInfoHttp("trainingInstitution", nameInput, "2");
                }
                break;
        }

    }

    @OnClick({R.id.imageView_back, R.id.textView_more, R.id.img_del_1, R.id.img_del_2, R.id.img_del_3})
    public void mainClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_more:
                caseEditUser();
                break;
            // All three delete buttons clear every input, not only their own row.
            case R.id.img_del_1:// 清空EdittextView的内容
                clearEditView();
                break;
            case R.id.img_del_2:
                clearEditView();
                break;
            case R.id.img_del_3:
                clearEditView();
                break;
        }

    }

    private void clearEditView() {
        edit_name_info.setText("");
        edit_idcode_info.setText("");
        edit_phone_info.setText("");
    }

    /**
     * 编辑达人信息
     *
     * @param paramsKey
     * @param paramsStr
     * @param status
     */
    private void editArtistInfoHttp(String paramsKey, String paramsStr, String status) {
        // Posts the artist id, the chosen field and a status. The loading view is dismissed in
        // onResponseSuccess.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", artist.getId());
        params.put(paramsKey, paramsStr);
        params.put("status", status);
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_ARTISTINFONEW, UrlConst.UPDATE_ARTISTINFONEW, params, this);
    }

    /**
     * 获取个人信息
     */
    private void getUserInfoHttp() {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        // The refresh is keyed by the user's id under user.id, not by the artist id used for the
        // update.
        params.put("user.id", userinfo.getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_INFO, UrlConst.GET_ARTIST_INFO, params, this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        // Dismissed before the null check, so the loading view closes on every callback.
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.GET_ARTIST_INFO://获取个人接口编辑
                    if (result.isSuccess()) {
                        LApplication.setUserData(JsonUtil.getObj(result.getData(), UserData.class));
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    // Finishes after the refresh whatever the outcome. On failure the previous
                    // user data remains in LApplication.
                    finish();
                    break;
                case TaskType.UPDATE_ARTISTINFONEW://编辑达人接口编辑
                    // Only a successful update starts the refresh. A failed one leaves the screen
                    // open with no message.
                    if (result.isSuccess()) {
                        getUserInfoHttp();
                    }
                    break;
            }
        }
    }
}
