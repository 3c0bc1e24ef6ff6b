/*
 * Holds one order's status, contact, address, service, money and payment fields as text, with
 * getters and setters only. Nothing is computed: the coupon and total amounts are stored as given,
 * not derived from the price.
 */
package com.galbedex.homemarking.model;

/**
 * The details of one order. country holds the area part of the address, the counterpart of
 * AddrBean's description.
 */
public class OrderDetailBean {

    /**
     * The same status field MyOrderBean has, kept as text.
     */
    private String order_status;
    /**
     * consignee and mobile name the contact for the order, as the fields of the same names do in
     * AddrBean.
     */
    private String consignee;
    private String mobile;
    private String country;
    private String address;
    private String name;
    /**
     * price, coupon_price and order_amount are three separate text values; this class never checks
     * that they agree, so any display that derives one from the others must parse them itself.
     */
    private String price;
    private String order_sn;
    private String add_time;
    private String coupon_price;
    private String order_amount;
    private String image;
    /**
     * pay_code is held as text; which payment methods it names is not fixed here.
     */
    private String pay_code;

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }
}
