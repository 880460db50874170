package ralbevel.myhome.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * 幸运儿信息
 */
public class HelpChildren implements Serializable {

    /**
     * Plain serializable record of one child's profile: identity, birth details, guardian
     * contacts, a numeric fund amount, payment accounts, a list of WithPicture entries and a
     * linked UserInfo. It holds no logic, and each getter returns exactly what its setter last
     * stored. Every field starts as null except dreamFund, which starts at 0.0. Instances can be
     * carried inside UserData.
     */
    private String id;
    /**
     * No serialVersionUID is declared, so the serialized form is tied to the exact field set.
     * Adding, removing or retyping a field makes older serialized copies unreadable.
     */
    private String status;
    private String name;
    private String img;
    private String sex;
    /**
     * male and sex are kept as two separate strings; the class neither links nor checks them.
     */
    private String male;
    /**
     * birthday is plain text. If it is passed to DateFormatUtils.getage, it must parse with the
     * yyyy-MM-dd pattern used there.
     */
    private String birthday;
    /**
     * zodiac and constellation are stored as given and never recomputed from birthday. They can
     * disagree with it unless the caller fills them from DateFormatUtils.getZodica and
     * getConstellation.
     */
    private String zodiac;
    private String constellation;
    private String nation;
    private String origin;
    private String address;
    private String idCode;
    private String parnetIdCode;
    private String parentMobile;
    /**
     * dreamFund is a double, so amounts are binary floating point. It reads 0.0 when never set,
     * which cannot be told apart from a real zero.
     */
    private double dreamFund;
    private String currentStatus;
    private String significative;
    private String wish;
    private String alipayAccount;
    private String weChatAccount;
    private String bankAccount;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this object. For Java serialization, the list's own class must also be serializable.
     */
    private List<WithPicture> withPictureList;
    /**
     * UserInfo implements Serializable, so serializing this object also writes the linked user.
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCode() {
        return idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public String getParnetIdCode() {
        return parnetIdCode;
    }

    public void setParnetIdCode(String parnetIdCode) {
        this.parnetIdCode = parnetIdCode;
    }

    public String getParentMobile() {
        return parentMobile;
    }

    public void setParentMobile(String parentMobile) {
        this.parentMobile = parentMobile;
    }

    public double getDreamFund() {
        return dreamFund;
    }

    public void setDreamFund(double dreamFund) {
        this.dreamFund = dreamFund;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getSignificative() {
        return significative;
    }

    public void setSignificative(String significative) {
        this.significative = significative;
    }

    public String getWish() {
        return wish;
    }

    public void setWish(String wish) {
        this.wish = wish;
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

    public List<WithPicture> getWithPictureList() {
        return withPictureList;
    }

    public void setWithPictureList(List<WithPicture> withPictureList) {
        this.withPictureList = withPictureList;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
