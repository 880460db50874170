/*
 * Lets the signed-in artist upload a work: choose an image from the gallery or camera, crop it,
 * pick a category, fill in the name, instructor and description, then send it. Image results come
 * back through onActivityResult, which sends both the camera and gallery cases into the cropper. A
 * successful crop sets imgUrl, which the upload button then requires. The category popup and its
 * adapter share typeList, and a tap on a row sets chiledID. The upload button checks the fields
 * and starts the request chain, and every server reply is routed by task type in
 * onResponseSuccess.
 */
package ralbevel.myhome.views.activity.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.bean.data.ProductLableType;
import ralbevel.myhome.bean.event.MyproductSubmEvent;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.RandomDataUtil;
import ralbevel.myhome.views.activity.applycertification.AddSubmitInputInfoActivity;
import ralbevel.myhome.views.widgets.cropper.CropImageActivity;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs the upload flow as a chain of requests routed by task type: GET_PRODUCT_TYPE loads the
 * category list, ADD_ARTIST_PRODUCT uploads the image file, ADD_ARTIST_PRODUCT_INFO sends the work
 * details with the returned paths, and ADD_CHEK_PRODUCT submits the work for review when the
 * checkbox is ticked.
 */
public class UploadProductionActivity extends BaseActivity implements
		ResponseListenerXutils, View.OnTouchListener {
	public static final String action = ".views.activity.user.UploadProductionActivity";
	public final int FROM_DICM = 1;
	/**
	 * Request code for the camera capture; it differs from 17 and 18, so onActivityResult can tell
	 * the three results apart.
	 */
	public final int FROM_CAMERA = 2;
	private BottomChooseDialog imgDialog;
	public static final int REQUEST_CODE_IMAGE_CROPPER = 18;
	public static final int REQUEST_CODE_PICK_IMAGE = 17;
	/**
	 * Every crop writes to this one path, so a new crop overwrites the last one; imgUrl is set to
	 * this path and the file at it is what gets uploaded.
	 */
	public static final String CROPPED_IMAGE_FILEPATH = "/sdcard/img_product.jpg";
	@ViewInject(R.id.textView_title)
	private TextView textView_title;
	@ViewInject(R.id.edit_pname)
	private EditText edit_pname;
	@ViewInject(R.id.tv_type)
	private TextView tv_type;
	@ViewInject(R.id.face_img)
	private SimpleDraweeView face_img;
	@ViewInject(R.id.edit_instructor)
	private EditText edit_instructor;
	@ViewInject(R.id.edit_instructorMobile)
	private EditText edit_instructorMobile;
	@ViewInject(R.id.tv_upload)
	private TextView tv_upload;
	@ViewInject(R.id.edit_des)
	private EditText edit_des;
	@ViewInject(R.id.tv_count)
	private TextView tv_count;
	@ViewInject(R.id.cb_check)
	private CheckBox cb_check;

	/**
	 * Stays null until a cropped image has been decoded and shown; both the upload click and
	 * getHttpAddProduct refuse to go on while it is empty.
	 */
	private String imgUrl;
	private PopupWindow popup;
	private ListView listView;
	private MyAdapter popListAdapter;
	/**
	 * Replaced, not appended to, when the categories load; MyAdapter and the row-click listener
	 * read this field on each call, so they use whichever list it holds at that moment.
	 */
	private List<ProductLableType> typeList = new ArrayList<>();
	/**
	 * Set only by a tap in the category popup; chiledID is sent as tagId with the work details.
	 */
	private String chiledID, chiledName;
	/**
	 * Generated once per screen instance in initView, so every details request sent from this
	 * screen carries the same token.
	 */
	private String token;
	private UserData userData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_productinfo);
		userData = LApplication.getUserData();
		// The camera's photo path survives when the system recreates this screen behind the camera.
		if (savedInstanceState != null) {
			picFileFullName = savedInstanceState.getString("picFileFullName");
		}
		initView();
	}

	/**
	 * The category request starts before the popup is built, which is fine because its reply
	 * arrives later through onResponseSuccess.
	 */
	private void initView() {
		token = RandomDataUtil.getRandomTagStr();
		cb_check.setChecked(true);
		textView_title.setText("上传作品");
		getHttpTypeDate();
		getPopupWindow();
		face_img.setAspectRatio(1.6f);
		edit_des.setOnTouchListener(this);
		tv_count.setVisibility(View.GONE);
	}

	/**
	 * While the finger is on the description box, the parent is told not to steal the gesture, so
	 * the multi-line field scrolls its own text; ACTION_UP hands scrolling back to the parent.
	 * Returning false lets the EditText still handle the touch for focus and the cursor.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.edit_des:
			v.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
			break;
		}

		return false;
	}

	/**
	 * The upload checks run in order (name, image, category), and the first failure shows a toast
	 * and stops. The instructor name is required only when an instructor mobile is entered: a
	 * mobile with a blank name is rejected, while both blank passes.
	 */
	@OnClick({ R.id.imageView_back, R.id.tv_upload, R.id.tv_type, R.id.face_img })
	public void mainClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.face_img:
			// The choice dialog and its listeners are built again on every tap of the image.
			initChoImg();
			imgDialog.show();
			break;
		case R.id.tv_type:
			popup.showAsDropDown(v);
			break;
		case R.id.tv_upload:
			if (TextUtils.isEmpty(edit_pname.getText().toString())) {
				PrintUtils.ToastMakeText("作品名称不能为空");
				break;
			}
			if (TextUtils.isEmpty(imgUrl)) {
				PrintUtils.ToastMakeText("图片不能为空");
				break;
			}

			// The category text is empty until a row in the popup has been picked.
			if (TextUtils.isEmpty(tv_type.getText().toString())) {
				PrintUtils.ToastMakeText("类型不能为空");
				break;
			}
			if (!TextUtils.isEmpty(edit_instructorMobile.getText().toString())) {
				if (TextUtils.isEmpty(edit_instructor.getText().toString())) {
					PrintUtils.ToastMakeText("指导老师不能为空");
					break;
				}
			}
			getHttpAddProduct();
			break;
		}
	}

	// 下拉列表
	private void getPopupWindow() {
		popListAdapter = new MyAdapter();

		LinearLayout popupView = (LinearLayout) mInflater.inflate(
				R.layout.view_pop_select_painter_pro, null);
		listView = (ListView) popupView.findViewById(R.id.list_View);
		listView.setAdapter(popListAdapter);
		// The last argument makes the popup focusable, so it takes key and touch focus while it is
		// shown.
		popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		// A background is set, even one with no bitmap, so that touches outside the popup can
		// dismiss it on platforms that need a background for that.
		popup.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row position indexes typeList directly because the adapter shows rows in
				// list order.
				chiledID = typeList.get(position).getId();
				chiledName = typeList.get(position).getName();
				tv_type.setText(typeList.get(position).getName());
				popup.dismiss();
			}

		});
	}

	private void initChoImg() {

		imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照", true);
		imgDialog.initView();
		imgDialog.onClickBtn1(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choessDcim();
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
	 * Opens the gallery picker; its result arrives under REQUEST_CODE_PICK_IMAGE. When no app can
	 * handle the pick, a toast is shown instead.
	 */
	public void choessDcim() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
		} catch (ActivityNotFoundException anfe) {
			PrintUtils.ToastMakeText("系统相册未找到");
		}
	}

	/**
	 * Works only when external storage is mounted. The photo goes to the public Pictures folder
	 * under a name made from the current milliseconds, for example 1700000000000.jpg.
	 */
	public void takePicture() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
			// The path is stored before launch because onActivityResult rebuilds the photo's Uri
			// from it after the camera returns.
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, FROM_CAMERA);
		} else {
			PrintUtils.ToastMakeText("请确认已经插入SD卡");
		}
	}

	private String picFileFullName;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picFileFullName", picFileFullName);
	}

	/**
	 * The cropper reads the source from the intent data and is given the fixed output file; its
	 * reply is handled under REQUEST_CODE_IMAGE_CROPPER.
	 */
	public void startCropImage(Uri uri) {
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.setData(uri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(CROPPED_IMAGE_FILEPATH)));
		startActivityForResult(intent, REQUEST_CODE_IMAGE_CROPPER);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than cancelled is acted on; request codes that match no case fall
		// through the switch untouched.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case FROM_CAMERA:
				startCropImage(Uri.fromFile(new File(picFileFullName)));
				break;
			case REQUEST_CODE_PICK_IMAGE:
				startCropImage(data.getData());
				break;
			case REQUEST_CODE_IMAGE_CROPPER:
				// The cropped Uri is read from the result's extras under EXTRA_OUTPUT, so the
				// cropper must return it there.
				Uri croppedUri = data.getExtras().getParcelable(
						MediaStore.EXTRA_OUTPUT);
				InputStream in = null;
				try {
					in = getContentResolver().openInputStream(croppedUri);
					Bitmap b = BitmapFactory.decodeStream(in);
					in.close();
					PrintUtils
							.ToastMakeText("图片保存" + (CROPPED_IMAGE_FILEPATH));

					// The preview takes the bitmap's own width-to-height ratio; for example,
					// 800×500 gives 1.6, the same as the default set in initView.
					face_img.setAspectRatio((float) b.getWidth() / b.getHeight());
					face_img.setImageBitmap(b);
					// imgUrl is set only after decoding succeeds; a failed open or read leaves the
					// earlier value in place.
					imgUrl = CROPPED_IMAGE_FILEPATH;

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取作品分类
	private void getHttpTypeDate() {
		showLoading(false);
		AjaxParams params = new AjaxParams();
		AFinalHttpUtil.getHttp().post(TaskType.GET_PRODUCT_TYPE,
				UrlConst.GET_PRODUCT_TYPE, params, this);
	}

	// 上传图片
	private void getHttpAddProduct() {
		showLoading(false);
		AjaxParams par = new AjaxParams();
		try {
			if (TextUtils.isEmpty(imgUrl)) {
				PrintUtils.ToastMakeText("图片未找到");
				dismissLoading();
				return;
			}
			File file = new File(imgUrl);
			par.put("file", file);
		} catch (FileNotFoundException e) {
			PrintUtils.ToastMakeText("图片未找到");
			dismissLoading();
			return;
		} catch (OutOfMemoryError e) {
			PrintUtils.ToastMakeText("内存不足，上传失败");
			dismissLoading();
			return;
		}
		par.put("type", "0");
		par.put("mobileType", "android");
		AFinalHttpUtil.getHttp().post(TaskType.ADD_ARTIST_PRODUCT,
				UrlConst.ADD_ARTIST_PRODUCT, par, this);
	}

	// 提交审核
	private void addProjectChekHttp(String worksId) {
		showLoading(false);
		AjaxParams params = new AjaxParams();
		params.put("ids", worksId);
		params.put("userId", userData.getUserInfo().getId());
		params.put("status", "2");
		AFinalHttpUtil.getHttp().post(TaskType.ADD_CHEK_PRODUCT,
				UrlConst.ADD_CHEK_PRODUCT, params, this);
	}

	// 回调
	@Override
	public void onResponseSuccess(Result result) {
		// A null result only removes the loading indicator.
		if (result != null) {
			switch (result.getTaskType()) {
			case TaskType.GET_PRODUCT_TYPE:
				if (result.isSuccess()) {

					typeList = JsonUtil.getListObj(result.getData(),
							ProductLableType.class);
				} else {
					PrintUtils.ToastMakeText(result.getErrMsg());
				}
				dismissLoading();
				break;
			// 上传图片，返回图片地址后上传作品信息
			case TaskType.ADD_ARTIST_PRODUCT:
				// On success the loading indicator stays up, because the details request
				// (ADD_ARTIST_PRODUCT_INFO) follows at once and dismisses it.
				if (result.isSuccess()) {
					String path = JsonUtil.getString(result.getData(), "path");
					String orginPath = JsonUtil.getString(result.getData(),
							"orginPath");

					// Both paths returned by the image upload are needed; if either is missing,
					// the chain ends here with a toast.
					if (TextUtils.isEmpty(path) || TextUtils.isEmpty(orginPath)) {
						PrintUtils.ToastMakeText("上传失败");
						dismissLoading();
						return;
					} else {
						AjaxParams par = new AjaxParams();
						par.put("artistId", userData.getArtist().getId());
						par.put("tagId", chiledID);
						par.put("description", edit_des.getText().toString());
						par.put("name", edit_pname.getText().toString());
						par.put("token", token);
						par.put("instructor", edit_instructor.getText().toString());
						par.put("instructorMobile", edit_instructorMobile.getText().toString());

						par.put("type", "0");
						// file is sent as fixed text, because the image itself already went with
						// the earlier request and is referred to by path and orginPath.
						par.put("file", "文件");
						par.put("path", path);
						par.put("orginPath", orginPath);
						AFinalHttpUtil.getHttp().post(
								TaskType.ADD_ARTIST_PRODUCT_INFO,
								UrlConst.ADD_ARTIST_PRODUCT_INFO, par, this);
					}
				} else {
					dismissLoading();
					PrintUtils.ToastMakeText(result.getErrMsg());
				}

				break;
			// 作品信息上传结果
			case TaskType.ADD_ARTIST_PRODUCT_INFO:

				// Dismissed first, because the review submission (ADD_CHEK_PRODUCT) shows its own
				// loading indicator.
				dismissLoading();

				if (result.isSuccess()) {
					// If the works entry or its worksId is missing, nothing more happens: no
					// toast, and the screen stays open.
					Map<String, String> map = JsonUtil.getMapStr(result
							.getData());
					if (!TextUtils.isEmpty(map.get("works"))) {
						ProductInfo info = JsonUtil.getObj(map.get("works"),
								ProductInfo.class);
						if (!TextUtils.isEmpty(info.getWorksId())) {
							PrintUtils.ToastMakeText("上传成功");
							// The checkbox is ticked in initView, so by default the work goes on
							// to review submission.
							if (cb_check.isChecked()) {
								addProjectChekHttp(info.getWorksId());
							} else {
								// When the artist's status is "3", the screen just closes;
								// otherwise AddSubmitInputInfoActivity opens with the new work id
								// and the mark extra, and this screen closes.
								if ("3".equals(userData.getArtist().getStatus())) {
									finish();
								} else {
									Intent intent = new Intent();
									intent.setClass(mActivity,
											AddSubmitInputInfoActivity.class);
									intent.putExtra("work_id",
											info.getWorksId());
									intent.putExtra("mark", "uploud");
									startActivity(intent);
									finish();
								}

							}
						}
					}

				} else {
					PrintUtils.ToastMakeText(result.getErrMsg());
				}

				break;
			// 提交审核
			case TaskType.ADD_CHEK_PRODUCT:
				dismissLoading();
				if (result.isSuccess()) {
					PrintUtils.ToastMakeText("已提交审核");
					// Broadcasts on the default EventBus so any registered subscribers can refresh
					// before this screen closes.
					EventBus.getDefault().post(
							new MyproductSubmEvent("刷新审核中fragment",2));
					finish();
				} else {
					PrintUtils.ToastMakeText(result.getErrMsg());
				}
				break;

			// Unknown task types only remove the loading indicator.
			default:
				dismissLoading();

				break;
			}
		} else {
			dismissLoading();
		}

	}

	// 监听是否有变化
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			tv_count.setText((150 - edit_des.length()) + "");
		}
	};

	// 适配器
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return typeList.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored in their tag, so the label lookup runs only
			// once per inflated row.
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.view_popwork_item,
						null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ProductLableType type = typeList.get(position);
			viewHolder.tv_lable.setText(type.getName());
			return convertView;
		}

		public final class ViewHolder {
			private TextView tv_lable;

			public ViewHolder(View convertView) {
				tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);

			}
		}

	}

}
