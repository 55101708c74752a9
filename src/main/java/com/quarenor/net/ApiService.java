/*
 * Declares the app's network operations as rx Observables: generic named calls, single and batched
 * requests with file uploads, location and job lookups, a paywall URL query and push-notification
 * registration.
 */
package com.quarenor.net;

import com.quarenor.payment.PaywallData;
import com.quarenor.proto.ApiRequestModel;
import com.quarenor.proto.JobModel;
import com.quarenor.proto.LocationModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface ApiService {
    Observable<Boolean> genericCall(String name, HashMap<String, String> params);
    Observable<String> makeGenericRequest(ApiRequestModel requestModel, Map<String, File> fileParameters);
    /**
     * A Map<String, File>[] cannot be created with new in Java, so callers build this array raw or
     * through an unchecked cast.
     */
    Observable<String> makeGenericRequests(ApiRequestModel[] apiCalls, Map<String, File>[] fileParameters);
    
    Observable<List<LocationModel>> getLocationSuggestions(String query);
    Observable<LocationModel> getLocationByCoordinates(double latitude, double longitude);
    Observable<List<JobModel>> getJobSuggestions(String query, boolean profileGenderForFilter);
    Observable<PaywallData> getPaywallUrl(String itemId, int cost, int itemTypeId, int productId, long spotId);
    
    Observable<Boolean> registerPushNotificationRegistrationId(String pushId);
}
