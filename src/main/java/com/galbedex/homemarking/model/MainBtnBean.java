/*
 * Holds four text fields for one category button, with getters and setters only.
 */
package com.galbedex.homemarking.model;

/**
 * One first-level service category on the home page.
 */
public class MainBtnBean {

    private String id;
    private String name;
    /**
     * image and logo_pic are two separate picture fields; each may be null, and nothing here picks
     * between them.
     */
    private String image;
    private String logo_pic;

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

    public String getLogo_pic() {
        return logo_pic;
    }

    public void setLogo_pic(String logo_pic) {
        this.logo_pic = logo_pic;
    }
}
