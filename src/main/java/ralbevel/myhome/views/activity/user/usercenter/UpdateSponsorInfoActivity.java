/*
 * Shows a sponsor's company details, certificate and ID pictures from the app-wide cached
 * UserData, and sends each change to the server one field at a time. onCreate starts three
 * option-list lookups, and onResume reloads userData, sponsors and userInfo from LApplication
 * before initView fills the views and rebuilds the popups. mainClick acts only while the sponsor
 * status is "1" or "4": it opens EditSponsorInfoActivity with a field code, shows a chooser, or
 * launches an image picker whose result comes back in onActivityResult. Every request names this
 * activity as listener, and onResponseSuccess reloads sponsor info after each successful update
 * and stores the reloaded copy back in the cache.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import ralbevel.myhome.bean.data.EnterprisePropertyCode;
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
import ralbevel.myhome.views.adapter.EnterprisePropertyAdapter;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;
import ralbevel.myhome.views.widgets.dialog.CompanyTypeDialog;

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
 * Every request it posts names this instance as listener, so all server answers come back through
 * onResponseSuccess and are told apart by TaskType.
 */
public class UpdateSponsorInfoActivity extends BaseActivity implements ResponseListenerXutils {
    /**
     * Each ViewInject annotation names the layout id that xUtils binds to the field; initView and
     * mainClick use these fields directly.
     */
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    /**
     * Header action that submits the sponsor for checking; initView shows it only for status "1"
     * or "4", the same test mainClick applies.
     */
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    //公司信息内容
    @ViewInject(R.id.company_logo)
    private SimpleDraweeView company_logo;

    /**
     * These company text fields are filled from Sponsors in initView, and each one is also listed
     * in mainClick's OnClick ids.
     */
    @ViewInject(R.id.tv_company_name)
    private TextView tv_company_name;
    @ViewInject(R.id.tv_company_address)
    private TextView tv_company_address;
    @ViewInject(R.id.tv_company_type)
    private TextView tv_company_type;
    @ViewInject(R.id.tv_registered_fund)
    private TextView tv_registered_fund;
    @ViewInject(R.id.tv_legal_representative)
    private TextView tv_legal_representative;
    @ViewInject(R.id.business_license_img)
    private SimpleDraweeView business_license_img;
    @ViewInject(R.id.tv_contact)
    private TextView tv_contact;
    @ViewInject(R.id.tv_mobile)
    private TextView tv_mobile;
    @ViewInject(R.id.tv_email)
    private TextView tv_email;
    @ViewInject(R.id.tv_fax)
    private TextView tv_fax;
    @ViewInject(R.id.tv_company_web)
    private TextView tv_company_web;
    @ViewInject(R.id.tv_company_profile)
    private TextView tv_company_profile;
    /**
     * Shows enterpriseProperty; a new value is picked from popup2 and sent under that key.
     */
    @ViewInject(R.id.tv_company_quality)
    private TextView tv_company_quality;
    /**
     * Shows scale; a new value is picked from popup3 and sent under the key "scale".
     */
    @ViewInject(R.id.tv_company_size)
    private TextView tv_company_size;
    //个人认证
    @ViewInject(R.id.tv_certificateType)
    private TextView tv_certificateType;
    /**
     * Always set to the same label as tv_certificateType, both in initView and when a type is
     * picked.
     */
    @ViewInject(R.id.tv_zhengjian_name)
    private TextView tv_zhengjian_name;
    /**
     * Filled from userInfo.getName(); it is not among mainClick's ids, so it cannot be edited
     * here.
     */
    @ViewInject(R.id.tv_username)
    private TextView tv_username;
    /**
     * Filled from getIdCodePositiveThum() in initView; the GET_SPONORINFO handler does not set
     * this view, so a new server copy appears here on the next initView.
     */
    @ViewInject(R.id.pic_id_card_front)
    private SimpleDraweeView pic_id_card_front;
    /**
     * Filled from getIdCodeBackThum() in initView only, as with the front picture.
     */
    @ViewInject(R.id.pic_id_card_back)
    private SimpleDraweeView pic_id_card_back;
    /**
     * Filled from userData.getLoginMobile(); not clickable.
     */
    @ViewInject(R.id.tv_loginMobile)
    private TextView tv_loginMobile;
    @ViewInject(R.id.pic_img)
    private SimpleDraweeView pic_img;
    //Dialog
    private BottomChooseDialog imgDialog;
    /**
     * Each of the three popup builders assigns this field in turn, so after initView it holds the
     * scale popup's list; each item listener refers to its own popup and list rather than to this
     * field.
     */
    private ListView listView;
    /**
     * Certificate type chooser over arr_type; it is rebuilt on every initView and anchored under
     * the clicked view.
     */
    private PopupWindow popup;
    /**
     * Enterprise property chooser backed by enterprisePropertyList.
     */
    private PopupWindow popup2;
    /**
     * Enterprise scale chooser backed by enterpriseScaleList.
     */
    private PopupWindow popup3;
    /**
     * Set from LApplication in onResume and replaced whenever a GET_SPONORINFO answer succeeds.
     */
    private UserData userData;
    /**
     * Taken from userData; its id keys the reload and check requests.
     */
    private UserInfo userInfo;
    /**
     * Taken from userData; its id keys every field update, and its status gates all editing.
     */
    private Sponsors sponsors;
    /**
     * Lists arr_type for the certificate type popup.
     */
    private MyAdapter popListAdapter;
    /**
     * Order matters: position 0, 1 and 2 become certificate type codes "1", "2" and "3", the same
     * codes initView's switch turns back into labels.
     */
    private String[] arr_type = {"开户许可证", "税务登记证", "组织机构代码证"};
    /**
     * The code last sent for the certificate type, position + 1: picking the third entry (position
     * 2) sends "3".
     */
    private int typeId;
    /**
     * Label of the last certificate type picked; the two fields below hold the last property and
     * scale names.
     */
    private String chiledName;
    private String chiledName2;
    private String chiledName3;
    /**
     * Stays null until a GET_COMPANYTYPE_1 answer succeeds; until then a tap on the company type
     * opens nothing.
     */
    private List<EnterprisePropertyCode> enterprisePropertyCode;
    /**
     * A new dialog is created on every tap of the company type.
     */
    private CompanyTypeDialog companyTypeDialog;
    /**
     * The popup adapters are built over these same list instances, and GET_COMPANYTYPE_2 and
     * GET_COMPANYTYPE_3 only append to them. Replacing the lists with new objects would leave the
     * popups showing the old ones.
     */
    private List<EnterprisePropertyList> enterprisePropertyList = new ArrayList<>();
    private List<EnterprisePropertyList> enterpriseScaleList = new ArrayList<>();
    /**
     * Adapters built in initView over the two lists above.
     */
    private EnterprisePropertyAdapter enterprisePropertyAdapter;
    private EnterprisePropertyAdapter enterpriseScaleAdapter;

    /**
     * Request codes for startActivityForResult. Each picture gets three: an album pick, a camera
     * capture and a document pick. All fifteen values differ, so onActivityResult can tell from
     * the code alone which picture to update and which field to send.
     */
    private static final int FROM_DICM = 1;
    private static final int FROM_CAMERA = 2;

    /**
     * Business licence album and camera codes.
     */
    private static final int FROM_DICM_2 = 3;
    private static final int FROM_CAMERA_2 = 4;

    /**
     * Document-pick codes for the logo (5) and the licence (6); they come after the licence camera
     * code, so the first two triples are not numbered in sequence.
     */
    private static final int FROM_DICM2 = 5;
    private static final int FROM_DICM2_2 = 6;

    /**
     * From here the triples run in order: 7-9 certificate picture, 10-12 ID card front, 13-15 ID
     * card back, each as album, camera, document.
     */
    private static final int FROM_DICM_3 = 7;
    private static final int FROM_CAMERA_3 = 8;
    private static final int FROM_DICM2_3 = 9;
    private static final int FROM_DICM_4 = 10;
    private static final int FROM_CAMERA_4 = 11;
    private static final int FROM_DICM2_4 = 12;
    private static final int FROM_DICM_5 = 13;
    private static final int FROM_CAMERA_5 = 14;
    private static final int FROM_DICM2_5 = 15;

    /**
     * Local path of the last logo picked or photographed; the file at this path is Base64-encoded
     * and uploaded under "logo".
     */
    private String logo_imgUrl;

    /**
     * Local path of the certificate picture, uploaded under "certificate".
     */
    private String pic_imgUrl;

    /**
     * Local path of the business licence picture, uploaded under "businessLicense".
     */
    private String business_imgUrl;

    /**
     * Local paths of the ID card pictures, uploaded under "idCodePositive" and "idCodeBack".
     */
    private String idCardFrontUrl;
    private String idCardBackUrl;

    /**
     * Only the lookups start here; the views are filled in onResume, which Android runs after
     * onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sponsor_info);
        // Three lookups share one URL and differ only by code. Codes 20, 30 and 40 come back as
        // GET_COMPANYTYPE_1, _2 and _3 and fill the company type dialog, the property popup and the
        // scale popup.
        getCompanyType(20);
        getCompanyType(30);
        getCompanyType(40);
    }

    /**
     * Runs on every onResume, so returning from an edit screen rewrites all texts, rebuilds the
     * three popups and reattaches listeners from whatever UserData is cached. It needs sponsors,
     * userInfo and userData set first.
     */
    private void initView() {
        textView_more.setText("审核");
        textView_title.setText("用户资料");
        textView_more.setTextColor(getResources().getColor(R.color._06be04));
        // The same status test as mainClick; for any other status the header action is hidden and
        // every other tap is ignored.
        if ("1".equals(sponsors.getStatus()) || "4".equals(sponsors.getStatus())) {
            textView_more.setVisibility(View.VISIBLE);
        } else {
            textView_more.setVisibility(View.GONE);
        }

        // The property and scale popups wrap the same list objects that the GET_COMPANYTYPE_2 and
        // _3 answers append to.
        getPopupWindow();
        getPopupWindowEnterpriseProperty();
        getPopupWindowEnterpriseScale();

        // setText receives the raw getter values.
        tv_company_name.setText(sponsors.getCompanyName());
        tv_company_address.setText(sponsors.getAddress());
        tv_company_type.setText(sponsors.getEnterpriseSort());
        tv_registered_fund.setText(sponsors.getRegisteredFund());
        tv_legal_representative.setText(sponsors.getLegalPerson());
        tv_contact.setText(sponsors.getLinkman());
        tv_mobile.setText(sponsors.getMobile());
        tv_email.setText(sponsors.getEmail());
        tv_fax.setText(sponsors.getFax());
        tv_company_web.setText(sponsors.getCompanyUrl());
        tv_company_profile.setText(sponsors.getCompanyProfile());
        tv_company_quality.setText(sponsors.getEnterpriseProperty());
        tv_company_size.setText(sponsors.getScale());

        // The name and login mobile come from the user records rather than from Sponsors.
        tv_username.setText(userInfo.getName());
        tv_loginMobile.setText(userData.getLoginMobile());

        // Codes "1", "2" and "3" map to arr_type in order. Any other value, or none yet, leaves
        // both text views as they were.
        switch (String.valueOf(sponsors.getCertificateType())){
            case "1":
                tv_certificateType.setText( "开户许可证");
                tv_zhengjian_name.setText("开户许可证");
                break;
            case "2":
                tv_certificateType.setText( "税务登记证");
                tv_zhengjian_name.setText("税务登记证");
                break;
            case "3":
                tv_certificateType.setText( "组织机构代码证");
                tv_zhengjian_name.setText("组织机构代码证");
                break;
        }

        // Each picture is set only when its URL is non-null; a null leaves the view showing what
        // it had.
        if(sponsors.getThumbnailLogo() != null){
            company_logo.setImageURI(Uri.parse(sponsors.getThumbnailLogo()));
        }
        if(sponsors.gettBusinessLicense() != null){
            business_license_img.setImageURI(Uri.parse(sponsors.gettBusinessLicense()));
        }
        if(sponsors.getCertificate() != null){
            pic_img.setImageURI(Uri.parse(sponsors.getCertificate()));
        }
        if(sponsors.getIdCodePositiveThum() != null){
            pic_id_card_front.setImageURI(Uri.parse(sponsors.getIdCodePositiveThum()));
        }
        if(sponsors.getIdCodeBackThum() != null){
            pic_id_card_back.setImageURI(Uri.parse(sponsors.getIdCodeBackThum()));
        }
        // The back arrow closes this screen.
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Field codes sent to EditSponsorInfoActivity: name 0, mobile 1, address 2, registered fund 3,
     * contact 4, email 5, fax 6, website 7, profile 8, legal representative 9. Company type,
     * certificate type, property and scale are chosen here instead, and the five pictures go
     * through the image picker.
     */
    @OnClick({R.id.textView_more,R.id.tv_contact,R.id.tv_mobile,R.id.tv_email,R.id.tv_fax,R.id.tv_company_web,
            R.id.tv_company_profile,R.id.tv_company_quality,R.id.tv_company_size,R.id.company_logo,
            R.id.tv_company_name,R.id.tv_company_address,R.id.tv_company_type,R.id.tv_registered_fund,
            R.id.tv_legal_representative,R.id.business_license_img,R.id.pic_img,R.id.pic_id_card_front,
            R.id.pic_id_card_back,R.id.tv_certificateType})
    public void mainClick(View v) {
        // One intent is shared by all the branches that open the edit screen; the other branches
        // leave it unused.
        Intent intent  = new Intent();
        // For any status other than "1" or "4" the switch is skipped, so every listed tap does
        // nothing.
        if("1".equals(sponsors.getStatus()) || "4".equals(sponsors.getStatus())){
            switch (v.getId()) {
                case R.id.textView_more://审核
                    updateSponsorCheck();
                    break;
                case R.id.tv_company_name:
                    //公司名称
                    intent.setClass(mActivity,EditSponsorInfoActivity.class);
                    intent.putExtra("general_infocode","0");
                    startActivity(intent);
                    break;
                case R.id.tv_company_address:
                    //公司地址
                    intent.setClass(mActivity,EditSponsorInfoActivity.class);
                    intent.putExtra("general_infocode","2");
                    startActivity(intent);
                    break;
                case R.id.tv_company_type:
                    //公司类型
                    if(enterprisePropertyCode != null && enterprisePropertyCode.size()>0) {
                        companyTypeDialog = new CompanyTypeDialog(mActivity);
                        companyTypeDialog.initDate(enterprisePropertyCode);
                        companyTypeDialog.show();
                        // The OK listener is attached after show().
                        companyTypeDialog.initView(new CompanyTypeDialog.OnOKListener() {
                            @Override
                            public void getDialogValue(String mTypeName, String mChildTypeName, String mChildTypeCode) {
                                // Only the child type name is sent, under enterpriseSort; the text
                                // is set at once, without waiting for the server's answer.
                                editSponsorInfoHttp("enterpriseSort", mChildTypeName);
                                tv_company_type.setText(mChildTypeName);
                            }
                        });
                    }
                    break;
                case R.id.tv_registered_fund:
                    //注册资金
                    intent.setClass(mActivity,EditSponsorInfoActivity.class);
                    intent.putExtra("general_infocode","3");
                    startActivity(intent);
                    break;
                case R.id.tv_legal_representative:
                    //法定代表人
                    intent.setClass(mActivity,EditSponsorInfoActivity.class);
                    intent.putExtra("general_infocode","9");
                    startActivity(intent);
                    break;
                case R.id.tv_certificateType:
                    popup.showAsDropDown(v);
                    break;
                case R.id.company_logo:
                    //公司Logo
                    initChoImg(FROM_DICM,FROM_CAMERA,FROM_DICM2);
                    imgDialog.show();
                    break;
                case R.id.business_license_img:
                    //营业执照图片
                    initChoImg(FROM_DICM_2,FROM_CAMERA_2,FROM_DICM2_2);
                    imgDialog.show();
                    break;
                case R.id.pic_img:
                    //证件图片
                    initChoImg(FROM_DICM_3,FROM_CAMERA_3,FROM_DICM2_3);
                    imgDialog.show();
                    break;
                case R.id.pic_id_card_front:
                    //身份证正面图片
                    initChoImg(FROM_DICM_4,FROM_CAMERA_4,FROM_DICM2_4);
                    imgDialog.show();
                    break;
                case R.id.pic_id_card_back:
                    //身份证背面图片
                    initChoImg(FROM_DICM_5,FROM_CAMERA_5,FROM_DICM2_5);
                    imgDialog.show();
                    break;
                case R.id.tv_company_quality:
                    //企业性质
                    popup2.showAsDropDown(v);
                    break;
                case R.id.tv_company_size:
                    //企业规模
                    popup3.showAsDropDown(v);
                    break;
                case R.id.tv_contact:
                    //联系人
                    intent.setClass(mActivity,EditSponsorInfoActivity.class);
                    intent.putExtra("general_infocode","4");
                    startActivity(intent);
                    break;
                case R.id.tv_mobile:
                    //电话
                    intent.setClass(mActivity,EditSponsorInfoActivity.class);
                    intent.putExtra("general_infocode","1");
                    startActivity(intent);
                    break;
                case R.id.tv_email:
                    //邮箱
                    intent.setClass(mActivity,EditSponsorInfoActivity.class);
                    intent.putExtra("general_infocode","5");
                    startActivity(intent);
                    break;
                case R.id.tv_fax:
                    //传真
                    intent.setClass(mActivity,EditSponsorInfoActivity.class);
                    intent.putExtra("general_infocode","6");
                    startActivity(intent);
                    break;
                case R.id.tv_company_web:
                    //公司网址
                    intent.setClass(mActivity,EditSponsorInfoActivity.class);
                    intent.putExtra("general_infocode","7");
                    startActivity(intent);
                    break;
                case R.id.tv_company_profile:
                    //公司介绍
                    intent.setClass(mActivity,EditSponsorInfoActivity.class);
                    intent.putExtra("general_infocode","8");
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * The three button listeners capture the codes, so the chosen flow later returns with a code
     * that names both the picture and the source.
     */
    private void initChoImg(final int albumCode,final int cameraCode,final int documentCode){
        imgDialog = new BottomChooseDialog(mActivity, "从相册获取", "拍照", true);
        imgDialog.initView();
        imgDialog.onClickBtn1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openDcim receives both pick codes and uses the one that fits the platform
                // version.
                openDcim(albumCode, documentCode);
                imgDialog.dismiss();
            }
        });
        imgDialog.onClickBtn2(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePicture(cameraCode);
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
     * Below KitKat an ACTION_PICK over MediaStore images returns pickCode, and onActivityResult
     * turns the URI into a path by querying the DATA column. From KitKat on, ACTION_OPEN_DOCUMENT
     * returns documentCode, and the path comes from ChooesImageUtils.getPath. For example, the
     * logo picked on a KitKat device comes back as FROM_DICM2 (5).
     */
    private void openDcim(int pickCode, int documentCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, pickCode);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, documentCode);
        }
    }

    /**
     * 拍照
     */
    public void takePicture(int requestCode) {
        // No output URI is given, so the camera app returns a small bitmap in the "data" extra,
        // which onActivityResult reads and writes to a file itself.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(intent, requestCode);
    }

    /**
     * 证件类型
     */
    private void getPopupWindow() {
        // Builds the certificate type popup from the same layout the other two use, with MyAdapter
        // over arr_type.
        popListAdapter = new MyAdapter();
        LinearLayout menuView = (LinearLayout) mInflater.inflate(R.layout.view_pop_select_painter_pro, null);
        listView = (ListView) menuView.findViewById(R.id.list_View);
        listView.setAdapter(popListAdapter);

        // A background drawable is set because PopupWindow on older platforms needs one for
        // outside touches and the back key to dismiss it.
        popup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Turns the 0-based position into a 1-based code: position 0 gives 1.
                typeId = position + 1;
                chiledName = arr_type[position];
                tv_certificateType.setText(chiledName);
                tv_zhengjian_name.setText(chiledName);
                // The code is sent as a string, e.g. "2", and the labels are set before the server
                // answers.
                editSponsorInfoHttp("certificateType",typeId + "");
                popup.dismiss();
            }
        });
    }

    /**
     * 企业性质
     */
    private void getPopupWindowEnterpriseProperty() {

        // The adapter keeps enterprisePropertyList, so entries appended later by the lookup belong
        // to the list this popup shows.
        enterprisePropertyAdapter = new EnterprisePropertyAdapter(mActivity, enterprisePropertyList);
        LinearLayout menuView2 = (LinearLayout) mInflater.inflate(R.layout.view_pop_select_painter_pro, null);
        listView = (ListView) menuView2.findViewById(R.id.list_View);
        listView.setAdapter(enterprisePropertyAdapter);

        popup2 = new PopupWindow(menuView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup2.setTouchable(true);
        popup2.setOutsideTouchable(true);
        popup2.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The name at the clicked position is read from the same list the adapter shows,
                // so the indexes line up.
                chiledName2 = enterprisePropertyList.get(position).getName();
                // Sends the name and updates the label at once; a failed update shows a toast but
                // leaves the new label in place.
                editSponsorInfoHttp("enterpriseProperty", chiledName2);
                tv_company_quality.setText(chiledName2);
                popup2.dismiss();

            }
        });
    }

    /**
     * 企业规模
     */
    private void getPopupWindowEnterpriseScale() {

        // Same construction as the property popup, over enterpriseScaleList.
        enterpriseScaleAdapter = new EnterprisePropertyAdapter(mActivity, enterpriseScaleList);
        LinearLayout menuView3 = (LinearLayout) mInflater.inflate(R.layout.view_pop_select_painter_pro, null);
        listView = (ListView) menuView3.findViewById(R.id.list_View);
        listView.setAdapter(enterpriseScaleAdapter);
        popup3 = new PopupWindow(menuView3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup3.setTouchable(true);
        popup3.setOutsideTouchable(true);
        popup3.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the name is sent, under "scale".
                chiledName3 = enterpriseScaleList.get(position).getName();
                editSponsorInfoHttp("scale", chiledName3);
                tv_company_size.setText(chiledName3);
                popup3.dismiss();
            }
        });
    }

    /**
     * Routes by request code to one of fifteen branches, five pictures with three sources each.
     * Every branch shows the picture locally, stores its path, then uploads the file as a Base64
     * string; the request code alone decides the view, the path field and the upload key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a cancelled pick is ignored. Any other result code is
        // processed.
        if(resultCode != RESULT_CANCELED){
            switch (requestCode) {
                case FROM_DICM://相册图片
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    company_logo.setImageURI(Uri.parse("file://" + picturePath));
                    logo_imgUrl = picturePath;
                    editSponsorPhotoInfoHttp("logo",Base64Utils.GetImageStr(logo_imgUrl));
                    break;
                // Camera result. The capture is written to shared storage first, so that the
                // upload can read it back from a path like the other flows.
                case FROM_CAMERA://拍照
                    // Check external storage state
                    String storageState = Environment.getExternalStorageState();
                    // Without mounted storage the method returns at once, so nothing is saved,
                    // shown or uploaded.
                    if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }

                    // fileName.
                    DateFormat df = new DateFormat();
                    // The name is built from date and time to the second; two captures in the same
                    // second get the same name, and the later file replaces the earlier one.
                    String picName = df.format("yyyyMMdd_hhmmss", Calendar
                            .getInstance(Locale.CHINA))
                            + ".jpg";
                    Toast.makeText(this, picName, Toast.LENGTH_LONG).show();
                    // Read the returned bitmap.
                    Bundle bundle = data.getExtras();
                    // The bitmap in the "data" extra is the small image the camera app returns
                    // when no output URI was given.
                    Bitmap bm = (Bitmap) bundle.get("data");
                    FileOutputStream b = null;
                    // mkdirs creates the folder if it is missing and does nothing if it exists.
                    File file = new File("/sdcard/myImage/");
                    file.mkdirs();// 创建文件夹
                    String fileName = "/sdcard/myImage/" + picName;
                    // Written as JPEG at quality 100. If the file cannot be opened, the break
                    // leaves the case before the picture is shown or uploaded; finally flushes and
                    // closes the stream in both outcomes.
                    try {
                        b = new FileOutputStream(fileName);
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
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
                    // The saved file's path is stored and then read back by Base64Utils for the
                    // upload, while the view shows the in-memory bitmap.
                    logo_imgUrl = fileName;
                    company_logo.setImageBitmap(bm);
                    editSponsorPhotoInfoHttp("logo",Base64Utils.GetImageStr(logo_imgUrl));
                    break;
                // Document result from KitKat on; ChooesImageUtils resolves the document URI into
                // a file path.
                case FROM_DICM2:
                    logo_imgUrl = ChooesImageUtils.getPath(getApplicationContext(), data.getData());
                    company_logo.setImageURI(Uri.parse("file://" + logo_imgUrl));
                    editSponsorPhotoInfoHttp("logo",Base64Utils.GetImageStr(logo_imgUrl));
                    break;
                // The same three flows follow for the business licence, shown in
                // business_license_img and uploaded under "businessLicense".
                case FROM_DICM_2://相册图片
                    Uri selectedImage2 = data.getData();
                    String[] filePathColumn2 = {MediaStore.Images.Media.DATA};
                    Cursor cursor2 = getContentResolver().query(selectedImage2, filePathColumn2, null, null, null);
                    cursor2.moveToFirst();
                    int columnIndex2 = cursor2.getColumnIndex(filePathColumn2[0]);
                    String picturePath2 = cursor2.getString(columnIndex2);
                    cursor2.close();
                    business_license_img.setImageURI(Uri.parse("file://" + picturePath2));
                    business_imgUrl = picturePath2;
                    editSponsorPhotoInfoHttp("businessLicense",Base64Utils.GetImageStr(business_imgUrl));
                    break;
                case FROM_CAMERA_2://拍照
                    // Check external storage state
                    String storageState2 = Environment.getExternalStorageState();
                    if (!storageState2.equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }

                    // fileName.
                    DateFormat df2 = new DateFormat();
                    String picName2 = df2.format("yyyyMMdd_hhmmss", Calendar
                            .getInstance(Locale.CHINA))
                            + ".jpg";
                    Toast.makeText(this, picName2, Toast.LENGTH_LONG).show();
                    // Read the returned bitmap.
                    Bundle bundle2 = data.getExtras();
                    Bitmap bm2 = (Bitmap) bundle2.get("data");
                    FileOutputStream b2 = null;
                    File file2 = new File("/sdcard/myImage/");
                    file2.mkdirs();// 创建文件夹
                    String fileName2 = "/sdcard/myImage/" + picName2;
                    try {
                        b2 = new FileOutputStream(fileName2);
                        bm2.compress(Bitmap.CompressFormat.JPEG, 100, b2);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    } finally {
                        if (b2 != null) {
                            try {
                                b2.flush();
                                b2.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    business_imgUrl = fileName2;
                    business_license_img.setImageBitmap(bm2);
                    editSponsorPhotoInfoHttp("businessLicense",Base64Utils.GetImageStr(business_imgUrl));
                    break;
                case FROM_DICM2_2:

                    business_imgUrl = ChooesImageUtils.getPath(getApplicationContext(), data.getData());
                    business_license_img.setImageURI(Uri.parse("file://" + business_imgUrl));
                    editSponsorPhotoInfoHttp("businessLicense",Base64Utils.GetImageStr(business_imgUrl));
                    break;
                // Certificate picture: shown in pic_img, stored in pic_imgUrl and uploaded under
                // "certificate".
                case FROM_DICM_3://相册图片
                    Uri selectedImage3 = data.getData();
                    String[] filePathColumn3 = {MediaStore.Images.Media.DATA};
                    Cursor cursor3 = getContentResolver().query(selectedImage3, filePathColumn3, null, null, null);
                    cursor3.moveToFirst();
                    int columnIndex3 = cursor3.getColumnIndex(filePathColumn3[0]);
                    String picturePath3 = cursor3.getString(columnIndex3);
                    cursor3.close();
                    pic_img.setImageURI(Uri.parse("file://" + picturePath3));
                    pic_imgUrl = picturePath3;
                    editSponsorPhotoInfoHttp("certificate",Base64Utils.GetImageStr(pic_imgUrl));
                    break;
                case FROM_CAMERA_3://拍照
                    // Check external storage state
                    String storageState3 = Environment.getExternalStorageState();
                    if (!storageState3.equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }

                    // fileName.
                    DateFormat df3 = new DateFormat();
                    String picName3 = df3.format("yyyyMMdd_hhmmss", Calendar
                            .getInstance(Locale.CHINA))
                            + ".jpg";
                    Toast.makeText(this, picName3, Toast.LENGTH_LONG).show();
                    // Read the returned bitmap.
                    Bundle bundle3 = data.getExtras();
                    Bitmap bm3 = (Bitmap) bundle3.get("data");
                    FileOutputStream b3 = null;
                    File file3 = new File("/sdcard/myImage/");
                    file3.mkdirs();// 创建文件夹
                    String fileName3 = "/sdcard/myImage/" + picName3;
                    try {
                        b3 = new FileOutputStream(fileName3);
                        bm3.compress(Bitmap.CompressFormat.JPEG, 100, b3);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    } finally {
                        if (b3 != null) {
                            try {
                                b3.flush();
                                b3.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    pic_imgUrl = fileName3;
                    pic_img.setImageBitmap(bm3);
                    editSponsorPhotoInfoHttp("certificate",Base64Utils.GetImageStr(pic_imgUrl));
                    break;
                case FROM_DICM2_3:

                    pic_imgUrl = ChooesImageUtils.getPath(getApplicationContext(), data.getData());
                    pic_img.setImageURI(Uri.parse("file://" + pic_imgUrl));
                    editSponsorPhotoInfoHttp("certificate",Base64Utils.GetImageStr(pic_imgUrl));
                    break;

                // ID card front, album result: shown in pic_id_card_front and uploaded under
                // "idCodePositive".
                case FROM_DICM_4:
                    Uri selectedImage4 = data.getData();
                    String[] filePathColumn4 = {MediaStore.Images.Media.DATA};
                    Cursor cursor4 = getContentResolver().query(selectedImage4, filePathColumn4, null, null, null);
                    cursor4.moveToFirst();
                    int columnIndex4 = cursor4.getColumnIndex(filePathColumn4[0]);
                    String picturePath4 = cursor4.getString(columnIndex4);
                    cursor4.close();
                    pic_id_card_front.setImageURI(Uri.parse("file://" + picturePath4));
                    idCardFrontUrl = picturePath4;
                    editSponsorPhotoInfoHttp("idCodePositive",Base64Utils.GetImageStr(idCardFrontUrl));
                    break;
                // Same camera flow, saving the ID card front picture.
                case FROM_CAMERA_4://拍照
                    // Check external storage state
                    String storageState4 = Environment.getExternalStorageState();
                    if (!storageState4.equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }

                    // fileName.
                    DateFormat df4 = new DateFormat();
                    String picName4 = df4.format("yyyyMMdd_hhmmss", Calendar
                            .getInstance(Locale.CHINA))
                            + ".jpg";
                    Toast.makeText(this, picName4, Toast.LENGTH_LONG).show();
                    // Read the returned bitmap.
                    Bundle bundle4 = data.getExtras();
                    Bitmap bm4 = (Bitmap) bundle4.get("data");
                    FileOutputStream b4 = null;
                    File file4 = new File("/sdcard/myImage/");
                    file4.mkdirs();// 创建文件夹
                    String fileName4 = "/sdcard/myImage/" + picName4;
                    try {
                        b4 = new FileOutputStream(fileName4);
                        bm4.compress(Bitmap.CompressFormat.JPEG, 100, b4);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    } finally {
                        if (b4 != null) {
                            try {
                                b4.flush();
                                b4.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    idCardFrontUrl = fileName4;
                    pic_id_card_front.setImageBitmap(bm4);
                    editSponsorPhotoInfoHttp("idCodePositive",Base64Utils.GetImageStr(idCardFrontUrl));
                    break;
                case FROM_DICM2_4:

                    idCardFrontUrl = ChooesImageUtils.getPath(getApplicationContext(), data.getData());
                    pic_id_card_front.setImageURI(Uri.parse("file://" + idCardFrontUrl));
                    editSponsorPhotoInfoHttp("idCodePositive",Base64Utils.GetImageStr(idCardFrontUrl));
                    break;
                // ID card back: shown in pic_id_card_back and uploaded under "idCodeBack".
                case FROM_DICM_5://身份证背面图片
                    Uri selectedImage5 = data.getData();
                    String[] filePathColumn5 = {MediaStore.Images.Media.DATA};
                    Cursor cursor5 = getContentResolver().query(selectedImage5, filePathColumn5, null, null, null);
                    cursor5.moveToFirst();
                    int columnIndex5 = cursor5.getColumnIndex(filePathColumn5[0]);
                    String picturePath5 = cursor5.getString(columnIndex5);
                    cursor5.close();
                    pic_id_card_back.setImageURI(Uri.parse("file://" + picturePath5));
                    idCardBackUrl = picturePath5;
                    editSponsorPhotoInfoHttp("idCodeBack",Base64Utils.GetImageStr(idCardBackUrl));
                    break;
                case FROM_CAMERA_5://拍照
                    // Check external storage state
                    String storageState5 = Environment.getExternalStorageState();
                    if (!storageState5.equals(Environment.MEDIA_MOUNTED)) {
                        Log.i("TestFile", "SD card is not avaiable/writeable right now.");
                        return;
                    }

                    // fileName.
                    DateFormat df5 = new DateFormat();
                    String picName5 = df5.format("yyyyMMdd_hhmmss", Calendar
                            .getInstance(Locale.CHINA))
                            + ".jpg";
                    Toast.makeText(this, picName5, Toast.LENGTH_LONG).show();
                    // Read the returned bitmap.
                    Bundle bundle5 = data.getExtras();
                    Bitmap bm5 = (Bitmap) bundle5.get("data");
                    FileOutputStream b5 = null;
                    File file5 = new File("/sdcard/myImage/");
                    file5.mkdirs();// 创建文件夹
                    String fileName5 = "/sdcard/myImage/" + picName5;
                    try {
                        b5 = new FileOutputStream(fileName5);
                        bm5.compress(Bitmap.CompressFormat.JPEG, 100, b5);// 把数据写入文件
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    } finally {
                        if (b5 != null) {
                            try {
                                b5.flush();
                                b5.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    idCardBackUrl = fileName5;
                    pic_id_card_back.setImageBitmap(bm5);
                    editSponsorPhotoInfoHttp("idCodeBack",Base64Utils.GetImageStr(idCardBackUrl));
                    break;
                case FROM_DICM2_5:
                    idCardBackUrl = ChooesImageUtils.getPath(getApplicationContext(), data.getData());
                    pic_id_card_back.setImageURI(Uri.parse("file://" + idCardBackUrl));
                    editSponsorPhotoInfoHttp("idCodeBack",Base64Utils.GetImageStr(idCardBackUrl));
                    break;
            }
        }
        // Reached after every branch that ends with break; the storage check's early return skips
        // it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts one field keyed by sponsor id under UPDATE_SPONORINFO. A successful answer triggers
     * getSponsorInfo so the cached user data matches the server.
     */
    private void editSponsorInfoHttp(String infoName,String updateCode){
        // The loading indicator stays up until onResponseSuccess dismisses it.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        // Each request carries the sponsor id and one field, e.g. id plus certificateType = "3".
        params.put("id",sponsors.getId());
        params.put(infoName, updateCode);
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_SPONORINFO, UrlConst.UPDATE_SPONORINFO, params, this);
    }

    /**
     * Same request as editSponsorInfoHttp, with a Base64 image string as the value. Sharing
     * UPDATE_SPONORINFO sends both through the same reload path.
     */
    private void editSponsorPhotoInfoHttp(String infoName,String updateCode) {
        // Shows the indicator the same way; the whole Base64 string goes as one field value.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id",sponsors.getId());
        params.put(infoName, updateCode);
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_SPONORINFO, UrlConst.UPDATE_SPONORINFO, params, this);
    }

    /**
     * GET_SPONORINFO shows no loading indicator. Its answer replaces the app-wide cached UserData.
     */
    private void getSponsorInfo(){
        AjaxParams params = new AjaxParams();
        // Keyed by the user's id, not the sponsor's; the answer is a full UserData.
        params.put("user.id", userInfo.getId());
        AFinalHttpUtil.getHttp().post(TaskType.GET_SPONORINFO, UrlConst.GET_SPONORINFO, params, this);
    }

    /**
     * Sends status "2" with type "5" for this user. On success, UPDATE_CHECK requests a reload and
     * closes the screen.
     */
    private void updateSponsorCheck() {
        // Shows the indicator that onResponseSuccess later dismisses.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id", userInfo.getId());
        params.put("status", "2");
        params.put("type", "5");
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_CHECK, UrlConst.UPDATE_CHECK, params, this);
    }

    /**
     * Only codes 20, 30 and 40 post a request; any other code would show the indicator and send
     * nothing.
     */
    private void getCompanyType(int code) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        // The code is the only parameter; the TaskType chosen below tells the three answers apart,
        // since all share one URL.
        params.put("code", code);
        switch (code) {
            case 20:
                AFinalHttpUtil.getHttp().post(TaskType.GET_COMPANYTYPE_1, UrlConst.GET_COMPANYTYPE, params, this);
                break;
            case 30:
                AFinalHttpUtil.getHttp().post(TaskType.GET_COMPANYTYPE_2, UrlConst.GET_COMPANYTYPE, params, this);
                break;
            case 40:
                AFinalHttpUtil.getHttp().post(TaskType.GET_COMPANYTYPE_3, UrlConst.GET_COMPANYTYPE, params, this);
                break;
        }
    }

    /**
     * Branches on the TaskType the request was posted with.
     */
    @Override
    public void onResponseSuccess(Result result) {
        // Dismissed for every response, including GET_SPONORINFO, which never showed the indicator.
        dismissLoading();
        // A null result only dismisses the indicator.
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.UPDATE_CHECK:
                    if (result.isSuccess()) {
                        // The reload is requested just before the screen closes.
                        getSponsorInfo();
                        finish();
                    }else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                case TaskType.UPDATE_SPONORINFO:
                    if (result.isSuccess()) {
                        // Every successful field or picture update triggers a full reload, so the
                        // cached copy follows the server after each change.
                        getSponsorInfo();
                    }else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                case TaskType.GET_SPONORINFO:
                    // On success the cache is cleared and then set to the fresh copy. onResume
                    // reads from there, so the next resume shows the server's state. A failed
                    // fetch keeps the cached copy.
                    UserData usersData = JsonUtil.getObj(result.getData(), UserData.class);
                    if (!result.isSuccess() || usersData == null) {
                        break;
                    }
                    LApplication.deleteUserData();
                    LApplication.setUserData(usersData);
                    userData = usersData;
                    sponsors = userData.getSponsors();
                    userInfo = userData.getUserInfo();

                    // Only the three pictures are refreshed here, each when present as in
                    // initView. The text fields are rewritten from the new data on the next
                    // initView.
                    if (sponsors.getThumbnailLogo() != null) {
                        company_logo.setImageURI(Uri.parse(sponsors.getThumbnailLogo()));
                    }
                    if (sponsors.gettBusinessLicense() != null) {
                        business_license_img.setImageURI(Uri.parse(sponsors.gettBusinessLicense()));
                    }
                    if (sponsors.getCertificate() != null) {
                        pic_img.setImageURI(Uri.parse(sponsors.getCertificate()));
                    }
                    break;
                case TaskType.GET_COMPANYTYPE_1:
                    if (result.isSuccess()) {
                        EnterprisePropertyData enterprise = JsonUtil.getObj(result.getData(), EnterprisePropertyData.class);
                        // Replaces the whole list; the company type dialog reads it on each tap.
                        enterprisePropertyCode = enterprise.getEnterpriseSort();
                    }
                    break;
                case TaskType.GET_COMPANYTYPE_2:
                    if (result.isSuccess()) {
                        EnterprisePropertyData enterprisePropertyData = JsonUtil.getObj(result.getData(),EnterprisePropertyData.class);
                        // Only the list of the first category in the answer is used, and it is
                        // appended, so each successful answer adds its entries to what the popup
                        // already holds.
                        enterprisePropertyList.addAll(enterprisePropertyData.getEnterpriseSort().get(0).getList());
                    }
                    break;
                case TaskType.GET_COMPANYTYPE_3:
                    if (result.isSuccess()) {
                        EnterprisePropertyData enterprisePropertyData = JsonUtil.getObj(result.getData(),EnterprisePropertyData.class);
                        // Same as above for the scale list.
                        enterpriseScaleList.addAll(enterprisePropertyData.getEnterpriseSort().get(0).getList());
                    }
                    break;
            }
        }
    }
    /**
     * Runs after onCreate and again each time the screen returns, so it reloads the three records
     * before initView reads them.
     */
    @Override
    public void onResume() {
        super.onResume();
        userData = LApplication.getUserData();
        sponsors = userData.getSponsors();
        userInfo = userData.getUserInfo();
        initView();
    }

    /**
     * 自定义适配器
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Always three rows, one per arr_type entry.
            return arr_type.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the label; the click handler reads arr_type itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row keeps its ViewHolder in its tag, so the label view is looked up only
            // once per row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_popwork_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Row at position p shows arr_type[p], the same index the click handler turns into
            // code p + 1.
            String type_name = arr_type[position];
            viewHolder.tv_lable.setText(type_name);
            return convertView;
        }

        /**
         * Holds the row's label view so getView can reuse it without another lookup.
         */
        public final class ViewHolder {
            private TextView tv_lable;

            public ViewHolder(View view) {
                tv_lable = (TextView) view.findViewById(R.id.tv_lable);
            }
        }

    }
}
