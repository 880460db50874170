/*
 * Serializable record of a teacher's profile: id, status, name, image reference, the male and sex
 * strings, birth details, nation, work unit and mobile. Every field is a String that starts as
 * null, and each getter returns exactly what its setter last stored.
 */
package ralbevel.myhome.bean.user;

import java.io.Serializable;

/**
 * 老师信息
 */
public class Teacher implements Serializable {

    /**
     * Without a declared serialVersionUID, adding or removing a field changes the derived one and
     * prevents reading older serialized copies.
     */
    private String id;
    private String status;
    private String name;
    private String img;
    private String male;
    private String sex;
    /**
     * birthday, zodiac and constellation are stored independently. Nothing here derives the last
     * two from the first, so callers must keep them consistent, for example with DateFormatUtils.
     */
    private String birthday;
    private String zodiac;
    private String constellation;
    private String nation;
    private String workUnit;
    /**
     * mobile is kept as text, so leading zeros or a plus sign survive.
     */
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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
}
