package com.quarenor.net.api;

import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.model.api.ApiRequest;
import com.quarenor.net.ApiService;
import com.quarenor.payment.PaywallData;
import com.quarenor.proto.ApiRequestModel;
import com.quarenor.proto.JobModel;
import com.quarenor.proto.LocationModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The host API in proto models: each call goes through the gateway and its value objects are
 * mapped to models.
 */
public class ApiServiceImpl implements ApiService {
    private final ApiGateway apiGateway;
    private final StructureModelMapper mapper;

    public ApiServiceImpl(ApiGateway apiGateway, StructureModelMapper mapper) {
        this.apiGateway = apiGateway;
        this.mapper = mapper;
    }

    @Override
    public Observable<Boolean> genericCall(String name, HashMap<String, String> params) {
        return apiGateway.genericCall(name, params);
    }

    @Override
    public Observable<String> makeGenericRequest(ApiRequestModel requestModel, Map<String, File> fileParameters) {
        return apiGateway.makeGenericRequest(requestModel.getMethod(), requestModel.getParams(), fileParameters);
    }

    @Override
    public Observable<String> makeGenericRequests(ApiRequestModel[] apiCalls, Map<String, File>[] fileParameters) {
        ApiRequest[] requests = new ApiRequest[apiCalls.length];
        for (int i = 0; i < apiCalls.length; i++) {
            requests[i] = new ApiRequest(apiCalls[i].getMethod(), apiCalls[i].getParams(), String.class);
            if (fileParameters != null && i < fileParameters.length && fileParameters[i] != null) {
                for (Map.Entry<String, File> file : fileParameters[i].entrySet()) {
                    requests[i].addFile(file.getKey(), file.getValue());
                }
            }
        }
        return apiGateway.makeGenericRequests(requests);
    }

    @Override
    public Observable<List<LocationModel>> getLocationSuggestions(String query) {
        return apiGateway.getLocationSuggestions(query).map(mapper.transformLocationVOlist);
    }

    @Override
    public Observable<LocationModel> getLocationByCoordinates(double latitude, double longitude) {
        return apiGateway.getLocationByCoordinates(latitude, longitude).map(mapper.transformLocationVO);
    }

    @Override
    public Observable<List<JobModel>> getJobSuggestions(String query, boolean profileGenderForFilter) {
        return apiGateway.getJobSuggestions(query, profileGenderForFilter).map(mapper.transformJobVOlist);
    }

    @Override
    public Observable<PaywallData> getPaywallUrl(String itemId, int cost, int itemTypeId, int productId, long spotId) {
        return apiGateway.getPaywallUrl(itemId, cost, itemTypeId, productId, spotId).map(mapper.transformPaywallUrls);
    }

    @Override
    public Observable<Boolean> registerPushNotificationRegistrationId(String pushId) {
        return apiGateway.registerPushNotificationRegistrationId(pushId);
    }
}
