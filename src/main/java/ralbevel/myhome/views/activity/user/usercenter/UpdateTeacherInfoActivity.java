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
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.Teacher;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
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
 * 老师个人信息
 */
public class UpdateTeacherInfoActivity extends BaseActivity implements
        ResponseListenerXutils {

    @ViewInject(R.id.textView_title)
    private TextView textView_title;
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
     * 姓名
     */
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    /**
     * 性别
     */
    @ViewInject(R.id.tv_male)
    private TextView tv_male;
    /**
     * 出生年月日 生肖 星座
     */
    @ViewInject(R.id.tv_birthday)
    private TextView tv_birthday;
    /**
     * 民族
     */
    @ViewInject(R.id.tv_nation)
    private TextView tv_nation;
    /**
     * 所在城市
     */
    @ViewInject(R.id.tv_cityName)
    private TextView tv_cityName;
    /**
     * 单位
     */
    @ViewInject(R.id.tv_workUnit)
    private TextView tv_workUnit;
    /**
     * 联系方式
     */
    @ViewInject(R.id.tv_mobile)
    private TextView tv_mobile;
    /**
     * 头像
     */
    @ViewInject(R.id.head_photo)
    private SimpleDraweeView head_photo;

    private UserData userData;
    private UserInfo userinfo;
    private Teacher teacher;
    private String mCityName; // 市名
    private String mDistrictName = ""; // 区名
    private String mRegionCode = "";
    private CityDialog cityDialog; // 城市选择dialog
    private static final int FROM_DICM = 1; // 相册取图
    private static final int FROM_CAMERA = 2; // 拍照
    private static final int ZOOM = 3; // 裁剪
    private Bitmap photo;
    private String picFileFullName;
    private File f;
    private BottomChooseDialog imgDialog;
    private BottomChooseDialog sexDialog;
    private String imgUrlStr;
    private String cut_imgStr = "myhome";
    private String zodiac; // 生肖
    private String constellation; // 星座
    private String birthday; // 出生日期
    private int year, month, day;
    private Date mydate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_teacherinfo);
    }

    private void initView() {
        textView_title.setText("个人信息");
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        mydate = new Date(); // 获取当前日期Date对象
        mycalendar.setTime(mydate);// 为Calendar对象设置时间为当前日期
        year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
        month = mycalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
        day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天
        initTeacherView();
    }

    private void initTeacherView() {
        tv_idname.setText(userinfo.getName());
        tv_idnumber.setText(userData.getLoginMobile());
        tv_name.setText(teacher.getName());
        if ("true".equals(teacher.getMale())) {
            tv_male.setText("男");
        } else if ("false".equals(teacher.getMale())) {
            tv_male.setText("女");
        }
        String birth_str = TextUtils.isEmpty(teacher.getBirthday()) ? "" : teacher.getBirthday();
        String zodiac_str = TextUtils.isEmpty(teacher.getZodiac()) ? "" : "属" + teacher.getZodiac();
        String constellation_str = TextUtils.isEmpty(teacher.getConstellation()) ? "" : teacher.getConstellation();
        tv_birthday.setText(birth_str + "  " + zodiac_str + "  " + constellation_str);
        tv_nation.setText(teacher.getNation());
        //所在城市
        String cityStr = TextUtils.isEmpty(userData.getCityName()) ? "" : userData.getCityName();
        String districtStr = TextUtils.isEmpty(userData.getDistrictName()) ? "" : userData.getDistrictName();
        tv_cityName.setText(cityStr + " " + districtStr);
        tv_workUnit.setText(teacher.getWorkUnit());
        tv_mobile.setText(teacher.getMobile());
        if (teacher.getImg() != null) {
            head_photo.setImageURI(Uri.parse(teacher.getImg()));
        }
    }

    @OnClick({R.id.imageView_back, R.id.tv_name, R.id.tv_male, R.id.tv_birthday, R.id.tv_nation,
            R.id.tv_cityName, R.id.tv_workUnit, R.id.tv_mobile, R.id.head_photo})
    public void mainClick(View v) {
        // 文字项都进入EditTeacherInfoActivity，general_infocode："0"姓名 "1"民族 "2"单位 "3"联系方式
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageView_back: // 返回
                finish();
                break;
            case R.id.tv_name: // 姓名
                intent.setClass(mActivity, EditTeacherInfoActivity.class);
                intent.putExtra("general_infocode", "0");
                startActivity(intent);
                break;
            case R.id.tv_nation: // 民族
                intent.setClass(mActivity, EditTeacherInfoActivity.class);
                intent.putExtra("general_infocode", "1");
                startActivity(intent);
                break;
            case R.id.tv_workUnit: // 单位
                intent.setClass(mActivity, EditTeacherInfoActivity.class);
                intent.putExtra("general_infocode", "2");
                startActivity(intent);
                break;
            case R.id.tv_mobile: // 联系方式
                intent.setClass(mActivity, EditTeacherInfoActivity.class);
                intent.putExtra("general_infocode", "3");
                startActivity(intent);
                break;
            case R.id.tv_male: // 性别
                initChoSex();
                sexDialog.show();
                break;
            case R.id.tv_birthday: // 出生日期
                DatePickerDialog dpd = new DatePickerDialog(
                        UpdateTeacherInfoActivity.this, Datelistener, year,
                        month, day);
                dpd.show();
                break;
            case R.id.tv_cityName: // 城市
                cityDialog = new CityDialog(mActivity);
                cityDialog.initDate();
                cityDialog.show();
                cityDialog.initView(new CityDialog.OnOKListener() {

                    @Override
                    public void getDialogValue(String mCurrentProviceName,
                                               String mCurrentCityName,
                                               String mCurrentDistrictName,
                                               String mCurrentRegionCode) {
                        mCityName = mCurrentCityName;
                        mDistrictName = mCurrentDistrictName;
                        mRegionCode = mCurrentRegionCode;
                        tv_cityName.setText(mCityName + " " + mDistrictName);
                        editTeacherInfoHttp("region.id", mRegionCode);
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
     * 性别与认证时相同，male 为 "true"(男) / "false"(女)
     */
    private void initChoSex() {
        sexDialog = new BottomChooseDialog(mActivity, "男", "女", false);
        sexDialog.initView();
        sexDialog.onClickBtn1(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                editTeacherInfoHttp("male", "true");
                tv_male.setText("男");
            }
        });
        sexDialog.onClickBtn2(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                editTeacherInfoHttp("male", "false");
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

    private void getTeacherInfoHttp() {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id", userinfo.getId());
        AFinalHttpUtil.getHttp().post(34, UrlConst.GET_TEACHERINFO, params, this);
    }

    /**
     * 出生日期、生肖、星座一起修改
     */
    private void editTeacherBirthday(String birthday, String zodiac, String constellation) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", teacher.getId());
        params.put("birthday", birthday);
        params.put("zodiac", zodiac);
        params.put("constellation", constellation);
        AFinalHttpUtil.getHttp().post(40, UrlConst.UPDATE_TEACHERINFO, params, this);
    }

    private void editTeacherInfoHttp(String paramName, String param) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", teacher.getId());
        params.put(paramName, param);
        AFinalHttpUtil.getHttp().post(40, UrlConst.UPDATE_TEACHERINFO, params, this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        dismissLoading();
        if (result == null) {
            return;
        }
        switch (result.getTaskType()) {
            case 34: // 获取老师信息
                if (result.isSuccess()) {
                    LApplication.deleteUserData();
                    LApplication.setUserData(JsonUtil.getObj(result.getData(), UserData.class));
                    userData = LApplication.getUserData();
                    userinfo = userData.getUserInfo();
                    teacher = userData.getTeacher();
                    if (!TextUtils.isEmpty(teacher.getImg())) {
                        head_photo.setImageURI(Uri.parse(teacher.getImg()));
                    }
                } else {
                    PrintUtils.ToastMakeText(result.getErrMsg());
                }
                break;
            case 40: // 修改老师信息
                if (result.isSuccess()) {
                    getTeacherInfoHttp();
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
        userData = LApplication.getUserData();
        userinfo = userData.getUserInfo();
        teacher = userData.getTeacher();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
                            photo = extras.getParcelable("data");
                            saveMyBitmap(cut_imgStr, photo);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openDcim() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, FROM_DICM);
        } catch (ActivityNotFoundException anf) {
            PrintUtils.ToastMakeText("系统相册未找到");
        }
    }

    public void takePicture() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File pictureFileDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!pictureFileDir.exists()) {
                pictureFileDir.mkdirs();
            }
            File outFile = new File(pictureFileDir, System.currentTimeMillis() + ".jpg");
            picFileFullName = outFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, FROM_CAMERA);
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }

    /**
     * 保存剪裁后的头像并上传
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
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
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imgUrlStr = "/sdcard/" + bitName + ".png";
        editTeacherInfoHttp("img", Base64Utils.GetImageStr(imgUrlStr));
    }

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

    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            // 选择的日期晚于今天时，使用今天的日期
            if (mydate.getTime() > DateFormatUtils.StringDateFormat(
                    myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth).getTime()) {
                birthday = myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            } else {
                birthday = year + "-" + (month + 1) + "-" + day;
            }
            zodiac = DateFormatUtils.getZodica(DateFormatUtils.StringDateFormat(birthday));
            constellation = DateFormatUtils.getConstellation(DateFormatUtils.StringDateFormat(birthday));
            editTeacherBirthday(birthday, zodiac, constellation);
            tv_birthday.setText(birthday + "  属" + zodiac + "  " + constellation);
        }
    };
}
