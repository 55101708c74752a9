/*
 * Holds the optional pager shared by paged search requests and the keys they use: start and limit
 * go to the server as paging parameters, while count and promo name values in the result Bundle.
 */
package com.quarenor.system.api.request;

import com.quarenor.model.data.Pager;

/**
 * Base class for requests that require global pagingParams.
 */
public abstract class PaginatedSearchRequest extends Request {

	public static final String PAGE_START_PARAM = "start";
	public static final String PAGE_LIMIT_PARAM = "limit";
	public static final String SEARCH_COUNT_RESULTS = "count";
	public static final String PROMO = "promo";

	protected final Pager mPager;

	public PaginatedSearchRequest(final Pager pager) {
		mPager = pager;
	}

}
