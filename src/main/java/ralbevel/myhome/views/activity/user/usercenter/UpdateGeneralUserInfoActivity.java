/*
 * Shows the signed-in user's profile (avatar, nickname, sex, birthday with zodiac and
 * constellation, city and district, profession and contact phone) and lets each field be changed.
 * onResume reads the cached user from LApplication and fills the views. Edits happen in dialogs or
 * in EditGeneralUserInfoActivity. Each change is posted as a single parameter to the user-edit
 * endpoint, and a successful edit response triggers a fetch of the full user record, which
 * replaces the cached user data. A new avatar goes from the gallery or camera to a crop activity,
 * then to a PNG on external storage that is Base64-encoded and uploaded.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.Base64Utils;
import ralbevel.myhome.utils.CircleImageDrawable;
import ralbevel.myhome.utils.DateFormatUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.RandomDataUtil;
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
 * 个人信息修改
 */
public class UpdateGeneralUserInfoActivity extends BaseActivity implements
        ResponseListenerXutils {

    @ViewInject(R.id.textView_more)
    private TextView textView_more;

    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    /**
     * FROM_DICM, FROM_CAMERA and ZOOM are request codes that onActivityResult uses to tell a
     * gallery pick, a camera capture and a crop result apart.
     */
    private int FROM_DICM = 1;
    private int FROM_CAMERA = 2;
    private static final int ZOOM = 3;
    /**
     * Absolute path of the file the camera is told to write to; takePicture sets it, and it
     * survives recreation through onSaveInstanceState.
     */
    private String picFileFullName;
    private BottomChooseDialog imgDialog;
    /**
     * Cropped avatar bitmap from the crop result; when it is set, initView shows it as a circle
     * instead of loading the stored image URL.
     */
    private Bitmap photo;
    private BottomChooseDialog sexDialog;
    private String headPhoto_url;
    private File photoFile;
    private String mProviceName;
    private String mCityName;
    private String mDistrictName = "";
    private String mRegionCode = "";
    /**
     * Random tag sent as "token" only with avatar uploads; it stays the same for the life of this
     * activity instance.
     */
    private String random = RandomDataUtil.getRandomTagStr();
    /**
     * Base file name for the saved cropped avatar, so the file ends in myhome.png.
     */
    private String cut_imgStr = "myhome";

    /**
     * year, month and day hold the date at the last initView, with month zero-based as Calendar
     * gives it; they seed the date picker and serve as the fallback birthday.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Moment initView last ran; a picked birthday that is not strictly earlier than this is
     * replaced by today's date.
     */
    private Date mydate;
    private String birthday;
    private String zodiac;
    private String constellation;

    private CityDialog cityDialog;
    //头像
    @ViewInject(R.id.head_photo)
    private SimpleDraweeView head_photo;
    //师傅信息
    @ViewInject(R.id.ly_artist)
    private LinearLayout ly_artist;
    @ViewInject(R.id.tv_idname)
    private TextView tv_idname;

    @ViewInject(R.id.tv_idnumber)
    private TextView tv_idnumber;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_male)
    private TextView tv_male;

    @ViewInject(R.id.tv_birthday)
    private TextView tv_birthday;

    @ViewInject(R.id.tv_cityName)
    private TextView tv_cityName;

    @ViewInject(R.id.tv_profession)
    private TextView tv_profession;

    @ViewInject(R.id.tv_parentMobile)
    private TextView tv_parentMobile;

    private UserInfo userInfo;
    private UserData userData;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onActivityResult can still find the camera output if the activity is
        // recreated while the camera app is in front.
        outState.putString("picFileFullName", picFileFullName);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this activity; the photo path comes back with its saved state.
        if (savedInstanceState != null) {
            picFileFullName = savedInstanceState.getString("picFileFullName");
        }
        setContentView(R.layout.activity_general_user_info);
    }

    /**
     * Needs userInfo and userData to be set, which onResume does just before calling it.
     */
    private void initView() {
        textView_title.setText("个人信息");
        textView_more.setVisibility(View.GONE);
        tv_idname.setText(userInfo.getName());
        tv_idnumber.setText(userData.getLoginMobile());
        // Today's date is captured again each time the screen resumes, so the picker default and
        // the birthday cutoff stay current.
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        mydate = new Date();
        mycalendar.setTime(mydate);
        year = mycalendar.get(Calendar.YEAR);
        month = mycalendar.get(Calendar.MONTH);
        day = mycalendar.get(Calendar.DAY_OF_MONTH);
        initArtistView();

        // A bitmap cropped in this session takes precedence over the image URL stored on the user.
        if (photo != null) {
            Drawable drawable = new CircleImageDrawable(photo);
            head_photo.setImageDrawable(drawable);
        } else {
                if (userInfo.getImg() != null) {
                    head_photo.setImageURI(Uri.parse(userInfo.getImg()));
                }
        }
    }

    private void initArtistView() {
        tv_name.setText(userInfo.getNickName());
        tv_male.setText(userInfo.getSex());

        // Empty fields become empty strings, so the parts are always joined with three spaces
        // between them; for example, a birthday of 2000-1-15 with no zodiac or constellation gives
        // 2000-1-15 followed by six spaces.
        String birth_str = TextUtils.isEmpty(userInfo.getBirthday()) ? "" : userInfo
                .getBirthday();
        String zodiac_str = TextUtils.isEmpty(userInfo.getZodiac()) ? "" : "属"
                + userInfo.getZodiac();
        String constellation_str = TextUtils.isEmpty(userInfo.getConstellation()) ? ""
                : userInfo.getConstellation();
        tv_birthday.setText(birth_str + "   " + zodiac_str + "   "
                + constellation_str);
        //所在城市
        String cityStr = userData.getCityName();
        String districtStr = userData.getDistrictName();
        // A null or empty city or district becomes "", so a missing district leaves just the city
        // name and a trailing space.
        cityStr = (TextUtils.isEmpty(cityStr)) ? "" : cityStr;
        districtStr = (TextUtils.isEmpty(districtStr)) ? "" : districtStr;
        tv_cityName.setText(cityStr + " " + districtStr);
        //职业
        tv_profession.setText(userInfo.getProfession());
        tv_parentMobile.setText(userInfo.getMobile());
    }

    /**
     * Birthday picker callback: it builds the date string, derives zodiac and constellation from
     * it, sends all three, and updates the label.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            updateDate(myyear, monthOfYear, dayOfMonth);
        }

        private void updateDate(int myyear, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1 and a string without zero padding; picking
            // 2000, 0, 15 gives "2000-1-15". If that parses to a time not before mydate, today's
            // date is used instead.
            if (mydate.getTime() > DateFormatUtils.StringDateFormat(myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth).getTime()) {
                birthday = myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            } else {
                birthday = (year + "-" + (month + 1) + "-" + day);
            }
            // Zodiac and constellation are computed from the final birthday string and sent as
            // three separate edit requests, each of which triggers its own user refresh on
            // success.
            zodiac = DateFormatUtils.getZodica(DateFormatUtils.StringDateFormat(birthday));
            constellation = DateFormatUtils.getConstellation(DateFormatUtils.StringDateFormat(birthday));
            editUserInfoHttp("birthday", birthday);
            editUserInfoHttp("zodiac", zodiac);
            editUserInfoHttp("constellation", constellation);
            // The label is set at once from local values and does not wait for the server
            // responses.
            tv_birthday.setText(birthday + "   属" + zodiac + "   " + constellation);
        }
    };

    /**
     * One handler for every tappable row. The nickname, profession and phone rows open
     * EditGeneralUserInfoActivity with general_infocode "0", "2" or "3" to pick the field. The new
     * value appears when onResume reloads the cached user.
     */
    @OnClick({R.id.imageView_back, R.id.tv_name, R.id.tv_male, R.id.tv_profession, R.id.tv_birthday, R.id.tv_cityName, R.id.ly_headphoto, R.id.tv_parentMobile})
    public void mainClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // 返回
            case R.id.imageView_back:
                finish();
                break;
            //性别
            case R.id.tv_male:
                initChoSex();
                sexDialog.show();
                break;
            //生日
            case R.id.tv_birthday:
                DatePickerDialog dpd = new DatePickerDialog(this,
                        Datelistener,
                        year, month, day);
                dpd.show();
                break;
            //城市
            case R.id.tv_cityName:
                // A fresh CityDialog is built on each tap, and initDate, show and initView are
                // called in that order with the selection listener.
                cityDialog = new CityDialog(mActivity);
                cityDialog.initDate();
                cityDialog.show();
                cityDialog.initView(new CityDialog.OnOKListener() {

                    @Override
                    public void getDialogValue(String mCurrentProviceName, String mCurrentCityName, String mCurrentDistrictName, String mCurrentRegionCode) {
                        mProviceName = mCurrentProviceName;
                        mCityName = mCurrentCityName;
                        mDistrictName = mCurrentDistrictName;
                        mRegionCode = mCurrentRegionCode;
                        tv_cityName.setText(mCityName + " " + mDistrictName);
                        // Only the region code is sent; the province, city and district names are
                        // kept in fields and shown right away.
                        editUserInfoHttp("region.id", mRegionCode);
                    }
                });

                break;
            //头像
            case R.id.ly_headphoto:
                initChoImg();
                imgDialog.show();
                break;
            //昵称
            case R.id.tv_name:
                intent.setClass(mActivity, EditGeneralUserInfoActivity.class);
                intent.putExtra("general_infocode", "0");
                startActivity(intent);
                break;
            //职业
            case R.id.tv_profession:
                intent.setClass(mActivity, EditGeneralUserInfoActivity.class);
                intent.putExtra("general_infocode", "2");
                startActivity(intent);
                break;
            //联系电话
            case R.id.tv_parentMobile:
                intent.setClass(mActivity, EditGeneralUserInfoActivity.class);
                intent.putExtra("general_infocode", "3");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 初始化头像对话框
    private void initChoImg() {
        // Rebuilt on each tap; button 1 opens the gallery, button 2 the camera, and each dismisses
        // the dialog after starting its activity.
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

    // 打开系统相册
    private void openDcim() {
        try {
            // The picked image comes back under FROM_DICM, with its URI in the result intent's
            // data.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, FROM_DICM);
        } catch (ActivityNotFoundException e) {
            PrintUtils.ToastMakeText("系统相册未找到");
        }
    }

    // 拍摄照片
    public void takePicture() {
        // Capture needs mounted external storage because the photo is written to the public
        // Pictures directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            // The millisecond timestamp puts each capture in its own file.
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            picFileFullName = outFile.getAbsolutePath();
            // With EXTRA_OUTPUT the camera writes to this file, so onActivityResult rebuilds the
            // URI from picFileFullName instead of reading the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, FROM_CAMERA);
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that was not cancelled moves the chain on: a capture or pick goes to
        // cropping, and a crop result is saved and uploaded.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == FROM_CAMERA) {
                startPhotoZoom(Uri.fromFile(new File(picFileFullName)));
            } else if (requestCode == FROM_DICM) {
                startPhotoZoom(data.getData());
            } else if (requestCode == ZOOM) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The crop was started with return-data true, so the cropped bitmap
                        // arrives as the "data" extra rather than as a file.
                        photo = extras.getParcelable("data");
                        saveMyBitmap(cut_imgStr, photo);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the bitmap as PNG, where the quality argument has no effect because PNG is lossless,
     * then reads the same path back as a Base64 string and posts it as originImg.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        photoFile = new File("/sdcard/" + bitName + ".png");
        PrintUtils.ToastMakeText("保存剪裁图片到" + photoFile.getAbsolutePath());
        try {
            photoFile.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(photoFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened for writing, the method returns and nothing is
            // uploaded.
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
        // Same path as photoFile, so the upload reads exactly the file just written.
        headPhoto_url = "/sdcard/" + bitName + ".png";
        editUserPhotoInfoHttp("originImg", Base64Utils.GetImageStr(headPhoto_url));
    }

    // 去剪切图片
    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 1:1 selection scaled to 340 by 340 pixels, with the result
        // delivered under request code ZOOM.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, ZOOM);
    }

    // 初始化性别选项
    private void initChoSex() {
        // Button 1 sends male=true and button 2 sends male=false; the label changes at once
        // without waiting for the response.
        sexDialog = new BottomChooseDialog(mActivity, "男", "女", false);
        sexDialog.initView();
        sexDialog.onClickBtn1(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                editUserInfoHttp("male", "true");
                tv_male.setText("男");
            }
        });
        sexDialog.onClickBtn2(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                editUserInfoHttp("male", "false");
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

    // 获得用户信息
    private void getUserInfoHttp() {
        showLoading();
        // 1.构建参数集合
        AjaxParams params = new AjaxParams();
        // 2.添加参数
        params.put("id", userInfo.getId());
        // 3.联网请求
        AFinalHttpUtil.getHttp().post(GETUSER, UrlConst.GET_USER, params, this);
    }


    // 个人信息编辑
    private void editUserInfoHttp(String paramName, String param) {
        showLoading(false);
        // 1.构建参数集合
        AjaxParams params = new AjaxParams();
        // 2.添加参数
        params.put("id", userInfo.getId());
        // Each call sends only the user id and the one field that changed.
        params.put(paramName, param);
        // 3.联网请求
        AFinalHttpUtil.getHttp().post(EDITUSER, UrlConst.ADD_USER, params,
                this);
    }

    // 个人信息编辑
    private void editUserPhotoInfoHttp(String paramName, String param) {
        showLoading(false);
        // 1.构建参数集合
        AjaxParams params = new AjaxParams();
        // 2.添加参数
        params.put("id", userInfo.getId());
        // Only avatar uploads carry the token parameter.
        params.put("token", random);
        params.put(paramName, param);
        // 3.联网请求
        AFinalHttpUtil.getHttp().post(EDITUSER, UrlConst.ADD_USER, params,
                this);
    }

    /**
     * Task tags passed to post and read back through Result.getTaskType to route each response.
     */
    private static final int EDITUSER = 28;
    private static final int GETUSER = 32;


    @Override
    public void onResponseSuccess(Result result) {
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {
                case EDITUSER:
                    if (result.isSuccess()) {
                        // A successful edit refreshes the whole user from the server instead of
                        // patching the cache locally.
                        getUserInfoHttp();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                case GETUSER:
                    if (result.isSuccess()) {
                        UserData usersData = JsonUtil.getObj(result.getData(),
                                UserData.class);
                        // The cached user is replaced only on success. The views are not redrawn
                        // here; they change only at the next onResume.
                        LApplication.deleteUserData();
                        LApplication.setUserData(usersData);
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
        userData = LApplication.getUserData();
        // Runs on every resume, so returning from EditGeneralUserInfoActivity shows the refreshed
        // cache.
        userInfo = userData.getUserInfo();
        initView();
    }
}
