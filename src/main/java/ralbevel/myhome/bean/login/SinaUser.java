/*
 * Bean for a Sina Weibo user profile that extends LoginBase. It has one field per key of the
 * sample response plus an access_token, and only getters and setters. uid is a long, so ids beyond
 * the int limit of 2,147,483,647 still fit.
 */
package ralbevel.myhome.bean.login;

/**
 * 新浪微博用户信息
 */
public class SinaUser extends LoginBase {

    /**
     * uid : 1000000000
     * favourites_count : 0
     * location : 上海 浦东新区
     * description : 示例简介
     * verified : false
     * friends_count : 12
     * gender : 1
     * screen_name : 示例用户
     * statuses_count : 35
     * followers_count : 26
     * profile_image_url : 头像地址
     */
    private long uid;
    /**
     * The favourites, friends, statuses and followers counts are ints with no range or sign check.
     */
    private int favourites_count;
    /**
     * location holds province and city together in one string, as the sample shows, unlike
     * QQUser's separate fields.
     */
    private String location;
    private String description;
    /**
     * Being a boolean, verified is read through isVerified rather than getVerified.
     */
    private boolean verified;
    private int friends_count;
    /**
     * gender is an int code here; the sample shows 1, and nothing in this class maps it to text.
     */
    private int gender;
    private String screen_name;
    private int statuses_count;
    private int followers_count;
    private String profile_image_url;
    /**
     * access_token is not among the sample keys; it is set and read through its own setter and
     * getter, like every other field.
     */
    private String access_token;

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setFavourites_count(int favourites_count) {
        this.favourites_count = favourites_count;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setStatuses_count(int statuses_count) {
        this.statuses_count = statuses_count;
    }

    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getUid() {
        return uid;
    }

    public int getFavourites_count() {
        return favourites_count;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public boolean isVerified() {
        return verified;
    }

    public int getFriends_count() {
        return friends_count;
    }

    public int getGender() {
        return gender;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public int getStatuses_count() {
        return statuses_count;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getAccess_token() {
        return access_token;
    }
}
