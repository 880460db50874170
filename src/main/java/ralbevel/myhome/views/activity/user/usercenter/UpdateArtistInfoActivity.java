/*
 * Screen that shows an artist's profile and lets the user change it, reading and writing the
 * application-wide UserData held by LApplication. Name, school, training institution and parent
 * phone are edited in EditArtistInfoActivity; sex, city and birthday are picked in dialogs here
 * and posted at once. The avatar is picked from the gallery or taken with the camera, cropped
 * square, saved as a PNG and uploaded as Base64. Every edit posts to UPDATE_ARTISTINFONEW with
 * this activity as listener, and a success triggers a GET_ARTIST_INFO fetch that replaces the
 * shared UserData. onResume reloads the local references from LApplication and redraws, so the
 * shared UserData must be set before this screen resumes.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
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
import ralbevel.myhome.utils.DateFormatUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;
import ralbevel.myhome.views.widgets.dialog.CityDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

/**
 * 设计师个人基本信息
 */
public class UpdateArtistInfoActivity extends BaseActivity implements
        ResponseListenerXutils {

    /**
     * 姓名
     */
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    /**
     * 用户名
     */
    @ViewInject(R.id.tv_idname)
    private TextView tv_idname;
    /**
     * 登录手机号
     */
    @ViewInject(R.id.tv_idnumber)
    private TextView tv_idnumber;
    /**
     * 选择性别
     */
    @ViewInject(R.id.tv_male)
    private TextView tv_male;
    /**
     * 城市选择
     */
    @ViewInject(R.id.tv_cityName)
    private TextView tv_cityName;
    /**
     * 出生年月日 生肖 星座
     */
    @ViewInject(R.id.tv_birthday)
    private TextView tv_birthday;
    /**
     * 家长电话
     */
    @ViewInject(R.id.tv_parentMobile)
    private TextView tv_parentMobile;
    /**
     * 学校
     */
    @ViewInject(R.id.tv_school)
    private TextView tv_school;
    /**
     * 培训机构
     */
    @ViewInject(R.id.tv_trainingInstitution)
    private TextView tv_trainingInstitution;
    /**
     * 上传头像
     */
    @ViewInject(R.id.head_photo)
    private SimpleDraweeView head_photo;
    /**
     * 标题
     */
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    /**
     * 返回键
     */
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    /**
     * Local references into LApplication's user data, reassigned in onResume and again whenever a
     * GET_ARTIST_INFO response succeeds.
     */
    private UserData userData;
    private UserInfo userinfo;
    /**
     * Filled only by the city dialog callback; of these four, only mRegionCode is sent to the
     * server, the city and district names just feed the label.
     */
    private String mProviceName; // 省名
    private String mCityName; // 市名
    private String mDistrictName = ""; // 区名
    private String mRegionCode = "";
    private CityDialog cityDialog; // 城市选择dialog
    /**
     * Request codes for startActivityForResult: a gallery or camera result leads to the crop
     * request, and the crop result leads to save and upload.
     */
    private static final int FROM_DICM = 1; // 相册取图
    private static final int FROM_CAMERA = 2; // 拍照
    private static final int ZOOM = 3; // 裁剪
    private Bitmap photo;
    /**
     * Absolute path the camera is told to write to; set in takePicture, read back in
     * onActivityResult and kept across recreation through onSaveInstanceState.
     */
    private String picFileFullName;
    /**
     * Cropped avatar file written by saveMyBitmap.
     */
    private File f;
    private BottomChooseDialog imgDialog;
    private BottomChooseDialog sexDialog;
    private Artist artist;
    /**
     * Path of the saved crop; editArtistPhotoHttp encodes the file at this path, so it must be set
     * before that call.
     */
    private String imgUrlStr;
    /**
     * Base name of the crop file, so each new crop overwrites the same PNG.
     */
    private String cut_imgStr = "myhome";
    private String zodiac; // 生肖
    private String constellation; // 星座
    private String birthday; // 出生日期
    /**
     * Today's date parts taken in initView; they open the date picker and are the fallback
     * birthday, with month zero-based as Calendar returns it.
     */
    private int year, month, day;
    /**
     * Moment initView last ran; a picked birthday must be earlier than this to be kept.
     */
    private Date mydate;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera path is saved; the user data is re-read from LApplication in onResume.
        outState.putString("picFileFullName", picFileFullName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this activity; the photo path comes back with its saved state.
        if (savedInstanceState != null) {
            picFileFullName = savedInstanceState.getString("picFileFullName");
        }
        // Views are filled in onResume, which always follows onCreate, rather than here.
        setContentView(R.layout.activity_update_artistinfo);

    }

    /**
     * Runs on every onResume, so today's date, the field texts and the back listener are refreshed
     * each time the screen returns.
     */
    private void initView() {
        textView_title.setText("个人信息");
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        mydate = new Date(); // 获取当前日期Date对象
        mycalendar.setTime(mydate);// 为Calendar对象设置时间为当前日期
        year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
        // Calendar.MONTH is zero-based, so March gives 2; the date strings built later add 1.
        month = mycalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
        day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天
        initArtistView();
        // 返回
        imageView_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UpdateArtistInfoActivity.this.finish();
            }
        });
    }

    /**
     * Fills the labels from userinfo, userData and artist, which onResume or the GET_ARTIST_INFO
     * handler must have set first.
     */
    private void initArtistView() {
        tv_idname.setText(userinfo.getName());
        tv_idnumber.setText(userData.getLoginMobile());

        tv_name.setText(artist.getName());

        tv_male.setText(artist.getSex());

        // Birthday, zodiac and constellation are joined with two spaces each, so a missing part
        // leaves an empty slot: birthday "1990-3-5" with no zodiac or constellation shows
        // "1990-3-5" followed by four spaces.
        String birth_str = "";
        if (TextUtils.isEmpty(artist.getBirthday())) {
            birth_str = "";
        } else {
            birth_str = artist.getBirthday();
        }

        String zodiac_str = "";
        if (TextUtils.isEmpty(artist.getZodiac())) {
            zodiac_str = "";
        } else {
            // The "属" prefix is added only when a zodiac is present.
            zodiac_str = "属" + artist.getZodiac();
        }

        String constellation_str = "";
        if (TextUtils.isEmpty(artist.getConstellation())) {
            constellation_str = "";
        } else {
            constellation_str = artist.getConstellation();
        }
        tv_birthday.setText(birth_str + "  " + zodiac_str + "  " + constellation_str);

        tv_cityName.setText(userData.getCityName() + " "
                + userData.getDistrictName());
        tv_school.setText(artist.getSchool());
        tv_trainingInstitution.setText(artist.getTrainingInstitution());
        tv_parentMobile.setText(artist.getParentMobile());
        // Only a null URL is skipped here; the GET_ARTIST_INFO handler also skips an empty one.
        if (artist.getImg() != null) {

            head_photo.setImageURI(Uri.parse(artist.getImg()));
        }
    }

    /**
     * Text fields open EditArtistInfoActivity with an "author_infocode" code; on return onResume
     * re-reads the shared user data and redraws the labels.
     */
    @OnClick({R.id.tv_name, R.id.tv_male, R.id.tv_parentMobile,
            R.id.tv_school, R.id.tv_trainingInstitution, R.id.tv_cityName,
            R.id.head_photo, R.id.tv_birthday})
    public void mainClick(View v) {
        // One Intent per click; only the branches that open EditArtistInfoActivity fill it in.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_name: // 姓名
                intent.setClass(mActivity, EditArtistInfoActivity.class);
                intent.putExtra("author_infocode", "0");
                startActivity(intent);
                break;
            case R.id.tv_male: // 性别
                initChoSex();
                sexDialog.show();
                break;
            case R.id.tv_birthday: // 出生日期
                // The picker opens on today's date from initView; DatePickerDialog also takes a
                // zero-based month, so the Calendar value is passed unchanged.
                DatePickerDialog dpd = new DatePickerDialog(
                        UpdateArtistInfoActivity.this, Datelistener, year,
                        month, day);
                dpd.show();
                break;
            case R.id.tv_parentMobile: // 电话
                intent.setClass(mActivity, EditArtistInfoActivity.class);
                intent.putExtra("author_infocode", "4");
                startActivity(intent);
                break;
            case R.id.tv_school: // 学校
                intent.setClass(mActivity, EditArtistInfoActivity.class);
                intent.putExtra("author_infocode", "2");
                startActivity(intent);
                break;
            case R.id.tv_trainingInstitution: // 培训机构
                intent.setClass(mActivity, EditArtistInfoActivity.class);
                intent.putExtra("author_infocode", "16");
                startActivity(intent);
                break;
            case R.id.tv_cityName: // 城市
                // A fresh CityDialog is built on each tap, and the selection callback is attached
                // through initView after show.
                cityDialog = new CityDialog(mActivity);
                cityDialog.initDate();
                cityDialog.show();
                cityDialog
                        .initView(new  CityDialog.OnOKListener() {

                            @Override
                            public void getDialogValue(String mCurrentProviceName,
                                                       String mCurrentCityName,
                                                       String mCurrentDistrictName,
                                                       String mCurrentRegionCode) {

                                mProviceName = mCurrentProviceName;
                                mCityName = mCurrentCityName;
                                mDistrictName = mCurrentDistrictName;
                                mRegionCode = mCurrentRegionCode;

                                // The label changes before the server replies and shows city and
                                // district but not the province.
                                tv_cityName.setText(mCityName + " "
                                        + mDistrictName);
                                // Only the region code is posted, under "region.id"; a success
                                // re-fetches the whole profile.
                                editArtistInfoHttp("region.id", mRegionCode, "2");
                            }
                        });
                break;
            case R.id.head_photo: // 头像
                initChoImg();
                imgDialog.show();
                break;

        }
    }

    /**
     * Rebuilt on every tap. Button 1 posts male "1" and shows 男, button 2 posts male "0" and shows
     * 女; the label is set before the reply, and a failed reply only shows a toast.
     */
    private void initChoSex() {
        sexDialog = new BottomChooseDialog(mActivity, "男", "女", false);
        sexDialog.initView();
        sexDialog.onClickBtn1(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                editArtistInfoHttp("male", "1", "2");
                tv_male.setText("男");
            }
        });
        sexDialog.onClickBtn2(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                editArtistInfoHttp("male", "0", "2");
                tv_male.setText("女");
            }
        });
        sexDialog.onClickBtnCancel(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
            }
        });
    }

    /**
     * Posts the user id; the loading shown here is closed by dismissLoading in onResponseSuccess.
     */
    private void getArtistInfoHttp() {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id", userinfo.getId());
        // GET_ARTIST_INFO is the task type that onResponseSuccess uses to tell this response apart.
        AFinalHttpUtil.getHttp().post(
                TaskType.GET_ARTIST_INFO,
                UrlConst.GET_ARTIST_INFO, params, this);

    }

    /**
     * 有关个人出生日期所有的内容，出生日期、生肖、星座
     *
     * @param birthday
     * @param zodiac
     * @param constellation
     */
    private void editArtistBirthday(String birthday, String zodiac,
                                    String constellation) {
        // Sends birthday, zodiac and constellation together in one update with status "2", so the
        // three stay consistent on the server.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", artist.getId());
        params.put("status", "2");
        params.put("birthday", birthday);
        params.put("zodiac", zodiac);
        params.put("constellation", constellation);
        AFinalHttpUtil.getHttp().post(
                TaskType.UPDATE_ARTISTINFONEW,
                UrlConst.UPDATE_ARTISTINFONEW, params, this);

    }

    /**
     * Generic one-field update: the value goes under paramsKey, for example "male" with "1",
     * alongside the artist id and the given status.
     */
    private void editArtistInfoHttp(String paramsKey, String paramsStr,
                                    String status) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", artist.getId());
        params.put(paramsKey, paramsStr);
        params.put("status", status);
        AFinalHttpUtil.getHttp().post(
                TaskType.UPDATE_ARTISTINFONEW,
                UrlConst.UPDATE_ARTISTINFONEW, params, this);

    }

    /**
     * Unlike the other requests this shows no loading, though onResponseSuccess still calls
     * dismissLoading.
     */
    private void editArtistPhotoHttp() {

        AjaxParams params = new AjaxParams();
        params.put("id", artist.getId());
        params.put("status", "2");
        // The image goes inline as a Base64 string of the file at imgUrlStr, not as a multipart
        // file.
        params.put("img", Base64Utils.GetImageStr(imgUrlStr));
        AFinalHttpUtil.getHttp().post(
                TaskType.UPDATE_ARTISTINFONEW,
                UrlConst.UPDATE_ARTISTINFONEW, params, this);

    }

    @Override
    public void onResponseSuccess(Result result) {
        // Loading is closed before the null check, so even a null result clears it.
        dismissLoading();

        if (result == null) {
            return;
        }
        switch (result.getTaskType()) {

            // GET_ARTIST_INFO is the fetch that runs after every successful UPDATE_ARTISTINFONEW
            // edit; it swaps the global user data and re-reads the fields, so later edits send the
            // fresh artist id.
            case TaskType.GET_ARTIST_INFO: // 获取设计师信息
                if (result.isSuccess()) {

                    LApplication.deleteUserData();
                    LApplication.setUserData(JsonUtil.getObj(result.getData(),
                            UserData.class));
                    userData = LApplication.getUserData();
                    userinfo = userData.getUserInfo();
                    artist = userData.getArtist();

                    // An empty or null image URL leaves the current avatar in place.
                    if (!TextUtils.isEmpty(artist.getImg())) {

                        head_photo.setImageURI(Uri.parse(artist.getImg()));
                    }
                } else {

                    // Errors from either request type are shown as a toast with the server's
                    // message.
                    PrintUtils.ToastMakeText(result.getErrMsg());
                }
                break;
            // UPDATE_ARTISTINFONEW is shared by the field, birthday and photo edits; any success
            // triggers a full re-fetch.
            case TaskType.UPDATE_ARTISTINFONEW: // 修改设计师信息
                if (result.isSuccess()) {

                    // The fresh data then becomes visible through the local references; labels
                    // already set by the dialogs are not redrawn here.
                    getArtistInfoHttp();
                } else {

                    PrintUtils.ToastMakeText(result.getErrMsg());
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {

        super.onResume();
        // Reads the shared copy in LApplication, which the GET_ARTIST_INFO response replaces after
        // each successful edit.
        userData = LApplication.getUserData();
        // Redraws from whatever LApplication holds now, including data replaced while
        // EditArtistInfoActivity was on top.
        userinfo = userData.getUserInfo();
        artist = userData.getArtist();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result code other than RESULT_CANCELED counts as success here.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {

                case FROM_DICM:
                    // The gallery result's content URI goes straight to the crop step.
                    startPhotoZoom(data.getData());
                    break;

                case FROM_CAMERA:
                    // With EXTRA_OUTPUT set, the photo is written to the file named in
                    // takePicture, so the path is rebuilt from picFileFullName rather than from
                    // the result intent.
                    File temp = new File(picFileFullName);
                    startPhotoZoom(Uri.fromFile(temp));
                    break;

                case ZOOM:

                    // Because the crop asked for return-data, the cropped Bitmap comes back in the
                    // "data" extra rather than as a file.
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            photo = extras.getParcelable("data");
                            saveMyBitmap(cut_imgStr, photo);
                        }

                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Launches the system image picker on external images; if no app handles ACTION_PICK a toast
     * is shown instead.
     */
    private void openDcim() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, FROM_DICM);
        } catch (ActivityNotFoundException anf) {
            PrintUtils.ToastMakeText("系统相册未找到");
        }
    }

    /**
     * Runs only when external storage is mounted; the photo goes to the public Pictures folder,
     * created if absent, under a name built from the current milliseconds.
     */
    public void takePicture() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File pictureFileDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!pictureFileDir.exists()) {
                pictureFileDir.mkdirs();
            }
            File outFile = new File(pictureFileDir, System.currentTimeMillis()
                    + ".jpg");
            // The path is stored before launching so both onActivityResult and saved state can
            // find the photo.
            picFileFullName = outFile.getAbsolutePath();
            Uri uri = Uri.fromFile(outFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, FROM_CAMERA);
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }

    /**
     * 保存图片
     *
     * @param bitName
     * @param mBitmap
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        // Writes the bitmap as a PNG, then records its path and starts the upload, so each crop is
        // uploaded right after saving.
        f = new File("/sdcard/" + bitName + ".png");
        PrintUtils.ToastMakeText("保存剪裁图片到" + f.getAbsolutePath());
        try {
            f.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened the method returns before imgUrlStr is set and no
            // upload is made.
            return;
        }
        // Quality 100 has no effect for PNG, which is lossless.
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

        imgUrlStr = "/sdcard/" + bitName + ".png";
        editArtistPhotoHttp();
    }

    /**
     * Asks the crop activity for a 1:1 selection scaled to 340 by 340 and returned inline as a
     * Bitmap, which onActivityResult handles under ZOOM.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 340); // 输出图片大小
        intent.putExtra("outputY", 340);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, ZOOM);
    }

    /**
     * Rebuilt on every tap: button 1 opens the gallery, button 2 the camera, and each dismisses
     * the dialog after launching.
     */
    private void initChoImg() {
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

    /**
     * Turns the picked date into a birthday string and sends it with its derived zodiac and
     * constellation.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

        /**
         * params：view：该事件关联的组件 params：myyear：当前选择的年 params：monthOfYear：当前选择的月
         * params：dayOfMonth：当前选择的日
         */
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {

            updateDate(myyear, monthOfYear, dayOfMonth);
        }

        // 选定日期后，更新日期显示
        private void updateDate(int myyear, int monthOfYear, int dayOfMonth) {

            // 选择的日期晚于今天时，使用今天的日期
            if (mydate.getTime() > DateFormatUtils.StringDateFormat(
                    myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth).getTime()) {
                // monthOfYear is zero-based, so picking 5 March 1990 gives 2 and the string
                // "1990-3-5".
                birthday = myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            } else {
                // A date not earlier than mydate, such as tomorrow, is replaced by today's year,
                // month and day captured in initView.
                birthday = year + "-" + (month + 1) + "-" + day;
            }
            // Zodiac and constellation are both computed from the final birthday string, so they
            // follow the fallback date when it is used.
            zodiac = DateFormatUtils.getZodica(DateFormatUtils
                    .StringDateFormat(birthday));
            constellation = DateFormatUtils
                    .getConstellation(DateFormatUtils.StringDateFormat(birthday));
            editArtistBirthday(birthday, zodiac, constellation);
            // The label is set before the server replies and uses three spaces and a fixed "属"
            // prefix, unlike the two-space form in initArtistView.
            tv_birthday.setText(birthday + "   " + "属" + zodiac + "   "
                    + constellation);
        }
    };
}
