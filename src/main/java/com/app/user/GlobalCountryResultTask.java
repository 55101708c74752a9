/*
 * Parses a country-page response with parseGlobalCountryResult under key "31" and sends the
 * MsgResultInfo back on the handler using the code given to queryGlobalCountry.
 */
package com.app.user;

import android.os.Message;

class GlobalCountryResultTask implements Runnable {

    private final GlobalCountryCallback callback;
    private final Object object;
    private final int result;

    GlobalCountryResultTask(GlobalCountryCallback callback, Object object, int result) {
        this.callback = callback;
        this.object = object;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.callback.handler != null) {
            VideoListDownloadWrapper.MsgResultInfo parse = this.callback.wrapper.parseGlobalCountryResult("31",
                    this.callback.fromHead, this.object, this.result);
            Message m = this.callback.handler.obtainMessage();
            // Because the caller picks this code, one handler can tell this reply apart from
            // others it receives.
            m.what = this.callback.messageWhat;
            m.obj = parse;
            this.callback.handler.sendMessage(m);
        }
    }
}
