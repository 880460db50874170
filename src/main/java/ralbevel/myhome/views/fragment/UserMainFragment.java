/*
 * Shows the signed-in user's profile header and handles changes to the avatar photo. The header
 * holds the name, the role, the certification status, the avatar and a blurred copy of the avatar
 * as background, and it sits in a pull-to-refresh list that has no rows of its own. The cached
 * user data and the "change_role" value are read from the application on creation and on resume,
 * and initDataByType fills the header. When the role-specific part of the data is missing,
 * initDataByType posts a request instead; onResponseSuccess stores the parsed reply back in the
 * application and calls initDataByType again. An avatar change runs from the dialog built by
 * initChoImg, through the gallery or camera, the crop screen, saveMyBitmap and the ADD_USER
 * upload, and ends with a fresh profile request.
 */
package ralbevel.myhome.views.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseFragment;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.Artist;
import ralbevel.myhome.bean.user.Teacher;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.Base64Utils;
import ralbevel.myhome.utils.DUtils;
import ralbevel.myhome.utils.GaussianUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.RandomDataUtil;
import ralbevel.myhome.views.activity.user.ApplyCertificationActivity;
import ralbevel.myhome.views.activity.user.MyProductListActivty;
import ralbevel.myhome.views.activity.user.SettingActivity;
import ralbevel.myhome.views.activity.user.usercenter.UpdateArtistInfoActivity;
import ralbevel.myhome.views.activity.user.usercenter.UpdateGeneralUserInfoActivity;
import ralbevel.myhome.views.activity.user.usercenter.UpdateTeacherInfoActivity;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.http.AjaxParams;

public class UserMainFragment extends BaseFragment implements ResponseListenerXutils, View.OnClickListener {

    private XRecyclerView mXRecyclerView;
    private ImageView iv_head_bg;
    private RelativeLayout rl_setting_certify;
    private RelativeLayout rl_setting_production;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_certify_info;
    private SimpleDraweeView sdv_head;
    private TextView tv_name;
    private TextView tv_certify_status;
    private TextView tv_certify;
    private TextView tv_normal;
    /**
     * Local copy of the user data cached in the application; it is replaced in onResume and after
     * every successful profile reply, and userInfo is always taken from it.
     */
    private UserData userData;
    private UserInfo userInfo;
    private String headPhoto_url;
    /**
     * Token sent with the avatar upload; saveMyBitmap sets a new one just before each upload.
     */
    private String random;
    private File imageFile;
    private Bitmap photo;
    /**
     * Holds the application's "change_role" value, read on creation, on resume and after an artist
     * reply.
     */
    private String role;
    private BottomChooseDialog imgDialog;

    /**
     * Absolute path of the file the camera is told to write to; it must stay set until
     * onActivityResult receives FROM_CAMERA, because that branch reads the photo from this path
     * rather than from the returned Intent.
     */
    private String picFileFullName;
    /**
     * FROM_DICM, FROM_CAMERA and ZOOM (1, 2 and 3) are request codes and must stay distinct so
     * onActivityResult can tell which screen answered.
     */
    private int FROM_DICM = 1;
    private int FROM_CAMERA = 2;

    /**
     * Base name of the saved crop, so every crop is written to and overwrites
     * "/sdcard/myhome.png".
     */
    private String cut_imgStr = "myhome";
    private static final int ZOOM = 3;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated on its own without a parent so it can be handed to the list as a
        // header view in initRecycleView.
        View containerView = setContentView(inflater, R.layout.fragment_3, container, false);
        View header = inflater.inflate(R.layout.layout_me, null);
        userData = LApplication.getUserData();
        role = LApplication.get("change_role");
        // initView must run before initRecycleView and initDataByType, since both use the views it
        // looks up.
        initView(containerView, header);
        initRecycleView(header);
        // With no cached user data the header keeps its layout defaults and no request is sent.
        if (userData != null) {
            userInfo = userData.getUserInfo();
            initDataByType(userData.getType());
        }
        return containerView;
    }

    @Override
    public void onResume() {
        // Re-reads the cached data each time the screen returns, because the edit screens opened
        // from onClick can change it. On first display this runs right after onCreateView, so the
        // header is filled twice, or two requests are posted when role data is missing.
        super.onResume();
        userData = LApplication.getUserData();
        role = LApplication.get("change_role");
        if (userData != null) {
            userInfo = userData.getUserInfo();
            initDataByType(userData.getType());
        }
    }

    /**
     * Only the list and the background image live in the fragment layout; the remaining views are
     * found in the separately inflated header.
     */
    private void initView(View containerView, View header) {
        mXRecyclerView = (XRecyclerView) containerView.findViewById(R.id.recyclerView_me);
        iv_head_bg = (ImageView) containerView.findViewById(R.id.iv_head_bg);
        sdv_head = (SimpleDraweeView) header.findViewById(R.id.sdv_head);
        tv_name = (TextView) header.findViewById(R.id.tv_name);
        tv_certify_status = (TextView) header.findViewById(R.id.tv_certify_status);
        tv_certify = (TextView) header.findViewById(R.id.tv_certify);
        tv_normal = (TextView) header.findViewById(R.id.tv_normal);
        rl_certify_info = (RelativeLayout) header.findViewById(R.id.rl_certify_info);
        rl_setting_certify = (RelativeLayout) header.findViewById(R.id.rl_setting_certify);
        rl_setting_production = (RelativeLayout) header.findViewById(R.id.rl_setting_production);
        rl_setting = (RelativeLayout) header.findViewById(R.id.rl_setting);
    }

    /**
     * Type "2" is an artist, "4" is a teacher and every other value falls to the general-user
     * branch. The type must not be null, since a switch on a null String throws
     * NullPointerException. Each branch either shows its data or posts the matching request, whose
     * reply comes back through onResponseSuccess and calls this method again. Click listeners are
     * only attached once data is present.
     */
    private void initDataByType(String type) {
        switch (type) {
            default:
                // any type other than artist or teacher is shown as a general user
                if (userInfo == null) {
                    getUserInfoHttp();
                } else {
                    // A general user sees the certification-application entry and the plain-user
                    // label, while the works entry and certification info stay hidden.
                    rl_setting_certify.setVisibility(View.VISIBLE);
                    rl_setting_production.setVisibility(View.GONE);
                    rl_certify_info.setVisibility(View.GONE);
                    tv_normal.setVisibility(View.VISIBLE);
                    sdv_head.setOnClickListener(this);
                    rl_setting.setOnClickListener(this);
                    rl_setting_certify.setOnClickListener(this);
                    // The nickname is preferred and the real name is used only when the nickname
                    // is null or empty; for example, nickname "" and name "abc" shows "abc".
                    tv_name.setText(TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getName() : userInfo.getNickName());
                    if (!TextUtils.isEmpty(userInfo.getImg())) {
                        loadHeadImage(userInfo.getImg());
                    } else {
                        loadHeadImage("res:///" + R.drawable.ic_head_default);
                    }
                }

                break;
            case "2":
                Artist artist = userData.getArtist();
                if (artist == null) {
                    getArtistInfo();
                } else {
                    // An artist sees the works list entry and certification info, but not the
                    // certification-application entry.
                    rl_setting_certify.setVisibility(View.GONE);
                    rl_setting_production.setVisibility(View.VISIBLE);
                    rl_certify_info.setVisibility(View.VISIBLE);
                    tv_normal.setVisibility(View.GONE);
                    rl_setting_production.setOnClickListener(this);
                    rl_setting.setOnClickListener(this);
                    sdv_head.setOnClickListener(this);
                    // The role label reads "little painter"; the status line comes from
                    // getStatusStr.
                    tv_certify.setText("小画家");
                    tv_name.setText(artist.getName());
                    tv_certify_status.setText(getStatusStr(artist.getStatus()));
                    if (!TextUtils.isEmpty(artist.getImg())) {
                        loadHeadImage(artist.getImg());
                    } else {
                        loadHeadImage("res:///" + R.drawable.ic_head_default);
                    }
                }
                break;
            case "4":
                Teacher teacher = userData.getTeacher();
                if (teacher == null) {
                    getTeacherInfo();
                } else {
                    // A teacher sees certification info but neither the works entry nor the
                    // certification-application entry.
                    rl_setting_certify.setVisibility(View.GONE);
                    rl_setting_production.setVisibility(View.GONE);
                    rl_certify_info.setVisibility(View.VISIBLE);
                    tv_normal.setVisibility(View.GONE);
                    sdv_head.setOnClickListener(this);
                    rl_setting.setOnClickListener(this);
                    tv_certify.setText("老师");
                    // The name and status are written only when non-empty, so otherwise the text
                    // set by an earlier call or the layout stays.
                    if (!TextUtils.isEmpty(teacher.getName())) {
                        tv_name.setText(teacher.getName());
                    }
                    if (!TextUtils.isEmpty(teacher.getStatus())) {
                        tv_certify_status.setText(getStatusStr(teacher.getStatus()));
                    }
                    // Unlike the other branches, only null falls back to the default avatar here;
                    // an empty string is passed on to loadHeadImage.
                    if (teacher.getImg() != null) {
                        loadHeadImage(teacher.getImg());
                    } else {
                        loadHeadImage("res:///" + R.drawable.ic_head_default);
                    }
                }

                break;
        }

    }

    private void initRecycleView(View header) {
        // The list exists to host the header and pull-to-refresh; loading more is switched off
        // below.
        mXRecyclerView.addHeaderView(header);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setLaodingMoreProgressStyle(7);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(false);
        // The header background image and a pixel height from DUtils.toPx are handed to the list's
        // setScaleView.
        mXRecyclerView.setScaleView(iv_head_bg, DUtils.toPx(187.98f));

        // An item count of zero means the list holds no rows of its own, so only the header added
        // above is displayed.
        mXRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pulling down re-requests the profile for types "1", "2" and "4"; the spinner
                // stops when onResponseSuccess calls refreshComplete.
                switch (userData.getType()) {

                    case "1":
                        getUserInfoHttp();
                        break;
                    case "2":
                        getArtistInfo();
                        break;
                    case "4":
                        getTeacherInfo();
                        break;
                }

            }

            @Override
            public void onLoadMore() {

            }

        });
    }


    @Override
    public void onResponseSuccess(Result result) {
        // The refresh is ended for every reply, including replies to requests that were not
        // started by a pull.
        mXRecyclerView.refreshComplete();
        if (result != null) {

            switch (result.getTaskType()) {
                // ADD_USER is the photo upload sent by editUserPhotoInfoHttp; on success the
                // profile for the current type is fetched again so the header shows the new image.
                case TaskType.ADD_USER:
                    // Each case hides the loading indicator that the matching request method
                    // showed.
                    dismissLoading();
                    if (result.isSuccess()) {
                        switch (userData.getType()) {
                            case "1":
                                getUserInfoHttp();
                                break;
                            case "2":
                                getArtistInfo();
                                break;
                            case "4":
                                getTeacherInfo();
                                break;
                        }
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;

                // The three cases below answer getUserInfoHttp, getArtistInfo and getTeacherInfo;
                // each replaces the stored user data so onResume and other screens read the fresh
                // copy, then redraws.
                case TaskType.GET_USER:
                    dismissLoading();
                    if (result.isSuccess()) {
                        // The reply is parsed into UserData and stored in the application before
                        // the fields are set, so onResume and other screens read the new copy.
                        UserData usersData = JsonUtil.getObj(result.getData(), UserData.class);
                        LApplication.setUserData(usersData);
                        userData = usersData;
                        userInfo = userData.getUserInfo();
                        initDataByType(userData.getType());
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }

                    break;
                case TaskType.GET_ARTISTINFO:
                    dismissLoading();
                    if (result.isSuccess()) {
                        UserData userArtist = JsonUtil.getObj(result.getData(), UserData.class);
                        LApplication.setUserData(userArtist);
                        userData = userArtist;
                        userInfo = userData.getUserInfo();
                        // Only the artist reply re-reads the "change_role" value.
                        role = LApplication.get("change_role");

                        initDataByType(userData.getType());
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                case TaskType.GET_TEACHERINFO:
                    dismissLoading();
                    if (result.isSuccess()) {
                        UserData usersData = JsonUtil.getObj(result.getData(), UserData.class);
                        LApplication.setUserData(usersData);
                        userData = usersData;
                        userInfo = userData.getUserInfo();
                        initDataByType(userData.getType());
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
            }
        }

    }

    /***
     * 加载艺术家信息
     */
    private void getArtistInfo() {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        // The artist and teacher requests send the id as "user.id", while the general profile
        // request sends it as "id".
        params.put("user.id", userData.getUserInfo().getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_ARTISTINFO, UrlConst.GET_ARTISTINFO, params, this);

    }

    /***
     * 加载老师信息
     */
    private void getTeacherInfo() {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id", userInfo.getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_TEACHERINFO, UrlConst.GET_TEACHERINFO, params, this);
    }

    /***
     * 加载用户信息
     */
    private void getUserInfoHttp() {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", userInfo.getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_USER, UrlConst.GET_USER, params, this);
    }

    /**
     * Sends the user id, the current token and one named field; saveMyBitmap uses it with
     * "originImg" and the Base64 image. The reply arrives as ADD_USER.
     */
    private void editUserPhotoInfoHttp(String paramName, String param) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", userInfo.getId());
        params.put("token", random);
        params.put(paramName, param);
        AFinalHttpUtil.getHttp().post(TaskType.ADD_USER, UrlConst.ADD_USER, params, this);
    }

    /**
     * Maps a status code to display text: null or empty gives "not certified", "1" pending review,
     * "2" under review, "3" certified and "4" review rejected. Any other value, such as "5", gives
     * an empty string.
     */
    private String getStatusStr(String status) {
        String statusStr;
        if (TextUtils.isEmpty(status)) {
            statusStr = "未认证";
        } else {
            statusStr = "";
            switch (status) {
                case "1":
                    statusStr = "待审核";
                    break;
                case "2":
                    statusStr = "审核中";
                    break;
                case "3":
                    statusStr = "已认证";
                    break;
                case "4":
                    statusStr = "审核不通过";
                    break;
            }
        }
        return statusStr;
    }

    /**
     * 初始化dialog
     */
    private void initChoImg() {
        // Button one opens the gallery and button two the camera; every button dismisses the
        // dialog after acting.
        imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照", true);
        // 初始化控件
        imgDialog.initView();
        imgDialog.onClickBtn1(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 从相册获取
                openDcim();
                imgDialog.dismiss();
            }
        });

        imgDialog.onClickBtn2(new View.OnClickListener() {// 拍照

            @Override
            public void onClick(View v) {
                takePicture();
                imgDialog.dismiss();
            }
        });

        imgDialog.onClickBtnCancel(new View.OnClickListener() {// 取消

            @Override
            public void onClick(View v) {
                imgDialog.dismiss();
            }
        });
    }

    private void openDcim() {
        try {
            // Picks one image from external media; the chosen image's URI comes back in the result
            // Intent under FROM_DICM.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, FROM_DICM);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app can handle the pick action; a toast says the system
            // album was not found.
            PrintUtils.ToastMakeText("系统相册未找到");
        }
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // Runs only when external storage is mounted, since the photo is written to the public
        // Pictures directory; otherwise a toast asks for an SD card.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            // The current time in milliseconds gives each photo its own file name, e.g.
            // 1500000000000.jpg.
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            picFileFullName = outFile.getAbsolutePath();
            // With EXTRA_OUTPUT set, the camera writes the full image to this file, which is why
            // picFileFullName is kept.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, FROM_CAMERA);
        } else {
            PrintUtils.ToastMakeText("请确认已经插入SD卡");
        }
    }

    /**
     * 保存裁剪之后的图片数据
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        // The crop is written to a fixed path built from bitName; with cut_imgStr this is
        // "/sdcard/myhome.png".
        imageFile = new File("/sdcard/" + bitName + ".png");

        PrintUtils.ToastMakeText("保存剪裁图片到" + imageFile.getAbsolutePath());
        try {
            // A failure to pre-create the file is ignored here; the stream opened next will still
            // fail if the path cannot be written.
            imageFile.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, the method returns before any upload.
            return;
        }
        // PNG is lossless, so the quality value of 100 is ignored by the compressor.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        try {
            // Flush and close errors are only logged, and the upload below still runs.
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The saved file is Base64-encoded and sent as "originImg" under a fresh token; the reply
        // arrives as ADD_USER.
        headPhoto_url = "/sdcard/" + bitName + ".png";
        random = RandomDataUtil.getRandomTagStr();
        editUserPhotoInfoHttp("originImg", Base64Utils.GetImageStr(headPhoto_url));

    }

    public void startPhotoZoom(Uri uri) {
        // Asks a crop app for a square 340 by 340 crop of the given image. With "return-data" set
        // to true, the cropped bitmap comes back in the result extras under "data", which the ZOOM
        // branch of onActivityResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, ZOOM);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result code except cancel is processed. Camera and gallery results both lead to
        // the crop screen, and the crop result leads to saving and upload.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == FROM_CAMERA) {
                // The camera branch reads the photo from the saved path, not from data, because
                // the camera wrote to the EXTRA_OUTPUT file.
                startPhotoZoom(Uri.fromFile(new File(picFileFullName)));
            } else if (requestCode == FROM_DICM) {
                // For a gallery pick, the selected image's URI is carried in data.
                startPhotoZoom(data.getData());
            } else if (requestCode == ZOOM) {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The cropped bitmap comes back inline because startPhotoZoom set
                        // "return-data".
                        photo = (Bitmap) extras.getParcelable("data");

                        saveMyBitmap(cut_imgStr, photo);
                    }


                }


            }

        }
        // The superclass receives every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void loadHeadImage(String url) {
        // The same request, resized to 200 by 200, drives both the avatar view and a separate
        // decoded fetch whose bitmap is blurred into the header background.
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(200, 200)).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The second fetch gives direct access to the decoded bitmap, which the drawee view itself
        // does not expose.
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(sdv_head.getController())
                .setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id,
                                                @Nullable ImageInfo imageInfo,
                                                @Nullable Animatable animatable) {
                        // If the separate fetch has not produced a result yet, getResult returns
                        // null and the background keeps its previous image.
                        CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                        if (imageReference != null) {
                            try {
                                CloseableImage image = imageReference.get();
                                // Only static bitmaps are blurred; animated or other image types
                                // leave the background unchanged.
                                if (image != null && image instanceof CloseableStaticBitmap) {
                                    CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                                    Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                                    if (bitmap != null) {
                                        bitmap = GaussianUtils.blurBitmap(bitmap, getActivity());
                                        iv_head_bg.setImageBitmap(bitmap);
                                    }
                                }
                            } catch (Throwable e) {
                                // On an exception, the data source and image reference are closed
                                // before rethrowing, so neither is left open.
                                dataSource.close();
                                CloseableReference.closeSafely(imageReference);
                                throw e;
                            }
                        }
                        // On the normal path, the image reference and data source are closed once
                        // the blurred copy has been made.
                        dataSource.close();
                        CloseableReference.closeSafely(imageReference);
                    }
                })
                .build();
        sdv_head.setController(controller);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.sdv_head:
                switch (userData.getType()) {
                    case "1":
                        intent.setClass(mActivity, UpdateGeneralUserInfoActivity.class);
                        startActivity(intent);
                        break;
                    case "2":
                        intent.setClass(mActivity, UpdateArtistInfoActivity.class);
                        startActivity(intent);
                        break;
                    case "4":
                        intent.setClass(mActivity, UpdateTeacherInfoActivity.class);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.rl_setting_certify:
                intent.setClass(mActivity, ApplyCertificationActivity.class);
                startActivity(intent);

                break;
            case R.id.rl_setting_production:
                intent.setClass(mActivity, MyProductListActivty.class);
                startActivity(intent);
                break;
            case R.id.rl_setting:
                intent.setClass(mActivity, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }
}
