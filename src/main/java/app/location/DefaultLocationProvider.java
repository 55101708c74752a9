/*
 * Supplies the device location and reverse-geocoded place names to LocationService from the
 * platform LocationManager. refreshProviders fills enabledProviders, which getStatus and
 * getLocationSync read, so both see no providers until requestUpdates or stopUpdates has run it.
 * getLocationSync keeps the fix in lastLocation, writes it to preferences, and arms a timer on the
 * IO handler that clears it 30 minutes later. resolveCountryAndCity and getCountryNewAndCity share
 * one GeocodeCache, keyed by the last coordinates that produced both a country and a city.
 * requestUpdates also starts a LocationReporter, which calls back into this object every ten
 * minutes.
 */
package app.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import app.context.AppState;
import app.live.config.HandlerPool;
import app.prefs.AppPreferences;

import com.app.util.PermissionUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Default provider backed by Android LocationManager
 */
public class DefaultLocationProvider implements LocationService.LocationProvider {

    /**
     * Holds the GPS and network provider names in the order getProviders returned them; it is
     * filled and read under synchronized (this).
     */
    private List<String> enabledProviders;
    private LocationManager locationManager;
    /**
     * Holds the last fix found by getLocationSync, which is returned before any new lookup until
     * clearTask resets it.
     */
    private Location lastLocation;
    /**
     * Set once any provider is found and never reset here, so requestUpdates refreshes the
     * providers only until the first success.
     */
    private boolean hasProviders;
    private LocationReporter locationReporter;
    private Handler handler;
    /**
     * Stays null until a lookup yields both a country and a city.
     */
    private GeocodeCache geocodeCache;

    /**
     * Runs on the IO handler to drop lastLocation, so the next getLocationSync queries
     * LocationManager again.
     */
    private Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            lastLocation = null;
        }
    };

    static class GeocodeCache {
        double latitude;
        double longitude;
        String countryAndCity = "";
        String countryCodeAndCity = "";
    }

    public DefaultLocationProvider() {
        lastLocation = null;
        hasProviders = false;
        handler = HandlerPool.getIoHandler();
        enabledProviders = new ArrayList<>();
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // 600000 ms is a ten-minute report interval.
        locationReporter = new LocationReporter(this, 600000L);
    }

    @Override
    public int getStatus() {
        // Returns 3 both when location is switched off and when the provider list is empty, 2 when
        // permission is missing and 0 when ready; the system switch is checked first, so a
        // disabled device reports 3 even with permission.
        if (!isLocationEnabled()) {
            return 3;
        } else if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_LOCATION, null)) {
            return 2;
        } else {
            return enabledProviders.size() < 1 ? 3 : 0;
        }
    }

    @Override
    public void requestUpdates() {
        if (!hasProviders) {
            refreshProviders();
        }
        locationReporter.start();
    }

    @Override
    @SuppressLint("MissingPermission")
    public Location getLocationSync() {
        Location location = null;

        // A cached fix is returned without checking permission again.
        if (lastLocation != null) {
            return lastLocation;
        }
        // lastLocation is null at this point, so the caller gets null.
        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_LOCATION, null)) {
            LogHelper.d("VanillaLocationImpl", "getLocationSync no permission");
            return lastLocation;
        }
        synchronized (this) {
            // With two providers the second is asked only when the first has no last-known fix;
            // for example, with [gps, network] it falls back to network.
            if (enabledProviders.size() > 1) {
                location = locationManager.getLastKnownLocation(enabledProviders.get(0));
                if (location == null) {
                    location = locationManager.getLastKnownLocation(enabledProviders.get(1));
                }
            } else if (enabledProviders.size() == 1) {
                location = locationManager.getLastKnownLocation(enabledProviders.get(0));
            }
            // When nothing is known, the cache and the timer are left untouched.
            if (location == null) {
                return lastLocation;
            }
            lastLocation = location;
            reportLocation(location);
            // forget the cached location after 30 minutes
            handler.removeCallbacks(clearTask);
            handler.postDelayed(clearTask, 1800000L);
            return location;
        }
    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public String resolveCountryAndCity(double latitude, double longitude) {
        // Reuses the cached result when the two points are under 10000 meters apart.
        if (geocodeCache != null) {
            // distanceBetween takes longitude first and returns kilometres, so the factor of 1000
            // converts to metres before the comparison.
            double distance = LocationService.distanceBetween(longitude, latitude, geocodeCache.longitude, geocodeCache.latitude);
            if (distance >= 0.0D && distance * 1000 < 10000.0D) {
                return geocodeCache.countryAndCity;
            }
        }

        try {
            // Asks the platform Geocoder for up to 10 addresses; any exception it throws is turned
            // into "" by the catch.
            List<Address> addressList = new Geocoder(getContext()).getFromLocation(latitude, longitude, 10);
            String country = "";
            String city = "";
            String countryCode = "";
            if (addressList != null && addressList.size() > 0) {
                // Each address with a country name overwrites both country and code, so the last
                // named one wins, and the locale country is used only while country is still
                // empty. City follows the same rule, with admin area preferred over locality.
                for (int i = 0; i < addressList.size(); i++) {
                    Address address = addressList.get(i);
                    if (address.getCountryName() != null && !TextUtils.isEmpty(address.getCountryName())) {
                        country = address.getCountryName();
                        countryCode = address.getCountryCode();
                    } else if (TextUtils.isEmpty(country)) {
                        country = address.getLocale().getCountry();
                    }
                    if (!TextUtils.isEmpty(address.getAdminArea())) {
                        city = address.getAdminArea();
                    } else if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(address.getLocality())) {
                        city = address.getLocality();
                    }
                }
            }
            // Nullable getters such as the country code or the locale country could leave null
            // here; replacing null with "" keeps "null" out of the joined strings.
            if (country == null) {
                country = "";
            }
            if (city == null) {
                city = "";
            }
            if (countryCode == null) {
                countryCode = "";
            }
            // Always joined with a comma; with no city the result is "Country," and the cache is
            // not updated.
            String countryAndCity = country + "," + city;
            String countryCodeAndCity = countryCode + "," + city;
            if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(city)) {
                if (geocodeCache == null) {
                    geocodeCache = new GeocodeCache();
                }
                geocodeCache.latitude = latitude;
                geocodeCache.longitude = longitude;
                geocodeCache.countryAndCity = countryAndCity;
                geocodeCache.countryCodeAndCity = countryCodeAndCity;
            }
            return countryAndCity;
        } catch (Exception ex) {
            LogHelper.d("VanillaLocationImpl", "getCountryAndCity e = " + ex.toString());
            return "";
        }
    }

    @Override
    public void stopUpdates() {
        refreshProviders();
    }

    @Override
    public String getCountryNewAndCity(double latitude, double longitude) {
        // Called only for its effect on geocodeCache; if this lookup leaves the cache unchanged,
        // the returned string comes from the previous successful coordinates, or is "" when there
        // were none.
        resolveCountryAndCity(latitude, longitude);
        return geocodeCache != null ? geocodeCache.countryCodeAndCity : "";
    }

    private void refreshProviders() {
        synchronized (this) {
            // Cleared before refilling so that providers no longer enabled drop out; without
            // permission the list stays empty.
            enabledProviders.clear();
            if (PermissionUtil.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                    PermissionUtil.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                List<String> providers = locationManager.getProviders(true);
                if (providers == null) {
                    return;
                }
                // Only the GPS and network names are kept; every other provider name is ignored.
                for (String provider : providers) {
                    if (provider.equals(LocationManager.GPS_PROVIDER)) {
                        enabledProviders.add(LocationManager.GPS_PROVIDER);
                    } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                        enabledProviders.add(LocationManager.NETWORK_PROVIDER);
                    }
                }
                if (!enabledProviders.isEmpty()) {
                    hasProviders = true;
                }
            } else {
                LogHelper.d("VanillaLocationImpl", "connect no permission");
            }
        }
    }

    private void reportLocation(Location location) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Stored as "lat,lon", for example "31.2,121.5".
            AppPreferences.initInstance(AppState.getApplication()).setLocationInfo(latitude + "," + longitude);
        }
    }

    private Context getContext() {
        return AppState.getApplication();
    }

    private boolean isLocationEnabled() {
        // Uses a fresh LocationManager rather than the field, and returns true when either GPS or
        // network is enabled in settings.
        LocationManager lm = (LocationManager) AppState.getApplication().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }
}
