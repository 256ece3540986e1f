/*
 * Holds one donation reason's id and title; ReasonGridAdapter shows only the title.
 */
package com.galmeren.pojo;

/**
 * One donation reason
 *
 */
public class ReasonPojo {

    private long id;
    private String title;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
