/*
 * Abstract base that keeps one process-wide instance in the static mInstance slot, replaced on
 * each setInstance call, plus a consumer-task field typed on the empty ConsumerItem and a
 * request-type enum.
 */
package com.app.kdatareport.base;

import com.app.kinfoc.base.AsyncConsumerTask;

public abstract class DatareportServerControllerBase {
    public static DatareportServerControllerBase mInstance;
    public AsyncConsumerTask<ConsumerItem> consumerTask = null;


    protected class ConsumerItem {
    }

    public interface IResultCallback {
    }

    //请求类型
    public enum CONTROLLERTYPE {
        UNKNOWTYPE(), // 未知
        MAINRECOMMEND(), // 推荐页
        FUNCRECOMMEND(),  //功能页
        REP_PRIVATE_DATA // 上报用户数据
    }
    public static  void setInstance(DatareportServerControllerBase instanceCandidate){
        mInstance=instanceCandidate;
    }
}
