/*
 * Collects a child's photo, name, birth date, sex, parent phone and address, and hands them on to
 * AddLuckyChildWishActivity as a JSON string plus the path of the cropped photo file. The photo
 * runs through a chain of results: the chooser dialog opens the gallery or the camera, either
 * result is sent to a crop activity, and the cropped bitmap is shown rounded and saved as a PNG
 * whose path fills imgUrlStr. The date picker sets birthday, zodiac and constellation, and the sex
 * dialog writes straight into the shared HelpChildren instance. The submit button fills the rest
 * of that instance only when every field is present.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.app.DatePickerDialog;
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
import ralbevel.myhome.bean.user.HelpChildren;
import ralbevel.myhome.utils.DateFormatUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.RoundImageDrawable;
import ralbevel.myhome.utils.Verification;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 小孩信息填写
 */
public class AddLuckyChildInfoActivity extends BaseActivity {


    /**
     * Each view field is filled from the layout id in its ViewInject annotation, and initView and
     * the click handler use these fields directly.
     */
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.face_img)
    private SimpleDraweeView face_img;
    @ViewInject(R.id.edit_name)
    private EditText edit_name;
    @ViewInject(R.id.tv_male)
    private TextView tv_male;
    @ViewInject(R.id.tv_birthday)
    private TextView tv_birthday;
    @ViewInject(R.id.edit_parentMobile)
    private EditText edit_parentMobile;
    @ViewInject(R.id.edit_address)
    private EditText edit_address;


    private Verification verification;
    /**
     * Today's year, zero-based month and day from initView; they are the date picker's start and
     * the fallback birthday, and nothing updates them later.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The moment initView ran; a picked date whose parsed time is not earlier than this is
     * replaced by today.
     */
    private Date mydate;
    private BottomChooseDialog sexDialog;
    private BottomChooseDialog imgDialog;
    /**
     * One instance for the activity's life: the sex dialog sets its male flag, and submit sets the
     * other fields on top of it.
     */
    private HelpChildren info;
    /**
     * Unpadded year-month-day with a 1-based month, such as "Y-3-7"; it stays null until a date is
     * picked, which blocks submit.
     */
    private String birthday;
    private String zodiac;
    private String constellation;


    /**
     * Request codes that onActivityResult uses to tell gallery, camera and crop results apart.
     */
    private static final int FROM_DICM = 1;
    private static final int FROM_CAMERA = 2;
    private static final int ZOOM = 3;

    /**
     * Base name for the cropped image, so every crop overwrites the same /sdcard/myhome.png.
     */
    private String cut_imgStr = "myhome";
    private File cutImageFile;
    /**
     * Set only at the end of a completed save in saveMyBitmap; submit refuses to continue while it
     * is empty.
     */
    private String imgUrlStr;
    private Bitmap photo;
    /**
     * Absolute path of the file the camera writes to; it is set before the camera starts.
     */
    private String picFileFullName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this activity; the photo path comes back with its saved state.
        if (savedInstanceState != null) {
            picFileFullName = savedInstanceState.getString("picFileFullName");
        }
        setContentView(R.layout.activity_add_lucky_child_info);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so the camera result can still find its file.
        outState.putString("picFileFullName", picFileFullName);
    }

    private void initView() {
        verification = new Verification(mActivity);
        info = new HelpChildren();
        textView_title.setText("认证幸运小朋友");
        face_img.setImageURI(Uri.parse("res:///" + R.drawable.ic_lucky_face_default));
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        mydate = new Date();
        mycalendar.setTime(mydate);
        year = mycalendar.get(Calendar.YEAR);
        month = mycalendar.get(Calendar.MONTH);
        day = mycalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * One handler serves all five clickable views and tells them apart by id.
     */
    @OnClick({R.id.imageView_back, R.id.textView_more, R.id.face_img, R.id.tv_male, R.id.tv_birthday})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_more: {
                // Checks run in order; the first failure toasts and breaks out of the switch, so
                // each tap shows at most one message.
                if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    PrintUtils.ToastMakeText("用户名不能为空");
                    break;
                }
                if (TextUtils.isEmpty(imgUrlStr)) {
                    PrintUtils.ToastMakeText("用户头像不能为空");
                    break;
                }
                if (TextUtils.isEmpty(birthday)) {
                    PrintUtils.ToastMakeText("出生日期不能为空");
                    break;
                }
                // Sex is checked through the label text, which the sex dialog sets.
                if (TextUtils.isEmpty(tv_male.getText().toString())) {
                    PrintUtils.ToastMakeText("性别不能为空");
                    break;
                }
                if (TextUtils.isEmpty(edit_parentMobile.getText().toString())) {
                    PrintUtils.ToastMakeText("家长联系方式不能为空");
                    break;
                }
                if (TextUtils.isEmpty(edit_address.getText().toString())) {
                    PrintUtils.ToastMakeText("通讯地址不能为空");
                    break;
                }
                // Runs after the empty checks and only counts characters: exactly 11 passes, so a
                // 10-digit entry is rejected while any 11 characters are accepted.
                if (edit_parentMobile.getText().toString().length() != 11) {
                    PrintUtils.ToastMakeText("联系方式格式不正确");
                    break;
                }
                // Nation and origin are sent blank and the picture list null; the male flag was
                // already set by the sex dialog.
                info.setName(edit_name.getText().toString());
                info.setNation("");
                info.setZodiac(zodiac);
                info.setConstellation(constellation);
                info.setBirthday(birthday);
                info.setParentMobile(edit_parentMobile.getText().toString());
                info.setOrigin("");
                info.setWithPictureList(null);
                info.setAddress(edit_address.getText().toString());

                Intent intent = new Intent();
                intent.setClass(mActivity, AddLuckyChildWishActivity.class);
                // The child data travels as JSON and the photo as a file path; this activity stays
                // open beneath the next one.
                intent.putExtra("author_child_data", JsonUtil.toString(info));
                intent.putExtra("author_photo", imgUrlStr);
                startActivity(intent);
                break;
            }
            case R.id.face_img:
                // The dialog is rebuilt on every tap, so its listeners always belong to the
                // instance being shown.
                initChoImg();
                imgDialog.show();
                break;
            case R.id.tv_male:
                initChoSex();
                sexDialog.show();
                break;
            case R.id.tv_birthday: {
                // The picker always opens at today's date, not at the last picked one.
                DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year, month, day);
                dpd.show();
                break;
            }
        }
    }

    /**
     * 时间选择器
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            updateDate(myyear, monthOfYear, dayOfMonth);
        }

        // 当DatePickerDialog关闭时，更新日期显示
        private void updateDate(int myyear, int monthOfYear, int dayOfMonth) {
            // The picker's month is zero-based, so it gets +1: month index 2, day 7 of year Y
            // becomes "Y-3-7"; that date is kept only if it parses to a time before mydate.
            if (mydate.getTime() > DateFormatUtils.StringDateFormat(myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth).getTime()) {
                birthday = myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            } else {
                birthday = year + "-" + (month + 1) + "-" + day;
            }
            // Zodiac and constellation come from the final birthday string, so they also match the
            // today fallback.
            zodiac = DateFormatUtils.getZodica(DateFormatUtils.StringDateFormat(birthday));
            constellation = DateFormatUtils.getConstellation(DateFormatUtils.StringDateFormat(birthday));
            tv_birthday.setText(birthday + "   属" + zodiac + "   " + constellation);
        }
    };

    /*
     * 选择性别
     */
    private void initChoSex() {
        // The button 1 option maps to "true" and the button 2 option to "false"; the flag is
        // stored as a string, and cancel leaves both label and flag unchanged.
        sexDialog = new BottomChooseDialog(mActivity, "男", "女", false);
        sexDialog.initView();
        sexDialog.onClickBtn1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_male.setText("男");
                info.setMale("true");
                sexDialog.dismiss();
            }
        });
        sexDialog.onClickBtn2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_male.setText("女");
                info.setMale("false");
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

    /*
     * 选择图片
     */
    private void initChoImg() {
        // Button 1 opens the gallery and button 2 the camera; each launches first and then
        // dismisses the dialog.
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

    private void openDcim() {
        // The picked image comes back as a content Uri in the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, FROM_DICM);
    }

    /**
     * 照相
     */
    public void takePicture() {
        // The camera starts only while external storage is mounted, because the output file goes
        // to the public Pictures folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //保存图片文件
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            // Naming the file by the current milliseconds gives each capture its own file; the
            // result handler rebuilds the Uri from this stored path, not from the returned intent.
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            //获取图片文件的真实路径
            picFileFullName = outFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, FROM_CAMERA);
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }


    /**
     * 处理相册、拍照和裁剪的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancelled is handled: gallery and camera results both go on to
        // cropping, and the crop result ends the chain.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case FROM_DICM:
                    startPhotoZoom(data.getData());
                    break;
                case FROM_CAMERA:
                    startPhotoZoom(Uri.fromFile(new File(picFileFullName)));
                    break;
                case ZOOM:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // Because the crop intent asks for return-data, the cropped bitmap
                            // arrives in the "data" extra rather than in a file.
                            photo = extras.getParcelable("data");
                            RoundImageDrawable drawable = new RoundImageDrawable(photo);
                            face_img.setImageDrawable(drawable);
                            // The preview is updated before the save, so the image can show even
                            // if the save later stops early.
                            saveMyBitmap(cut_imgStr, photo);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 保存裁剪之后的图片数据
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        // A fixed path under /sdcard; a failed createNewFile is ignored, and opening the stream
        // decides whether the save goes on.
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
            // Returning here leaves imgUrlStr as it was, so submit stays blocked unless an earlier
            // crop was saved.
            return;
        }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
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
        // Set only after the write and close, so submit sees the path only for a completed save.
        imgUrlStr = "/sdcard/" + bitName + ".png";
    }

    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square 1:1 crop scaled to 340×340 and returned
        // inline as a bitmap, which the ZOOM branch then reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, ZOOM);
    }
}
