package com.lorlarix.jxbb.entity;

/**
 * Read-only withdrawal entry: a trade id string, an applytime long, a status label and a decimal
 * amount.
 */
public class WithdrawRecord {

    private String tradeid;
    private long applytime;
    private String statustext;
    private double amount;

    public String getTradeid() {
        return tradeid;
    }

    public long getApplytime() {
        return applytime;
    }

    public String getStatustext() {
        return statustext;
    }

    public double getAmount() {
        return amount;
    }
}
