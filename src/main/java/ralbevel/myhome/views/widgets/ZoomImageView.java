package ralbevel.myhome.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import ralbevel.myhome.views.widgets.photoview.PhotoView;

/**
 * 可缩放的图片控件(缩放、拖动、双击见PhotoView)
 */
public class ZoomImageView extends PhotoView {

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
