/*
 * Wraps one social share service that sends a link, title, text and image to WeChat, WeChat
 * Moments, QQ, QZone and Sina Weibo. Each add method registers that platform's handler with the
 * SDK and sets a matching content object on the shared controller. shareNormal adds all five and
 * opens the picker panel, while each single-platform share method adds one platform and posts
 * straight away. Post results reach mSnsPostListener, which shows a toast on status 200 using the
 * Context held by the single instance.
 */
package ralbevel.myhome.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import ralbevel.myhome.constant.KeyConst;

public class ShareUtils {
    /**
     * Controller obtained from UMServiceFactory; every add and share method works through this one
     * object.
     */
    private UMSocialService mController = null;
    /**
     * Only the Context passed to the first getInstance call is kept, and it is the one the success
     * toast uses.
     */
    private Context context ;
    private ShareUtils(Context context){
        mController =UMServiceFactory.getUMSocialService("com.umeng.share");
        // Field initializers run before the constructor body, so mSnsPostListener is already built
        // when it is registered here.
        mController.registerListener(mSnsPostListener);
        this.context=context;
    }
    public static ShareUtils shareUtils;


    /**
     * Creates the instance on the first call and returns that same object afterward, whatever
     * Context later calls pass.
     */
    public static ShareUtils getInstance(Context context) {
        if (shareUtils == null) {
            shareUtils = new ShareUtils(context);
        }
        return shareUtils;
    }
    /**
     * 注册微信分享平台
     */
    public void addWXPlatform(Activity activity,String url,String title,String content,String picurl) {
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(activity, KeyConst.WX_APP_ID, KeyConst.WX_APP_SECRET);
        // The target URL is set on the handler as well as on the content object below, so the link
        // is given in both places.
        wxHandler.setTargetUrl(url);
        wxHandler.addToSocialSDK();
        // 支持微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(content);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareMedia(new UMImage(activity, picurl));
        mController.setShareMedia(weixinContent);
    }

    /**
     * 注册微信朋友圈分享平台
     */
    public void addWXCirclePlatfrom(Activity activity,String url,String title,String content,String picurl) {
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, KeyConst.WX_APP_ID, KeyConst.WX_APP_SECRET);
        // setToCircle(true) makes this WeChat handler the Moments target; it uses the same app id
        // and secret as the plain WeChat handler.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setTitle(title);
        wxCircleHandler.setTargetUrl(url);
        wxCircleHandler.addToSocialSDK();
        // 支持微信朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        // 设置朋友圈title
        circleMedia.setTitle(title);
        circleMedia.setTargetUrl(url);
        circleMedia.setShareImage(new UMImage(activity, picurl));
        mController.setShareMedia(circleMedia);
    }

    /**
     * 注册QQ分享平台
     */
    public void addQQPlatform(Activity activity,String url,String title,String content,String picurl) {
        // QQ and QZone use the same app id and key from KeyConst.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, KeyConst.QQ_APP_ID, KeyConst.QQ_APP_KEY);
        qqSsoHandler.setTargetUrl(url);
        qqSsoHandler.addToSocialSDK();
        // 支持QQ
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(url);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(new UMImage(activity, picurl));
        mController.setShareMedia(qqShareContent);
    }

    /**
     * 注册QQ空间分享平台
     */
    public void addQZonePlatform(Activity activity,String url,String title,String content,String picurl) {
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, KeyConst.QQ_APP_ID, KeyConst.QQ_APP_KEY);
        qZoneSsoHandler.setTargetUrl(url);
        qZoneSsoHandler.addToSocialSDK();
        // 支持QQ空间
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTargetUrl(url);
        qzone.setTitle(title);
        qzone.setShareImage(new UMImage(activity, picurl));

        mController.setShareMedia(qzone);
    }

    /**
     * 注册新浪微博分享平台
     */
    public void addSinaPlatform(Activity activity,String url,String title,String content,String picurl) {
        // Unlike the other platforms, the Sina handler is built from the Activity alone, with no
        // keys passed here.
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler(activity);
        sinaSsoHandler.setTargetUrl(url);
        sinaSsoHandler.addToSocialSDK();
        // 支持sina
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(content);
        sinaShareContent.setTargetUrl(url);
        sinaShareContent.setTitle(title);
        sinaShareContent.setShareImage(new UMImage(activity, picurl));

        mController.setShareMedia(sinaShareContent);
    }

    /**
     * 分享
     */
    public void shareNormal(Activity activity,String url,String title,String content,String picurl) {
        // Each add call registers a handler and content for one platform before the panel opens,
        // with the same arguments for all five.
        addQQPlatform(activity,url,title,content,picurl);
        addQZonePlatform(activity,url,title,content,picurl);
        addSinaPlatform(activity,url,title,content,picurl);
        addWXCirclePlatfrom(activity,url,title,content,picurl);
        addWXPlatform(activity,url,title,content,picurl);

        // A new SinaSsoHandler built without an Activity is set as the config's SSO handler, in
        // addition to the one addSinaPlatform registered.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // Chooses the platforms the share panel offers.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,

                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA);
        // Opens the panel; the result for the chosen platform comes back through the listener
        // registered in the constructor.
        mController.openShare(activity, false);
    }

    /**
     * 朋友圈分享,无界面
     */
    public void shareWXCircle(Activity activity,String url,String title,String content,String picurl) {
        addWXCirclePlatfrom(activity,url,title,content,picurl);
        // Posts directly to Moments with no panel; only the Moments handler and content are added
        // first.
        mController.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, mSnsPostListener);
    }

    /**
     * 微信分享,无界面
     */
    public void shareWX(Activity activity,String url,String title,String content,String picurl) {
        addWXPlatform(activity,url,title,content,picurl);
        // WeChat follows the same pattern: add the platform, then post with mSnsPostListener,
        // which is also registered on the controller.
        mController.postShare(activity, SHARE_MEDIA.WEIXIN, mSnsPostListener);
    }

    /**
     * qq分享,无界面
     */
    public void shareQQ(Activity activity,String url,String title,String content,String picurl) {
        addQQPlatform(activity,url,title,content,picurl);
        // Direct QQ post; failures and non-200 codes show nothing, because the listener reacts
        // only to 200.
        mController.postShare(activity, SHARE_MEDIA.QQ, mSnsPostListener);
    }

    /**
     * qq空间,无界面
     */
    public void shareQZone(Activity activity,String url,String title,String content,String picurl) {
        addQZonePlatform(activity,url,title,content,picurl);

        mController.postShare(activity, SHARE_MEDIA.QZONE, mSnsPostListener);
    }

    /**
     * 新浪，无界面
     */
    public void shareSina(Activity activity,String url,String title,String content,String picurl) {
        addSinaPlatform(activity,url,title,content,picurl);

        mController.postShare(activity, SHARE_MEDIA.SINA, mSnsPostListener);
    }

    /**
     * 分享结果监听，成功时提示
     */
    public SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode,
                               SocializeEntity entity) {
            // Only status 200 counts as success; other codes, like onStart, do nothing.
            if (stCode == 200) {
                // The toast uses the singleton's stored Context rather than the Activity that
                // posted.
                Toast.makeText(context, "\u5206\u4eab\u6210\u529f", Toast.LENGTH_SHORT).show();
            }
        }
    };


}
