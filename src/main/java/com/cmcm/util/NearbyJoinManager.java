/*
 * Decides whether a video is close enough to the device's last known location to be joined, and
 * remembers each video id it accepts so the same video is joined only once. A single shared
 * instance holds that id list, and distanceMeters is a standalone great-circle helper.
 */
package com.cmcm.util;

import android.location.Location;

import com.cmcm.cmlive.activity.VideoDataInfo;

import java.util.ArrayList;

public class NearbyJoinManager {

    /**
     * Haversine distance on a sphere of radius 6,378,137 m; longitude comes before latitude in
     * each pair. For example, two points 0.1 degree of latitude apart give about 11,132 m.
     */
    public static double distanceMeters(double lng1, double lat1, double lng2, double lat2) {
        lat1 = lat1 * 3.141592653589793D / 180.0D;
        lat2 = lat2 * 3.141592653589793D / 180.0D;
        double latSin = Math.sin((lat1 - lat2) / 2.0D);
        double lngSin = Math.sin((lng1 - lng2) * 3.141592653589793D / 180.0D / 2.0D);
        return Math.asin(Math.sqrt(latSin * latSin + Math.cos(lat1) * Math.cos(lat2) * lngSin * lngSin)) * 2.0D * 6378137.0D;
    }

    private static class InstanceHolder {
        public static NearbyJoinManager INSTANCE = new NearbyJoinManager();
    }
    public static NearbyJoinManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public ArrayList<String> joinedVideoIds = new ArrayList<>();

    //return if joined
    public boolean joinIfNearby(VideoDataInfo info){

        if(info == null){
            return false;
        }

        // A latitude or longitude of exactly zero is treated as missing coordinates.
        if(info.getLat()==0 || info.getLongitude()==0){
            return false;
        }

        //joined
        if(joinedVideoIds.contains(info.getVideoId())){
            return false;
        }

        Location location = LocationUtil.getInstance().getLastLocation();
        if(location == null){
            return false;
        }

        double myLat = location.getLatitude();
        double myLng = location.getLongitude();

        double distance = distanceMeters(myLng, myLat, info.getLongitude(),info.getLat());

        System.out.println("===========distance================="+distance);

        //distance within 30 KM
        if(distance <= 30 * 1000){

            joinedVideoIds.add(info.getVideoId());
            return true;
        }else{
            
            return false;
        }
        
    }
}
