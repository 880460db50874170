/*
 * Builds the finalist ranking screen once the competition stage arrives from the server. onCreate
 * sends the GET_PARAMETER request and then runs initView, which creates fragmentsList and the tab
 * titles and clears the filter keys in LApplication; the response handler relies on both having
 * run. onResponseSuccess stores the returned stage in value, relabels the schedule button and
 * saves the stage under ServiceSchedule and levelInt. Only then does it build both pages and bind
 * the tab strip. The fields value, age and awade are shared between that handler,
 * updateAgeAndLevelAndAwade and the two buttons that open the filter dialog.
 */
package ralbevel.myhome.views.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.ParameterData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.DUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.adapter.myproductlist.SlidingTabStripAdapter;
import ralbevel.myhome.views.fragment.FinalistPainterFragment;
import ralbevel.myhome.views.fragment.FinalistProductionFragment;
import ralbevel.myhome.views.fragment.SampleSupportDialogFragment;
import ralbevel.myhome.views.widgets.PagerSlidingTabStrip;
import ralbevel.myhome.views.widgets.dialog.FinalistScheduleDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Shows the finalist list as two tabs, works and painters, built once the competition parameter
 * (TaskType.GET_PARAMETER) returns.
 */
public class FinalistsActivity extends BaseActivity implements ResponseListenerXutils {


    @ViewInject(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    /**
     * Stage level, which stays -1 until the response brings one; -1 falls through to the generic
     * schedule label.
     */
    private int value = -1;
    /**
     * Filter selections passed to the dialog and to the pages; each is 0 when nothing has been
     * chosen.
     */
    private int age = 0;
    private int awade = 0;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;

    private List<String> titles;

    /**
     * Built lazily by the getters below and then reused, so each slide of the button runs the same
     * instance.
     */
    private TranslateAnimation dismissTranslateAnimation, showTranslateAnimation;
    private FinalistScheduleDialog finalistScheduleDialog;
    public List<Fragment> fragmentsList = null;

    @ViewInject(R.id.tv_schedule)
    private TextView tv_schedule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalists);
        getParameter();
        initView();
    }

    private void initView() {
        fragmentsList = new ArrayList<>();
        textView_title.setText("入围榜");
        textView_more.setText("筛选");
        titles = new ArrayList<String>();
        titles.add("作品");
        titles.add("小画家");
        // Clearing these keys on entry, and again in onDestroy, keeps filter and stage choices
        // from a previous visit out of this one.
        LApplication.removeKey("levelInt");
        LApplication.removeKey("ageType");
        LApplication.removeKey("awadeType");
        LApplication.removeKey("ServiceSchedule");


    }

    private void getParameter() {
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("id", 1);
        AFinalHttpUtil.getHttp().post(TaskType.GET_PARAMETER, UrlConst.GET_PARAMETER, params, this);
    }

    @OnClick({R.id.imageView_back, R.id.textView_more, R.id.tv_schedule})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_more:
                // Only this button re-reads age and awade from the application store, defaulting
                // to 0; the schedule button reuses whatever the fields already hold.
                age = LApplication.getInt("ageType", 0);
                awade = LApplication.getInt("awadeType", 0);
                // This call and the one below differ only in the eighth argument, 1 here and 2 for
                // the schedule button, and both dialogs are shown under the tag blur_sample.
                SampleSupportDialogFragment fragment = SampleSupportDialogFragment.newInstance(4, 8.0F, value, false, false, false, false, 1, age, awade);
                fragment.show(getSupportFragmentManager(), "blur_sample");
                break;
            case R.id.tv_schedule:
                SampleSupportDialogFragment dialogFragment = SampleSupportDialogFragment.newInstance(4, 8.0F, value, false, false, false, false, 2, age, awade);
                dialogFragment.show(getSupportFragmentManager(), "blur_sample");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LApplication.removeKey("levelInt");
        LApplication.removeKey("ageType");
        LApplication.removeKey("awadeType");
        LApplication.removeKey("ServiceSchedule");
    }

    @Override
    public void onResponseSuccess(Result result) {
        switch (result.getTaskType()) {
            case TaskType.GET_PARAMETER:
                // Ends the loading indicator that getParameter started.
                dismissLoading();
                ParameterData data = JsonUtil.getObj(result.getData(), ParameterData.class);
                // When parsing yields null, value keeps -1 and the pages are still built with it.
                if (data != null) {
                    value = data.getPa().getValue();
                    // Passing 0 as age resets any age filter while awade is kept; for example, a
                    // stage of 4 labels the button 市初选 (city preliminary).
                    updateAgeAndLevelAndAwade(0, value, awade);
                    LApplication.putInt("ServiceSchedule", value);
                    LApplication.putInt("levelInt", value);
                }
                // The pages are created after the stage is known, so they start from the server's
                // level rather than -1.
                fragmentsList.add(FinalistProductionFragment.newFragment(value, age, awade));
                fragmentsList.add(FinalistPainterFragment.newFragment(value, age, awade));
                viewPager.setAdapter(new SlidingTabStripAdapter(getSupportFragmentManager(), fragmentsList, titles));
                //设置pageSlidingTab
                // Bind the tabs to the ViewPager
                int pageMargin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                                .getDisplayMetrics());
                // The 2dp margin is converted using the screen density; for example, a density of
                // 3.0 gives 6 px between pages.
                viewPager.setPageMargin(pageMargin);
                // A limit of 2 covers both pages, so neither fragment is destroyed when the user
                // switches tabs.
                viewPager.setOffscreenPageLimit(2);
                pagerSlidingTabStrip.setViewPager(viewPager);
                pagerSlidingTabStrip.setSelectedTextColorResource(R.color._f54851);
                break;
            default:
                break;
        }
    }

    /**
     * Overwrites all three fields and maps level onto the schedule label. Levels 1 to 3 are the
     * district first, second and final rounds, 4 to 6 the same rounds for the city, 7 to 9 for the
     * province, and 10 the overall final. Any other value, including -1, shows 赛程 (schedule).
     */
    public void updateAgeAndLevelAndAwade(int age, int level, int awade) {
        this.value = level;
        this.age = age;
        this.awade = awade;

        switch (level) {
            case 1:
                tv_schedule.setText("区初选");
                break;
            case 2:
                tv_schedule.setText("区复选");
                break;
            case 3:
                tv_schedule.setText("区终选");
                break;
            case 4:
                tv_schedule.setText("市初选");
                break;
            case 5:
                tv_schedule.setText("市复选");
                break;
            case 6:
                tv_schedule.setText("市终选");
                break;
            case 7:
                tv_schedule.setText("省初选");
                break;
            case 8:
                tv_schedule.setText("省复选");
                break;
            case 9:
                tv_schedule.setText("省终选");
                break;
            case 10:
                tv_schedule.setText("终选");
                break;
            default:
                tv_schedule.setText("赛程");
                break;
        }
    }

    public void showBtnSchedule() {
        // Acts only on a hidden button; the identity check skips restarting the show animation
        // when it is already attached to the view.
        if (tv_schedule.getVisibility() == View.GONE) {
            if (getShowAnimation() != tv_schedule.getAnimation()) {
                tv_schedule.startAnimation(getShowAnimation());
            }
            tv_schedule.setVisibility(View.VISIBLE);
        }
    }

    public void dismissBtnSchedule() {
        // Acts only on a visible button, so repeated calls do not restart the slide-out.
        if (tv_schedule.getVisibility() == View.VISIBLE) {
            tv_schedule.startAnimation(getDismissAnimation());
            tv_schedule.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the button from its place to px120 to the right over 500ms. It is cached in
     * dismissTranslateAnimation and reused on each call.
     */
    private TranslateAnimation getDismissAnimation() {
        if (dismissTranslateAnimation == null) {
            dismissTranslateAnimation = new TranslateAnimation(0,
                    DUtils.toPx(getResources().getDimension(R.dimen.px120)), 0, 0);
            dismissTranslateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            dismissTranslateAnimation.setDuration(500);
        }
        return dismissTranslateAnimation;
    }

    /**
     * Slides in from px120 to the right back to 0 over 500ms. It is cached in
     * showTranslateAnimation.
     */
    private TranslateAnimation getShowAnimation() {
        if (showTranslateAnimation == null) {
            showTranslateAnimation = new TranslateAnimation(DUtils.toPx(getResources().getDimension(R.dimen.px120)), 0, 0, 0);
            showTranslateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            showTranslateAnimation.setDuration(500);
        }
        return showTranslateAnimation;
    }
}
