/*
 * Edits an existing work passed in as the JSON extra "work_data": it prefills the picture, name,
 * description and tag name, loads the list of work types into a dropdown popup, and lets the user
 * replace the picture from the gallery or the camera. Picking a type sets chiledID, and a handled
 * picture result sets imgUrl and imageChosen; editProductHttp reads all three when the save button
 * posts the edit. A successful edit with the review box checked chains a review request before
 * closing. All three requests report to onResponseSuccess, which tells them apart by task type.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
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
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.bean.data.ProductLableType;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.Base64Utils;
import ralbevel.myhome.utils.ChooesImageUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

/**
 * @desc 编辑作品信息
 */
public class EditProductionActivity extends BaseActivity implements ResponseListenerXutils, View.OnTouchListener {
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.face_img)
    private SimpleDraweeView face_img;//作品头像
    @ViewInject(R.id.edit_pname)
    private EditText edit_pname;//作品名字
    @ViewInject(R.id.edit_des)
    private EditText edit_des;//作品描述
    @ViewInject(R.id.tv_type)
    private TextView tv_type;//作品类型
    @ViewInject(R.id.cb_check)
    private CheckBox cb_check;//是否提交审核
    private BottomChooseDialog imgDialog;
    /**
     * Request codes for the picker results; the KitKat-and-later gallery path uses the literal 3
     * instead, and onActivityResult switches on the values 1, 2 and 3.
     */
    private int FROM_DICM = 1;
    private int FROM_CAMERA = 2;
    /**
     * Becomes true only after a picture result has been handled; together with imgUrl it decides
     * whether editProductHttp uploads a new picture.
     */
    private boolean imageChosen = false;
    private String imgUrl;
    /**
     * Stays null until the user picks a type in the popup; editProductHttp reads it as tagId
     * whether or not a pick was made.
     */
    private String chiledID, chiledName;
    /**
     * Starts empty, so the popup lists nothing until the GET_PRODUCT_TYPE response replaces it.
     * MyAdapter reads this field on every call rather than keeping its own copy.
     */
    private List<ProductLableType> typeList = new ArrayList<>();
    private PopupWindow popup;
    private ListView listView;
    /**
     * Parsed from the intent extra; initView checks it for null before prefilling, and the save
     * and review requests read its ids.
     */
    private ProductInfo productInfo;
    private MyAdapter popListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editproduction);
        initView();
    }

    private void initView() {
        textView_title.setText("编辑作品信息");
        productInfo = JsonUtil.getObj(getIntent().getStringExtra("work_data"), ProductInfo.class);
        // The review box starts checked, so a successful save also submits the work for review
        // unless the user unticks it.
        cb_check.setChecked(true);
        if (productInfo != null) {
            face_img.setImageURI(Uri.parse(productInfo.getPath()));
            edit_pname.setText(productInfo.getWorksName());
            edit_des.setText(productInfo.getDescription());
            tv_type.setText(productInfo.getTagName());
        }
        // The type list is requested once on start, and the popup is built right after with an
        // adapter that is still empty.
        getHttpTypeDate();
        getPopupWindow();
        edit_des.setOnTouchListener(this);
    }


    /**
     * While a finger is on the description box, the parent is asked not to intercept touches, so
     * the box can scroll its own text instead of the page scrolling. The request is released on
     * ACTION_UP. Returning false lets the EditText still handle the event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edit_des:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // ACTION_MASK strips the pointer index bits, so the comparison also holds during
                // multi-touch.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        return false;
    }

    @OnClick({R.id.imageView_back, R.id.textView_more, R.id.face_img, R.id.tv_type})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_more:
                editProductHttp();
                break;
            case R.id.face_img:
                // The picker dialog is rebuilt on every tap before it is shown.
                initChoImg();
                imgDialog.show();
                break;
            case R.id.tv_type:
                // The popup opens under the type text.
                popup.showAsDropDown(v);
                break;
        }
    }

    /**
     * 作品类型选择窗口列表
     */
    private void getPopupWindow() {
        popListAdapter = new MyAdapter();
        LinearLayout contextView = (LinearLayout) mInflater.inflate(R.layout.view_pop_select_painter_pro, null);
        listView = (ListView) contextView.findViewById(R.id.list_View);
        listView.setAdapter(popListAdapter);
        // The third argument makes the popup focusable.
        popup = new PopupWindow(contextView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        // A background drawable, here built from a null bitmap, works with setOutsideTouchable so
        // that a touch outside the popup closes it.
        BitmapDrawable dw = new BitmapDrawable(getResources(), (Bitmap) null);
        popup.setBackgroundDrawable(dw);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes typeList directly, the same list the adapter draws,
                // so the chosen id and name always belong to the row that was tapped.
                chiledID = typeList.get(position).getId();
                chiledName = typeList.get(position).getName();
                tv_type.setText(chiledName);
                popup.dismiss();
            }
        });
    }

    /**
     * Rows come straight from typeList; getItem and getItemId both return the position rather than
     * the type object.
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
        public View getView(int posotion, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // A new row is inflated only when there is no recycled view; a recycled row reuses the
            // holder stored in its tag and only its text is replaced.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_popwork_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ProductLableType productsType = typeList.get(posotion);
            viewHolder.tv_lable.setText(productsType.getName());
            return convertView;
        }

        public final class ViewHolder {
            private TextView tv_lable;

            public ViewHolder(View view) {
                tv_lable = (TextView) view.findViewById(R.id.tv_lable);
            }
        }
    }

    /**
     * 选择作品图片
     */
    private void initChoImg() {
        // The gallery button dismisses the dialog after starting the picker, the camera button
        // does not, and the cancel button only dismisses it.
        imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照", true);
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
     * 从手机相册获取图像
     */
    private void openDcim() {
        // Before KitKat the media-store pick returns a content URI, which the result handler
        // resolves through the DATA column (code 1). From KitKat on, the document picker is used
        // (code 3), and its URI is turned into a path by ChooesImageUtils.getPath.
        int version_code = Build.VERSION.SDK_INT;
        if (version_code < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, FROM_DICM);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 3);
        }
    }

    /***
     * 通过拍照获取图片
     */
    public void takePicture() {
        // No output URI is passed, so the camera hands back only a small bitmap in the "data"
        // extra, which the code-2 branch writes to a file.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(intent, FROM_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result except RESULT_CANCELED is handled, not only RESULT_OK.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    face_img.setImageURI(Uri.parse("file://" + picturePath));
                    imgUrl = picturePath;
                    imageChosen = true;
                    break;
                case 2:
                    // The camera image can only be saved while external storage is mounted.
                    String sdStatus = Environment.getExternalStorageState();
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {// 检测sd是否可用
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        // Returns before super.onActivityResult, leaving imgUrl and imageChosen
                        // unchanged.
                        return;
                    }
                    String name = "";
                    DateFormat format = new DateFormat();
                    // The name is the current time in the pattern yyyyMMdd_hhmmss plus ".jpg"; the
                    // toast below shows it to the user.
                    name = format.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    Toast.makeText(this, name, Toast.LENGTH_LONG).show();
                    Bundle bundle = data.getExtras();
                    Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式
                    FileOutputStream b = null;
                    // The folder is created first, then the bitmap is written as JPEG at quality
                    // 100; the finally block flushes and closes the stream only if it was opened.
                    File file = new File("/sdcard/myImage/");
                    file.mkdirs();// 创建文件夹
                    String fileName = "/sdcard/myImage/" + name;
                    try {
                        b = new FileOutputStream(fileName);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (b != null) {
                            try {
                                b.flush();
                                b.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The preview comes from the in-memory bitmap, while the saved file path is
                    // what editProductHttp uploads.
                    imgUrl = fileName;
                    face_img.setImageBitmap(bitmap);
                    imageChosen = true;
                    break;
                case 3:
                    imgUrl = ChooesImageUtils.getPath(getApplicationContext(), data.getData());
                    face_img.setImageURI(Uri.parse("file://" + imgUrl));
                    imageChosen = true;
                    break;
            }
        }
        // The superclass sees every result, except the early return taken when storage is
        // unavailable.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取作品类型
     */
    private void getHttpTypeDate() {
        // The type request sends no parameters.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        // GET_PRODUCT_TYPE, EDIT_PRODUCT and ADD_CHEK_PRODUCT match the cases in onResponseSuccess.
        AFinalHttpUtil.getHttp().post(TaskType.GET_PRODUCT_TYPE, UrlConst.GET_PRODUCT_TYPE, params, this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        // Hidden before the switch, because EDIT_PRODUCT may chain ADD_CHEK_PRODUCT, which shows
        // the loader again.
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.GET_PRODUCT_TYPE:
                    if (result.isSuccess()) {
                        // On failure the server message is shown and typeList keeps its old value.
                        typeList = JsonUtil.getListObj(result.getData(), ProductLableType.class);
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                // After a successful edit with the review box checked and a non-empty worksId, the
                // review request (ADD_CHEK_PRODUCT) is chained and the screen stays open until it
                // answers. Otherwise it shows a toast and closes now.
                case TaskType.EDIT_PRODUCT:
                    if (result.isSuccess()) {
                        if (cb_check.isChecked()) {
                            if (!TextUtils.isEmpty(productInfo.getWorksId())) {
                                addProjectChekHttp(productInfo.getWorksId());
                                return;
                            }
                        }
                        PrintUtils.ToastMakeText("修改成功");
                        finish();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                // A failed review request only shows the server message and leaves the screen
                // open, although the edit itself has already been saved.
                case TaskType.ADD_CHEK_PRODUCT:
                    if (result.isSuccess()) {
                        PrintUtils.ToastMakeText("已提交审核");
                        finish();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
            }
        }
    }

    /**
     * 修改作品
     */
    private void editProductHttp() {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("worksId", productInfo.getWorksId());
        params.put("tagId", chiledID);
        // A new picture is sent as a Base64 string of the file at imgUrl, together with the work's
        // existing picture id. With no new picture, both parameters are sent as empty strings.
        if (imageChosen && !TextUtils.isEmpty(imgUrl)) {
            params.put("picture", Base64Utils.GetImageStr(imgUrl));
            params.put("pictureId", productInfo.getPicId());
        } else {
            params.put("picture", "");
            params.put("pictureId", "");
        }
        // Name and description are sent as typed, including empty text; unlike the profile editor,
        // nothing here checks for empty input.
        params.put("description", edit_des.getText().toString());
        params.put("name", edit_pname.getText().toString());
        params.put("wtiId", productInfo.getWtiId());
        AFinalHttpUtil.getHttp().post(TaskType.EDIT_PRODUCT, UrlConst.EDIT_PRODUCT, params, this);
    }

    /**
     * 提交审核
     */
    private void addProjectChekHttp(String worksId) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        // Sends the work id as "ids", the current user's id from the application cache, and the
        // fixed status "2".
        params.put("ids", worksId);
        params.put("userId", LApplication.getUserData().getUserInfo().getId());
        params.put("status", "2");
        AFinalHttpUtil.getHttp().post(TaskType.ADD_CHEK_PRODUCT, UrlConst.ADD_CHEK_PRODUCT, params, this);
    }
}
