/*
 * Runs the settings screen. It shows the installed version name and the image disk-cache size,
 * clears the Fresco caches, opens web pages and the dialer, and logs the user out. Its update path
 * runs from a click on the update row, which posts an update-version request, to
 * onResponseSuccess, which compares version codes and opens a dialog. On confirm, downLoadVersion
 * fetches the APK while initNotification builds the progress notification that the download
 * callbacks keep re-posting. The downloaded file goes to the installer only if isSignedLikeThisApp
 * accepts it.
 */
package ralbevel.myhome.views.activity.user;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.UpdateVersionData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.DoubleClickedUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.LoadingUtils;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.H5Activity;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.widgets.dialog.MessageDialog;

import java.io.File;
import java.util.Arrays;

import net.tsz.afinal.http.AjaxParams;

public class SettingActivity extends BaseActivity implements ResponseListenerXutils {
  @ViewInject(R.id.textView_title)
  private TextView textView_title;
  @ViewInject(R.id.textView_cur_version)
  private TextView textView_cur_version;
  @ViewInject(R.id.textView_phone)
  private TextView textView_phone;
  @ViewInject(R.id.textView_cache_size)
  private TextView textView_cache_size; // 缓存大小

  /**
   * Fresco main disk-cache size in bytes, read by getFileSize.
   */
  private double fileSizes = 0;

  private String currVerName;// 当前版本名

  private UpdateVersionData versionData;
  private String lastVerName;// 最新版本名
  /**
   * Filled from the version data's getSize() and compared against the installed versionCode to
   * decide which dialog opens.
   */
  private int serverVersionCode;
  /**
   * Download URL for the new APK, taken from the version data's service address.
   */
  private String updateservice;

  private NotificationManager nm;
  private Notification notification;
  private LoadingUtils Clearloading;

  /**
   * Set when an update request is posted and cleared when a successful update response arrives, so
   * repeated taps cannot send duplicate requests in between.
   */
  private boolean isSuccess = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    isSuccess = false;
    // Must follow setContentView so the @ViewInject fields are bound before initView writes to
    // them.
    ViewUtils.inject(this);
    initView();
  }

  private void initView() {
    textView_title.setText("设置");
    currVerName = null;
    try {
      // If the package lookup fails, currVerName stays null and the version label is set from
      // null.
      currVerName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    textView_cur_version.setText(currVerName);
    getFileSize();

    // Created once here and reused by each cache-clear click to show and hide the loading
    // indicator.
    Clearloading = new LoadingUtils(this, true);
  }

  private void getFileSize() {
    fileSizes = ImagePipelineFactory.getInstance().getMainFileCache().getSize();
    // The int cast applies before the divisions, so the result is truncated whole megabytes, e.g.
    // 5,767,168 bytes gives 5 and shows "5 M".
    textView_cache_size.setText((int) fileSizes / 1024 / 1024 + " M");
  }

  private void showUpdateDialog() {
    String msg_cur = "当前版本：" + currVerName + "\n";
    String msg_latest = "最新版本：" + lastVerName + "\n";
    MessageDialog dialog = new MessageDialog(SettingActivity.this);
    dialog.setTitle("是否更新？");
    dialog.setMessage(msg_cur + msg_latest);
    dialog.setRightBold(true);
    dialog.setOnLeftClickListener("取消", null);
    dialog.setOnRightClickListener("确定", new MessageDialog.MessageDialogClickListener() {
      @Override
      public void onclick(MessageDialog messageDialog) {
        messageDialog.dismiss();
        // Although the version-code check already chose this dialog, the name check can still stop
        // the download, for example when both names are equal.
        if (currVerName.endsWith(lastVerName)) {
          Toast.makeText(SettingActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
        } else {
          // The download starts first, but its progress callbacks use nm and notification, which
          // initNotification sets up right after.
          downLoadVersion();
          initNotification();
        }
      }
    });
    dialog.show();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  private void initNotification() {
    // 1.获取通知管理器
    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // 2.实例化一个通知，指定图标、概要、时间
    int icon = R.drawable.cho_icon_addpic_focused;
    CharSequence tickerText = "图标边的文字";
    long when = System.currentTimeMillis();
    notification = new Notification(icon, tickerText, when);
    // 3.定义下拉通知栏时要展现的内容信息
    RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.activity_notification_layout);
    notification.contentView = contentView;
    // Maximum 100 with progress 0, so onLoading can later set plain percentages.
    notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
    // 4.设置通知的参数
    Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
    notificationIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Download/gj.apk")), "application/vnd.android.package-archive");
    // Tapping the notification opens the installer on the same path that downLoadVersion writes
    // to.
    PendingIntent contentIntent = PendingIntent.getActivity(SettingActivity.this, 0, notificationIntent, 0);
    notification.contentIntent = contentIntent;
  }

  private void showNotification() {
    // Fixed id 0, so each progress update replaces the same notification, and onSuccess removes it
    // with cancel(0).
    nm.notify(0, notification);
  }

  private void newVersionDialog() {
    LayoutInflater factory = LayoutInflater.from(this);
    final View textEntryView = factory.inflate(R.layout.layout_dialog, null);
    final Dialog dialog = new AlertDialog.Builder(SettingActivity.this).create();
    // The dialog is shown before its window content is replaced with the inflated layout, so the
    // custom view takes the place of the default alert content.
    dialog.show();
    Window window = dialog.getWindow();
    window.setContentView(textEntryView);
    Button btnOK = (Button) textEntryView.findViewById(R.id.btn_ok);
    btnOK.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
  }

  private void downLoadVersion() {
    HttpUtils http = new HttpUtils();
    // The target path must match the one in the notification's install intent.
    http.download(updateservice, Environment.getExternalStorageDirectory() + "/Download/gj.apk", true, true,
        new RequestCallBack<File>() {
          @Override
          public void onStart() {
          }

          @Override
          public void onLoading(long total, long current, boolean isUploading) {
            int totalnum = new Long(total).intValue();
            int currentnum = new Long(current).intValue();
            if (currentnum == 0) {
              notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
              notification.contentView.setTextViewText(R.id.down_tv, "下载中0%");
            } else {
              // 已下载的百分比
              int count = totalnum > 0 ? (int) ((long) currentnum * 100 / totalnum) : 0;
              notification.contentView.setProgressBar(R.id.pb, 100, count, false);
              notification.contentView.setTextViewText(R.id.down_tv, "下载中" + count + "%");
            }
            // RemoteViews changes only show once the notification is posted again, so it is
            // re-posted on every progress callback.
            showNotification();
          }

          @Override
          public void onSuccess(ResponseInfo<File> responseInfo) {
            Toast.makeText(SettingActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
            nm.cancel(0);
            File apkFile = responseInfo.result;
            // A file whose package name or signatures differ from the installed app is deleted and
            // never offered for install.
            if (!isSignedLikeThisApp(apkFile)) {
              apkFile.delete();
              Toast.makeText(SettingActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
              return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            startActivity(intent);
          }

          @Override
          public void onFailure(HttpException error, String msg) {

          }
        });
  }

  @Override
  public void onResponseSuccess(Result result) {
    switch (result.getTaskType()) {// 自动升级
      case TaskType.UPDATE_VERSION:
        if (result.isSuccess()) {
          // Reset here so the update row can send a new request after this response is handled.
          isSuccess = false;
          // The response data is read as a map, and its "version" entry is parsed into
          // UpdateVersionData.
          versionData = JsonUtil.getObj(JsonUtil.getMapStr(result.getData()).get("version"), UpdateVersionData.class);
          lastVerName = versionData.getVersions();
          serverVersionCode = versionData.getSize();
          updateservice = versionData.getServiceAddress();
          try {
            // If this package lookup throws, no dialog is shown.
            int localVersionCode = getPackageManager().getPackageInfo("ralbevel.myhome", 0).versionCode;
            if (localVersionCode < serverVersionCode) {
              showUpdateDialog();
            } else {
              newVersionDialog();
            }
          } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
          }
        }
        break;

      default:
        break;
    }
  }

  @OnClick({R.id.imageView_back, R.id.layout_clear, R.id.layout_update, R.id.layout_about, R.id.layout_service_agreement, R.id.layout_contact,
      R.id.textView_login_out})
  public void mainClick(View view) {
    switch (view.getId()) {
      case R.id.imageView_back:
        finish();
        break;
      case R.id.layout_clear://清空缓存
        Clearloading.showLoading();
        Fresco.getImagePipeline().clearCaches();
        Handler clearCache = new Handler();
        // The runnable runs on the looper of the thread that created the Handler, 1000 ms after
        // the caches are cleared. It then sleeps for getClearCacheTime() seconds before hiding the
        // loader and resetting the label.
        clearCache.postDelayed(new Runnable() {
          @Override
          public void run() {
            try {
              Thread.sleep((long) (1000 * getClearCacheTime()));
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            Clearloading.dismissLoading();
            PrintUtils.ToastMakeText(mActivity, "缓存清空成功");
            textView_cache_size.setText("0M");
          }
        }, 1000);
        break;
      case R.id.layout_update://版本更新
        // Both the fast-double-click guard and the isSuccess flag must allow the request.
        if (!DoubleClickedUtils.isFastDoubleClick() && !isSuccess) {
          AjaxParams paramsUpdate = new AjaxParams();
          AFinalHttpUtil.getHttp().post(TaskType.UPDATE_VERSION, UrlConst.UPDATE_VERSION, paramsUpdate, this);
          isSuccess = true;
        }
        break;
      case R.id.layout_about: //关于我们
        Intent intent = new Intent(mActivity, H5Activity.class);
        // Page URL and title are passed to H5Activity under the "url_h5" and "title_h5" keys.
        intent.putExtra("url_h5", UrlConst.ABOUT_US);
        intent.putExtra("title_h5", "关于我们");
        startActivity(intent);
        break;
      case R.id.layout_service_agreement://用户协议
        Intent intent_agreement = new Intent(mActivity, H5Activity.class);
        intent_agreement.putExtra("url_h5", UrlConst.USER_AGREEMENT);
        intent_agreement.putExtra("title_h5", "服务协议");
        startActivity(intent_agreement);
        break;
      case R.id.layout_contact://投诉电话:
        try {
          // ACTION_DIAL only opens the dialer with the number filled in. A device with no dialer
          // throws ActivityNotFoundException, which is caught below.
          Intent intent_phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-55501234"));
          startActivity(intent_phone);
        } catch (ActivityNotFoundException ex) {
          PrintUtils.ToastMakeText(SettingActivity.this, "未找到拨号软件");
        }
        break;
      case R.id.textView_login_out:
        //删除用户缓存信息
        LApplication.deleteUserData();
        LApplication.put("LOGIN_OUT", "true");
        LApplication.remove("change_role");

        Intent intent1 = new Intent();
        intent1.setClass(mActivity, MainActivity.class);
        intent1.putExtra("main_index", 0);
        startActivity(intent1);
        break;


      default:
        break;
    }


  }

  /**
   * Returns true only when the archive parses, its package name matches this app, and its
   * signature array is non-empty and equal to the installed one, element by element and in order.
   */
  private boolean isSignedLikeThisApp(File apkFile) {
    PackageManager pm = getPackageManager();
    PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
      return false;
    }
    try {
      Signature[] installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
      Signature[] archived = archiveInfo.signatures;
      return installed != null && archived != null && installed.length > 0 && Arrays.equals(installed, archived);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }
  }

  private float getClearCacheTime() {

    float cacheSzie;

    long size = ImagePipelineFactory.getInstance().getMainFileCache().getSize();

    // Whole-number long division runs before the float conversion, e.g. 2,202,009,600 bytes gives
    // 2100 MB and then 2, meaning 2 seconds of sleep; any cache under 1000 MB gives 0.
    cacheSzie = size / 1024 / 1024 / 1000;

    return cacheSzie;
  }
}
