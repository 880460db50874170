/*
 * Bean for a QQ user profile that extends the empty LoginBase. Its fields are named exactly like
 * the underscore keys of the sample response above, and the class has only getters and setters,
 * with no logic or validation.
 */
package ralbevel.myhome.bean.login;

/**
 * QQ用户信息
 */
public class QQUser extends LoginBase {

    /**
     * is_yellow_year_vip : 0
     * ret : 0
     * vip : 0
     * level : 0
     * province : 上海
     * yellow_vip_level : 0
     * msg :
     * is_yellow_vip : 0
     * nickname : 示例用户
     * gender : 男
     * screen_name : 示例用户
     * city : 浦东新区
     * profile_image_url : 头像地址
     */

    private int is_yellow_year_vip;
    /**
     * vip, level and both yellow-vip fields are plain ints; the sample shows 0 for each, and
     * nothing here turns them into booleans.
     */
    private int vip;
    private int level;
    /**
     * Province and city are kept as separate strings, unlike SinaUser's single location string.
     */
    private String province;
    private int yellow_vip_level;
    /**
     * msg is kept as a string, but the sample's ret code and nickname have no field in this class.
     */
    private String msg;
    private int is_yellow_vip;
    /**
     * gender is text here, as in the sample, while SinaUser stores gender as an int.
     */
    private String gender;
    private String screen_name;
    private String city;
    private String profile_image_url;

    public void setIs_yellow_year_vip(int is_yellow_year_vip) {
        this.is_yellow_year_vip = is_yellow_year_vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setYellow_vip_level(int yellow_vip_level) {
        this.yellow_vip_level = yellow_vip_level;
    }

    public void setIs_yellow_vip(int is_yellow_vip) {
        this.is_yellow_vip = is_yellow_vip;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getIs_yellow_year_vip() {
        return is_yellow_year_vip;
    }

    public int getVip() {
        return vip;
    }

    public int getLevel() {
        return level;
    }

    public String getProvince() {
        return province;
    }

    public int getYellow_vip_level() {
        return yellow_vip_level;
    }

    public int getIs_yellow_vip() {
        return is_yellow_vip;
    }

    public String getGender() {
        return gender;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getMsg() {
        return msg;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getCity() {
        return city;
    }
}
