/*
 * Holds the server endpoint addresses the app calls, as static strings built once when the class
 * is first initialized. Two base addresses come from the system properties myhome.service_url and
 * myhome.web_service_url, with built-in defaults, and nearly every other field appends a path to
 * one of them. The bases are not compile-time constants, so the joined addresses are computed at
 * class initialization. A property must therefore be set before anything first touches this class,
 * and reassigning a base field later leaves the already-built addresses unchanged.
 */
package ralbevel.myhome.constant;

public class UrlConst {
    /**
     * A fixed literal rather than a join with SERVICE_URL, so neither system property changes it.
     * It ends with the query key and callers append the id value, e.g. appending 42 gives a query
     * ending in id=42. Being a compile-time constant, Java copies its value into the classes that
     * read it.
     */
    public static final String H5_PRODUCTION_DETAIL = "http://m.homeapp.example/views/app/works/detail.html?id=";
    /**
     * The defaults end with a slash and every path below starts without one, so an overriding
     * property value must also end with a slash. With the default, USER_LOGIN becomes the default
     * host followed by mobile/login/authentication/login.do; a value without the trailing slash
     * would glue the host name directly onto mobile.
     */
    public static String SERVICE_URL = System.getProperty("myhome.service_url", "https://a.homeapp.example/");
    /**
     * Base for the H5 page addresses and the YesOrNo addresses further down. Static fields
     * initialize in textual order, so both bases must stay declared above every field that joins
     * onto them.
     */
    public static String WEB_SERVICE_URL = System.getProperty("myhome.web_service_url", "https://www.homeapp.example/");

    /**
     * Not final, so it can be reassigned at run time; its initial value is computed once from
     * SERVICE_URL.
     */
    public static String IMG_TEST = SERVICE_URL + "mobile/works/addWork.do";
    //注册
    public static final String USER_REGISTER = SERVICE_URL + "mobile/mobileAuthentication/register.do";
    //获取验证码
    public static final String GET_MOBILE_CODE = SERVICE_URL + "mobile/mobileAuthentication/getMobileVerificationCode.do";
    //根据验证码修改密码
    public static final String GET_MOBILE_UPDATE_PWD = SERVICE_URL + "mobile/mobileAuthentication/getMobileUpdatePwd.do";
    //登录
    public static final String USER_LOGIN = SERVICE_URL + "mobile/login/authentication/login.do";
    //获取当前用户信息
    public static final String GET_USERINFO = SERVICE_URL + "mobile/login/authentication/getArtistInfo.do";
    //修改用户信息
    public static final String UPDATE_USERINFO = SERVICE_URL + "mobile/login/authentication/updateArtistInfo.do";
    //新版本参赛
    public static final String ADD_COMPETITION = SERVICE_URL + "mobile/game/newAddCompetition.do";
    //获取作品标签
    public static final String GET_PRODUCT_TYPE = SERVICE_URL + "mobile/tag/getTagList.do";
    //添加艺术家作品信息
    public static final String ADD_ARTIST_PRODUCT_INFO = SERVICE_URL + "mobile/works/newAddWork.do";
    //添加艺术家作品基本信息
    public static final String ADD_ARTIST_PRODUCT = SERVICE_URL + "mobile/picture/upload.do";
    //编辑作品
    public static final String EDIT_PRODUCT = SERVICE_URL + "mobile/works/newUpdateWorks.do";
    //删除作品
    public static final String DELETE_PRODUCT = SERVICE_URL + "mobile/works/deleteWorks.do";
    //查询作品
    public static final String SELECT_PRODUCT = SERVICE_URL + "mobile/works/getWorks.do";
    //查询艺术家
    public static final String CHEK_ARTIST_INFO = SERVICE_URL + "mobile/artist/checkArtistMobile.do";
    //查看艺术家个人信息
    public static final String GET_ARTIST_INFO = SERVICE_URL + "mobile/artist/getArtistInfo.do";
    //查看作品列表
    public static final String GET_ARTIST_PRODUCT_LIST = SERVICE_URL + "mobile/artist/getArtistGameWorks.do";
    //获取首页作品列表
    public static final String GET_INDEX_PRODUCTION = SERVICE_URL + "mobile/home/newindexWorks.do";
    //获取首页艺术家列表
    public static final String GET_INDEX_ARTIST = SERVICE_URL + "mobile/home/indexArtist.do";
    //参赛
    public static final String ADD_CHEK_PRODUCT = SERVICE_URL + "mobile/game/addGameWorks.do";
    //投票
    public static final String ADD_VOTING = SERVICE_URL + "mobile/voting/addVoting.do";
    //点赞
    public static final String ADD_PRAISE = SERVICE_URL + "mobile/praise/addPraise.do";

    //添加评论
    public static final String ADD_COMMENT = SERVICE_URL + "mobile/comment/addComment.do";

    //查看作品详情
    public static final String PRODUCT_DETAIL = SERVICE_URL + "mobile/works/getWorks.do";

    //查看评论列表
    public static final String COMMENTS_LIST = SERVICE_URL + "mobile/comment/getComments.do";

    //app版本更新
    public static final String UPDATE_VERSION = SERVICE_URL + "mobile/version/getVersion.do";

    //获取首页图片
    public static final String HOMEPAGE_PIC = SERVICE_URL + "mobile/page/get.do";

    //获取喜爱频道
    public static final String LOVE_CHANNEL = SERVICE_URL + "mobile/page/getXCompetition.do";

    //获取榜单
    public static final String ABOUT_RANKING = SERVICE_URL + "mobile/page/getRanking.do";
    //获取关于赛事介绍
    public static final String ABOUT_COMPETITION = SERVICE_URL + "mobile/page/aboutCompetition.do";
    //获取关于我们
    public static final String ABOUT_US = SERVICE_URL + "mobile/page/aboutUs.do";
    //获取通知链接地址
    public static final String NOTICE_URL = SERVICE_URL + "mobile/page/notice.do";
    //获取用户协议
    public static final String USER_AGREEMENT = SERVICE_URL + "mobile/page/servicesAgreement.do";
    //获取会议活动
    public static final String CONFERENCE_ACTIVITY = SERVICE_URL + "mobile/page/activity.do";
    //获取每日诗词
    public static final String DAY_OF_PORTIC = SERVICE_URL + "mobile/page/poetry.do";
    //致敬设计师
    public static final String DESIGN_PEOPLE = SERVICE_URL + "mobile/page/designForThePeople.do";
    //修改艺术家头像
    public static final String UPDATA_ARTISTIMG = SERVICE_URL + "mobile/login/authentication/updateArtistInfoImg.do";
    //*****************************************************************************************************************
    //********************两岸房地产，装饰公司，幸运儿，赞助商，家居迷参赛************************************************
    //*****************************************************************************************************************
    //添加基本信息
    public static final String ADD_USER = SERVICE_URL + "mobile/user/addUserMobiel.do";
    //查看基本信息
    public static final String GET_USER = SERVICE_URL + "mobile/user/getMobileUser.do";
    //添加赞助商信息
    public static final String ADD_SPONSORS = SERVICE_URL + "mobile/sponsors/addMobileSponsors.do";
    //修改赞助商信息
    public static final String UPDATE_SPONORINFO = SERVICE_URL + "mobile/sponsors/updateMobileSponsors.do";
    //查看赞助商信息
    public static final String GET_SPONORINFO = SERVICE_URL + "mobile/sponsors/getMobileSponsors.do";

    //添加老师信息
    public static final String ADD_TEACHER = SERVICE_URL + "mobile/teacher/addMobileTeacher.do";
    //查看老师信息
    public static final String GET_TEACHERINFO = SERVICE_URL + "mobile/teacher/getMobileTeacher.do";
    //修改老师信息
    public static final String UPDATE_TEACHERINFO = SERVICE_URL + "mobile/teacher/updateMobileTeacher.do";

    //添加幸运儿信息
    public static final String ADD_CHILDREN = SERVICE_URL + "mobile/helpChildren/addMobileHelpChildren.do";
    //查询幸运儿信息
    public static final String GET_LUCKYCHILDINFO = SERVICE_URL + "mobile/helpChildren/getMobileHelpChildren.do";
    //修改幸运儿信息
    public static final String UPDATE_LUCKYCHILDINFO = SERVICE_URL + "mobile/helpChildren/updateMobileHelpChildren.do";

    //参赛，申请唯将访问艺术家信息
    public static final String GET_ARTISTINFO = SERVICE_URL + "mobile/artist/getArtistInfo.do";

    //新建两岸房地产图片
    public static final String ADD_PICTURE = SERVICE_URL + "mobile/WithPicture/addMobileWithPicture.do";

    //修改两岸房地产图片
    public static final String UPDATE_PICTURE = SERVICE_URL + "mobile/WithPicture/updateMobileWithPicture.do";
    //查询两岸房地产图片
    public static final String GET_PICTURE = SERVICE_URL + "mobile/WithPicture/getMobileWithPicture.do";
    //删除图片信息
    public static final String DEL_PICTURE = SERVICE_URL + "mobile/WithPicture/deleteMobileWithPicture.do";
    //查询图片信息列表
    public static final String GET_PICTURE_LIST = SERVICE_URL + "mobile/WithPicture/getMobileWithPictureList.do";

    //检查人员信息是否填完
    public static final String UPDATE_CHECK = SERVICE_URL + "mobile/teacher/updateAuthenticationCheck.do";

    /**
     * These four H5_ addresses are built on WEB_SERVICE_URL, so they follow myhome.web_service_url
     * rather than the main service property.
     */
    public static final String H5_HAVETODECORATE = WEB_SERVICE_URL + "mobile/haveToDecorate/haveToDecorate.do";

    public static final String H5_WANTTODECORATE = WEB_SERVICE_URL + "mobile/wantToDecorate/wantToDecorate.do";

    public static final String H5_WANTBUYHOUSE = WEB_SERVICE_URL + "mobile/wantBuyHouse/byHouse.do";

    public static final String H5_MYBALCONY = WEB_SERVICE_URL + "mobile/myBalcony/myBalcony.do";
    //获取企业类别
    public static final String GET_COMPANYTYPE = SERVICE_URL + "mobile/baseDataDictionary/getMobileEnterpriseSort.do";

    /**
     * Despite the H5_ prefix, this one is built on SERVICE_URL, so it follows myhome.service_url
     * and not the web host.
     */
    public static final String H5_QUESTION_RULES = SERVICE_URL + "mobile/page/questionnaireRules.do";
    /**
     * These four each share a controller path with one of the H5_ pages above and likewise sit on
     * WEB_SERVICE_URL, adding a YesOrNo suffix to the action name.
     */
    public static final String MY_BALCONY = WEB_SERVICE_URL + "mobile/myBalcony/myBalconyYesOrNo.do";
    public static final String BY_HOUSE = WEB_SERVICE_URL + "mobile/wantBuyHouse/byHouseYesOrNo.do";
    public static final String WANGT_TO_DECORATE = WEB_SERVICE_URL + "mobile/wantToDecorate/wantToDecorateYesOrNo.do";
    public static final String HAVE_TO_DECORATE = WEB_SERVICE_URL + "mobile/haveToDecorate/haveToDecorateYesOrNo.do";
    /**
     * This and the next two target the recommendChildren controller on the main service host.
     */
    public static final String ADD_EXCEPTIONAL = SERVICE_URL + "mobile/recommendChildren/addRecommendChildren.do";
    public static final String ACCOUNT_HELPME = SERVICE_URL + "mobile/recommendChildren/searchThePlaysforme.do";
    public static final String ACCOUNT_HELPOTHER = SERVICE_URL + "mobile/recommendChildren/searchTheMyPays.do";

    //登入注册 ------第三方注册验证码
    public static final String IS_HAVE_TOKEN = SERVICE_URL + "mobile/mobileAuthentication/isHaveToken.do";
    /**
     * Like the registration and verification-code endpoints above, this group lives under
     * mobileAuthentication on SERVICE_URL.
     */
    public static final String THIRD_VERIFICATION_CODE = SERVICE_URL + "mobile/mobileAuthentication/getThirdVerificationCode.do";
    public static final String THIRD_PARTY_REGISTER = SERVICE_URL + "mobile/mobileAuthentication/theThirdPartyRegister.do";
    public static final String GET_ACTIVATE_CODE = SERVICE_URL + "mobile/mobileAuthentication/getActivateCode.do";
    public static final String ACTIVATE_USER = SERVICE_URL + "mobile/mobileAuthentication/activate.do";

    //首页玩家查询、精彩插播、精彩作品
    public static final String HOME_SEARCH = SERVICE_URL + "mobile/artist/getAWH.do";
    /**
     * Uses the artist controller, a different path from UPDATE_USERINFO, which sits under
     * login/authentication.
     */
    public static final String UPDATE_ARTISTINFONEW = SERVICE_URL + "mobile/artist/updateArtistInfo.do";
    public static final String GET_INSERTARTISTS = SERVICE_URL + "mobile/home/indexInArtist.do";
    public static final String GET_INSERTWORKS = SERVICE_URL + "mobile/home/indexInWorks.do";
    /**
     * GET_ACTIVITYS and GET_HOT_ACTIONS both use the activity controller, differing only in the
     * action name (getActivityList versus getNewActivityList).
     */
    public static final String GET_ACTIVITYS = SERVICE_URL + "mobile/activity/getActivityList.do";
    public static final String GET_ADVERTISE = SERVICE_URL + "mobile/advertise/getAdvertise.do";
    /**
     * Built on SERVICE_URL like the rest of this block, so all of them follow the
     * myhome.service_url property.
     */
    public static final String GET_PARAMETER = SERVICE_URL + "mobile/parameter/getParameter.do";
    public static final String GET_HOT_ACTIONS = SERVICE_URL + "mobile/activity/getNewActivityList.do";
}
