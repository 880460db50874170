/*
 * Serializable activity entry holding a path, a title, a time, a status and a link url, all as
 * strings.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 活动，time 为毫秒时间戳文本，status：1 赛区活动 2 公益活动
 */
public class ActivitysData implements Serializable {

    private String path;
    private String title;
    /**
     * Held as text, so callers parse it, for example with Long.parseLong(time), before building a
     * date. A non-numeric value throws NumberFormatException.
     */
    private String time;
    /**
     * Compare it as text, for example with "1".equals(status), because the field is a String.
     */
    private String status;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
