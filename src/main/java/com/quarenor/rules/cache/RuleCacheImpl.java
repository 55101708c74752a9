package com.quarenor.rules.cache;

import com.quarenor.cache.nosql.PaperCache;
import com.quarenor.cache.nosql.RxPaper;

import javax.inject.Inject;

public class RuleCacheImpl extends PaperCache implements RuleCache {

    @Inject
    public RuleCacheImpl(RxPaper paper) {
        super(paper);
    }
}
