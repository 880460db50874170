/*
 * Int task ids that label the request types, running from 1 to 82 with no gaps or repeats. Each
 * constant's doc names its task. The ids group into account and verification codes, works and
 * artists, home-page lists, voting and comments, sponsor, teacher and picture edits, home-related
 * forms, third-party login and activation, and finally search, activity, advertising and parameter
 * queries.
 */
package ralbevel.myhome.constant;

/**
 * Holds no logic: only public static final int fields with literal values, which makes them
 * compile-time constants usable as switch case labels. A new task should take 83, the next free
 * id, since a repeated value would make two tasks indistinguishable. GET_USERINFO (8) and GET_USER
 * (32) carry the same description but remain separate ids, as do UPDATE_VERSION (25) and
 * UPDATE_CHECK (45).
 */
public class TaskType {
    /**
     * 测试网络请求
     */
    public final static int IMG_TEST = 1;
    /**
     * 注册
     */
    public final static int USER_REGISTER = 2;
    /**
     * 获取验证码
     */
    public final static int GET_MOBILE_CODE = 3;
    /**
     * 补充第三方登录验证码
     */
    public final static int GET_MOBILE_UPDATE_PWD = 4;
    /**
     * 登录
     */
    public final static int USER_LOGIN = 5;
    /**
     * 添加作品报名
     */
    public final static int ADD_COMPETITION = 6;
    /**
     * 获取作品类型列表
     */
    public final static int GET_PRODUCT_TYPE = 7;
    /**
     * 获取用户信息
     */
    public final static int GET_USERINFO = 8;
    /**
     * 修改用户信息
     */
    public final static int UPDATE_USERINFO = 9;
    /**
     * 添加作者信息
     */
    public final static int ADD_ARTIST_PRODUCT_INFO = 10;
    /**
     * 编辑作品信息
     */
    public final static int EDIT_PRODUCT = 11;
    /**
     * 删除作品
     */
    public final static int DELETE_PRODUCT = 12;
    /**
     * 选择发布某作品
     */
    public final static int SELECT_PRODUCT = 13;
    /**
     * 查看作者信息是否完整
     */
    public final static int CHEK_ARTIST_INFO = 14;
    /**
     * 获取用户和作品信息
     */
    public final static int GET_ARTIST_INFO = 15;
    /**
     * 获取作品列表
     */
    public final static int GET_ARTIST_PRODUCT_LIST = 16;
    /**
     * 添加或取消赞
     */
    public final static int ADD_CHEK_PRODUCT = 17;
    /**
     * 首页获取作品列表
     */
    public final static int GET_INDEX_PRODUCTION = 18;
    /**
     * 首页获取作者列表
     */
    public final static int GET_INDEX_ARTIST = 19;
    /**
     * 添加投票
     */
    public final static int ADD_VOTING = 20;
    /**
     * 点赞
     */
    public final static int ADD_PRAISE = 21;
    /**
     * 评论
     */
    public final static int ADD_COMMENT = 22;
    /**
     * 查看作品详情
     */
    public final static int PRODUCT_DETAIL = 23;
    /**
     * 评论列表
     */
    public final static int COMMENTS_LIST = 24;
    /**
     * 版本更新
     */
    public final static int UPDATE_VERSION = 25;
    /**
     * 首页banner图
     */
    public final static int HOMEPAGE_PIC = 26;
    /**
     * 修改作者头像
     */
    public final static int UPDATA_ARTISTIMG = 27;
    /**
     * 添加用户
     */
    public final static int ADD_USER = 28;
    /**
     * 赞助商信息
     */
    public final static int ADD_SPONSORS = 29;
    /**
     * 指导老师信息
     */
    public final static int ADD_TEACHER = 30;
    /**
     * 添加幸运儿/购物推荐
     */
    public final static int ADD_CHILDREN = 31;
    /**
     * 获取用户信息
     */
    public final static int GET_USER = 32;
    /**
     * 获取作者信息
     */
    public final static int GET_ARTISTINFO = 33;
    /**
     * 获取老师信息
     */
    public final static int GET_TEACHERINFO = 34;
    /**
     * 获取幸运儿/购物推荐信息
     */
    public final static int GET_LUCKYCHILDINFO = 35;
    /**
     * 获取赞助商信息
     */
    public final static int GET_SPONORINFO = 36;
    /**
     * 获取上传需求头像/孩子头衔图片
     */
    public final static int GET_ADD_PICTURE = 37;
    /**
     * 修改赞助商信息
     */
    public final static int UPDATE_SPONORINFO = 38;
    /**
     * 修改幸运儿/购物推荐信息
     */
    public final static int UPDATE_LUCKYCHILDINFO = 39;
    /**
     * 修改老师信息
     */
    public final static int UPDATE_TEACHERINFO = 40;
    /**
     * 修改图片信息
     */
    public final static int UPDATE_PICTURE = 41;
    /**
     * 获取图片信息
     */
    public final static int GET_PICTURE = 42;
    /**
     * 删除图片信息
     */
    public final static int DEL_PICTURE = 43;
    /**
     * 获取图片列表
     */
    public final static int GET_PICTURE_LIST = 44;
    /**
     * 版本更新检查
     */
    public final static int UPDATE_CHECK = 45;
    /**
     * 上传需求头像/幸运儿头衔
     */
    public final static int GET_ADD_PICTURE_2 = 46;
    /**
     * 上传购物推荐头衔
     */
    public final static int GET_ADD_PICTURE_3 = 47;
    /**
     * 上传需求图片信息
     */
    public final static int DEL_PICTURE_2 = 48;
    /**
     * 上传购物推荐图片信息
     */
    public final static int DEL_PICTURE_3 = 49;
    /**
     * 查询公司信息1
     */
    public final static int GET_COMPANYTYPE_1 = 50;
    /**
     * 查询公司信息2
     */
    public final static int GET_COMPANYTYPE_2 = 51;
    /**
     * 查询公司信息3
     */
    public final static int GET_COMPANYTYPE_3 = 52;
    /**
     * 添加老师的头衔和证书
     */
    public final static int ADD_SPONSOR_PIC = 53;
    /**
     * 添加营业执照(图片)
     */
    public final static int ADD_SPONSOR_PIC_2 = 54;
    /**
     * 添加企业Logo(图片)
     */
    public final static int ADD_SPONSOR_PIC_3 = 55;
    /**
     * 添加企业名称(图片)
     */
    public final static int ADD_SPONSOR_PIC_4 = 56;
    /**
     * 添加形象照(图片)
     */
    public final static int ADD_SPONSOR_PIC_5 = 57;
    /**
     * 我家的阳台
     */
    public final static int MY_BALCONY = 58;
    /**
     * 我要买房
     */
    public final static int BY_HOUSE = 59;
    /**
     * 我要装修
     */
    public final static int WANGT_TO_DECORATE = 60;
    /**
     * 免费领取包邮装修报价表
     */
    public final static int HAVE_TO_DECORATE = 61;
    /**
     * 入住我家公益装修活动
     */
    public final static int ADD_EXCEPTIONAL = 62;
    /**
     * 入住我家提交
     */
    public final static int ACCOUNT_HELPME = 63;
    /**
     * 入住第三方提交
     */
    public final static int ACCOUNT_HELPOTHER = 64;
    /**
     * QQ登录验证是否绑定手机号
     */
    public final static int IS_HAVE_TOKEN_QQ = 65;
    /**
     * QQ登录验证码
     */
    public final static int THIRD_VERIFICATION_CODE = 66;
    /**
     * QQ注册
     */
    public final static int THIRD_PARTY_REGISTER = 67;
    /**
     * 微信登录验证是否绑定手机号
     */
    public final static int IS_HAVE_TOKEN_WX = 68;
    /**
     * 微博登录验证是否绑定手机号
     */
    public final static int IS_HAVE_TOKEN_WEIBO = 69;
    /**
     * 获取激活码
     */
    public final static int GET_ACTIVATE_CODE = 70;
    /**
     * 激活用户
     */
    public final static int ACTIVATE_USER = 71;
    /**
     * 家装作品模糊搜索
     */
    public final static int HOME_SEARCH = 72;
    /**
     * 设计师报名
     */
    public final static int UPDATE_ARTISTINFONEW = 73;
    /**
     * 首页设计师列表
     */
    public final static int GET_INSERTARTISTS = 74;
    /**
     * 首页作品列表
     */
    public final static int GET_INSERTWORKS = 75;
    /**
     * 获取活动列表
     */
    public final static int GET_ACTIVITYS = 76;
    /**
     * 获取广告信息
     */
    public final static int GET_ADVERTISE = 77;
    /**
     * 获取参数信息
     */
    public final static int GET_PARAMETER = 78;
    /**
     * 添加设计师作品
     */
    public final static int ADD_ARTIST_PRODUCT = 79;
    /**
     * 添加营销宝典编号
     */
    public final static int ADD_COMPETITION_HEAD = 80;
    /**
     * 添加营销宝典作品
     */
    public final static int ADD_COMPETITION_PRODUCTION = 81;
    /**
     * 获取热门活动
     */
    public final static int GET_HOT_ACTIONS = 82;
}
