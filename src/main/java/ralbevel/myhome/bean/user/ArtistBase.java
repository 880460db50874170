/*
 * Serializable wrapper around one Artist, reached through getArtistInfo and setArtistInfo; the
 * field stays null until set.
 */
package ralbevel.myhome.bean.user;

import java.io.Serializable;

/**
 * 搜索结果中的小画家
 */
public class ArtistBase implements Serializable {

    private Artist artistInfo;

    public Artist getArtistInfo() {
        return artistInfo;
    }

    public void setArtistInfo(Artist artistInfo) {
        this.artistInfo = artistInfo;
    }
}
