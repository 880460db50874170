/*
 * Collects a teacher's certification form and submits it: a cropped avatar, an optional
 * certificate image, name, birthday, sex, work unit, region and an 11-character mobile number.
 * Dialogs and activity results write into shared fields, chiefly the TeacherInfoRequest built in
 * initView, plus face_imgUrlStr and imgUrl, which hold the file paths of the two images. Image
 * flows are routed by request code: 1, 2 and 3 end in the certificate preview, while 4 and 5 open
 * the cropper, whose code 6 result becomes the avatar saved to a file. The next button validates
 * the views, copies the text fields into the request and posts it with the images Base64-encoded
 * from their paths. onResponseSuccess then drives the follow-up calls.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.request.TeacherInfoRequest;
import ralbevel.myhome.bean.user.Teacher;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.Base64Utils;
import ralbevel.myhome.utils.ChooesImageUtils;
import ralbevel.myhome.utils.DateFormatUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.RandomDataUtil;
import ralbevel.myhome.utils.RoundImageDrawable;
import ralbevel.myhome.views.activity.MainActivity;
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
 * 教师添加信息
 */
public class AddTeacherInfoActivity extends BaseActivity implements
        ResponseListenerXutils {

    @ViewInject(R.id.textView_title)
    private TextView textView_title;

    /**
     * Current user, read once in initView; its id becomes the request's userId and is sent by
     * every post.
     */
    private UserInfo userInfo;

    // 头像和图片展示
    @ViewInject(R.id.face_img)
    private SimpleDraweeView face_img;

    /**
     * Certificate preview, filled by request codes 1, 2 and 3.
     */
    @ViewInject(R.id.celtyl_img)
    private SimpleDraweeView celtyl_img;

    /**
     * Last cropped avatar bitmap from request code 6; saveMyBitmap also writes it to disk.
     */
    private Bitmap photo;

    private Teacher teacher;

    /**
     * Path of the certificate image file; while it is empty or null, an empty celtyl value is
     * sent.
     */
    private String imgUrl;

    // DCIM和拍照标志
    private int FROM_DICM = 1;
    /**
     * Request codes: 1 and 2 are the certificate's album and camera, 4 and 5 the avatar's. Code 3
     * (the document picker for the certificate on KitKat and later) and 6 (the crop result) appear
     * only as literals.
     */
    private int FROM_CAMERA = 2;
    private int FROM_DICM_2 = 4;
    private int FROM_CAMERA_2 = 5;

    // 选择头像和图片弹出框
    private BottomChooseDialog imgDialog;

    /**
     * Absolute path the camera writes the full-size avatar photo to for request code 5; it is kept
     * across recreation so case 5 can still read it.
     */
    private String picFileFullName;

    @ViewInject(R.id.edit_name)
    private EditText edit_name;

    @ViewInject(R.id.tv_birthday)
    private TextView tv_birthday;

    @ViewInject(R.id.tv_male)
    private TextView tv_male;

    @ViewInject(R.id.edit_school)
    private EditText edit_school;

    @ViewInject(R.id.tv_cityName)
    private TextView tv_cityName;

    @ViewInject(R.id.edit_parentMobile)
    private EditText edit_parentMobile;

    @ViewInject(R.id.cb_check)
    private CheckBox cb_check;

    /**
     * Built from the picked date as year-month-day with no zero padding.
     */
    private String birthday;
    /**
     * "true" for 男 and "false" for 女, sent as a string.
     */
    private String male;
    private BottomChooseDialog sexDialog;
    /**
     * Path of the saved cropped avatar; the next button refuses to submit until it is set.
     */
    private String face_imgUrlStr;
    /**
     * Province and city from the city dialog stay local; only mRegionCode goes into the request.
     */
    private String mProviceName;
    private String mCityName;
    private String mDistrictName = "";
    private String mRegionCode = "";
    private String constellation;
    private String zodiac;
    /**
     * Accumulates form values as dialogs report them; text fields are copied in only when the next
     * button passes validation.
     */
    private TeacherInfoRequest request;

    // 选择省市州对话框
    private CityDialog cityDialog;

    /**
     * The moment initView ran; picked birthdays not earlier than this are replaced with today's
     * date.
     */
    private Date mydate;

    // 获取当前日期的年月日
    private int year;
    /**
     * Calendar months are 0-based; month goes to DatePickerDialog as is and is incremented by one
     * only when formatted.
     */
    private int month;
    private int day;

    private File cutImageFile;

    /**
     * Base name of the cropped avatar file, so every crop overwrites the same /sdcard/myhome.png.
     */
    private String cut_imgStr = "myhome";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this activity; the photo path comes back with its saved state.
        if (savedInstanceState != null) {
            picFileFullName = savedInstanceState.getString("picFileFullName");
        }
        setContentView(R.layout.activity_add_teacher_info);

        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it, case 5 would build a File from a null
        // path after the activity is recreated.
        outState.putString("picFileFullName", picFileFullName);
    }

    private void initView() {
        // A fresh request per activity instance; userId is the only value set up front.
        request = new TeacherInfoRequest();
        // The checkbox starts ticked, so by default a successful submission is followed by
        // UPDATE_CHECK.
        cb_check.setChecked(true);
        textView_title.setText("填写教师信息");
        userInfo = LApplication.getUserData().getUserInfo();
        request.setUserId(userInfo.getId());
        // 设置头像默认图片
        face_img
                .setImageURI(Uri
                        .parse("res:///" + R.drawable.ic_face_default));

        // 设置图片默认图片
        celtyl_img.setImageURI(Uri
                .parse("res:///" + R.drawable.ic_certificate_default));

        // 获取当前日期的年月日
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);// 获取当前日期
        // mydate and the year, month and day fields come from the same instant and seed the date
        // picker.
        mydate = new Date();
        mycalendar.setTime(mydate);
        year = mycalendar.get(Calendar.YEAR);
        month = mycalendar.get(Calendar.MONTH);
        day = mycalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The dialog is rebuilt on every tap. pickTag is the album request code and cameraTag is the
     * camera request code, so one dialog serves both the avatar and the certificate.
     */
    private void initChoImg(final int pickTag, final int cameraTag) {
        imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照", true);
        imgDialog.initView();
        imgDialog.onClickBtn1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives later in onActivityResult under pickTag or, for the
                // certificate on KitKat and later, under code 3.
                openDcim(pickTag);
                imgDialog.dismiss();
            }
        });
        imgDialog.onClickBtn2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(cameraTag);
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

    private void openDcim(int tag) {
        try {
            // Only the certificate (tag 1) switches pickers by API level; the avatar (tag 4)
            // always uses ACTION_PICK, and its URI is handed straight to the cropper with no path
            // lookup.
            if (tag == 1) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, tag);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    // Code 3 instead of 1: document-picker URIs are resolved through
                    // ChooesImageUtils.getPath rather than the MediaStore DATA query in case 1.
                    startActivityForResult(intent, 3);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, tag);
            }
        } catch (ActivityNotFoundException e) {
            // Reached for either tag when no app handles the picker intent.
            PrintUtils.ToastMakeText("系统相册未找到");
        }
    }

    /**
     * For tag 5 the camera writes a full-size JPEG to a new file in the public Pictures directory,
     * named by the current millisecond count. For tag 2 no EXTRA_OUTPUT is given, so the camera
     * returns only a small bitmap in the result extras, which case 2 reads.
     */
    public void takePicture(int tag) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (tag == FROM_CAMERA_2) {
            picFileFullName = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg").getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picFileFullName)));
        }
        startActivityForResult(intent, tag);
    }

    private void initChoSex() {
        sexDialog = new BottomChooseDialog(mActivity, "男", "女", false);
        sexDialog.initView();
        sexDialog.onClickBtn1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                // Both buttons update the field, the label and the request together so the three
                // stay in step.
                male = "true";
                tv_male.setText("男");
                request.setMale(male);
            }
        });
        sexDialog.onClickBtn2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                male = "false";
                tv_male.setText("女");
                request.setMale(male);
            }
        });
        sexDialog.onClickBtnCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        // A cancelled picker, camera or cropper leaves every image field as it was.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    // 从DCIM选择图片
                    Uri selectedImage = data.getData();
                    // Reads the file path from the MediaStore DATA column of the first row of the
                    // query.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();

                    // The preview and imgUrl share this path, which is later Base64-encoded for
                    // celtyl.
                    celtyl_img.setImageURI(Uri.parse("file://" + picturePath));
                    imgUrl = picturePath;
                    break;
                case 2:
                    // 从调用照相机
                    String sdStatus = Environment.getExternalStorageState();
                    // Returns instead of breaking, so no image is saved and super.onActivityResult
                    // is not called on this path.
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                        Log.i("TestFile",
                                "SD card is not avaiable/writeable right now.");
                        return;
                    }
                    DateFormat df = new DateFormat();
                    // File name is the current time formatted as yyyyMMdd_hhmmss plus .jpg; the
                    // toast shows it.
                    final String name = df.format("yyyyMMdd_hhmmss",
                            Calendar.getInstance(Locale.CHINA))
                            + ".jpg";
                    Toast.makeText(this, name, Toast.LENGTH_LONG).show();
                    Bundle bundle = data.getExtras();
                    Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap
                    FileOutputStream outStream = null;
                    // The thumbnail is written as a JPEG at quality 100 into /sdcard/myImage,
                    // which is created if absent.
                    File file = new File("/sdcard/myImage/");
                    file.mkdirs();// 创建文件夹
                    String fileName = "/sdcard/myImage/" + name;// 照片命名
                    try {
                        outStream = new FileOutputStream(fileName);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // If the file cannot be opened, the finally block runs and the break skips
                        // setting imgUrl and the preview.
                        break;
                    } finally {
                        if (outStream != null) {
                            try {
                                outStream.flush();
                                outStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    imgUrl = fileName;
                    celtyl_img.setImageBitmap(bitmap);// 将图片显示在imageview中
                    break;
                case 3:
                    // 如果是api19去读取路径及格式
                    imgUrl = ChooesImageUtils.getPath(getApplicationContext(),
                            data.getData());
                    celtyl_img.setImageURI(Uri.parse("file://" + imgUrl));

                    break;
                case 4:
                    // Album pick for the avatar goes straight to the cropper with its content URI.
                    startPhotoZoom(data.getData());
                    break;
                case 5:
                    // With EXTRA_OUTPUT set, the photo is read from picFileFullName, set by
                    // takePicture or restored in onCreate.
                    startPhotoZoom(Uri.fromFile(new File(this.picFileFullName)));
                    break;
                case 6:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // Because startPhotoZoom sets return-data, the cropped 340x340 bitmap
                            // arrives in the data extra.
                            photo = extras.getParcelable("data");
                            RoundImageDrawable drawable = new RoundImageDrawable(photo);
                            face_img.setImageDrawable(drawable);
                            // Writing the file is what sets face_imgUrlStr, which unlocks
                            // submission.
                            saveMyBitmap(cut_imgStr, photo);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.imageView_back, R.id.celtyl_img, R.id.tv_male,
            R.id.face_img, R.id.tv_birthday, R.id.tv_next, R.id.tv_cityName})
    public void mainClick(View v) {
        // Each tap rebuilds its dialog, so the listeners always capture the request codes for the
        // tapped image.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.face_img:
                initChoImg(FROM_DICM_2, FROM_CAMERA_2);
                imgDialog.show();
                break;
            case R.id.tv_male:
                initChoSex();
                sexDialog.show();
                break;
            case R.id.tv_birthday:
                // The picker always opens on today's date from initView, not on a previously
                // picked birthday.
                DatePickerDialog dpd = new DatePickerDialog(this, Datelistener,
                        year, month, day);
                dpd.show();
                break;
            case R.id.tv_cityName:
                cityDialog = new CityDialog(mActivity);
                cityDialog.initDate();
                cityDialog.show();
                // initView is called after show and registers the listener that reports the chosen
                // province, city, district and region code.
                cityDialog.initView(new CityDialog.OnOKListener() {
                    @Override
                    public void getDialogValue(String mCurrentProviceName,
                                               String mCurrentCityName, String mCurrentDistrictName,
                                               String mCurrentRegionCode) {

                        mProviceName = mCurrentProviceName;
                        mCityName = mCurrentCityName;

                        mDistrictName = mCurrentDistrictName;
                        mRegionCode = mCurrentRegionCode;
                        // The label text is what the non-empty city check at submit reads.
                        tv_cityName.setText(mCityName + " " + mDistrictName);
                        request.setRegionId(mRegionCode);
                    }
                });
                break;
            case R.id.tv_next:
                // Checks run in a fixed order and stop at the first failure, so only one toast
                // shows. They read the views, not the request, so the birthday and sex labels
                // stand in for their dialog choices.
                if (TextUtils.isEmpty(face_imgUrlStr)) {
                    PrintUtils.ToastMakeText("照片不能为空");
                } else if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    PrintUtils.ToastMakeText("姓名不能为空");
                } else if (TextUtils.isEmpty(tv_birthday.getText().toString())) {
                    PrintUtils.ToastMakeText("出生日期不能为空");
                } else if (TextUtils.isEmpty(tv_male.getText().toString())) {
                    PrintUtils.ToastMakeText("性别不能为空");
                } else if (TextUtils.isEmpty(edit_school.getText().toString())) {
                    PrintUtils.ToastMakeText("单位不能为空");
                } else if (TextUtils.isEmpty(edit_parentMobile.getText()
                        .toString())) {
                    PrintUtils.ToastMakeText("联系方式不能为空");
                } else if (TextUtils.isEmpty(tv_cityName.getText().toString())) {
                    PrintUtils.ToastMakeText("城市不能为空");
                } else if (edit_parentMobile.getText().toString().length() != 11) {
                    PrintUtils.ToastMakeText("联系方式格式不正确");
                } else {
                    // Name, work unit and mobile enter the request only now; birthday, sex and
                    // region were set by their dialogs.
                    request.setName(edit_name.getText().toString());
                    request.setWorkUnit(edit_school.getText().toString());
                    request.setMobile(edit_parentMobile.getText().toString());
                    addTeacherInfoHttp();
                }
                break;
            case R.id.celtyl_img:
                initChoImg(FROM_DICM, FROM_CAMERA);
                imgDialog.show();

                break;
        }
    }

    // 申请认证教师
    private void addTeacherInfoHttp() {
        // The loading indicator is dismissed at the start of onResponseSuccess.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id", request.getUserId());
        // Reads the avatar file written by saveMyBitmap; validation has already made sure its path
        // is set.
        params.put("img", Base64Utils.GetImageStr(face_imgUrlStr));
        params.put("name", request.getName());
        params.put("male", request.getMale());
        params.put("birthday", request.getBirthday());
        params.put("zodiac", request.getZodiac());
        params.put("constellation", request.getConstellation());
        params.put("workUnit", request.getWorkUnit());
        params.put("mobile", request.getMobile());
        // A new random token is made for each submission before it is added to the params.
        request.setToken(RandomDataUtil.getRandomTagStr());
        // The certificate is optional: with no chosen path an empty celtyl value is sent.
        if (TextUtils.isEmpty(imgUrl)) {
            params.put("celtyl", "");
        } else {
            params.put("celtyl", Base64Utils.GetImageStr(imgUrl));
        }
        params.put("region.id", request.getRegionId());
        params.put("token", request.getToken());
        params.put("nation", request.getNation());

        // The task type tags the response so onResponseSuccess can route it.
        AFinalHttpUtil.getHttp().post(TaskType.ADD_TEACHER, UrlConst.ADD_TEACHER, params, this);
    }

    /**
     * Posts the user id with fixed status and type values; reached only after a successful
     * ADD_TEACHER with the checkbox ticked.
     */
    private void updateAuthenticationCheck() {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id", userInfo.getId());
        params.put("status", "2");
        params.put("type", "4");
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_CHECK, UrlConst.UPDATE_CHECK, params, this);
    }

    // 查询教师信息
    private void getTeacherInfo() {
        // Last step of the chain; its response decides which MainActivity index is opened.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id", userInfo.getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_TEACHERINFO, UrlConst.GET_TEACHERINFO, params,
                this);
    }

    /**
     * Writes the bitmap to /sdcard/<bitName>.png and only then records that path in
     * face_imgUrlStr. A createNewFile failure is ignored, and opening the stream creates the file
     * as well; if the stream cannot be opened the method returns and face_imgUrlStr keeps its old
     * value.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        cutImageFile = new File("/sdcard/" + bitName + ".png");
        PrintUtils.ToastMakeText("保存剪裁图片到" + cutImageFile.getAbsolutePath());
        try {
            cutImageFile.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(cutImageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality value 100 has no effect here.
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
        face_imgUrlStr = "/sdcard/" + bitName + ".png";
    }

    // 调用图片剪辑程序
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        // return-data makes the cropper put the bitmap in the result extras that case 6 reads.
        intent.putExtra("return-data", true);

        // Code 6 routes the result to the avatar branch.
        startActivityForResult(intent, 6);
    }

    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker dp, int myyear, int monthOfYear,
                              int dayOfMonth) {
            updateDate(myyear, monthOfYear, dayOfMonth);
        }

        private void updateDate(int myyear, int monthOfYear, int dayOfMonth) {
            // The picker month is 0-based, so it is incremented: monthOfYear 2 with day 5 produces
            // the suffix "-3-5". The picked date counts only if it is before mydate; otherwise
            // today's date from initView is used.
            if (mydate.getTime() > DateFormatUtils.StringDateFormat((myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth)).getTime()) {
                birthday = (myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            } else {
                birthday = (year + "-" + (month + 1) + "-" + day);
            }
            // Zodiac and constellation both come from the final birthday string, so falling back
            // to today changes them too.
            zodiac = DateFormatUtils.getZodica(DateFormatUtils.StringDateFormat(birthday));
            constellation = DateFormatUtils.getConstellation(DateFormatUtils.StringDateFormat(birthday));
            // The label shows the birthday, the zodiac after 属 and the constellation, separated by
            // three spaces; the non-empty check at submit reads this label.
            tv_birthday.setText(birthday + "   属" + zodiac + "   " + constellation);
            request.setBirthday(birthday);
            request.setConstellation(constellation);
            request.setZodiac(zodiac);
        }
    };

    /**
     * Task types chain: ADD_TEACHER submits the form; on success, UPDATE_CHECK runs only when the
     * checkbox is ticked, and then GET_TEACHERINFO reloads the user. Results GET_TEACHERINFO and
     * UPDATE_CHECK are only reached through this chain.
     */
    @Override
    public void onResponseSuccess(Result result) {
        // Loading is dismissed before routing, even when a follow-up call shows it again at once.
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.ADD_TEACHER:
                    if (result.isSuccess()) {
                        if (cb_check.isChecked()) {
                            updateAuthenticationCheck();
                        } else {
                            getTeacherInfo();
                        }

                    } else {
                        // On failure the server msg is preferred, with errMsg used when msg is
                        // empty.
                        if (!TextUtils.isEmpty(result.getMsg())) {
                            PrintUtils.ToastMakeText(result.getMsg());
                        } else {
                            PrintUtils.ToastMakeText(result.getErrMsg());
                        }

                    }
                    break;
                case TaskType.UPDATE_CHECK:
                    if (result.isSuccess()) {
                        getTeacherInfo();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                // Stored user data is replaced only on success. MainActivity then opens at index
                // 3 on success, or at index 0 with the error toast.
                case TaskType.GET_TEACHERINFO:
                    // Parsed before success is checked; the parsed data is stored only in the
                    // success branch.
                    UserData usersData = JsonUtil.getObj(result.getData(),
                            UserData.class);
                    Intent intent = new Intent();
                    intent.setClass(mActivity, MainActivity.class);
                    if (result.isSuccess()) {
                        LApplication.setUserData(usersData);
                        intent.putExtra("main_index", 3);
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                        intent.putExtra("main_index", 0);
                    }
                    // MainActivity opens in both branches, and this activity is not finished here.
                    startActivity(intent);
                    break;
            }
        }
    }
}
