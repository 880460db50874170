/*
 * Serializable province record holding a region id, a region code, a name and two City lists.
 */
package ralbevel.myhome.bean.city;

import java.io.Serializable;
import java.util.List;

/**
 * 省份
 */
public class Province implements Serializable {

    private String region_id;
    private String region_code;
    private String name;
    /**
     * level1 and cityList are separate fields with their own setters. Nothing here copies one into
     * the other, so filling one leaves the other null. Every City in either list must be
     * Serializable for the province to serialize.
     */
    private List<City> level1;
    private List<City> cityList;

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

    public List<City> getLevel1() {
        return level1;
    }

    public void setLevel1(List<City> level1) {
        this.level1 = level1;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }
}
