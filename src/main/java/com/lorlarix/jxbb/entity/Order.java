/*
 * Plain holder for one order's data: order number, amounts, create, finish and settle times, shop,
 * goods text, picture, SKU, nickname and avatar. Amounts and times are all strings stored as
 * given, so nothing here parses, formats or compares them; shop and traceType are ints that
 * default to 0. Each field has a getter and setter with no checks.
 */
package com.lorlarix.jxbb.entity;

public class Order {

    private String finishTime;
    private String settleTime;
    private String orderNo;
    /**
     * amount and payAmount are separate strings; nothing computes one from the other, and doing
     * arithmetic needs parsing first, which fails on null or non-numeric text.
     */
    private String amount;
    private String payAmount;
    private int shop;
    private int traceType;
    /**
     * createTime, finishTime and settleTime are strings, so as raw text they compare character by
     * character; ordering them by time needs parsing.
     */
    private String createTime;
    /**
     * shoptext is a string kept apart from the int shop; setting one leaves the other unchanged.
     */
    private String shoptext;
    private String validtext;
    private String pic;
    private String goodsInfo;
    private String nickname;
    private String avatar;
    private String sku;


    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getSettleTime() {
        return settleTime;
    }

    public void setSettleTime(String settleTime) {
        this.settleTime = settleTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public int getShop() {
        return shop;
    }

    public void setShop(int shop) {
        this.shop = shop;
    }

    public int getTraceType() {
        return traceType;
    }

    public void setTraceType(int traceType) {
        this.traceType = traceType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShoptext() {
        return shoptext;
    }

    public void setShoptext(String shoptext) {
        this.shoptext = shoptext;
    }

    public String getValidtext() {
        return validtext;
    }

    public void setValidtext(String validtext) {
        this.validtext = validtext;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
