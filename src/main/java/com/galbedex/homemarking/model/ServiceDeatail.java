/*
 * Holds one service's display fields and its category id as text, with getters and setters only.
 */
package com.galbedex.homemarking.model;

/**
 * The details of one service; parent_id is the category whose sub-services can be booked.
 */
public class ServiceDeatail {

    private String image;
    private String name;
    /**
     * price, average_score and evaluate_num are text; parse them before any arithmetic, and expect
     * null until set.
     */
    private String price;
    private String average_score;
    private String evaluate_num;
    /**
     * introduction and details are two separate bodies of text with no format fixed here.
     */
    private String introduction;
    private String details;
    /**
     * Compare this id with equals rather than ==, since two equal ids are in general different
     * String objects.
     */
    private String parent_id;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAverage_score() {
        return average_score;
    }

    public void setAverage_score(String average_score) {
        this.average_score = average_score;
    }

    public String getEvaluate_num() {
        return evaluate_num;
    }

    public void setEvaluate_num(String evaluate_num) {
        this.evaluate_num = evaluate_num;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
