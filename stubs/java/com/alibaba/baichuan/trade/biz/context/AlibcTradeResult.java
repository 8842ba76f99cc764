// Stand-in for Alibaba Baichuan trade SDK's AlibcTradeResult: the result of a finished trade.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
