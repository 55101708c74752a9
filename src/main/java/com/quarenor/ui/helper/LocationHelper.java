package com.quarenor.ui.helper;

import android.content.Context;
import android.content.Intent;

import com.quarenor.model.data.Location;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.LocationNearestRequest;
import com.quarenor.system.api.request.UpdateLocationRequest;
import com.quarenor.system.location.LocationService;

public class LocationHelper
{
    /**
     * Updates or makes a request to the device's location based upon whether or not forceNewLocation is true. When this is true, it forces the device
     * to update its location. Otherwise, it requests a cached location.
     * 
     * @param ctx the context of the Activity that wishes to receive updates for the location
     */
    public static int getLocationFromService(final Context ctx, final boolean forceNewLocation)
    {
        final int requestId = IntentHelper.generateServiceRequestId();
        final Intent locationServiceIntent = new Intent(Intent.ACTION_SYNC, null, ctx, LocationService.class);
        locationServiceIntent.putExtra("com.quarenor.extra.SERVER_REQUEST_ID", requestId);
        if (forceNewLocation)
        {
            locationServiceIntent.putExtra("com.quarenor.extra.EXTRA_FORCE_NEW_LOCATION", true);
        }
        ctx.startService(locationServiceIntent);
        return requestId;
    }

    /**
     * Updates our site with the specified location
     */
    public static int updateSiteUserLocationWithTwooLocation(final Context ctx, final Location location)
    {
        return Requestor.send(ctx, new UpdateLocationRequest(location));
    }

    /**
     * Updates our site with the specified Android location
     */
    public static int updateSiteUserLocationWithAndroidLocation(final Context ctx, final android.location.Location location)
    {
        return Requestor.send(ctx, new UpdateLocationRequest(location));
    }

    /**
     * Requests the site location nearest to the given Android location
     */
    public static int requestTwooLocationFromAndroidLocation(final Context ctx, final android.location.Location location)
    {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        return Requestor.send(ctx, new LocationNearestRequest(longitude, latitude));
    }
}
