/*
 * Serializable category holding a name and its list of EnterprisePropertyList sub-items.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;
import java.util.List;

/**
 * 企业分类
 */
public class EnterprisePropertyCode implements Serializable {

    private String name;
    /**
     * Null until set. Each sub-item must be Serializable, which EnterprisePropertyList is, for the
     * category to serialize.
     */
    private List<EnterprisePropertyList> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<EnterprisePropertyList> getList() {
        return list;
    }

    public void setList(List<EnterprisePropertyList> list) {
        this.list = list;
    }
}
