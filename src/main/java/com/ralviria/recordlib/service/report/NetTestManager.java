/*
 * Probes whether a remote host accepts a TCP connection. Each PingConfig given to the single
 * shared instance goes to a consumer callback that connects a Socket to the config's address and
 * port within its timeout. The callback records start and end times on the config and reports the
 * result through its callback. Configs that do not ask for a ping, and attempts that throw, report
 * false. The consumer task is configured with a one-minute wait time.
 */
package com.ralviria.recordlib.service.report;

import com.app.kinfoc.base.AsyncConsumerTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetTestManager {
    private AsyncConsumerTask<PingConfig> mThread;
    /**
     * volatile makes the double-checked locking in getInstance hand out a fully built instance.
     */
    private volatile static NetTestManager mInstance = null;

    private NetTestManager() {
        mThread = new AsyncConsumerTask.Builder<PingConfig>().mWaitTime(1000 * 60).mCallback(new AsyncConsumerTask.ConsumerCallback<PingConfig>() {
            @Override
            public void consumeProduct(PingConfig product) {
                Socket socket = null;
                try {
                    if (product != null && product.isNeedPing()) {
                        // startTs and endTs bracket the connect, so their difference is the
                        // connect time; on failure endTs is set in the catch.
                        product.startTs = System.currentTimeMillis();
                        socket = new Socket();
                        // connect throws on refusal, unresolved host or timeout, which leads to
                        // false; a timeout of 0 waits with no limit.
                        socket.connect(new InetSocketAddress(product.mRemoteAddress, product.mPort), product.mTimeout);
                        product.endTs = System.currentTimeMillis();
                        if (product.mCb != null) {
                            product.mCb.onResult(socket.isConnected());
                        }
                    } else {
                        if (product != null) {
                            if (product.mCb != null) {
                                product.mCb.onResult(false);
                            }
                        }
                    }
                } catch (Exception e) {
                    product.endTs = System.currentTimeMillis();
                    if (product != null) {
                        if (product.mCb != null) {
                            product.mCb.onResult(false);
                        }
                    }
                }
                // Runs after both branches, so a socket that did connect is closed after the
                // result is reported.
                try {
                    if (socket != null && socket.isConnected()) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).build();
    }

    public static NetTestManager getInstance() {
        if (mInstance == null) {
            synchronized (NetTestManager.class) {
                // Second check inside the lock stops two threads that both saw null from creating
                // two instances.
                if (mInstance == null) {
                    mInstance = new NetTestManager();
                }
            }
        }
        return mInstance;
    }

    public void addNetTask(PingConfig config) {
        if (mThread != null) {
            mThread.addProduct(config);
        }
    }
}
