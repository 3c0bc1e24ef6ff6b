/*
 * Holds one worker row with plain getters and setters and no other logic. Every value, including
 * age, score and experience, is kept as a String, so any arithmetic or comparison on them needs
 * parsing by the caller.
 */
package com.galbedex.homemarking.model;

import java.util.List;

/**
 * One domestic worker in a list. type is the work state ("0" 闲, "1" 忙, "2" 黑名单), culture the
 * education code "0".."4", and service_array the names of the services she offers.
 */
public class AuntBean {

    /**
     * Like every field here it stays null until set, so callers should expect null from any
     * getter.
     */
    private String id;
    private String mobile_no;
    private String age;
    private String type;
    /**
     * Kept as text; parse it before comparing or rounding, and expect a parse to fail on null or
     * empty text.
     */
    private String average_score;
    private String culture;
    private String experience;
    /**
     * The setter stores the list it is given and the getter returns that same list, so changes
     * made through either reach this object; it is null until set.
     */
    private List<String> service_array;
    private String head_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAverage_score() {
        return average_score;
    }

    public void setAverage_score(String average_score) {
        this.average_score = average_score;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public List<String> getService_array() {
        return service_array;
    }

    public void setService_array(List<String> service_array) {
        this.service_array = service_array;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }
}
