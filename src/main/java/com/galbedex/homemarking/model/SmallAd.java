package com.galbedex.homemarking.model;

/**
 * One line of the home page's rolling notices.
 */
public class SmallAd {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
