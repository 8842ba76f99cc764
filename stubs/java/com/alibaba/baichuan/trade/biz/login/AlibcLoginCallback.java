// Stand-in for Alibaba Baichuan trade SDK's AlibcLoginCallback: told how a Taobao sign-in ended.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String openId, String nick);

    void onFailure(int code, String msg);
}
