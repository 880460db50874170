/*
 * Text-based wheel adapter contract giving the item count, item text by index and a maximum
 * length.
 */
package ralbevel.myhome.views.widgets.wheel;

/**
 * 滚轮视图适配器
 */
public interface WheelAdapter
{

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
    
}
