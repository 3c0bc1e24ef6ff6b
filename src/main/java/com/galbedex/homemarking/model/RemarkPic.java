package com.galbedex.homemarking.model;

/**
 * The pictures of one review; an empty or null entry means no picture.
 */
public class RemarkPic {

    private String pic0;
    private String pic1;
    private String pic2;

    public String getPic0() {
        return pic0;
    }

    public void setPic0(String pic0) {
        this.pic0 = pic0;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }
}
