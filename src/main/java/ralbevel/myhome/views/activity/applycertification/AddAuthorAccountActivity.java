/*
 * Collects three account strings and passes them on. On creation it reads the author_work_data and
 * author_photo extras from the launching intent. Tapping the more button starts
 * AddProductInfoActivity with those two values unchanged plus the text of the three account
 * fields, while back finishes.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;

/**
 * 添加达人认证：填写账号信息
 *
 */
public class AddAuthorAccountActivity extends BaseActivity {

    /**
     * Fields marked with ViewInject are tied to layout views by xUtils and are read in initView
     * and mainClick.
     */
    @ViewInject(R.id.textView_title)//标题
    private TextView textView_title;

    @ViewInject(R.id.edit_alipay)//支付宝账号
    private EditText edit_alipay;

    @ViewInject(R.id.edit_bank)//银行账号
    private EditText edit_bank;

    @ViewInject(R.id.edit_weixin)//微信账号
    private EditText edit_weixin;

    //接收上步传递数据
    private String UserinfoAndProductInfoStr;
    /**
     * Like the work data string, this is only passed through, never read here.
     */
    private String imgUrlStr;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_author_account);
        initView();
    }

    private void initView() {
        textView_title.setText("填写信息");
        //接收上步传递数据
        UserinfoAndProductInfoStr=getIntent().getStringExtra("author_work_data");
        // getStringExtra gives null when an extra is absent, and that null is forwarded as is.
        imgUrlStr=getIntent().getStringExtra("author_photo");
    }

    @OnClick({R.id.imageView_back,R.id.textView_more})
    public void mainClick(View v){
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // No field is checked; empty inputs go forward as empty strings.
            case R.id.textView_more:
                Intent intent =new Intent();
                intent.setClass(mActivity,AddProductInfoActivity.class);
                intent.putExtra("author_work_data",UserinfoAndProductInfoStr);
                intent.putExtra("author_photo",imgUrlStr);
                intent.putExtra("alipay_account",edit_alipay.getText().toString());
                intent.putExtra("weixin_account",edit_weixin.getText().toString());
                intent.putExtra("bank_account",edit_bank.getText().toString());
                // This activity is not finished, so coming back from the next screen shows the
                // entered values again.
                startActivity(intent);
                break;
        }
    }
}
