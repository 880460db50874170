/*
 * Turns a JSON region list read from a text asset into three chained wheels for province, city and
 * district, and reports the picked names and a region id on confirm. initDate must run once the
 * layout is set, because it looks up the wheels and buttons by id. It fills the province wheel,
 * then calls updateCities, which itself ends in updateDistricts. cityList and distritList always
 * hold the entries behind the city and district wheels, so a wheel's current index reads straight
 * out of them. Turning the province wheel rebuilds both lower wheels, turning the city wheel
 * rebuilds only districts, and initView just stores the confirm listener.
 */
package ralbevel.myhome.views.widgets.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseDialog;
import ralbevel.myhome.bean.city.City;
import ralbevel.myhome.bean.city.Distrit;
import ralbevel.myhome.bean.city.Province;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.widgets.wheel.OnWheelChangedListener;
import ralbevel.myhome.views.widgets.wheel.WheelView;
import ralbevel.myhome.views.widgets.wheel.adapters.ArrayWheelAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区三级滚轮选择，数据来自assets/citystr.txt的"regionList"。
 * 确定时回调所选的省、市、区名称和地区id(有区县时为区县的id，否则为城市的id)
 */
public class CityDialog extends BaseDialog implements View.OnClickListener, OnWheelChangedListener {

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * These hold the entries shown on the city and district wheels, index for index. Each update
     * replaces them with either an empty list or the parent entry's list, so after initDate they
     * are not null.
     */
    private List<Province> provinceList;
    private List<City> cityList;
    private List<Distrit> distritList;
    private OnOKListener onOKListener;

    public CityDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        // The dialog is full width, as tall as its content, and pinned to the bottom of the
        // screen.
        setContentView(R.layout.dialog_city_select, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * 读取省份数据并设置滚轮
     */
    public void initDate() {
        String json = getJson("citystr.txt");
        provinceList = JsonUtil.getListObj(JsonUtil.getString(json, "regionList"), Province.class);
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);
        mViewProvince.addChangingListener(this);
        // The district wheel gets no listener because no other wheel depends on its position.
        mViewCity.addChangingListener(this);
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_cansal)).setOnClickListener(this);
        // Names keep the order of provinceList, so on confirm wheel position i maps to
        // provinceList.get(i).
        String[] names = new String[provinceList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinceList.get(i).getName();
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), names));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
    }

    public void initView(OnOKListener onOKListener) {
        this.onOKListener = onOKListener;
    }

    private void updateCities() {
        cityList = new ArrayList<City>();
        // An empty province list, or a province whose getLevel1 is null, leaves cityList empty.
        // That empties the city wheel and, through updateDistricts, the district wheel as well.
        if (!provinceList.isEmpty() && provinceList.get(mViewProvince.getCurrentItem()).getLevel1() != null) {
            cityList = provinceList.get(mViewProvince.getCurrentItem()).getLevel1();
        }
        String[] names = new String[cityList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cityList.get(i).getName();
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), names));
        // Resets to the first city so the index stays inside the new list; for example, position 5
        // left over from a province with 10 cities would overrun one with 3.
        mViewCity.setCurrentItem(0);
        updateDistricts();
    }

    private void updateDistricts() {
        distritList = new ArrayList<Distrit>();
        // Same fallback as for cities: no cities, or a null district list, gives an empty district
        // wheel.
        if (!cityList.isEmpty() && cityList.get(mViewCity.getCurrentItem()).getDistritList() != null) {
            distritList = cityList.get(mViewCity.getCurrentItem()).getDistritList();
        }
        String[] names = new String[distritList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = distritList.get(i).getName();
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), names));
        mViewDistrict.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the province and city wheels register this listener; a province change cascades
        // through both lower wheels.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateDistricts();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cansal:
                dismiss();
                break;
            case R.id.btn_confirm:
                // With no cities there is nothing to index, so confirm closes without calling the
                // listener.
                if (cityList.isEmpty()) {
                    dismiss();
                    break;
                }
                String provinceName = provinceList.get(mViewProvince.getCurrentItem()).getName();
                City city = cityList.get(mViewCity.getCurrentItem());
                String districtName = "";
                // The region id defaults to the city's and is replaced by the district's when the
                // city has districts; a city without districts reports an empty district name.
                String regionCode = city.getRegion_id();
                if (!distritList.isEmpty()) {
                    Distrit distrit = distritList.get(mViewDistrict.getCurrentItem());
                    districtName = distrit.getName();
                    regionCode = distrit.getRegion_id();
                }
                if (onOKListener != null) {
                    onOKListener.getDialogValue(provinceName, city.getName(), districtName, regionCode);
                }
                dismiss();
                break;
        }
    }

    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Reads the asset as UTF-8 and joins the lines without separators, which is enough for
            // JSON. On IOException the stack trace is printed and whatever was read so far,
            // possibly nothing, is returned.
            BufferedReader bf = new BufferedReader(new InputStreamReader(getContext().getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Called on each confirm that has a city, with the names shown on the three wheels;
     * districtName is empty when the city has no districts.
     */
    public interface OnOKListener {
        void getDialogValue(String provinceName, String cityName, String districtName, String regionCode);
    }
}
