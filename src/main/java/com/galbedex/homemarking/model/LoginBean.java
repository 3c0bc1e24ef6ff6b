/*
 * Holds five text fields of the user's profile with getters and setters only; nothing is checked
 * or converted.
 */
package com.galbedex.homemarking.model;

/**
 * The signed-in user's profile, from data.userDetail at login and data.userInfo later.
 * freeze is "1" once the user is verified.
 */
public class LoginBean {

    private String nick_name;
    private String mobile_no;
    private String gender;
    private String head_pic;
    /**
     * Held as text, so code testing it must compare with the string "1", not a number, and must
     * allow for null.
     */
    private String freeze;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }
}
