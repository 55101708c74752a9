package com.quarenor.rules.datastore;

import com.quarenor.cache.rulemap.RulePersonMapCache;
import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.net.api.ApiGateway;

import javax.inject.Inject;

/**
 * The rules per person from the device cache, or else from the host API.
 */
public class RulePersonMapCombinedDataStore {
    private final ApiGateway apiGateway;
    private final RulePersonMapCache cache;
    private final StructureModelMapper mapper;

    @Inject
    public RulePersonMapCombinedDataStore(ApiGateway apiGateway, RulePersonMapCache cache, StructureModelMapper mapper) {
        this.apiGateway = apiGateway;
        this.cache = cache;
        this.mapper = mapper;
    }

    public void evict() {
        cache.evict();
    }
}
