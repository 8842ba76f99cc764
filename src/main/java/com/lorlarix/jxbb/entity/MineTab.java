package com.lorlarix.jxbb.entity;

/**
 * Immutable pair of a title string and an int icon, both fixed by the constructor.
 */
public class MineTab {

    private String title;
    private int icon;

    public MineTab(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
