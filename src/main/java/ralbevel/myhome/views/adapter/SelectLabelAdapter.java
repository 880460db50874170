/*
 * Shows each string of a list as one text row in a popup chooser, using the same row layout as
 * EnterprisePropertyAdapter.
 */
package ralbevel.myhome.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ralbevel.myhome.R;

import java.util.List;

/**
 * 弹出选择框的文字列表（如证件类型）
 */
public class SelectLabelAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> list;

    public SelectLabelAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is kept by reference; item ids are simply the list indexes.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled one is passed in; the text is set on every
            // call, so a reused row shows the right label.
            convertView = mInflater.inflate(R.layout.view_popwork_item, null);
        }
        TextView tv_lable = (TextView) convertView.findViewById(R.id.tv_lable);
        tv_lable.setText(list.get(position));
        return convertView;
    }
}
