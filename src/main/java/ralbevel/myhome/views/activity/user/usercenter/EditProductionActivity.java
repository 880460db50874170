/*
 * Lets the user change an existing work that arrives as JSON in the "work_data" extra: name,
 * description, instructor and mobile, a tag chosen from a drop-down list, and optionally a new
 * cover. A new cover comes from the gallery or the camera; onActivityResult sends either one
 * through CropImageActivity, and the cropped file becomes imgUrl. Saving checks the form, then
 * uploadProduct decides whether a file upload must come first, and every server reply returns
 * through onResponseSuccess, which starts the next request by task type. The steps share
 * productInfo, chiledID, imgUrl and typeList; the loading indicator is shown when a chain starts
 * and hidden on the branches that end it.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.ImageView;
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
import ralbevel.myhome.bean.event.MyproductSubmEditEvent;
import ralbevel.myhome.bean.event.MyproductSubmEvent;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.widgets.cropper.CropImageActivity;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for editing an existing work. On save it uploads a new cover image if one was cropped
 * (ADD_ARTIST_PRODUCT), then edits the work (EDIT_PRODUCT), then, when the checkbox is ticked,
 * submits it for checking (ADD_CHEK_PRODUCT). Each task type routes its reply in onResponseSuccess.
 */
public class EditProductionActivity extends BaseActivity implements
        ResponseListenerXutils, View.OnTouchListener {

    /**
     * Drop-down of tag types, built once in getPopupWindow and opened under tv_type; its rows are
     * positions in typeList.
     */
    private PopupWindow popup;
    /**
     * Starts empty, so the popup shows no rows until a successful GET_PRODUCT_TYPE reply replaces
     * the list; if that request fails it stays empty.
     */
    private List<ProductLableType> typeList = new ArrayList<>();
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.face_img)
    private SimpleDraweeView face_img;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.edit_pname)
    private EditText edit_pname;
    @ViewInject(R.id.edit_des)
    private EditText edit_des;
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.cb_check)
    private CheckBox cb_check;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    @ViewInject(R.id.edit_instructor)
    private EditText edit_instructor;
    @ViewInject(R.id.edit_instructorMobile)
    private EditText edit_instructorMobile;
    public static final String action = ".views.activity.user.usercenter.EditProductionActivity";
    private MyAdapter popListAdapter;
    /**
     * Tag id sent as tagId on save: seeded from the loaded work and overwritten when a popup row
     * is picked.
     */
    private String chiledID;
    private String chiledName;
    private ListView listView;
    /**
     * The cropper writes every crop to this one file, so each new crop replaces the last; a
     * successful crop then stores this path in imgUrl.
     */
    public static final String CROPPED_IMAGE_FILEPATH = "/sdcard/img_product.jpg";
    /**
     * These request codes and FROM_CAMERA (2) share the switch in onActivityResult, so all three
     * values must stay distinct.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 17;
    public static final int REQUEST_CODE_IMAGE_CROPPER = 18;
    /**
     * Empty until a crop is decoded; uploadProduct uses emptiness to choose between reusing the
     * old cover paths and uploading this file.
     */
    private String imgUrl;
    private BottomChooseDialog imgDialog;
    public final int FROM_DICM = 1, FROM_CAMERA = 2;
    private ProductInfo productInfo;
    /**
     * Set just before the camera starts and read when its result returns, because the camera
     * result's intent is not used for the path.
     */
    private String picFileFullName;
    private boolean imageChosen = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picFileFullName", picFileFullName);
    }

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

    /**
     * If work_data does not parse, productInfo stays null, the form stays blank and chiledID stays
     * null.
     */
    private void initView() {
        textView_title.setText("编辑作品信息");
        productInfo = JsonUtil.getObj(getIntent().getStringExtra("work_data"), ProductInfo.class);
        // Ticked by default, so a successful edit goes on to submit the work for checking unless
        // the user unticks it.
        cb_check.setChecked(true);
        if (productInfo != null) {
            face_img.setImageURI(Uri.parse(productInfo.getPath()));
            // Fixed ratio for the existing cover; after a crop it is replaced by the cropped
            // bitmap's own width-to-height ratio.
            face_img.setAspectRatio(1.6f);
            edit_pname.setText(productInfo.getWorksName());
            edit_des.setText(productInfo.getDescription());
            tv_type.setText(productInfo.getTagName());
            // Seeding the tag id here lets a save keep the current tag when the popup is never
            // opened.
            chiledID = productInfo.getTagId();
            edit_instructor.setText(productInfo.getInstructor());
            edit_instructorMobile.setText(productInfo.getInstructorMobile());
        }
        // The type list arrives later as GET_PRODUCT_TYPE and replaces typeList. The adapter reads
        // the typeList field on every call, so it sees the new list.
        getHttpTypeDate();
        getPopupWindow();
        edit_des.setOnTouchListener(this);
        tv_count.setVisibility(View.GONE);
    }

    /**
     * While a finger is on the description box, the parent is told not to intercept touches, so
     * the box scrolls its own text instead of the outer view; ACTION_UP hands control back.
     * Masking with ACTION_MASK drops the pointer-index bits, and returning false lets the EditText
     * still handle the event.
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
     * The save checks run in order: name, then type, then instructor, which is required only when
     * a mobile number is filled in; with both empty the save goes ahead.
     */
    @OnClick({R.id.imageView_back, R.id.tv_type, R.id.tv_upload, R.id.face_img})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.face_img:
                // A work whose status is "3" cannot change its cover; for others the chooser
                // dialog is built again on each tap.
                if (!"3".equals(productInfo.getWorksStatus())) {
                    initChoImg();
                    imgDialog.show();
                }
                break;
            case R.id.tv_type:
                popup.showAsDropDown(v);
                break;
            case R.id.tv_upload:
                if (TextUtils.isEmpty(edit_pname.getText().toString())) {
                    PrintUtils.ToastMakeText("作品名称不能为空");
                } else if (TextUtils.isEmpty(tv_type.getText().toString())) {
                    PrintUtils.ToastMakeText("类型不能为空");
                } else if (!TextUtils.isEmpty(edit_instructorMobile.getText().toString()) && TextUtils.isEmpty(edit_instructor.getText().toString())) {
                    PrintUtils.ToastMakeText("指导老师不能为空");
                } else {
                    uploadProduct();
                }
                break;
        }
    }

    /**
     * Row clicks read typeList at the clicked position, the same field the adapter draws from, so
     * the shown rows and the picked entry stay in step even after the list is replaced.
     */
    private void getPopupWindow() {
        popListAdapter = new MyAdapter();
        LinearLayout popupView = (LinearLayout) mInflater
                .inflate(R.layout.view_pop_select_painter_pro, null);
        listView = (ListView) popupView.findViewById(R.id.list_View);
        listView.setAdapter(popListAdapter);
        popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // 设置背景
        Drawable drawable = new BitmapDrawable(getResources(),
                (Bitmap) null);
        // 点击popwindow外让其消失
        popup.setBackgroundDrawable(drawable);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                chiledID = typeList.get(position).getId();
                chiledName = typeList.get(position).getName();
                tv_type.setText(chiledName);
                popup.dismiss();
            }
        });
    }

    /**
     * First button opens the gallery and closes the dialog, second starts the camera, cancel only
     * closes it.
     */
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
     * ACTION_PICK with an image type; a device without a gallery app throws
     * ActivityNotFoundException, which becomes a toast.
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

    /**
     * The photo file is named after the current time in milliseconds inside the public Pictures
     * folder, so each shot gets a new file; EXTRA_OUTPUT makes the camera write the full image to
     * that path.
     */
    public void takePicture() {
        // 判断存储卡是否可以用，可用进行存储
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 创建目录
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!file.exists()) {
                file.mkdirs();
            }
            // 创建文件对象
            File f = new File(file, System.currentTimeMillis() + ".jpg");
            // 标记新创建图片的绝对路径
            picFileFullName = f.getAbsolutePath();
            // 调用相机拍照
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, FROM_CAMERA);
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }

    /**
     * Both the camera and the gallery funnel into this; the cropper receives the source as the
     * intent data and CROPPED_IMAGE_FILEPATH as its output.
     */
    public void startCropImage(Uri inputUri) {
        Intent intent = new Intent(EditProductionActivity.this, CropImageActivity.class);
        intent.setData(inputUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(CROPPED_IMAGE_FILEPATH)));
        startActivityForResult(intent, REQUEST_CODE_IMAGE_CROPPER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code, so imgUrl and the shown cover keep
        // their previous values.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case FROM_CAMERA:
                    startCropImage(Uri.fromFile(new File(picFileFullName)));
                    break;
                case REQUEST_CODE_PICK_IMAGE:
                    Uri inoutURI = data.getData();
                    startCropImage(inoutURI);
                    break;
                case REQUEST_CODE_IMAGE_CROPPER:
                    // The cropper returns its output Uri in the extras under EXTRA_OUTPUT, not as
                    // the intent data.
                    Uri uri = data.getExtras().getParcelable(
                            MediaStore.EXTRA_OUTPUT);
                    Bitmap b;
                    try {
                        b = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                        PrintUtils.ToastMakeText("图片保存" + CROPPED_IMAGE_FILEPATH);
                        imageChosen = true;
                        // The view takes the crop's own shape, e.g. an 800×500 crop gives 800/500
                        // = 1.6.
                        face_img.setAspectRatio((float) b.getWidth() / b.getHeight());
                        face_img.setImageBitmap(b);
                        // imgUrl is set only after the file opened; on FileNotFoundException it
                        // keeps its old value and no upload follows.
                        imgUrl = CROPPED_IMAGE_FILEPATH;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getHttpTypeDate() {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        // TaskType.GET_PRODUCT_TYPE marks the reply as the type list in onResponseSuccess.
        AFinalHttpUtil.getHttp().post(TaskType.GET_PRODUCT_TYPE, UrlConst.GET_PRODUCT_TYPE,
                params, this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        // A successful ADD_ARTIST_PRODUCT reply does not hide the loading indicator, because
        // editProductHttp continues the same chain and its EDIT_PRODUCT reply hides it.
        if (result != null)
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
                case TaskType.EDIT_PRODUCT:
                    if (result.isSuccess()) {
                        // Submission for checking needs both the ticked box and a non-empty
                        // worksId; otherwise the edit alone counts as done and the screen closes.
                        if (cb_check.isChecked() && !TextUtils.isEmpty(productInfo.getWorksId())) {
                            addProjectChekHttp(productInfo.getWorksId());
                        } else {
                            PrintUtils.ToastMakeText("修改成功");
                            finish();
                        }
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    dismissLoading();
                    break;
                case TaskType.ADD_CHEK_PRODUCT:
                    if (result.isSuccess()) {
                        PrintUtils.ToastMakeText("已提交审核");
                        // 服务器提交完审核数据后，刷新审核中fragment
                        EventBus.getDefault().post(new MyproductSubmEvent("刷新审核中fragment", 2));
                        // worksStatus must be numeric text here, e.g. "4" posts an edit event
                        // carrying 4 so the matching list can refresh.
                        EventBus.getDefault().post(new MyproductSubmEditEvent("对1，3，4状态修改后刷新其fragment", Integer.parseInt(productInfo.getWorksStatus())));
                        finish();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    dismissLoading();
                    break;
                case TaskType.ADD_ARTIST_PRODUCT://上传
                    if (result.isSuccess()) {
                        // The upload reply must hold both path and orginPath; if either is empty
                        // the chain stops and editProductHttp is never called.
                        String path = JsonUtil.getString(result.getData(), "path");
                        String orginPath = JsonUtil.getString(result.getData(), "orginPath");
                        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(orginPath)) {
                            PrintUtils.ToastMakeText("上传失败");
                            dismissLoading();
                            return;
                        }
                        editProductHttp(path, orginPath);
                    } else {
                        dismissLoading();
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                default:
                    dismissLoading();
                    break;
            }
        else {
            dismissLoading();
        }
    }

    /**
     * With no cropped image, the work's current path and orginpath are sent as they are; otherwise
     * the file is posted first, with type "0" and mobileType "android", and its reply supplies the
     * new paths.
     */
    private void uploadProduct() {
        showLoading(false);
        if (TextUtils.isEmpty(imgUrl)) {
            editProductHttp(productInfo.getPath(), productInfo.getOrginpath());
        } else {
            AjaxParams par = new AjaxParams();
            try {
                par.put("file", new File(imgUrl));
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
            AFinalHttpUtil.getHttp().post(TaskType.ADD_ARTIST_PRODUCT, UrlConst.ADD_ARTIST_PRODUCT, par, this);
        }
    }

    /**
     * Sends the form's current text together with worksId, pictureId and wtiId from the loaded
     * work; tagId is chiledID, which may differ from the work's original tag.
     */
    private void editProductHttp(String path, String originPath) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(originPath)) {
            PrintUtils.ToastMakeText("图片未找到");
            dismissLoading();
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("worksId", productInfo.getWorksId());
        params.put("tagId", chiledID);
        params.put("path", path);
        params.put("orginPath", originPath);
        params.put("pictureId", productInfo.getPicId());
        params.put("description", edit_des.getText().toString());//作品描述
        params.put("name", edit_pname.getText().toString());//作品名称
        params.put("wtiId", productInfo.getWtiId());//数据库中作品原有wtiId
        params.put("instructor", edit_instructor.getText().toString());//指导老师
        params.put("instructorMobile", edit_instructorMobile.getText().toString());//指导老师电话
        AFinalHttpUtil.getHttp().post(TaskType.EDIT_PRODUCT, UrlConst.EDIT_PRODUCT, params, this);
    }

    /**
     * Posts a single work id in ids with status "2"; the user id comes from the application-wide
     * user data.
     */
    private void addProjectChekHttp(String worksId) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("ids", worksId);
        params.put("userId", LApplication.getUserData().getUserInfo().getId());
        params.put("status", "2");
        AFinalHttpUtil.getHttp().post(TaskType.ADD_CHEK_PRODUCT, UrlConst.ADD_CHEK_PRODUCT, params, this);
    }

    /**
     * Row count and row text both come from typeList, so a replaced list is what the popup shows
     * the next time it lays out.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.view_popwork_item, null);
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
            // 二级菜单名称
            private TextView tv_lable;

            public ViewHolder(View convertView) {
                tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
            }
        }

    }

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
            int countLength = 150;
            tv_count.setText("" + (countLength - edit_des.length()));
        }
    };
}
