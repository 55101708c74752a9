/*
 * Singleton Observable that tracks moment notices. refreshNotices sends a notice request whose
 * callback receives this presenter. scheduleRefresh runs that refresh on the main thread, limited
 * to once every three minutes. reportEntryRead tells observers about the current entry message and
 * saves an unread count in ServiceConfigManager. loadFeedNotices fetches a page of notices for one
 * feed type.
 */
package com.cmcm.dynamic.presenter;

import android.util.Log;

import app.dynamic.presenter.callback.FeedNoticesCallback;
import app.dynamic.presenter.callback.NoticeCallback;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.dynamic.model.DynamicNoticeMessage;
import com.cmcm.dynamic.presenter.bo.FeedNoticeBo;
import com.cmcm.dynamic.presenter.bo.NoticeGiftBo;
import com.cmcm.letter.view.BO.MomentEntryMsgBO;
import com.cmcm.user.account.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class NoticePresenter extends Observable {
    public MomentEntryMsgBO entryMsg = new MomentEntryMsgBO();
    public List<FeedNoticeBo> feedNotices = new ArrayList<>();

    /**
     * Feed type strings that match the type values parseFeed recognizes, apart from SHORT_VIDEO.
     */
    public String[] feedTypes = {"IMG", "REPLAY", "VIDEO"};
    public boolean forceRefresh = false;
    /**
     * The same Runnable instance is always posted, so removeCallbacks in scheduleRefresh can
     * cancel a pending run.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshNotices();
        }
    };

    public MomentEntryMsgBO getEntryMsg() {
        return entryMsg;
    }

    public void reportEntryRead(MomentEntryMsgBO oldEntryMsg) {
        if (oldEntryMsg == null) {
            return;
        }

        // Observers receive the presenter's current entryMsg, not the one passed in. The unread
        // count below is computed from the passed one.
        setChanged();
        notifyObservers(entryMsg);
        clearChanged();

        // Only likes and replies count as unread; for example, 3 likes and 2 replies store 5 for
        // the current uid.
        int unread = oldEntryMsg.getLikeCount() + oldEntryMsg.getReplyCount();
        ServiceConfigManager.getInstance(
                ApplicationDelegate.getApplication().getApplicationContext())
                .setUnreadNoticeCount(AccountManager.getInstance().getUid(),
                        unread);
    }

    public NoticePresenter() {
    }

    // 单例模式
    private static final class NoticePresenterHolder {
        public static final NoticePresenter INSTANCE = new NoticePresenter();
    }

    public static NoticePresenter getInstance() {
        return NoticePresenterHolder.INSTANCE;
    }

    /**
     * A value of 0 means no refresh has happened yet, which makes scheduleRefresh post without
     * delay.
     */
    public long lastRefreshTime = 0;

    public final void refreshNotices() {
        Log.d("Moments Notice", "" + System.currentTimeMillis());
        // Records the time before the request is sent, so the three-minute limit counts from the
        // request and not from the reply.
        lastRefreshTime = System.currentTimeMillis();
        DynamicNoticeMessage.DynamicNoticeMsg2 nm = new DynamicNoticeMessage.DynamicNoticeMsg2(new NoticeCallback(this));
        HttpManager.getInstance().d(nm);
    }

    public void scheduleRefresh(boolean forceRefresh, boolean forceNow) {
        Log.e("Moments Notice", "start");
        if (forceRefresh) {
            // The flag is only ever set to true here; passing false leaves an earlier true in
            // place.
            this.forceRefresh = true;
        }

        // Any pending refresh is cancelled first, so repeated calls leave at most one refreshTask
        // queued.
        MainThreadHandler.removeCallbacks(refreshTask);
        if (lastRefreshTime != 0 && !forceNow) {
            // refresh at most once every three minutes
            long pastTime = System.currentTimeMillis() - lastRefreshTime;
            // The delay is whatever remains of three minutes; for example, 60,000 ms after the
            // last refresh gives 120,000 ms, and 200,000 ms after it gives 0.
            MainThreadHandler.postDelayed2(refreshTask, pastTime >= 3 * 60 * 1000 ? 0 : 3 * 60 * 1000 - pastTime);
        } else {
            MainThreadHandler.post2(refreshTask);
        }
    }

    public void loadFeedNotices(String type, int page, int count, AsyncActionCallback callback) {
        DynamicNoticeMessage.FeedNoticeListMessage2 fnlm = new DynamicNoticeMessage.FeedNoticeListMessage2(
                type,
                page,
                count,
                new FeedNoticesCallback(this, type, callback));
        HttpManager.getInstance().d(fnlm);
    }

    /**
     * Plain container that groups an unread count with feed notices and gift notices.
     */
    public static class NoticeResult {
        public int unreadCount;
        public List<FeedNoticeBo> feedNotices;
        public List<NoticeGiftBo> giftNotices;
    }
}
