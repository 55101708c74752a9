package com.quarenor.rules;

import com.quarenor.mapping.StructureModelMapper;
import com.quarenor.rules.cache.RuleCache;
import com.quarenor.rules.datastore.RulePersonMapCombinedDataStore;
import com.quarenor.rules.serializer.RulesJsonSerializer;

import javax.inject.Inject;

public class RuleDataRepository implements RulesRepository {
    private final RuleCache ruleCache;
    private final RulesJsonSerializer serializer;
    private final RulePersonMapCombinedDataStore personMapDataStore;
    private final StructureModelMapper mapper;

    @Inject
    public RuleDataRepository(RuleCache ruleCache, RulesJsonSerializer serializer,
            RulePersonMapCombinedDataStore personMapDataStore, StructureModelMapper mapper) {
        this.ruleCache = ruleCache;
        this.serializer = serializer;
        this.personMapDataStore = personMapDataStore;
        this.mapper = mapper;
    }

    @Override
    public void evictUserRules() {
        personMapDataStore.evict();
    }
}
