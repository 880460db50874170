/*
 * Only calls the base onCreate; it sets no layout and reads no intent data.
 */
package ralbevel.myhome.views.activity.competition;

import android.os.Bundle;

import ralbevel.myhome.base.BaseActivity;

/**
 * 个人信息
 *
 */
public class UserDataActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
