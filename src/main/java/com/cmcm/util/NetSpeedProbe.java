/*
 * Measures how long a blocking HTTPS fetch of a fixed page takes, reading the full body, and
 * reports success and the elapsed milliseconds to a callback. probeConnection does the work on the
 * caller's thread. startQueryNetSpeed hands this probe and the callback to a task that runs on a
 * new named thread.
 */
package com.cmcm.util;

import common.util.tasks.NetSpeedQueryTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class NetSpeedProbe {
    public final void probeConnection(INetSpeedCallback callback) {
        long startMillis = System.currentTimeMillis();
        boolean success;
        // Reads the whole response; the elapsed time is reported to the callback
        try {
            URLConnection connection = (new URL("https://www.google.com")).openConnection();
            // Connecting may wait up to 5 s and each read up to 3 s; a timeout ends in the
            // SocketTimeoutException branch.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(3000);
            connection.connect();
            System.currentTimeMillis();
            InputStream inputStream = connection.getInputStream();
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);

            try {
                for(String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                    line.length();
                }
            } finally {
                inputStream.close();
                streamReader.close();
                bufferedReader.close();
            }
            success = true;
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

        // The elapsed time covers failures too, so a failed probe still reports how long it
        // waited. A null callback discards the result.
        if (callback != null) {
            callback.onResult(success, System.currentTimeMillis() - startMillis);
        }
    }

    public void startQueryNetSpeed(INetSpeedCallback callback) {
        (new Thread(new NetSpeedQueryTask(this,callback), "NetSpeedProbe_startQueryNetSpeed")).start();
    }

    public interface INetSpeedCallback {
        void onResult(boolean success, long costMillis);
    }
}
