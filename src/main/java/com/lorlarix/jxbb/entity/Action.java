package com.lorlarix.jxbb.entity;

/**
 * Read-only record of one action: a title, memo text, and the two integers hyz and score.
 */
public class Action {

    private String title;
    private int hyz;
    private int score;
    private String memo;

    public String getTitle() {
        return title;
    }

    public int getHyz() {
        return hyz;
    }

    public int getScore() {
        return score;
    }

    public String getMemo() {
        return memo;
    }
}
