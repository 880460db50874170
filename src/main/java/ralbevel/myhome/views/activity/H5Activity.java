/*
 * Shows a web page in a WebView under a title bar, taking the URL and title from intent extras.
 * The back arrow and the system back key both go through goBack, which opens MainActivity first
 * when the launch extra mark equals "Splash" and then finishes this screen.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;

/**
 * H5页面：显示url_h5，标题为title_h5。从启动页广告进入（mark为"Splash"）时，离开后进入首页
 */
public class H5Activity extends BaseActivity {

    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.webView_h5)
    private WebView webView_h5;
    private String mark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        mark = getIntent().getStringExtra("mark");
        textView_title.setText(getIntent().getStringExtra("title_h5"));
        webView_h5.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView_h5.setWebViewClient(new WebViewClient());
        webView_h5.loadUrl(getIntent().getStringExtra("url_h5"));
    }

    @OnClick({R.id.imageView_back})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                goBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through goBack instead of super, so it closes the page rather than stepping
        // back through WebView history.
        goBack();
    }

    private void goBack() {
        // Comparing on the literal means a missing mark extra, which is null, simply finishes
        // without opening MainActivity.
        if ("Splash".equals(mark)) {
            startActivity(new Intent(mActivity, MainActivity.class));
        }
        finish();
    }
}
