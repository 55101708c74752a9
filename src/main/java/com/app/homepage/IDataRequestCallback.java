/*
 * Callback with one hook for a finished request and one that receives the processed result as a
 * plain Object.
 */
package com.app.homepage;

public interface IDataRequestCallback {
    public void onRequestFinished();
    public void onProcessFinished(Object object);
}
