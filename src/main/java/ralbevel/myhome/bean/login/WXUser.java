/*
 * Serializable user record that adds a nickname string and a unionid string to the fields
 * inherited from LoginBase. Both are null until set.
 */
package ralbevel.myhome.bean.login;

import java.io.Serializable;

/**
 * 微信用户信息
 */
public class WXUser extends LoginBase implements Serializable {

    private String nickname;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
