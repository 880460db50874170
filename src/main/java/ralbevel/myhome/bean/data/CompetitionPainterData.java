/*
 * Serializable painter list item holding a user id, an artist name and an image, all as strings.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 小画家列表项
 */
public class CompetitionPainterData implements Serializable {

    /**
     * userId is a String, so compare ids with equals, for example "12".equals(userId), and not
     * with ==.
     */
    private String userId;
    private String artistName;
    private String img;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
