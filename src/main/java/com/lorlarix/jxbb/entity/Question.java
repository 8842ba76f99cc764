package com.lorlarix.jxbb.entity;

/**
 * Read-only pair of a title and its detail text.
 */
public class Question {

    private String title;
    private String detail;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
