package com.lorlarix.jxbb.entity;

/**
 * Read-only entry holding a createtime long, a type label and a name, plus the integers score and
 * hyz and a decimal amount. No setters are provided.
 */
public class ActiveValue {

    private long createtime;
    private int score;
    private String typetext;
    private double amount;
    private String name;
    private int hyz;

    public long getCreatetime() {
        return createtime;
    }

    public int getScore() {
        return score;
    }

    public String getTypetext() {
        return typetext;
    }

    public double getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public int getHyz() {
        return hyz;
    }
}
