/*
 * Serializable full record of one work. It holds ids for the work, tag, picture and artist, plus
 * the work's name and status, two paths, a description, counts, instructor details, a check flag
 * and the float ratio f.
 */
package ralbevel.myhome.bean.data;

import java.io.Serializable;

/**
 * 作品信息，f 为图片宽高比
 */
public class ProductInfo implements Serializable {

    /**
     * Unlike in HomeProductionData, worksId, commentNum and votenum are strings here, so
     * arithmetic needs parsing first; for example, Integer.parseInt(votenum) + 1.
     */
    private String worksId;
    private String worksName;
    /**
     * worksStatus and isCheck are separate strings; compare each of them with equals.
     */
    private String worksStatus;
    private String path;
    /**
     * orginpath and path are separate fields, and this class never fills one from the other.
     */
    private String orginpath;
    /**
     * This is width over height, so height = width / f; for a 300-pixel-wide view and f = 1.5,
     * that is 200. An unset f is 0.0f, and 300 / 0.0f gives Infinity, so check that f > 0 first.
     */
    private float f;
    private String description;
    /**
     * tagId and tagName are stored together, but they are not checked against each other here.
     */
    private String tagId;
    private String tagName;
    private String picId;
    private String wtiId;
    private String artist_id;
    private String commentNum;
    private String votenum;
    /**
     * instructor and instructorMobile share their names with fields in UserinfoAndProductInfo and
     * Artist.
     */
    private String instructor;
    private String instructorMobile;
    private String isCheck;

    public String getWorksId() {
        return worksId;
    }

    public void setWorksId(String worksId) {
        this.worksId = worksId;
    }

    public String getWorksName() {
        return worksName;
    }

    public void setWorksName(String worksName) {
        this.worksName = worksName;
    }

    public String getWorksStatus() {
        return worksStatus;
    }

    public void setWorksStatus(String worksStatus) {
        this.worksStatus = worksStatus;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOrginpath() {
        return orginpath;
    }

    public void setOrginpath(String orginpath) {
        this.orginpath = orginpath;
    }

    public float getF() {
        return f;
    }

    public void setF(float f) {
        this.f = f;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getWtiId() {
        return wtiId;
    }

    public void setWtiId(String wtiId) {
        this.wtiId = wtiId;
    }

    public String getArtist_id() {
        return artist_id;
    }

    public void setArtist_id(String artist_id) {
        this.artist_id = artist_id;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getVotenum() {
        return votenum;
    }

    public void setVotenum(String votenum) {
        this.votenum = votenum;
    }

    public String getInstructor() {
        return instructor;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public String getInstructorMobile() {
        return instructorMobile;
    }

    public void setInstructorMobile(String instructorMobile) {
        this.instructorMobile = instructorMobile;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }
}
