package ralbevel.myhome.views.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.Teacher;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;

import net.tsz.afinal.http.AjaxParams;

/**
 * Edits one teacher field picked by the "general_infocode" extra: 0 name, 1 nation and 2 work unit
 * all use the name field, and 3 uses the phone field. Saving posts UPDATE_TEACHERINFO, and a
 * successful save then sends GET_TEACHERINFO to reload the user data before the screen closes.
 */
public class EditTeacherInfoActivity  extends BaseActivity implements ResponseListenerXutils {

    @ViewInject(R.id.ly_name)
    private LinearLayout ly_name;
    @ViewInject(R.id.ly_phone)
    private LinearLayout ly_phone;

    @ViewInject(R.id.edit_name_info)
    private EditText edit_name_info;
    @ViewInject(R.id.edit_phone_info)
    private EditText edit_phone_info;

    private Bundle bundle;
    private int index;

    private String nameValue, phoneValue;
    private Teacher teacher;
    private UserInfo userInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_general_userinfo);
        // Integer.parseInt in initView throws if this extra is missing or not a number, and a
        // missing extras Bundle fails there as well.
        bundle=getIntent().getExtras();
        // These copies are read once and never refreshed here; a successful save and reload
        // replace the cache, and then the screen closes.
        teacher= LApplication.getUserData().getTeacher();
        userInfo= LApplication.getUserData().getUserInfo();
        initView();
    }
    private void initView(){
        index=Integer.parseInt(bundle.getString("general_infocode"));
        initArtistView(index);
        switch (index){
            case 0:
                edit_name_info.setHint("姓名");
                edit_name_info.setText(teacher.getName());
                break;
            case 1:
                edit_name_info.setHint("民族");
                edit_name_info.setText(teacher.getNation());
                break;
            case 2:
                edit_name_info.setHint("单位");
                edit_name_info.setText(teacher.getWorkUnit());
                break;
            case 3:
                edit_phone_info.setHint("联系方式");
                edit_phone_info.setText(teacher.getMobile());
                break;
        }
    }
    /**
     * 根据传过来的标示初始化界面
     * @param index
     */
    private void initArtistView(int index){
        // Indices 0 to 2 share the name row. Any other value shows neither row and fills neither
        // field.
        if (index==3){
            ly_phone.setVisibility(View.VISIBLE);
            return;
        }
        if (index==0||index==1||index==2){
            ly_name.setVisibility(View.VISIBLE);
            return;
        }

    }


    private void caseEditUser(){
        // Both fields are read, but only the one matching index is checked and sent under its own
        // key. Whitespace-only text passes TextUtils.isEmpty.
        nameValue=edit_name_info.getText().toString();
        phoneValue=edit_phone_info.getText().toString();

        switch (index){
            case 0:
                if (TextUtils.isEmpty(nameValue)){
                    PrintUtils.ToastMakeText("姓名不能为空");
                    break;
                }
                editTeacherInfo("name", nameValue);
                break;
            case 1:
                if (TextUtils.isEmpty(nameValue)){
                    PrintUtils.ToastMakeText("民族不能为空");
                    break;
                }
                editTeacherInfo("nation", nameValue);
                break;
            case 2:
                if (TextUtils.isEmpty(nameValue)){
                    PrintUtils.ToastMakeText("单位不能为空");
                    break;
                }
                editTeacherInfo("workUnit", nameValue);
                break;
            case 3:
                if (TextUtils.isEmpty(phoneValue)){
                    PrintUtils.ToastMakeText("联系方式不能为空");
                    break;
                }
                editTeacherInfo("mobile", phoneValue);
                break;
        }
    }

    @OnClick({R.id.imageView_back,R.id.textView_more,R.id.img_del_1,R.id.img_del_2})
    public void mainClick(View v){
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
            case R.id.textView_more:
                caseEditUser();
                break;

            // Both clear buttons empty both fields, since only one row is shown at a time.
            case R.id.img_del_1:
                clearEditView();
                break;
            case R.id.img_del_2:
                clearEditView();
                break;

        }
    }
    private void clearEditView(){
        edit_name_info.setText("");
        edit_phone_info.setText("");
    }

    private void editTeacherInfo(String paramName,String param){
        showLoading(false);
        AjaxParams params=new AjaxParams();
        // The teacher record id plus exactly one changed field are posted. Its task type must
        // match the case in onResponseSuccess.
        params.put("id", teacher.getId());
        params.put(paramName, param);
        // update teacher info
        AFinalHttpUtil.getHttp().post(TaskType.UPDATE_TEACHERINFO, UrlConst.UPDATE_TEACHERINFO,params, this);
    }

    private void getTeacherInfo(){
        // Loading is shown again because the save response has already dismissed it; the
        // GET_TEACHERINFO response dismisses it.
        showLoading(false);
        AjaxParams params=new AjaxParams();
        // The reload is keyed by the account id, not the teacher record id sent with the update.
        params.put("user.id",userInfo.getId());
        // fetch teacher info
        AFinalHttpUtil.getHttp().post(TaskType.GET_TEACHERINFO, UrlConst.GET_TEACHERINFO,params, this);
    }


    @Override
    public void onResponseSuccess(Result result) {
        // Loading is dismissed on every response, including a null result or a failed save.
        dismissLoading();
        if (result!=null) {
            switch (result.getTaskType()) {


                // On success the whole cached user data is swapped for the server copy; a failed
                // answer leaves the cache as it was. The screen closes either way.
                case TaskType.GET_TEACHERINFO:
                    if (result.isSuccess()){
                        UserData usersData= JsonUtil.getObj(result.getData(), UserData.class);
                        LApplication.deleteUserData();
                        LApplication.setUserData(usersData);
                    }
                    finish();
                    break;

                case TaskType.UPDATE_TEACHERINFO:
                    // A failed save only dismisses loading and leaves the screen open for another
                    // try.
                    if (result.isSuccess()){
                        getTeacherInfo();
                    }
                    break;
            }
        }
    }
}
