/*
 * Serializable bundle of a young painter's submission, all as strings. It holds identity details
 * (user id, status, name, sex, birthday, zodiac, constellation, nation, origin, id code, region),
 * schooling, a parent contact, a cartoon field, and referrer, teacher and instructor contacts.
 */
package ralbevel.myhome.bean.request;

import java.io.Serializable;

/**
 * 小画家认证/修改提交的信息，字段名即提交参数名
 */
public class UserinfoAndProductInfo implements Serializable {

    /**
     * Every field is a String that stays null until set, so a partly filled object is possible;
     * nothing here checks that required values are present.
     */
    private String userId;
    /**
     * status is text, so compare it with equals rather than ==, because two equal strings may be
     * different objects.
     */
    private String status;
    private String name;
    /**
     * male is a String here, while HomeProductionData holds it as an int, so converting between
     * them needs String.valueOf or Integer.parseInt.
     */
    private String male;
    private String birthday;
    private String zodiac;
    private String constellation;
    private String nation;
    private String origin;
    /**
     * idCode and birthday are stored separately, and this class does not cross-check them.
     */
    private String idCode;
    /**
     * This is spelled region_id with an underscore. Because field names are the parameter names,
     * renaming it to regionId (as in TeacherInfoRequest) would change what is submitted.
     */
    private String region_id;
    private String school;
    private String trainingInstitution;
    /**
     * parentMobile, referrerMobile, teacherMobile and instructorMobile are four separate numbers,
     * and none of them is format-checked here.
     */
    private String parentMobile;
    private String cartoon;
    /**
     * Each contact is a pair: referrerSchool/referrerMobile, teacher/teacherMobile and
     * instructor/instructorMobile. Setting one half leaves the other null.
     */
    private String referrerSchool;
    private String referrerMobile;
    private String teacher;
    private String teacherMobile;
    /**
     * instructor and instructorMobile share their names with fields in ProductInfo, so the values
     * can be copied field by field between the two.
     */
    private String instructor;
    private String instructorMobile;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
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

    public String getCartoon() {
        return cartoon;
    }

    public void setCartoon(String cartoon) {
        this.cartoon = cartoon;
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
}
