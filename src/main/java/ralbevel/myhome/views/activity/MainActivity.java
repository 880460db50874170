/*
 * Runs the main screen: four fragment tabs in a pager, a centre add button, and an update check
 * made at most once per day-of-month value. The check can download a new APK, show its progress,
 * verify it and start its install. onCreate wires the views, builds the pager and selects tab 0,
 * and initView sends the update request. Its reply arrives in onResponseSuccess, which leads to
 * showUpdateDialog, then downLoadVersion and initNotification; the download callbacks update the
 * shared fields nm and notification. userData is reloaded in each onResume and gates the profile
 * tab and the add button, sending logged-out users to LoginActivity.
 */
package ralbevel.myhome.views.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.ActivityManager;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.UpdateVersionData;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.BackgroundUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.user.ApplyCertificationActivity;
import ralbevel.myhome.views.activity.user.LoginActivity;
import ralbevel.myhome.views.activity.user.UploadProductionActivity;
import ralbevel.myhome.views.fragment.ActivitysFragment;
import ralbevel.myhome.views.fragment.CompetitionFragment;
import ralbevel.myhome.views.fragment.HomePageFragment;
import ralbevel.myhome.views.fragment.UserMainFragment;
import ralbevel.myhome.views.widgets.NoScorllViewPager;
import ralbevel.myhome.views.widgets.dialog.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 首页Activity
 */
public class MainActivity extends BaseActivity implements ResponseListenerXutils {

    @ViewInject(R.id.imageView_main_0)
    private ImageView imageView_main_0;
    @ViewInject(R.id.textView_main_0)
    private TextView textView_main_0;
    @ViewInject(R.id.imageView_main_1)
    private ImageView imageView_main_1;
    @ViewInject(R.id.textView_main_1)
    private TextView textView_main_1;
    @ViewInject(R.id.imageView_main_2)
    private ImageView imageView_main_2;
    @ViewInject(R.id.textView_main_2)
    private TextView textView_main_2;
    @ViewInject(R.id.imageView_main_3)
    private ImageView imageView_main_3;
    @ViewInject(R.id.textView_main_3)
    private TextView textView_main_3;
    @ViewInject(R.id.viewPager_main)
    private NoScorllViewPager viewPager_main;
    /**
     * These two arrays are indexed by tab position 0–3. initView fills them in the same order as
     * iconUp, iconDown and fragmentList, so index i refers to one tab across all of them.
     */
    private ImageView[] imageViews;
    private TextView[] textViews;
    /**
     * 退出确认
     */
    private boolean isExit = false;
    @ViewInject(R.id.iv_search)
    private ImageView iv_search;

    public static boolean isVoteComment;//是否投票后跳转到评论
    public static String sex="",cityCode="";//地区，年龄，性别
    public static int age=0;
    public static boolean inFilter=false;//是否在筛选页面

    /**
     * 版本更新相关字段
     */
    private String lastVerName;
    /**
     * Holds the installed versionName read in initView. It stays null if the package lookup fails,
     * and the update dialog shows it as the current version.
     */
    private String currVerName;
    /**
     * onResponseSuccess compares this with the installed versionCode; a larger value here makes it
     * open the update dialog.
     */
    private int serverVersionCode;
    private String updateservice;//app下载路径
    //通知管理
    private NotificationManager nm;
    /**
     * Created in initNotification. Each onLoading call edits its RemoteViews and posts it again
     * under id 0.
     */
    private Notification notification;
    private UpdateVersionData versionData;
    /**
     * Refreshed from LApplication in each onResume. Null sends the profile tab and the add button
     * to the login screen instead.
     */
    private UserData userData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run before initTab, because initTab indexes the imageViews and textViews
        // arrays that initView fills.
        initView();
        initPager();
        initTab(0, false);
        LApplication.remove("level");
    }

    private void initView() {
        currVerName = null;
        try {
            currVerName = this.getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // checkUpdate only sends the request; the reply is handled in the onResponseSuccess
        // callback.
        checkUpdate();
        imageViews = new ImageView[]{imageView_main_0, imageView_main_1, imageView_main_2, imageView_main_3};
        textViews = new TextView[]{textView_main_0, textView_main_1, textView_main_2, textView_main_3};
    }

    public ImageView getIv_search() {
        return iv_search;
    }

    /**
     * 未选中/选中时的tab图标
     */
    private int[] iconUp = {R.drawable.ic_home_up, R.drawable.ic_competition_up,
            R.drawable.ic_activitys_up, R.drawable.ic_user_up};
    /**
     * Holds the selected-state icons. Both icon arrays must keep the same tab order as the layout
     * ids 0–3 and fragmentList.
     */
    private int[] iconDown = {R.drawable.ic_home_down, R.drawable.ic_competition_down,
            R.drawable.ic_activitys_down, R.drawable.ic_user_down};
    /**
     * initPager fills this list, and the adapter holds the same list, so changing it after
     * setAdapter changes what the pager serves.
     */
    public List<Fragment> fragmentList = new ArrayList<>();

    private void initPager() {
        // Clearing first keeps the list from growing past four pages if initPager runs again.
        fragmentList.clear();
        fragmentList.add(new HomePageFragment());
        fragmentList.add(new CompetitionFragment());
        fragmentList.add(new ActivitysFragment());
        fragmentList.add(new UserMainFragment());

        viewPager_main.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit equal to the page count keeps all four fragments alive, so switching tabs does
        // not rebuild them.
        viewPager_main.setOffscreenPageLimit(fragmentList.size());
    }

    @OnClick({R.id.layout_main_0, R.id.layout_main_1, R.id.layout_main_2, R.id.layout_main_3, R.id.layout_main_add})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.layout_main_0://首页
                initTab(0, true);
                break;
            case R.id.layout_main_1://比赛
                initTab(1, true);
                break;
            case R.id.layout_main_2://活动
                initTab(2, true);
                break;
            case R.id.layout_main_3://我的
                // userData comes from the last onResume; without it the profile tab is not opened.
                if(userData!=null){
                    initTab(3, true);
                }else{//跳转登陆
                    Intent intent=new Intent();
                    intent.putExtra("tag_login",1);
                    intent.setClass(mActivity,LoginActivity.class);
                    startActivity(intent);
                    // Half a second after LoginActivity is opened, the tab bar and pager are reset
                    // to the home tab behind it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initTab(0, true);
                        }
                    }, 500);
                }
                break;
            case R.id.layout_main_add://添加

                if(userData!=null){
                    if("2".equals(userData.getType())){//是小画家（只有小画家才能投稿）
                        Intent intent = new Intent();
                        intent.setClass(mActivity, UploadProductionActivity.class);
                        startActivity(intent);
                    }else if("4".equals(userData.getType())){
                        PrintUtils.ToastMakeText(this,"小孩子的比赛大人不能参加喔！还是认真的点赞、评论吧");
                    }else{//申请认证

                        Intent intent = new Intent();
                        intent.setClass(mActivity, ApplyCertificationActivity.class);
                        startActivity(intent);
                    }
                }else{//跳转登陆
                    Intent intent=new Intent();
                    intent.putExtra("tag_login",1);
                    intent.setClass(mActivity,LoginActivity.class);
                    startActivity(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initTab(0, true);
                        }
                    }, 500);

                }



                break;
            default:
                break;
        }
    }

    /**
     * 初始化tab
     *
     * @param index
     * @param isAnim
     */
    public void initTab(int index, boolean isAnim) {
        // Every tab is first reset to its unselected icon and dimmed text colour, then only index
        // is highlighted. index must be 0–3 or the array lookups throw.
        for (int i = 0; i < 4; i++) {
            BackgroundUtils.setBackground(this, imageViews[i], iconUp[i]);
            textViews[i].setTextColor(getResources().getColor(R.color._50ffffff));
        }
        BackgroundUtils.setBackground(this, imageViews[index], iconDown[index]);
        textViews[index].setTextColor(getResources().getColor(R.color._ffffff));
        // With isAnim false the pager jumps to the page without scrolling, as on first load and in
        // onNewIntent.
        viewPager_main.setCurrentItem(index, isAnim);

        // The search icon is shown only on the home tab.
        if (index == 0) {
            iv_search.setVisibility(View.VISIBLE);
        } else {
            iv_search.setVisibility(View.GONE);
        }
    }

    private void checkUpdate() {
        Calendar c = Calendar.getInstance();
        // Only the day of the month is stored. For example, a stored 14 with today 15 sends the
        // request and stores 15; a second onCreate on the 15th sends nothing.
        int today = c.get(Calendar.DAY_OF_MONTH);
        int day = LApplication.getInt("lastCheckUpdate", 0);
        if (today != day) {
            // TaskType.UPDATE_VERSION must match the case in onResponseSuccess.
            AFinalHttpUtil.getHttp().post(TaskType.UPDATE_VERSION, UrlConst.UPDATE_VERSION, new AjaxParams(), this);
            // The day is stored when the request is sent, not when it succeeds, so a failed check
            // is not retried until the day value changes.
            LApplication.putInt("lastCheckUpdate", today);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the auto-repeat events sent while the key is held down.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isExit) {
                // The first press only arms exit and is consumed by returning true; a second press
                // within 2000 ms reaches the else branch.
                isExit = true;
                PrintUtils.ToastMakeText(this, "再按一次,退出应用");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);

                return true;
            } else {
                // After this call the event still falls through to super.onKeyDown.
                ActivityManager.getManager().finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here on every resume lets the login checks in mainClick see a user who has
        // just logged in.
        userData = LApplication.getUserData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra selects tab 0; a value outside 0–3 would make initTab throw.
        int tab = intent.getIntExtra("main_index", 0);
        initTab(tab, false);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Serves fragments from the shared fragmentList by position. FragmentPagerAdapter asks getItem
     * only for pages its FragmentManager does not already hold.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fm;
        private List<Fragment> fragmentList;

        private ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fm = fm;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    @Override
    public void onResponseSuccess(Result result) {
        switch (result.getTaskType()) {
            case TaskType.UPDATE_VERSION:
                if (result.isSuccess()) {
                    // The reply data is read as a map, and its "version" entry is parsed into
                    // UpdateVersionData.
                    versionData=JsonUtil.getObj(JsonUtil.getMapStr(result.getData()).get("version"),UpdateVersionData.class);
                    lastVerName=versionData.getVersions();//下载版本名称
                    serverVersionCode=versionData.getSize();//版本号
                    updateservice=versionData.getServiceAddress();//更新下载地址
                    try {
                        // For example, an installed versionCode of 12 against a server value of 13
                        // shows the dialog, while 13 against 13 shows nothing.
                        int localVersionCode = getPackageManager().getPackageInfo("ralbevel.myhome",0).versionCode;
                        if (localVersionCode < serverVersionCode) {
                            showUpdateDialog();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    //提示框
    private void showUpdateDialog() {
        String currText = "当前版本：" + currVerName + "\n";
        String lastText = "最新版本：" + lastVerName + "\n";

        MessageDialog dialog = new MessageDialog(mActivity);
        dialog.setTitle("是否更新？");
        dialog.setMessage(currText + lastText);
        dialog.setRightBold(true);
        dialog.setOnLeftClickListener("取消", null);
        dialog.setOnRightClickListener("确定", new MessageDialog.MessageDialogClickListener() {
            @Override
            public void onclick(MessageDialog dialog) {
                dialog.dismiss();
                // The version names are checked again before downloading; a match shows a toast
                // and stops there.
                if (currVerName.endsWith(lastVerName)) {
                    Toast.makeText(mActivity, "已经是最新版本", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // downLoadVersion starts first, and initNotification then sets nm and
                    // notification, which the download callbacks read.
                    downLoadVersion();
                    initNotification();
                }
            }

        });
        dialog.show();
    }
    //下载版本
    private void downLoadVersion() {
        HttpUtils http = new HttpUtils();
        //apk下载路径
        String url = updateservice;
        //文件存放位置
        String target = Environment.getExternalStorageDirectory() + "/Download/myhome.apk";
        //是否断点续传
        boolean isResume = false;
        //是否重命名下载文件
        boolean rename = false;
        http.download(url, target, isResume, rename,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        int totalnum = new Long(total).intValue(); //转成整形
                        int currentnum = new Long(current).intValue();
                        // Zero progress is drawn as an empty bar showing 0%.
                        if (currentnum == 0) {
                            notification.contentView.setProgressBar(R.id.pb,
                                    100, 0, false);
                            notification.contentView.setTextViewText(
                                    R.id.down_tv, "下载中0%");
                        } else {
                            // Multiplying as long avoids int overflow. For example, 30,000,000 of
                            // 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50; a total of 0
                            // or less gives 0.
                            int count = totalnum > 0 ? (int) ((long) currentnum * 100 / totalnum) : 0;
                            notification.contentView.setProgressBar(R.id.pb,
                                    100, count, false);
                            notification.contentView.setTextViewText(
                                    R.id.down_tv, "下载中" + count + "%");
                        }
                        // Posting again under id 0 replaces the previous progress notification
                        // instead of adding another one.
                        showNotification();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Toast.makeText(mActivity, "下载完成", Toast.LENGTH_SHORT).show();
                        // Id 0 matches the id used in showNotification, so this removes the
                        // progress notification.
                        nm.cancel(0); //移除通知
                        File apkFile = new File(Environment
                                .getExternalStorageDirectory()
                                + "/Download/myhome.apk");
                        // An APK that fails the package and signature check is deleted and never
                        // handed to the installer.
                        if (!isSignedLikeInstalledApp(apkFile)) {
                            apkFile.delete();
                            return;
                        }
                        //立即执行自动安装
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        //取得对象的uri
                        intent.setDataAndType(
                                Uri.fromFile(apkFile),
                                "application/vnd.android.package-archive");
                        startActivity(intent);
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    private void showNotification() {
        nm.notify(0, notification);
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, declares this
     * app's package name, and its signatures match the installed ones. Any failed lookup returns
     * false.
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares length and order, so a different signer or a different
            // signature count fails.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 初始化Notification
     */
    @SuppressWarnings("deprecation")
    private void initNotification() {
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // This constructor takes an icon, the ticker text and a timestamp; the custom layout set
        // below supplies the visible content.
        notification = new Notification(R.mipmap.ic_launcher,
                "下载画儿", System.currentTimeMillis());
        notification.contentView = new RemoteViews(getPackageName(),
                R.layout.activity_notification_layout);
        // The bar starts at 0 of 100, the same scale on which onLoading reports percentages.
        notification.contentView.setProgressBar(R.id.pb, 100, 0, false);

        Intent in = new Intent(Intent.ACTION_VIEW);
        //取得Apk所在的Url
        in.setDataAndType(
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory()
                        + "/Download/myhome.apk")),
                "application/vnd.android.package-archive");
        // Tapping the notification opens the APK at the download path with the package-archive
        // type; both the request code and the flags are 0.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, in, 0);
        notification.contentIntent = pIntent;
    }

}
