/*
 * String keys for local storage, grouped as login and location values, first-run and role or
 * product-choice flags, and ADD_CHILD_ entries for a work being added. Every value in this class
 * is distinct. Values are case-sensitive, and most are upper case.
 */
package ralbevel.myhome.constant;

/**
 * 本地存储操作key
 */
public class SharePreConst {
    /**
     * 存储SharedPreference项
     **/
    public static final String USERNAME = "USER_NAME";
    public static final String PSD = "PSD";
    public static final String LOCAL_CITY = "LOCAL_CITY";
    public static final String LOCAL_DISTRICT = "LOCAL_DISTRICT";
    public static final String LOCAL_PROVINCE = "LOCAL_PROVINCE";
    public static final String LOCAL_CITY_ID = "LOCAL_CITY_ID";
    public static final String LOGIN_OUT = "LOGIN_OUT";
    public static final String IS_FIRST_OPEN = "IS_FIRST_OPEN";
    public static final String IS_FIRST_GOTO_FINALIST = "IS_FIRST_GOTO_FINALIST";

    /*是否切换用户标识*/
    public static final String CHANGE_ROLE = "change_role";
    /*登录用户是否选择过产品标识*/
    public static final String USER_ANDPRODUCT = "USER_ANDPRODUCT";

    //加入作品时存储标签
    public static final String ADD_CHILD_STATUS = "ADD_CHILD_STATUS";
    /**
     * Its value is just "key", the most generic text here, so care is needed that no other stored
     * entry reuses it.
     */
    public static final String KEY = "key";
    public static final String ADD_CHILD_THING = "ADD_CHILD_THING";
    public static final String ADD_CHILD_WISH = "ADD_CHILD_WISH";
    /**
     * The three image keys differ only by the suffix 1 to 3, one per image slot.
     */
    public static final String ADD_CHILD_IMG_1 = "ADD_CHILD_IMG_1";
    public static final String ADD_CHILD_IMG_2 = "ADD_CHILD_IMG_2";
    public static final String ADD_CHILD_IMG_3 = "ADD_CHILD_IMG_3";
}
