/*
 * Tells whether a video's coordinates lie within 30 km of the device's last known location,
 * reporting each vid as nearby at most once. A lazily created singleton keeps the vids already
 * reported for the life of the process, and a haversine formula gives the distance in metres.
 */
package com.app.util;

import android.location.Location;

import com.app.live.activity.VideoDataInfo;

import app.location.LocationService;

import java.util.ArrayList;

public class NearbyJoinManager {

    public static class NeabyJoinManagerHolder {
        private static NearbyJoinManager INSTANCE = new NearbyJoinManager();

        private NeabyJoinManagerHolder() {}
    }

    /**
     * Vids already reported as nearby; the list only grows, and contains is a linear scan.
     */
    private ArrayList<String> vids = new ArrayList<>();

    /**
     *
     * @param lng1 经度 （X）
     * @param lat1 纬度 （Y）
     * @param lng2
     * @param lat2
     */
    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        // 地球半径
        double R = 6378137;
        // double转换成radians
        lat1 = lat1 * Math.PI / 180.0;
        lat2 = lat2 * Math.PI / 180.0;

        // 得到两个点的纬度差，经度差，并将经度差转化为radians
        double a = lat1 - lat2;
        double b = (lng1 - lng2) * Math.PI / 180.0;

        double sinbSqrt = Math.sin(b / 2);
        sinbSqrt *= sinbSqrt;

        double sinaSqrt = Math.sin(a / 2);
        sinaSqrt *= sinaSqrt;

        // Example: two points one degree of latitude apart on one meridian give a = π/180 and b =
        // 0, so the result is R times a, about 111319 m.
        double distance = 2
                * R
                * Math.asin(Math.sqrt(sinaSqrt + Math.cos(lat1) * Math.cos(lat2)
                * sinbSqrt));

        return distance;
    }

    public static NearbyJoinManager getInstance(){
        return NeabyJoinManagerHolder.INSTANCE;
    }

    private NearbyJoinManager(){}


    public boolean isVideoNearby(VideoDataInfo videoDataInfo){
        if(videoDataInfo == null)
            return false;
        double lat = videoDataInfo.getLat();
        double lng = videoDataInfo.getLnt();
        // A latitude or longitude of exactly 0 is treated as missing.
        if(lat==0||lng==0){
            return false;
        }
        if(vids.contains(videoDataInfo.getVid())){
            return false;
        }

        Location location = LocationService.getInstance().getLastLocation();
        if(location == null){
            return false;
        }
        double currentLatitude = location.getLatitude();
        double currentLongtude = location.getLongitude();
        // Arguments go longitude first, matching the parameter order of distance.
        double distance = distance(currentLongtude, currentLatitude, lng, lat);
        System.out.println("===========distance================="+distance);
        if(distance <= 30000) {
            vids.add(videoDataInfo.getVid());
            return true;
        }else{
            return false;
        }
    }
}
