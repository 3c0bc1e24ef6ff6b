/*
 * Holds one logistics entry: a remark and its add time, both Strings.
 */
package com.galbedex.homemarking.model;

public class LogisticsBean {
    /**
     * The field name starts with a capital letter; the accessors still read getRemarks and
     * setRemarks.
     */
    private String Remarks;
    private String add_time;

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
