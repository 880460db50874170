/*
 * Static checks on form input. Most return true when the value is invalid or empty.
 * checkUserNameLength returns true for an acceptable value, and isMobile returns true for an
 * acceptable value or an empty one.
 */
package ralbevel.myhome.utils;

import android.app.Activity;
import android.text.TextUtils;

import ralbevel.myhome.base.ActivityManager;

/**
 * Verification 验证类
 */
public class Verification {
    /**
     * Set by the constructor, so every instance shares it and the last one built wins.
     */
    private static Activity activity;
    private static ActivityManager manager;
    public Verification(Activity activity){
        Verification.activity = activity;
    }

    /**
     * 用户名非空且字节长度不少于4
     */
    public static boolean checkUserNameLength(String username) {
        // Counts bytes in the default charset, which is UTF-8 on Android, so "张三" is 6 bytes and
        // passes while "abc" is 3 bytes and fails.
        return !TextUtils.isEmpty(username) && username.getBytes().length >= 4;
    }



    /**
     * 登录用户名是否不合法（小写字母、下划线或汉字开头，可含数字）
     */
    public static boolean isLoginUsername(String username) {
        // The first character must be a lowercase letter, an underscore or a CJK character, and
        // digits may only follow it, so "1abc" is invalid and "a1" is valid.
        return TextUtils.isEmpty(username) || !username.matches("^([a-z_\\u4e00-\\u9fa5]+([a-z_\\u4e00-\\u9fa50-9])*)$");

    }

    /**
     * 用户名是否不合法（4-15个字母、数字或下划线）或（含汉字时2-7个）
     */
    public static boolean isUsername(String username) {
        if (TextUtils.isEmpty(username))
            return true;
        if (username.matches("^[a-zA-Z0-9_]{1,15}$")) {
            // For example, "abc" matches the ASCII pattern and, at length 3, is invalid.
            return username.length() < 4;
        } else if (username.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]{1,15}$")) {
            // This branch is reached only when a CJK character is present: "张三" (length 2) is
            // valid, while "abcdefgh张" (length 9) is invalid.
            return username.length() < 2 || username.length() > 7;
        } else return true;
    }
    /**
     * 密码是否不合法（6-15个字母、数字或下划线）
     */
    public static boolean isUserpwd(String userpwd) {
        return TextUtils.isEmpty(userpwd) || userpwd.length() < 6 || !userpwd.matches("^[a-zA-Z0-9_]{6,15}$");
    }

    /**
     * 新密码是否不合法（6-15个字母、数字或下划线）
     */
    public static boolean isNewUserpwd(String userpwd) {
        return TextUtils.isEmpty(userpwd) || userpwd.length() < 6 || !userpwd.matches("^[a-zA-Z0-9_]{6,15}$");
    }
    /**
     * 重复密码是否不合法（6-15个字母、数字或下划线）
     */
    public static boolean isRepeatpwd(String userpwd) {
        return TextUtils.isEmpty(userpwd) || userpwd.length() < 6 || !userpwd.matches("^[a-zA-Z0-9_]{6,15}$");
    }
    /**
     * 手机号（11个，1开头）匹配或为空时返回true
     */
    public static boolean isMobile(String mobileNo) {
        boolean flag = false;
        if (TextUtils.isEmpty(mobileNo))
            flag = true;
        else if (mobileNo.matches("^(1)\\d{10}$"))
            flag = true;
        return flag;
    }

    /**
     * 手机验证码是否不合法(4个数字)
     */
    public static boolean isCheckCode(String checkcode) {
        return TextUtils.isEmpty(checkcode) || !checkcode.matches("^[0-9]{4}$");
    }

    /**
     * 真实姓名
     */
    public static boolean isRealname(String realName) {
        // matches() needs the whole string to be 2 to 4 CJK characters, so a space or a middle dot
        // makes it fail.
        return TextUtils.isEmpty(realName) || !realName.matches("[\u4E00-\u9FA5]{2,4}");
    }

    /**
     * 身份证号码
     */
    public static boolean isIdCard(String idCard) {
        // Accepts 15 digits, or 17 digits followed by a digit or an uppercase X; a lowercase x is
        // rejected.
        return TextUtils.isEmpty(idCard)
                || !idCard.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }

    /**
     * 支付宝账号
     */
    public static boolean isAlipay(String alipay) {
        // Only emptiness is checked, so any non-empty text passes.
        return TextUtils.isEmpty(alipay);
    }

    /**
     * 银行账号
     */
    public static boolean isBank(String bank) {
        return TextUtils.isEmpty(bank);
    }

    /**
     * 充值金额
     */
    public static boolean isRechargeAmount(String amount) {
        // Text that is not a plain decimal number is invalid too, so parseDouble never throws.
        return TextUtils.isEmpty(amount) || !amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) < 10;
    }

    /**
     * 空值转为空串
     */
    public static String getString(String str) {
        // Null and "" both map to "", so callers never get null back.
        return TextUtils.isEmpty(str) ? "" : str;
    }

}
