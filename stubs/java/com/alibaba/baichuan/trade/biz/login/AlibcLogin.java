// Stand-in for Alibaba Baichuan trade SDK's AlibcLogin: a plain sign-in that lets the caller go on; no Taobao account is asked for here.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onSuccess(0, "", "");
    }
}
