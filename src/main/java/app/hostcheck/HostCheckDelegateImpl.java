/*
 * Links the host-check delegate contract to the app. Its methods read settings from
 * CloudConfigDefine, the user session or preferences, hand host checks and result reports to
 * HostCheckManager2, upload files through LogUploadHelper, or send named batch events built with
 * BatchEvent and EventBuilder.
 */
package app.hostcheck;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppDiagnostics;
import app.context.AppState;
import app.logupload.LogUploadHelper;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import com.app.http.check.HostCheckConnectReport;
import com.app.util.CloudConfigDefine;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;

public class HostCheckDelegateImpl implements HostCheckFacade.HostCheckDelegate {
    @Override
    public void logDebug(String tag, String message) {
        LogHelper.d(tag, message);
    }

    @Override
    public void reportFailCount(String host, int failCount, int totalCount, int errorCode, String errorText) {
        EventBuilder builder = BatchEvent.createBatch("kewl_fail_domain");
        builder.putString("domain", host);
        builder.putInt("failcount", failCount);
        builder.putInt("totalcount", totalCount);
        builder.putInt("errorcode", errorCode);
        builder.putString("errortext", errorText);
        builder.send();
    }

    @Override
    public int getCheckInterval() {
        return CloudConfigDefine.checkHostInterval();
    }

    @Override
    public void checkHosts(String hosts, ResultCallback callback, boolean force) {
        HostCheckManager2.INSTANCE.fetchCheckList(hosts, callback, force);
    }

    @Override
    public int getFailPercent() {
        return CloudConfigDefine.isHostCheckFailPercent();
    }

    @Override
    public void saveLastCheckTime(long time) {
        // Stores System.currentTimeMillis() at the moment of the call; the time parameter does not
        // feed the stored value.
        AppPreferences.initInstance(AppState.getApplication()).setCheckLastHostCheckTime(System.currentTimeMillis());
    }

    @Override
    public Context getContext() {
        return AppState.getApplication();
    }

    @Override
    public void reportCheckTime(long time, long toastTime) {
        EventBuilder builder = BatchEvent.createBatch("kewl_check_domain_time");
        // time is a start timestamp and the event carries the elapsed milliseconds, so a start of
        // 1000 read at 4000 sends 3000.
        builder.putLong("time", System.currentTimeMillis() - time);
        // Zero and negative toast times are sent as 0.
        builder.putLong("toast_time", toastTime <= 0 ? 0 : toastTime);
        builder.send();
    }

    @Override
    public void reportNetworkResult(int result) {
        String uid = UserSession.getInstance().getUserId();
        EventBuilder builder = BatchEvent.createBatch("kewl_network_check_result");
        builder.putInt("result", result);
        // A missing user id goes out as an empty string, so the field is never null.
        builder.putString("uid", TextUtils.isEmpty(uid) ? "" : uid);
        builder.send();
    }

    @Override
    public String getClientId() {
        return AppDiagnostics.getDeviceInfo();
    }

    @Override
    public void reportError(String host, String ip, Exception error, long time, HostCheckConnectReport.ConnectState state, String errorDetail) {
        HostCheckManager2.INSTANCE.reportPingResult(host, ip, error, time, state, errorDetail);
    }

    @Override
    public boolean isLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    @Override
    public boolean isTipEnabled() {
        return CloudConfigDefine.isHostCheckTipSwitch();
    }

    @Override
    public void reportCheck(String host, String ip, int id, String url, boolean ok, long time, boolean toast,
                            HostCheckConnectReport.ConnectState state, int httpCode, String error) {
        HostCheckManager2.INSTANCE.reportConnectResult(host, ip, id, url, ok, time, toast, state, httpCode, error);
    }

    @Override
    public void reportDnsResult(String host, String ip, String newHost, String replaceId, String dnsType, String dnsServer) {
        HostCheckManager2.INSTANCE.reportHostReplace(host, ip, newHost, replaceId, dnsType, dnsServer);
    }

    @Override
    public boolean verifyFile(File file, String timestamp) {
        // Uploads the file with a null third argument and returns the upload call's boolean as the
        // result.
        return LogUploadHelper.INSTANCE.uploadLogFile(file, timestamp, null);
    }

    @Override
    public String getCheckUrl() {
        return CloudConfigDefine.checkHostUrl();
    }

    @Override
    public void showToastTip(int type) {
        EventBuilder builder = BatchEvent.createBatch("kewl_toast_tips");
        builder.putInt("type", type);
        builder.send();
    }

    @Override
    public boolean isCheckDisabled() {
        // Always false, so while this delegate is installed the facade's isCheckDisabled also
        // returns false.
        return false;
    }
}
