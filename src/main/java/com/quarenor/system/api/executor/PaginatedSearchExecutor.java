/*
 * Holds the Bundle keys and request parameter names shared by paginated search executors, plus the
 * Pager that subclasses read in execute and write when parcelled.
 */
package com.quarenor.system.api.executor;

import com.quarenor.model.data.Pager;

/**
 * Uber-class for search executors that are paginated and require a Pager data object.
 */
public abstract class PaginatedSearchExecutor extends Executor {
    public final static String SEARCH_COUNT_RESULTS = "count";
    public final static String TOTAL_COUNT = "totalcount";
    public final static String AROUND_COUNT = "aroundcount";
    public final static String PROMO = "promo";

    public final static String PAGE_START_PARAM = "start";
    public final static String PAGE_LIMIT_PARAM = "limit";

    public final static String LOCATION_DIVIDER = "locdiv";

    /**
     * May be null; MyMatchesSearchExecutor and PrivateAccessPeopleExecutor then send no start or
     * limit and treat the call as a first page.
     */
    protected final Pager mPager;

    public PaginatedSearchExecutor(Pager pager) {
        mPager = pager;
    }
}
