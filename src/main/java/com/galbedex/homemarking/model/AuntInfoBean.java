/*
 * Carries the detail-page profile of one worker as a flat set of text fields plus one list of
 * service objects, with getters and setters and no other behaviour. Nothing is validated,
 * converted or copied, and each value is null until set. Numbers such as age and experience arrive
 * as text and must be parsed by whoever uses them.
 */
package com.galbedex.homemarking.model;

import java.util.List;

/**
 * The full profile of one domestic worker. Unlike AuntBean, its services come under the
 * camel-case key serviceArray, as objects of which the name is shown.
 */
public class AuntInfoBean {

    /**
     * Shares head_pic, mobile_no, type, age, experience and culture with AuntBean, but has no id
     * or average_score, so it cannot stand in for a list row.
     */
    private String head_pic;
    private String mobile_no;
    private String service_num;
    private String type;
    /**
     * health_picurl and working_picurl are two separate picture addresses held as text; either may
     * be null, so check each before loading it.
     */
    private String health_picurl;
    private String working_picurl;
    private String sex;
    private String age;
    private String place;
    private String nation;
    /**
     * Holds ServiceTypeBean objects rather than plain names; the list is stored and returned as
     * the same reference, so edits through the getter change this object.
     */
    private List<ServiceTypeBean> serviceArray;
    private String domestic_name;
    private String experience;
    private String culture;
    private String mandarin;
    private String assessment;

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

    public String getService_num() {
        return service_num;
    }

    public void setService_num(String service_num) {
        this.service_num = service_num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHealth_picurl() {
        return health_picurl;
    }

    public void setHealth_picurl(String health_picurl) {
        this.health_picurl = health_picurl;
    }

    public String getWorking_picurl() {
        return working_picurl;
    }

    public void setWorking_picurl(String working_picurl) {
        this.working_picurl = working_picurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public List<ServiceTypeBean> getServiceArray() {
        return serviceArray;
    }

    public void setServiceArray(List<ServiceTypeBean> serviceArray) {
        this.serviceArray = serviceArray;
    }

    public String getDomestic_name() {
        return domestic_name;
    }

    public void setDomestic_name(String domestic_name) {
        this.domestic_name = domestic_name;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public String getMandarin() {
        return mandarin;
    }

    public void setMandarin(String mandarin) {
        this.mandarin = mandarin;
    }

    public String getAssessment() {
        return assessment;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }
}
