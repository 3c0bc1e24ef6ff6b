/*
 * Plain holder for one store record: String fields plus a list of strings, each with a getter and
 * setter that store and return the value unchanged. Values that read as numbers, such as distance,
 * star level, coordinates, counts and scores, are kept as Strings, so callers parse them and must
 * handle null or non-numeric text themselves. No field is validated or defaulted, so every field
 * is null until its setter runs.
 */
package com.galbedex.homemarking.model;

import java.util.List;

public class CityStoreBean {
    /**
     * All identifier fields, including parent_id and category_id, are Strings, so compare them
     * with equals rather than ==.
     */
    private String id;
    private String domestic_name;
    private String domestic_address;
    private String domestic_mobile;
    private String add_time;
    // 距离
    private String distance;
    // 星级
    private String star_level;

    /** image 属性 */
    private String image;

    /** service 属性 */
    private List<String> service_array;

    /** service_num 属性 */
    private String service_num;

    /** cycle 属性 */
    private String cycle;

    /** end_time 属性 */
    private String end_time;

    /** parent_id 属性 */
    private String parent_id;

    /** sort_order 属性 */
    private String sort_order;
    /** level 属性 */
    private String level;
    /** licence_image 属性 */
    private String licence_image;
    /** category_id 属性 */
    private String category_id;
    /**
     * Latitude and longitude arrive as text; Double.parseDouble throws on null or malformed
     * values, so check before parsing.
     */
    private String lat;
    private String lng;
    /**
     * A String flag rather than a boolean; the values it takes are not fixed by this class.
     */
    private String is_service;
    private String introduction;
    /**
     * evaluate_num and average_score are separate Strings; nothing here keeps them consistent with
     * each other or with num.
     */
    private String evaluate_num;
    private String average_score;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDomestic_name() {
        return domestic_name;
    }

    public void setDomestic_name(String domestic_name) {
        this.domestic_name = domestic_name;
    }

    public String getDomestic_address() {
        return domestic_address;
    }

    public void setDomestic_address(String domestic_address) {
        this.domestic_address = domestic_address;
    }

    public String getDomestic_mobile() {
        return domestic_mobile;
    }

    public void setDomestic_mobile(String domestic_mobile) {
        this.domestic_mobile = domestic_mobile;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean; null
     * when never set.
     */
    public List<String> getService_array() {
        return service_array;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setService_array(List<String> service_array) {
        this.service_array = service_array;
    }

    public String getService_num() {
        return service_num;
    }

    public void setService_num(String service_num) {
        this.service_num = service_num;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLicence_image() {
        return licence_image;
    }

    public void setLicence_image(String licence_image) {
        this.licence_image = licence_image;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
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

    public String getIs_service() {
        return is_service;
    }

    public void setIs_service(String is_service) {
        this.is_service = is_service;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getEvaluate_num() {
        return evaluate_num;
    }

    public void setEvaluate_num(String evaluate_num) {
        this.evaluate_num = evaluate_num;
    }

    public String getAverage_score() {
        return average_score;
    }

    public void setAverage_score(String average_score) {
        this.average_score = average_score;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
