package com.galbedex.homemarking.model;

import java.io.Serializable;

/**
 * One saved service address of the user; Serializable, as it travels in Intent extras.
 * description holds the area picked on the map and address the detail typed by the user;
 * user_gender is "1" for 先生 and "2" for 女士, and is_default is "1" for the default address.
 */
public class AddrBean implements Serializable {

    private String id;
    private String consignee;
    private String user_gender;
    private String mobile;
    private String description;
    private String address;
    private String lat;
    private String lng;
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
