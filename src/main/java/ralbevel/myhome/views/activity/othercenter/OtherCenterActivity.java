/*
 * Shows another user's profile as a header above a list, filled from a profile request chosen by
 * the user-type code passed in the intent. The call order is onCreate, then getHeadView, then
 * initDate, which posts one request; replies come back through onResponseSuccess, which dispatches
 * on task type to initView. For an artist whose status is "3", initView also loads a paged works
 * list under the header and may show a reward button that opens another screen with the artist's
 * payment accounts. The field pageNum is shared by the load-more listener, the list request and
 * the reply handler to decide whether a page replaces or extends productList.
 */
package ralbevel.myhome.views.activity.othercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.ActivityManager;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.bean.user.Artist;
import ralbevel.myhome.bean.user.Sponsors;
import ralbevel.myhome.bean.user.Teacher;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.DateFormatUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.user.ProductionInfoActivity;
import ralbevel.myhome.views.adapter.OtherCenterAtistProAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as its own network listener, so every request here is answered in onResponseSuccess, and
 * the task type tells the replies apart.
 */
public class OtherCenterActivity extends BaseActivity implements ResponseListenerXutils{


    /**
     * Code from the "user_type" extra; "1", "2", "4", "5" and "6" each select a profile request in
     * initDate, and any other value posts nothing.
     */
    private String userType;

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    @ViewInject(R.id.textView_more)
    private TextView textView_more;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;

    private SimpleDraweeView face_img;
    private TextView tv_name;
    private ImageView img_sex;
    private TextView tv_usertype;
    private TextView tv_city;
    private TextView tv_birthday;
    private View headView;
    /**
     * Id of the profile being viewed; sent with every profile request and compared with the
     * logged-in user's id to decide whether the reward button shows.
     */
    private String userID;
    private  String artistId;

    private UserData loginUser;
    private UserData userDataIntent;
    /**
     * Set only when an artist reply is shown; both the reward click and load-more read it, and
     * neither can run before that reply, because the button and paging stay off until then.
     */
    private Artist artistInfo;
    private OtherCenterAtistProAdapter mAdapter;
    /**
     * The adapter is built over this same list instance, so clearing or adding here and then
     * calling notifyDataSetChanged is how the works list is updated.
     */
    private List<ProductInfo> productList = new ArrayList<>();
    /**
     * Page of works to request, starting at 1; onLoadMore increments it before each request, and a
     * value of 1 makes a reply replace the list instead of appending.
     */
    private int pageNum = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_othercenter);
        // The intent must carry extras: the bundle is used without a null check, and the three
        // values read here drive every later request.
        Bundle bundle = getIntent().getExtras();
        loginUser = LApplication.getUserData();
        userType = bundle.getString("user_type");//用户type，判断进入此页面的类型
        artistId = bundle.getString("artist_id");
        userID = bundle.getString("user_id");

        textView_title.setText("详细资料");
        textView_more.setText("打赏");

        // Builds the header and list, then ends by calling initDate, so the profile request is
        // posted from inside this call.
        getHeadView();

    }

    private void initDate() {

        // The reward button stays hidden until an artist reply with status "3" makes it visible.
        textView_more.setVisibility(View.INVISIBLE);
        // Switching on a String throws NullPointerException when userType is null, so a missing
        // "user_type" extra stops the screen here.
        switch (userType){
            case "1":
                //普通用户
                getCommonInfo();
                break;
            case "2":
                //小画家
                getArtistInfo();
                break;
            case "4":
                //老师
                getTeacherInfo();
                break;
            case "5":
                //赞助商
                getSponsorInfo();
                break;
            // Code "6" takes the same artist path as "2", and its reply is drawn as type 2 in
            // initView.
            case "6":
                //小画家
                getArtistInfo();

                break;
        }
    }

    @OnClick({R.id.imageView_back, R.id.textView_more})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // Passes the artist's Alipay, bank and WeChat accounts plus the viewed user id;
            // artistInfo is non-null here because this button only becomes visible after an artist
            // reply.
            case R.id.textView_more:
                //打赏小画家
                Intent intent = new Intent(mActivity, ExceptionalActivity.class);
                intent.putExtra("title", "打赏");
                intent.putExtra("alipayAccount", artistInfo.getAlipayAccount());
                intent.putExtra("bankAccount", artistInfo.getBankAccount());
                intent.putExtra("weChatAccount", artistInfo.getWeChatAccount());
                intent.putExtra("user_id", userID);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }


    /**
     * Every request in this class passes its own task type, so the cases here must match the
     * TaskType constants posted in the request methods below. A null result is ignored and leaves
     * the loading dialog showing.
     */
    @Override
    public void onResponseSuccess(Result result) {
        if (result != null) {

            dismissLoading();
            if (result.isSuccess()) {
                switch (result.getTaskType()) {
                    case TaskType.GET_ARTIST_PRODUCT_LIST:
                        //作品列表
                        if (pageNum==1){
                            productList.clear();
                            mRecyclerView.refreshComplete();
                        }else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // The reply data is a JSON object whose "works" field holds the array of
                        // works.
                        Map<String,String> map = JsonUtil.getMapStr(result.getData());
                        productList.addAll(JsonUtil.getListObj(map.get("works"), ProductInfo.class));
                        mAdapter.notifyDataSetChanged();
                        // The check is on the whole list, so the "no data" toast appears only when
                        // nothing has been loaded at all, not when a later page comes back empty.
                        if (productList.size()<=0){
                            PrintUtils.ToastMakeText("没有数据");
                        }
                        break;
                    case TaskType.GET_USER:
                        //普通用户
                        initView(1,result.getData());
                        break;
                    case TaskType.GET_ARTISTINFO:
                        //小画家
                        initView(2,result.getData());
                        break;
                    case TaskType.GET_TEACHERINFO:
                        //老师
                        initView(4,result.getData());
                        break;
                    case TaskType.GET_SPONORINFO:
                        //赞助商
                        initView(5,result.getData());
                        break;


                }

            } else {
                // On a failed reply, whichever list indicator is running is stopped so the list
                // does not stay stuck in a loading state.
                if (pageNum==1){
                    mRecyclerView.refreshComplete();
                }else {
                    mRecyclerView.loadMoreComplete();
                }
                PrintUtils.ToastMakeText("获取用户资料失败");
            }
        }
    }

    /**
     * Parses the reply into userDataIntent and fills the header for the given type; each case
     * assumes its matching part of UserData is present in the reply.
     */
    private void initView(int type, String resultData) {

        userDataIntent = JsonUtil.getObj(resultData,UserData.class);
        switch (type){
            case 1:
                //普通用户
                UserInfo userInfoIntent = userDataIntent.getUserInfo();
                // Shows the nickname when there is one and falls back to the real name otherwise.
                tv_name.setText(TextUtils.isEmpty(userInfoIntent.getNickName())?userInfoIntent.getName():userInfoIntent.getNickName());
                String birthdayIntent = userInfoIntent.getBirthday();//生日
                setSexImg(userInfoIntent.getMale());
                tv_usertype.setText(userInfoIntent.getProfession());
                tv_city.setText(TextUtils.isEmpty(userDataIntent.getCityName())?"":userDataIntent.getCityName());
                tv_birthday.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(userInfoIntent.getImg())){
                    face_img.setImageURI(Uri.parse(userInfoIntent.getImg()));
                }
                break;
            case 2:
                //小画家
                artistInfo = userDataIntent.getArtist();
                tv_name.setText(artistInfo.getName());
                setSexImg(artistInfo.getMale());
                // With an age of 7 the label reads "小画家 / 7岁"; with no age it is just "小画家".
                tv_usertype.setText(TextUtils.isEmpty(artistInfo.getAge())?"小画家":"小画家 / "+artistInfo.getAge()+"岁");
                // Joins city and school with " / " when both are present, shows whichever one
                // exists when only one is set, and shows an empty string when neither is.
                if (TextUtils.isEmpty(userDataIntent.getCityName())&&TextUtils.isEmpty(artistInfo.getSchool())){
                    tv_city.setText("");
                }else if (TextUtils.isEmpty(userDataIntent.getCityName())){
                    tv_city.setText(artistInfo.getSchool());
                }else if (TextUtils.isEmpty(artistInfo.getSchool())){
                    tv_city.setText(userDataIntent.getCityName());
                }else {
                    tv_city.setText(userDataIntent.getCityName()+" / "+artistInfo.getSchool());
                }

               // Builds the birthday line from birthday, zodiac and constellation, each of which
               // may be empty. When the birthday (format yyyy-MM-dd) is present but zodiac or
               // constellation is missing, the missing part is worked out from the parsed date. If
               // parsing fails, the raw birthday is shown with whatever parts are given.
               if (TextUtils.isEmpty(artistInfo.getBirthday())&&TextUtils.isEmpty(artistInfo.getZodiac())&&TextUtils.isEmpty(artistInfo.getConstellation())){
                    tv_birthday.setText("");
                }else if (TextUtils.isEmpty(artistInfo.getBirthday())&&TextUtils.isEmpty(artistInfo.getZodiac())){
                    tv_birthday.setText(artistInfo.getConstellation());
                }else if(TextUtils.isEmpty(artistInfo.getZodiac())&&TextUtils.isEmpty(artistInfo.getConstellation())){

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // Format.parseObject returns Object, hence the cast; on unparseable text
                        // it throws ParseException, which the catch below handles.
                        Date date = (Date) sdf.parseObject(artistInfo.getBirthday());
                        String zodica = DateFormatUtils.getZodica(date);
                        String constellation = DateFormatUtils.getConstellation(date);
                        tv_birthday.setText(artistInfo.getBirthday()+" / 属"+zodica+" / "+constellation);
                    } catch (ParseException e) {
                        tv_birthday.setText(artistInfo.getBirthday());
                    }
                }else if (TextUtils.isEmpty(artistInfo.getBirthday())&&TextUtils.isEmpty(artistInfo.getConstellation())){
                    tv_birthday.setText(artistInfo.getZodiac());
                }else if (TextUtils.isEmpty(artistInfo.getBirthday())){
                    // With no birthday, both stored parts are shown; for example, zodiac "龙" and
                    // constellation "白羊座" give "属龙 / 白羊座".
                    tv_birthday.setText("属"+artistInfo.getZodiac()+" / "+artistInfo.getConstellation());
                }else if (TextUtils.isEmpty(artistInfo.getZodiac())){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = (Date) sdf.parseObject(artistInfo.getBirthday());
                        String zodica = DateFormatUtils.getZodica(date);
                        tv_birthday.setText(artistInfo.getBirthday()+" / 属"+zodica+" / "+artistInfo.getConstellation());
                    } catch (ParseException e) {
                        tv_birthday.setText(artistInfo.getBirthday()+" / "+artistInfo.getConstellation());
                    }
                }else if (TextUtils.isEmpty(artistInfo.getConstellation())){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = (Date) sdf.parseObject(artistInfo.getBirthday());
                        String constellation = DateFormatUtils.getConstellation(date);
                        tv_birthday.setText(artistInfo.getBirthday()+" / 属"+artistInfo.getZodiac()+" / "+constellation);
                    } catch (ParseException e) {
                        tv_birthday.setText(artistInfo.getBirthday()+" / 属"+artistInfo.getZodiac());
                    }
                }else {
                    tv_birthday.setText(artistInfo.getBirthday()+" / 属"+artistInfo.getZodiac()+" / "+artistInfo.getConstellation());
                }

                if (!TextUtils.isEmpty(artistInfo.getImg())){
                    face_img.setImageURI(Uri.parse(artistInfo.getImg()));
                }
                // Only an artist with status "3" gets a works list: paging is enabled and the
                // first page is requested, using the same status value that the list request
                // sends.
                if (artistInfo!=null&&"3".equals(artistInfo.getStatus())){
                    mRecyclerView.setLoadingMoreEnabled(true);
                    getArtistProductListHttp(artistInfo.getId());
                    // The button stays hidden when isUserData() is false and the viewed id equals
                    // the logged-in user's id. Otherwise it is shown. Because && short-circuits,
                    // loginUser is only read when the first test is true.
                    if (!LApplication.isUserData()&&userID.equals(loginUser.getUserInfo().getId())){
                        textView_more.setVisibility(View.INVISIBLE);
                    }else {
                        textView_more.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case 4:
                Teacher teacher = userDataIntent.getTeacher();
                tv_name.setText(teacher.getName());
                tv_usertype.setText("老师");
                setSexImg(teacher.getMale());
                tv_city.setText(TextUtils.isEmpty(userDataIntent.getCityName())?"":userDataIntent.getCityName());
                tv_birthday.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(teacher.getImg())){
                    face_img.setImageURI(Uri.parse(teacher.getImg()));
                }

                break;
            // The sponsor case never calls setSexImg, so the sex icon keeps whatever visibility
            // the header layout gives it.
            case 5:
                //赞助商
                Sponsors sponsors = userDataIntent.getSponsors();
                tv_name.setText(sponsors.getCompanyName());
                tv_usertype.setText("赞助商");
                tv_city.setText(TextUtils.isEmpty(userDataIntent.getCityName())?"":userDataIntent.getCityName());
                tv_birthday.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(sponsors.getLogo())){
                    face_img.setImageURI(Uri.parse(sponsors.getLogo()));
                }
                break;

        }

    }

    /**
     * 获取普通用户资料
     */
    private void getCommonInfo(){
        // Opens the loading dialog; onResponseSuccess closes it when a non-null result arrives.
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("id", userID);
        AFinalHttpUtil.getHttp().post(TaskType.GET_USER, UrlConst.GET_USER, params, this);

    }

    /**
     * 获取小画家资料
     */
    private void getArtistInfo(){
        showLoading(false);
        AjaxParams params = new AjaxParams();
        // The artist request sends both the artist id and the user id, while the teacher and
        // sponsor requests send only the user id.
        params.put("id",artistId);
        params.put("user.id",userID);
        AFinalHttpUtil.getHttp().post(TaskType.GET_ARTISTINFO, UrlConst.GET_ARTISTINFO, params, this);


    }

    /**
     * 获取老师资料
     */
    private void getTeacherInfo(){
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id",userID);
        AFinalHttpUtil.getHttp().post(TaskType.GET_TEACHERINFO, UrlConst.GET_TEACHERINFO, params, this);


    }

    /**
     * 获取赞助商资料
     */
    private void getSponsorInfo(){

        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("user.id",userID);
        AFinalHttpUtil.getHttp().post(TaskType.GET_SPONORINFO, UrlConst.GET_SPONORINFO, params, this);

    }


    /**
     * 获取小画家状态为3的作品列表
     */
    private void getArtistProductListHttp(String artistId) {
        // Posts without showLoading, so paging shows only the list's own indicator. The reply
        // still goes through onResponseSuccess, which calls dismissLoading.
        AjaxParams params = new AjaxParams();
        params.put("artistId", artistId);
        params.put("pageNo", pageNum);
        // Pages hold 10 works, and "status" is fixed at "3", the same status initView requires
        // before loading the list.
        params.put("pageSize", "10");
        params.put("status", "3");

        AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_PRODUCT_LIST, UrlConst.GET_ARTIST_PRODUCT_LIST, params, this);
    }



    private void getHeadView(){
        // Passing the content view as parent while not attaching lets the header get proper layout
        // params; it is then attached to the list by addHeaderView.
        headView = LayoutInflater.from(this).inflate(R.layout.view_othercenter_head,(ViewGroup)this.findViewById(android.R.id.content),false);

        face_img = (SimpleDraweeView) headView.findViewById(R.id.face_img);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        img_sex = (ImageView) headView.findViewById(R.id.img_sex);
        tv_usertype = (TextView) headView.findViewById(R.id.tv_usertype);
        tv_city = (TextView) headView.findViewById(R.id.tv_city);
        tv_birthday = (TextView) headView.findViewById(R.id.tv_birthday);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);
        // Pull-to-refresh stays off, and load-more stays off until an artist with status "3" is
        // shown, so onLoadMore cannot fire before artistInfo is set.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before requesting it, so the reply's pageNum is above 1
                // and its items are appended.
                pageNum++;
                getArtistProductListHttp(artistInfo.getId());
            }
        });
        mRecyclerView.addHeaderView(headView);

        mAdapter = new OtherCenterAtistProAdapter(productList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new OtherCenterAtistProAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Asks ActivityManager to close any open works detail screen before starting a new
                // one for the tapped work.
                ActivityManager.getManager().finishActivity(ProductionInfoActivity.class);
                Intent intent = new Intent(mActivity,ProductionInfoActivity.class);
                intent.putExtra("work_id",productList.get(position).getWorksId());
                intent.putExtra("user_id",userID);
                startActivity(intent);
            }
        });

        // Runs last, so the header views and adapter exist before any reply tries to fill them.
        initDate();

    }

    private void setSexImg(String male){
        img_sex.setVisibility(View.VISIBLE);
        // "true" shows the male icon and "false" the female icon; any other value, including null,
        // hides the icon.
        if ("true".equals(male)){
            img_sex.setImageResource(R.drawable.ic_sex_man);
        }else if ("false".equals(male)){
            img_sex.setImageResource(R.drawable.ic_sex_woman);
        }else {
            img_sex.setVisibility(View.GONE);
        }
    }



}
