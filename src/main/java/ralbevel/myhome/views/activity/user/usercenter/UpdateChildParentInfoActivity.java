/*
 * Lets the child user view their profile, change the head photo, open editors for single fields
 * and send one fixed status request. onResume copies the user data, user info and child record out
 * of LApplication and fills the views, so edits made in the screens opened from mainClick show on
 * return. A new photo runs gallery or camera, then a square crop, then saveMyBitmap, which writes
 * the file and uploads it. A successful upload or status request fetches the user data again. That
 * reply replaces the shared copy and redraws the head photo. After the status request the screen
 * also closes.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.HelpChildren;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.Base64Utils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.http.AjaxParams;

/**
 * Profile screen for the child account. Replies are routed by task type: ADD_USER is the photo
 * upload, GET_LUCKYCHILDINFO reloads the user data and UPDATE_CHECK is the check update.
 */
public class UpdateChildParentInfoActivity extends BaseActivity implements ResponseListenerXutils {
    @ViewInject(R.id.head_photo)
    private SimpleDraweeView head_photo;
    @ViewInject(R.id.tv_username)
    private TextView tv_username;//用户的姓名
    @ViewInject(R.id.tv_loginMobile)
    private TextView tv_loginMobile;//用户的手机号
    @ViewInject(R.id.tv_wish)
    private TextView tv_wish;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_thing)
    private TextView tv_thing;
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    /**
     * userInfo and child are parts of userData, refreshed together in onResume and after a
     * successful GET_LUCKYCHILDINFO reply.
     */
    private UserInfo userInfo;
    private HelpChildren child;

    private UserData userData;

    /**
     * This, FROM_CAMERA (2) and ZOOM (3) are the only keys onActivityResult uses to tell results
     * apart, so they must stay distinct.
     */
    private static final int FROM_DICM = 1;// 从相册获取
    /**
     * saveMyBitmap makes "/sdcard/myhome.png" from this base name.
     */
    private String cut_imgStr = "myhome";
    /**
     * Written by saveMyBitmap after the file is saved and read by editUserPhotoInfoHttp to encode
     * the upload.
     */
    private String imgUrlStr;

    private Bitmap photo;
    private BottomChooseDialog imgDialog;
    private File f;
    /**
     * Set in takePicture, read when the FROM_CAMERA result comes back, and kept through recreation
     * by onSaveInstanceState.
     */
    private String picFileFullName;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        outState.putString("picFileFullName", picFileFullName);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this activity; the photo path comes back with its saved state.
        if (savedInstanceState != null) {
            picFileFullName = savedInstanceState.getString("picFileFullName");
        }
        setContentView(R.layout.activity_parentinfo);
        // initView sets this listener again on every resume, replacing this one.
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Needs child, userInfo and userData, which onResume loads just before calling it.
     */
    private void initView() {
        textView_title.setText("个人信息");
        // the "more" button is only shown for status "1" or "4"
        if ("1".equals(child.getStatus()) || "4".equals(child.getStatus())) {
            textView_more.setVisibility(View.VISIBLE);
        } else {
            textView_more.setVisibility(View.GONE);
        }
        tv_username.setText(userInfo.getName());
        tv_loginMobile.setText(userData.getLoginMobile());
        if (userInfo.getImg() != null) {
            head_photo.setImageURI(Uri.parse(userInfo.getImg()));
        }
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The int cast drops any fractional part, so a fund of 12.9 shows as "12"; prefixing ""
        // turns the number into text.
        tv_money.setText("" + (int) child.getDreamFund());
    }

    /**
     * The status, wish and thing texts open one editor, told apart only by mark "1", "3" and "2";
     * the account screen gets mark "lucky", and the fund editor gets author_infocode "6".
     */
    @OnClick({R.id.textView_more, R.id.tv_status, R.id.tv_wish, R.id.tv_thing, R.id.head_photo, R.id.ly_userinfo, R.id.ly_account, R.id.tv_money})
    public void mainClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.textView_more:
                // Sends the fixed request at once, with no confirmation step.
                updateAuthenticationCheck();
                break;
            case R.id.tv_status:
                intent.setClass(mActivity, EditChildStatusActivity.class);
                intent.putExtra("mark", "1");
                startActivity(intent);
                break;
            case R.id.tv_wish:
                intent.setClass(mActivity, EditChildStatusActivity.class);
                intent.putExtra("mark", "3");
                startActivity(intent);
                break;
            case R.id.tv_thing:
                intent.setClass(mActivity, EditChildStatusActivity.class);
                intent.putExtra("mark", "2");
                startActivity(intent);
                break;
            case R.id.head_photo:
                // A new dialog is built on every tap before it is shown.
                initChoImg();
                imgDialog.show();
                break;
            case R.id.ly_userinfo:
                intent.setClass(mActivity, UpdateChildrenInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_account:
                intent.setClass(mActivity, UpdateAccountActivity.class);
                intent.putExtra("mark", "lucky");
                startActivity(intent);
                break;
            case R.id.tv_money:
                intent.setClass(mActivity, EditChildrenInfoActivity.class);
                intent.putExtra("author_infocode", "6");
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the whole user data by user.id; both a successful upload and a successful status
     * request end here.
     */
    private void getChildrenInfoHttp() {
        showLoading();
        AjaxParams params = new AjaxParams();
        // userData.getUserInfo() is the same object as the userInfo field.
        params.put("user.id", userData.getUserInfo().getId());
        // TaskType.GET_LUCKYCHILDINFO is handled in onResponseSuccess.
        AFinalHttpUtil.getHttp().post(TaskType.GET_LUCKYCHILDINFO, UrlConst.GET_LUCKYCHILDINFO, params, this);
    }

    private void updateAuthenticationCheck() {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id", userData.getUserInfo().getId());
        // Fixed values for this request; the reply comes back as TaskType.UPDATE_CHECK.
        params.put("status", "2");
        params.put("type", "3");
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_CHECK, UrlConst.UPDATE_CHECK, params, this);
    }

    //修改用户信息
    private void editUserPhotoInfoHttp() {
        // Reads imgUrlStr, so saveMyBitmap must have written the file first; the server gets the
        // user id and the file as base64.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", userInfo.getId());
        params.put("originImg", Base64Utils.GetImageStr(imgUrlStr));//图片base64
        // TaskType.ADD_USER leads to a reload through getChildrenInfoHttp on success.
        AFinalHttpUtil.getHttp().post(TaskType.ADD_USER, UrlConst.ADD_USER, params, this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        // Closes the loading indicator first, so it also goes away for a null result or an
        // unhandled task type.
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.ADD_USER:
                    if (result.isSuccess()) {
                        getChildrenInfoHttp();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                case TaskType.GET_LUCKYCHILDINFO:
                    if (result.isSuccess()) {
                        // The parsed reply replaces the shared data, and the fields point at it.
                        // Only the head photo is redrawn here; the other texts change on the next
                        // initView. A failed reload shows no message, unlike the other two cases.
                        UserData info = JsonUtil.getObj(result.getData(), UserData.class);
                        LApplication.deleteUserData();
                        LApplication.setUserData(info);
                        userData = info;
                        userInfo = userData.getUserInfo();
                        child = userData.getHelpChildren();
                        if (userInfo.getImg() != null) {
                            head_photo.setImageURI(Uri.parse(userInfo.getImg()));
                        }
                    }
                    break;
                case TaskType.UPDATE_CHECK:
                    if (result.isSuccess()) {
                        // The reload starts and the screen closes at once, without waiting for the
                        // reply.
                        getChildrenInfoHttp();
                        finish();
                    } else {
                        // This case shows getMsg, while the upload failure shows getErrMsg.
                        PrintUtils.ToastMakeText(result.getMsg());
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on every return from an editor, so the views follow any change
        // made there.
        userData = LApplication.getUserData();
        userInfo = userData.getUserInfo();
        child = userData.getHelpChildren();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED stops the flow; a cancelled pick, shot or crop uploads nothing.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case FROM_DICM: //相册
                    startPhotoZoom(data.getData());
                    break;
                case FROM_CAMERA: //拍照
                    // The camera wrote to the file named in takePicture, so the crop is started
                    // from that path instead of the result intent.
                    startPhotoZoom(Uri.fromFile(new File(picFileFullName)));
                    break;
                case ZOOM: //截图
                    // The crop's bitmap is in the "data" extra because return-data was requested;
                    // if it is absent, nothing is saved or uploaded.
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            photo = extras.getParcelable("data");
                            saveMyBitmap(cut_imgStr, photo);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //跳到相册
    private void openDcim() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, FROM_DICM);
    }

    private static final int ZOOM = 3;// 截图
    private static final int FROM_CAMERA = 2; // 相机拍照

    //跳到相机
    public void takePicture() {
        // Without mounted external storage the camera is not opened and a toast appears instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            /*** 获取需要保存的文件的绝对路径 ***/
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            // A name from the current time in milliseconds keeps each shot in its own file.
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            picFileFullName = outFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, FROM_CAMERA);
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }

    /**
     * Saves to "/sdcard/" + bitName + ".png" ("/sdcard/myhome.png" here), overwriting the previous
     * crop, then uploads it; a file that can't be opened is neither written nor uploaded. PNG
     * ignores the quality argument.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        f = new File("/sdcard/" + bitName + ".png");
        PrintUtils.ToastMakeText("保存剪裁图片到" + f.getAbsolutePath());
        try {
            // Its failure is ignored; creating the stream below makes the file as well, and only
            // that failure stops the upload.
            f.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Assigned after the write so the upload encodes the new content.
        imgUrlStr = "/sdcard/" + bitName + ".png";
        editUserPhotoInfoHttp();
    }

    //截图
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Asks for a 1:1 crop scaled to 340 × 340 pixels and returned as a bitmap in the result.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, ZOOM);
    }

    //选择拍照还是获取相册
    private void initChoImg() {
        // The first button opens the gallery and the second the camera; both close the dialog
        // after starting their activity.
        imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照", true);
        imgDialog.initView();
        imgDialog.onClickBtn1(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDcim();
                imgDialog.dismiss();

            }
        });
        imgDialog.onClickBtn2(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takePicture();
                imgDialog.dismiss();
            }
        });
        imgDialog.onClickBtnCancel(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgDialog.dismiss();
            }
        });
    }
}
