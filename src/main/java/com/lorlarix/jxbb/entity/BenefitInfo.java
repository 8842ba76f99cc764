package com.lorlarix.jxbb.entity;

/**
 * Read-only record with an integer id, a title, introduction text and an image string, exposed
 * through getters only.
 */
public class BenefitInfo {

    private int id;
    private String title;
    private String introduce;
    private String img;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getImg() {
        return img;
    }
}
