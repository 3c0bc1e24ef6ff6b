/*
 * Plain holder for one coupon, with a getter and setter for each String field and no validation;
 * every field is null until set. It implements Serializable, so an instance can be written with
 * Java serialization, for example into an Android Bundle, and since every field is a String
 * nothing extra is needed for that.
 */
package com.galbedex.homemarking.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes previously serialized instances unreadable.
 */
public class CouponBean implements Serializable {
    //优惠券的id
    private String id;
    //优惠券名称
    private String name;
    //使用条件
    private String condition;
    //优惠内容
    private String favourable;
    //优惠券类型
    private String coupon_type;
    //分类id
    private String service_type_id;
    //家政人员id
    private String domestic_id;
    //优惠券是否删除
    private String coupon_delete;
    //优惠券添加时间
    private String addtime;
    //有效期类型
    private String effective_type;
    //有效时间(天)
    private String effective_days;
    //有效期起始时间
    private String effective_time;
    //有效期结束时间
    private String invalid_time;
    //剩余领取数量
    private String surplus_receive_num;
    //表示用户领取到优惠券的id
    private String coupon_list_id;
    //表示优惠券的id
    private String coupon_id;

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

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getFavourable() {
        return favourable;
    }

    public void setFavourable(String favourable) {
        this.favourable = favourable;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getService_type_id() {
        return service_type_id;
    }

    public void setService_type_id(String service_type_id) {
        this.service_type_id = service_type_id;
    }

    public String getDomestic_id() {
        return domestic_id;
    }

    public void setDomestic_id(String domestic_id) {
        this.domestic_id = domestic_id;
    }

    public String getCoupon_delete() {
        return coupon_delete;
    }

    public void setCoupon_delete(String coupon_delete) {
        this.coupon_delete = coupon_delete;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getEffective_type() {
        return effective_type;
    }

    public void setEffective_type(String effective_type) {
        this.effective_type = effective_type;
    }

    /**
     * A day count kept as text; parse it with Integer.parseInt only after checking for null or
     * empty.
     */
    public String getEffective_days() {
        return effective_days;
    }

    public void setEffective_days(String effective_days) {
        this.effective_days = effective_days;
    }

    /**
     * Start and end of validity are opaque Strings here; their format is not checked or parsed by
     * this class.
     */
    public String getEffective_time() {
        return effective_time;
    }

    public void setEffective_time(String effective_time) {
        this.effective_time = effective_time;
    }

    public String getInvalid_time() {
        return invalid_time;
    }

    public void setInvalid_time(String invalid_time) {
        this.invalid_time = invalid_time;
    }

    /**
     * A count kept as a String, so a comparison such as "remaining greater than zero" needs
     * parsing first.
     */
    public String getSurplus_receive_num() {
        return surplus_receive_num;
    }

    public void setSurplus_receive_num(String surplus_receive_num) {
        this.surplus_receive_num = surplus_receive_num;
    }

    public String getCoupon_list_id() {
        return coupon_list_id;
    }

    public void setCoupon_list_id(String coupon_list_id) {
        this.coupon_list_id = coupon_list_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }
}
