/*
 * Implements the video list download hooks by delegating to two places. Item hooks add cards for
 * an id through HomePageDataWrapper, and feed queries start FeedPresenter loads with a callback
 * that carries this wrapper, the handler and the paging arguments. queryPlaygroundInfo does
 * nothing.
 */
package com.cmcm.calvatra.personal;

import android.os.Handler;

import app.profile.feed.callback.ProfileFeedCallback;
import app.profile.feed.callback.ProfileFeedPageCallback;

import com.cm.common.util.UIUtils;
import com.cmcm.dynamic.presenter.FeedPresenter;
import com.cmcm.matchui.R;
import com.cmcm.user.VideoListDownloadWrapper;

public class VideoListDownloadWrapperImpl extends VideoListDownloadWrapper {
    @Override
    public void addPersonalEmptyItem(String id) {
        HomePageDataWrapper.getInstance().addEndMarker(id);
    }

    @Override
    public void onPageLoaded(String id) {
        // No duplicate check, so each call appends another 1057 text card holding the localised
        // title.
        HomePageDataWrapper.getInstance().addTextCard(id, UIUtils.getString(R.string.playground_item_video_title));
    }

    @Override
    public void queryPersonalFeed(Handler internalHandler, int rspId, String personalId, int count, int pageNum, int order) {
        // count and pageNum reach only the callback; the load itself receives personalId and
        // rspId.
        FeedPresenter.getInstance().loadProfileFeeds(personalId, rspId, new ProfileFeedCallback(this, internalHandler, personalId, order, rspId, pageNum, count));
    }

    @Override
    public void queryPlaygroundInfo(Handler internalHandler, boolean getBg, int count, int rspId, int bgLoadState) {

    }

    @Override
    public void queryPersonalFeed2(Handler internalHandler, int pageSize, String personalId, int order, String refId) {
        // pageSize goes both to the load and to the callback, while refId reaches only the
        // callback.
        FeedPresenter.getInstance().loadProfileFeeds(personalId, pageSize, new ProfileFeedPageCallback(this, internalHandler, refId, pageSize, order));
    }

    @Override
    public void addPersonalInsNotBindItem(String id, int position) {
        // A not-bound item is shown as a 1011 spacer card, and position only guards against a
        // duplicate.
        HomePageDataWrapper.getInstance().addSpacerCardAt(id, position);
    }

    @Override
    public void addPersonalInsTokenExpireItem(String id, int position) {
        HomePageDataWrapper.getInstance().addDividerCardAt(id, position);
    }
}
