/*
 * Shows a helped child's story: current status, wish, its meaning, the dream fund as a whole
 * number, and up to three pictures. onCreate parses the user_data extra from a JSON string rather
 * than reading a Serializable, and initView fills the views from its HelpChildren part. The back
 * button is the only click that does anything.
 */
package ralbevel.myhome.views.activity.othercenter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.bean.user.HelpChildren;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.utils.JsonUtil;

/**
 * Function: 幸运儿梦想详情
 */
public class LuckyChildInfoActivty extends BaseActivity {

    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.text_nowinfo)
    private TextView text_nowinfo;
    @ViewInject(R.id.text_wish)
    private TextView text_wish;
    @ViewInject(R.id.text_needmoney)
    private TextView text_needmoney;
    @ViewInject(R.id.text_onthing)
    private TextView text_onthing;
    @ViewInject(R.id.img_del_1)
    private SimpleDraweeView img_del_1;
    @ViewInject(R.id.img_del_2)
    private SimpleDraweeView img_del_2;
    @ViewInject(R.id.img_del_3)
    private SimpleDraweeView img_del_3;

    private UserData userData;
    private HelpChildren children;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_luckychlid);
        // The extra has to hold UserData JSON with a help-children part, since initView reads it
        // without checks.
        userData = JsonUtil.getObj(getIntent().getStringExtra("user_data"), UserData.class);
        initView();
    }

    private void initView() {
        children = userData.getHelpChildren();
        // The title is fixed text, not taken from the intent.
        textView_title.setText("TA的故事");

        text_nowinfo.setText(children.getCurrentStatus());
        text_wish.setText(children.getWish());
        text_onthing.setText(children.getSignificative());
        // The int cast drops any fraction before the number becomes text through concatenation
        // with the empty string.
        text_needmoney.setText("" + (int) children.getDreamFund());


        // Each branch fills as many image views as the list has entries, in order, and shows each
        // only when its path is non-empty. A list of 0 or more than 3 pictures leaves all three
        // untouched. For example, two pictures whose second path is empty show only img_del_1.
        if (children.getWithPictureList().size() == 1) {
            if (!TextUtils.isEmpty(children.getWithPictureList().get(0).getPath())) {
                img_del_1.setImageURI(Uri.parse(children.getWithPictureList().get(0).getPath()));
                img_del_1.setVisibility(View.VISIBLE);
            }
        } else if (children.getWithPictureList().size() == 2) {
            if (!TextUtils.isEmpty(children.getWithPictureList().get(0).getPath())) {
                img_del_1.setImageURI(Uri.parse(children.getWithPictureList().get(0).getPath()));
                img_del_1.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(children.getWithPictureList().get(1).getPath())) {
                img_del_2.setImageURI(Uri.parse(children.getWithPictureList().get(1).getPath()));
                img_del_2.setVisibility(View.VISIBLE);
            }
        } else if (children.getWithPictureList().size() == 3) {
            if (!TextUtils.isEmpty(children.getWithPictureList().get(0).getPath())) {
                img_del_1.setImageURI(Uri.parse(children.getWithPictureList().get(0).getPath()));
                img_del_1.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(children.getWithPictureList().get(1).getPath())) {
                img_del_2.setImageURI(Uri.parse(children.getWithPictureList().get(1).getPath()));
                img_del_2.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(children.getWithPictureList().get(2).getPath())) {
                img_del_3.setImageURI(Uri.parse(children.getWithPictureList().get(2).getPath()));
                img_del_3.setVisibility(View.VISIBLE);
            }
        }

    }

    @OnClick({R.id.imageView_back, R.id.layout_lucky_story, R.id.layout_lucky_pics})
    public void mainclic(View v) {
        // The story and pictures layouts are bound here too but match no case, so tapping them
        // does nothing.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }
}
