/*
 * Adapts an array to the wheel by showing each element's toString in a centred, single-line
 * TextView, and reuses convertView when it is already a TextView. Data-set observers are kept in a
 * DataSetObservable.
 */
package ralbevel.myhome.views.widgets.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组适配器：每项显示为一行居中的文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context context;
    private T[] items;
    private DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // The array is held, not copied, so the count is its length at the time of the call.
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView = textView(convertView);
        // index must lie within the array; a null element shows as empty text.
        T item = items[index];
        textView.setText(item == null ? "" : item.toString());
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = textView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView textView(View convertView) {
        // A TextView passed back is reused as it is, keeping the style it already has; any other
        // view is replaced by a new one.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Sized in sp, so the text follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFF333333);
        textView.setSingleLine();
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
