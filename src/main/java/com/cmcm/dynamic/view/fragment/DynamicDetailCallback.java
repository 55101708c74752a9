package com.cmcm.dynamic.view.fragment;

import com.cmcm.dynamic.presenter.bo.FeedBO;

/**
 * Host callbacks through which the comment and like pager reports page changes, scroll locking,
 * visible height, like count and shared feed.
 */
public interface DynamicDetailCallback {
    void onDismiss();

    void onFeedUpdated(FeedBO feedBO);

    void onScrollHeightChanged(int top, int height);

    void setLikeNum(long likeNum);

    void setCommentNum(long commentNum);

    void onRefresh();

    void setIsCanScroll(boolean isCanScroll);

    void onPageSelected(int position);
}
