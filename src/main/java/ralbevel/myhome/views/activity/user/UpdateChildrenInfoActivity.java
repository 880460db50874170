/*
 * Shows a child record held in the app-wide user data and lets the user edit its text fields, sex,
 * birthday, avatar and up to three group photos, then submit it for review. onResume copies the
 * record out of LApplication and fills the views. mainClick acts only while the child status is
 * "1" or "4". Text fields go to a separate editor activity; sex, birthday and images are sent from
 * here. Images pass through a chooser, then gallery or camera, then the system crop, then
 * saveMyBitmap, which writes a PNG and uploads it. Every request answers in onResponseSuccess by
 * task type, and most successes reload the record and redraw the screen.
 */
package ralbevel.myhome.views.activity.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import ralbevel.myhome.bean.user.HelpChildren;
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
import ralbevel.myhome.utils.RandomDataUtil;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

public class UpdateChildrenInfoActivity extends BaseActivity  implements ResponseListenerXutils {

	/**
	 * Keeps the camera output path across recreation. onCreate reads it back under the same key,
	 * so the two key strings must stay identical.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picFileFullName", picFileFullName);
	}

	/**
	 * Only restores the photo path and sets the layout. Data loading happens in onResume, so it
	 * reruns each time the screen returns, for example after the editor activity closes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera may outlive this activity; the photo path comes back with its saved state.
		if (savedInstanceState != null) {
			picFileFullName = savedInstanceState.getString("picFileFullName");
		}
		setContentView(R.layout.activity_update_lucky_child_info);
	}
	//返回
	@ViewInject(R.id.imageView_back)
	private ImageView imageView_back;
	//提交审核按钮
	@ViewInject(R.id.textView_more)
	private TextView textView_more;
	
	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	
	//选图 / 拍照 / 裁剪 的请求码
	private static final int FROM_DICM = 1;
	private static final int FROM_CAMERA = 2;
	
	private static final int FROM_DICM_2 = 3;
	private static final int FROM_CAMERA_2 = 4;
	
	private static final int FROM_DICM_3 = 5;
	private static final int FROM_CAMERA_3 = 6;
	
	private static final int ZOOM_1 = 7;
	private static final int ZOOM_2 = 8;
	private static final int ZOOM_3 = 9;
	
	private static final int FROM_DICM_4 = 10;
	private static final int FROM_CAMERA_4 = 11;
	private static final int ZOOM_4 = 12;
	
	//头像
	@ViewInject(R.id.face_img)
	private SimpleDraweeView face_img;
	//合影图片
	@ViewInject(R.id.face_img_1)
	private SimpleDraweeView face_img_1;
	@ViewInject(R.id.face_img_2)
	private SimpleDraweeView face_img_2;
	@ViewInject(R.id.face_img_3)
	private SimpleDraweeView face_img_3;
	//合影图片 的 删除按钮
	@ViewInject(R.id.face_img_del_1)
	private ImageView face_img_del_1;
	@ViewInject(R.id.face_img_del_2)
	private ImageView face_img_del_2;
	@ViewInject(R.id.face_img_del_3)
	private ImageView face_img_del_3;
	//对应字段
	@ViewInject(R.id.tv_username)
	private TextView tv_username;
	
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	//生日 星座 属相
	@ViewInject(R.id.tv_birthday)
	private TextView tv_birthday;
	//性别
	@ViewInject(R.id.tv_male)
	private TextView tv_male;
	//民族
	@ViewInject(R.id.tv_nation)
	private TextView tv_nation;
	//户籍
	@ViewInject(R.id.tv_origin)
	private TextView tv_origin;
	//现居
	@ViewInject(R.id.tv_cityName)
	private TextView tv_cityName;
	//身份证号
	@ViewInject(R.id.tv_idCode)
	private TextView tv_idCode;
	
	@ViewInject(R.id.tv_parent_idCode)
	private TextView tv_parent_idCode;
	//家长手机号
	@ViewInject(R.id.tv_parentMobile)
	private TextView tv_parentMobile;
	//每月梦想基金额
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	//现状
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	//心愿
	@ViewInject(R.id.tv_wish)
	private TextView tv_wish;
	//大事件
	@ViewInject(R.id.tv_thing)
	private TextView tv_thing;
	
	//用户信息
	private HelpChildren child;
	/**
	 * userData, userInfo, child and userInfoId are taken from LApplication in onResume and
	 * replaced by the reload response in the GET_LUCKYCHILDINFO branch.
	 */
	private UserInfo userInfo;
	private String userInfoId;
	/**
	 * Holds the PNG file most recently written by saveMyBitmap.
	 */
	private File f;
	private UserData userData;
	//图片ID
	private String picId_1;
	/**
	 * Server ids of the photos in slots 1 to 3, read from withPictureList in initView. A null or
	 * empty id makes editPictureInfoHttp add a new picture instead of updating one.
	 */
	private String picId_2;
	private String picId_3;
	//图片集合
	  private String imgUrlStr = "img1";
	  /**
	   * These are base names for the saved crops. saveMyBitmap writes each one to
	   * /sdcard/<name>.png, so a new crop for slot 2 always overwrites /sdcard/img2.png, and the
	   * avatar overwrites /sdcard/img4.png.
	   */
	  private String imgUrlStr_2 = "img2";
	  private String imgUrlStr_3 = "img3";
	  private String imgUrlStr_4 = "img4";
	  /**
	   * Local paths of the last PNG written for each slot, set in saveMyBitmap according to
	   * markId.
	   */
	  private String faceUrlStr= "";//头像
	  private String picUrlStr_1="";
	  private String picUrlStr_2="";
	  private String picUrlStr_3="";
	  //TOKEN
	  private String random = RandomDataUtil.getRandomTagStr();
	/**
	 * Runs on every resume, so changes saved elsewhere into LApplication show up on return. It
	 * expects getUserData, getUserInfo and getHelpChildren to return objects, because each result
	 * is dereferenced at once.
	 */
	@Override
	public void onResume() {	
    	super.onResume();
    	userData = LApplication.getUserData();
		userInfo = userData.getUserInfo();
		child = userData.getHelpChildren();
		userInfoId =userInfo.getId();
		initView();
    }
	  
  /**
   * Rebuilds the whole screen from child: title, submit button visibility, today's date for the
   * picker, text fields, photos, delete buttons and avatar. It is called from onResume and again
   * after each successful reload.
   */
  private void initView(){
  	Uri uri;
  	textView_title.setText("用户资料");
  	//只有状态 1 或 4 时显示提交按钮
  	if("1".equals(child.getStatus())||"4".equals(child.getStatus())){
  		textView_more.setVisibility(View.VISIBLE);
  	}else {
	  		textView_more.setVisibility(View.GONE);
  	}
  	
  	tv_username.setText(userInfo.getName());
  	//当前日期
  	Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
	// year, month and day hold today's date. month stays zero-based, as Calendar returns it and as
	// DatePickerDialog expects. updateDate uses these as the fallback birthday.
	mydate = new Date();// 获取当前日期 
	mycalendar.setTime(mydate);// 为DatePicker指定初始日期 
	year = mycalendar.get(Calendar.YEAR);
	month = mycalendar.get(Calendar.MONTH);
	day = mycalendar.get(Calendar.DAY_OF_MONTH);
	//各个字段初始化
	initChildrenView();
	
	//合影图片初始化
	if(child.getWithPictureList().size()>0){
	    // The nesting fills slots in order: slot 2 is checked only when the list has at least two
	    // entries, and slot 3 only when it has three. An entry whose path is null leaves both its
	    // image and its picId unchanged.
	    if(child.getWithPictureList().get(0).getPath()!=null)
	    {
	    	picId_1 = child.getWithPictureList().get(0).getId();
    		uri = Uri.parse(child.getWithPictureList().get(0).getPath());
    		face_img_1.setImageURI(uri);}

    		if(child.getWithPictureList().size()>1)
    	    {  
    	    if(child.getWithPictureList().get(1).getPath()!=null)
    	    {picId_2 = child.getWithPictureList().get(1).getId();
    	    	uri = Uri.parse(child.getWithPictureList().get(1).getPath());
    	        face_img_2.setImageURI(uri);}
    	    
    	    if(child.getWithPictureList().size()>2)
    	    {  
    	    if(child.getWithPictureList().get(2).getPath()!=null)
    	    {picId_3=child.getWithPictureList().get(2).getId(); 
    	    	uri = Uri.parse(child.getWithPictureList().get(2).getPath());
    	        face_img_3.setImageURI(uri);}
    	    }}}
    //删除按钮	
    if(child.getWithPictureList().size()==0){
    	// This only hides delete buttons for slots beyond the list size. Showing them again
    	// depends on the layout or on the refresh after GET_LUCKYCHILDINFO.
    	face_img_del_1.setVisibility(View.GONE);
    	face_img_del_2.setVisibility(View.GONE);
    	face_img_del_3.setVisibility(View.GONE);}
    else if (child.getWithPictureList().size()==1){
    	face_img_del_2.setVisibility(View.GONE);
    	face_img_del_3.setVisibility(View.GONE);}
    else if (child.getWithPictureList().size()==2){
    	face_img_del_3.setVisibility(View.GONE);
    }
    
    // The avatar is set only when img is non-null; otherwise the view keeps its current image.
    if(child.getImg()!=null){uri = Uri.parse(child.getImg());
    face_img.setImageURI(uri);}
    //回退 关闭
    imageView_back.setOnClickListener(new View.OnClickListener(){
			  @Override
			  public void onClick(View v){
				UpdateChildrenInfoActivity.this.finish();}});}

  /**
   * Copies each child field into its TextView. Birthday, zodiac and constellation are joined with
   * single spaces, and each blank part becomes an empty string. A child with only a birthday such
   * as 2010-5-3 therefore shows "2010-5-3" followed by two spaces.
   */
  private void initChildrenView(){
  	
  	tv_name.setText(child.getName());
  	String birth_str;
  	String zodiac_str;
  	String constellation_str;
  	if(TextUtils.isEmpty(child.getBirthday())) birth_str="";
  	else {birth_str=child.getBirthday();}
  	
		if(TextUtils.isEmpty(child.getZodiac())) zodiac_str="";
	  	else {zodiac_str=child.getZodiac();}
  
		if(TextUtils.isEmpty(child.getConstellation())) constellation_str="";
	  	else {constellation_str=child.getConstellation();}
  
  	tv_birthday.setText(birth_str+" "+zodiac_str+" "+constellation_str);
  	tv_male.setText(child.getSex());
  	tv_nation.setText(child.getNation());
  	tv_origin.setText(child.getOrigin());
  	tv_cityName.setText(child.getAddress());
  	tv_idCode.setText(child.getIdCode());
  	tv_parent_idCode.setText(child.getParnetIdCode());
  	tv_parentMobile.setText(child.getParentMobile());
  	// The cast drops any fraction: if the fund value is 150.8, the label shows 150.
  	tv_money.setText((int)child.getDreamFund()+"");	
  	tv_status.setText(child.getCurrentStatus());	
  	tv_wish.setText(child.getWish());	
  	tv_thing.setText(child.getSignificative());		
  }
  
  // ---------选择性别
    private BottomChooseDialog sexDialog;//男 女
    /**
     * Builds a new dialog on every tap. Each choice sends male=true or male=false and updates the
     * label at once, before the server answers. A successful answer then reloads the record.
     */
    private void initChoSex() {
    	
        sexDialog = new BottomChooseDialog(mActivity, "男", "女", false);
        sexDialog.initView();
        sexDialog.onClickBtn1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	sexDialog.dismiss();
            	editChildrenInfoHttp("male", "true");
            	tv_male.setText("男");
            				}});
        sexDialog.onClickBtn2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	sexDialog.dismiss();
            	editChildrenInfoHttp("male", "false");
            	tv_male.setText("女");
            }});
        sexDialog.onClickBtnCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	sexDialog.dismiss();
            }});

    }

	// ---------点击事件 -- 根据不同的RID 设置不同 的 TAG
  @OnClick({ R.id.textView_more,R.id.face_img,R.id.tv_male,R.id.tv_birthday, R.id.tv_cityName
				, R.id.face_img_1, R.id.face_img_2, R.id.face_img_3, R.id.tv_name,R.id.tv_nation,
				R.id.tv_parentMobile,R.id.tv_status,R.id.tv_origin,R.id.tv_idCode, R.id.tv_parent_idCode ,R.id.tv_money,R.id.tv_wish,R.id.tv_thing, R.id.face_img_del_1,R.id.face_img_del_2,R.id.face_img_del_3})
  public void mainClick(View v) {
		// Built for every tap, but only the editor branches use it.
		Intent intent = new Intent();
	//只有状态 1 或 4 时可以修改
	if(  "1".equals(child.getStatus()) || "4".equals(child.getStatus())    ) {
		switch (v.getId()) {
		case R.id.textView_more://提交审核
			updateAuthenticationCheck();
			break;
		case R.id.face_img://更改头像
			// The avatar uses the _4 codes, so its crop returns as ZOOM_4 and is uploaded as the
			// child's img field instead of as a picture.
			initChoImg(FROM_DICM_4,FROM_CAMERA_4);
			imgDialog.show();
			break;
 
		case R.id.tv_male://性别 男 女 

			initChoSex();
			sexDialog.show();
			break;
		case R.id.tv_birthday://生日
			// The picker opens at today's date, not at the stored birthday.
			DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year, month, day);
			dpd.show();
			break;

		case R.id.tv_cityName://所在城市
			intent.setClass(mActivity, EditChildrenInfoActivity.class);
			intent.putExtra("author_infocode", "10");
			startActivity(intent);
			break;

		case R.id.face_img_1://图片1
			initChoImg(FROM_DICM,FROM_CAMERA);
			imgDialog.show();
			break;
		case R.id.face_img_2://图片2
			initChoImg(FROM_DICM_2,FROM_CAMERA_2);
			imgDialog.show();
			break;
		case R.id.face_img_3://图片3
			initChoImg(FROM_DICM_3,FROM_CAMERA_3);
			imgDialog.show();
			break;
		case R.id.tv_name:
			intent.setClass(mActivity, EditChildrenInfoActivity.class);
			intent.putExtra("author_infocode", "0");
			startActivity(intent);
			break;
		case R.id.tv_nation:
			
			intent.setClass(mActivity, EditChildrenInfoActivity.class);
			intent.putExtra("author_infocode", "1");
			startActivity(intent);
			break;
		case R.id.tv_parentMobile:
			intent.setClass(mActivity, EditChildrenInfoActivity.class);
			intent.putExtra("author_infocode", "5");
			startActivity(intent);
			break;
	case R.id.tv_status:
		intent.setClass(mActivity, EditChildrenInfoActivity.class);
		intent.putExtra("author_infocode", "7");
		startActivity(intent);
		break;
	case R.id.tv_origin:
		
			intent.setClass(mActivity, EditChildrenInfoActivity.class);
			intent.putExtra("author_infocode", "2");
			startActivity(intent);
			break;
		case R.id.tv_idCode:
			
			intent.setClass(mActivity, EditChildrenInfoActivity.class);
			intent.putExtra("author_infocode", "3");
			startActivity(intent);
			break;
		case R.id.tv_parent_idCode:
			
			intent.setClass(mActivity, EditChildrenInfoActivity.class);
			intent.putExtra("author_infocode", "4");
			startActivity(intent);
			break;
			case R.id.tv_money://开销
			intent.setClass(mActivity, EditChildrenInfoActivity.class);
			intent.putExtra("author_infocode", "6");
			startActivity(intent);
			break;
			
		case R.id.tv_wish://心愿
			intent.setClass(mActivity, EditChildrenInfoActivity.class);
			intent.putExtra("author_infocode", "8");
			startActivity(intent);
			break;
		case R.id.tv_thing://小孩做的大事
			intent.setClass(mActivity, EditChildrenInfoActivity.class);
			intent.putExtra("author_infocode", "9");
			startActivity(intent);
			break;

		case R.id.face_img_del_1://删图片1
		// Reads the picture id from withPictureList by index. Each slot has its own delete task
		// type, so the response knows which image and picId to clear.
		delPictureInfoHttp(child.getWithPictureList().get(0).getId());
			break;
		case R.id.face_img_del_2://删图片2
			delPictureInfoHttp2(child.getWithPictureList().get(1).getId());
			break;
		case R.id.face_img_del_3://删图片3
			delPictureInfoHttp3(child.getWithPictureList().get(2).getId());
			break;
		default:
			break;
		}
  }}

  
//***********************************************************头像 / 图片更换	
  private BottomChooseDialog imgDialog;         
  /**
   * Recreates imgDialog on each tap, capturing that slot's gallery and camera codes. The later
   * onActivityResult uses these codes to route the picture to the right slot.
   */
  private void initChoImg(final int albumCode,final int cameraCode) {
      imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照", true);
      imgDialog.initView();
      imgDialog.onClickBtn1(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          	openDcim(albumCode);
              imgDialog.dismiss();
          }});
      imgDialog.onClickBtn2(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          	takePicture(cameraCode);
              imgDialog.dismiss();
				}});
      imgDialog.onClickBtnCancel(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          	imgDialog.dismiss();
		}});}
 
  //打开相册
  private void openDcim(int requestCode){
		Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent,requestCode);		
	}
  private String picFileFullName;

  /**
   * Works only when external storage is mounted. The photo goes to Pictures/<current millis>.jpg.
   * Its absolute path is stored in picFileFullName before launch, because the camera writes to
   * EXTRA_OUTPUT and the camera branches in onActivityResult read the path instead of the result
   * Intent.
   */
  public void takePicture(int requestCode) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();}
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, requestCode);
		} else {
			PrintUtils.ToastMakeText("请确认已经插入SD卡");
		}}
  
	/**
	 * Works in two stages. Gallery and camera codes start the crop with that slot's ZOOM code.
	 * ZOOM codes then carry the cropped bitmap in the "data" extra, because startPhotoZoom asks
	 * for return-data. Any result other than RESULT_CANCELED is processed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  Uri uri;
	  if (resultCode != RESULT_CANCELED) {
	  switch (requestCode) {
	  case FROM_DICM://点击图片1 
	    uri = data.getData();
	    startPhotoZoom(uri,ZOOM_1);
	    break;
	  case FROM_CAMERA:
	  	// Builds the crop input from the file given to the camera as EXTRA_OUTPUT.
	  	uri = Uri.fromFile(new File(picFileFullName));
	    startPhotoZoom(uri,ZOOM_1);
	  	break;
	  case FROM_DICM_2://点击图片2 
	    uri = data.getData();
	    startPhotoZoom(uri,ZOOM_2);
	    break;
	  case FROM_CAMERA_2:
	  	uri = Uri.fromFile(new File(picFileFullName));
	    startPhotoZoom(uri,ZOOM_2);
	  	break;
	  case FROM_DICM_3://点击图片3
	    uri = data.getData();
	    startPhotoZoom(uri,ZOOM_3);
	    break;
	  case FROM_CAMERA_3:
	  	uri = Uri.fromFile(new File(picFileFullName));
	    startPhotoZoom(uri,ZOOM_3);
	  	break;
	  	
	  case FROM_DICM_4:// 点击头像
	    uri = data.getData();
	    startPhotoZoom(uri,ZOOM_4);
	    break;
	  case FROM_CAMERA_4:
	  	uri = Uri.fromFile(new File(picFileFullName));
	    startPhotoZoom(uri,ZOOM_4);
	  	break;
	  	
	  //裁剪结果
	  case ZOOM_1:
		  // The view shows the crop at once; saveMyBitmap then writes it to disk and starts the
		  // upload for slot 1 with its current picId.
		  if (data != null) {
         Bundle extras = data.getExtras();
         if (extras != null) {
             photo = extras.getParcelable("data");
             Drawable drawable = new BitmapDrawable(getResources(), photo);
             face_img_1.setImageDrawable(drawable);
             saveMyBitmap(cut_imgStr,photo,imgUrlStr, picId_1,1);
             }}
		  break;
		  	
			case ZOOM_2:
			if (data != null) {
			     Bundle extras = data.getExtras();
			     if (extras != null) {
			         photo = extras.getParcelable("data");
			         Drawable drawable = new BitmapDrawable(getResources(), photo);
			         face_img_2.setImageDrawable(drawable);
			      	saveMyBitmap(cut_imgStr,photo,imgUrlStr_2, picId_2, 2 );
			        }}
					break;
			
				case ZOOM_3:
					if (data != null) {
				         Bundle extras = data.getExtras();
				         if (extras != null) {
				             photo = extras.getParcelable("data");
				             Drawable drawable = new BitmapDrawable(getResources(), photo);
				             face_img_3.setImageDrawable(drawable);
				          	saveMyBitmap(cut_imgStr,photo,imgUrlStr_3, picId_3, 3);
				            }
				         }
							break;
				case ZOOM_4:
					if (data != null) {
				         Bundle extras = data.getExtras();
				         if (extras != null) {
				             photo = extras.getParcelable("data");
				             Drawable drawable = new BitmapDrawable(getResources(), photo);
				             face_img.setImageDrawable(drawable);
				          	// The avatar has no picture id. Passing null here leads saveMyBitmap
				          	// to send it through editChildrenInfoHttp instead.
				          	saveMyBitmap(cut_imgStr,photo,imgUrlStr_4, null, 4);
				            }
				         }
							break;
				default:
					break;
  }}
	 super.onActivityResult(requestCode, resultCode, data);
  }
  //----------裁剪后的图片
  private Bitmap photo;  private String cut_imgStr = "myhome";
  /**
   * Writes the bitmap as a PNG to /sdcard/<imgUrl>.png, then uploads it by markId: 1 to 3 as a
   * group photo with picId, 4 as the avatar. If the stream cannot be opened, the method returns
   * with no upload. Errors from createNewFile, flush or close are printed or ignored, and the
   * upload still goes ahead.
   */
  public void saveMyBitmap (String bitName,Bitmap mBitmap,String imgUrl, String picId, int markId   ) {
	  
      f = new File("/sdcard/"+imgUrl+".png");
      
      PrintUtils.ToastMakeText("保存剪裁图片到"+f.getAbsolutePath());
      try {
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
      // PNG is lossless, so the quality argument 100 does not change the output.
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
     //1-3 上传合影图片, 4 上传头像
     switch(markId){
     case 1 :
    	picUrlStr_1 = "/sdcard/"+imgUrl+".png";
    	 editPictureInfoHttp("id" , picId, picUrlStr_1 );
    	 break;
     case 2 :
    	 picUrlStr_2 = "/sdcard/"+imgUrl+".png";
    	 editPictureInfoHttp("id" , picId, picUrlStr_2 );
    	 break;
     case 3 :
    	 picUrlStr_3 = "/sdcard/"+imgUrl+".png";
    	 editPictureInfoHttp("id" , picId, picUrlStr_3 );
    	 break;
     case 4 :
    	 faceUrlStr = "/sdcard/"+imgUrl+".png";
    	 // The avatar goes inline as the Base64 string of the PNG file, under the field name img.
    	 editChildrenInfoHttp("img" ,Base64Utils.GetImageStr(faceUrlStr)
    	 );
    	 break;
     }
     
}  
  //---------调用系统裁剪
  public  void startPhotoZoom(Uri uri, int requestCode) {  
      // Asks the crop activity for a square 340 by 340 result returned in the Intent
      // (return-data). onActivityResult then reads it from the "data" extra.
      Intent intent = new Intent("com.android.camera.action.CROP");  
      intent.setDataAndType(uri, "image/*");  
      intent.putExtra("crop", "true");  
      intent.putExtra("aspectX", 1);  
      intent.putExtra("aspectY", 1);  
      intent.putExtra("outputX", 340);  
      intent.putExtra("outputY", 340);  
      intent.putExtra("return-data", true); 
      startActivityForResult(intent, requestCode);  
  }  
  

//******************************************************************************************	网络请求
  
// ---------修改信息
private void editChildrenInfoHttp(String paramName, String param) {
	// On success, UPDATE_LUCKYCHILDINFO triggers a full reload of the child's data.
	showLoading(false);
	// Each call sends the child id and exactly one field as its own POST, so several edits mean
	// several requests and several reloads.
	AjaxParams params = new AjaxParams();
	params.put("id", child.getId());
	params.put(paramName, param);
	AFinalHttpUtil.getHttp().post(TaskType.UPDATE_LUCKYCHILDINFO, UrlConst.UPDATE_LUCKYCHILDINFO,params, this);
}

//---------图片 新增 / 修改 
private void editPictureInfoHttp(String paramName, String picId,
		String param) {
	showLoading(false);
	AjaxParams params = new AjaxParams();
	
	params.put(paramName, picId);
	// The picture itself travels as the Base64 of the local file at param, under originPath. The
	// id goes under paramName in both the add and the update case.
	params.put("originPath", Base64Utils.GetImageStr(param));
		//没有图片ID时新增图片
		if( TextUtils.isEmpty(picId) ){
			// An empty or null picId means the slot has no server picture yet, so this goes to
			// ADD_PICTURE with owner, type 3 and token. The token is the random string made once
			// per activity instance, so every add from this screen reuses it. Both branches report
			// as UPDATE_PICTURE.
			params.put("user.id", userInfo.getId());
			params.put("type", 3);
			params.put("token",  random);	
		AFinalHttpUtil.getHttp().post(TaskType.UPDATE_PICTURE, UrlConst.ADD_PICTURE,params, this);
		}
		else
		AFinalHttpUtil.getHttp().post(TaskType.UPDATE_PICTURE, UrlConst.UPDATE_PICTURE,params, this);
}

//---------图片 删除 1
private void delPictureInfoHttp(String param) {
	// The three delete methods differ only in task type, which tells onResponseSuccess which
	// slot's image, button and picId to clear.
	showLoading(false);
	AjaxParams params = new AjaxParams();
   	params.put("id", param);
	AFinalHttpUtil.getHttp().post(TaskType.DEL_PICTURE, UrlConst.DEL_PICTURE,params, this);
}
//---------图片 删除 2
private void delPictureInfoHttp2(String param) {
	showLoading(false);
	AjaxParams params = new AjaxParams();
   	params.put("id", param);
	AFinalHttpUtil.getHttp().post(TaskType.DEL_PICTURE_2, UrlConst.DEL_PICTURE,params, this);
}
//---------图片 删除 3
private void delPictureInfoHttp3(String param) {
	showLoading(false);
	AjaxParams params = new AjaxParams();
   	params.put("id", param);
	AFinalHttpUtil.getHttp().post(TaskType.DEL_PICTURE_3, UrlConst.DEL_PICTURE,params, this);
}

//----------查询信息
  private void getChildrenInfoHttp() {  
      // This reload is keyed by user id, not child id, and answers as GET_LUCKYCHILDINFO.
      showLoading();
      AjaxParams params = new AjaxParams();
      params.put("user.id", userInfoId);
      AFinalHttpUtil.getHttp().post(TaskType.GET_LUCKYCHILDINFO, UrlConst.GET_LUCKYCHILDINFO, params, this);
  }
    
  //--------------修改状态
  private void updateAuthenticationCheck() {
		// Submits the current user for review by posting status 2 with type 3.
		showLoading(false);
		AjaxParams params = new AjaxParams();
		params.put("user.id",  userInfo.getId());
		params.put("status", "2");
		params.put("type", "3");
		AFinalHttpUtil.getHttp().post(TaskType.UPDATE_CHECK, UrlConst.UPDATE_CHECK, params, this);
	}
  /**
   * Task types route each response back to its request: UPDATE_LUCKYCHILDINFO edit field,
   * GET_LUCKYCHILDINFO reload, UPDATE_PICTURE add/update picture, DEL_PICTURE/DEL_PICTURE_2/
   * DEL_PICTURE_3 delete slot 1/2/3, UPDATE_CHECK submit for review.
   */
  @Override
  public void onResponseSuccess(Result result) {
  // Loading is dismissed before routing, including when result is null.
  dismissLoading();
  if (result != null) {
  	switch (result.getTaskType()) {
      	
      	// --------------------------------修改用户信息
      	case TaskType.UPDATE_LUCKYCHILDINFO:
                  if (result.isSuccess()) {
                	// Nothing is merged locally; the reload replaces the whole record, including
                	// any label already set by the caller.
                	getChildrenInfoHttp();
			} else {
				PrintUtils.ToastMakeText(result.getMsg());
			}
		break;
      	// --------------------------------获取用户信息
		case TaskType.GET_LUCKYCHILDINFO:
		    if (result.isSuccess()) {
		        Uri uri;
		        // The reload replaces the app-wide UserData as well as this screen's fields, so
		        // other screens that read LApplication see the new record.
		        UserData data = JsonUtil.getObj(result.getData(),
		        UserData.class);
		        LApplication.deleteUserData();
		        LApplication.setUserData(data);
		        userData = data;
		        userInfo = userData.getUserInfo();
		        child = userData.getHelpChildren();
		        userInfoId = userInfo.getId();
		        if(child.getImg()!=null){uri = Uri.parse(child.getImg());
		        face_img.setImageURI(uri);}
		        
		        // Fills images and shows delete buttons only for slots whose path is non-empty.
		        // initView then repeats the image work and hides the buttons past the list size.
		        if(child.getWithPictureList().size()==1)
		        {
		        	if(!TextUtils.isEmpty(child.getWithPictureList().get(0).getPath())){
		        		uri = Uri.parse(child.getWithPictureList().get(0).getPath());
		        		face_img_1.setImageURI(uri);
		        	face_img_del_1.setVisibility(View.VISIBLE);}
		        }
		        else if(child.getWithPictureList().size()==2)
		        {
		        	if(!TextUtils.isEmpty(child.getWithPictureList().get(0).getPath())){
		        		uri = Uri.parse(child.getWithPictureList().get(0).getPath());
		        		face_img_1.setImageURI(uri);face_img_del_1.setVisibility(View.VISIBLE);}
		        	if(!TextUtils.isEmpty(child.getWithPictureList().get(1).getPath())){
		        		uri = Uri.parse(child.getWithPictureList().get(1).getPath());
		        		face_img_2.setImageURI(uri);face_img_del_2.setVisibility(View.VISIBLE);}
		        }
		        else if(child.getWithPictureList().size()==3)
		        {
		        	if(!TextUtils.isEmpty(child.getWithPictureList().get(0).getPath())){
		        	uri = Uri.parse(child.getWithPictureList().get(0).getPath());
		            face_img_1.setImageURI(uri);face_img_del_1.setVisibility(View.VISIBLE);}
		        	if(!TextUtils.isEmpty(child.getWithPictureList().get(1).getPath())){
		            uri = Uri.parse(child.getWithPictureList().get(1).getPath());
		            face_img_2.setImageURI(uri);face_img_del_2.setVisibility(View.VISIBLE);}
		        	if(!TextUtils.isEmpty(child.getWithPictureList().get(2).getPath())){
		            uri = Uri.parse(child.getWithPictureList().get(2).getPath());
		            face_img_3.setImageURI(uri);face_img_del_3.setVisibility(View.VISIBLE);}
		        }
		        initView();
		    }
		break;
		
	            case TaskType.UPDATE_PICTURE://新增 / 修改图片
	            	if (result.isSuccess()) {
	            	getChildrenInfoHttp();
			    	} else {
			    	PrintUtils.ToastMakeText(result.getMsg());
			    	}
		    		break;
	            
		case TaskType.DEL_PICTURE:
		if (result.isSuccess()) {
	// Clearing the id makes the next image chosen for slot 1 go to ADD_PICTURE instead of
	// UPDATE_PICTURE.
	picId_1 = null;
	getChildrenInfoHttp();
	face_img_1.setImageURI(Uri.parse("file:// /" + R.drawable.ic_update_child_pic_default));
	face_img_del_1.setVisibility(View.GONE);
	PrintUtils.ToastMakeText("删除成功");
			} else {
			PrintUtils.ToastMakeText(result.getMsg());
			}
		break;
		case TaskType.DEL_PICTURE_2:
		if (result.isSuccess()) {
	picId_2 = null;
	getChildrenInfoHttp();
	face_img_2.setImageURI(Uri.parse("file:// /" + R.drawable.ic_update_child_pic_default)); 
	face_img_del_2.setVisibility(View.GONE);
	PrintUtils.ToastMakeText("删除成功");
			} else {
			PrintUtils.ToastMakeText(result.getMsg());
			}
		break;
		
		case TaskType.DEL_PICTURE_3:
		if (result.isSuccess()) {
	picId_3 = null;
	getChildrenInfoHttp();
	face_img_3.setImageURI(Uri.parse("file:// /" + R.drawable.ic_update_child_pic_default));
	face_img_del_3.setVisibility(View.GONE);
	PrintUtils.ToastMakeText("删除成功");
			} else {
			PrintUtils.ToastMakeText(result.getMsg());
			}
		break;
		
			                case TaskType.UPDATE_CHECK://修改审核状态
				                    if (result.isSuccess()) {
					                        	// The refresh is posted and the activity closes
					                        	// right away without waiting for the reload to answer.
					                        	getChildrenInfoHttp();
				           // This branch closes the screen on success, but on failure it stays
				           // open and shows the server message.
				           finish();
					                    } else {
					                        PrintUtils.ToastMakeText(result.getMsg());
					                    }
					                break;
					                    
		default:
		break;
		}
			                }}

  
	  /**
	   * Today's date and its parts, set in initView. They are the picker's start and the fallback
	   * birthday.
	   */
	  private Date mydate;
	  private int year;
	  private int month;
	  private int day;
	  private String birthday;//生日
	  private String constellation;//星座
	  private String zodiac;//生肖
  
	  /**
	   * Receives the picked date, decides the birthday, derives zodiac and constellation, sends
	   * all three, and updates the label.
	   */
	  private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
	  	@Override
	  	public void onDateSet(DatePicker view, int myyear, int monthOfYear,
	      int dayOfMonth) {
	  			updateDate(myyear,   monthOfYear,  dayOfMonth);
	  		}
	  	//选择日期后更新生日并提交
	  	private void updateDate(int myyear, int monthOfYear,int dayOfMonth) {
	  		
	  		//选择的日期晚于今天时使用今天
	  		if(mydate.getTime()>DateFormatUtils.StringDateFormat(myyear+"-"+(monthOfYear+1)+"-"+dayOfMonth).getTime()){
			  // monthOfYear is zero-based and the day is not padded, so picking the fourth month,
			  // fifth day builds year-4-5. The same format is used for the today fallback.
			  birthday=(myyear+"-"+(monthOfYear+1)+"-"+dayOfMonth);
		  }
	  		else{
	  			birthday=(year+"-"+(month+1)+"-"+day);
	  		}
	  	  // Zodiac and constellation come from the accepted birthday, so a rejected pick yields
	  	  // today's values.
	  	  zodiac=DateFormatUtils.getZodica(DateFormatUtils.StringDateFormat( birthday));//根据出生日期得到生肖
	  	  constellation=DateFormatUtils.getConstellation(DateFormatUtils.StringDateFormat( birthday));//根据出生日期得到星座
	  	  // These are three separate UPDATE_LUCKYCHILDINFO requests. Each success triggers its own
	  	  // getChildrenInfoHttp refresh, so one date pick can cause three reloads.
	  	  editChildrenInfoHttp("birthday",birthday);
	  	  editChildrenInfoHttp("zodiac",zodiac);
	  	  editChildrenInfoHttp("constellation",constellation);
	  	  
	  		// Shown at once. Each successful edit later redraws the label through the reload and
	  		// initChildrenView.
	  		tv_birthday.setText(birthday+"   "+zodiac+"   "+constellation);
	 		
	 	}};
	  
	}
