/*
 * Lets the user pick a city, a sex and an age, then hands those choices to MainActivity through
 * its static fields. On creation it starts a background task that reads a province/city JSON asset
 * into provinceList. When that task finishes on the UI thread, the address view is filled and its
 * click callback starts recording the chosen province and city codes. Checkbox and radio listeners
 * keep sex and age current, but only the confirm button copies cityCode, age and sex across and
 * sets the inFilter flag. Every exit closes with the same no_move/slide_bottom_out transition.
 */
package ralbevel.myhome.views.activity.competition;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.city.City;
import ralbevel.myhome.bean.city.Province;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.widgets.AddrView;
import ralbevel.myhome.views.widgets.ViewWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CompetitionFilterActivity extends BaseActivity {
    private List<Province> provinceList = new ArrayList<Province>();
    private String location_province;
    private String location_city;

    @ViewInject(R.id.addr_view)
    private AddrView addr_view;

    @ViewInject(R.id.checkbox_boy) private CheckBox checkbox_boy;
    @ViewInject(R.id.checkbox_girl) private CheckBox checkbox_girl;
    @ViewInject(R.id.group_age) private RadioGroup group_age;
    @ViewInject(R.id.textView_title) private TextView textView_title;

    private ViewWrapper wrapper;


    private String addStr;//选中省份
    private String cityStr;//选中城市
    private String provinceCode;//选中省份的编号
    /**
     * Starts empty, so confirming without choosing a city passes an empty code to MainActivity.
     */
    private String cityCode = "";//选中城市的编号
    private String sex = "";//性别
    private int age = 0;//年龄
    /**
     * cityClick reads this to find which province's city list the tapped position belongs to. It
     * is set from the located province after loading and from provinceClick afterwards.
     */
    private int provinceId = 0;//当前选中省份在列表中的位置
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competition_filter);
        initView();

    }

    private void initView() {
        textView_title.setText("作品展示");
        wrapper = new ViewWrapper(addr_view);
        // provinceList is replaced on a background thread. The address view and its callback are
        // wired only in onPostExecute, so no click reaches the list before it is loaded.
        UpdateTextTask updateTextTask = new UpdateTextTask(this);
        updateTextTask.execute();
        //定位省份信息
        location_province = LApplication.get("LOCAL_PROVINCE", "定位失败").toString();//定位成功之后的省份名称
        // Handed to addr_view.initData as the starting city, together with the located province
        // name.
        location_city = "-002";//默认城市
        checkbox_boy.setOnCheckedChangeListener(checkboxlister);
        checkbox_girl.setOnCheckedChangeListener(checkboxlister);

        RadioButton button = (RadioButton) findViewById(group_age.getCheckedRadioButtonId());//当前选中的年龄按钮
        group_age.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton btn = (RadioButton) findViewById(
                        group_age.getCheckedRadioButtonId());
                String btnStr = btn.getText().toString();
                // "不限" maps to age 0. Other labels are parsed after stripping "岁", so "12岁"
                // becomes "12" and then 12.
                if (btnStr.equals("不限"))
                    age = 0;
                else
                    age = Integer.parseInt(btnStr.replace("岁", ""));
            }
        });
    }

    @OnClick({R.id.layout_filter, R.id.btn_ok})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.layout_filter:
                // Closing through layout_filter leaves MainActivity's filter values untouched.
                finish();
                overridePendingTransition(R.anim.no_move, R.anim.slide_bottom_out);
                break;
            case R.id.btn_ok:
                // Results go back by writing MainActivity's static fields, and inFilter marks that
                // a filter was confirmed.
                MainActivity.cityCode = cityCode;
                MainActivity.age = age;
                MainActivity.sex = sex;
                MainActivity.inFilter = true;
                finish();
                overridePendingTransition(R.anim.no_move,R.anim.slide_bottom_out);
                break;
        }

    }

    private CheckBox.OnCheckedChangeListener checkboxlister = new CheckBox.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both boxes checked (or none) means no sex filter, stored as an empty string; a single
            // box gives "true" or "false".
            if (checkbox_boy.isChecked() == checkbox_girl.isChecked()){
                sex = "";
            }else if (checkbox_boy.isChecked()){
                sex = "true";
            }else if (checkbox_girl.isChecked()){
                sex = "false";
            }
        }
    };

    class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {
        private Context context;

        UpdateTextTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void ... params) {
            initProvinceDatas();
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // onPostExecute runs on the UI thread after doInBackground has replaced provinceList.
            addr_view.initData(provinceList,location_province,location_city);
            int index = 0;
            // provinceId ends as the position of the located province: the index counts only earlier
            // non-matching entries, e.g. a match at position 10 gives 10. Without a match it stays 0.
            for (Province p : provinceList){
                if (!p.getName().equals(location_province))
                    index++;
                else
                    provinceId = index;
            }
            addr_view.setCallBack(new AddrView.clickCallBack() {
                @Override
                public void provinceClick(int provincePosition) {
                    // Choosing a province clears both codes, so a city from a previously chosen
                    // province is not carried into the confirm step.
                    addStr = provinceList.get(provincePosition).getName();
                    provinceId = provincePosition;
                    provinceCode = "";
                    cityCode = "";
                }

                @Override
                public void cityClick(int cityPosition) {
                    // cityPosition indexes the level1 list of the province at provinceId, so
                    // provinceId must match the province whose cities the view is showing.
                    provinceCode = provinceList.get(provinceId).getRegion_id();
                    List<City> cityList = provinceList.get(provinceId).getLevel1();
                    cityStr = cityList.get(cityPosition).getName();
                    cityCode = cityList.get(cityPosition).getRegion_code();
                }

            });
        }

        @Override
        protected void onProgressUpdate(Integer ... values) {
        }
    }


    private void initProvinceDatas() {
        String provinceStr = getJson("citystr.txt");
        String regionList = JsonUtil.getString(provinceStr, "regionList");
        // The asset's "regionList" value is parsed into Province objects, each holding its cities
        // as level1, and the result replaces the empty initial list.
        provinceList = JsonUtil.getListObj(regionList, Province.class);
    }

    private String getJson(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        // If opening or reading fails, whatever was read so far (possibly nothing) is returned.
        // Lines are joined without separators.
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    getAssets().open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same slide-out as the other exits, and the event is still passed
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.no_move, R.anim.slide_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
