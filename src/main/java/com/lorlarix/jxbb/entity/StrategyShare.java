/*
 * Holds one private text value, readable only through its getter.
 */
package com.lorlarix.jxbb.entity;

public class StrategyShare {

    private String content;

    public String getContent() {
        return content;
    }
}
