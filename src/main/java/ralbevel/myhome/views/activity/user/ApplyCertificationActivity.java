/*
 * Shows a two-page image carousel where the user picks which certification to apply for. Selecting
 * a page updates the description text, the button label and `index`. The apply button then opens
 * the form activity that matches `index`. On create, a top banner slides in, starts sliding out
 * after 3 s and is hidden at 3.5 s. Touches on the parent layout are forwarded to the pager, so
 * swipes beside the pages still scroll it.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.views.activity.applycertification.AddAuthorInfoActivity;
import ralbevel.myhome.views.activity.applycertification.AddTeacherInfoActivity;
import ralbevel.myhome.views.adapter.MyViewPagerAdapter;
import ralbevel.myhome.views.transanim.ScalePageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>类的功能描述：申请认证</P>
 */
public class ApplyCertificationActivity extends BaseActivity {

    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.view_pager)
    private ViewPager view_pager;
    @ViewInject(R.id.tv_4s_name)
    private TextView tv_4s_name;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.btn_applay)
    private TextView btn_applay;
    @ViewInject(R.id.parent_ly)
    private LinearLayout parent_ly;

    /**
     * Mirrors the pager's selected page. It starts at 0 to match the pager's first page and
     * changes only in updateShowView. mainClick reads it to choose the form.
     */
    private int index = 0;
    private List<View> viewList;
    /**
     * One drawable per page, in page order. Position 0 and 1 must stay in step with the cases in
     * updateShowView and mainClick.
     */
    private int[] picArray = {R.drawable.bg_apply_artist, R.drawable.bg_apply_teacher};

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_certification);
        // Must exist before initView fills it with the page views.
        viewList = new ArrayList<>();

        showTop();
        initView();
    }

    private void showTop(){
        // Runs the banner sequence only when the name view is not already on screen.
        if (!tv_4s_name.isShown()) {
            tv_4s_name.startAnimation(AnimationUtils.loadAnimation(mActivity,
                    R.anim.slide_top_in));
            tv_4s_name.setVisibility(View.VISIBLE);

            // The first post starts the slide-out at 3000 ms. The second post sets GONE at 3500
            // ms, so the slide-out gets 500 ms to play before the view disappears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_4s_name.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_top_out));
                }
            }, 3000);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_4s_name.setVisibility(View.GONE);
                }
            }, 3500);
        }
    }
    private void initView(){
        textView_title.setText("申请认证");

        View view;
        SimpleDraweeView imgView;
        // The bound of 2 matches picArray's length. A larger bound would read past the array and
        // throw.
        for (int i = 0; i < 2; i++) {
            view = mInflater.inflate(R.layout.item_hall_one, null);
            imgView = (SimpleDraweeView) view.findViewById(R.id.img);
            imgView.setImageURI(Uri.parse("res:///" + picArray[i]));
            viewList.add(view);
        }

        view_pager.setAdapter(new MyViewPagerAdapter(viewList));
        // A limit of 2 keeps both pages alive, so swiping never re-creates their image views.
        view_pager.setOffscreenPageLimit(2);
        view_pager.setPageMargin(10);
        // The true argument reverses the drawing order of pages while the transformer scales them.
        view_pager.setPageTransformer(true,new ScalePageTransformer());

        parent_ly.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hands every touch on the surrounding layout to the pager and returns whether the
                // pager consumed it.
                return view_pager.dispatchTouchEvent(event);
            }
        });

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This fires only when the page changes. The text for the initial page 0 is not
                // set here.
                updateShowView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.imageView_back,R.id.btn_applay})
    public void mainClick(View v){
        switch (v.getId()) {
            case R.id.imageView_back://返回
                this.finish();
                break;
            case R.id.btn_applay:
                Intent intent = new Intent();
                // An index of 0 opens the author form and 1 opens the teacher form. Any other
                // value returns without starting an activity.
                switch (index){
                    case 0://小画家
                        intent.setClass(mActivity,AddAuthorInfoActivity.class);
                        break;
                    case 1://老师
                        intent.setClass(mActivity,AddTeacherInfoActivity.class);
                        break;
                    default:
                        return ;
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps index, the description and the button label in step for the two pages. Other positions
     * change nothing.
     */
    private void updateShowView(int position){
        switch (position){
            case 0://小画家
                index = 0;
                tv_content.setText("参赛小朋友请点击此处，优秀作品有机会再鸟巢展览哦");
                btn_applay.setText("小画家");
                break;
            case 1://老师
                index = 1;
                tv_content.setText("老师请点击此处，让更多的小朋友和家长认识您");
                btn_applay.setText("老师");
                break;
            default:
                break;
        }
    }
}
