package com.lorlarix.jxbb.entity;

/**
 * Holds a float array, data, and a string array, categories, each exposed read-only.
 */
public class EarnChart {

    private float[] data;
    private String[] categories;

    public float[] getData() {
        return data;
    }

    public String[] getCategories() {
        return categories;
    }
}
