/*
 * Serializable bundle of a teacher's submitted details, all as strings: user id and token, name,
 * sex, birthday, zodiac, constellation, nation, work unit, mobile and region id.
 */
package ralbevel.myhome.bean.request;

import java.io.Serializable;

/**
 * 老师认证提交的信息
 */
public class TeacherInfoRequest implements Serializable {

    private String userId;
    private String token;
    private String name;
    /**
     * male, birthday and every other field here are strings, so this class checks no value format
     * or range.
     */
    private String male;
    private String birthday;
    /**
     * zodiac and constellation are independent fields; nothing here derives them from birthday.
     */
    private String zodiac;
    private String constellation;
    private String nation;
    private String workUnit;
    /**
     * mobile is free text, and no length or digit check happens here.
     */
    private String mobile;
    /**
     * This field is named regionId here but region_id in UserinfoAndProductInfo, City, Distrit and
     * Province, so values must be moved by hand rather than by field-name mapping.
     */
    private String regionId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }
}
