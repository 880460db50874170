package ralbevel.myhome.views.widgets.wheel;

/**
 * 滚轮改变的监听器
 */
public interface OnWheelChangedListener {

    /**
     * 滚轮滚动时调用
     *
     * @param wheel    滚轮视图
     * @param oldValue 老的值
     * @param newValue 新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);

}
