package com.quarenor.analytics;

import com.quarenor.net.api.ApiGateway;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;

/**
 * Collects the analytics events and sends them to the host API's statistics log on flush.
 */
public class TrackerServiceImpl implements TrackerService {
    private final ApiGateway apiGateway;
    private final List<TrackingVO> events = new ArrayList<>();

    @Inject
    public TrackerServiceImpl(ApiGateway apiGateway) {
        this.apiGateway = apiGateway;
    }

    @Override
    public synchronized void addEvent(String category, String action, String label, int value) {
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        params.put("label", label);
        params.put("value", value);
        events.add(new TrackingVO(action, params));
    }

    @Override
    public synchronized Observable<Boolean> flush() {
        if (events.isEmpty()) {
            return Observable.just(true);
        }
        List<TrackingVO> batch = new ArrayList<>(events);
        events.clear();
        return apiGateway.logStatistics(batch);
    }
}
