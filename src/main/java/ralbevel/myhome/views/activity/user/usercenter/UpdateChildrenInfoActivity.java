/*
 * Shows one child's profile from the app-wide cached UserData and lets the user change one field
 * at a time, posting each change as the child id plus that one field. onResume copies the cache
 * into userData, userInfo and child and then calls initView to fill the views. mainClick acts only
 * while the child's status is "1" or "4". From there it opens the sex dialog, the date picker, the
 * avatar chooser, a separate edit screen, or submits the profile for review. Each successful
 * update triggers a fresh fetch, whose reply replaces the cache and redraws the screen. An avatar
 * goes from album or camera to a crop, then to a PNG on external storage, and is sent
 * Base64-encoded.
 */
package ralbevel.myhome.views.activity.user.usercenter;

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
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

/**audith 姓名,性别,出生日期,年龄,属相,星座,地址,监护人,...
 * 
 */
public class UpdateChildrenInfoActivity extends BaseActivity implements
		ResponseListenerXutils{

	/**
	 * Bound through the xUtils ViewInject annotation; initView and initChildrenView read these, so
	 * binding must happen before onResume.
	 */
	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	@ViewInject(R.id.imageView_back)
	private ImageView imageView_back;
	@ViewInject(R.id.textView_more)
	private TextView textView_more;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_male)
	private TextView tv_male;
	@ViewInject(R.id.tv_birthday)
	private TextView tv_birthday;
	@ViewInject(R.id.tv_cityName)
	private TextView tv_cityName;
	@ViewInject(R.id.face_img)
	private SimpleDraweeView face_img;
	@ViewInject(R.id.tv_parentMobile)
	private TextView tv_parentMobile;	 
	
	
	
	/**
	 * Set by the date listener without zero padding, so monthOfYear 2 and dayOfMonth 7 in year Y
	 * give "Y-3-7".
	 */
	private String birthday;	//yyyy-mm-dd
	private String zodiac;		//属相
	private String constellation;  //星座

	/**
	 * Today's date, captured in initView; month is zero-based as Calendar.MONTH returns it, and
	 * these seed the picker and act as the fallback birthday.
	 */
	private int year, month, day; // 日期年月日
	private Date mydate;

	private BottomChooseDialog imgDialog;
	private BottomChooseDialog sexDialog;

	private File imageFile; // 剪裁后保存的图片文件
	private Bitmap photo;

	/**
	 * Base name of the saved crop, giving /sdcard/img4.png, so each new avatar overwrites the
	 * last.
	 */
	private String imgUrlStr_4 = "img4";
	private String faceUrlStr = "";
	private String userInfoId;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to chain pick or
	 * capture into crop.
	 */
	private static final int FROM_DICM = 1; // 相册
	private static final int FROM_CAMERA = 2; // 拍照
	private static final int ZOOM = 3; // 剪裁
	
	private UserData userData;
	private UserInfo userInfo;
	/**
	 * Replaced on every onResume and after every successful fetch, so it always mirrors the latest
	 * cached data.
	 */
	private HelpChildren child;
	
	
	// 照相机拍照图片的绝对路径
	private String picFileFullName, cut_imgStr = "myhome";
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate under the same key.
		outState.putString("picFileFullName", picFileFullName);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera may outlive this activity; the photo path comes back with its saved state.
		if (savedInstanceState != null) {
			picFileFullName = savedInstanceState.getString("picFileFullName");
		}
		// No view is filled here; onResume runs after onCreate and does that from the cache.
		setContentView(R.layout.activity_update_lucky_child_info);
	}
	
	/**
	 * Runs on each onResume and after each successful fetch, so the back listener and today's date
	 * are reset every time.
	 */
	private void initView(){
		textView_title.setText("身份信息");
		textView_more.setVisibility(View.GONE);
		
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
		month = mycalendar.get(Calendar.MONTH); // 获取Calendar对象中的月
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天
		
		initChildrenView();
		
		if(child.getImg() !=null){
			face_img.setImageURI(Uri.parse(child.getImg()));			
		}		
		imageView_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Empty fields become empty strings and a zodiac gets the 属 prefix; birthday "Y-3-7", empty
	 * zodiac and constellation C give "Y-3-7  C" with two spaces.
	 */
	private void initChildrenView(){
		tv_name.setText(child.getName());
		String birth_str,zodiac_str,constellation_str;
		if(TextUtils.isEmpty(child.getBirthday())){
			birth_str="";
		}else{
			birth_str=child.getBirthday();
		}
		if(TextUtils.isEmpty(child.getZodiac())){
			zodiac_str="";
		}else{
			zodiac_str="属"+child.getZodiac();
		}
		if(TextUtils.isEmpty(child.getConstellation())){
			constellation_str="";
		}else{
			constellation_str=child.getConstellation();
		}
		tv_birthday.setText(birth_str+" "+zodiac_str+" "+constellation_str);
		tv_male.setText(child.getSex());
		tv_cityName.setText(child.getAddress());
		
		tv_parentMobile.setText(child.getParentMobile());		
	}
	
	
	// 选择性别
	private void initChoSex() {
		// A new dialog is built on every tap; the first button posts male=true, the second
		// male=false, and the label changes at once without waiting for the reply.
		sexDialog = new BottomChooseDialog(mActivity, "男", "女", false);
		sexDialog.initView();
		sexDialog.onClickBtn1(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sexDialog.dismiss();
				editChildrenInfoHttp("male", "true");
				tv_male.setText("男");
			}
		});
		sexDialog.onClickBtn2(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sexDialog.dismiss();
				editChildrenInfoHttp("male", "false");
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
	 * Ids listed here but absent from the switch fall to default and do nothing.
	 */
	@OnClick({ R.id.textView_more, R.id.face_img, R.id.tv_male, R.id.tv_birthday, R.id.tv_cityName,
			R.id.face_img_2, R.id.face_img_3, R.id.imageView_back, R.id.tv_name, R.id.btn_code_clear,
			R.id.tv_parentMobile, R.id.tv_status, R.id.tv_origin, R.id.tv_idCode })	
	public void mainClick(View v) {
		Intent intent=new Intent();
		// For any other status every click listed above is ignored, so the profile stays
		// read-only.
		if("1".equals(child.getStatus()) || "4".equals(child.getStatus())){
			switch (v.getId()) {
				case R.id.textView_more:
					updateAuthenticationCheck();
					break;
				case R.id.face_img:
					initChoImg(FROM_DICM,FROM_CAMERA);
					imgDialog.show();
					break;
				case R.id.tv_male:
					initChoSex();
					sexDialog.show();
					break;
				case R.id.tv_birthday:
					// Opens on today's date from initView rather than the stored birthday.
					DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year, month,day);
					dpd.show();
					break;
				case R.id.tv_cityName: // 地址
					intent.setClass(mActivity, EditChildrenInfoActivity.class);
					// Name, address and guardian phone all open the same edit screen, told which
					// field to edit by the author_infocode extra.
					intent.putExtra("author_infocode", "10");
					startActivity(intent);
					break;
				case R.id.tv_name: // 姓名
					intent.setClass(mActivity, EditChildrenInfoActivity.class);
					intent.putExtra("author_infocode", "0");
					startActivity(intent);
					break;
				case R.id.tv_parentMobile:	//监护人电话
					intent.setClass(mActivity, EditChildrenInfoActivity.class);
					intent.putExtra("author_infocode", "5");
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	}

	// 选择相册或者拍照
	private void initChoImg(final int tag_1, final int tag_2) {
		// tag_1 becomes the request code for the album button and tag_2 for the camera button.
		imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照", true);
		imgDialog.initView();
		imgDialog.onClickBtn1(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDcim(tag_1);
				imgDialog.dismiss();
			}
		});
		imgDialog.onClickBtn2(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture(tag_2);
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
		// The picked image's content URI comes back as the result data, read in the FROM_DICM
		// case.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, tag);
	}

	// 调用手机照相机,拍照
	public void takePicture(int tag) {
		// 使用intent调用系统提供的相机功能。
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file name comes from the current time in milliseconds; the path is kept in
			// picFileFullName because the FROM_CAMERA branch rebuilds the URI from it, not from
			// the result intent.
			File file = new File(dir, System.currentTimeMillis() + ".jpg");
			picFileFullName = file.getAbsolutePath();
			Uri imageUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, tag);
		} else {
			PrintUtils.ToastMakeText("请确认已经插入SD卡");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results are skipped here, so leaving the picker or
		// camera without choosing anything does nothing.
		if (resultCode != RESULT_CANCELED) { // 如果在图库中，没有选择要上传的图片而返回不会崩溃。
			switch (requestCode) {
			case FROM_DICM:
				// Assumes a non-null intent whenever the result is not cancelled.
				Uri uri = data.getData();
				// The crop result returns to the ZOOM case below.
				startPhotoZoom(uri, ZOOM);
				break;
			case FROM_CAMERA:
				startPhotoZoom(Uri.fromFile(new File(picFileFullName)), ZOOM);
				break;
			case ZOOM:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The bitmap arrives under the "data" extra because startPhotoZoom asks
						// for return-data.
						photo = extras.getParcelable("data");
						Drawable drawable = new BitmapDrawable(getResources(),
								photo);
						
						face_img.setImageDrawable(drawable);
						// markId 1 selects the avatar upload branch in saveMyBitmap.
						saveMyBitmap(cut_imgStr, photo, imgUrlStr_4, null, 1);
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 将剪切后的图片保存到/sdcard/文件夹下面
	public void saveMyBitmap(String bitName, Bitmap mBitmap,
			String imgUrl, String picId, int markId) {
		// With imgUrl "img4" this is always /sdcard/img4.png.
		imageFile = new File("/sdcard/" + imgUrl + ".png");
		PrintUtils.ToastMakeText("保存剪裁图片到" + imageFile.getAbsolutePath());
		try {
			imageFile.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(imageFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the file cannot be opened, nothing is written or uploaded.
			return;
		}
		// PNG is lossless, so the quality value of 100 does not change the output.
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
		switch (markId) {
		case 1://修改头像
			faceUrlStr = "/sdcard/" + imgUrl + ".png";
			// The saved file is read back, Base64-encoded and posted as the img field.
			editChildrenInfoHttp("img", Base64Utils.GetImageStr(faceUrlStr));
			break;
		default:
			break;
		}
	}

	// 对获取的图片进行剪切
	public void startPhotoZoom(Uri uri, int tag) {
		// Asks the system crop screen for a square 340 by 340 result; the reply returns under the
		// given tag, which is always ZOOM here.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪切
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪切图片的宽高
		intent.putExtra("outputX", 340);
		intent.putExtra("outputY", 340);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, tag);
	}
	
	/**修改 指定修改的数据
	 * @param paramName
	 * @param param
	 */
	private void editChildrenInfoHttp(String paramName,String param){
		// A successful reply (UPDATE_LUCKYCHILDINFO) triggers a reload.
		showLoading(false);
		// Every edit posts only the child id and one field, so a multi-field change needs several
		// requests.
		AjaxParams params=new AjaxParams();
		params.put("id", child.getId());
		params.put(paramName, param);
		AFinalHttpUtil.getHttp().post(
				TaskType.UPDATE_LUCKYCHILDINFO,
				UrlConst.UPDATE_LUCKYCHILDINFO, params,this);
	}
	/**查询会员信息
	 */
	private void getChildrenInfoHttp(){
		showLoading();
		AjaxParams params=new AjaxParams();
		// Keyed by userInfoId, which onResume and each fetch set from the cached user info.
		params.put("user.id", userInfoId);
		AFinalHttpUtil.getHttp().post(
				TaskType.GET_LUCKYCHILDINFO,
				UrlConst.GET_LUCKYCHILDINFO, params,this);
	}
	/**编辑更改后提交审核
	 */
	private void updateAuthenticationCheck(){
		showLoading(false);
		AjaxParams params=new AjaxParams();
		// Submits review with the fixed status and type values the server expects for this screen.
		params.put("user.id", userInfo.getId());
		params.put("status", "2");
		params.put("type", "3");
		AFinalHttpUtil.getHttp().post(
				TaskType.UPDATE_CHECK,
				UrlConst.UPDATE_CHECK, params,this);
	}

	
	@Override
	public void onResponseSuccess(Result result) {
		// The loading indicator is dismissed before the task type is checked, so every reply
		// clears it.
		dismissLoading();
		if(result!=null){
			switch (result.getTaskType()) {
			// Success reloads the whole record rather than patching the local copy.
			case TaskType.UPDATE_LUCKYCHILDINFO:
				if(result.isSuccess()){
					getChildrenInfoHttp();
				}else{
					PrintUtils.ToastMakeText(result.getMsg());
				}
				break;
			case TaskType.GET_LUCKYCHILDINFO:
				if(result.isSuccess()){
					// The fetched data replaces the application cache, so onResume and other
					// screens see the update.
					UserData data=JsonUtil.getObj(result.getData(), UserData.class);
					LApplication.deleteUserData();
					LApplication.setUserData(data);
					userData=data;
					userInfo=userData.getUserInfo();
					child=userData.getHelpChildren();
					userInfoId=userInfo.getId();
					if(child.getImg() !=null){
						face_img.setImageURI(Uri.parse(child.getImg()));
					}
					initView();
				}
				break;
			case TaskType.UPDATE_PICTURE:
				if(result.isSuccess()){
					getChildrenInfoHttp();
				}else{
					PrintUtils.ToastMakeText(result.getMsg());
				}
				break;
			case TaskType.UPDATE_CHECK:
				if(result.isSuccess()){
					// The fetch is started just before the activity finishes; its reply updates
					// the shared cache.
					getChildrenInfoHttp();
					finish();
				}else{
					PrintUtils.ToastMakeText(result.getMsg());
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**设置时间
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker dp, int myyear, int monthOfYear,
				int dayOfMonth) {
			// 修改日历控件的年，月，日
			// 这里的Month如果是使用4表示5月
			updateDate(myyear, monthOfYear, dayOfMonth);
		}

		// 当DatePickerDialog关闭时，更新日期显示
		private void updateDate(int myyear, int monthOfYear, int dayOfMonth) {
			
			// A date after today is replaced by today's date, so the birthday is never in the
			// future.
			if (mydate.getTime() > DateFormatUtils
					.StringDateFormat(myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth)
					.getTime()) {
				birthday = myyear + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			} else {
				birthday = year + "-" + (month + 1) + "-" + day;
			}
			// Zodiac and constellation are derived from the chosen or clamped birthday, keeping
			// all three consistent.
			zodiac = DateFormatUtils.getZodica(DateFormatUtils
					.StringDateFormat(birthday));
			constellation = DateFormatUtils.getConstellation(DateFormatUtils
					.StringDateFormat(birthday));
			
			// Three separate posts, each of which triggers its own reload on success; their
			// replies may return in any order.
			editChildrenInfoHttp("birthday", birthday);
			editChildrenInfoHttp("zodiac", zodiac);
			editChildrenInfoHttp("constellation", constellation);

			// The label is set at once, before any reply arrives.
			tv_birthday.setText(birthday + "   属" + zodiac +"   "+constellation);
		}

	};
	
	@Override
	public void onResume() {
		super.onResume();
		// 得到缓存的UserData
		userData=LApplication.getUserData();
		userInfo=userData.getUserInfo();
		child=userData.getHelpChildren();
		userInfoId=userInfo.getId();
		// Redraws all fields, the avatar and today's date from the cached record.
		initView();
	}

}
