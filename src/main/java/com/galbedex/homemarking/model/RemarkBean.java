/*
 * Holds one reviewer's text fields and a nested RemarkPic, with getters and setters only.
 */
package com.galbedex.homemarking.model;

/**
 * One review of a service. grade is the score as text, and pic holds up to three pictures.
 */
public class RemarkBean {

    private String head_pic;
    private String mobile_no;
    private String address;
    private String name;
    private String add_time;
    private String content;
    /**
     * Parse grade before using it as a number; null, empty or non-numeric text makes a parse fail.
     */
    private String grade;
    /**
     * A nested object, so a review that has none leaves pic null; check both pic and each of its
     * entries before loading pictures.
     */
    private RemarkPic pic;

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public RemarkPic getPic() {
        return pic;
    }

    public void setPic(RemarkPic pic) {
        this.pic = pic;
    }
}
