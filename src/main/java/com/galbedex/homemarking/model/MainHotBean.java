/*
 * Holds the id, name, picture and introduction of one hot service, with getters and setters only.
 */
package com.galbedex.homemarking.model;

/**
 * One hot service on the home page.
 */
public class MainHotBean {

    /**
     * Every field is text and stays null until set.
     */
    private String id;
    private String name;
    private String image;
    private String introduction;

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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
