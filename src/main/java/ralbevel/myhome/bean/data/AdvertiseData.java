/*
 * Serializable launch-advertisement record holding three strings: a path, a target url and a
 * title. Each one is null until it is set.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class AdvertiseData implements Serializable {

    private String path;
    private String url;
    private String title;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
