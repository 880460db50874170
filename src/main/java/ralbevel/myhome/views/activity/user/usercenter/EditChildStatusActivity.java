/*
 * Edits one text field of the logged-in user's child-help profile, chosen by the "mark" extra: "1"
 * is the current situation, "2" is a meaningful deed with up to three life photos, and "3" is the
 * wish. Saving the text posts that field to the server, then refetches the profile into
 * LApplication and closes the page. For mark "2", a photo slot takes a gallery pick or a camera
 * shot, passes it through the system crop screen, writes it as a PNG and uploads it as Base64 to
 * add or replace that slot's picture. Every network reply returns through onResponseSuccess,
 * switched on task type, and each picture change triggers a refetch that reloads the slots and
 * their ids.
 */
package ralbevel.myhome.views.activity.user.usercenter;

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
import ralbevel.myhome.bean.user.HelpChildren;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.bean.user.WithPicture;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.Base64Utils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.RandomDataUtil;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.http.AjaxParams;

/**
 * 描述 编辑孩子状况的页面
 */
public class EditChildStatusActivity extends BaseActivity implements ResponseListenerXutils {


    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    /**
     * Serves as the save button: mainClick sends the typed text when it is tapped.
     */
    @ViewInject(R.id.textView_more)
    private TextView textView_more;


    /**
     * Extras of the launching intent. They must exist and carry "mark": a null bundle throws in
     * onCreate, and a null mark throws at the String switch.
     */
    private Bundle bundle;

    @ViewInject(R.id.editText_content)
    private EditText editText_content;
    /**
     * Shows how many of 150 characters are left. For example, 30 characters typed shows "120".
     */
    @ViewInject(R.id.tv_count)
    private TextView tv_count;

    @ViewInject(R.id.ly_lifePhoto)
    private LinearLayout ly_lifePhoto;

    @ViewInject(R.id.face_img_1)
    private SimpleDraweeView face_img_1; // 生活照
    /**
     * Path of the PNG last written for slot 1 by saveMyBitmap, which is the file that gets
     * uploaded. The two fields below do the same for slots 2 and 3.
     */
    private String picUrlStr_1 = "";

    @ViewInject(R.id.face_img_del_1)
    private ImageView face_img_del_1;

    @ViewInject(R.id.face_img_2)
    private SimpleDraweeView face_img_2; // 生活照
    private String picUrlStr_2 = "";

    @ViewInject(R.id.face_img_del_2)
    private ImageView face_img_del_2;

    @ViewInject(R.id.face_img_3)
    private SimpleDraweeView face_img_3; // 生活照
    private String picUrlStr_3 = "";

    @ViewInject(R.id.face_img_del_3)
    private ImageView face_img_del_3;

    /**
     * A snapshot of the global user data taken in onCreate. A successful profile refetch replaces
     * it, along with userInfo and helpChildren.
     */
    private UserData userData;
    private UserInfo userInfo;
    /**
     * The mark extra. It chooses the title and hint, and which server field (currentStatus,
     * significative or wish) the save sends.
     */
    private String typeStr;
    private HelpChildren helpChildren;


    /**
     * Server ids of the pictures in slots 1 to 3. A null or empty id means the slot holds no
     * stored picture, so an upload for it adds a new picture instead of replacing one.
     */
    private String picId_1, picId_2, picId_3;

    /**
     * Rebuilt on every photo-slot tap, so its buttons carry that slot's request codes.
     */
    private BottomChooseDialog imgDialog;

    /**
     * Request codes for gallery and camera, one pair per slot. onActivityResult sends each to the
     * crop screen with the matching ZOOM code, so all nine codes must stay distinct.
     */
    private static final int FROM_DICM = 0x01; // 1
    private static final int FROM_CAMERA = 0x02; // 2
    private static final int FROM_DICM_2 = 0x03; //  3
    private static final int FROM_CAMERA_2 = 0x04; //  4
    private static final int FROM_DICM_3 = 0x05; //  5
    private static final int FROM_CAMERA_3 = 0x06; //  6


    /**
     * Request codes returned by the crop screen. Each one picks the slot view, file name and
     * picture id that the cropped image goes to.
     */
    private static final int ZOOM_1 = 0x07; // 7
    private static final int ZOOM_2 = 0x08; //  8
    private static final int ZOOM_3= 0x09; //  9

    /**
     * 需要上传的文件
     */
    private File f;

    /**
     * Base file names, one per slot. saveMyBitmap writes /sdcard/img1.png, /sdcard/img2.png or
     * /sdcard/img3.png, so each slot reuses and overwrites only its own file.
     */
    private String imgUrlStr = "img1";
    private String imgUrlStr_2 = "img2";
    private String imgUrlStr_3 = "img3";

    /**
     * Last cropped bitmap received from the crop screen.
     */
    private Bitmap photo;

    /**
     * Generated once per activity instance and sent as the token whenever a new picture is added.
     */
    private String random = RandomDataUtil.getRandomTagStr();

    /**
     * Set by takePicture before the camera starts. The FROM_CAMERA cases read it back to find the
     * photo the camera wrote.
     */
    private String picFileFullName;//图片地址

    /**
     * Becomes true after a text save succeeds. It makes the next profile refetch close the page
     * instead of refreshing the photo slots.
     */
    private boolean textSaved = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("picFileFullName", picFileFullName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may outlive this activity; the photo path comes back with its saved state.
        if (savedInstanceState != null) {
            picFileFullName = savedInstanceState.getString("picFileFullName");
        }
        setContentView(R.layout.activity_child_status);
        // Requires user data to be present in LApplication; helpChildren from it is used
        // throughout the page.
        userData = LApplication.getUserData();
        userInfo = userData.getUserInfo();
        bundle = this.getIntent().getExtras();
        typeStr = bundle.getString("mark");
        helpChildren = userData.getHelpChildren();

        // Any other mark sets no title, text or hint and leaves the photo row as the layout
        // defines it.
        switch (typeStr) {
            case "1":
                ly_lifePhoto.setVisibility(View.GONE);
                textView_title.setText("目前的状况");
                editText_content.setText(helpChildren.getCurrentStatus());
                editText_content.setHint("对需要帮助的事和目前的状况作描述。");
                break;
            case "2":
                textView_title.setText("一件有意义的事");
                editText_content.setText(helpChildren.getSignificative());
                editText_content.setHint("请简要描述你做过的意见有意义的事。");
                // Only mark "2" loads the existing pictures into the slots.
                initOneThing();
                break;
            case "3":
                ly_lifePhoto.setVisibility(View.GONE);
                textView_title.setText("最大的愿望");
                editText_content.setText(helpChildren.getWish());
                editText_content.setHint("请简要描述下你最大的愿望。");
                break;
        }


        // Runs after setText so the count covers the loaded text. For example, 40 loaded
        // characters shows "110".
        tv_count.setText(150 - editText_content.length() + "");
        // Status "2" or "3" locks the text box. mainClick separately ignores every tap unless the
        // status is "1" or "4".
        if ("2".equals(helpChildren.getStatus()) || "3".equals(helpChildren.getStatus())) {
            editText_content.setEnabled(false);
        }


        // The line above sets the first count; the watcher keeps it current as the user types.
        editText_content.addTextChangedListener(watcher);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditChildStatusActivity.this.finish();
            }
        });
    }

    /**
     * Loads up to three pictures from the list, by index, into slots 1 to 3 and records their ids.
     * A picture whose path is null leaves its slot as the layout shows it, with no id.
     */
    private void initOneThing() {
        ly_lifePhoto.setVisibility(View.VISIBLE);
        if (helpChildren.getWithPictureList().size() > 0) {
            if (helpChildren.getWithPictureList().get(0).getPath() != null) {
                picId_1 = helpChildren.getWithPictureList().get(0).getId();
                face_img_1.setImageURI(Uri.parse(helpChildren.getWithPictureList().get(0).getPath()));
            }
            if (helpChildren.getWithPictureList().size() > 1) {
                if (helpChildren.getWithPictureList().get(1).getPath() != null) {
                    picId_2 = helpChildren.getWithPictureList().get(1).getId();
                    face_img_2.setImageURI(Uri.parse(helpChildren.getWithPictureList().get(1).getPath()));
                }
                if (helpChildren.getWithPictureList().size() > 2) {
                    if (helpChildren.getWithPictureList().get(2).getPath() != null) {
                        picId_3 = helpChildren.getWithPictureList().get(2).getId();
                        face_img_3.setImageURI(Uri.parse(helpChildren.getWithPictureList().get(2).getPath()));
                    }
                }
            }
        }


        // Hides the delete buttons for slots past the end of the list. With one picture, buttons 2
        // and 3 are hidden and button 1 keeps its layout visibility. This also keeps the delete
        // taps in mainClick from indexing past the list.
        if (helpChildren.getWithPictureList().size() == 0) {
            face_img_del_1.setVisibility(View.GONE);
            face_img_del_2.setVisibility(View.GONE);
            face_img_del_3.setVisibility(View.GONE);
        } else if (helpChildren.getWithPictureList().size() == 1) {
            face_img_del_2.setVisibility(View.GONE);
            face_img_del_3.setVisibility(View.GONE);
        } else if (helpChildren.getWithPictureList().size() == 2) {
            face_img_del_3.setVisibility(View.GONE);
        }
    }


    /**
     * Posts the child's id plus one field name and value. The reply comes back as
     * UPDATE_LUCKYCHILDINFO.
     */
    private void editChildrenInfoHttp(String type, String value) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", helpChildren.getId());
        params.put(type, value);
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_LUCKYCHILDINFO, UrlConst.UPDATE_LUCKYCHILDINFO, params, this);
    }

    /**
     * 获取个人信息
     */
    private void getChildrenInfoHttp() {
        // Fetches the whole profile by user id. It is called after every successful text save,
        // picture upload and delete, and its reply is GET_LUCKYCHILDINFO.
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("user.id", userInfo.getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_LUCKYCHILDINFO, UrlConst.GET_LUCKYCHILDINFO, params, this);
    }

    /**
     * Task types: GET_LUCKYCHILDINFO fetches the profile, UPDATE_LUCKYCHILDINFO saves the text,
     * UPDATE_PICTURE adds or replaces a picture, and DEL_PICTURE, DEL_PICTURE_2 and DEL_PICTURE_3
     * delete the picture in slots 1, 2 and 3.
     */
    @Override
    public void onResponseSuccess(Result result) {
        dismissLoading();
        // A null result is ignored once loading is dismissed. A GET reply that is not a success is
        // dropped without a toast.
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.GET_LUCKYCHILDINFO:
                    if (result.isSuccess()) {
                        // The fetched data replaces the global user data first. When the page
                        // stays open, the same object also becomes this page's copy, so picture
                        // ids used by the delete and replace taps match the server.
                        UserData userData = JsonUtil.getObj(result.getData(), UserData.class);
                        LApplication.deleteUserData();
                        LApplication.setUserData(userData);
                        // The page closes only on the refetch that follows a text save, so the
                        // global data is already fresh when the previous screen resumes.
                        if (textSaved) {
                            EditChildStatusActivity.this.finish();
                        } else {
                            this.userData = userData;
                            userInfo = this.userData.getUserInfo();
                            helpChildren = this.userData.getHelpChildren();
                            // Ids are reset to null for slots past the end of the list. For
                            // example, with two pictures picId_3 becomes null, so the next upload
                            // into slot 3 takes the add path.
                            picId_1 = helpChildren.getWithPictureList().size() > 0 ? helpChildren.getWithPictureList().get(0).getId() : null;
                            picId_2 = helpChildren.getWithPictureList().size() > 1 ? helpChildren.getWithPictureList().get(1).getId() : null;
                            picId_3 = helpChildren.getWithPictureList().size() > 2 ? helpChildren.getWithPictureList().get(2).getId() : null;
                            // This block only shows images and delete buttons. Slots beyond the
                            // list size are emptied after it, because a delete moves the later
                            // pictures up one slot.
                            if (helpChildren.getWithPictureList().size() == 1) {
                                if (!TextUtils.isEmpty(helpChildren.getWithPictureList().get(0).getPath())) {
                                    face_img_1.setImageURI(Uri.parse(helpChildren.getWithPictureList().get(0).getPath()));
                                    face_img_del_1.setVisibility(View.VISIBLE);
                                }
                            } else if (helpChildren.getWithPictureList().size() == 2) {
                                if (!TextUtils.isEmpty(helpChildren.getWithPictureList().get(0).getPath())) {
                                    face_img_1.setImageURI(Uri.parse(helpChildren.getWithPictureList().get(0).getPath()));
                                    face_img_del_1.setVisibility(View.VISIBLE);
                                }
                                if (!TextUtils.isEmpty(helpChildren.getWithPictureList().get(1).getPath())) {
                                    face_img_2.setImageURI(Uri.parse(helpChildren.getWithPictureList().get(1).getPath()));
                                    face_img_del_2.setVisibility(View.VISIBLE);
                                }

                            } else if (helpChildren.getWithPictureList().size() == 3) {
                                if (!TextUtils.isEmpty(helpChildren.getWithPictureList().get(0).getPath())) {
                                    face_img_1.setImageURI(Uri.parse(helpChildren.getWithPictureList().get(0).getPath()));
                                    face_img_del_1.setVisibility(View.VISIBLE);
                                }
                                if (!TextUtils.isEmpty(helpChildren.getWithPictureList().get(1).getPath())) {
                                    face_img_2.setImageURI(Uri.parse(helpChildren.getWithPictureList().get(1).getPath()));
                                    face_img_del_2.setVisibility(View.VISIBLE);
                                }
                                if (!TextUtils.isEmpty(helpChildren.getWithPictureList().get(2).getPath())) {
                                    face_img_3.setImageURI(Uri.parse(helpChildren.getWithPictureList().get(2).getPath()));
                                    face_img_del_3.setVisibility(View.VISIBLE);
                                }
                            }
                            if (helpChildren.getWithPictureList().size() < 3) {
                                face_img_3.setImageURI(Uri.parse("file:// /" + R.drawable.ic_edit_child_pic_default));
                                face_img_del_3.setVisibility(View.GONE);
                            }
                            if (helpChildren.getWithPictureList().size() < 2) {
                                face_img_2.setImageURI(Uri.parse("file:// /" + R.drawable.ic_edit_child_pic_default));
                                face_img_del_2.setVisibility(View.GONE);
                            }
                            if (helpChildren.getWithPictureList().size() < 1) {
                                face_img_1.setImageURI(Uri.parse("file:// /" + R.drawable.ic_edit_child_pic_default));
                                face_img_del_1.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                // On success the refetch is started and the page closes when it returns. On
                // failure the server message is shown and the page stays open.
                case TaskType.UPDATE_LUCKYCHILDINFO:
                    if (result.isSuccess()) {
                        textSaved = true;
                        getChildrenInfoHttp();
                    } else {
                        PrintUtils.ToastMakeText(result.getMsg());
                    }
                    break;
                // Covers both adding and replacing a picture. The refetch then reloads every slot
                // and id from the server.
                case TaskType.UPDATE_PICTURE:

                    if (result.isSuccess()) {
                        getChildrenInfoHttp();
                    } else {
                        PrintUtils.ToastMakeText(result.getMsg());
                    }
                    break;
                case TaskType.DEL_PICTURE:

                    if (result.isSuccess()) {
                        getChildrenInfoHttp();
                        // On a successful delete the slot is reset to the placeholder and its
                        // delete button hidden right away. The refetch that follows moves the
                        // later pictures up and empties the slots past the end of the list.
                        face_img_1.setImageURI(Uri.parse("file:// /" + R.drawable.ic_edit_child_pic_default));
                        face_img_del_1.setVisibility(View.GONE);
                        PrintUtils.ToastMakeText("删除成功");
                    } else {
                        PrintUtils.ToastMakeText(result.getMsg());
                    }
                    break;
                // Same handling as slot 1, applied to slot 2's image and delete button.
                case TaskType.DEL_PICTURE_2:
                    if (result.isSuccess()) {
                        getChildrenInfoHttp();
                        face_img_2.setImageURI(Uri.parse("file:// /" + R.drawable.ic_edit_child_pic_default));
                        face_img_del_2.setVisibility(View.GONE);
                        PrintUtils.ToastMakeText("删除成功");
                    } else {
                        PrintUtils.ToastMakeText(result.getMsg());
                    }
                    break;
                // Same handling as slot 1, applied to slot 3's image and delete button.
                case TaskType.DEL_PICTURE_3:
                    if (result.isSuccess()) {
                        getChildrenInfoHttp();
                        face_img_3.setImageURI(Uri.parse("file:// /" + R.drawable.ic_edit_child_pic_default));
                        face_img_del_3.setVisibility(View.GONE);
                        PrintUtils.ToastMakeText("删除成功");
                    } else {
                        PrintUtils.ToastMakeText(result.getMsg());
                    }
                    break;
            }
        }
    }

    /**
     * Bound by the OnClick annotation to the save button, the three image slots and the three
     * delete buttons. Nothing happens unless the profile status is "1" or "4".
     */
    @OnClick({R.id.face_img_1, R.id.textView_more, R.id.face_img_2, R.id.face_img_3, R.id.face_img_del_1, R.id.face_img_del_2, R.id.face_img_del_3})
    public void mainClick(View view) {
        Intent intent = new Intent();
        if ("1".equals(helpChildren.getStatus()) || "4".equals(helpChildren.getStatus())) {
            switch (view.getId()) {
                case R.id.textView_more:
                    // TextUtils.isEmpty only rejects null or zero length, so text made only of
                    // spaces still passes the checks below.
                    String contentInput = editText_content.getText().toString();
                    if ("1".equals(typeStr)) {
                        if (TextUtils.isEmpty(contentInput)) {
                            PrintUtils.ToastMakeText("目前的状态不能为空");
                        } else {
                            editChildrenInfoHttp("currentStatus", contentInput);
                        }
                    } else if ("2".equals(typeStr)) {
                        if (TextUtils.isEmpty(contentInput)) {
                            PrintUtils.ToastMakeText("一件有意义的事不能为空");
                        } else {
                            editChildrenInfoHttp("significative", contentInput);
                        }
                    } else {
                        if (TextUtils.isEmpty(contentInput)) {
                            PrintUtils.ToastMakeText("最大的愿望不能为空");
                        } else {
                            editChildrenInfoHttp("wish", contentInput);
                        }
                    }
                    break;
                case R.id.face_img_1:
                    // The dialog is built before it is shown so its two buttons start the gallery
                    // or camera with slot 1's request codes.
                    initChoImg(FROM_DICM, FROM_CAMERA);
                    imgDialog.show();
                    break;
                case R.id.face_img_del_1:
                    // Reads the id from the current list by index. The list must hold at least one
                    // entry, which the hidden delete buttons for empty slots help keep true.
                    delPictureInfoHttp(helpChildren.getWithPictureList().get(0).getId());
                    break;
                case R.id.face_img_2:
                    initChoImg(FROM_DICM_2, FROM_CAMERA_2);
                    imgDialog.show();
                    break;
                case R.id.face_img_del_2:
                    // Requires at least two pictures in the list.
                    delPictureInfoHttp2(helpChildren.getWithPictureList().get(1).getId());
                    break;
                case R.id.face_img_3:
                    initChoImg(FROM_DICM_3, FROM_CAMERA_3);
                    imgDialog.show();
                    break;
                case R.id.face_img_del_3:
                    // Requires at least three pictures in the list.
                    delPictureInfoHttp3(helpChildren.getWithPictureList().get(2).getId());
                    break;
            }
        }
    }

    /**
     * 字符输入监听 用于显示剩余字数
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputed after every edit. For example, deleting 5 of 40 characters changes the
            // count from "110" to "115".
            tv_count.setText((150 - editText_content.length()) + "");
        }
    };

    /**
     * @param tag_1 来自相册的标签
     * @param tag_2 从拍照的标签
     */
    private void initChoImg(final int tag_1, final int tag_2) {
        // Builds a fresh dialog whose first button opens the gallery with tag_1 and second button
        // starts the camera with tag_2. Each button, and cancel, dismisses the dialog.
        imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照", true);
        imgDialog.initView();
        // 第一个按钮
        imgDialog.onClickBtn1(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDcim(tag_1);
                imgDialog.dismiss();
            }
        });
        // 第二个按钮
        imgDialog.onClickBtn2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture(tag_2);
                imgDialog.dismiss();
            }
        });
        // 取消
        imgDialog.onClickBtnCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgDialog.dismiss();
            }
        });
    }

    private String cut_imgStr = "myhome";

    /**
     * 打开相册
     */
    private void openDcim(int tag) {
        // Picks from the shared image store; onActivityResult reads the chosen image's URI with
        // getData.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, tag);
    }

    /**
     * 启用系统拍照
     */
    public void takePicture(int tag) {
        String status = Environment.getExternalStorageState();
        // Without mounted external storage the camera is not started and only a toast appears.
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!f.exists()) {
                f.mkdirs();
            }
            // The photo file is named by the current time in milliseconds inside the public
            // Pictures directory.
            File file = new File(f, System.currentTimeMillis() + ".jpg");
            // The path is stored before the camera starts, because the camera writes the full
            // image to the file given in EXTRA_OUTPUT and onActivityResult must find it there.
            picFileFullName = file.getAbsolutePath();
            Uri u = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, tag);
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }

    // *****************************************************************************
    // ============= ============ 保存bitmap ============= =============
    // *****************************************************************************
    /**
     * 将 Bitmap 写为 png 文件
     *
     * @param bitName
     * @param mBitmap
     */
    public void saveMyBitmap(String bitName,
                             Bitmap mBitmap, String imgUrl, String picId, int markId) {
        // Writes the bitmap to /sdcard/<imgUrl>.png; for example, imgUrl "img2" gives
        // /sdcard/img2.png. bitName is not part of the path.
        f = new File("/sdcard/" + imgUrl + ".png");
        PrintUtils.ToastMakeText("保存剪裁图片到" + f.getAbsolutePath());
        try {
            // A failure to create the file is ignored. If the stream cannot be opened next, the
            // method returns before any upload.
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
        // markId 1 to 3 records the slot's path and uploads it with that slot's picture id. Any
        // other value writes the file but uploads nothing.
        switch (markId) {
            case 1:
                picUrlStr_1 = "/sdcard/" + imgUrl + ".png";
                editPictureInfoHttp("id", picId, picUrlStr_1);
                break;
            case 2:
                picUrlStr_2 = "/sdcard/" + imgUrl + ".png";
                editPictureInfoHttp("id", picId, picUrlStr_2);
                break;
            case 3:
                picUrlStr_3 = "/sdcard/" + imgUrl + ".png";
                editPictureInfoHttp("id", picId, picUrlStr_3);
                break;
        }


    }


    /**
     * 选择要在表格中显示的图片之后  家长需进入到图片剪切的状态
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri, int tag) {
        // Asks the system crop screen for a square 340 by 340 crop. Setting return-data makes the
        // cropped bitmap come back in the result extras under "data", which the ZOOM cases read.
        // The tag is the ZOOM code for the target slot.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 340);//340
        intent.putExtra("outputY", 340);//340
        intent.putExtra("return-data", true);
        startActivityForResult(intent, tag);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is handled, so a cancelled pick, photo or crop
        // does nothing.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case FROM_DICM: // 从相册选择图片 头像1
                    // A gallery result carries the picked image's URI as its data, so data is
                    // expected to be non-null here.
                    startPhotoZoom(data.getData(), ZOOM_1);
                    break;
                case FROM_CAMERA: // 头像1 拍照
                    // The camera wrote to picFileFullName, so the crop reads that file and ignores
                    // the result intent.
                    startPhotoZoom(Uri.fromFile(new File(picFileFullName)), ZOOM_1);
                    break;
                case FROM_DICM_2: // 从相册选择图片 头像2
                    startPhotoZoom(data.getData(), ZOOM_2);
                    break;
                case FROM_CAMERA_2: // 头像2 拍照
                    startPhotoZoom(Uri.fromFile(new File(picFileFullName)), ZOOM_2);
                    break;
                case FROM_DICM_3: // 从相册选择图片 头像3
                    startPhotoZoom(data.getData(), ZOOM_3);
                    break;
                case FROM_CAMERA_3: // 头像3 拍照
                    startPhotoZoom(Uri.fromFile(new File(picFileFullName)), ZOOM_3);
                    break;
                // The cropped bitmap is shown right away, then saved and uploaded with picId_1. An
                // empty picId_1 makes the upload add a new picture.
                case ZOOM_1: // 剪切后的数据
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            photo = extras.getParcelable("data");
                            Drawable drawable = new BitmapDrawable(getResources(), photo);
                            face_img_1.setImageDrawable(drawable);
                            saveMyBitmap(cut_imgStr, photo, imgUrlStr, picId_1, 1);
                        }
                    }
                    break;
                case ZOOM_2: // 剪切后的数据
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            photo = extras.getParcelable("data");
                            Drawable drawable = new BitmapDrawable(getResources(), photo);
                            face_img_2.setImageDrawable(drawable);
                            saveMyBitmap(cut_imgStr, photo, imgUrlStr_2, picId_2, 2);
                        }
                    }
                    break;
                case ZOOM_3: // 剪切后的数据
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            photo = extras.getParcelable("data");
                            Drawable drawable = new BitmapDrawable(getResources(), photo);
                            face_img_3.setImageDrawable(drawable);
                            saveMyBitmap(cut_imgStr, photo, imgUrlStr_3, picId_3, 3);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Callers always pass "id" as type and the slot's picture id as value. The image file is read
     * and sent Base64-encoded as originPath.
     */
    private void editPictureInfoHttp(String type, String value, String imgUrle) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put(type, value);
        params.put("originPath", Base64Utils.GetImageStr(imgUrle));
        // An empty picture id means the slot has no stored picture, so a new one is added with the
        // user id, type 3 and this page's token. Otherwise the existing picture is replaced by id.
        // Both use UPDATE_PICTURE, so the response cannot tell which path was taken.
        if (TextUtils.isEmpty(value)) {
            params.put("user.id", userInfo.getId());
            params.put("type", Integer.valueOf(3));
            params.put("token", random);
            AFinalHttpUtil.getHttp().post(TaskType.UPDATE_PICTURE, UrlConst.ADD_PICTURE, params, this);
        } else {
            AFinalHttpUtil.getHttp().post(TaskType.UPDATE_PICTURE, UrlConst.UPDATE_PICTURE, params, this);
        }
    }

    /**
     * The three delete requests share one URL and parameter. They differ only in task type, which
     * tells onResponseSuccess which slot to reset.
     */
    private void delPictureInfoHttp(String value) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", value);
        AFinalHttpUtil.getHttp().post(TaskType.DEL_PICTURE, UrlConst.DEL_PICTURE, params, this);
    }

    private void delPictureInfoHttp2(String value) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", value);
        AFinalHttpUtil.getHttp().post(TaskType.DEL_PICTURE_2, UrlConst.DEL_PICTURE, params, this);
    }

    private void delPictureInfoHttp3(String value) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", value);
        AFinalHttpUtil.getHttp().post(TaskType.DEL_PICTURE_3, UrlConst.DEL_PICTURE, params, this);
    }
}
