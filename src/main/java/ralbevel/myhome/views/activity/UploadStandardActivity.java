/*
 * Shows a static upload-standard page whose OK button closes it with RESULT_OK for the caller.
 */
package ralbevel.myhome.views.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;

public class UploadStandardActivity extends BaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_standard);
    }

    @OnClick(R.id.textView_ok)
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.textView_ok:
                // The calling activity receives RESULT_OK as its acknowledgement.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
