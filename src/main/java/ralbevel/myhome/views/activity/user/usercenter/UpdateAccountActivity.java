/*
 * Shows the payee's Alipay, WeChat and bank account values for either an artist or a helped child,
 * chosen by the "mark" extra, and opens the matching edit screen when one is tapped. onResume
 * reloads the user data from LApplication and reruns initView each time, so a value saved by an
 * edit screen appears once that screen closes. mainClick sends a field code as a string extra: 13,
 * 14 or 15 to EditArtistInfoActivity for artists, and 11, 12 or 13 to EditChildrenInfoActivity for
 * children.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.Artist;
import ralbevel.myhome.bean.user.HelpChildren;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;

public class UpdateAccountActivity extends BaseActivity {
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    // 支付宝帐号
    @ViewInject(R.id.tv_alipay_account)
    private TextView tv_alipay_account;
    // 微信帐号
    @ViewInject(R.id.tv_weixin_account)
    private TextView tv_weixin_account;
    // 银行卡账户
    @ViewInject(R.id.tv_bank_account)
    private TextView tv_bank_account;
    // userdata等信息
    private UserData userData;
    private UserInfo userinfo;
    private Artist artist;
    private HelpChildren helpChildren;
    /**
     * Read from the "mark" extra in initView; isArtist switches on it, and initView runs in
     * onResume before any tap can reach mainClick.
     */
    private String mark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View setup is deferred to onResume so it reruns each time the screen returns to the
        // front.
        setContentView(R.layout.activity_accountinfo);
    }

    private void initView() {
        mark = getIntent().getStringExtra("mark");
        textView_title.setText("收款账户");
        if (isArtist()) {
            tv_alipay_account.setText(artist.getAlipayAccount());
            tv_weixin_account.setText(artist.getWeChatAccount());
            tv_bank_account.setText(artist.getBankAccount());
        } else {
            tv_alipay_account.setText(helpChildren.getAlipayAccount());
            tv_weixin_account.setText(helpChildren.getWeChatAccount());
            tv_bank_account.setText(helpChildren.getBankAccount());
        }
        // A fresh back listener is set on every resume, replacing the previous one.
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.tv_alipay_account, R.id.tv_weixin_account, R.id.tv_bank_account})
    public void mainClick(View v) {
        if (isArtist()) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.tv_alipay_account:
                    intent.setClass(mActivity, EditArtistInfoActivity.class);
                    intent.putExtra("author_infocode", "13");
                    startActivity(intent);
                    break;
                case R.id.tv_weixin_account:
                    intent.setClass(mActivity, EditArtistInfoActivity.class);
                    intent.putExtra("author_infocode", "14");
                    startActivity(intent);
                    break;
                case R.id.tv_bank_account:
                    intent.setClass(mActivity, EditArtistInfoActivity.class);
                    intent.putExtra("author_infocode", "15");
                    startActivity(intent);
                    break;
            }
        } else {
            // A child's accounts open for editing only while the status is "1" or "4"; any other
            // status, including null, makes the taps do nothing.
            if ("1".equals(helpChildren.getStatus()) || "4".equals(helpChildren.getStatus())) {
                Intent intent = new Intent();
                switch (v.getId()) {
                    case R.id.tv_alipay_account:
                        intent.setClass(mActivity, EditChildrenInfoActivity.class);
                        // These codes must match the account cases 11 to 13 in
                        // EditChildrenInfoActivity, which pick the field name posted to the
                        // server.
                        intent.putExtra("author_infocode", "11");
                        startActivity(intent);
                        break;
                    case R.id.tv_weixin_account:
                        intent.setClass(mActivity, EditChildrenInfoActivity.class);
                        intent.putExtra("author_infocode", "12");
                        startActivity(intent);
                        break;
                    case R.id.tv_bank_account:
                        intent.setClass(mActivity, EditChildrenInfoActivity.class);
                        intent.putExtra("author_infocode", "13");
                        startActivity(intent);
                        break;
                }
            }
        }
    }

    /**
     * Only "lucky" yields false; "artist" and any other value yield true. A null mark throws
     * NullPointerException, because switching on a null String does.
     */
    private boolean isArtist() {
        boolean result = true;
        switch (mark) {
            case "artist":
                result = true;
                break;
            case "lucky":
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume because the edit screens replace LApplication's user data after a
        // save, leaving the previously held objects with the old values.
        userData = LApplication.getUserData();
        userinfo = userData.getUserInfo();
        artist = userData.getArtist();
        helpChildren = userData.getHelpChildren();
        initView();
    }
}
