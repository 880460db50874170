/*
 * Gathers everything held for the logged-in account: the base UserInfo and one profile object per
 * role (Artist, HelpChildren, Teacher, Sponsors). It also holds the account type, activation flag,
 * login mobile, and the region names and code. Nothing here decides which role objects are filled,
 * so any of them may be null and callers must null-check the one they read.
 */
package ralbevel.myhome.bean.user;

import java.io.Serializable;

/**
 * 登录用户的全部资料（登录、获取用户信息等接口返回的 data）
 */
public class UserData implements Serializable {

    /**
     * The whole object serializes only if every nested type does. UserInfo, HelpChildren, Teacher
     * and Sponsors implement Serializable, and Artist must too for serialization to succeed.
     */
    private UserInfo userInfo;
    private Artist artist;
    private HelpChildren helpChildren;
    private Teacher teacher;
    private Sponsors sponsors;
    private String type;
    /**
     * isActivate is a String, not a boolean, so compare its text; null means it was never set.
     */
    private String isActivate;
    private String loginMobile;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * districtCode is stored separately from the three region names and is never checked against
     * them.
     */
    private String districtCode;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Artist getArtist() {
        return artist;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public HelpChildren getHelpChildren() {
        return helpChildren;
    }

    public void setHelpChildren(HelpChildren helpChildren) {
        this.helpChildren = helpChildren;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public Sponsors getSponsors() {
        return sponsors;
    }

    public void setSponsors(Sponsors sponsors) {
        this.sponsors = sponsors;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsActivate() {
        return isActivate;
    }

    public void setIsActivate(String isActivate) {
        this.isActivate = isActivate;
    }

    public String getLoginMobile() {
        return loginMobile;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
}
