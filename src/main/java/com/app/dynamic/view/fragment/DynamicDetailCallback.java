/*
 * Callbacks for a detail view: scroll locking, like and comment counts, feed data, load results,
 * page selection and item state updates.
 */
package com.app.dynamic.view.fragment;

import com.app.dynamic.presenter.bo.FeedBO;

public interface DynamicDetailCallback {

    void setIsCanScroll(boolean canScroll);

    void setLikeNum(long number);

    void setCommentNum(long number);

    void setFeedData(FeedBO feedBO);

    void onLoadFailed();

    void onPageSelected(int currentPosition);

    void updateItemState(int i, int action);

    void onLoadComplete();
}
