package com.galbedex.homemarking.model;

import java.io.Serializable;

/**
 * One service category or bookable service; Serializable, as it travels in Intent extras.
 * check_pic and no_check_pic are the icons of the selected and unselected state.
 */
public class ServiceTypeBean implements Serializable {

    private String id;
    private String name;
    private String image;
    private String price;
    private String no_check_pic;
    private String check_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNo_check_pic() {
        return no_check_pic;
    }

    public void setNo_check_pic(String no_check_pic) {
        this.no_check_pic = no_check_pic;
    }

    public String getCheck_pic() {
        return check_pic;
    }

    public void setCheck_pic(String check_pic) {
        this.check_pic = check_pic;
    }
}
