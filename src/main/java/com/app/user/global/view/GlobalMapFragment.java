/*
 * Shows live countries as markers on a Google map and opens a country's video list when its marker
 * is tapped. Two async steps meet here: getMapAsync hands the map to onMapReady, and a network
 * request returns the country list. Whichever arrives second adds the markers and moves the
 * camera, because each one checks for the other's result. Marker ids are mapped back to countries
 * for the click handler. Without Google Play services no request is sent.
 */
package com.app.user.global.view;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.app.user.global.presenter.bo.CountryBo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.location.LocationService;
import app.user.session.UserSession;
import app.guard.http.RequestSender;
import app.config.AppDiagnostics;

import java.util.HashMap;
import java.util.List;

public class GlobalMapFragment extends BaseFra implements OnMapReadyCallback {

    public View rootView;
    public GoogleMap map;
    /**
     * Set only by the successful request callback and null until then; onViewCreated uses that
     * null to decide whether to load.
     */
    public List<CountryBo> countries;

    public TextView noPlayServiceView;
    public long clickTime;
    /**
     * Records when onMapReady ran; together with clickTime it gives the map's load time in the
     * report.
     */
    public long mapReadyTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_global_map, container, false);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // A recreated view keeps the countries already loaded; a restored instance has none yet.
        if (countries == null) {
            initData();
        }
    }

    public final void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to now, so the reported durations start from this moment.
            clickTime = args.getLong("global_click_time", System.currentTimeMillis());
        }
        // Without Play services there is no map to draw on, so the country request is skipped.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppState.getApplication()) != ConnectionResult.SUCCESS) {
            return;
        }
        RequestSender.getInstance();
        RequestSender.send(new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object data) {
                // Results are dropped once the activity is gone. Otherwise the list is applied
                // through mBaseHandler.
                if (!isActivityAlive()) {
                    return;
                }
                if (resultCode == 1) {
                    if (data != null) {
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                countries = (List) data;
                                // If the map isn't ready yet, the list is only stored and
                                // onMapReady places it later.
                                if (isMapInitialized()) {
                                    addMarkers(countries);
                                    moveCameraToTarget(countries);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public final void initView() {
        noPlayServiceView = rootView.findViewById(R.id.tv_no_play_service);
        // A map fragment the child manager still holds, as after the view is recreated, is reused
        // and asked for the map again. A new one is added only when Play services are present;
        // otherwise the notice is shown.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.map_layout);
        if (existing instanceof SupportMapFragment) {
            ((SupportMapFragment) existing).getMapAsync(this);
        } else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppState.getApplication()) == ConnectionResult.SUCCESS) {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.map_layout, mapFragment);
            transaction.commitAllowingStateLoss();
        } else {
            noPlayServiceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Captured before the markers are drawn, so the reported load time ends when the map
        // became usable.
        mapReadyTime = System.currentTimeMillis();
        this.map =googleMap;
        if (countries != null && countries.size() > 0) {
            addMarkers(countries);
            moveCameraToTarget(countries);
        }
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Opens the video list only for a marker placed by addMarkers. Returning false
                // keeps the default Maps behavior, which centers the camera on the marker and
                // shows any info window.
                if (markerCountries != null && markerCountries.size() > 0) {
                    if (markerCountries.get(marker.getId()) != null) {
                        CountryBo country = markerCountries.get(marker.getId());
                        GlobalVideoListActivity.start(getContext(), country);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Keyed by the marker ids that addMarker returns, so only markers placed here resolve to a
     * country. It is created on first use.
     */
    public HashMap<String, CountryBo> markerCountries;

    /**
     * Each country gets a marker at its coordinates. Its bitmap shows the label from
     * getLiveCountLabel, in fixed colors, with a size argument of 14dp converted to pixels.
     */
    public final void addMarkers(List<CountryBo> countries) {
        if (markerCountries == null) {
            markerCountries = new HashMap<String, CountryBo>();
        }
        for (CountryBo country : countries) {
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(country.getLatitude(), country.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            AppDiagnostics.createMarkerBitmap(getLiveCountLabel(country.getLiveCount()),
                                    0xFFFF42FF,
                                    0xFFFF42FF,
                                    Color.WHITE,
                                    DensityUtil.dpToPx(14f)))));
            markerCountries.put(marker.getId(), country);
        }
        // Reported once per call: the load time is map ready minus click, and the user time is now
        // minus click. Example: click at 1000, map ready at 1800 and markers done at 2300 give 800
        // and 1300.
        reportGlobalTiming(mapReadyTime - clickTime, System.currentTimeMillis() - clickTime);
    }

    public final boolean isMapInitialized() {
        return map != null;
    }

    /**
     * Counts up to 10 use one label string and larger counts use another; the count plus a
     * trailing space fills the format argument. So 10 gets the first string and 11 the second.
     */
    public final String getLiveCountLabel(int count) {
        if (count <= 10) {
            return AppState.getApplication().getString(R.string.global_new_map_lives, count + " ");
        } else {
            return AppState.getApplication().getString(R.string.global_new_map_lives_superstars, count + " ");
        }
    }

    /**
     * Returns the first country whose code equals the signed-in account's code, or null when none
     * match. TextUtils.equals also treats two null codes as equal.
     */
    public final CountryBo findUserCountry(List<CountryBo> countries) {
        CountryBo userCountry = null;
        for (CountryBo country : countries) {
            if (TextUtils.equals(country.getCountryCode(),
                    UserSession.getInstance().getCurrentAccount().countryCode)) {
                userCountry = country;
                break;
            }
        }
        return userCountry;
    }

    /**
     * The camera target falls back in order: the last known device location, then the account's
     * country, then a fixed coordinate. newLatLng moves only the center and keeps the current
     * zoom.
     */
    public final void moveCameraToTarget(List<CountryBo> countries) {
        Location currentLocation = LocationService.getInstance().getLastLocation();
        if (currentLocation != null) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())));
        } else {
            CountryBo userCountry = findUserCountry(countries);
            if (userCountry != null) {
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(userCountry.getLatitude(), userCountry.getLongitude())));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(38.9100, -77.0100)));
            }
        }
    }

    public final void reportGlobalTiming(long loadTime, long userTime) {
        // Sends both durations under one event together with the current user id.
        EventBuilder builder = new ClientEvent("kewl_global_time");
        builder.putLong("length", loadTime);
        builder.putLong("length2", userTime);
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.report();
    }
}
