/*
 * Plain holder for one earnings record whose four values are all strings, stored and returned
 * unchanged.
 */
package com.lorlarix.jxbb.entity;

public class EarnData {

    /**
     * These fields have package access, so code in this package can read or write them without the
     * accessors.
     */
    String gmv;
    String tm;
    String comfee;
    String ordercount;

    public String getGmv() {
        return gmv;
    }

    public void setGmv(String gmv) {
        this.gmv = gmv;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getComfee() {
        return comfee;
    }

    public void setComfee(String comfee) {
        this.comfee = comfee;
    }

    public String getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(String ordercount) {
        this.ordercount = ordercount;
    }
}
