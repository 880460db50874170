package ralbevel.myhome.views.widgets.wheel;

/**
 * 滚动滚轮的监听器
 */
public interface OnWheelScrollListener {

    /**
     * 滚动开始调用
     *
     * @param wheel 滚轮视图
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时调用
     *
     * @param wheel 滚轮视图
     */
    void onScrollingFinished(WheelView wheel);

}
