/*
 * Measures how long it takes to connect to a fixed web page and download its whole body, off the
 * caller's thread. startQueryNetSpeed hands _internRun to AppExecutors.startNamedThread, and
 * _internRun times the request and passes success and elapsed milliseconds to the callback from
 * the thread that runs it.
 */
package com.app.util;

import app.common.thread.AppExecutors;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class NetSpeedProbe {
    public interface INetSpeedCallback {
        /**
         *
         * @param isSuccess
         * @param timeCost time cost in milliseconds
         */
        void onFinishProbe(boolean isSuccess, long timeCost);
    }

    private void _internRun(INetSpeedCallback callback) {
        // Timing starts before the URL is built, so the elapsed time covers connection setup as
        // well as the full read.
        long t1 = System.currentTimeMillis();

        boolean success = true;

        String webPage = "https://www.google.com";

        try {
            URL url = new URL(webPage);
            URLConnection urlConnection = url.openConnection();
            // Connecting may take up to 5000 ms and each read may block up to 3000 ms before a
            // SocketTimeoutException.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(3000);

            urlConnection.connect();

            System.currentTimeMillis();
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            try {
                String ret = br.readLine();
                // Lines are read and discarded until the end of the stream, so the measured time
                // includes the whole body.
                while (ret != null) {
                    ret.length();//do nothing
                    ret = br.readLine();
                }
            } finally {
                is.close();
                is = null;
                isr.close();
                isr = null;
                br.close();
                br = null;
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
            success = false;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            success = false;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        // A null callback still runs the probe but reports nothing.
        if (callback != null) {
            callback.onFinishProbe(success, System.currentTimeMillis() - t1);
        }
    }

    public void startQueryNetSpeed(final INetSpeedCallback callback) {
        String threadName = "NetSpeedProbe_startQueryNetSpeed";

        AppExecutors.startNamedThread(new Runnable() {
            @Override
            public void run() {
                _internRun(callback);
            }
        }, threadName);
    }

}
