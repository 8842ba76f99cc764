package com.lorlarix.jxbb.entity;

/**
 * Mutable user profile with a getter and setter for every field. MyApplication rebuilds it with
 * fastjson from the cached string at startup and keeps it in its userInfo field. Primitive fields
 * default to 0 when the JSON omits them, and object fields default to null.
 */
public class UserInfo {

    private long id;
    private String nickname;
    private String username;
    private String avatar;
    private int level;
    private int role;
    /**
     * Null when the parsed JSON has no sysLevel object, so check it before reading its members.
     */
    private SysLevel sysLevel;
    /**
     * Stored as a long, the same type DateUtil.stampToDate takes as a millisecond stamp.
     */
    private long createtime;
    private int num;
    private int orderNum;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public SysLevel getSysLevel() {
        return sysLevel;
    }

    public void setSysLevel(SysLevel sysLevel) {
        this.sysLevel = sysLevel;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
