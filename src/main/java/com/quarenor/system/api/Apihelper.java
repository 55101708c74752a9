package com.quarenor.system.api;

import android.content.Context;
import android.content.Intent;

import com.quarenor.system.api.executor.Executor;
import com.quarenor.system.api.service.CommService_;
import com.quarenor.ui.helper.IntentHelper;

public class Apihelper {

    /**
     * Sends a call to the CommService
     * @param ctx Context
     * @param executor Executor to be executed
     * @return Id used to identify the request
     */
    public static int sendCallToService(Context ctx, Executor executor) {
        // The id is sent in the intent and also returned, so the caller can match the service's
        // result to this request.
        final int id = IntentHelper.generateServiceRequestId();
        final Intent intent = new Intent(Intent.ACTION_SYNC, null, ctx, CommService_.class);
        // The executor travels as an intent extra. Each executor's writeToParcel and Parcel
        // constructor must therefore read and write the same fields.
        intent.putExtra("com.quarenor.extra.SERVER_REQUEST_TYPE", executor);
        intent.putExtra("com.quarenor.extra.SERVER_REQUEST_ID", id);
        ctx.startService(intent);
        return id;
    }
}
