package com.lorlarix.jxbb.entity;

/**
 * Mutable level record: a name, the integers hyz and hyze, the strings mk and zxqy, and a decimal
 * amount, each with a getter and setter. UserInfo embeds one as sysLevel, so fastjson fills it in
 * the same parse as the user.
 */
public class SysLevel {

    private String name;
    private int hyz;
    private int hyze;
    private String mk;
    private String zxqy;
    private double amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHyz() {
        return hyz;
    }

    public void setHyz(int hyz) {
        this.hyz = hyz;
    }

    public int getHyze() {
        return hyze;
    }

    public void setHyze(int hyze) {
        this.hyze = hyze;
    }

    public String getMk() {
        return mk;
    }

    public void setMk(String mk) {
        this.mk = mk;
    }

    public String getZxqy() {
        return zxqy;
    }

    public void setZxqy(String zxqy) {
        this.zxqy = zxqy;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
