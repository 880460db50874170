/*
 * Serializable result holding a verification code and an isExist flag, both as strings.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 第三方登录绑定手机的验证码
 */
public class ThirdSmsCodeData implements Serializable {

    private String code;
    /**
     * This is a String flag, so test it with equals against the exact text rather than treating it
     * as a boolean.
     */
    private String isExist;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }
}
