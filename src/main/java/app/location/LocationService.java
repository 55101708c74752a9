/*
 * A singleton facade that chooses one LocationProvider when it is created and forwards every call
 * to it. When a flavor check passes, it loads a vendor implementation by reflection, and it falls
 * back to DefaultLocationProvider when the check fails or construction throws. It also holds
 * distanceBetween, the great-circle distance helper used for geocode caching.
 */
package app.location;

import android.annotation.SuppressLint;
import android.location.Location;

import com.app.CalvaTraCommonFlavor;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.reflect.Constructor;

/**
 * Location service - wraps the platform location provider
 */
public class LocationService {

    private LocationProvider provider;
    /**
     * Created eagerly when the class loads; getInstance returns this field.
     */
    public static LocationService instance = new LocationService();

    public interface LocationProvider {
        int getStatus();
        void requestUpdates();
        @SuppressLint("MissingPermission")
        Location getLocationSync();
        Location getLastLocation();
        String resolveCountryAndCity(double latitude, double longitude);
        void stopUpdates();
        String getCountryNewAndCity(double latitude, double longitude);
    }

    private LocationService() {
        if (CalvaTraCommonFlavor.isHuawei()) {
            // Any failure, such as a missing class, no no-argument constructor or a
            // ClassCastException, is logged and leaves provider null for the fallback below.
            try {
                Class<?> clazz = Class.forName("com.app.loc.HuaweiLocationImpl");
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                provider = (LocationProvider) constructor.newInstance();
            } catch (Exception ex) {
                LogHelper.d("LocationUtil", "Create HuaweiLocation failed: " + ex.getMessage());
            }
        }
        if (provider == null) {
            provider = new DefaultLocationProvider();
        }
    }

    public static LocationService getInstance() {
        return instance;
    }

    public int getStatus() {
        return provider.getStatus();
    }

    public String getCountryAndCity(double latitude, double longitude) {
        // Returns the country-code-and-city form from getCountryNewAndCity, not the country-name
        // form.
        return provider.getCountryNewAndCity(latitude, longitude);
    }

    public String resolveCountryAndCity(double latitude, double longitude) {
        return provider.resolveCountryAndCity(latitude, longitude);
    }

    public Location getLastLocation() {
        return provider.getLastLocation();
    }

    @SuppressLint("MissingPermission")
    public Location getLocationSync() {
        return provider.getLocationSync();
    }

    public void start() {
        this.provider.requestUpdates();
    }

    public void stop() {
        this.provider.stopUpdates();
    }

    public static double distanceBetween(double longitude1, double latitude1, double longitude2, double latitude2) {
        final int EARTH_RADIUS_METERS = 6378137;

        // This is the haversine formula; the asin term is half the central angle in radians
        // between the two points.
        double sin1 = Math.asin(Math.sqrt(Math.pow(Math.sin((toRadians(latitude1) - toRadians(latitude2)) / 2.0), 2.0)
                + Math.cos(toRadians(latitude1)) * Math.cos(toRadians(latitude2)) * Math.pow(
                Math.sin((toRadians(longitude1) - toRadians(longitude2)) / 2.0), 2.0)));
        // Doubling the half angle and multiplying by the equatorial radius 6378137 m gives metres,
        // and dividing by 1000 gives kilometres; for example, points one degree of latitude apart
        // give about 111.3195 km.
        double result = (2.0 * sin1 * EARTH_RADIUS_METERS) / 1000.0;
        // Whole numbers come back unchanged, and all others are rounded to two decimals, so
        // 111.3195 becomes 111.32.
        if (Math.round(result) - result == 0.0) {
            return Math.round(result);
        } else {
            return Math.round(result * 100.0) / 100.0;
        }
    }

    private static double toRadians(double value) {
        return value * Math.PI / 180.0;
    }
}
