/*
 * Final screen for a saved work: it reads the work id and a "mark" flag from the intent, requires
 * the agreement checkbox before either action, and either sends the work for review or leaves
 * without sending it. The agreement link opens NOTICE_URL in H5Activity. The mark value "uploud"
 * makes both actions simply finish, while any other value opens MainActivity; the review reply is
 * handled in onResponseSuccess.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.H5Activity;
import ralbevel.myhome.views.activity.MainActivity;

import net.tsz.afinal.http.AjaxParams;

/**
 * 提交审核
 */
public class AddSubmitInputInfoActivity extends BaseActivity implements ResponseListenerXutils {
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.cb_check)
    private CheckBox cb_check;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    private String worksId;
    private String markStr;
    private UserData userData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_submit_inputinfo);
        userData = LApplication.getUserData();
        initView();
    }

    private void initView() {
        cb_check.setChecked(true);
        textView_title.setText("提交审核");
        // The back arrow is hidden, so leaving goes through the two action buttons or the system
        // back key.
        imageView_back.setVisibility(View.GONE);
        // Both extras are read once here; worksId is the only work identifier sent.
        worksId = getIntent().getStringExtra("work_id");
        markStr = getIntent().getStringExtra("mark");
    }

    @OnClick({R.id.imageView_back, R.id.tv_subcheck, R.id.tv_xieyi, R.id.tv_look})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.tv_xieyi:
                Intent intent_xieyi = new Intent(mActivity, H5Activity.class);
                intent_xieyi.putExtra("url_h5", UrlConst.NOTICE_URL);
                intent_xieyi.putExtra("title_h5", "参赛协议");
                startActivity(intent_xieyi);
                break;
            case R.id.tv_look:
                // tv_look and tv_subcheck both refuse to proceed while the checkbox is unchecked;
                // it starts checked.
                if (!cb_check.isChecked()) {
                    PrintUtils.ToastMakeText("请阅读并同意参赛须知！");
                    break;
                }
                // Without "uploud" this path opens MainActivity at tab index 3 and leaves this
                // screen on the stack.
                if ("uploud".equals(markStr)) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, MainActivity.class);
                    intent.putExtra("main_index", 3);
                    startActivity(intent);
                }
                break;
            case R.id.tv_subcheck:
                if (!cb_check.isChecked()) {
                    PrintUtils.ToastMakeText("请阅读并同意参赛须知！");
                    break;
                }
                addProjectChekHttp();
                break;
        }
    }

    private void addProjectChekHttp() {
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("ids", worksId);
        // The status "2" with the work id sends that work for review (ADD_CHEK_PRODUCT).
        params.put("userId", userData.getUserInfo().getId());
        params.put("status", "2");
        AFinalHttpUtil.getHttp().post(TaskType.ADD_CHEK_PRODUCT, UrlConst.ADD_CHEK_PRODUCT, params, this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        // Loading ends before the result is inspected, so it ends for null or unknown replies too.
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.ADD_CHEK_PRODUCT:
                    if (result.isSuccess()) {
                        PrintUtils.ToastMakeText("已提交审核");
                        if ("uploud".equals(markStr)) {
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, MainActivity.class);
                            // Tab index 0 is chosen when LApplication.isUserData() is true,
                            // otherwise tab index 3.
                            if (LApplication.isUserData()) {
                                intent.putExtra("main_index", 0);
                            } else {
                                intent.putExtra("main_index", 3);
                            }
                            startActivity(intent);
                            // After review is accepted the screen finishes, so back does not
                            // return to it.
                            finish();
                        }
                    } else {
                        // A failed review request keeps the user here to retry.
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
            }
        }
    }
}
