/*
 * Holds an id, a name and a recommended flag for one service, with getters and setters only.
 */
package com.galbedex.homemarking.model;

/**
 * One third-level service; is_recommend is "1" for a recommended one.
 */
public class ThreeTypeBean {

    private String id;
    private String name;
    /**
     * A text flag, so test it with "1".equals(...), which also copes with null.
     */
    private String is_recommend;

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

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }
}
