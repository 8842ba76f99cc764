package com.lorlarix.jxbb.entity;

/**
 * Read-only banner record: an image string pic, a target path, and an integer pagetype.
 */
public class Banner {

    private String pic;
    private String path;
    private int pagetype;

    public String getPic() {
        return pic;
    }

    public String getPath() {
        return path;
    }

    public int getPagetype() {
        return pagetype;
    }
}
