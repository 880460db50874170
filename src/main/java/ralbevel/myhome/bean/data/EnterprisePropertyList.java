/*
 * Serializable sub-item that pairs a code with a display name. Both are strings and stay null
 * until set.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 企业分类子项
 */
public class EnterprisePropertyList implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
