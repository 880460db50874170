/*
 * Serializable pair of an id and a path for one picture; HelpChildren holds a list of these. Both
 * fields start as null and are stored as given.
 */
package ralbevel.myhome.bean.user;

import java.io.Serializable;

/**
 * 幸运儿的生活照片
 */
public class WithPicture implements Serializable {

    private String id;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
