package com.quarenor.cache.rulemap;

import com.quarenor.cache.json.JsonifyCache;
import com.quarenor.cache.json.StructureJsonMapper;
import com.quarenor.cache.nosql.RxPaper;

import javax.inject.Inject;

public class RulePersonMapCacheImpl extends JsonifyCache implements RulePersonMapCache {
    private static final String KEY_RULE_PERSON_MAP = "rule-person-map";

    @Inject
    public RulePersonMapCacheImpl(RxPaper paper, StructureJsonMapper serializer) {
        super(paper, serializer);
    }

    @Override
    public void evict() {
        delete(KEY_RULE_PERSON_MAP).subscribe();
    }
}
