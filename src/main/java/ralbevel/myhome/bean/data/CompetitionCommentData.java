/*
 * Serializable comment record linking the commenting UserData to its words and its creation time.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;
import ralbevel.myhome.bean.user.UserData;

/**
 * 作品评论，createdDatetime 为毫秒时间戳
 */
public class CompetitionCommentData implements Serializable {

    /**
     * Serializing a comment also serializes this UserData, so UserData must be Serializable.
     */
    private UserData user;
    private String words;
    /**
     * This is a primitive long, so a missing value reads 0, the epoch, rather than null.
     */
    private long createdDatetime;

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public long getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }
}
