/*
 * Fills a header layout with a picture, an avatar and several text fields. updateData overwrites
 * only fields whose new value is non-empty, so earlier values remain when a later call passes null
 * or an empty string. Each call also sets the two click listeners again, so they use the userId
 * and orginpath of the latest call.
 */
package ralbevel.myhome.views.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbevel.myhome.R;
import ralbevel.myhome.base.ActivityManager;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;
import ralbevel.myhome.views.activity.user.ImageZoomActivity;

public class ProductionHeadView extends RelativeLayout {
    private SimpleDraweeView iv_pic;
    private SimpleDraweeView head_pic;
    private TextView tv_title;
    private TextView tv_school;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_pro_type;
    private TextView tv_city;
    private TextView tv_info;
    private Context mContext;

    /**
     * Only a Context constructor exists, so this view is built in code rather than inflated from
     * XML, which needs the AttributeSet form.
     */
    public ProductionHeadView(Context context) {
        super(context);
        mContext = context;
        inflate(context, R.layout.product_stick_header, this);

        iv_pic = (SimpleDraweeView) findViewById(R.id.iv_pic);
        head_pic = (SimpleDraweeView) findViewById(R.id.head_pic);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_pro_type = (TextView) findViewById(R.id.tv_pro_type);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_info = (TextView) findViewById(R.id.tv_info);
    }

    /**
     * 刷新布局
     */
    public void updateData(String workName, String name, String sex, String age, String path, float aspectRatio, String userPath, String school, String workInfo,
                           String tagname, String userId, String orginpath) {
        if (!TextUtils.isEmpty(workName))
            tv_title.setText(workName);

        if (!TextUtils.isEmpty(name))
            tv_name.setText(name);

        if (!TextUtils.isEmpty(sex))
            tv_sex.setText(sex);

        if (!TextUtils.isEmpty(age)) {
            // The age is shown with the 岁 suffix appended, so "20" displays as "20岁".
            tv_age.setText(age + "岁");
        }

        if (!TextUtils.isEmpty(path))
            iv_pic.setImageURI(Uri.parse(path));

        // The aspect ratio is applied on every call, even when path is empty, so the picture area
        // always follows the latest width-to-height ratio.
        iv_pic.setAspectRatio(aspectRatio);
        if (!TextUtils.isEmpty(userPath))
            head_pic.setImageURI(Uri.parse(userPath));

        if (!TextUtils.isEmpty(school)) {
            tv_school.setText(school);
        }

        if (!TextUtils.isEmpty(workInfo)) {
            tv_info.setText(workInfo);
        }

        if (!TextUtils.isEmpty(tagname)) {
            // Only the text before the first '(' is shown; for example, "Oil (canvas)" becomes
            // "Oil ", including the trailing space.
            if (tagname.contains("(")) {
                tv_pro_type.setText(tagname.substring(0, tagname.indexOf("(")));
            } else {
                tv_pro_type.setText(tagname);
            }

        }

        head_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the app's ActivityManager to finish any OtherCenterActivity before a new
                // one is started for this user.
                ActivityManager.getManager().finishActivity(OtherCenterActivity.class);
                Intent intent = new Intent(mContext,
                        OtherCenterActivity.class);
                intent.putExtra("user_type", "2");
                // String.valueOf returns a non-null String argument unchanged and turns null into
                // the text "null".
                intent.putExtra("user_id", String.valueOf(userId));
                mContext.startActivity(intent);
            }
        });

        iv_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_img = new Intent();
                intent_img.setClass(mContext, ImageZoomActivity.class);
                // Passes orginpath rather than the displayed path, so the zoom screen can show a
                // different image from the one in the header.
                intent_img.putExtra("img_url", orginpath);
                mContext.startActivity(intent_img);
            }
        });
    }
}
