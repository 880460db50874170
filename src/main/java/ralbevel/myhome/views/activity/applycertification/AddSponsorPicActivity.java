/*
 * Collects the remaining sponsor certification details (contact, mobile, email, fax, website,
 * profile, enterprise property and scale, certificate type and one certificate image) on top of a
 * Sponsors object passed in as JSON, then submits them in stages. onCreate builds three selection
 * popups and requests the property and scale lists. Submit validates the form, fills the
 * five-entry image path list and posts the sponsor record. The ADD_SPONSORS reply stores the new
 * id and binds a service, and once connected each non-empty path is uploaded. Every reply arrives
 * in onResponseSuccess keyed by task type, where pic_tag counts upload successes; the fifth
 * success leads to the optional status update, the user-data refresh and the return to
 * MainActivity.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import ralbevel.myhome.bean.data.EnterprisePropertyData;
import ralbevel.myhome.bean.data.EnterprisePropertyList;
import ralbevel.myhome.bean.user.Sponsors;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.Base64Utils;
import ralbevel.myhome.utils.ChooesImageUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.RandomDataUtil;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.adapter.EnterprisePropertyAdapter;
import ralbevel.myhome.views.adapter.SelectLabelAdapter;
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
 * 认证赞助商（图片）
 */
public class AddSponsorPicActivity extends BaseActivity implements ResponseListenerXutils {

    /**
     * Starts checked (see initView); when the fifth upload succeeds it decides whether the status
     * update is sent before the sponsor refresh.
     */
    @ViewInject(R.id.cb_check)
    private CheckBox cb_check;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.pic_other_certificate)
    private SimpleDraweeView pic_other_certificate;
    @ViewInject(R.id.tv_certificateType)
    private TextView tv_certificateType;
    @ViewInject(R.id.edit_contact)
    private EditText edit_contact;
    @ViewInject(R.id.edit_mobile)
    private EditText edit_mobile;
    @ViewInject(R.id.edit_email)
    private EditText edit_email;
    /**
     * Shows the enterprise property picked in popup2; its text is posted as enterpriseProperty.
     */
    @ViewInject(R.id.tv_company_quality)
    private TextView tv_company_quality;
    @ViewInject(R.id.edit_fax)
    private EditText edit_fax;
    /**
     * Shows the enterprise scale picked in popup3; its text is posted as scale.
     */
    @ViewInject(R.id.tv_company_size)
    private TextView tv_company_size;
    /**
     * Mirrors the certificate type name shown in tv_certificateType whenever a type is picked.
     */
    @ViewInject(R.id.tv_zhengjian_name)
    private TextView tv_zhengjian_name;
    @ViewInject(R.id.edit_company_web)
    private EditText edit_company_web;
    @ViewInject(R.id.edit_company_profile)
    private EditText edit_company_profile;

    /**
     * Read from LApplication in initView; its id is sent as user.id in the record, status and
     * refresh requests.
     */
    private UserInfo userInfo;
    /**
     * Parsed from the "author_sponsor_data" extra; supplies the company fields of the record and
     * the first four image paths.
     */
    private Sponsors sponsors;
    /**
     * Reassigned by each popup builder, so after initView it refers to the scale popup's list;
     * each click listener was attached to its own list when built.
     */
    private ListView listView;
    /**
     * popup picks the certificate type, popup2 the enterprise property, popup3 the enterprise
     * scale.
     */
    private PopupWindow popup, popup2, popup3;
    /**
     * Array order fixes typeId: position 0 gives 1, position 2 (组织机构代码证) gives 3.
     */
    private String[] arr_type = {"开户许可证", "税务登记证", "组织机构代码证"};
    private SelectLabelAdapter popListAdapter;
    private EnterprisePropertyAdapter enterprisePropertyAdapter;
    private EnterprisePropertyAdapter enterpriseScaleAdapter;
    private List<String> certificateTypeList = new ArrayList<String>();
    private List<EnterprisePropertyList> enterprisePropertyList = new ArrayList<EnterprisePropertyList>(); // 企业性质集合
    private List<EnterprisePropertyList> enterpriseScaleList = new ArrayList<EnterprisePropertyList>(); // 企业规模集合
    /**
     * Five image paths whose index is the upload flag passed to setHttpPic.
     */
    private List<String> list = new ArrayList<String>();

    /**
     * Stays 0 until a certificate type is chosen, then 1 to 3; posted as certificateType.
     */
    private int typeId;
    /**
     * Name of the picked certificate type; chiledName2 and chiledName3 hold the picked property
     * and scale names.
     */
    private String chiledName;
    private String chiledName2;
    private String chiledName3;
    /**
     * Taken from the ADD_SPONSORS reply data and sent as id with every image upload.
     */
    private String sponsorsId;
    /**
     * Cleared when the service disconnects so setHttpPic sends nothing more; set back to true
     * before each upload started in onServiceConnected.
     */
    private boolean isSuccess = true;
    /**
     * Local file path of the extra certificate image from gallery, camera or document picker;
     * submit refuses to proceed while it is empty.
     */
    private String otherCertificateUrl;

    /**
     * Generated once per screen instance and sent as token only with the logo upload (flag 0).
     */
    private String random = RandomDataUtil.getRandomTagStr();
    /**
     * Count of successful image uploads of the current submit; the fifth triggers the status
     * update or the sponsor refresh.
     */
    private int pic_tag = 0;
    /**
     * 1 once the add-sponsor response has bound the service; onDestroy unbinds only in that case.
     */
    private int service_tag = 0;

    /**
     * Ties the image uploads to the service lifecycle: connection starts them, disconnection
     * aborts the screen.
     */
    public ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Stops further uploads, hides the loading indicator, closes the screen and tells the
            // user some images failed.
            isSuccess = false;
            dismissLoading();
            finish();
            Toast.makeText(AddSponsorPicActivity.this, "部分图片上传失败，请重试", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //  上传认证图片
            for (int i = 0; i < list.size(); i++) {
                String url = list.get(i);
                // Empty paths are skipped; since the follow-up needs pic_tag to reach 5, it is
                // reached only when all five entries are non-empty and every upload succeeds.
                if (!TextUtils.isEmpty(url)) {
                    isSuccess = true;
                    // The index i becomes the flag, so it picks the form field for the image.
                    setHttpPic(sponsorsId, url, i);
                }
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, whose injected views come from this layout.
        setContentView(R.layout.activity_add_sponsor_pic);
        // The popups must exist before the two lookups below, because their responses
        // (GET_COMPANYTYPE_2 and GET_COMPANYTYPE_3) fill the lists those popups' adapters were
        // built with.
        initView();
        //  获取企业性质
        getCompanyType("30");
        //  获取企业规模
        getCompanyType("40");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unbinds if the add-sponsor response bound the service.
        if (service_tag == 1) {
            unbindService(conn);
        }
    }

    private void initView() {
        // Default checked means the status update runs after the uploads unless the user unticks
        // it.
        cb_check.setChecked(true);
        textView_title.setText("认证赞助商");
        userInfo = LApplication.getUserData().getUserInfo();
        sponsors = JsonUtil.getObj(getIntent().getStringExtra("author_sponsor_data"), Sponsors.class);
        // Filled before getPopupWindow so the certificate adapter is built over three entries.
        certificateTypeList.add(arr_type[0]);
        certificateTypeList.add(arr_type[1]);
        certificateTypeList.add(arr_type[2]);
        getPopupWindow();
        getPopupWindowEnterpriseProperty();
        getPopupWindowEnterpriseScale();
        pic_other_certificate.setImageURI(Uri.parse("res:///" + R.drawable.ic_sponsor_pic_default));
    }

    /**
     * Rebuilt on every tap of the picture, so each tap gets a fresh dialog with fresh listeners.
     */
    private BottomChooseDialog imgDialog;

    /**
     * 选择图片来源（相册或拍照）
     */
    private void initChoImg(final int pickTag, final int cameraTag, final int documentTag) {
        // Builds the image-source dialog. pickTag and documentTag are the gallery request codes
        // (picked by OS level in openDcim), cameraTag the camera code; they must match the cases
        // in onActivityResult.
        imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照", true);
        // Must run before the button handlers below are attached.
        imgDialog.initView();

        imgDialog.onClickBtn1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDcim(pickTag, documentTag);
                imgDialog.dismiss();
            }
        });

        imgDialog.onClickBtn2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture(cameraTag);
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
     * Request codes: FROM_DICM for ACTION_PICK below KitKat, FROM_CAMERA for the camera,
     * FROM_DICM2 for ACTION_OPEN_DOCUMENT on KitKat and later; onActivityResult resolves each
     * differently.
     */
    private static final int FROM_DICM = 1;
    private static final int FROM_CAMERA = 2;
    private static final int FROM_DICM2 = 3;

    private void openDcim(int tag, int documentTag) {
        // Below KitKat the MediaStore picker returns a content URI whose DATA column holds the
        // path; later versions use the document picker, whose URI needs ChooesImageUtils.getPath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, tag);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Restricts the document picker to image types.
            intent.setType("image/*");
            startActivityForResult(intent, documentTag);
        }
    }

    public void takePicture(int tag) {
        // No output URI is supplied, so the camera returns only a small bitmap under the "data"
        // extra, which FROM_CAMERA saves itself.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, tag);
    }

    private void getPopupWindow() {
        popListAdapter = new SelectLabelAdapter(mActivity, certificateTypeList);
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.view_pop_select_painter_pro, null);
        listView = (ListView) layout.findViewById(R.id.list_View);
        listView.setAdapter(popListAdapter);
        // Focusable popup sized to full width; with the non-null background below, touches outside
        // dismiss it.
        popup = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Converts the zero-based row into the 1-based type id, e.g. row 1 (税务登记证) gives
                // typeId 2.
                typeId = position + 1;
                chiledName = certificateTypeList.get(position);
                tv_certificateType.setText(chiledName);
                tv_zhengjian_name.setText(chiledName);
                popup.dismiss();
            }
        });
    }

    private void getPopupWindowEnterpriseProperty() {
        enterprisePropertyAdapter = new EnterprisePropertyAdapter(mActivity, enterprisePropertyList);
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.view_pop_select_painter_pro, null);
        listView = (ListView) layout.findViewById(R.id.list_View);
        listView.setAdapter(enterprisePropertyAdapter);
        popup2 = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popup2.setTouchable(true);
        popup2.setOutsideTouchable(true);
        popup2.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads from the list GET_COMPANYTYPE_2 filled, the same list the adapter was
                // built on.
                chiledName2 = enterprisePropertyList.get(position).getName();
                tv_company_quality.setText(chiledName2);
                popup2.dismiss();
            }
        });
    }

    private void getPopupWindowEnterpriseScale() {
        enterpriseScaleAdapter = new EnterprisePropertyAdapter(mActivity, enterpriseScaleList);
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.view_pop_select_painter_pro, null);
        listView = (ListView) layout.findViewById(R.id.list_View);
        listView.setAdapter(enterpriseScaleAdapter);
        popup3 = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popup3.setTouchable(true);
        popup3.setOutsideTouchable(true);
        popup3.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads from the list GET_COMPANYTYPE_3 filled.
                chiledName3 = enterpriseScaleList.get(position).getName();
                tv_company_size.setText(chiledName3);
                popup3.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED means the user backed out, so the current picture is kept.
        if (resultCode != RESULT_CANCELED) {
            Uri selectedImg;
            switch (requestCode) {
                case FROM_DICM:
                    // The gallery URI is queried for its DATA column to get a file path the upload
                    // can read.
                    selectedImg = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImg, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    // Previewed from the file path, which is also stored for upload.
                    pic_other_certificate.setImageURI(Uri.parse("file://" + picturePath));
                    otherCertificateUrl = picturePath;
                    break;
                case FROM_CAMERA:
                    // 指定存储路径，这里指定的是SD卡根目录下myImage文件夹
                    //检验sd卡是否可使用
                    String sdStatus = Environment.getExternalStorageState();
                    // Without mounted storage it returns at once, so the preview and
                    // otherCertificateUrl stay as they were and super.onActivityResult is not
                    // reached.
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {  // 检测sd是否可用
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }
                    // File name from the current time as yyyyMMdd_hhmmss plus .jpg; hh is the
                    // 12-hour hour, so morning and evening shots at the same clock time share a
                    // name.
                    String name = new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    Toast.makeText(this, name, Toast.LENGTH_LONG).show();
                    // The thumbnail bitmap returned because no output file was requested.
                    Bitmap btMap = (Bitmap) data.getExtras().get("data");
                    FileOutputStream outStream = null;
                    File file = new File("/sdcard/myImage/");
                    // Creates the folder so the FileOutputStream below can open a file in it.
                    file.mkdirs();// 创建文件夹
                    String fileName = "/sdcard/myImage/" + name;
                    try {
                        outStream = new FileOutputStream(fileName);
                        // Saves the thumbnail as JPEG at quality 100 so the later upload reads it
                        // from disk.
                        btMap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // If the file cannot be opened, the finally block still runs and the break
                        // leaves otherCertificateUrl and the preview unchanged.
                        break;
                    } finally {
                        try {
                            if (outStream != null) {
                                outStream.flush();
                                outStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only reached after the write, so the path points at the saved file.
                    otherCertificateUrl = fileName;
                    pic_other_certificate.setImageBitmap(btMap);
                    break;
                case FROM_DICM2:
                    // The document URI is converted to a path because the upload step works on
                    // file paths.
                    otherCertificateUrl = ChooesImageUtils.getPath(getApplicationContext(), data.getData());
                    pic_other_certificate.setImageURI(Uri.parse("file://" + otherCertificateUrl));
                    break;
            }
        }
        // Runs after the cases handle the result so BaseActivity also sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.imageView_back,
            R.id.textView_more,
            R.id.tv_company_quality,
            R.id.tv_company_size,
            R.id.tv_certificateType,
            R.id.pic_other_certificate})
    public void mainClick(View v) {
        // Back closes the screen; the three labels open their popup under the tapped view; the
        // picture opens the source dialog; textView_more submits.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.tv_certificateType:
                popup.showAsDropDown(v);
                break;
            case R.id.tv_company_quality:
                popup2.showAsDropDown(v);
                break;
            case R.id.tv_company_size:
                popup3.showAsDropDown(v);
                break;
            case R.id.pic_other_certificate:
                // Passes the three request codes that onActivityResult switches on.
                initChoImg(FROM_DICM, FROM_CAMERA, FROM_DICM2);
                imgDialog.show();
                break;
            case R.id.textView_more:
                // Checks in order image, certificate type, contact, mobile, email; the first empty
                // one shows a toast and stops. Fax, website, profile, property and scale may be
                // left empty.
                if (TextUtils.isEmpty(otherCertificateUrl)) {
                    PrintUtils.ToastMakeText("其他证件不能为空");
                } else {
                    if (TextUtils.isEmpty(tv_certificateType.getText().toString())) {
                        PrintUtils.ToastMakeText("证件类型不能为空");
                    } else {
                        if (TextUtils.isEmpty(edit_contact.getText().toString())) {
                            PrintUtils.ToastMakeText("联系人不能为空");
                        } else {
                            if (TextUtils.isEmpty(edit_mobile.getText().toString())) {
                                PrintUtils.ToastMakeText("联系电话不能为空");
                            } else {
                                if (TextUtils.isEmpty(edit_email.getText().toString())) {
                                    PrintUtils.ToastMakeText("邮箱不能为空");
                                } else {
                                    // Nothing is uploaded yet: addSponsorInfo creates the record,
                                    // its response (ADD_SPONSORS) binds LocalService, and only
                                    // then do the five image uploads start. A new submit counts
                                    // its uploads afresh.
                                    pic_tag = 0;
                                    //  获取图片（list）集合
                                    getImageUrl();
                                    //  保存认证赞助商信息
                                    addSponsorInfo();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    private void getImageUrl() {
        // The order here is the upload contract. The list index becomes the flag in setHttpPic, so
        // 0 = logo, 1 = idCodePositive, 2 = idCodeBack, 3 = businessLicense, 4 = certificate.
        // Reordering these lines sends images to the wrong fields. A new submit starts a new list.
        list.clear();
        // Index 0 to 3 come from the sponsor data passed in; only index 4 comes from this screen.
        list.add(sponsors.getLogo());
        list.add(sponsors.getIdCodePositive());
        list.add(sponsors.getIdCodeBack());
        list.add(sponsors.getBusinessLicense());
        list.add(otherCertificateUrl);
    }

    /**
     * 获取企业性质和企业规模
     *
     * @param code 类型代码（30 企业性质，40 企业规模）
     */
    private void getCompanyType(String code) {
        // Each lookup shows the loading indicator; onResponseSuccess hides it on reply.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("code", code);
        // Both lookups use the same URL. The task type (GET_COMPANYTYPE_2 for property,
        // GET_COMPANYTYPE_3 for scale) is what lets onResponseSuccess route each reply to the
        // right list.
        if (code.equals("30")) {
            AFinalHttpUtil.getHttp().post(TaskType.GET_COMPANYTYPE_2, UrlConst.GET_COMPANYTYPE, params, this);
        } else {
            AFinalHttpUtil.getHttp().post(TaskType.GET_COMPANYTYPE_3, UrlConst.GET_COMPANYTYPE, params, this);
        }

    }

    /**
     * 修改认证状态
     */
    private void updateAuthenticationCheck() {
        // Posts the user id with fixed status "2" and type "5"; a successful UPDATE_CHECK reply
        // triggers getSponsorInfo.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id", userInfo.getId());
        params.put("status", "2");
        params.put("type", "5");
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_CHECK, UrlConst.UPDATE_CHECK, params, this);
    }

    /**
     * 获取认证赞助商的信息
     */
    private void getSponsorInfo() {
        // Its reply replaces the stored user data and opens MainActivity.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id", userInfo.getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_SPONORINFO, UrlConst.GET_SPONORINFO, params, this);
    }

    /**
     * 保存认证赞助商信息
     */
    private void addSponsorInfo() {
        // Merges fields from the earlier sponsor data with this screen's inputs; property and
        // scale are sent as the label texts, which can be empty.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("companyName", sponsors.getCompanyName());
        params.put("mobile", edit_mobile.getText().toString());
        params.put("address", sponsors.getAddress());
        params.put("enterpriseProperty", tv_company_quality.getText().toString());
        params.put("scale", tv_company_size.getText().toString());
        params.put("registeredFund", sponsors.getRegisteredFund());
        params.put("legalPerson", sponsors.getLegalPerson());
        params.put("linkman", edit_contact.getText().toString());
        params.put("email", edit_email.getText().toString());
        params.put("fax", edit_fax.getText().toString());
        params.put("companyProfile", edit_company_profile.getText().toString());
        params.put("enterpriseSort", sponsors.getEnterpriseSort());
        // The 1-based id set by the certificate popup.
        params.put("certificateType", typeId);
        params.put("companyUrl", edit_company_web.getText().toString());
        params.put("user.id", userInfo.getId());
        // TaskType.ADD_SPONSORS. Its response data is taken as the new sponsor id.
        AFinalHttpUtil.getHttp().post(TaskType.ADD_SPONSORS, UrlConst.ADD_SPONSORS, params, this);
    }

    /**
     * 上传认证图片
     */
    private void setHttpPic(String sponsorsId, String url, int flag) {
        // A disconnect clears isSuccess, so later calls do nothing.
        if (isSuccess) {
            AjaxParams params = new AjaxParams();
            // Every upload names the record created by ADD_SPONSORS.
            params.put("id", sponsorsId);
            switch (flag) {
                case 0:
                    // Only the logo request carries the token.
                    params.put("token", random);
                    // Each case sends one image as a Base64Utils.GetImageStr string under its own
                    // field and its own task type, so its reply can be told apart.
                    params.put("logo", Base64Utils.GetImageStr(url));
                    AFinalHttpUtil.getHttp().post(TaskType.ADD_SPONSOR_PIC, UrlConst.UPDATE_SPONORINFO, params, this);
                    break;
                case 1:
                    params.put("idCodePositive", Base64Utils.GetImageStr(url));
                    AFinalHttpUtil.getHttp().post(TaskType.ADD_SPONSOR_PIC_2, UrlConst.UPDATE_SPONORINFO, params, this);
                    break;
                case 2:
                    params.put("idCodeBack", Base64Utils.GetImageStr(url));
                    AFinalHttpUtil.getHttp().post(TaskType.ADD_SPONSOR_PIC_3, UrlConst.UPDATE_SPONORINFO, params, this);
                    break;
                case 3:
                    params.put("businessLicense", Base64Utils.GetImageStr(url));
                    AFinalHttpUtil.getHttp().post(TaskType.ADD_SPONSOR_PIC_4, UrlConst.UPDATE_SPONORINFO, params, this);
                    break;
                case 4:
                    params.put("certificate", Base64Utils.GetImageStr(url));
                    AFinalHttpUtil.getHttp().post(TaskType.ADD_SPONSOR_PIC_5, UrlConst.UPDATE_SPONORINFO, params, this);
                    break;
            }
        }
    }

    @Override
    public void onResponseSuccess(Result result) {
        // Hides the loading indicator for every reply, before routing by task type.
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.GET_COMPANYTYPE_2:
                    if (result.isSuccess()) {
                        EnterprisePropertyData enterprisePropertyData = JsonUtil.getObj(result.getData(), EnterprisePropertyData.class);
                        // Takes the list of the first enterpriseSort group and appends it to the
                        // list popup2's adapter was built on; nothing is added on failure.
                        enterprisePropertyList.addAll(enterprisePropertyData.getEnterpriseSort().get(0).getList());
                    }
                    break;
                case TaskType.GET_COMPANYTYPE_3:
                    if (result.isSuccess()) {
                        EnterprisePropertyData enterprisePropertyData = JsonUtil.getObj(result.getData(), EnterprisePropertyData.class);
                        // Same for the scale list behind popup3.
                        enterpriseScaleList.addAll(enterprisePropertyData.getEnterpriseSort().get(0).getList());
                    }
                    break;
                case TaskType.ADD_SPONSOR_PIC:
                    if (result.isSuccess()) {
                        // Every image response (ADD_SPONSOR_PIC to ADD_SPONSOR_PIC_5) increments
                        // the same counter. The follow-up request is sent only when the fifth
                        // success arrives, whatever order the responses come back in. A failed
                        // upload shows a toast and does not count.
                        pic_tag++;
                        if (pic_tag == 5) {
                            if (cb_check.isChecked()) {
                                //  修改认证状态
                                updateAuthenticationCheck();
                            } else {
                                getSponsorInfo();
                            }
                        }
                    } else {
                        // A failed upload leaves pic_tag short of 5, so the status update and
                        // refresh are not sent for this submit.
                        PrintUtils.ToastMakeText("上传公司logo失败");
                    }
                    break;
                case TaskType.ADD_SPONSOR_PIC_2:
                    if (result.isSuccess()) {
                        pic_tag++;
                        if (pic_tag == 5) {
                            if (cb_check.isChecked()) {
                                //  修改认证状态
                                updateAuthenticationCheck();
                            } else {
                                getSponsorInfo();
                            }
                        }
                    } else {
                        PrintUtils.ToastMakeText("上传身份证正面失败");
                    }
                    break;
                case TaskType.ADD_SPONSOR_PIC_3:
                    if (result.isSuccess()) {
                        pic_tag++;
                        if (pic_tag == 5) {
                            if (cb_check.isChecked()) {
                                //  修改认证状态
                                updateAuthenticationCheck();
                            } else {
                                getSponsorInfo();
                            }
                        }
                    } else {
                        PrintUtils.ToastMakeText("上传身份证反面失败");
                    }
                    break;
                case TaskType.ADD_SPONSOR_PIC_4:
                    if (result.isSuccess()) {
                        pic_tag++;
                        if (pic_tag == 5) {
                            if (cb_check.isChecked()) {
                                //  修改认证状态
                                updateAuthenticationCheck();
                            } else {
                                getSponsorInfo();
                            }
                        }
                    } else {
                        PrintUtils.ToastMakeText("上传营业执照失败");
                    }
                    break;
                case TaskType.ADD_SPONSOR_PIC_5:
                    if (result.isSuccess()) {
                        pic_tag++;
                        if (pic_tag == 5) {
                            if (cb_check.isChecked()) {
                                //  修改认证状态
                                updateAuthenticationCheck();
                            } else {
                                getSponsorInfo();
                            }
                        }
                    } else {
                        PrintUtils.ToastMakeText("上传证件照失败");
                    }
                    break;
                case TaskType.UPDATE_CHECK:
                    // On success the refreshed sponsor data is fetched; on failure the server
                    // message is shown and the flow stops here.
                    if (result.isSuccess()) {
                        getSponsorInfo();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                case TaskType.ADD_SPONSORS:
                    // Reply data is stored as the id without checking isSuccess.
                    sponsorsId = result.getData();
                    Intent intent = new Intent();
                    intent.setAction("ralbevel.myhome.base.LocalService");
                    intent.setPackage("ralbevel.myhome");
                    // Binding starts the image uploads via onServiceConnected; service_tag is set
                    // right after so onDestroy knows to unbind.
                    bindService(intent, conn, Service.BIND_AUTO_CREATE);
                    service_tag = 1;
                    // Also starts the service, so it can outlive the binding.
                    startService(intent);
                    break;
                case TaskType.GET_SPONORINFO:
                    dismissLoading();
                    // Parsed before the success check; only a successful reply replaces the stored
                    // user data.
                    UserData usersData = JsonUtil.getObj(result.getData(), UserData.class);
                    // On success, replaces the stored user data with the refreshed copy before
                    // returning to MainActivity.
                    if (result.isSuccess()) {
                        LApplication.deleteUserData();
                        LApplication.setUserData(usersData);
                    }
                    // MainActivity opens whether the refresh succeeded or not.
                    Intent intent1 = new Intent();
                    intent1.setClass(mActivity, MainActivity.class);
                    // main_index 2 is the tab MainActivity is asked to show.
                    intent1.putExtra("main_index", 2);
                    startActivity(intent1);
                    break;
            }
        }
    }
}
