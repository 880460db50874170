// Stand-in for the Umeng social SDK (old 4.x API): what one platform shares (text, title, link, image); written from this app's callers.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
    private String content;
    private String title;
    private String targetUrl;
    private UMImage image;

    public abstract SHARE_MEDIA getTargetPlatform();

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    public void setShareMedia(UMImage image) {
        this.image = image;
    }

    public String describe() {
        return title + " | " + content + " | " + targetUrl + " | " + (image == null ? null : image.url);
    }
}
