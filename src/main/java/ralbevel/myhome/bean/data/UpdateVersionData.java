/*
 * Serializable update record holding a version name string, an int version code in size, and a
 * service address.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 版本更新信息，size 为版本号(versionCode)
 */
public class UpdateVersionData implements Serializable {

    private String versions;
    /**
     * Compare it numerically with the installed version code; for example, 12 is newer than 11. An
     * unset size reads 0.
     */
    private int size;
    private String serviceAddress;

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }
}
