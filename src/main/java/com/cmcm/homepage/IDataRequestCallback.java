/*
 * Callback for a data request, with one method delivering a result object and one signalling that
 * the request finished.
 */
package com.cmcm.homepage;

public interface IDataRequestCallback {
    /**
     * 数据返回
     *
     */
    void onDataReceived(Object object);

    /**
     * 完成请求
     */
    void onRequestFinished();
}
