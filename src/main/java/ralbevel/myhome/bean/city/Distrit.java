/*
 * Serializable district record holding a region id, a region code and a name. It is the lowest
 * level under City and has no children.
 */
package ralbevel.myhome.bean.city;

import java.io.Serializable;

/**
 * 区县
 */
public class Distrit implements Serializable {

    /**
     * Values are kept as strings, so compare ids with equals, not ==.
     */
    private String region_id;
    private String region_code;
    private String name;

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
