/*
 * Holds the about-us text as a single read-only string.
 */
package com.lorlarix.jxbb.entity;

public class AboutUs {

    private String content;

    public String getContent() {
        return content;
    }
}
