/*
 * Shows one image in a zoomable photo view, taking its address from the "img_url" intent extra.
 */
package ralbevel.myhome.views.activity.user;

import android.os.Bundle;
import android.text.TextUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.views.widgets.ZoomImageView;
import ralbevel.myhome.views.widgets.photoview.PhotoView;

public class ImageZoomActivity extends BaseActivity {

    @ViewInject(R.id.iv_photo)
    private PhotoView iv_photo;
    private String imgUrl;
    private ZoomImageView imageView_structure;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);

        imgUrl = getIntent().getStringExtra("img_url");

        // When the extra is null or empty, TextUtils.isEmpty skips loading and the view is left
        // without an image.
        if (!TextUtils.isEmpty(imgUrl)){
            iv_photo.setImageUri(imgUrl);
        }
    }
}
