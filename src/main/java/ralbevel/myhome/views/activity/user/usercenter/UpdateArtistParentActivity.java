/*
 * Lets the artist user view their profile and change the head photo, then refreshes the app-wide
 * user data from the server. onResume copies the user data, user info and artist record out of
 * LApplication and fills the views, so edits made in the screens opened from mainClick show on
 * return. A new photo travels through three activity results: gallery pick or camera shot, then a
 * square crop, then saveMyBitmap. saveMyBitmap writes the crop to a file and uploads it as base64.
 * A successful upload triggers a user-data fetch, whose reply replaces the shared data and redraws
 * the head photo.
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
import ralbevel.myhome.bean.user.Artist;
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
 * Profile screen for the artist account. Every server reply arrives in onResponseSuccess and is
 * routed by the task type passed to post(): GET_ARTIST_INFO reloads the user data, and ADD_USER or
 * UPDATE_ARTISTINFONEW means the photo upload finished.
 */
public class UpdateArtistParentActivity extends BaseActivity implements ResponseListenerXutils {
    @ViewInject(R.id.head_photo)
    private SimpleDraweeView head_photo;//用户的头像
    @ViewInject(R.id.tv_username)
    private TextView tv_username;//用户的姓名
    @ViewInject(R.id.tv_loginMobile)
    private TextView tv_loginMobile;//用户的手机号
    @ViewInject(R.id.tv_cartoon)
    private TextView tv_cartoon;//卡通形象
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;


    /**
     * Together with userinfo and artist, reloaded from LApplication on every onResume and after
     * each successful GET_ARTIST_INFO reply; userinfo and artist are parts of this object.
     */
    private UserData userData;

    /**
     * onActivityResult tells the three results apart only by these request codes, so this,
     * FROM_CAMERA (2) and ZOOM (3) must stay distinct.
     */
    private static final int FROM_DICM = 1;// 从相册获取

    /**
     * Base name for the saved crop; saveMyBitmap turns "myhome" into "/sdcard/myhome.png".
     */
    private String cut_imgStr = "myhome";
    /**
     * Path of the last saved crop, set by saveMyBitmap just before editUserPhotoInfoHttp reads it
     * for the upload.
     */
    private String imgUrlStr;

    private Bitmap photo;
    private BottomChooseDialog imgDialog;
    private File f;
    /**
     * Target file of the camera shot: set in takePicture, read when the FROM_CAMERA result
     * arrives, and carried across recreation by onSaveInstanceState.
     */
    private String picFileFullName;
    private UserInfo userinfo;
    private Artist artist;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads back.
        outState.putString("picFileFullName", picFileFullName);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this activity; the photo path comes back with its saved state.
        if (savedInstanceState != null) {
            picFileFullName = savedInstanceState.getString("picFileFullName");
        }
        setContentView(R.layout.activity_update_artistparent);
    }

    /**
     * Reads userinfo, userData and artist, so it runs only after onResume has loaded them; with no
     * image URL the head photo view keeps what it shows.
     */
    private void initView() {
        textView_title.setText("个人信息");
        tv_username.setText(userinfo.getName());
        tv_loginMobile.setText(userData.getLoginMobile());
        tv_cartoon.setText(artist.getCartoon());
        if (userinfo.getImg() != null) {
            head_photo.setImageURI(Uri.parse(userinfo.getImg()));
        }
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.imageView_back, R.id.ly_headphoto, R.id.ly_account, R.id.ly_artistinfo, R.id.tv_cartoon})
    public void mainClick(View v) {
        // The intent is shared by all cases; each one that opens a screen sets its class first.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.ly_headphoto:
                // A new dialog is built on every tap before it is shown.
                initChoImg();
                imgDialog.show();
                break;
            case R.id.ly_account:
                intent.setClass(mActivity, UpdateAccountActivity.class);
                // The account screen receives mark "artist".
                intent.putExtra("mark", "artist");
                startActivity(intent);
                break;
            case R.id.ly_artistinfo:
                intent.setClass(mActivity, UpdateArtistInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_cartoon:
                intent.setClass(mActivity, EditArtistCartonActivity.class);
                startActivity(intent);
                break;
        }
    }

    //修改用户信息
    private void editUserPhotoInfoHttp() {
        // Reads imgUrlStr, so it must run after saveMyBitmap has written the file; the server gets
        // the user id and the file's base64 content.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", userinfo.getId());
        params.put("originImg", Base64Utils.GetImageStr(imgUrlStr));//图片base64
        // ADD_USER must match a case in onResponseSuccess, or the reply is dropped silently.
        AFinalHttpUtil.getHttp().post(TaskType.ADD_USER, UrlConst.ADD_USER, params, this);
    }

    //获取艺术家信息
    private void getArtistInfoHttp() {
        showLoading();
        AjaxParams params = new AjaxParams();
        // The reply is the full user data, which onResponseSuccess stores in place of the current
        // copy.
        params.put("user.id", userinfo.getId());
        // TaskType.GET_ARTIST_INFO is handled in onResponseSuccess.
        AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_INFO, UrlConst.GET_ARTIST_INFO, params, this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        // The loading indicator closes before any check, so it also closes for a null result or an
        // unhandled task type.
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.GET_ARTIST_INFO:
                    if (result.isSuccess()) {
                        // The old data is deleted, the parsed reply stored, and the fields read
                        // back from LApplication so this screen holds the shared copy. Only the
                        // head photo is redrawn here; the name, mobile and cartoon texts change on
                        // the next initView.
                        LApplication.deleteUserData();
                        LApplication.setUserData(JsonUtil.getObj(result.getData(), UserData.class));
                        userData = LApplication.getUserData();
                        userinfo = userData.getUserInfo();
                        artist = userData.getArtist();
                        if (userinfo.getImg() != null) {
                            head_photo.setImageURI(Uri.parse(userinfo.getImg()));
                        }
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                case TaskType.ADD_USER:
                case TaskType.UPDATE_ARTISTINFONEW:
                    if (result.isSuccess()) {
                        // A successful upload is followed by a fresh fetch, so the head photo
                        // comes from the server's data, not from the local file.
                        getArtistInfoHttp();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on every return from another screen, so the views follow any
        // change made there.
        userData = LApplication.getUserData();
        userinfo = userData.getUserInfo();
        artist = userData.getArtist();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED goes on, so a cancelled pick, shot or crop ends
        // the flow with nothing uploaded.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case FROM_DICM: //相册
                    startPhotoZoom(data.getData());
                    break;
                case FROM_CAMERA: //拍照
                    // Here the image is read from the file named in takePicture, not from the
                    // result intent.
                    startPhotoZoom(Uri.fromFile(new File(picFileFullName)));
                    break;
                case ZOOM: //截图
                    // The cropped bitmap arrives in the "data" extra because startPhotoZoom asked
                    // for return-data; without it nothing is saved or uploaded.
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
        // The camera opens only with mounted external storage; otherwise only a toast appears.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            /*** 获取需要保存的文件的绝对路径 ***/
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            // Naming the file by the current time in milliseconds gives each shot a new file.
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
     * Writes the cropped bitmap as PNG to a fixed path, "/sdcard/myhome.png" for bitName "myhome",
     * so each crop overwrites the last one. It then starts the upload; a file that can't be opened
     * ends it there. The quality value 100 has no effect for PNG, which is lossless.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        f = new File("/sdcard/" + bitName + ".png");
        PrintUtils.ToastMakeText("保存剪裁图片到" + f.getAbsolutePath());
        try {
            // A failure here is ignored; opening the stream below creates the file too, and its
            // failure is what ends the flow.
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
        // Set only after the write, so the upload reads the fresh file.
        imgUrlStr = "/sdcard/" + bitName + ".png";
        editUserPhotoInfoHttp();

    }

    //截图
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Requests a 1:1 crop scaled to 340 × 340 pixels, returned inline as a bitmap rather than
        // written to a file.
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
        // Button 1 opens the gallery and button 2 the camera; each one closes the dialog after
        // starting its activity.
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
