/*
 * Pairs a category name with its list of ThreeTypeBean entries.
 */
package com.galbedex.homemarking.model;

import java.util.List;

/**
 * One second-level service category with its third-level services.
 */
public class ServiceOrtherBean {

    private String name;
    /**
     * Returned as stored, not copied; it is null until set, so check it before iterating.
     */
    private List<ThreeTypeBean> threelevel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ThreeTypeBean> getThreelevel() {
        return threelevel;
    }

    public void setThreelevel(List<ThreeTypeBean> threelevel) {
        this.threelevel = threelevel;
    }
}
