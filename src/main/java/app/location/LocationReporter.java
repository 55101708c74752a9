/*
 * Periodically sends the provider's current location and its country-and-city string to the server
 * as a LocationReportRequest. reportTask runs on the main handler from HandlerPool: it takes a fix
 * from getLocationSync, resolves the place name, sends the report and reschedules itself after
 * intervalMillis. The chain stops whenever the user is logged out or no fix is available, and only
 * another call to start resumes it.
 */
package app.location;

import android.location.Location;
import android.os.Handler;

import app.live.config.HandlerPool;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;

import com.app.common.http.HttpManager;

/**
 * Periodically report location to server
 */
public final class LocationReporter {
    private final LocationService.LocationProvider provider;
    private final long intervalMillis;
    /**
     * Tells start whether reportTask has been posted before.
     */
    private boolean started = false;

    private Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (UserSession.getInstance().isLoggedIn()) {
                Location location = provider.getLocationSync();
                if (location != null) {
                    String address = provider.resolveCountryAndCity(location.getLatitude(), location.getLongitude());
                    sendReport(location, address, "ReportRunnable");
                    // The reschedule sits inside both checks, so a null fix or a logged-out user
                    // ends the loop.
                    getMainHandler().postDelayed(reportTask, intervalMillis);
                }
            }
        }
    };

    LocationReporter(LocationService.LocationProvider provider, long intervalMillis) {
        this.provider = provider;
        this.intervalMillis = intervalMillis;
    }

    private static Handler getMainHandler() {
        return HandlerPool.getHandler();
    }

    private static void sendReport(Location location, String address, String source) {
        // 404.0 is sent when no location is known
        double latitude = 404.0;
        double longitude = 404.0;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        // A null address is sent as an empty string.
        String safeAddress = address == null ? "" : address;

        LocationReportRequest request = new LocationReportRequest(latitude, longitude, safeAddress, new ResultCallback() {
            public void onResult(int code, Object result) {
            }
        });
        HttpManager.getInstance().send(request);
    }

    public void start() {
        // The first call runs a report at once; later calls drop the pending run and push the next
        // one a full interval ahead. For example, a call at minute 5 moves the next report to
        // minute 15.
        if (started) {
            getMainHandler().removeCallbacks(reportTask);
            getMainHandler().postDelayed(reportTask, intervalMillis);
        } else {
            getMainHandler().post(reportTask);
            started = true;
        }
    }
}
