// Stand-in for Alibaba Baichuan trade SDK's AlibcShowParams: keeps how a trade page is to be shown.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    public OpenType openType;
    public AlibcFailModeType nativeOpenFailedMode;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) {
        nativeOpenFailedMode = mode;
    }
}
