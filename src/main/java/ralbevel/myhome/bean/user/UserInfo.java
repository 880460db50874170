/*
 * Serializable record of a user's base profile: id, type, real and nick names, image reference,
 * the male and sex strings, birth details, nation, profession and mobile. It serves both as the
 * user inside HelpChildren and as UserData's userInfo, so a change to its fields reaches both. All
 * fields start as null, and the accessors only store and return.
 */
package ralbevel.myhome.bean.user;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class UserInfo implements Serializable {

    /**
     * No serialVersionUID is declared. Changing the field set alters the derived one, and older
     * serialized copies stop deserializing.
     */
    private String id;
    /**
     * This type and UserData's own type are separate fields; this class does not keep them in
     * step.
     */
    private String type;
    private String name;
    /**
     * nickName and name are independent; nothing falls back from one to the other.
     */
    private String nickName;
    private String img;
    private String sex;
    private String male;
    private String birthday;
    private String zodiac;
    private String constellation;
    private String nation;
    private String profession;
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
