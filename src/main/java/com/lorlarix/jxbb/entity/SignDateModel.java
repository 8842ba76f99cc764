package com.lorlarix.jxbb.entity;

/**
 * Mutable cell model with an integer status and a content string, both settable after creation.
 */
public class SignDateModel {

    private int status;
    private String content;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
