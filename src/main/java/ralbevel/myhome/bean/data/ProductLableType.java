/*
 * Serializable tag holding a string id and a display name. Compare ids with equals, because they
 * are strings.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 作品标签
 */
public class ProductLableType implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
