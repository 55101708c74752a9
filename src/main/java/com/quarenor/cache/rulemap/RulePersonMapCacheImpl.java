package com.quarenor.cache.rulemap;

import com.quarenor.cache.json.JsonifyCache;
import com.quarenor.cache.json.StructureJsonMapper;
import com.quarenor.cache.nosql.RxPaper;

import javax.inject.Inject;

public class RulePersonMapCacheImpl extends JsonifyCache implements RulePersonMapCache {

    @Inject
    public RulePersonMapCacheImpl(RxPaper paper, StructureJsonMapper serializer) {
        super(paper, serializer);
    }
}
