/*
 * Edits the artist's favourite cartoon field. The current value comes from the artist in
 * LApplication's user data. Tapping the done view posts non-empty text as the cartoon parameter
 * with status "2". A successful update triggers a fetch of the artist info, whose result replaces
 * the shared user data, and then the screen closes.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * Describe:最喜欢的卡通形象
 */

public class EditArtistCartonActivity extends BaseActivity implements ResponseListenerXutils {
    @ViewInject(R.id.editText_content)
    private EditText editText_content;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    private UserData userData;
    private UserInfo userinfo;
    private Artist artist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_carton);
        // LApplication must already hold user data with an artist here, since the shown value, the
        // artist id and the user id all come from it.
        userData = LApplication.getUserData();
        userinfo = userData.getUserInfo();
        artist = userData.getArtist();
        textView_title.setText("最喜欢的卡通形象");
        // A null cartoon is shown as empty text.
        if (artist.getCartoon() != null) {
            editText_content.setText(artist.getCartoon());
        } else {
            editText_content.setText("");
        }

        editText_content.setHint("最喜欢的卡通形象");
    }

    /**
     * 编辑达人信息
     *
     * @param paramsKey
     * @param paramsStr
     * @param status
     */
    private void editArtistInfoHttp(String paramsKey, String paramsStr, String status) {
        // Sends the artist id, one field/value pair and the status in a single post. The loading
        // view shown here is hidden in onResponseSuccess.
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

    @OnClick({R.id.imageView_back, R.id.textView_more, R.id.btn_phone_clear})
    public void mainClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_more:
                String cartoonInput = editText_content.getText().toString();
                // Only an empty string is rejected. The text is not trimmed, so whitespace-only
                // input is sent as is.
                if (TextUtils.isEmpty(cartoonInput)) {
                    PrintUtils.ToastMakeText("目前的状态不能为空");
                } else {
                    editArtistInfoHttp("cartoon", cartoonInput, "2");
                }
                break;
            case R.id.btn_phone_clear:
                editText_content.setText("");
                break;
        }
    }

    @Override
    public void onResponseSuccess(Result result) {
        // Loading is dismissed first on every callback, including a null result.
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.GET_ARTIST_INFO://获取个人接口编辑
                    if (result.isSuccess()) {
                        LApplication.setUserData(JsonUtil.getObj(result.getData(), UserData.class));
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    // The screen closes after the refresh whether it succeeded or not. On failure
                    // the old user data stays in LApplication.
                    finish();
                    break;
                case TaskType.UPDATE_ARTISTINFONEW://编辑达人接口编辑
                    // A failed update shows nothing and keeps the screen open.
                    if (result.isSuccess()) {
                        getUserInfoHttp();
                    }
                    break;
            }
        }
    }
}
