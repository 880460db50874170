/*
 * Serializable record of one help entry: an id and a type, a name, image, sex and age, a message,
 * an amount, and three account strings.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 打赏/帮助记录
 */
public class HelpOtherData implements Serializable {

    private String id;
    /**
     * type, sex and age are strings, so compare them with equals. Parse age before doing any
     * arithmetic; for example, Integer.parseInt("8") gives 8.
     */
    private String type;
    private String name;
    private String img;
    private String sex;
    private String age;
    private String message;
    /**
     * This is a primitive double, so an unset amount reads 0.0. Decimal amounts are held as binary
     * approximations, so 0.1 + 0.2 gives 0.30000000000000004; format the value before displaying
     * it.
     */
    private double money;
    /**
     * The three account fields are independent and any of them may be null, so check each one
     * before showing it.
     */
    private String alipayAccount;
    private String weChatAccount;
    private String bankAccount;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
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
}
