/*
 * Serializable work list item. It combines the work (id, name, path, description, awards, vote and
 * comment counts) with its artist (user id, artist id, name, image, sex, age and school).
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 首页、大赛作品列表项，male：0 女
 */
public class HomeProductionData implements Serializable {

    /**
     * worksId is an int here but a String in ProductInfo, so moving an id between the two needs
     * String.valueOf or Integer.parseInt.
     */
    private int worksId;
    private String worksName;
    private String path;
    private String description;
    private String awards;
    /**
     * These primitive counts read 0 when absent, so a real zero cannot be told apart from a
     * missing value.
     */
    private int votenum;
    private int commentNum;
    /**
     * userId and artist_id are separate strings; no code here ties one to the other.
     */
    private String userId;
    private String artist_id;
    private String artistName;
    private String img;
    /**
     * Because this is an int, an unset male reads 0, which the class comment maps to female.
     */
    private int male;
    /**
     * age is text, so "10".compareTo("9") is negative. Parse it before comparing ages numerically.
     */
    private String age;
    private String school;

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAwards() {
        return awards;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public int getVotenum() {
        return votenum;
    }

    public void setVotenum(int votenum) {
        this.votenum = votenum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArtist_id() {
        return artist_id;
    }

    public void setArtist_id(String artist_id) {
        this.artist_id = artist_id;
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

    public int getMale() {
        return male;
    }

    public void setMale(int male) {
        this.male = male;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
