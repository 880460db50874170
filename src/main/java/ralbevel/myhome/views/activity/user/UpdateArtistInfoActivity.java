/*
 * Shows the signed-in artist's profile from the user data cached in LApplication, and lets the
 * user edit it while the artist status is "1" or "4". Each onResume reads the cache into userData,
 * userinfo and artist. initView then fills the views and refills the shared userInfoRequest, which
 * is the object every update posts. Sex, birthday and region are changed here and posted at once.
 * The other fields open EditArtistInfoActivity with userInfoRequest as JSON plus a numeric field
 * code. A new head photo goes from gallery or camera through the crop screen to a PNG file and is
 * uploaded as base64. A successful update or upload fetches the artist info again and replaces the
 * cached UserData, which the next onResume shows.
 */
package ralbevel.myhome.views.activity.user;

import android.app.DatePickerDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.request.UserinfoAndProductInfo;
import ralbevel.myhome.bean.user.Artist;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.Base64Utils;
import ralbevel.myhome.utils.CircleImageDrawable;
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
 * Serves as the response listener for all three posts it makes, so every server reply arrives in
 * onResponseSuccess and is told apart by its task type.
 */
public class UpdateArtistInfoActivity extends BaseActivity implements ResponseListenerXutils{

    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.head_photo)
    private SimpleDraweeView head_photo;
    @ViewInject(R.id.ly_artist)
    private LinearLayout ly_artist;
    @ViewInject(R.id.ly_recommend)
    private LinearLayout ly_recommend;
    @ViewInject(R.id.tv_username)
    private TextView tv_username;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_male)
    private TextView tv_male;
    @ViewInject(R.id.tv_birthday)
    private TextView tv_birthday;
    @ViewInject(R.id.tv_nation)
    private TextView tv_nation;
    @ViewInject(R.id.tv_cityName)
    private TextView tv_cityName;
    @ViewInject(R.id.tv_school)
    private TextView tv_school;
    @ViewInject(R.id.tv_idCode)
    private TextView tv_idCode;
    @ViewInject(R.id.tv_parentMobile)
    private TextView tv_parentMobile;
    @ViewInject(R.id.tv_origin)
    private TextView tv_origin;
    @ViewInject(R.id.tv_cartoon)
    private TextView tv_cartoon;
    @ViewInject(R.id.tv_referrerSchool)
    private TextView tv_referrerSchool;
    @ViewInject(R.id.tv_referrerMobile)
    private TextView tv_referrerMobile;
    @ViewInject(R.id.tv_teacher)
    private TextView tv_teacher;
    @ViewInject(R.id.tv_teacherMobile)
    private TextView tv_teacherMobile;
    @ViewInject(R.id.tv_instructor)
    private TextView tv_instructor;
    @ViewInject(R.id.tv_instructorMobile)
    private TextView tv_instructorMobile;
    /**
     * Each of these dialogs is built anew on every matching click in mainClick, so they hold no
     * state between uses.
     */
    private BottomChooseDialog sexDialog;//选择男女
    private BottomChooseDialog imgDialog;//选择照片
    private CityDialog cityDialog;//选择地区

    /**
     * Null until the first onResume, which reloads all three from LApplication each time; initView
     * and every click handler assume they are set.
     */
    private UserData userData;
    private UserInfo userinfo;
    private Artist artist;
    /**
     * Created once in onCreate and refilled from artist on each initView, then changed field by
     * field as the user edits. Because the whole object is serialized on every update, each post
     * carries all current fields, not just the one that changed.
     */
    private UserinfoAndProductInfo userInfoRequest;//请求修改时向服务器传递的对象
    /**
     * Path of the saved crop, set by saveMyBitmap just before editUserPhotoHttp reads and encodes
     * it.
     */
    private String imgUrlStr;//图片路径字符串

    /**
     * Today's date, captured in each initView; month is 0-based as Calendar returns it, e.g. 4 for
     * May. These values are the picker's start date and the fallback birthday.
     */
    private Date mydate;
    private int year, month, day;
    private String birthday;//生日
    private String zodiac;//生肖
    private String constellation;//星座

    /**
     * Request codes that onActivityResult switches on; the gallery and camera results both lead
     * into a crop request with ZOOM.
     */
    private final static int FROM_DICM = 1;//选择相册
    private final static int FROM_CAMERA = 2;//拍照
    private final static int ZOOM = 3;//剪裁
    /**
     * Cropped bitmap; set only in onActivityResult and cleared only when saveMyBitmap cannot open
     * its file.
     */
    private Bitmap photo;
    private File f;
    /**
     * Set by takePicture before the camera starts and restored in onCreate, because the camera
     * reports its photo only through this path.
     */
    private String picFileFullName;//照片完整名称
    /**
     * Base name of the crop file, so every crop overwrites the same /sdcard/myhome.png.
     */
    private String cut_imgStr = "myhome";//剪裁后的图片名字

    /**
     * Filled by the CityDialog callback; of these, only mRegionCode goes into the request, as
     * region_id.
     */
    private String mCityName;
    private String mDistrictName = "";//县\区
    private String mProviceName;
    private String mRegionCode = "";//县\区 的id

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera output path across recreation; onCreate reads it back under the
        // same key.
        outState.putString("picFileFullName", picFileFullName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this activity; the photo path comes back with its saved state.
        if (savedInstanceState != null) {
            picFileFullName = savedInstanceState.getString("picFileFullName");
        }
        setContentView(R.layout.activity_update_artistinfo);
        // Created here rather than in onResume, so it lives as long as the activity; initView
        // overwrites its fields from the cache on every resume anyway.
        userInfoRequest = new UserinfoAndProductInfo();
    }


    /**
     * Runs on every onResume. It resets today's date, redraws every field from the freshly read
     * cache and reseeds userInfoRequest, so edits that are not yet in the cache are replaced in
     * both places.
     */
    private void initView() {
        textView_title.setText("用户资料");
        tv_username.setText(userinfo.getName());

        // Only the year, month and day are read, so the locale just picks the calendar system used
        // for them.
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);//获取当前时间
        mydate = new Date();
        mycalendar.setTime(mydate);
        year = mycalendar.get(Calendar.YEAR); //获取Calendar对象中的年
        month = mycalendar.get(Calendar.MONTH);//获取Calendar对象中的月
        day = mycalendar.get(Calendar.DAY_OF_MONTH);//获取这个月的第几天

        initArtistView();
        initRecommendView();
        // After a successful crop, photo stays set because nothing clears it, so later resumes
        // keep showing the local bitmap rather than artist.getImg().
        if(photo!=null) {
            Drawable d = new CircleImageDrawable(photo);
            head_photo.setImageDrawable(d);
        }else{
            head_photo.setImageURI(Uri.parse(artist.getImg()));
        }

        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * 加载我是画家信息
     */
    private void initArtistView() {
        // The sex view shows the display text from getSex(), while the request gets the code from
        // getMale(); initChoSex writes "1" or "0" into that same request field.
        tv_name.setText(artist.getName());
        tv_male.setText(artist.getSex());
        String birth_str,zodiac_str,constellation_str;
        // Null or empty parts become "" so the concatenation below never prints "null". For
        // example, birthday "2000-1-2" with no zodiac or constellation shows "2000-1-2" followed
        // by four spaces.
        if(TextUtils.isEmpty(artist.getBirthday())){
            birth_str="";
        }else{
            birth_str = artist.getBirthday();
        }
        if(TextUtils.isEmpty(artist.getZodiac())){
            zodiac_str="";
        }else{
            zodiac_str = artist.getZodiac();
        }
        if(TextUtils.isEmpty(artist.getConstellation())){
            constellation_str="";
        }else{
            constellation_str = artist.getConstellation();
        }
        tv_birthday.setText(birth_str+"  "+zodiac_str+"  "+constellation_str);
        tv_nation.setText(artist.getNation());
        // City, district and region code come from userData, not artist; the district code is what
        // the request sends as region_id.
        tv_cityName.setText(userData.getCityName()+" "+userData.getDistrictName());
        tv_school.setText(artist.getSchool());
        tv_idCode.setText(artist.getIdCode());
        tv_parentMobile.setText(artist.getParentMobile());
        tv_origin.setText(artist.getOrigin());
        tv_cartoon.setText(artist.getCartoon());

        // Seeds the request with the current values, so a later single-field edit still posts
        // complete data.
        userInfoRequest.setName(artist.getName());
        userInfoRequest.setMale(artist.getMale());
        userInfoRequest.setBirthday(artist.getBirthday());
        userInfoRequest.setZodiac(artist.getZodiac());
        userInfoRequest.setConstellation(artist.getConstellation());
        userInfoRequest.setNation(artist.getNation());
        userInfoRequest.setRegion_id(userData.getDistrictCode());
        userInfoRequest.setSchool(artist.getSchool());
        userInfoRequest.setIdCode(artist.getIdCode());
        userInfoRequest.setParentMobile(artist.getParentMobile());
        userInfoRequest.setOrigin(artist.getOrigin());
        userInfoRequest.setCartoon(artist.getCartoon());
    }

    /**
     * 加载更多信息
     */
    private void initRecommendView() {
        // Same pattern as initArtistView for the referrer, teacher and instructor fields: display
        // each value, then copy it into userInfoRequest.
        tv_referrerSchool.setText(artist.getReferrerSchool());
        tv_referrerMobile.setText(artist.getReferrerMobile());
        tv_teacher.setText(artist.getTeacher());
        tv_teacherMobile.setText(artist.getTeacherMobile());
        tv_instructor.setText(artist.getInstructor());
        tv_instructorMobile.setText(artist.getInstructorMobile());

        userInfoRequest.setReferrerSchool(artist.getReferrerSchool());
        userInfoRequest.setReferrerMobile(artist.getReferrerMobile());
        userInfoRequest.setTeacher(artist.getTeacher());
        userInfoRequest.setTeacherMobile(artist.getTeacherMobile());
        userInfoRequest.setInstructor(artist.getInstructor());
        userInfoRequest.setInstructorMobile(artist.getInstructorMobile());

    }

    /**
     * One handler for every editable row. Outside status "1" or "4" a click does nothing and shows
     * no message. "1".equals(...) keeps a null status from throwing.
     */
    @OnClick({R.id.tv_name,R.id.tv_male,R.id.tv_birthday,R.id.tv_nation,R.id.tv_cityName,R.id.tv_school,R.id.tv_idCode,R.id.tv_parentMobile,R.id.tv_origin,R.id.tv_cartoon,R.id.tv_referrerSchool,R.id.tv_referrerMobile,R.id.tv_teacher,R.id.tv_teacherMobile,R.id.tv_instructor,R.id.tv_instructorMobile,R.id.ly_headphoto})
    public void mainClick(View v){
        // One Intent is shared by every branch; it is only used by the rows that open
        // EditArtistInfoActivity.
        Intent intent = new Intent();
        if("1".equals(artist.getStatus())||"4".equals(artist.getStatus())) {//仅这些状态下可以修改
            switch (v.getId()){
                case R.id.tv_male://性别
                    initChoSex();
                    sexDialog.show();
                    break;
                case R.id.tv_birthday://生日
                    // Opens on today's date taken in initView; the chosen date goes to
                    // Datelistener.
                    DatePickerDialog dpd = new DatePickerDialog(UpdateArtistInfoActivity.this, Datelistener, year, month, day);
                    dpd.show();
                    break;
                case R.id.tv_cityName://城市
                    // The callback updates only the region in the request and posts right away;
                    // the label changes before the server answers.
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
                            userInfoRequest.setRegion_id(mRegionCode);
                            editUserInfoHttp();
                        }
                    });
                    break;
                case R.id.ly_headphoto://头像
                    initChoImg();
                    imgDialog.show();
                    break;
                // The rows that open EditArtistInfoActivity pass userInfoRequest as JSON and a
                // field code: name 0, nation 1, school 2, idCode 3, parentMobile 4, referrerSchool
                // 5, referrerMobile 6, teacher 7, teacherMobile 8, instructor 9, instructorMobile
                // 10, origin 11, cartoon 12.
                case R.id.tv_name://真实姓名
                    intent.setClass(mActivity, EditArtistInfoActivity.class);
                    intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                    intent.putExtra("author_infocode", "0");
                    startActivity(intent);
                    break;
                case R.id.tv_nation://民族
                    intent.setClass(mActivity, EditArtistInfoActivity.class);
                    intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                    intent.putExtra("author_infocode", "1");
                    startActivity(intent);
                    break;
                case R.id.tv_parentMobile://家长联系方式
                    intent.setClass(mActivity, EditArtistInfoActivity.class);
                    intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                    intent.putExtra("author_infocode", "4");
                    startActivity(intent);
                    break;
                case R.id.tv_school://毕业院校
                    intent.setClass(mActivity, EditArtistInfoActivity.class);
                    intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                    intent.putExtra("author_infocode", "2");
                    startActivity(intent);
                    break;
                case R.id.tv_origin://籍贯
                    // Origin and cartoon can only be edited when they already have a value; an
                    // empty one ignores the click.
                    if(!TextUtils.isEmpty(userInfoRequest.getOrigin())) {
                        intent.setClass(mActivity, EditArtistInfoActivity.class);
                        intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                        intent.putExtra("author_infocode", "11");
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_idCode://身份证号码
                    intent.setClass(mActivity, EditArtistInfoActivity.class);
                    intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                    intent.putExtra("author_infocode", "3");
                    startActivity(intent);
                    break;
                case R.id.tv_cartoon://动漫
                    if(!TextUtils.isEmpty(userInfoRequest.getCartoon())) {
                        intent.setClass(mActivity, EditArtistInfoActivity.class);
                        intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                        intent.putExtra("author_infocode", "12");
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_referrerSchool://推荐人学校
                    intent.setClass(mActivity, EditArtistInfoActivity.class);
                    intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                    intent.putExtra("author_infocode", "5");
                    startActivity(intent);
                    break;
                case R.id.tv_referrerMobile://推荐人联系方式
                    // A contact row opens only when its paired field is filled: the referrer
                    // mobile needs the referrer school, the teacher mobile needs the teacher, and
                    // the instructor mobile needs the instructor.
                    if(!TextUtils.isEmpty(userInfoRequest.getReferrerSchool())) {
                        intent.setClass(mActivity, EditArtistInfoActivity.class);
                        intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                        intent.putExtra("author_infocode", "6");
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_teacher://老师
                    intent.setClass(mActivity, EditArtistInfoActivity.class);
                    intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                    intent.putExtra("author_infocode", "7");
                    startActivity(intent);
                    break;
                case R.id.tv_teacherMobile://老师联系方式
                    if(!TextUtils.isEmpty(userInfoRequest.getTeacher())) {
                        intent.setClass(mActivity, EditArtistInfoActivity.class);
                        intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                        intent.putExtra("author_infocode", "8");
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_instructor://指导人员
                    intent.setClass(mActivity, EditArtistInfoActivity.class);
                    intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                    intent.putExtra("author_infocode", "9");
                    startActivity(intent);
                    break;
                case R.id.tv_instructorMobile://指导人员联系方式
                    if(!TextUtils.isEmpty(userInfoRequest.getInstructor())) {
                        intent.setClass(mActivity, EditArtistInfoActivity.class);
                        intent.putExtra("author_data", JsonUtil.toString(userInfoRequest));
                        intent.putExtra("author_infocode", "10");
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Button one stores "1" with the label 男 and button two stores "0" with 女. Each posts the
     * change, then sets the label without waiting for the server.
     */
    private void initChoSex() {
        sexDialog = new BottomChooseDialog(mActivity,"男","女",false);
        sexDialog.initView();
        sexDialog.onClickBtn1(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userInfoRequest.setMale("1");
                sexDialog.dismiss();
                editUserInfoHttp();
                tv_male.setText("男");
            }
        });

        sexDialog.onClickBtn2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userInfoRequest.setMale("0");
                sexDialog.dismiss();
                editUserInfoHttp();
                tv_male.setText("女");
            }
        });

        sexDialog.onClickBtnCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexDialog.dismiss();
            }
        });
    }

    /**
     * Button one opens the gallery and button two the camera; each dismisses the dialog after
     * starting its activity. Both paths end in onActivityResult.
     */
    private void initChoImg(){
        imgDialog = new BottomChooseDialog(mActivity,"从相册获取","拍照",true);
        imgDialog.initView();
        imgDialog.onClickBtn1(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDcim();
                imgDialog.dismiss();
            }
        });

        imgDialog.onClickBtn2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
                imgDialog.dismiss();
            }
        });

        imgDialog.onClickBtnCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgDialog.dismiss();
            }
        });

    }


    /**
     * Takes the date chosen in the picker, works out the birthday, zodiac and constellation,
     * stores them in userInfoRequest, posts them, and shows them on the birthday row.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        // 重写OnDateSetListener接口中的onDateSet()方法
        public void onDateSet(DatePicker dp, int myyear, int monthOfYear, int dayOfMonth) {
            updateDate(myyear, monthOfYear, dayOfMonth);
        }

        private void updateDate(int myyear, int monthOfYear, int dayOfMonth) {
            // DatePicker months are 0-based, hence the +1: picking 15 January 2000 builds
            // "2000-1-15". When the chosen date is not before mydate, today's date from initView
            // is used instead.
            if (mydate.getTime() > DateFormatUtils.StringDateFormat(myyear + "-" + (monthOfYear+1) + "-" + dayOfMonth).getTime()) {//选择的日期早于当前时间
                birthday= myyear + "-" + (monthOfYear+1)  + "-" + dayOfMonth;
            }else{
                birthday = year+"-"+(month+1)+"-"+day;
            }
            // Zodiac and constellation are both derived from the final birthday string, so they
            // also follow the today fallback.
            zodiac = DateFormatUtils.getZodica(DateFormatUtils.StringDateFormat(birthday));
            constellation = DateFormatUtils.getConstellation(DateFormatUtils.StringDateFormat(birthday));
            userInfoRequest.setBirthday(birthday);
            userInfoRequest.setZodiac(zodiac);
            userInfoRequest.setConstellation(constellation);
            editUserInfoHttp();
            tv_birthday.setText(birthday+"   "+zodiac+"   "+constellation);
        }
    };


    /**
     * 打开相册
     */
    private void openDcim() {
        // Gallery result comes back under FROM_DICM with the picked image URI in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, FROM_DICM);
    }


    /**
     * Needs mounted external storage; otherwise it only shows a toast. The photo is written to the
     * public Pictures directory under the current time in milliseconds, e.g. 1700000000000.jpg.
     */
    public void takePicture() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android自带的照相机
            File dirDcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dirDcim.exists()) {
                dirDcim.mkdirs();
            }
            File picOutFile = new File(dirDcim, new StringBuilder(
                    String.valueOf(System.currentTimeMillis())).append(".jpg")
                    .toString());// 保存拍摄的照片
            // Must be stored before the camera starts, because onActivityResult builds the crop
            // URI from this path, not from the returned Intent.
            picFileFullName = picOutFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picOutFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, FROM_CAMERA);// 告诉程序要获得此照片
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled gallery, camera or crop screen does nothing.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Both sources are handed to the system crop screen, whose result returns under
                // ZOOM.
                case FROM_DICM:
                    startPhotoZoom(data.getData());// 相册剪切
                    break;
                case FROM_CAMERA:
                    // Uses the path saved by takePicture or restored in onCreate; the camera
                    // result itself is ignored.
                    startPhotoZoom(Uri.fromFile(new File(picFileFullName)));
                    break;

                case ZOOM:
                    if (data != null) {
                        Bundle extras = data.getExtras(); // 在data扩展数据中保存了一张图片
                        if (extras != null) {// 只要是剪切了都会不为空

                            // With "return-data" set, the crop screen returns the bitmap in the
                            // "data" extra. The bitmap is kept in photo so that initView, which
                            // runs on the following onResume, shows it instead of the server
                            // image; saveMyBitmap clears it again when the file cannot be written.
                            photo = extras.getParcelable("data");//得到照片


                            // 执行保存图片的操作
                            saveMyBitmap(cut_imgStr, photo);

                        }
                    }
                    break;
            }
        }
        // Called for every result, including cancelled ones and unknown codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 生成图像，上传服务器
     * @param bitName
     * @param mBitmap
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        // Always the same fixed path, so a new crop replaces the old file. A failure in
        // createNewFile is ignored, and opening the stream decides whether the save goes on.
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
            // Without a file there is nothing to upload, so photo is cleared and the next initView
            // falls back to the server image.
            photo = null;
            return;
        }
        // PNG is lossless, so the quality value does not shrink the file.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            // Flush and close failures are only logged; the upload below still runs with whatever
            // reached the file.
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The same path as f, which editUserPhotoHttp reads back and encodes.
        imgUrlStr = "/sdcard/" + bitName + ".png";
        editUserPhotoHttp();//上传头像
    }

    /**
     * 系统自带图片剪裁功能
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {// 构建Intent对象
        // Asks for a square 1:1 crop scaled to 340 by 340 pixels. "return-data" makes the bitmap
        // come back in the result's "data" extra under ZOOM.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// image/*是mime类型：表示跨所有类型
        // 发送裁剪信号
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// X方向上的比例
        intent.putExtra("aspectY", 1);// Y方向上的比例

        intent.putExtra("outputX", 340);// 输出图片的宽度
        intent.putExtra("outputY", 340);// 输出图片的高度
        intent.putExtra("return-data", true);
        startActivityForResult(intent, ZOOM);// 直接返回
    }

    /**
     * 获取艺术家信息
     */
    private void getArtistInfoHttp(){
        // Shows the loading indicator; onResponseSuccess dismisses it for any reply.
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("user.id", userinfo.getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_INFO, UrlConst.GET_ARTIST_INFO, params, this);
    }

    /**
     * 修改用户信息
     */
    private void editUserInfoHttp(){
        // The request JSON becomes the base parameters, with the artist and user ids added under
        // the keys the server reads.
        AjaxParams params = AFinalHttpUtil.getParams(JsonUtil.toString(userInfoRequest));
        params.put("aritstId",artist.getId());
        params.put("userId", userinfo.getId());
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_USERINFO, UrlConst.UPDATE_USERINFO, params, this);
    }

    /**
     * 修改用户头像
     */
    private void editUserPhotoHttp(){
        AjaxParams params = new AjaxParams();
        params.put("aritstId", userinfo.getId());//用户id
        // The image is read back from imgUrlStr and sent as a base64 string.
        params.put("img", Base64Utils.GetImageStr(imgUrlStr));//图片base64的编码
        AFinalHttpUtil.getHttp().post(TaskType.UPDATA_ARTISTIMG, UrlConst.UPDATA_ARTISTIMG, params, this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        // The task types switched on below are the ones passed to post(): GET_ARTIST_INFO fetches
        // artist info, UPDATE_USERINFO updates user info, UPDATA_ARTISTIMG updates the photo.
        dismissLoading();
        // A null result is ignored, after the loading indicator has already been dismissed.
        if(result!=null){
            switch (result.getTaskType()){
                case TaskType.GET_ARTIST_INFO://获取艺术家信息
                    if(result.isSuccess()){
                        // The old cached data is deleted before the new object is stored. Nothing
                        // here redraws the screen; the new data appears at the next onResume.
                        LApplication.deleteUserData();
                        LApplication.setUserData(JsonUtil.getObj(result.getData(),UserData.class));
                    }else{
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                case TaskType.UPDATE_USERINFO://修改用户信息
                    if(result.isSuccess()){
                        // After a successful update the artist info is fetched again
                        // (GET_ARTIST_INFO), and its result replaces the cached user data.
                        getArtistInfoHttp();
                    }else{
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                case TaskType.UPDATA_ARTISTIMG://修改用户头像
                    if(result.isSuccess()){
                        // Same as a successful info update: a new fetch that refreshes the cache.
                        getArtistInfoHttp();
                    }else{
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the cache afresh on every resume, so coming back from another screen shows
        // whatever LApplication holds then. The code assumes the cache is never null.
        userData = LApplication.getUserData();
        userinfo = userData.getUserInfo();
        artist = userData.getArtist();
        initView();
    }
}
