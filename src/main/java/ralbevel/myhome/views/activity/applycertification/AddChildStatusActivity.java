/*
 * Edits one of three texts chosen by the mark extra, and for mark "2" also up to three square
 * photos. Saved text and photo paths live in LApplication under ADD_CHILD_* keys, which onCreate
 * and initImg read back, so each visit starts from the last saved state. A photo tap builds a
 * source dialog with that slot's request codes. The gallery or camera result reaches
 * onActivityResult, which starts the system crop with the slot's ZOOM code; the crop result is
 * then shown and written by saveMyBitmap. picFileFullName must survive between takePicture and the
 * camera result, hence the saved-state round trip.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.RandomDataUtil;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑子项内容
 */
public class AddChildStatusActivity extends BaseActivity {

    @ViewInject(R.id.textView_title)//标题
    private TextView textView_title;

    @ViewInject(R.id.editText_content)//内容
    private EditText editText_content;

    @ViewInject(R.id.ly_lifePhoto)//图片相关布局
    private LinearLayout ly_lifePhoto;

    @ViewInject(R.id.tv_count)//输入字数统计
    private TextView tv_count;

    @ViewInject(R.id.imageView_back)//返回
    private ImageView imageView_back;

    @ViewInject(R.id.face_img_1)//图片1
    private SimpleDraweeView face_img_1;
    @ViewInject(R.id.face_img_2)//图片2
    private SimpleDraweeView face_img_2;
    @ViewInject(R.id.face_img_3)//图片3
    private SimpleDraweeView face_img_3;

    @ViewInject(R.id.face_img_del_1)//图片1删除按钮
    private ImageView face_img_del_1;
    @ViewInject(R.id.face_img_del_2)//图片2删除按钮
    private ImageView face_img_del_2;
    @ViewInject(R.id.face_img_del_3)//图片3删除按钮
    private ImageView face_img_del_3;

    private BottomChooseDialog imgDialog;   // 图片来源选择对话框

    private Bundle bundle;
    //获取图片的 requestCode（相册/相机）
    private static final int FROM_DICM = 1;
    /**
     * Each photo slot has its own gallery and camera code (slot 1: 1 and 2, slot 2: 3 and 4, slot
     * 3: 5 and 6). onActivityResult maps both codes of a slot to that slot's crop code, so all
     * nine values must stay distinct.
     */
    private static final int FROM_CAMERA = 2;
    private static final int FROM_DICM_2 = 3;
    private static final int FROM_CAMERA_2 = 4;
    private static final int FROM_DICM_3 = 5;
    private static final int FROM_CAMERA_3 = 6;
    //裁剪图片的 requestCode
    private static final int ZOOM_1 = 7;
    /**
     * ZOOM_1 to ZOOM_3 tell onActivityResult which slot a cropped bitmap belongs to.
     */
    private static final int ZOOM_2 = 8;
    private static final int ZOOM_3 = 9;
    /**
     * Value of the mark extra; onCreate switches on "1", "2" and "3", and mainClick treats
     * anything other than "1" or "2" like "3".
     */
    private String typeStr;
    // 拍照文件全路径名
    private String picFileFullName;
    // 剪切之后的照片
    private Bitmap photo;
    //保存的图片地址
    private String picUrlStr_1 = "";
    /**
     * Each picUrlStr field receives the same path that saveMyBitmap stores in LApplication for
     * that slot.
     */
    private String picUrlStr_2 = "";
    private String picUrlStr_3 = "";

    /**
     * Fixed file stems per slot: slot 1 always writes /sdcard/img1.png, so a new crop for a slot
     * replaces that slot's earlier file.
     */
    private String imgUrlStr = "img1";
    private String imgUrlStr_2 = "img2";
    private String imgUrlStr_3 = "img3";

    private String random = RandomDataUtil.getRandomTagStr();

    private boolean updateStr=false;

    /**
     * Shows how many of 150 characters remain; with 30 characters typed it displays 120.
     */
    private TextWatcher watcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,int count) {
        }
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }
        public void afterTextChanged(Editable s) {
            tv_count.setText( (150-editText_content.length()) + "");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this activity; the photo path comes back with its saved state.
        if (savedInstanceState != null) {
            picFileFullName = savedInstanceState.getString("picFileFullName");
        }
        setContentView(R.layout.activity_child_status);

        // The launching intent must carry extras with a "mark" string, because a switch on a null
        // String throws NullPointerException.
        bundle=getIntent().getExtras();
        typeStr=bundle.getString("mark");

        //判断传入类型1,2,3
        switch (typeStr){
            // Each mode sets its own title and hint and refills the text last saved under its own
            // key, so reopening continues the earlier text.
            case "1":
                ly_lifePhoto.setVisibility(View.GONE);
                textView_title.setText("目前的状况");
                editText_content.setText(LApplication.get("ADD_CHILD_STATUS"));
                editText_content.setHint("对需要帮助的事和目前的状况作描述。");
                break;
            case "2":
                textView_title.setText("一件有意义的事");
                editText_content.setText(LApplication.get("ADD_CHILD_THING"));
                editText_content.setHint("请简要描述你做过的意见有意义的事。");
                // Only mode "2" keeps the photo area visible and fills it from the stored paths.
                initImg();
                break;
            case "3":
                ly_lifePhoto.setVisibility(View.GONE);
                textView_title.setText("最大的愿望");
                editText_content.setText(LApplication.get("ADD_CHILD_WISH"));
                editText_content.setHint("请简要描述下你最大的愿望。");
                break;
        }

        // The listener is attached only after the prefill, so the counter is set here once by
        // hand; from then on the watcher keeps it current.
        tv_count.setText((150-editText_content.length()) + "");
        editText_content.addTextChangedListener(watcher);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore at the top of onCreate, so a camera launched from takePicture
        // can still be matched to its file.
        outState.putString("picFileFullName", picFileFullName);
    }

    //判断图片是否传入，进而切换显示
    private void initImg() {
        // Each slot displays the file at its stored path. The delete button stays visible only for
        // slots with a stored path and is shown again after a successful crop.
        face_img_1.setImageURI(Uri.parse("file://" + LApplication.get("ADD_CHILD_IMG_1")));
        face_img_2.setImageURI(Uri.parse("file://" + LApplication.get("ADD_CHILD_IMG_2")));
        face_img_3.setImageURI(Uri.parse("file://" + LApplication.get("ADD_CHILD_IMG_3")));
        // LApplication.get reads a missing or removed key as "", so toString() is safe. An empty
        // string means that slot has no picture.
        if (TextUtils.isEmpty(LApplication.get("ADD_CHILD_IMG_1").toString())){
            face_img_del_1.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(LApplication.get("ADD_CHILD_IMG_2").toString())){
            face_img_del_2.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(LApplication.get("ADD_CHILD_IMG_3").toString())){
            face_img_del_3.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.imageView_back,R.id.textView_more,R.id.face_img_1,R.id.face_img_del_1,R.id.face_img_2,R.id.face_img_del_2,R.id.face_img_3,R.id.face_img_del_3})
    public void mainClick(View v){
        String contentStr= editText_content.getText().toString();
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_more:
                    // Saving needs non-empty text; on empty text a toast appears and the screen
                    // stays open. Photos are not handled here because each was stored when its
                    // crop finished, so they persist even when the user leaves with back, which
                    // drops unsaved text.
                    if ("1".equals(typeStr)) {
                        if (TextUtils.isEmpty(contentStr)) {
                            PrintUtils.ToastMakeText("目前的状态不能为空");
                        } else {
                            LApplication.put("ADD_CHILD_STATUS", contentStr);
                            finish();
                        }
                    } else if ("2".equals(typeStr)) {
                        if (TextUtils.isEmpty(contentStr)) {
                            PrintUtils.ToastMakeText("一件有意义的事不能为空");
                        } else {
                            LApplication.put("ADD_CHILD_THING", contentStr);
                            finish();
                        }
                    } else {
                        if (TextUtils.isEmpty(contentStr)) {
                            PrintUtils.ToastMakeText("最大的愿望不能为空");
                        } else {
                            LApplication.put("ADD_CHILD_WISH", contentStr);
                            finish();
                        }
                    }
                break;

            case R.id.face_img_1://初始化图片选择对话框
                // The dialog is rebuilt on every tap so that its buttons carry this slot's request
                // codes.
                initChoImg(FROM_DICM, FROM_CAMERA);
                imgDialog.show();
                break;
            case R.id.face_img_del_1://删除图片1
                // Only the stored path is removed; the PNG written by saveMyBitmap stays on disk
                // until the slot's next crop overwrites it.
                LApplication.remove("ADD_CHILD_IMG_1");
                face_img_del_1.setVisibility(View.GONE);
                face_img_1.setImageURI(Uri.parse("file:// /" + R.drawable.ic_add_child_pic_default));
                break;
            case R.id.face_img_2:
                initChoImg(FROM_DICM_2, FROM_CAMERA_2);
                imgDialog.show();
                break;
            case R.id.face_img_del_2://删除图片2
                LApplication.remove("ADD_CHILD_IMG_2");
                face_img_del_2.setVisibility(View.GONE);
                face_img_2.setImageURI(Uri.parse("file:// /" + R.drawable.ic_add_child_pic_default));
                break;
            case R.id.face_img_3:
                initChoImg(FROM_DICM_3, FROM_CAMERA_3);
                imgDialog.show();
                break;
            case R.id.face_img_del_3://删除图片3
                LApplication.remove("ADD_CHILD_IMG_3");
                face_img_del_3.setVisibility(View.GONE);
                face_img_3.setImageURI(Uri.parse("file:// /" + R.drawable.ic_add_child_pic_default));
                break;
        }
    }

    /**
     * 初始化选择图片来源的对话框
     * @param pickTag 从相册获取时的 requestCode
     * @param cameraTag 拍照时的 requestCode
     */
    private void initChoImg(final int pickTag,final int cameraTag){
        // Button 1 opens the gallery and button 2 the camera, each with the code passed in; every
        // button dismisses the dialog.
        imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照",true);
        imgDialog.initView();
        imgDialog.onClickBtn1(new View.OnClickListener() {//打开相册：requestCode：返回标签，是区分哪个接口中返回值，区分依据
            @Override
            public void onClick(View v) {
                openDcim(pickTag);
                imgDialog.dismiss();
            }
        });
        imgDialog.onClickBtn2(new View.OnClickListener() {//打开相机
            @Override
            public void onClick(View v) {
                takePicture(cameraTag);
                imgDialog.dismiss();
            }
        });
        imgDialog.onClickBtnCancel(new View.OnClickListener() {//取消
            @Override
            public void onClick(View view) {
                imgDialog.dismiss();
            }
        });
    }

    /**
     * @Title: openDcim
     * @Description: 打开相册
     */
    private void openDcim(int tag) {
        // The picked image's content URI comes back in the result intent and is read there with
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, tag);
    }

    /**
     * @Title: takePicture
     * @Description: 拍照
     */
    public void takePicture(int tag) {
        // 判断是否挂载了SD卡
        String storageState = Environment.getExternalStorageState();
        // Without mounted external storage no camera is started and only a toast is shown.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 获取图片目录
            File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // The file name is the current time in milliseconds, so each capture gets a new file.
            File file = new File(fileDir, System.currentTimeMillis() + ".jpg");
            // 保存文件的绝对路径
            picFileFullName = file.getAbsolutePath();

            // With EXTRA_OUTPUT the camera writes the image to this file, which is why the camera
            // result cases open picFileFullName instead of reading the result intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // 打开相机
            startActivityForResult(takePictureIntent, tag);
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }

    /**
     * 保存裁剪之后的图片数据，并记录图片路径
     */
    private File cutImageFile;
    /**
     * Writes the cropped bitmap as /sdcard/<imgUrl>.png and records that path for slot markId; the
     * file name comes from imgUrl alone.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap,String imgUrl,int markId){
        cutImageFile = new File("/sdcard/" + imgUrl + ".png");//文档图片路径
        PrintUtils.ToastMakeText("保存剪裁图片到" + cutImageFile.getAbsolutePath());
        try {
            // A failure here is ignored, since opening the stream below also creates the file.
            cutImageFile.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(cutImageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, the method returns before storing any path, so the
            // slot keeps its previous LApplication entry while the new bitmap is already on
            // screen.
            return;
        }
        // PNG is lossless, so the quality value 100 does not change the output.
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
        // markId picks the slot key: markId 2 with imgUrl "img2" stores "/sdcard/img2.png" under
        // ADD_CHILD_IMG_2. Other markId values write the file but store no path.
        switch (markId) {
            case 1:
                picUrlStr_1 = "/sdcard/" + imgUrl + ".png";
                LApplication.put("ADD_CHILD_IMG_1",picUrlStr_1);
                break;
            case 2:
                picUrlStr_2 = "/sdcard/" + imgUrl + ".png";
                LApplication.put("ADD_CHILD_IMG_2",picUrlStr_2);
                break;
            case 3:
                picUrlStr_3 = "/sdcard/" + imgUrl + ".png";
                LApplication.put("ADD_CHILD_IMG_3",picUrlStr_3);
                break;
        }
    }

    /**
     * Passed to saveMyBitmap as bitName only.
     */
    private String cut_imgStr = "myhome";
    /**
     * 打开裁剪界面
     */
    public void startPhotoZoom(Uri uri,int tag) {
        // Asks the system crop activity for a 1:1 selection scaled to 340 by 340 pixels; the
        // result returns under the given ZOOM code.
        Intent intent = new Intent("com.android.camera.action.CROP");//打开系统自带的裁剪程序
        intent.setDataAndType(uri, "image/*");//设置图片Uri及类型
        intent.putExtra("crop", "true");//设置允许剪切
        intent.putExtra("aspectX", 1);//设置剪切框宽高比
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 340); // 输出图片大小
        intent.putExtra("outputY", 340);
        // return-data puts the cropped bitmap into the result extras under "data", where the ZOOM
        // cases read it.
        intent.putExtra("return-data",true);//设置为true才会有bitmap返回
        startActivityForResult(intent, tag);//接口回调值
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 用户取消操作直接退出
        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick, capture or crop leaves the slot unchanged and starts nothing
            // further.
            return;
        }

        // Each slot has two stages. A FROM_DICM or FROM_CAMERA code starts cropping with that
        // slot's ZOOM code. The ZOOM result is then shown, its delete button revealed and the
        // bitmap saved.
        switch (requestCode) {
            // 相册获取
            case FROM_DICM:
                // Gallery results go to the same crop step as camera results and differ only in
                // where the URI comes from.
                startPhotoZoom(data.getData(),ZOOM_1);
                break;
            // 系统相机获取
            case FROM_CAMERA:
                // 通过保存的文件全名获取文件
                File tempFile = new File(picFileFullName);
                // picFileFullName here was set by takePicture or restored in onCreate.
                startPhotoZoom(Uri.fromFile(tempFile),ZOOM_1);
                break;
            // 相册获取
            case FROM_DICM_2:
                startPhotoZoom(data.getData(),ZOOM_2);
                break;
            // 系统相机获取
            case FROM_CAMERA_2:
                // 通过保存的文件全名获取文件
                File tempFile_2 = new File(picFileFullName);
                startPhotoZoom(Uri.fromFile(tempFile_2),ZOOM_2);
                break;
            // 相册获取
            case FROM_DICM_3:
                startPhotoZoom(data.getData(),ZOOM_3);
                break;
            // 系统相机获取
            case FROM_CAMERA_3:
                // 通过保存的文件全名获取文件
                File tempFile_3 = new File(picFileFullName);
                startPhotoZoom(Uri.fromFile(tempFile_3),ZOOM_3);
                break;
            case ZOOM_1:
                // Without a result intent or extras nothing is shown or saved.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // 获取裁剪后的图片
                        photo = extras.getParcelable("data");
                        // The bitmap is shown straight from the crop result, not reloaded from the
                        // saved file.
                        Drawable drawable = new BitmapDrawable(getResources(), photo);
                        face_img_1.setImageDrawable(drawable);
                        face_img_del_1.setVisibility(View.VISIBLE);
                        // Saves to slot 1's fixed file and key; ZOOM_2 and ZOOM_3 do the same for
                        // slots 2 and 3.
                        saveMyBitmap(cut_imgStr,photo,imgUrlStr,1);
                    }
                }
                break;
            case ZOOM_2:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // 获取裁剪后的图片
                        photo = extras.getParcelable("data");
                        Drawable drawable = new BitmapDrawable(getResources(), photo);
                        face_img_2.setImageDrawable(drawable);
                        face_img_del_2.setVisibility(View.VISIBLE);
                        saveMyBitmap(cut_imgStr,photo,imgUrlStr_2,2);
                    }
                }
                break;
            case ZOOM_3:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // 获取裁剪后的图片
                        photo = extras.getParcelable("data");
                        Drawable drawable = new BitmapDrawable(getResources(), photo);
                        face_img_3.setImageDrawable(drawable);
                        face_img_del_3.setVisibility(View.VISIBLE);
                        saveMyBitmap(cut_imgStr,photo,imgUrlStr_3,3);
                    }
                }
                break;
        }
    }
}
