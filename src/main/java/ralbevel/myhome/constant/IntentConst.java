/*
 * String constants used as keys for passing values between activities, plus two int login-type
 * flags. Every string value here is distinct. TYPE_1 is 0 for WeChat and TYPE_2 is 1 for QQ, each
 * one less than the number in its name. Senders and receivers match on the string value, so
 * changing a value breaks both sides unless both use the constant.
 */
package ralbevel.myhome.constant;

/**
 * Activity传值key
 */
public class IntentConst {

    public static final String USER_DATA = "user_data";

    public static final String WORK_DATA = "work_data";

    public static final String AUTHOR_ID = "author_id";

    public static final String WORK_ID = "work_id";

    public static final String USER_ID = "user_id";

    /**
     * The value is the shortened "from_usercent", not the constant's full name.
     */
    public static final String FROM_USERCENTER = "from_usercent";

    public static final String IMG_URL = "img_url";

    public static final String IS_COMMENT = "is_comment";

    public static final String AUTHOR_WORK_DATA = "author_work_data";

    public static final String AUTHOR_CHILD_DATA = "author_child_data";

    public static final String AUTHOR_SPONSOR_DATA = "author_sponsor_data";

    public static final String USER_TYPE = "user_type";

    public static final String AUTHOR_DATA = "author_data";

    public static final String CODE = "code";

    public static final String ARTIST_ID = "artist_id";

    /**
     * USER_PHOTO's value is "author_photo", so a search by value will not find it under "user".
     */
    public static final String USER_PHOTO = "author_photo";

    public static final String PHONE = "phone";

    public static final String TOKEN = "token";

    public static final String ADD_AUTHOR_WX = "weixin_account";

    public static final String ADD_AUTHOR_ALIPAY = "alipay_account";

    public static final String ADD_AUTHOR_BANK = "bank_account";

    public static final String AUTHOR_INFO_CODE = "author_infocode";

    public static final String GENERAL_INFO_CODE = "general_infocode";

    public static final String MARK = "mark";

    public static final String TAG_LOGIN = "tag_login";

    public static final String TITLE = "title";

    public static final String URL_H5 = "url_h5";

    public static final String TITLE_H5 = "title_h5";

    public static final String MAIN_INDEX = "main_index";
    public static final String TYPE = "type";
    public static final String TEXT_INFO = "text_info";
    /**
     * 判断支持微信登录标识
     */
    public static final int TYPE_1 = 0;
    /**
     * 判断支持QQ登录标识
     */
    public static final int TYPE_2 = 1;
}
