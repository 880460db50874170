/*
 * Collects a competition work's name, type, description, optional instructor and one cropped
 * image, then submits it through a chain of HTTP requests whose replies all arrive in
 * onResponseSuccess, keyed by task type. Image choice runs through onActivityResult: the guideline
 * screen (1000) opens a gallery/camera dialog, and either result goes to the cropper, which writes
 * a fixed file that imgUrl then names. Type labels are fetched on create and listed in a drop-down
 * popup. Submitting uploads the author photo and the work image, keeps the returned paths in four
 * fields, posts the work, sends it for review, reloads the user and opens MainActivity.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import ralbevel.myhome.base.ActivityManager;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.ProductLableType;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.Base64Utils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.RandomDataUtil;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.UploadStandardActivity;
import ralbevel.myhome.views.widgets.cropper.CropImageActivity;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 填写作品信息
 */
public class AddProductInfoActivity extends BaseActivity implements
        ResponseListenerXutils,
        View.OnTouchListener {
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.edit_pname)
    private EditText edit_pname;
    @ViewInject(R.id.face_img)
    private SimpleDraweeView face_img;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.edit_des)
    private EditText edit_des;
    @ViewInject(R.id.cb_check)
    private CheckBox cb_check;
    /**
     * Drop-down of work types built once in getPopupWindow and anchored under tv_type; picking a
     * row fills chiledID/chiledName and the tv_type text.
     */
    private PopupWindow popup;
    private ListView listView;
    private MyAdapter popListAdapter;
    private BottomChooseDialog imgDialog;
    /**
     * Path of the cropped image, set only after a crop result decodes; submit is refused while it
     * is empty, and it is both the uploaded file and the source of the Base64 "path" parameter.
     */
    private String imgUrl;
    /**
     * Replaced as a whole when GET_PRODUCT_TYPE returns; MyAdapter and the popup click handler
     * both read this field directly, so they always see the current list.
     */
    private List<ProductLableType> typeList = new ArrayList<ProductLableType>();
    /**
     * Id of the chosen type, sent as tag_id; it stays null until a popup row is clicked.
     */
    private String chiledID;
    private String chiledName;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    private UserData userData;
    @ViewInject(R.id.edit_instructor)
    private EditText edit_instructor;//指导老师

    @ViewInject(R.id.edit_instructorMobile)
    private EditText edit_instructorMobile;//指导老师电话

    /**
     * Generated once per activity instance and sent as the token of every submitInfo call from
     * this screen.
     */
    private String random;

    /**
     * The four path fields are filled by the two upload replies; while all four are set a later
     * submit skips the uploads, and any upload failure clears all four so the next submit uploads
     * both again.
     */
    private String headPath;//头像的地址
    private String headOriginPath;//原图头像的地址

    private String imagePath;//作品的地址
    private String imageOriginPath;//原图作品的地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this activity; the photo path comes back with its saved state.
        if (savedInstanceState != null) {
            picFileFullName = savedInstanceState.getString("picFileFullName");
        }
        setContentView(R.layout.activity_add_productinfo);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picFileFullName", picFileFullName);
    }

    /**
     * Starts the type request (with a loading view) and builds the popup; the aspect ratio 1.6
     * holds until a cropped image sets its own ratio.
     */
    private void initView() {
        cb_check.setChecked(true);
        userData = LApplication.getUserData();//获取用户信息
        random = RandomDataUtil.getRandomTagStr();
        textView_title.setText("填写作品信息");
        face_img.setAspectRatio(1.6f);
        getHttpTypeDate();
        getPopupWindow();
        edit_des.setOnTouchListener(this);
        tv_count.setVisibility(View.GONE);
    }

    /**
     * While a finger is on the description field, the parent is told not to intercept touches so
     * the text scrolls inside the field; ACTION_UP hands scrolling back to the parent.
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
        // Returning false lets the EditText still process the touch for focus and cursor
        // placement.
        return false;
    }

    /**
     * For tv_upload the checks run in order (name, image, type, instructor) and the first failing
     * one shows a toast and stops; the instructor name is required only when an instructor phone
     * is typed.
     */
    @OnClick({R.id.imageView_back, R.id.tv_upload, R.id.face_img, R.id.tv_type})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.face_img:
                Intent intent = new Intent();
                intent.setClass(mActivity, UploadStandardActivity.class);
                // Request 1000 comes back to onActivityResult, which opens the gallery/camera
                // dialog only if this screen was not cancelled.
                this.startActivityForResult(intent, 1000);
                break;
            case R.id.tv_type:
                // Before the type list arrives the popup has no rows to pick.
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
                getSubmitHttpDate();
                break;
        }

    }


    //获取类型弹窗
    private void getPopupWindow() {
        // The popup is built from an inflated layout whose ListView uses MyAdapter over typeList.
        popListAdapter = new MyAdapter();
        LinearLayout popupView = (LinearLayout) mInflater.inflate(R.layout.view_pop_select_painter_pro, null);
        listView = (ListView) popupView.findViewById(R.id.list_View);
        listView.setAdapter(popListAdapter);
        // The last argument makes the popup focusable, so the back key closes it.
        popup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // A non-null background, even one wrapping a null bitmap, is what lets outside touches
        // dismiss the popup on older Android versions.
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes typeList, the same list MyAdapter counts, so the row shown and
                // the type stored match.
                chiledID = typeList.get(position).getId();
                chiledName = typeList.get(position).getName();
                tv_type.setText(chiledName);
                popup.dismiss();
            }
        });
    }

    //初始化选择图片的类型
    private void initChoImg() {
        // A new dialog is built each time the guideline screen returns; button 1 opens the
        // gallery, button 2 the camera, and every button dismisses it.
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
     * These codes, FROM_CAMERA and 1000 share one switch in onActivityResult, so all values must
     * differ.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 17;
    public static final int REQUEST_CODE_IMAGE_CROPPER = 18;
    /**
     * Fixed crop destination; each crop overwrites this same file, so imgUrl always names the
     * latest one.
     */
    public static final String CROPPED_IMAGE_FILEPATH = "/sdcard/img_product.jpg";
    /**
     * Camera output path; the camera returns no URI when EXTRA_OUTPUT is set, so the result
     * handler rebuilds it from this field.
     */
    private String picFileFullName;

    /**
     * Shows a toast instead of crashing when no app can handle ACTION_PICK.
     */
    public void choessDcim() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            PrintUtils.ToastMakeText("系统相册未找到");
        }
    }

    //拍照
    public void takePicture() {
        // The photo goes to the public Pictures folder as "<current millis>.jpg"; the path is
        // stored before launching so the FROM_CAMERA result can find it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用android自带的照相机
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            picFileFullName = outFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // If external storage is not mounted no camera is started and only the toast shows.
            startActivityForResult(intent, FROM_CAMERA);
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }

    //图片裁剪
    public void startCropImage(Uri uri) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.setData(uri);
        intent.putExtra("output", Uri.fromFile(new File(CROPPED_IMAGE_FILEPATH)));
        startActivityForResult(intent, REQUEST_CODE_IMAGE_CROPPER);
    }

    public final int FROM_DICM = 0x1;
    public final int FROM_CAMERA = 0x2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, shot, crop or guideline screen does nothing.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case FROM_CAMERA:
                    startCropImage(Uri.fromFile(new File(picFileFullName)));
                    break;
                case REQUEST_CODE_PICK_IMAGE:
                    startCropImage(data.getData());
                    break;
                case REQUEST_CODE_IMAGE_CROPPER:
                    // The cropper's reply extras carry the output URI, which is decoded back into
                    // a bitmap for the preview.
                    Bundle bundle = data.getExtras();
                    // 获取返回的uri
                    Uri resultUri = bundle.getParcelable("output");
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(resultUri));
                        PrintUtils.ToastMakeText("图片保存" + CROPPED_IMAGE_FILEPATH);
                        // The preview takes the crop's own proportions, e.g. an 800×500 crop gives
                        // 1.6.
                        face_img.setAspectRatio((float) bitmap.getWidth() / bitmap.getHeight());
                        face_img.setImageBitmap(bitmap);
                        // imgUrl is set only after the decode succeeds; a FileNotFoundException
                        // leaves the previous value in place.
                        imgUrl = CROPPED_IMAGE_FILEPATH;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1000:
                    initChoImg();
                    imgDialog.show();
                    break;
            }
        }
        // super still gets every result, cancelled ones included.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResponseSuccess(Result result) {
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.GET_PRODUCT_TYPE://获取作品类型
                    if (result.isSuccess()) {
                        // The popup has no rows until this list arrives.
                        typeList = JsonUtil.getListObj(result.getData(), ProductLableType.class);
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    dismissLoading();
                    break;
                case TaskType.ADD_COMPETITION://比赛提交（添加作品）
                    if (result.isSuccess()) {
                        // On success every activity except MainActivity is closed, and then the
                        // work is sent for review (TaskType.ADD_CHEK_PRODUCT).
                        ActivityManager.getManager().finishExceptOne(MainActivity.class);
                        // The "works" value is itself a JSON string, so it is parsed a second time
                        // to read worksId.
                        String worksJson = JsonUtil.getMapStr(result.getData()).get("works");
                        String worksId = JsonUtil.getMapStr(worksJson).get("worksId");
                        addProjectChekHttp(worksId);
                    } else {
                        if (!TextUtils.isEmpty(result.getMsg())) {
                            PrintUtils.ToastMakeText(result.getMsg());
                        } else {
                            PrintUtils.ToastMakeText(result.getErrMsg());
                        }
                    }
                    dismissLoading();
                    break;
                case TaskType.ADD_CHEK_PRODUCT:
                    if (result.isSuccess()) {
                        // Once the work is submitted for review, the user info is reloaded
                        // (TaskType.GET_ARTIST_INFO) before returning to MainActivity.
                        getArtistInfoHttp();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    dismissLoading();
                    break;
                case TaskType.GET_ARTIST_INFO://刷新个人信息
                    // Either way MainActivity opens: tab index 3 after the refreshed user is
                    // stored, tab index 0 if the refresh failed.
                    Intent intent = new Intent();
                    intent.setClass(mActivity, MainActivity.class);
                    if (result.isSuccess()) {
                        UserData data = JsonUtil.getObj(result.getData(), UserData.class);
                        LApplication.setUserData(data);
                        // Stores an app-wide "change_role" value after the user data is refreshed.
                        LApplication.put("change_role", "no_lucky");
                        intent.putExtra("main_index", 3);
                        startActivity(intent);
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                        intent.putExtra("main_index", 0);
                        startActivity(intent);
                    }
                    dismissLoading();
                    break;
                //头像上传
                case TaskType.ADD_COMPETITION_HEAD:
                    // The avatar (ADD_COMPETITION_HEAD) and the work image
                    // (ADD_COMPETITION_PRODUCTION) upload in parallel and can return in either
                    // order. Whichever returns second finds both path pairs set and submits.
                    if (result.isSuccess()) {
                        // Both "path" and "orginPath" must be present for the avatar to count as
                        // uploaded.
                        headPath = JsonUtil.getString(result.getData(), "path");
                        headOriginPath = JsonUtil.getString(result.getData(), "orginPath");
                        if (!TextUtils.isEmpty(headPath) && !TextUtils.isEmpty(headOriginPath)) {
                            // Submission waits here if the work image reply has not arrived yet;
                            // the loading view stays up meanwhile.
                            if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(imageOriginPath)) {
                                submitInfo(headPath, headOriginPath, imagePath, imageOriginPath);
                            }
                        } else {
                            // Clearing all four, not just the avatar pair, makes the next submit
                            // upload both files again.
                            headPath = null;
                            headOriginPath = null;
                            imagePath = null;
                            imageOriginPath = null;
                            PrintUtils.ToastMakeText("头像上传失败");
                            dismissLoading();
                        }
                    } else {
                        headPath = null;
                        headOriginPath = null;
                        imagePath = null;
                        imageOriginPath = null;
                        dismissLoading();
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                //作品上传
                case TaskType.ADD_COMPETITION_PRODUCTION:
                    if (result.isSuccess()) {
                        // Mirrors the avatar branch with the roles swapped.
                        imagePath = JsonUtil.getString(result.getData(), "path");
                        imageOriginPath = JsonUtil.getString(result.getData(), "orginPath");
                        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(imageOriginPath)) {
                            if (!TextUtils.isEmpty(headPath) && !TextUtils.isEmpty(headOriginPath)) {
                                submitInfo(headPath, headOriginPath, imagePath, imageOriginPath);
                            }
                        } else {
                            headPath = null;
                            headOriginPath = null;
                            imagePath = null;
                            imageOriginPath = null;
                            PrintUtils.ToastMakeText("作品上传失败");
                            dismissLoading();
                        }
                    } else {
                        headPath = null;
                        headOriginPath = null;
                        imagePath = null;
                        imageOriginPath = null;
                        dismissLoading();
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                // Any other task type also clears the upload paths and hides loading.
                default:
                    headPath = null;
                    headOriginPath = null;
                    imagePath = null;
                    imageOriginPath = null;
                    dismissLoading();
                    break;
            }
        } else {
            dismissLoading();
        }
    }

    //获取作品类型
    private void getHttpTypeDate() {
        // The type request sends no parameters.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        AFinalHttpUtil.getHttp().post(TaskType.GET_PRODUCT_TYPE, UrlConst.GET_PRODUCT_TYPE, params, this);
    }

    //提交作品信息，必要时先上传头像和作品图片
    private void getSubmitHttpDate() {
        // Uploads run only when any of the four paths is missing; otherwise the stored paths go
        // straight to submitInfo.
        showLoading(false);
        if (TextUtils.isEmpty(headPath) || TextUtils.isEmpty(headOriginPath) || TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(imageOriginPath)) {
            // The author photo path comes from the "author_photo" intent extra and is uploaded
            // with type "1".
            if (!TextUtils.isEmpty(getIntent().getStringExtra("author_photo"))) {
                try {
                    AjaxParams par = new AjaxParams();
                    String path = getIntent().getStringExtra("author_photo");
                    // AjaxParams.put with a File throws FileNotFoundException if the file is
                    // missing; the trace is printed and that upload is not sent.
                    par.put("file", new File(path));
                    par.put("type", "1");
                    par.put("mobileType", "android");
                    AFinalHttpUtil.getHttp().post(TaskType.ADD_COMPETITION_HEAD, UrlConst.ADD_ARTIST_PRODUCT, par, this);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(getIntent().getStringExtra("author_photo"))) {
                try {
                    AjaxParams par = new AjaxParams();
                    // The cropped work image is uploaded with type "0" to the same URL; its reply
                    // is told apart by ADD_COMPETITION_PRODUCTION.
                    par.put("file", new File(imgUrl));
                    par.put("type", "0");
                    par.put("mobileType", "android");
                    AFinalHttpUtil.getHttp().post(TaskType.ADD_COMPETITION_PRODUCTION, UrlConst.ADD_ARTIST_PRODUCT, par, this);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            submitInfo(headPath, headOriginPath, imagePath, imageOriginPath);
        }
    }


    /**
     * Starts from the parameters built from the "author_work_data" intent extra and adds this
     * screen's fields, both uploaded path pairs and the token.
     */
    private void submitInfo(String headPath, String headOriginPath, String imagePath, String imageOriginPath) {
        AjaxParams par = AFinalHttpUtil.getParams(getIntent().getStringExtra("author_work_data"));
        par.put("tag_id", chiledID);
        par.put("work_name", edit_pname.getText());
        par.put("description", edit_des.getText());

        par.put("artistPath", headPath);
        par.put("artistOrginPath", headOriginPath);

        par.put("worksPath", imagePath);
        par.put("worksOrginPath", imageOriginPath);

        // Besides the uploaded paths, the cropped image is also sent inline as Base64.
        par.put("path", Base64Utils.GetImageStr(imgUrl));
        par.put("token", random);
        // User type "3" sends user.userInfo.type "6"; every other type sends "2".
        if ("3".equals(userData.getType())) {
            par.put("user.userInfo.type", "6");
        } else {
            par.put("user.userInfo.type", "2");
        }
        par.put("instructor", edit_instructor.getText().toString());//指导老师
        par.put("instructorMobile", edit_instructorMobile.getText().toString());//指导老师电话

        // The three payment account fields are always sent empty from this screen.
        par.put("alipayAccount", "");
        par.put("bankAccount", "");
        par.put("weChatAccount", "");
        AFinalHttpUtil.getHttp().post(TaskType.ADD_COMPETITION, UrlConst.ADD_COMPETITION, par, this);
    }

    /**
     * 获取艺术家信息
     */
    private void getArtistInfoHttp() {
        // Reloads the current user by id; the GET_ARTIST_INFO reply stores it and opens
        // MainActivity.
        AjaxParams params = new AjaxParams();
        params.put("user.id", userData.getUserInfo().getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_INFO, UrlConst.GET_ARTIST_INFO, params, this);
    }

    //添加检查作品信息 - 提交审核
    private void addProjectChekHttp(String id) {
        // The id is the worksId parsed from the ADD_COMPETITION reply.
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("ids", id);
        params.put("userId", userData.getUserInfo().getId());
        params.put("status", "2");
        AFinalHttpUtil.getHttp().post(TaskType.ADD_CHEK_PRODUCT, UrlConst.ADD_CHEK_PRODUCT, params, this);
    }

    /**
     * 作品类型数据
     */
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder kept in the view tag, so only new rows inflate
            // the layout and look up the label.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_popwork_item, null);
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

            private TextView tv_lable;  //标签
            public ViewHolder(View convertView) {
                tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
            }
        }

    }
}
