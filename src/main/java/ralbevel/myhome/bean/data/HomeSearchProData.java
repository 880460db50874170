/*
 * Bean for one searched work entry: id, status, vote and comment counts, school and instructor
 * text, an ArtistBase author and a list of picture entries. Besides plain accessors, it has
 * shortcut readers. getProductUrl walks to the first picture's path, and getUserName, getUserSex
 * and getUserAge read through artist.getArtistInfo(). These shortcuts do no null or size checks,
 * so they assume the list and artist are already filled in.
 */
package ralbevel.myhome.bean.data;

import ralbevel.myhome.bean.user.ArtistBase;

import java.util.List;

/**
 * 家装产品搜索产品列表
 */

public class HomeSearchProData {

    /**
     * commentNum : 0
     * description : 手机上传测试
     * id : 1
     * name : 测试
     * school : 欧冠
     * votenum : 10
     * <p>
     * "id": 1,
     * "status": 5,
     * "votenum": 0,
     * "name": "sad",
     * "school": "asd",
     * "schoolMobile": "",
     * "description": "asd",
     * "commentNum": 0,
     * "instructor": "",
     * "instructorMobile": "",
     * "worksPictureItemSet": []
     */
    private ArtistBase artist;
    /**
     * Field names match the keys of the sample JSON above one to one, including the lowercase
     * votenum.
     */
    private int id;
    private int status;
    private int votenum;
    private String name;
    private String school;
    private String schoolMobile;
    private String description;
    private int commentNum;
    private String instructor;
    private String instructorMobile;
    /**
     * Each entry wraps one PictureEntity; the list order decides which picture getProductUrl
     * treats as the cover.
     */
    private List<WorksPictureItemSetEntity> worksPictureItemSet;

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVotenum(int votenum) {
        this.votenum = votenum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSchoolMobile(String schoolMobile) {
        this.schoolMobile = schoolMobile;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public void setInstructorMobile(String instructorMobile) {
        this.instructorMobile = instructorMobile;
    }

    public void setWorksPictureItemSet(List<WorksPictureItemSetEntity> worksPictureItemSet) {
        this.worksPictureItemSet = worksPictureItemSet;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getVotenum() {
        return votenum;
    }

    public String getName() {
        return name;
    }

    public String getSchool() {
        return school;
    }

    public String getSchoolMobile() {
        return schoolMobile;
    }

    public String getDescription() {
        return description;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getInstructor() {
        return instructor;
    }

    public String getInstructorMobile() {
        return instructorMobile;
    }

    public List<WorksPictureItemSetEntity> getWorksPictureItemSet() {
        return worksPictureItemSet;
    }

    public ArtistBase getArtist() {
        return artist;
    }

    public void setArtist(ArtistBase artist) {
        this.artist = artist;
    }

    //获取产品的封面图片url
    public String getProductUrl() {
        // Only the first entry's path is used, returned as stored with nothing prefixed. A null or
        // empty worksPictureItemSet, or a null picture, throws instead of returning null.
        return getWorksPictureItemSet().get(0).getPicture().getPath();
    }

    //获取产品的作者昵称
    public String getUserName() {
        // Reads through artist, so a null artist throws NullPointerException; the sex and age
        // readers below follow the same path.
        return artist.getArtistInfo().getName();
    }

    //获取产品的作者性别
    public String getUserSex() {
        return artist.getArtistInfo().getSex();
    }

    //获取产品的作者年龄
    public String getUserAge() {
        return artist.getArtistInfo().getAge();
    }

    /**
     * Nested holder for one item of worksPictureItemSet, carrying a single picture object.
     */
    public static class WorksPictureItemSetEntity {

        /**
         * picture : {"path":"pics/tempWorks/011_1469769438891.jpg","orginpath":"pics/tempWorks/011_1469769438891.jpg"}
         */


        private PictureEntity picture;

        public void setPicture(PictureEntity picture) {
            this.picture = picture;
        }

        public PictureEntity getPicture() {
            return picture;
        }

        /**
         * Keeps two path strings, path and orginpath; only path is read by getProductUrl.
         */
        public static class PictureEntity {
            /**
             * path : pics/tempWorks/011_1469769438891.jpg
             * orginpath : pics/tempWorks/011_1469769438891.jpg
             */
            private String path;
            private String orginpath;

            public void setPath(String path) {
                this.path = path;
            }

            public void setOrginpath(String orginpath) {
                this.orginpath = orginpath;
            }

            public String getPath() {
                return path;
            }

            public String getOrginpath() {
                return orginpath;
            }
        }
    }
}
