// Stand-in for Alibaba Baichuan trade SDK's AlibcLogin: Taobao sign-in is not available here, so it always fails.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return instance;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "Taobao sign-in is not available");
    }
}
