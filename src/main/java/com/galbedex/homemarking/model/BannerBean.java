/*
 * Plain holder for one carousel entry: six String fields with getters and setters, no validation,
 * and every field null until set.
 */
package com.galbedex.homemarking.model;

public class BannerBean {

    private String carousel_id;
    /**
     * Stored as given; whether it is absolute is not checked here, and UrlHelper.getImageUrl adds
     * the image base only to values that do not start with "http" or "HTTP".
     */
    private String pic;
    private String condition;
    private String jumping;
    private String illustrate;
    private String url_location;

    public String getCarousel_id() {
        return carousel_id;
    }

    public void setCarousel_id(String carousel_id) {
        this.carousel_id = carousel_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getJumping() {
        return jumping;
    }

    public void setJumping(String jumping) {
        this.jumping = jumping;
    }

    public String getIllustrate() {
        return illustrate;
    }

    public void setIllustrate(String illustrate) {
        this.illustrate = illustrate;
    }

    public String getUrl_location() {
        return url_location;
    }

    public void setUrl_location(String url_location) {
        this.url_location = url_location;
    }
}
