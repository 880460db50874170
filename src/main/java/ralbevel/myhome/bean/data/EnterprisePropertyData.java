/*
 * Holds a list of EnterprisePropertyCode entries under enterpriseSort, with a plain getter and
 * setter and no checks.
 */
package ralbevel.myhome.bean.data;

import java.util.List;

public class EnterprisePropertyData {

    private List<EnterprisePropertyCode> enterpriseSort;

    public List<EnterprisePropertyCode> getEnterpriseSort() {
        return enterpriseSort;
    }

    public void setEnterpriseSort(List<EnterprisePropertyCode> enterpriseSort) {
        this.enterpriseSort = enterpriseSort;
    }
}
