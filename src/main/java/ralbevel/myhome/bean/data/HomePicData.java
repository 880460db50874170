/*
 * Serializable home carousel item holding a file path, a link url and a name. Unset fields stay
 * null.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class HomePicData implements Serializable {

    private String filePath;
    /**
     * url and filePath are separate strings; nothing here derives one from the other.
     */
    private String url;
    private String name;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
