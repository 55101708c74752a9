/*
 * Holds the app's location state as one instance, built eagerly from the application context.
 * connect records which enabled providers (GPS and network only) may be used, and start simply
 * calls it. getLocationSync reads a last-known fix from those providers, caches it, saves it to
 * config and schedules refreshTask on the background handler. getCountryAndCity reverse-geocodes a
 * point and keeps one cached result, reused for nearby points. reportLocation sends the fix and
 * place string to the server. The location tasks reach the fields through the static accessors.
 */
package com.cmcm.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import app.kit.location.LocationConnectTask;
import app.kit.location.LocationRefreshTask;
import app.kit.location.LocationReportCallback;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.BackgroundThread;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.user.message.LocationReportMessage;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationUtil {
    public String TAG = "LocationUtil";
    public final long minIntervalMs = 10 * 60 * 1000L;//10 min
    /**
     * Delay before refreshTask runs after each successful getLocationSync.
     */
    public final long refreshIntervalMs = 30 * 60 * 1000; //30 min
    /**
     * A cached geocode result is reused for any point less than this distance (10 km) from the
     * cached point.
     */
    public final int nearbyRadiusMeters = 10000;
    public Location lastLocation = null;
    public Context context;
    public LocationManager locationManager;
    public boolean connected = false;
    public boolean hasProviders = false;
    public Handler handler = BackgroundThread.getHandler();
    public Runnable refreshTask = new LocationRefreshTask(this);
    public Runnable retryTask = new LocationConnectTask(this);
    public List<String> providers = new ArrayList<String>();
    /**
     * Created during class init, and the constructor reads the application, so the application
     * must exist before this class is first used.
     */
    public static LocationUtil instance = new LocationUtil();

    public static LocationUtil getInstance() {
        return instance;
    }
    public LocationUtil() {
        context = ApplicationDelegate.getApplication();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Accessors used by the location tasks.
    public static Location setLastLocation(LocationUtil util, Location location) {
        util.lastLocation = location;
        return location;
    }

    public static Runnable getRetryTask(LocationUtil util) {
        return util.retryTask;
    }

    public static Handler getHandler(LocationUtil util) {
        return util.handler;
    }

    public static String getTag(LocationUtil util) {
        return util.TAG;
    }

    public static void reportLocationFor(LocationUtil util, Location location, String position) {
        util.reportLocation(location, position);
    }

    public void start() {
        connect();
    }

    /**
     * Last successful geocode: the point it was made for, plus the "country,area" and
     * "countryCode,area" strings.
     */
    private class CachedLocation {
        public double latitude;
        public double longitude;
        public
        String countryCity = "";
        public
        String countryCodeCity = "";
    }

    public CachedLocation cachedLocation;

    /**
     * Synchronized with getLocationSync so that the provider list is never read while it is being
     * rebuilt. The list is cleared before the permission check, so without permission it stays
     * empty and getLocationStatus sees no providers.
     */
    public final void connect() {
        LogHelper.d(TAG, "connect start");
        synchronized (this) {
            providers.clear();
            if (!PermissionUtil.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                LogHelper.d(TAG, "connect no permission");
                return;
            }

            // This local list shadows the field; this.providers is the field being filled.
            List<String> providers = locationManager.getProviders(true);
            LogHelper.d(TAG, "connect providers = " + (providers == null ? "null" : providers.size()));
            if (providers == null) {
                return;
            } else if (!providers.isEmpty()) {
                hasProviders = true;
            }
            // Keeps only the GPS and network providers, in the order the system returned them.
            for (String provider : providers) {
                LogHelper.d(TAG, "connect providers = " + provider);
                if (provider.equals(LocationManager.GPS_PROVIDER)) {
                    this.providers.add(LocationManager.GPS_PROVIDER);
                } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                    this.providers.add(LocationManager.NETWORK_PROVIDER);
                }
            }
        }
    }

    /**
     * Returns the cached fix without touching providers once one exists. Otherwise, with
     * permission, it asks the first stored provider and falls back to the second, using at most
     * two. When no fix is found it returns lastLocation, which is null at this point.
     */
    @SuppressLint("MissingPermission")
    public Location getLocationSync() {
        if (lastLocation != null) {
            return lastLocation;
        }
        if (PermissionUtil.hasMissingPermissionFiltered(PermissionUtil.locationPermissions, null)) {
            LogHelper.d(TAG, "getLocationSync no permission");
            return lastLocation;
        }
        synchronized (this) {
            Location location = null;
            if (providers.size() > 1) {
                location = locationManager.getLastKnownLocation(providers.get(0));
                if (location == null) {
                    location = locationManager.getLastKnownLocation(providers.get(1));
                    LogHelper.d(TAG, "getLocationSync locationProvider.get(1) = " + providers.get(1));
                } else {
                    LogHelper.d(TAG, "getLocationSync locationProvider.get(0) = " + providers.get(0));
                }
            } else if (providers.size() == 1) {
                location = locationManager.getLastKnownLocation(providers.get(0));
                LogHelper.d(TAG, "getLocationSync locationProvider = " + providers.get(0));
            }
            LogHelper.d(TAG, "getLocationSync location = " + location +", locationProvider.size() = " + providers.size());
            if (location == null) {
                return lastLocation;
            }
            lastLocation = location;
            saveLocationToConfig();
            // Removing the pending refresh first keeps only one refreshTask queued, due 30 minutes
            // after the latest fix.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, refreshIntervalMs);
            return location;
        }
    }

    /**
     * True when either GPS or network location is enabled in system settings.
     */
    public final boolean isLocationServiceOpen() {
        LocationManager locationManager = (LocationManager) ApplicationDelegate.getApplication().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        LogHelper.d(TAG, "isServiceOpen gps = " + gps + ", network = " + network);
        return gps || network;
    }

    /**
     * Stores the fix as "latitude,longitude", for example "22.5,114.05".
     */
    public final void saveLocationToConfig() {
        if (lastLocation == null) {
            return;
        }
        double latitude = lastLocation.getLatitude();
        double longitude = lastLocation.getLongitude();
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
                .setLocationInfo(String.valueOf(latitude) + ',' + longitude);
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * 返回地理位置信息: 国家,城市
     */
    public String getCountryAndCity(double latitude, double longitude) {
        // The cache answers only for points within 10 km of the cached point. delta is in km, so
        // it is scaled to meters for the comparison.
        if (cachedLocation != null) {
            double delta = distanceKm(longitude, latitude, cachedLocation.longitude, cachedLocation.latitude);
            if (delta >= 0 && delta * 1000 < nearbyRadiusMeters) {
                return cachedLocation.countryCity;
            }
        }
        String countryName = "";
        String adminArea = "";
        String countryCode = "";
        try {
            // Asks for up to 10 addresses and merges them. A later address with a country name
            // overrides the earlier ones. The locale's country is used only while no name has been
            // found. The admin area works the same way, with the locality as its fallback.
            List<Address> addrList = new Geocoder(context).getFromLocation(latitude, longitude, 10);
            if (addrList != null && addrList.size() > 0) {
                for (int i = 0; i < addrList.size(); ++i) {
                    Address addr = addrList.get(i);
                    if (addr.getCountryName() != null && !TextUtils.isEmpty(addr.getCountryName())) {
                        countryName = addr.getCountryName();
                        countryCode = addr.getCountryCode();
                    } else if (TextUtils.isEmpty(countryName)) {
                        countryName = addr.getLocale().getCountry();
                    }
                    if (!TextUtils.isEmpty(addr.getAdminArea())) {
                        adminArea = addr.getAdminArea();
                    } else if (TextUtils.isEmpty(adminArea) && !TextUtils.isEmpty(addr.getLocality())) {
                        adminArea = addr.getLocality();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d(TAG, "getCountryandCtiy e = " + e.toString());
            // Returns an empty string on a geocoder failure and leaves the cache untouched.
            return "";
        }
        if (countryName == null) {
            countryName = "";
        }
        if (adminArea == null) {
            adminArea = "";
        }
        if (countryCode == null) {
            countryCode = "";
        }
        String ret = countryName + "," + adminArea;
        String codeCity = countryCode + "," + adminArea;
        // Only a result with both parts is cached. A partial one such as "US," is returned but not
        // stored.
        if (!TextUtils.isEmpty(countryName) && !TextUtils.isEmpty(adminArea)) {
            if (cachedLocation == null) {
                cachedLocation = new CachedLocation();
            }
            cachedLocation.latitude = latitude;
            cachedLocation.longitude = longitude;
            cachedLocation.countryCity = ret;
            cachedLocation.countryCodeCity = codeCity;
        }
        return ret;
    }

    /**
     * Reads the code form from the cache after the lookup. If the lookup did not cache anything,
     * the code string of the previously cached place is returned, and an empty string when nothing
     * was ever cached.
     */
    public String getCountryCityCode(double latitude, double longitude) {
        getCountryAndCity(latitude, longitude);
        return cachedLocation == null ? "" : cachedLocation.countryCodeCity;
    }

    /**
     * 计算两个经纬度的直线距离
     */
    public static double distanceKm(double log1, double lat1, double log2, double lat2) {
        // Arguments are longitude first, then latitude, each in degrees.
        double a, b, radLat1, radLat2, s;
        radLat1 = toRadians(lat1);
        radLat2 = toRadians(lat2);
        a = radLat1 - radLat2;
        b = toRadians(log1) - toRadians(log2);
        // Haversine central angle in radians, on a sphere of radius 6378137 m.
        s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378137 / 1000;
        // Converts to km and keeps whole numbers as they are, otherwise rounds to two decimals.
        // Example: 1 degree of latitude apart gives 0.0174533 × 6378.137 ≈ 111.32.
        return Math.round(s) - s == 0 ? Math.round(s) : (double) Math.round(s * 100) / 100;
    }

    public static double toRadians(double v) {
        return v * Math.PI / 180;
    }

    /**
     * Checks in order: services off gives 3, missing permission gives 2, no recorded providers
     * gives 3, otherwise 0.
     */
    public int getLocationStatus() {
        if(!isLocationServiceOpen()) {
            return 3;
        }
        if(PermissionUtil.hasMissingPermissionFiltered(PermissionUtil.locationPermissions, null)) {
            return 2;
        }
        if(providers.size() < 1) {
            return 3;
        }
        return 0;
    }

    public final void reportLocation(Location location, String position) {
        String countryCity = "";
        // Without a fix, 404 is sent for both coordinates together with an empty place string.
        double latitude = 404;
        double longitude = 404;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            countryCity = getCountryAndCity(latitude, longitude);
        }
        LocationReportCallback callback = new LocationReportCallback(this);
        LocationReportMessage message = new LocationReportMessage(
                latitude, longitude,countryCity, callback);
        HttpManager.getInstance().send(message);
    }


}
