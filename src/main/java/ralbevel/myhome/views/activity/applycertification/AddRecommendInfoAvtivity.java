/*
 * Collects the referrer school and mobile and the teacher name and mobile, writes them into the
 * UserinfoAndProductInfo passed in as "author_work_data" JSON, and forwards the updated JSON to
 * AddProductInfoActivity. The incoming "author_photo" extra is passed on unchanged.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.bean.request.UserinfoAndProductInfo;
import ralbevel.myhome.utils.JsonUtil;

/**
 * 认证时 填写推荐方信息
 * 
 * @ClassName: AddRecommendInfoAvtivity
 * 
 */
public class AddRecommendInfoAvtivity extends BaseActivity
{
   @ViewInject(R.id.imageView_back)
   private ImageView imageView_back;
   @ViewInject(R.id.textView_title)
   private TextView  textView_title;
   @ViewInject(R.id.edit_referrerSchool)
   private TextView  edit_referrerSchool;
   @ViewInject(R.id.edit_referrerMobile)
   private TextView  edit_referrerMobile;
   @ViewInject(R.id.edit_teacher)
   private TextView  edit_teacher;
   @ViewInject(R.id.edit_teacherMobile)
   private TextView  edit_teacherMobile;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_add_recommendinfo);
      initView();
   }

   private void initView()
   {
      this.textView_title.setText("填写推荐方信息");
   }

   @OnClick({
         R.id.imageView_back, R.id.textView_more
   })
   public void mainClick(View v)
   {
      switch (v.getId())
      {
         case R.id.imageView_back:
            finish();
            break;
         case R.id.textView_more:
            // Parsed again from the original extra on each click, so a repeat submit starts from
            // the incoming data and not from an earlier edit; empty fields are stored as empty
            // strings.
            UserinfoAndProductInfo info = JsonUtil.getObj(this.getIntent().getStringExtra("author_work_data"), UserinfoAndProductInfo.class);
            info.setReferrerSchool(this.edit_referrerSchool.getText().toString());
            info.setReferrerMobile(this.edit_referrerMobile.getText().toString());
            info.setTeacher(this.edit_teacher.getText().toString());
            info.setTeacherMobile(this.edit_teacherMobile.getText().toString());
            Intent intent = new Intent();
            intent.setClass(this.mActivity, AddProductInfoActivity.class);
            intent.putExtra("author_work_data", JsonUtil.toString(info));
            // The photo path is not used on this screen; it is only handed on to the product step.
            intent.putExtra("author_photo", this.getIntent().getStringExtra("author_photo"));
            startActivity(intent);
            break;
      }
   }

}
