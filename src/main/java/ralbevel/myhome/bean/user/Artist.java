/*
 * Serializable painter profile holding identity and personal details, school and training, parent,
 * referrer, teacher and instructor contacts, three account strings, and a nested UserInfo. Most
 * personal and contact fields share names with UserinfoAndProductInfo, and the account fields
 * match HelpOtherData, but no code here converts between these types.
 */
package ralbevel.myhome.bean.user;

import java.io.Serializable;

/**
 * 小画家信息
 */
public class Artist implements Serializable {

    /**
     * id is separate from user, the nested UserInfo, and nothing here keeps the two consistent.
     */
    private String id;
    /**
     * status is a String; compare it with equals.
     */
    private String status;
    private String name;
    private String img;
    /**
     * sex and male are two distinct fields. This class never derives one from the other, so read
     * the one the caller actually filled.
     */
    private String sex;
    private String male;
    /**
     * age is text, so "10".compareTo("9") is negative. Parse it with Integer.parseInt before
     * ordering by age.
     */
    private String age;
    /**
     * birthday is stored alongside age, but age is not computed from it here.
     */
    private String birthday;
    private String zodiac;
    private String constellation;
    private String nation;
    /**
     * idCode and origin are plain strings with no format check in this class.
     */
    private String idCode;
    private String origin;
    private String cartoon;
    private String school;
    /**
     * school, trainingInstitution and the referrer, teacher and instructor pairs mirror the fields
     * that UserinfoAndProductInfo submits.
     */
    private String trainingInstitution;
    /**
     * parentMobile is separate from teacherMobile, referrerMobile and instructorMobile, and none
     * of them is format-checked here.
     */
    private String parentMobile;
    private String referrerSchool;
    private String referrerMobile;
    private String teacher;
    private String teacherMobile;
    private String instructor;
    private String instructorMobile;
    /**
     * The three account strings are independent and any of them may be null, so test each one
     * before use.
     */
    private String alipayAccount;
    private String weChatAccount;
    private String bankAccount;
    /**
     * Serializing an Artist also serializes this UserInfo when it is non-null, so UserInfo must be
     * Serializable or writeObject throws NotSerializableException.
     */
    private UserInfo user;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCartoon() {
        return cartoon;
    }

    public void setCartoon(String cartoon) {
        this.cartoon = cartoon;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getTrainingInstitution() {
        return trainingInstitution;
    }

    public void setTrainingInstitution(String trainingInstitution) {
        this.trainingInstitution = trainingInstitution;
    }

    public String getParentMobile() {
        return parentMobile;
    }

    public void setParentMobile(String parentMobile) {
        this.parentMobile = parentMobile;
    }

    public String getReferrerSchool() {
        return referrerSchool;
    }

    public void setReferrerSchool(String referrerSchool) {
        this.referrerSchool = referrerSchool;
    }

    public String getReferrerMobile() {
        return referrerMobile;
    }

    public void setReferrerMobile(String referrerMobile) {
        this.referrerMobile = referrerMobile;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacherMobile() {
        return teacherMobile;
    }

    public void setTeacherMobile(String teacherMobile) {
        this.teacherMobile = teacherMobile;
    }

    public String getInstructor() {
        return instructor;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public String getInstructorMobile() {
        return instructorMobile;
    }

    public void setInstructorMobile(String instructorMobile) {
        this.instructorMobile = instructorMobile;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getWeChatAccount() {
        return weChatAccount;
    }

    public void setWeChatAccount(String weChatAccount) {
        this.weChatAccount = weChatAccount;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
