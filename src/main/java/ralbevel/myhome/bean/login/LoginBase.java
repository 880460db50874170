package ralbevel.myhome.bean.login;

/**
 * 第三方登录公共信息父类
 */
public class LoginBase {
//       	"access_token": "",
//		"openid":"",
//		"unionid":"",
//		"auth_time":"",
//              ""type":"1"(1：微信、2：QQ、3：微博)""
}
