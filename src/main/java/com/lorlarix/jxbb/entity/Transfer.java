/*
 * Serializable holder of eight string properties, each with a plain getter and setter and no
 * checks; all are null until set.
 */
package com.lorlarix.jxbb.entity;

import java.io.Serializable;

public class Transfer implements Serializable {

    /**
     * Every field is a String, so default Java serialization handles the whole object with no
     * extra code.
     */
    private String appInfo;
    private String pic;
    private String url;
    /**
     * shorturl and url are set separately; nothing derives one from the other.
     */
    private String shorturl;
    private String kouling;
    /**
     * wenan3, wenan2 and wenan1 are independent fields; they are declared in the reverse of their
     * accessor order, which has no effect.
     */
    private String wenan3;
    private String wenan2;
    private String wenan1;

    public String getWenan1() {
        return wenan1;
    }

    public void setWenan1(String wenan1) {
        this.wenan1 = wenan1;
    }

    public String getWenan2() {
        return wenan2;
    }

    public void setWenan2(String wenan2) {
        this.wenan2 = wenan2;
    }

    public String getWenan3() {
        return wenan3;
    }

    public void setWenan3(String wenan3) {
        this.wenan3 = wenan3;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShorturl() {
        return shorturl;
    }

    public void setShorturl(String shorturl) {
        this.shorturl = shorturl;
    }

    public String getKouling() {
        return kouling;
    }

    public void setKouling(String kouling) {
        this.kouling = kouling;
    }
}
