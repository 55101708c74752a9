/*
 * Singleton that finds the enabled GPS and network providers, reads a last known location,
 * reverse-geocodes it to country and city, and reports it to the server on a repeating timer.
 * connectProviders fills providerNames, which canLocate and getLocationSync depend on, so
 * startReportLocation connects first when needed. getLocationSync keeps a fix for 30 minutes
 * through clearLocationTask. getCountryandCtiy reuses a place for points within 10 km.
 * providerNames is changed only under this object's lock, and timed tasks run on the
 * BackgroundThread handler.
 */
package com.app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.crash.ServiceConfigManager;
import com.app.user.account.AccountManager;
import com.app.user.message.LocationReportMessage;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationUtil {

    /**
     * These are the status codes for canLocate, which returns STATUS_SUCCESS, STATUS_NO_PRIORITY
     * or STATUS_CLOSE_GPS.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NO_GOOGLE_SERVICE = 1;
    public static final int STATUS_NO_PRIORITY = 2;
    public static final int STATUS_CLOSE_GPS = 3;

    public LocationManager locationManager;
    /**
     * 404 lies outside the valid latitude and longitude ranges, so reportLocation sends it when no
     * location is known.
     */
    public static final double LATITUDE_NOT_EXIST = 404;
    public static final double LONGITUDE_NOT_EXIST = 404;
    public Context context;

    /**
     * Ten minutes between reports, thirty minutes before a cached fix is dropped, and a ten
     * kilometre radius for reusing the cached place.
     */
    public final long reportDelayMs = 600000L;
    public final long locationRefreshDelayMs = 1800000L;
    public final int cacheRadiusMeters = 10000;
    
    class CatchCounAndCity {
        public double latitude;
        public double longitude;
        public String cityAndCountry = "";
        public String countryCodeAndCity = "";
    }
    
    public String logTag = "LocationUtil";
    public CatchCounAndCity cachedCountryCity;
    public Location lastLocation = null;
    /**
     * Set once the report task is first posted. stopReportLocation leaves it true, so a later
     * start waits a full interval instead of reporting at once.
     */
    public boolean reportScheduled = false;

    /**
     * location providers connected
     */
    public boolean providersConnected = false;

    public static LocationUtil sInstance = new LocationUtil();

    public Handler handler = BackgroundThread.getHandler();


    /**
     * Forgets the cached fix so that the next getLocationSync asks the providers again.
     */
    public Runnable clearLocationTask = new Runnable() {
        @Override
        public void run() {
            lastLocation = null;

        }
    };

    /**
     * Reports and re-posts itself every ten minutes while the user is logged in. A run that finds
     * the user logged out does not re-post, which ends the cycle until startReportLocation posts
     * it again.
     */
    public Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (AccountManager.getInst().isAccountLogIn()){
                Location location = getLocationSync();
                new StringBuilder("reportRunable:").append(location);
                reportLocation(location);
                handler.postDelayed(reportTask, reportDelayMs);
            }
        }
    };

    public List<String> providerNames = new ArrayList<>();

    /**
     * get the distance(KM) of two location
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine distance on a sphere of radius 6378137 metres, divided by 1000 to give
        // kilometres.
        lng1 = toRadians(lng1);
        lng2 = toRadians(lng2);
        lat1 = toRadians(lat1);
        lat2 = toRadians(lat2);
        double d = Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2), 2) +
                Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng1 - lng2) / 2), 2))) * 2 * 6378137 / 1000;
        // Whole results stay whole, and others round to two decimals. For example, 12.3456 becomes
        // Math.round(1234.56) / 100 = 12.35.
        return Math.round(d) - d == 0 ? Math.round(d) :(double) Math.round(d * 100) / 100;
    }

    public static double toRadians(double deg) {
        return deg * Math.PI / 180;
    }

    public LocationUtil() {
        context = ApplicationDelegate.getApplication();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtil getInstance() {
        return sInstance;
    }

    /**
     * The checks run in order: both providers disabled in settings, then missing location
     * permission, then an empty providerNames. An empty list also maps to STATUS_CLOSE_GPS when
     * connectProviders has not run or found nothing.
     */
    public int canLocate() {
        LocationManager locationManager = (LocationManager) ApplicationDelegate.getApplication().getSystemService(Context.LOCATION_SERVICE);
        boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        LogHelper.d(logTag, "isServiceOpen gps = " + isGPS + ", network = " + isNetwork);

        if (!(isGPS || isNetwork)) {
            return STATUS_CLOSE_GPS;
        }

        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_LOCATION, null)){
            return STATUS_NO_PRIORITY;
        }

        if (providerNames.size() > 0) {
            return STATUS_SUCCESS;
        }

        return STATUS_CLOSE_GPS;
    }
    
    public String getCountryNewAndCity(double latitude, double longitude) {
        String info = "";
        // Called for its cache side effect. If the lookup fails or lacks a country or city, the
        // cache keeps any earlier entry, so that older place's code form is returned. Empty text
        // is returned only when nothing was ever cached.
        getCountryandCtiy(latitude, longitude); // update cache
        if (cachedCountryCity != null) {
            info = cachedCountryCity.countryCodeAndCity;
        }
        return info;
    }
    
    public String getCountryandCtiy(double latitude, double longitude) {
        String location = "";
        
        if (cachedCountryCity != null){
            double d = getDistance(latitude, longitude, cachedCountryCity.latitude, cachedCountryCity.longitude);
            // Example: a point 4.2 km from the cached one gives 4200 m, which is under 10000, so
            // the cached text is returned without calling Geocoder.
            if (d >= 0 && d * 1000 < cacheRadiusMeters){
                return cachedCountryCity.cityAndCountry;
            }
        }
        
        String country = "";
        String city = "";
        String countryCode = "";
        try {
            Geocoder gcd = new Geocoder(context);
            // Up to ten addresses are scanned. Later entries with a country name or admin area
            // overwrite earlier values, while the locale country and the locality only fill values
            // that are still empty.
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 10);

            if (addresses != null && addresses.size() > 0) {
                for ( int i=0; i<addresses.size(); i++) {
                    Address address = addresses.get(i);
                    
                    if(address.getCountryName() != null && !TextUtils.isEmpty(address.getCountryName())){
                        country = address.getCountryName();
                        countryCode = address.getCountryCode();
                    }else if (TextUtils.isEmpty(country)){
                        // This fallback takes the country from the address locale when no entry so
                        // far had a country name, and countryCode stays unchanged.
                        country = address.getLocale().getCountry();
                    }

                    if(!TextUtils.isEmpty(address.getAdminArea())){
                        city = address.getAdminArea();
                    }else if(TextUtils.isEmpty(city) && !TextUtils.isEmpty(address.getLocality()) && address.getLocality() != null){
                        city = address.getLocality();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d(logTag, "getCountryandCtiy e = " + e.toString());
            return location;
        }

        if (country == null) {
            country = "";
        }
        if (city == null) {
            city = "";
        }
        if(countryCode == null){
            countryCode = "";
        }

        // Produces Country,City such as France,Paris, or France, when no city was found. The code
        // form below would be FR,Paris.
        location =  country + "," + city;

        String cityAndCou = countryCode + "," +city; //新location 规则

        // Only a result with both a country and a city is cached, so partial lookups are retried
        // on later calls.
        if(!TextUtils.isEmpty(country) && !TextUtils.isEmpty(city)){
            if (cachedCountryCity == null){
                cachedCountryCity = new CatchCounAndCity();
            }

            cachedCountryCity.latitude = latitude;
            cachedCountryCity.longitude = longitude;
            cachedCountryCity.cityAndCountry = location;
            cachedCountryCity.countryCodeAndCity = cityAndCou;
        }

        return location;
    }


    public Location getLastLocation(){
        return lastLocation;
    }

    @SuppressLint("MissingPermission")
    public Location getLocationSync() {
        // A cached fix is returned without a permission check until clearLocationTask clears it.
        if (null != lastLocation){
            return lastLocation;
        }

        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_LOCATION, null)){
            LogHelper.d(logTag, "getLocationSync no permission");
            return lastLocation;
        }

        Location location = null;

        synchronized (LocationUtil.this) {
            // providerNames keeps the order from getProviders, and the second provider is asked
            // only when the first has no last known location.
            if (providerNames.size() > 1) {
                location = locationManager.getLastKnownLocation(providerNames.get(0));
                if (location == null) {
                    location = locationManager.getLastKnownLocation(providerNames.get(1));
                    LogHelper.d(logTag, "getLocationSync locationProvider.get(1) = " + providerNames.get(1));
                }else {
                    LogHelper.d(logTag, "getLocationSync locationProvider.get(0) = " + providerNames.get(0));
                }
            } else if (providerNames.size() == 1) {
                location = locationManager.getLastKnownLocation(providerNames.get(0));
                LogHelper.d(logTag, "getLocationSync locationProvider = " + providerNames.get(0));
            }

            LogHelper.d(logTag, "getLocationSync location = " + location + ", locationProvider.size() = " + providerNames.size());
            if (null == location) {
                // Without a fix nothing new is cached, and lastLocation is returned as it stands.
                return lastLocation;
            }
            lastLocation = location;

            if (lastLocation != null){
                double lat = lastLocation.getLatitude();
                double lng = lastLocation.getLongitude();
                ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setLocationInfo((lat + "," + lng));
            }

            // Removing first restarts the 30-minute countdown, so only one clear stays pending and
            // it counts from the newest fix.
            handler.removeCallbacks(clearLocationTask);
            handler.postDelayed(clearLocationTask, locationRefreshDelayMs);

            return location;
        }
    }

    public final void connectProviders() {
        LogHelper.d(logTag, "connect start");
        synchronized (this) {
            // The list is rebuilt on each call, and it stays empty when fine-location permission
            // is missing or getProviders returns null.
            providerNames.clear();
            if (!PermissionUtil.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                LogHelper.d(logTag, "connect no permission");
                return;
            }
            List<String> providers = locationManager.getProviders(true);

            LogHelper.d(logTag, "connect providers = " + (providers == null ? "null" : providers.size()));

            if (providers == null) {
                return;
            }

            for (String provider : providers) {
                LogHelper.d(logTag, "connect providers = " + provider);
                if (provider.equals(LocationManager.GPS_PROVIDER)) {
                    providerNames.add(LocationManager.GPS_PROVIDER);
                } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                    providerNames.add(LocationManager.NETWORK_PROVIDER);
                }
            }

            // Becomes true only once GPS or network is among the enabled providers.
            if (!providerNames.isEmpty()){
                providersConnected = true;
            }
        }
    }

    public void startReportLocation(){
        // Connects only until providersConnected is set, and stopReportLocation resets it.
        // updateLocation reconnects unconditionally.
        if (!providersConnected){
            connectProviders();
        }

        // A repeat call removes the pending task and re-posts it ten minutes out, so repeated
        // calls do not stack extra report cycles. The first call reports immediately.
        if (reportScheduled){
            handler.removeCallbacks(reportTask);
            handler.postDelayed(reportTask, reportDelayMs);
        }else {
            handler.post(reportTask);
            reportScheduled = true;
        }
    }

    public void stopReportLocation(){
        LogHelper.d(logTag, "disconnect start");
        synchronized (LocationUtil.this) {
            // Clearing the list makes canLocate return STATUS_CLOSE_GPS and leaves getLocationSync
            // with no provider until the next connect. A cached lastLocation is left in place.
            providersConnected = false;
            providerNames.clear();
        }

        handler.removeCallbacks(reportTask);
    }

    public void updateLocation(){
        connectProviders();
    }
    
    public void reportLocation(Location location) {
        double la = LATITUDE_NOT_EXIST;
        double lg = LONGITUDE_NOT_EXIST;
        String cityAndCountry = "";
        // With no location, the 404 markers and an empty place text are still sent.
        if (location != null) {
            la = location.getLatitude();
            lg = location.getLongitude();
            cityAndCountry = getCountryandCtiy(la, lg);
        }

        AsyncActionCallback callback = new AsyncActionCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                
            }
        };
        
        LocationReportMessage message = new LocationReportMessage(la, lg, cityAndCountry, callback);
        HttpManager.getInstance().send(message);
    }
}
