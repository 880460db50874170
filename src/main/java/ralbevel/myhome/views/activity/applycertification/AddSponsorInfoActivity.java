/*
 * Collects a sponsor's company details and four images (company logo, ID card front, ID card back
 * and business license), then passes them as JSON to AddSponsorPicActivity. On creation it shows
 * placeholder images and posts a request for the enterprise type list, which onResponseSuccess
 * stores for the type picker dialog. Tapping an image slot builds a bottom dialog wired with that
 * slot's three request codes, and onActivityResult uses the code that comes back to decide which
 * path field and preview to update. Gallery picks resolve to a file path, and camera results are
 * saved as JPEG files under /sdcard/myImage/ with that path kept. The next button proceeds only
 * once all four text fields and all four image paths are non-empty.
 */
package ralbevel.myhome.views.activity.applycertification;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.bean.data.EnterprisePropertyCode;
import ralbevel.myhome.bean.data.EnterprisePropertyData;
import ralbevel.myhome.bean.user.Sponsors;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.ChooesImageUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;
import ralbevel.myhome.views.widgets.dialog.CompanyTypeDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

/**
 * 添加赞助商和赞助商的照片
 */
public class AddSponsorInfoActivity extends BaseActivity implements ResponseListenerXutils {
    // 系统图库标识
    private static final int FROM_DICM = 1;
    // 拍照标识
    private static final int FROM_CAMERA = 2;

    // 系统图库标识
    private static final int FROM_DICM_2 = 3;
    // 拍照标识
    private static final int FROM_CAMERA_2 = 4;

    // 4.4 系统图库标识
    private static final int FROM_DICM2 = 5;
    // 4.4 系统图库标识
    private static final int FROM_DICM2_2 = 6;

    // 系统图库标识
    private static final int FROM_DICM_3 = 7;
    // 拍照标识
    private static final int FROM_CAMERA_3 = 8;
    // 4.4 系统图库标识
    private static final int FROM_DICM2_3 = 9;

    // 系统图库标识
    private static final int FROM_DICM_4 = 10;
    // 拍照标识
    private static final int FROM_CAMERA_4 = 11;
    // 4.4 系统图库标识
    private static final int FROM_DICM2_4 = 12;

    /**
     * xUtils binds each annotated field to the view with the id in its annotation; the code first
     * reads these fields in initView, after setContentView has set the layout.
     */
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.company_logo)
    private SimpleDraweeView company_logo;
    @ViewInject(R.id.edit_company_name)
    private EditText edit_company_name;
    @ViewInject(R.id.edit_company_address)
    private EditText edit_company_address;
    @ViewInject(R.id.tv_company_type)
    private TextView tv_company_type;
    @ViewInject(R.id.edit_registered_fund)
    private EditText edit_registered_fund;
    @ViewInject(R.id.edit_legal_representative)
    private EditText edit_legal_representative;
    @ViewInject(R.id.pic_id_card_front)
    private SimpleDraweeView pic_id_card_front;
    @ViewInject(R.id.pic_id_card_back)
    private SimpleDraweeView pic_id_card_back;
    @ViewInject(R.id.pic_business_license)
    private SimpleDraweeView pic_business_license;

    /**
     * Created once in initView and refilled on every successful tap of textView_more, so a second
     * tap overwrites the earlier values before serializing again.
     */
    private Sponsors sponsors;
    /**
     * Replaced by a new dialog on every image-slot tap, so its button listeners always carry the
     * request codes of the slot tapped last.
     */
    private BottomChooseDialog imgDialog;
    /**
     * Rebuilt on each tap of tv_company_type, and only once the type list has loaded.
     */
    private CompanyTypeDialog companyTypeDialog;
    /**
     * Null until the company type request succeeds; while it is null or empty, tapping
     * tv_company_type does nothing.
     */
    private List<EnterprisePropertyCode> enterprisePropertyCode;
    /**
     * Local file paths of the chosen images, one per slot: a gallery pick gives the path looked up
     * for the returned URI, and a camera shot gives the saved JPEG path. Each stays null until a
     * result for its slot arrives, and these are what textView_more validates and copies into
     * sponsors.
     */
    private String logo_imgUrl;
    private String idCardFrontUrl;
    private String idCardBackUrl;
    private String businessLicenseUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView so the injected views exist; the type list request
        // then starts at once, alongside user input.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sponsor_info);
        initView();
        getCompanyType();
    }

    private void initView() {
        textView_title.setText("认证赞助商");  // 标题
        sponsors = new Sponsors();

        company_logo.setImageURI(Uri.parse("res:///" + R.drawable.ic_sponsor_pic_default));
        pic_business_license.setImageURI(Uri.parse("res:///" + R.drawable.ic_sponsor_pic_default));
        pic_id_card_front.setImageURI(Uri.parse("res:///" + R.drawable.ic_id_card_default));
        pic_id_card_back.setImageURI(Uri.parse("res:///" + R.drawable.ic_id_card_default));
    }

    /**
     * 初始化选择图片对话框
     *
     * @param pickTag 相册获取标识
     * @param cameraTag 拍照标识
     * @param documentTag 4.4 相册获取标识
     */
    private void initChoImg(final int pickTag, final int cameraTag, final int documentTag) {

        // A new dialog per call; the three tags are captured by the listeners below, so the same
        // code serves all four image slots. Example: tapping pic_id_card_back passes 7, 8 and 9.
        imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照", true);
        imgDialog.initView();

        imgDialog.onClickBtn1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickTag is used below API 19 and documentTag from 19 on; cameraTag is used only
                // for the camera.
                openDcim(pickTag, documentTag);
                // Dismissed once the picker has been launched; its result arrives later through
                // onActivityResult.
                imgDialog.dismiss();
            }
        });
        imgDialog.onClickBtn2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the camera with this slot's camera code, for example 2 for the logo or 11
                // for the business license.
                takePicture(cameraTag);
                imgDialog.dismiss();
            }
        });
        imgDialog.onClickBtnCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the slot keeps its current path and preview.
                imgDialog.dismiss();
            }
        });
    }

    /**
     * 打开系统相册
     */
    private void openDcim(int tag, int documentTag) {
        // Below KitKat (API 19), ACTION_PICK on the media store returns a content URI that
        // onActivityResult queries for its DATA column. From KitKat on, ACTION_OPEN_DOCUMENT is
        // used and the result goes through ChooesImageUtils.getPath instead, so the two branches
        // need different request codes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            this.startActivityForResult(intent, tag);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Limits the document picker to images of any format.
            intent.setType("image/*");
            startActivityForResult(intent, documentTag);
        }
    }

    /**
     * 拍照方法
     */
    public void takePicture(int tag) {
        // No EXTRA_OUTPUT is set, so the camera app returns only a small bitmap in the "data"
        // extra, and that bitmap is what onActivityResult saves.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, tag);
    }


    /**
     * 返回时接收回调结果
     *
     * @param requestCode 请求标识
     * @param resultCode  结果状态码
     * @param data        内容
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture changes nothing, and the previous path and preview stay.
        // The super call at the end runs either way.
        if (resultCode != RESULT_CANCELED) {
            // Each code belongs to one slot and one source: 1, 2 and 5 for the logo; 3, 4 and 6
            // for the ID front; 7, 8 and 9 for the ID back; 10, 11 and 12 for the license.
            // Example: an ID back chosen through the document picker returns 9 and sets
            // idCardBackUrl. Any other code changes nothing.
            switch (requestCode) {
                case FROM_DICM:    // 相册方式
                    // This URI comes from the ACTION_PICK started in openDcim below KitKat; the
                    // media store's DATA column holds the image's file path.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    company_logo.setImageURI(Uri.parse("file://" + picturePath));
                    logo_imgUrl = picturePath;
                    break;
                case FROM_CAMERA:    // 拍照方式
                    //判断SD卡是否存在，并且是否具有读写权限
                    String sdStatus = Environment.getExternalStorageState();
                    // If external storage is not mounted the method returns at once: the shot is
                    // dropped, the slot keeps its old path, and the super call at the end is
                    // skipped.
                    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }
                    DateFormat df = new DateFormat();
                    // Builds the file name from the current time with Android's DateFormat, where
                    // hh is the 12-hour hour. Example: a shot at 15:05:09 gets 030509 as the time
                    // part, after the yyyyMMdd date and an underscore, followed by .jpg.
                    String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    // The generated file name is shown to the user as a toast before the bitmap is
                    // written.
                    Toast.makeText(this, name, Toast.LENGTH_LONG).show();
                    Bundle bundle = data.getExtras();
                    //获取相机返回的数据，并转换为Bitmap图片格式
                    Bitmap bitmap = (Bitmap) bundle.get("data");

                    FileOutputStream outStream = null;
                    // The folder sits at a fixed /sdcard path, and mkdirs leaves it unchanged if
                    // it already exists.
                    File file = new File("/sdcard/myImage/");
                    file.mkdirs();// 创建文件夹
                    // Built by plain string joining, so the folder path keeps its trailing slash.
                    String fileName = "/sdcard/myImage/" + name;

                    // The bitmap is written as JPEG at quality 100. If the file can't be opened
                    // the exception is printed and nothing is stored, so the image is still asked for.
                    try {
                        outStream = new FileOutputStream(fileName);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);// 把数据写入文件

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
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
                    // Reached only when the file was opened. The stored value is the saved file
                    // path, while the preview shows the bitmap held in memory rather than reading
                    // the file back.
                    logo_imgUrl = fileName;
                    // 将处理过的图片显示在界面上，并保存到本地
                    company_logo.setImageBitmap(bitmap);
                    break;
                // The same media store lookup as FROM_DICM, applied to the ID card front slot.
                case FROM_DICM_2:
                    Uri selectedImage2 = data.getData();
                    String[] filePathColumn2 = {MediaStore.Images.Media.DATA};
                    Cursor cursor2 = getContentResolver().query(selectedImage2, filePathColumn2, null, null, null);
                    cursor2.moveToFirst();
                    int columnIndex2 = cursor2.getColumnIndex(filePathColumn2[0]);
                    String picturePath2 = cursor2.getString(columnIndex2);
                    cursor2.close();
                    pic_id_card_front.setImageURI(Uri.parse("file://" + picturePath2));
                    idCardFrontUrl = picturePath2;
                    break;

                // The same mount check, naming and saving steps as FROM_CAMERA; the result goes to
                // idCardFrontUrl and the front preview.
                case FROM_CAMERA_2:    // 拍照方式
                    //判断SD卡是否存在，并且是否具有读写权限
                    String sdStatus2 = Environment.getExternalStorageState();
                    if (!sdStatus2.equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }
                    DateFormat df2 = new DateFormat();
                    String name2 = df2.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    Toast.makeText(this, name2, Toast.LENGTH_LONG).show();
                    Bundle bundle2 = data.getExtras();
                    //获取相机返回的数据，并转换为Bitmap图片格式
                    Bitmap bitmap2 = (Bitmap) bundle2.get("data");

                    FileOutputStream outStream2 = null;
                    File file2 = new File("/sdcard/myImage/");
                    file2.mkdirs();// 创建文件夹
                    String fileName2 = "/sdcard/myImage/" + name2;

                    try {
                        outStream2 = new FileOutputStream(fileName2);
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, outStream2);// 把数据写入文件

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    } finally {
                        try {
                            if (outStream2 != null) {
                                outStream2.flush();
                                outStream2.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    idCardFrontUrl = fileName2;
                    // 将处理过的图片显示在界面上，并保存到本地
                    pic_id_card_front.setImageBitmap(bitmap2);
                    break;

                case FROM_DICM2:        // 4.4方式
                    // KitKat and later: ChooesImageUtils.getPath turns the document URI into a
                    // path, and the preview is loaded from that path, not from the URI itself.
                    logo_imgUrl = ChooesImageUtils.getPath(getApplicationContext(), data.getData());
                    company_logo.setImageURI(Uri.parse("file://" + logo_imgUrl));
                    break;

                case FROM_DICM2_2:        // 4.4方式
                    // The document picker result for the ID card front slot, handled like
                    // FROM_DICM2.
                    idCardFrontUrl = ChooesImageUtils.getPath(getApplicationContext(), data.getData());
                    pic_id_card_front.setImageURI(Uri.parse("file://" + idCardFrontUrl));
                    break;

                // The gallery lookup for the ID card back slot, the same steps as FROM_DICM.
                case FROM_DICM_3:
                    Uri selectedImage3 = data.getData();
                    String[] filePathColumn3 = {MediaStore.Images.Media.DATA};
                    Cursor cursor3 = getContentResolver().query(selectedImage3, filePathColumn3, null, null, null);
                    cursor3.moveToFirst();
                    int columnIndex3 = cursor3.getColumnIndex(filePathColumn3[0]);
                    String picturePath3 = cursor3.getString(columnIndex3);
                    cursor3.close();
                    pic_id_card_back.setImageURI(Uri.parse("file://" + picturePath3));
                    idCardBackUrl = picturePath3;
                    break;

                // The camera result for the ID card back slot; an unmounted card returns early
                // here too.
                case FROM_CAMERA_3:    // 拍照方式
                    //判断SD卡是否存在，并且是否具有读写权限
                    String sdStatus3 = Environment.getExternalStorageState();
                    if (!sdStatus3.equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }
                    DateFormat df3 = new DateFormat();
                    String name3 = df3.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    Toast.makeText(this, name3, Toast.LENGTH_LONG).show();
                    Bundle bundle3 = data.getExtras();
                    //获取相机返回的数据，并转换为Bitmap图片格式
                    Bitmap bitmap3 = (Bitmap) bundle3.get("data");

                    FileOutputStream outStream3 = null;
                    File file3 = new File("/sdcard/myImage/");
                    file3.mkdirs();// 创建文件夹
                    String fileName3 = "/sdcard/myImage/" + name3;

                    try {
                        outStream3 = new FileOutputStream(fileName3);
                        bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, outStream3);// 把数据写入文件

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    } finally {
                        try {
                            if (outStream3 != null) {
                                outStream3.flush();
                                outStream3.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    idCardBackUrl = fileName3;
                    // 将处理过的图片显示在界面上，并保存到本地
                    pic_id_card_back.setImageBitmap(bitmap3);
                    break;

                case FROM_DICM2_3:        // 4.4方式
                    // The document picker result for the ID card back slot.
                    idCardBackUrl = ChooesImageUtils.getPath(getApplicationContext(), data.getData());
                    pic_id_card_back.setImageURI(Uri.parse("file://" + idCardBackUrl));
                    break;

                // The gallery lookup for the business license slot.
                case FROM_DICM_4:
                    Uri selectedImage4 = data.getData();
                    String[] filePathColumn4 = {MediaStore.Images.Media.DATA};
                    Cursor cursor4 = getContentResolver().query(selectedImage4, filePathColumn4, null, null, null);
                    cursor4.moveToFirst();
                    int columnIndex4 = cursor4.getColumnIndex(filePathColumn4[0]);
                    String picturePath4 = cursor4.getString(columnIndex4);
                    cursor4.close();
                    pic_business_license.setImageURI(Uri.parse("file://" + picturePath4));
                    businessLicenseUrl = picturePath4;
                    break;

                // The camera result for the business license slot, saved the same way as the other
                // camera cases.
                case FROM_CAMERA_4:    // 拍照方式
                    //判断SD卡是否存在，并且是否具有读写权限
                    String sdStatus4 = Environment.getExternalStorageState();
                    if (!sdStatus4.equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }
                    DateFormat df4 = new DateFormat();
                    String name4 = df4.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    Toast.makeText(this, name4, Toast.LENGTH_LONG).show();
                    Bundle bundle4 = data.getExtras();
                    //获取相机返回的数据，并转换为Bitmap图片格式
                    Bitmap bitmap4 = (Bitmap) bundle4.get("data");

                    FileOutputStream outStream4 = null;
                    File file4 = new File("/sdcard/myImage/");
                    file4.mkdirs();// 创建文件夹
                    String fileName4 = "/sdcard/myImage/" + name4;

                    try {
                        outStream4 = new FileOutputStream(fileName4);
                        bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, outStream4);// 把数据写入文件

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    } finally {
                        try {
                            if (outStream4 != null) {
                                outStream4.flush();
                                outStream4.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    businessLicenseUrl = fileName4;
                    // 将处理过的图片显示在界面上，并保存到本地
                    pic_business_license.setImageBitmap(bitmap4);
                    break;

                case FROM_DICM2_4:        // 4.4方式
                    // The document picker result for the business license slot.
                    businessLicenseUrl = ChooesImageUtils.getPath(getApplicationContext(), data.getData());
                    pic_business_license.setImageURI(Uri.parse("file://" + businessLicenseUrl));
                    break;
            }
        }

        // Reached on every path except the camera branches that return early on unmounted storage.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.imageView_back,
            R.id.company_logo,
            R.id.tv_company_type,
            R.id.pic_id_card_front,
            R.id.pic_id_card_back,
            R.id.pic_business_license,
            R.id.textView_more
    })
    public void mainClick(View view) {
        // xUtils routes clicks on the ids listed in the annotation to this method.
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;

            case R.id.textView_more:
                // Checks run in a fixed order and stop at the first failure with a toast: company
                // name, address, registered fund, legal representative, then the logo, ID front,
                // ID back and license paths. Example: with all text filled in and only the license
                // missing, the user sees the license message. The company type text is not
                // checked, so whatever tv_company_type shows is sent.
                if (TextUtils.isEmpty(edit_company_name.getText().toString())) {
                    PrintUtils.ToastMakeText("企业名称不能为空");
                    return;
                }

                if (TextUtils.isEmpty(edit_company_address.getText().toString())) {
                    PrintUtils.ToastMakeText("企业地址不能为空");
                    return;
                }

                if (TextUtils.isEmpty(edit_registered_fund.getText().toString())) {
                    PrintUtils.ToastMakeText("注册资金不能为空");
                    return;
                }

                if (TextUtils.isEmpty(edit_legal_representative.getText().toString())) {
                    PrintUtils.ToastMakeText("法人代表不能为空");
                    return;
                }

                if (TextUtils.isEmpty(logo_imgUrl)) {
                    PrintUtils.ToastMakeText("请上传公司logo");
                    return;
                }

                if (TextUtils.isEmpty(idCardFrontUrl)) {
                    PrintUtils.ToastMakeText("请上传身份证正面");
                    return;
                }

                if (TextUtils.isEmpty(idCardBackUrl)) {
                    PrintUtils.ToastMakeText("请上传身份证反面");
                    return;
                }

                if (TextUtils.isEmpty(businessLicenseUrl)) {
                    PrintUtils.ToastMakeText("请上传营业执照");
                    return;
                }

                // The image values copied here are local file paths taken from onActivityResult.
                sponsors.setLogo(logo_imgUrl);
                sponsors.setCompanyName(edit_company_name.getText().toString());
                sponsors.setAddress(edit_company_address.getText().toString());
                sponsors.setEnterpriseSort(tv_company_type.getText().toString());
                sponsors.setLegalPerson(edit_legal_representative.getText().toString());
                sponsors.setRegisteredFund(edit_registered_fund.getText().toString());
                sponsors.setIdCodePositive(idCardFrontUrl);
                sponsors.setIdCodeBack(idCardBackUrl);
                sponsors.setBusinessLicense(businessLicenseUrl);

                Intent intent = new Intent();
                intent.setClass(mActivity, AddSponsorPicActivity.class);
                // The whole Sponsors object travels as one JSON string under this key, so anything
                // reading it needs this exact key.
                intent.putExtra("author_sponsor_data", JsonUtil.toString(sponsors));
                startActivity(intent);

                break;

            case R.id.company_logo:
                // Logo slot: gallery 1, camera 2, document picker 5.
                initChoImg(FROM_DICM, FROM_CAMERA, FROM_DICM2);
                imgDialog.show();
                break;

            case R.id.tv_company_type:
                // Skips the tap, with no message, while the type list has not loaded or came back
                // empty.
                if (enterprisePropertyCode != null && enterprisePropertyCode.size() > 0) {
                    companyTypeDialog = new CompanyTypeDialog(mActivity);
                    companyTypeDialog.initDate(enterprisePropertyCode);
                    companyTypeDialog.show();

                    // The listener is attached after show(). Only the child type name is kept; the
                    // type name and child code passed to it are dropped.
                    companyTypeDialog.initView(new CompanyTypeDialog.OnOKListener() {
                        @Override
                        public void getDialogValue(String mTypeName, String mChildTypeName, String mChildTypeCode) {
                            tv_company_type.setText(mChildTypeName);
                        }
                    });
                }
                break;

            case R.id.pic_id_card_front:
                // ID card front slot: gallery 3, camera 4, document picker 6.
                initChoImg(FROM_DICM_2, FROM_CAMERA_2, FROM_DICM2_2);
                imgDialog.show();
                break;

            case R.id.pic_id_card_back:
                // ID card back slot: gallery 7, camera 8, document picker 9.
                initChoImg(FROM_DICM_3, FROM_CAMERA_3, FROM_DICM2_3);
                imgDialog.show();
                break;

            case R.id.pic_business_license:
                // Business license slot: gallery 10, camera 11, document picker 12.
                initChoImg(FROM_DICM_4, FROM_CAMERA_4, FROM_DICM2_4);
                imgDialog.show();
                break;
        }
    }

    /**
     * 获取公司运营类型
     */
    private void getCompanyType() {

        // Shows the loading indicator, which onResponseSuccess hides again.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        // The request carries this fixed code as its only parameter.
        params.put("code", 20);

        // 50: 获取公司类型的请求标识
        AFinalHttpUtil.getHttp().post(TaskType.GET_COMPANYTYPE_1, UrlConst.GET_COMPANYTYPE, params, this);

    }

    @Override
    public void onResponseSuccess(Result result) {
        // Hidden before the result is checked, so a null result still clears the indicator.
        dismissLoading();

        if (result != null) {
            // Only GET_COMPANYTYPE_1, the task type passed to post in getCompanyType, is handled;
            // any other task type is ignored.
            switch (result.getTaskType()) {

                // The task type passed to post in getCompanyType.
                case TaskType.GET_COMPANYTYPE_1:
                    // On a failed result the list stays as it was, null on first load, so the type
                    // picker stays disabled.
                    if (result.isSuccess()) {
                        EnterprisePropertyData enterprisePropertyData = JsonUtil.getObj(result.getData(), EnterprisePropertyData.class);
                        // The list from getEnterpriseSort is what the type dialog later receives
                        // through initDate.
                        enterprisePropertyCode = enterprisePropertyData.getEnterpriseSort();
                    }
                    break;

            }
        }
    }

}
