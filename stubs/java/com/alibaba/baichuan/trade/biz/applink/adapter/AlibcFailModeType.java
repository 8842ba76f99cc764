// Stand-in for Alibaba Baichuan trade SDK's AlibcFailModeType: what to do when the native app cannot be opened.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
