/*
 * Keeps one process-wide network helper that logs connectivity changes and decides whether a
 * failed request may be retried. init builds the instance once under a lock and registers its
 * broadcast receiver on the application context. getInstance returns null until init has run.
 * shouldRetry checks the exception type first, then the current active network.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.sdk.core.log.LogUtil2;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * 网络管理类
 */
public class NetworkManager {

    private static final String LOG_TAG = "NetworkManager";

    public static NetworkManager instance;
    /**
     * Empty array used only as the monitor for init.
     */
    public static byte[] lock = new byte[0];
    public ConnectivityManager connectivityManager;
    private BroadcastReceiver networkReceiver;

    public NetworkManager(ConnectivityManager connectivityManager) {
        /**
         * 网络变化广播监听
         */
        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Other actions are ignored; the receiver only logs and changes no state.
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (null == connectivityManager) {
                        LogUtil2.error(LOG_TAG, "connectivityManager = null");
                    } else {
                        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                        // A null info means no active network, so it is handled like a
                        // disconnected one.
                        if (info == null || !info.isConnected()) {
                            LogUtil2.error(LOG_TAG, "network disable");
                        } else {
                            LogUtil2.info(LOG_TAG, "network enable");
                        }
                    }
                }
            }
        };
        this.connectivityManager = connectivityManager;
    }

    /**
     * 初始化NetworkManager
     *
     * @param context 上下文对象
     */
    public static void init(Context context) {
        synchronized (lock) {
            // The check runs under the lock so concurrent calls create and register only one
            // receiver.
            if (null == instance) {
                // 实例化
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                instance = new NetworkManager(connectivityManager);
                // Registered on the application context rather than the passed context.
                context.getApplicationContext().registerReceiver(instance.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    public static NetworkManager getInstance() {
        // Not synchronized; returns null if init has not completed.
        return instance;
    }

    /**
     * 网络故障处理
     */
    public boolean shouldRetry(Exception e) {
        // These failures return false without checking the network; any other exception, such as a
        // timeout, is retryable only while a network is connected.
        if (e instanceof UnknownHostException || e instanceof UnknownServiceException || e instanceof ConnectException) {
            return false;
        }
        NetworkInfo info;
        ConnectivityManager connectivityManager = this.connectivityManager;
        // The field is null when getSystemService returned null during init.
        if (null == connectivityManager) {
            LogUtil2.error(LOG_TAG, "connectivityManager = null");
            return false;
        }
        info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            LogUtil2.error(LOG_TAG, "network disable");
            return false;
        }
        return true;
    }
}
