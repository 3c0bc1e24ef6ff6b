/*
 * Holds eight text fields for one row of the order list, with getters and setters only and no
 * checks.
 */
package com.galbedex.homemarking.model;

/**
 * One order in the user's order list.
 */
public class MyOrderBean {

    /**
     * order_id and order_sn are two separate identifiers; nothing here relates one to the other.
     */
    private String order_id;
    private String order_sn;
    /**
     * The status is a text code whose values are not defined in this class.
     */
    private String order_status;
    private String head_pic;
    private String service_name;
    /**
     * price and order_amount are separate amounts kept as text; parse them before any arithmetic.
     */
    private String price;
    private String order_amount;
    /**
     * add_time is text in whatever format it arrives; nothing here parses it.
     */
    private String add_time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
