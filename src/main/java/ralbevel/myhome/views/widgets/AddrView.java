/*
 * Two-column province and city picker. Its two ListViews are backed by adapters that read the
 * view's own provinces and citys lists, and each adapter highlights the row whose name equals
 * provinceDefault or cityDefault. Callers load data with initData, which needs at least one
 * province and a non-null city list for each province. Clicking a province records it, reports its
 * position to the callback and reloads the city column from that province's getLevel1 list.
 * Clicking a city only records it and reports its position. setCallBack must be called before the
 * user can click, because both click handlers call callBack without a null check.
 */
package ralbevel.myhome.views.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.city.City;
import ralbevel.myhome.bean.city.Province;

import java.util.ArrayList;
import java.util.List;

public class AddrView extends LinearLayout {
    private ListView provinceLv;
    private ListView cityLv;
    private Context context;
    /**
     * Name of the highlighted province. Rows are matched by name, so every row whose name equals
     * it is highlighted.
     */
    private String provinceDefault;
    /**
     * Name of the highlighted city, compared by name in CityListAdapter in the same way.
     */
    private String cityDefault;
    private LayoutInflater inflater;
    private BaseAdapter provinceListAdapter;
    private BaseAdapter cityListAdapter;
    /**
     * The adapters read these lists. initData and initCityData clear them and copy the caller's
     * entries in, so later changes to the caller's list do not affect the view.
     */
    private List<Province> provinces;
    private List<City> citys;
    private clickCallBack callBack;

    public AddrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddrView(Context context) {
        super(context);
        initView();
    }

    /**
     * Both constructors call this, so every field used by initData and the adapters exists before
     * any data is loaded.
     */
    private void initView() {
        context = getContext();
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_addr, this);
        provinceLv = (ListView) findViewById(R.id.province);
        cityLv = (ListView) findViewById(R.id.city);
        provinces = new ArrayList<>();
        citys = new ArrayList<>();
        provinceListAdapter = new ProvinceListAdapter();
        cityListAdapter = new CityListAdapter();
        provinceLv.setAdapter(provinceListAdapter);
        cityLv.setAdapter(cityListAdapter);
        provinceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored before notifyDataSetChanged so that getView repaints the
                // highlight on the newly clicked row.
                provinceDefault = provinces.get(position).getName();
                provinceListAdapter.notifyDataSetChanged();
                callBack.provinceClick(position);
                List<City> lists = provinces.get(position).getLevel1();
                // Passing an empty name loads the cities without scrolling to a match, and
                // cityDefault keeps whatever value it had.
                initCityData(lists, "");
                // As in initData, a province with no cities hides the city column.
                cityLv.setVisibility(lists.size() <= 0 ? GONE : VISIBLE);
            }
        });
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityDefault = citys.get(position).getName();
                cityListAdapter.notifyDataSetChanged();
                callBack.cityClick(position);
            }
        });
    }

    /**
     * Copies the provinces, highlights and scrolls to the named province, then fills the city
     * column for it. An empty or unmatched province name falls back to index 0. A non-empty name
     * still becomes provinceDefault even if it is unmatched.
     */
    public void initData(List<Province> provinces, String province, String city) {
        this.provinces.clear();
        this.provinces.addAll(provinces);
        provinceLv.setAdapter(provinceListAdapter);
        int index = 0;
        if (TextUtils.isEmpty(province)) {
            index = 0;
        } else {
            provinceDefault = province;
            int size = provinces.size();
            for (int i = 0; i < size; i++) {
                if (province.equals(provinces.get(i).getName())) {
                    index = i;
                    break;
                }
            }
        }
        if (index <= 0) {
            index = 0;
        }
        // Scrolls so the chosen row sits two rows below the top when possible: index 5 scrolls to
        // row 3, and index 1 or 2 scrolls to row 0.
        provinceLv.setSelection(index > 2 ? index - 2 : 0);
        List<City> lists = provinces.get(index).getLevel1();
        initCityData(lists, "");
        // A province with no cities hides the city column. Otherwise the cities are loaded again
        // with the requested name so that city is highlighted.
        if (lists.size() <= 0) {
            cityLv.setVisibility(GONE);
        } else {
            initCityData(lists, city);
            cityLv.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces the city rows and scrolls near the named city. A non-empty name becomes cityDefault
     * whether or not a row matches it.
     */
    private void initCityData(List<City> citys, String city) {
        this.citys.clear();
        this.citys.addAll(citys);
        cityLv.setAdapter(cityListAdapter);
        int index = 0;
        if (TextUtils.isEmpty(city)) {
            index = 0;
        } else {
            cityDefault = city;
            int size = citys.size();
            for (int i = 0; i < size; i++) {
                if (citys.get(i).getName().equals(city)) {
                    index = i;
                    break;
                }
            }
        }
        // Aims to place the matched city two rows from the top; for example, index 4 selects row
        // 2.
        cityLv.setSelection(index - 2);
    }

    /**
     * Renders provinces by name. getItem and getItemId both return the position itself, so the
     * rest of the view works with indices rather than Province objects.
     */
    private class ProvinceListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return provinces.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so inflation and the
            // findViewById lookup happen only for new rows.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_addr, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String val = provinces.get(position).getName();
            holder.addrTv.setText(val);
            // The selected province gets the lighter #f5f5f5 background. CityListAdapter swaps the
            // two greys, so the selected province shares its shade with the unselected city rows.
            if (val.equals(provinceDefault)) {
                convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                holder.addrTv.setTextColor(Color.parseColor("#ff6700"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
                holder.addrTv.setTextColor(Color.parseColor("#333333"));
            }

            return convertView;
        }
    }

    private class CityListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return citys.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_addr, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String val = citys.get(position).getName();
            holder.addrTv.setText(val);
            if (val.equals(cityDefault)) {
                convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
                holder.addrTv.setTextColor(Color.parseColor("#ff6700"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                holder.addrTv.setTextColor(Color.parseColor("#333333"));
            }
            return convertView;
        }
    }

    /**
     * Caches the row's text view in the row's tag so rebinding a recycled row skips findViewById.
     */
    private class ViewHolder {
        private TextView addrTv;

        public ViewHolder(View viewRoot) {
            addrTv = (TextView) viewRoot.findViewById(R.id.addr);
        }
    }

    public void setCallBack(clickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Both methods receive a position in the list shown at that moment, not a name. For cityClick,
     * that position indexes the cities of the province loaded last.
     */
    public interface clickCallBack {
        void provinceClick(int position);

        void cityClick(int position);
    }
}
