package com.lorlarix.jxbb.entity;

/**
 * Message record with an id, title, content and a createtime long. read is the only field with a
 * setter, so callers can update that flag in place after loading.
 */
public class Message {

    private long id;
    private String title;
    private String content;
    private long createtime;
    private int read;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
