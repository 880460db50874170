/*
 * WeChat app id and secret, and QQ app id and key, kept as public static non-final fields, so any
 * code can reassign them at run time.
 */
package ralbevel.myhome.constant;

/**
 * 中心处理参数
 */
public class KeyConst {
    /*微信登录参数*/
    public static String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    public static String WX_APP_SECRET = "WX_APP_SECRET_PLACEHOLDER";

    /*QQ登录参数*/
    public static String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
    public static String QQ_APP_KEY = "QQ_APP_KEY_PLACEHOLDER";
}
