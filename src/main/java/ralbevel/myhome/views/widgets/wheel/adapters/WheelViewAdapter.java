package ralbevel.myhome.views.widgets.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图用于视图操作的适配器
 * 此接口定义用于管理数据和建立视图为特定的索引
 */
public interface WheelViewAdapter {

    /**
     * 返回项目的数量
     *
     * @return 项目的数量
     */
    int getItemsCount();

    /**
     * 为特定索引返回视图
     *
     * @param index       此视图的项索引
     * @param convertView 用于项视图的可重用视图
     * @param parent      父视图
     * @return 用于指定项的可重用视图
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回空项目视图
     *
     * @param convertView 用于空项目的可重用视图
     * @param parent      父视图
     * @return 用于空项目的可重用视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册数据更改时调用的数据集观察程序
     *
     * @param observer 数据集观察程序
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册数据更改时调用的数据集观察程序
     *
     * @param observer 数据集观察程序
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
