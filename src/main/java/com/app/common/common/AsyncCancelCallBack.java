/*
 * Adds onCancel, which receives a JSONObject, on top of the inherited result codes.
 */
package com.app.common.common;

import org.json.JSONObject;

public interface AsyncCancelCallBack extends AsyncActionCallback {
    public void onCancel(JSONObject result);
}
