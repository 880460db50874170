package ralbevel.myhome.views.widgets.wheel;

/**
 * 滚轮在特定项上处理点击
 */
public interface OnWheelClickedListener {

    /**
     * 当特定项上的点击调用
     *
     * @param wheel     滚轮视图
     * @param itemIndex 项索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
