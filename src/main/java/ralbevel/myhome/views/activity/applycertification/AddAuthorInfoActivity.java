/*
 * Collects an author's profile (avatar, name, birthday, sex, school, training institution, parent
 * phone, city and favourite cartoon), checks it, and hands it on to AddProductInfoActivity. The
 * avatar comes from the gallery or the camera. Either way it passes through the system crop
 * screen, which returns a bitmap. That bitmap is shown rounded and saved as a PNG whose path
 * becomes the avatar value. One UserinfoAndProductInfo object is filled step by step: the user id
 * at start, sex and region from their dialogs, and the rest on submit. The camera output path
 * survives activity recreation through the saved instance state.
 */
package ralbevel.myhome.views.activity.applycertification;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.request.UserinfoAndProductInfo;
import ralbevel.myhome.utils.DateFormatUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.RoundImageDrawable;
import ralbevel.myhome.utils.Verification;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;
import ralbevel.myhome.views.widgets.dialog.CityDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 填写作者信息
 */

public class AddAuthorInfoActivity extends BaseActivity {
    /**
     * Request codes that tell the three results apart in onActivityResult; gallery and camera
     * results both lead on to a ZOOM (crop) request.
     */
    private final static int FROM_DICM = 1;
    private final static int FROM_CAMERA = 2;
    private final static int ZOOM = 3;
    /**
     * Birthday as an unpadded "year-month-day" string, for example month 3 and day 7 give
     * "...-3-7". Only the date listener sets it, and while it is empty submitting is blocked.
     */
    private String birthday;
    /**
     * Derived from birthday by DateFormatUtils inside updateDate and sent with the form.
     */
    private String zodiac;
    private String constellation;
    /**
     * Today's date, captured in initView, with month zero-based as Calendar.MONTH returns it. It
     * is the picker's initial date and the fallback birthday.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The moment initView ran; a picked birthday must be earlier than this.
     */
    private Date mydate;
    /**
     * Set from the CityDialog callback; only the region code is stored in info.
     */
    private String mCityName;
    private String mDistrictName = "";
    private String mRegionCode = "";
    private String mProviceName;
    /**
     * Absolute path the camera writes to. It is set before the camera starts, read when its result
     * returns, and kept across recreation.
     */
    private String picFileFullName;
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.face_img)
    private SimpleDraweeView face_img;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.edit_name)
    private EditText edit_name;
    @ViewInject(R.id.edit_school)
    private EditText edit_school;
    @ViewInject(R.id.edit_training)
    private EditText edit_training;
    @ViewInject(R.id.edit_parentMobile)
    private EditText edit_parentMobile;
    @ViewInject(R.id.edit_cartoon)
    private EditText edit_cartoon;
    @ViewInject(R.id.tv_male)
    private TextView tv_male;
    @ViewInject(R.id.tv_birthday)
    private TextView tv_birthday;
    @ViewInject(R.id.tv_cityName)
    private TextView tv_cityName;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    /**
     * Path of the saved cropped avatar. It is set only at the end of a save that opened its
     * stream, it must be non-empty to submit, and it is passed on as the "author_photo" extra.
     */
    private String imgUrlStr;
    private CityDialog cityDialog;
    private BottomChooseDialog sexDialog;
    private BottomChooseDialog imgDialog;
    /**
     * Request bean sent to the next screen as JSON.
     */
    private UserinfoAndProductInfo info;
    private Bitmap photo;
    /**
     * Base file name for the cropped avatar, so each crop rewrites the same /sdcard/myhome.png.
     */
    private String cut_imgStr="myhome";
    private File cutImageFile;
    private Verification verification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this activity; the photo path comes back with its saved state.
        if (savedInstanceState != null) {
            // Restores the camera path written by onSaveInstanceState, so a camera result that
            // arrives after recreation can still find its file.
            picFileFullName = savedInstanceState.getString("picFileFullName");
        }
        setContentView(R.layout.activity_add_authorinfo);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picFileFullName", picFileFullName);
    }

    private void initView() {
        verification=new Verification(mActivity);
        info = new UserinfoAndProductInfo();
        // Ties the profile to the logged-in user from the application's stored user data.
        info.setUserId(LApplication.getUserData().getUserInfo().getId());
        textView_title.setText("填写作者信息");
        face_img.setImageURI(Uri.parse("res:///" + R.drawable.ic_face_default));
        // Captures today's year, zero-based month and day for the date picker.
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        mydate = new Date();
        mycalendar.setTime(mydate);
        year = mycalendar.get(Calendar.YEAR);
        month = mycalendar.get(Calendar.MONTH);
        day = mycalendar.get(Calendar.DAY_OF_MONTH);
    }

    @OnClick({R.id.imageView_back,R.id.face_img,R.id.tv_male,R.id.tv_next, R.id.tv_birthday,R.id.tv_cityName})
    public void mainClick(View v) {
        switch (v.getId()) {
        case R.id.imageView_back:
            finish();
            break;
        case R.id.face_img:
            // Both bottom dialogs are rebuilt on each tap, binding fresh listeners to the current
            // info object.
            initChoImg();
            imgDialog.show();
            break;
        case R.id.tv_male:
            initChoSex();
            sexDialog.show();
            break;
        case R.id.tv_birthday:
            DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year, month, day);
            dpd.show();
            break;
        case R.id.tv_cityName:
            // A new CityDialog each time: provinces load before it shows, and the OK listener is
            // registered after show.
            cityDialog = new CityDialog(mActivity);
            // 点击之后初始化省份信息
            cityDialog.initDate();
            cityDialog.show();
            cityDialog.initView(new CityDialog.OnOKListener() {
                @Override
                public void getDialogValue(String mCurrentProviceName, String mCurrentCityName, String mCurrentDistrictName,
                        String mCurrentRegionCode) {
                    mProviceName = mCurrentProviceName;
                    mCityName = mCurrentCityName;
                    mDistrictName = mCurrentDistrictName;
                    mRegionCode = mCurrentRegionCode;
                    tv_cityName.setText(mCityName + " " + mDistrictName);
                    info.setRegion_id(mRegionCode);
                }
            });
            break;
        case R.id.tv_next:
            // Checks run in order; the first failure shows a toast and returns, so nothing is sent
            // and info's text fields stay unset.
            if (TextUtils.isEmpty(imgUrlStr)) {
                PrintUtils.ToastMakeText("用户头像不能为空");
                return;
            }
            if (TextUtils.isEmpty(edit_name.getText().toString())) {
                PrintUtils.ToastMakeText("用户名不能为空");
                return;
            }
            
            if (TextUtils.isEmpty(birthday)) {
                PrintUtils.ToastMakeText("出生日期不能为空");
                return;
            }
            if (TextUtils.isEmpty(tv_male.getText().toString())){
                PrintUtils.ToastMakeText("性别不能为空");
                return;
            }

            // School and training institution are required only when getage on the birthday
            // exceeds 7; at age 7 or younger both may stay blank.
            if (DateFormatUtils.getage(birthday)>7&&TextUtils.isEmpty(edit_school.getText().toString())) {
                PrintUtils.ToastMakeText("学校不能为空");
                return;
            }
            if (DateFormatUtils.getage(birthday)>7&&TextUtils.isEmpty(edit_training.getText().toString())) {
                PrintUtils.ToastMakeText("培训机构不能为空");
                return;
            }
            if (TextUtils.isEmpty(edit_parentMobile.getText().toString())) {
                PrintUtils.ToastMakeText("家长联系方式不能为空");
                return;
            }
            if (TextUtils.isEmpty(tv_cityName.getText().toString())) {
                PrintUtils.ToastMakeText("城市不能为空");
                return;
            }
          // The phone check is only that the text has 11 characters. It comes after the emptiness
          // check, so an empty field gets the "cannot be empty" message instead.
          if(edit_parentMobile.getText().toString().length()!=11){
              PrintUtils.ToastMakeText("联系方式格式不正确");
            return;
            }
          if (TextUtils.isEmpty(edit_cartoon.getText().toString())) {
              PrintUtils.ToastMakeText("最喜欢的卡通形象不能为空");
              return;
          }
          // Fields are copied only after every check passed. Sex and region were already written
          // by their dialogs; nation and origin are sent blank and status as "2".
          info.setName(edit_name.getText().toString());
          info.setNation("");
          info.setZodiac(zodiac);
          info.setConstellation(constellation);
          info.setBirthday(birthday);
          info.setTrainingInstitution(edit_training.getText().toString());
          info.setSchool(edit_school.getText().toString());
          info.setParentMobile(edit_parentMobile.getText().toString());
          info.setOrigin("");
          info.setCartoon(edit_cartoon.getText().toString());
          info.setStatus("2");
          Intent intent = new Intent();
          intent.setClass(mActivity, AddProductInfoActivity.class);
          // The whole bean travels as one JSON string, with the avatar passed separately as a file
          // path.
          intent.putExtra("author_work_data", JsonUtil.toString(info));
          intent.putExtra("author_photo", imgUrlStr);
          // This screen is not finished, so going back returns to the filled-in form.
          startActivity(intent);
            break;
        }
    }
    //选择性别
    private void initChoSex() {
        // First button means "男" and stores male "1", the second "女" stores "0"; the label text is
        // what the submit check reads.
        sexDialog = new BottomChooseDialog(mActivity, "男", "女",false);
        sexDialog.initView();
        sexDialog.onClickBtn1(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_male.setText("男");
                info.setMale("1");
                sexDialog.dismiss();
            }
        });
        sexDialog.onClickBtn2(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_male.setText("女");
                info.setMale("0");
                sexDialog.dismiss();
            }
        });
        sexDialog.onClickBtnCancel(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
            }
        });
    }

    // 选择照片
    private void initChoImg() {
        // Button 1 opens the gallery, button 2 the camera; both dismiss the dialog after
        // launching.
        imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照",true);
        imgDialog.initView();
        imgDialog.onClickBtn1(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDcim();// 打开相册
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
    //打开相册
    private void openDcim() {
        try {
            // Picks from external images; the chosen item's URI comes back as the result's data.
            // With no app to handle it a toast is shown.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, FROM_DICM);
        } catch (ActivityNotFoundException ae) {
            PrintUtils.ToastMakeText("系统相册未找到");
        }
    }

    // 打开照相机，照片保存为以当前时间命名的文件
    public void takePicture() {
        // The camera opens only when external storage is mounted. The full image goes to a file in
        // the public Pictures folder named after the current milliseconds, for example
        // "<millis>.jpg".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            // Remembered before launch because the camera's result is read from this file, not
            // from the returned intent.
            picFileFullName = outFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, FROM_CAMERA);
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }

    // 处理相册、拍照和裁剪的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only non-cancelled results are handled, so backing out of the gallery, camera or crop
        // leaves the current avatar and imgUrlStr unchanged.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            case FROM_DICM:
                // Gallery result: its content URI goes straight to cropping.
                startPhotoZoom(data.getData());

                break;
            case FROM_CAMERA:
                // Camera result: the URI is rebuilt from the remembered path.
                startPhotoZoom(Uri.fromFile(new File(picFileFullName)));
                break;
            case ZOOM:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Because the crop asked for return-data, the square bitmap is in the
                        // "data" extra. It is displayed rounded, then saved, which is what sets
                        // imgUrlStr.
                        photo = extras.getParcelable("data");
                        RoundImageDrawable drawable = new RoundImageDrawable(photo);
                        face_img.setImageDrawable(drawable);
                        saveMyBitmap(cut_imgStr, photo);
                    }
                }
                break;
            default:
                break;
            }
        }
        // Every result, handled or cancelled, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
    // 将剪裁的图片保存sd卡
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        // Fixed location from the base name, for example "myhome" gives /sdcard/myhome.png.
        cutImageFile = new File("/sdcard/" + bitName + ".png");
        PrintUtils.ToastMakeText("保存剪裁图片到" + cutImageFile.getAbsolutePath());
        try {
            // A failure here is ignored; opening the stream below reports it instead.
            cutImageFile.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(cutImageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning here skips the imgUrlStr assignment, so a failed save keeps the previous
            // avatar path, or leaves it empty and blocks submit.
            return;
        }
        // PNG is lossless, so the quality value 100 has no effect on the output.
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
    }

    /**
     * 启动系统裁剪，裁剪结果以数据形式返回
     */
    public void startPhotoZoom(Uri uri) {

        // Asks the system crop screen for a 1:1 square scaled to 340×340 pixels, returned in the
        // result as a bitmap and handled under ZOOM.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置数据和类型为图片类型
        intent.setDataAndType(uri, "image/*");
        //  裁剪为正方形
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 设置大小
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, ZOOM);
    }

    /**
     * Turns the picked date into the birthday string, zodiac and constellation, and shows all
     * three on tv_birthday.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            updateDate(myyear, monthOfYear, dayOfMonth);
        }

        private void updateDate(int myyear, int monthOfYear, int dayOfMonth) {
            // The picker's month is zero-based, so March arrives as 2 and is written as 3. A date
            // earlier than mydate is accepted; any other falls back to today's captured date.
            if (mydate.getTime() > DateFormatUtils.StringDateFormat(myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth).getTime()) {
                birthday = myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            } else {
                birthday = year + "-" + (month + 1) + "-" + day;
            }
            // Both values are derived from the final birthday, so a rejected future date yields
            // today's zodiac and constellation.
            zodiac = DateFormatUtils.getZodica(DateFormatUtils.StringDateFormat(birthday));
            constellation = DateFormatUtils.getConstellation(DateFormatUtils.StringDateFormat(birthday));
            tv_birthday.setText(birthday+"   属"+zodiac + "   " + constellation);
        }
    };

}
