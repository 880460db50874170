/*
 * Shows a one-time welcome screen in front of the finalist list. onCreate checks the
 * application-wide value IS_FIRST_GOTO_FINALIST: when it is the string "false", it forwards at
 * once to FinalistsActivity without setting a layout; otherwise it shows two local images. Tapping
 * the go-to button writes "false" and then forwards, so later visits skip the screen, while back
 * just closes it.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;

public class FinalistWelcomeActivity extends BaseActivity {

    @ViewInject(R.id.imageView_bg)
    private SimpleDraweeView imageView_bg;

    @ViewInject(R.id.imageView_achievement)
    private SimpleDraweeView imageView_achievement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("false".equals(LApplication.get("IS_FIRST_GOTO_FINALIST"))){
            jumpMain();
        } else {
            setContentView(R.layout.activity_finalist_welcome);
            imageView_bg.setImageURI(Uri.parse("res:///" + R.drawable.bg_finalist_welcome));
            imageView_achievement.setImageURI(Uri.parse("res:///" + R.drawable.ic_finalist_achievement));
        }
    }


    public void jumpMain() {
        Intent intent = new Intent(this, FinalistsActivity.class);
        startActivity(intent);
        // Finishing here keeps the welcome screen out of the back stack, so pressing back from the
        // list does not return to it.
        finish();
    }

    @OnClick({R.id.imageView_back, R.id.tv_goto_finalist})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.tv_goto_finalist:
                LApplication.put("IS_FIRST_GOTO_FINALIST","false");
                jumpMain();
                break;
            default:
                break;
        }
    }
}
