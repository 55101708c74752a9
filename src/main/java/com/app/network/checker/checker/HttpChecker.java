/*
 * Runs one HTTP heartbeat against the tunnel's host and decides what follows. A fast successful
 * ping counts a heartbeat and schedules the next check with the strategy's interval. A slow
 * average or a failed ping removes this checker from CheckerManager and closes the host's HTTP/2
 * connections. A failed ping also sends a local broadcast that carries the hostname.
 */
package com.app.network.checker.checker;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.common.runtime.ApplicationDelegate;
import com.app.network.NetworkModule;
import com.app.network.checker.CheckerManager;
import com.app.network.checker.HeartbeatHandler;
import com.app.network.checker.detect.DetectStrategy;
import com.app.network.checker.heartbeat.HeartbeatIntervalStrategy;
import com.app.network.checker.tunnel.HttpTunnel;
import com.app.network.http2.HttpProtocol_20_Manager;

public class HttpChecker extends BaseChecker<HttpTunnel>{

    public HttpChecker(HttpTunnel tunnel) {
        super(tunnel);
    }

    @Override
    public void check() {
        // The fields are read into locals once, so every use in this run sees the same objects
        // even if a field is replaced meanwhile.
        HttpTunnel tunnel=this.tunnel;
        HeartbeatIntervalStrategy heartbeatStrategy=this.heartbeatStrategy;
        DetectStrategy detectStrategy=this.detectStrategy;
        if(!mRunning||tunnel==null){
            return;
        }

        // start() stamps the time and bumps the sample count before the ping, so recordResult
        // measures just this ping's cost.
        if(detectStrategy!=null){
            detectStrategy.start();
        }

        boolean isAlive=tunnel.ping();
        if(detectStrategy!=null){
            detectStrategy.recordResult(isAlive);
        }

        if(isAlive){
            if(heartbeatStrategy!=null){
                heartbeatStrategy.onHeartbeat();
            }

            if(detectStrategy!=null&&detectStrategy.isSlow()){
                releaseConnection();
                NetworkModule.markSlowHost(tunnel.getHostname());
                NetworkModule.log("心跳成功, 但心跳平均时间超时, 停掉 http 连接, 下次请求重连 . ");
            }else if(heartbeatStrategy!=null&&mRunning){
                long interval=heartbeatStrategy.getInterval();
                if(interval>0L){
                    HeartbeatHandler.getInstance().scheduleHeartbeat(interval,this);
                }
            }
        }else{
            NetworkModule.log("心跳失败, 并发送本地广播 ACTION_PING_FAIL.");
            releaseConnection();
            Intent eventIntent = new Intent("com.cmcm.ping.fail");
            eventIntent.putExtra("extra.key.hostname", tunnel.getHostname());
            LocalBroadcastManager.getInstance(ApplicationDelegate.getApplicationContext())
                    .sendBroadcast(eventIntent);
        }

    }

    public final void releaseConnection() {
        HttpTunnel tunnel=this.tunnel;
        CheckerManager.getInstance().removeCheckerByValue(this);
        HttpProtocol_20_Manager.getInstance().closeConnections(tunnel.getHostname());
    }
}
