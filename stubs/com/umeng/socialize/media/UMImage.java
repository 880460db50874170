// Stand-in for the Umeng social SDK (old 4.x API): an image (by URL) attached to shared content; written from this app's callers.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
