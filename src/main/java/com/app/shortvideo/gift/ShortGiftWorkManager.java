/*
 * Loads the gift list for an anchor, fetches the stream's top-three gift ranking and rank total,
 * and sends gifts, reporting results to a GiftWorkListener. Network callbacks are posted to
 * mainHandler; ranking results are then wrapped in a Message whose what code tells messageHandler
 * which parser to run. Those parsers update shared state (rankUsers, lastRank, firstLoad) so that
 * the rank from one refresh can be compared with the next. A gift list load with refresh requested
 * starts refreshGifts, and an EventBus event whose value matches lastSendTime starts another
 * ranking refresh. Each reporting path checks listener for null first, so release leaves later
 * results unreported.
 */
package com.app.shortvideo.gift;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.common.util.NetworkUtil;
import com.app.live.uicommon.R;
import com.app.user.login.view.dialog.LoginGuideDialog;

import app.net.callback.ResultCallback;
import app.live.config.ToastUtils;
import app.dynamic.feed.request.ParsedLong;
import app.gift.GiftRankItem;
import app.gift.GiftSummary;
import app.gift.rank.GiftRankRequest;
import app.gift.rank.GiftTop3Request;
import app.user.session.UserSession;
import app.gift2.GiftListRequest;
import app.gift2.SendGiftRequest;
import app.gift2.StatReporter;
import gift.model.Gift;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShortGiftWorkManager {
    public List<GiftRankItem> rankUsers;
    public List<GiftSummary> giftList;
    public GiftWorkListener listener;
    public String anchorId;
    /**
     * Set in milliseconds when a send passes all checks; onEventMainThread compares it with an
     * event value to recognize the confirmation for this manager's own gift.
     */
    public long lastSendTime;
    public Handler mainHandler;
    /**
     * True until the first rank-change result has been handled, because the first result chooses
     * its toast type by different rules.
     */
    public boolean firstLoad;
    public Context context;
    public int sourceType;
    public List<GiftSummary> cachedGifts;
    public List<GiftSummary> pendingGifts;
    /**
     * The user's own last known rank, or -1 when unknown. Rank 1 is best, so a smaller number
     * means the user moved up.
     */
    public int lastRank;
    public String streamId;
    public String roomId;

    /**
     * Rank movement passed to onRankChanged: NO_CHANGE for a first result below third place, UP
     * for moving up while staying below third, TO_TOP3 for reaching rank 2 or 3, TO_TOP1 for
     * reaching first, TOP3_NO_CHANGE for a first result in ranks 2 to 3 that is no better than
     * lastRank.
     */
    public enum TOAST_TYPE_RANK {
        NO_CHANGE,
        UP,
        TO_TOP3,
        TO_TOP1,
        TOP3_NO_CHANGE;
    }

    /**
     * In every method that takes a status, 1 means success and 2 means failure.
     */
    public static interface GiftWorkListener {
        public void onGiftListLoaded(int status, List<GiftSummary> gifts);

        public void onRankListLoaded(int status, List<GiftRankItem> rankUsers, long needPointsTo3rd);

        public void onRankChanged(TOAST_TYPE_RANK type, int rank, long needPointsTo3rd);

        /**
         * result is 0 or 1, copied from the server response status, or -1 when the request failed;
         * type is 6 when the gift was sent with the flag set and 3 otherwise; position and giftNum
         * are passed back unchanged from sendGift.
         */
        public void onGiftSent(int status, int result, int type, int position, int giftNum);

        public void onSendResult(int status, int total);
    }

    /**
     * Registers with EventBus so that onEventMainThread receives events. The isRegistered check
     * prevents registering the same instance twice. Events keep arriving until unregisterEvents is
     * called.
     */
    public ShortGiftWorkManager(Handler mainHandler, Context context, String roomId, String anchorId, String streamId, int sourceType, GiftWorkListener listener) {
        this.giftList = null;
        this.rankUsers = null;
        this.pendingGifts = null;
        this.cachedGifts = null;
        this.listener = null;
        this.anchorId = null;
        this.roomId = null;
        // -1 marks the rank as not yet known, so the first parsed rank is always stored.
        this.lastRank = -1;
        this.firstLoad = true;
        this.mainHandler = mainHandler;
        this.context = context;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.giftList = new ArrayList<GiftSummary>();
        this.rankUsers = new ArrayList<GiftRankItem>();
        this.pendingGifts = new ArrayList<GiftSummary>();
        this.cachedGifts = new ArrayList<GiftSummary>();
        this.listener = listener;
        this.sourceType = sourceType;
        this.streamId = streamId;
        this.lastSendTime = 0L;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Clears and nulls the lists and the listener but stays registered with EventBus. Once
     * listener is null, requestRankGifts and requestTopRanks return without sending anything.
     */
    public void release() {
        if (this.giftList != null) {
            this.giftList.clear();
            this.giftList = null;
        }
        if (this.rankUsers != null) {
            this.rankUsers.clear();
            this.rankUsers = null;
        }
        if (this.pendingGifts != null) {
            this.pendingGifts.clear();
            this.pendingGifts = null;
        }
        if (this.cachedGifts != null) {
            this.cachedGifts.clear();
            this.cachedGifts = null;
        }
        if (this.listener != null) {
            this.listener = null;
        }
    }

    // Refreshes the ranking once the gift sent by this manager is confirmed.
    public void onEventMainThread(ParsedLong long1) {
        // Only the event carrying this manager's own send timestamp causes a refresh; the what
        // code 3 asks for both the rank list and rank-change handling.
        long n = this.lastSendTime;
        final long n2 = long1.value;
        if (n == n2) {
            this.requestRankGifts(3);
            this.requestTopRanks();
        }
    }

    /**
     * b = true means a successful, non-empty load is followed by refreshGifts. The network result
     * code 1 means success; any other code is reported as status 2.
     */
    public final void requestGiftList(final boolean b) {
        final GiftListRequest giftListRequest = new GiftListRequest(this.sourceType, 3, this.anchorId, new ResultCallback() {
            @Override
            public void onResult(final int n, final Object o) {
                // With no mainHandler the result is dropped, because listener calls are only made
                // from the posted runnable.
                if (ShortGiftWorkManager.this.mainHandler == null) {
                    return;
                }
                ShortGiftWorkManager.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ShortGiftWorkManager.this.listener == null) {
                            return;
                        }
                        if (n == 1) {
                            final GiftListRequest.GiftListResponse giftListResponse = (GiftListRequest.GiftListResponse) o;
                            // Replaces giftList, which requestRankGifts reads afterwards to find
                            // the gift id it needs.
                            ShortGiftWorkManager.this.giftList = ShortGiftWorkManager.this.toGiftItems(giftListResponse.giftList);
                            if (ShortGiftWorkManager.this.giftList != null && ShortGiftWorkManager.this.giftList.size() > 0) {
                                ShortGiftWorkManager.this.listener.onGiftListLoaded(1, ShortGiftWorkManager.this.giftList);
                                if (b) {
                                    ShortGiftWorkManager.this.refreshGifts();
                                }
                                return;
                            }
                            // A response that converts to an empty list is reported as a failure,
                            // the same as a failed request.
                            ShortGiftWorkManager.this.listener.onGiftListLoaded(2, null);
                        } else {
                            ShortGiftWorkManager.this.listener.onGiftListLoaded(2, null);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(giftListRequest);
    }

    /**
     * Returns the current list reference; the handlers replace it with each result, and it is null
     * after release.
     */
    public List<GiftRankItem> getRankUsers() {
        return this.rankUsers;
    }

    /**
     * Parses a Top3Result into the rank list. An empty costUpThird means 0 points are needed to
     * reach third. lastRank is seeded only while it is not positive: for example, currentRank "7"
     * with lastRank -1 sets lastRank to 7.
     */
    public final void handleGiftListMessage(final Message message) {
        if (this.listener == null) {
            return;
        }
        parseResult:
        {
            if (message.arg1 != 1 || message.obj == null || !(message.obj instanceof GiftTop3Request.Top3Result)) {
                break parseResult;
            }
            final GiftTop3Request.Top3Result top3Result = (GiftTop3Request.Top3Result) message.obj;
            try {
                long long1;
                if (TextUtils.isEmpty(top3Result.costUpThird)) {
                    long1 = 0L;
                } else {
                    long1 = Long.parseLong(top3Result.costUpThird);
                }
                // rankUsers is replaced before currentRank is parsed, so if that parse fails, the
                // failure report below carries the new list.
                this.rankUsers = top3Result.users;
                if (this.lastRank <= 0) {
                    int n;
                    if (TextUtils.isEmpty(top3Result.currentRank)) {
                        n = -1;
                    } else {
                        n = Integer.parseInt(top3Result.currentRank);
                    }
                    this.lastRank = n;
                }
                // A result without a users list is reported as a failure, but lastRank may already
                // have been seeded.
                if (this.rankUsers == null) {
                    this.listener.onRankListLoaded(2, this.rankUsers, long1);
                } else {
                    this.listener.onRankListLoaded(1, this.rankUsers, long1);
                }
                return;
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        // Reached on a failed request, a wrong result type or an unparsable number; reports
        // failure with 0 needed points.
        this.listener.onRankListLoaded(2, this.rankUsers, 0L);
    }

    /**
     * Compares the new rank n with lastRank and picks a TOAST_TYPE_RANK. An empty currentRank is
     * read as 0. Both numbers are parsed before the listener check.
     */
    public final void handleRankMessage(final Message message) {
        if (message.arg1 == 1 && message.obj != null && message.obj instanceof GiftTop3Request.Top3Result) {
            final GiftTop3Request.Top3Result top3Result = (GiftTop3Request.Top3Result) message.obj;
            int n = Integer.parseInt(TextUtils.isEmpty(top3Result.currentRank) ? "0" : top3Result.currentRank);
            long long1 = Long.parseLong(!TextUtils.isEmpty(top3Result.costUpThird) ? top3Result.costUpThird : "0");
            if (this.listener == null) {
                return;
            }
            // For what code 3, handleGiftListMessage has already run on the same result and may
            // have seeded lastRank to n, so ranks 2 to 3 then meet lastRank <= n and report
            // TOP3_NO_CHANGE rather than TO_TOP3.
            if (this.firstLoad) {
                if (n == 1) {
                    this.lastRank = n;
                    this.rankUsers = top3Result.users;
                    this.listener.onRankChanged(TOAST_TYPE_RANK.TO_TOP1, n, long1);
                    this.listener.onRankListLoaded(1, this.rankUsers, long1);
                } else if (1 < n && n <= 3) {
                    if (this.lastRank <= n) {
                        this.lastRank = n;
                        this.rankUsers = top3Result.users;
                        this.listener.onRankChanged(TOAST_TYPE_RANK.TOP3_NO_CHANGE, n, long1);
                        this.listener.onRankListLoaded(1, this.rankUsers, long1);
                    } else {
                        this.lastRank = n;
                        this.rankUsers = top3Result.users;
                        this.listener.onRankChanged(TOAST_TYPE_RANK.TO_TOP3, n, long1);
                        this.listener.onRankListLoaded(1, this.rankUsers, long1);
                    }
                } else if (n > 3) {
                    this.lastRank = n;
                    this.listener.onRankChanged(TOAST_TYPE_RANK.NO_CHANGE, n, long1);
                }
                // Cleared even when n is 0 and no branch ran, so later results are always compared
                // with lastRank.
                this.firstLoad = false;
            } else {
                final int previousRank = this.lastRank;
                // No improvement, e.g. lastRank 2 and n 4: the list is refreshed, no toast is
                // reported, and lastRank stays at 2, the best rank seen.
                if (previousRank <= n) {
                    this.rankUsers = top3Result.users;
                    this.listener.onRankListLoaded(1, this.rankUsers, long1);
                    return;
                }
                // Here n < previousRank, e.g. lastRank 5 and n 2, which gives TO_TOP3 and sets
                // lastRank to 2.
                if (n == 1) {
                    this.lastRank = n;
                    this.rankUsers = top3Result.users;
                    this.listener.onRankChanged(TOAST_TYPE_RANK.TO_TOP1, n, long1);
                    this.listener.onRankListLoaded(1, this.rankUsers, long1);
                } else if (n <= 3) {
                    this.lastRank = n;
                    this.rankUsers = top3Result.users;
                    this.listener.onRankChanged(TOAST_TYPE_RANK.TO_TOP3, n, long1);
                    this.listener.onRankListLoaded(1, this.rankUsers, long1);
                } else if (previousRank > n && n > 3) {
                    this.lastRank = n;
                    this.listener.onRankChanged(TOAST_TYPE_RANK.UP, n, long1);
                }
            }
        }
    }

    /**
     * Handles what code 5 from requestTopRanks and reports the total of the first RankPage, or
     * status 2 with total 0 when the result is missing or of the wrong type.
     */
    public final void handleSendResultMessage(final Message message) {
        if (this.listener == null) {
            return;
        }
        parseResult:
        {
            if (message.arg1 != 1 || message.obj == null || !(message.obj instanceof GiftRankRequest.RankPage)) {
                break parseResult;
            }
            final GiftRankRequest.RankPage rankPage = (GiftRankRequest.RankPage) message.obj;
            try {
                this.listener.onSendResult(1, rankPage.total);
                return;
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        this.listener.onSendResult(2, 0);
    }

    /**
     * what code 1 updates only the rank list, without rank-change toasts; requestTopRanks also
     * reports the total.
     */
    public final void refreshGifts() {
        this.requestRankGifts(1);
        this.requestTopRanks();
    }

    /**
     * The caller picks the what code that messageHandler dispatches on: 1 from refreshGifts, 3
     * from the send confirmation event. The gift list must be loaded first. With an empty list,
     * failure is reported without making a request.
     */
    public final void requestRankGifts(final int what) {
        if (this.listener == null) {
            return;
        }
        if (this.giftList != null && this.giftList.size() > 0) {
            String title = "";
            final Iterator<GiftSummary> iterator = this.giftList.iterator();
            while (iterator.hasNext()) {
                final GiftSummary next = iterator.next();
                // Uses the id of the first gift whose icon is "3". If there is none, the request
                // is sent with an empty title.
                if (Integer.parseInt(next.getIcon()) == 3) {
                    title = next.getTitle();
                    break;
                }
            }
            final GiftTop3Request giftTop3Request = new GiftTop3Request(this.roomId, title, this.streamId, new ResultCallback() {
                @Override
                public void onResult(final int n, final Object o) {
                    if (ShortGiftWorkManager.this.mainHandler == null) {
                        return;
                    }
                    ShortGiftWorkManager.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable runs on mainHandler's thread, and messageHandler,
                            // created with the no-argument Handler constructor, handles the
                            // Message on the looper of the thread that built this manager.
                            final Message message = new Message();
                            message.what = what;
                            message.obj = o;
                            message.arg1 = n;
                            ShortGiftWorkManager.this.messageHandler.sendMessage(message);
                        }
                    });
                }
            });
            HttpManager.getInstance().send(giftTop3Request);
        } else {
            this.listener.onRankListLoaded(2, null, 0L);
        }
    }

    /**
     * Always sends what code 5, so its result goes to handleSendResultMessage.
     */
    public final void requestTopRanks() {
        if (this.listener == null) {
            return;
        }
        final GiftRankRequest giftRankRequest = new GiftRankRequest(this.streamId, 1, new ResultCallback() {
            @Override
            public void onResult(final int n, final Object o) {
                if (ShortGiftWorkManager.this.mainHandler == null) {
                    return;
                }
                ShortGiftWorkManager.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        final Message message = new Message();
                        message.what = 5;
                        message.obj = o;
                        message.arg1 = n;
                        ShortGiftWorkManager.this.messageHandler.sendMessage(message);
                    }
                });
            }
        });
        HttpManager.getInstance().send(giftRankRequest);
    }

    /**
     * Entry point: loads the gifts and then, if the load succeeds, refreshes the ranking.
     */
    public void loadGiftList() {
        this.requestGiftList(true);
    }

    // Dispatches request results: 1 rank list, 2 rank change, 3 both, 5 rank total.
    public Handler messageHandler = new Handler() {
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            switch (message.what) {
                default: {
                    break;
                }
                // The list handler runs first so that it can seed lastRank before the rank handler
                // compares against it. Unknown what codes are ignored.
                case 3: {
                    ShortGiftWorkManager.this.handleGiftListMessage(message);
                    ShortGiftWorkManager.this.handleRankMessage(message);
                    break;
                }
                case 1: {
                    ShortGiftWorkManager.this.handleGiftListMessage(message);
                    break;
                }
                case 2: {
                    ShortGiftWorkManager.this.handleRankMessage(message);
                    break;
                }
                case 5: {
                    ShortGiftWorkManager.this.handleSendResultMessage(message);
                    break;
                }
            }
        }
    };

    /**
     * Maps gifts to summaries in the form the rest of this class reads: title holds the gift id
     * used by requestRankGifts and sendGift, and icon is "6" when isFinanType102 is true and "3"
     * otherwise. A null list gives an empty list.
     */
    public final List<GiftSummary> toGiftItems(final List<Gift> list) {
        final ArrayList<GiftSummary> list2 = new ArrayList<GiftSummary>();
        if (list != null) {
            for (final Gift gift : list) {
                final GiftSummary giftSummary = new GiftSummary();
                giftSummary.setSubtitle(String.valueOf(gift.getAnimationType()));
                giftSummary.setDescription(gift.getGiftImage());
                giftSummary.setImageUrl(gift.getGoldString());
                giftSummary.setTitle(gift.getId());
                giftSummary.setLinkUrl(gift.getImg());
                giftSummary.setRemark(String.valueOf(gift.getLevelRequired()));
                giftSummary.setTag(gift.getName());
                String str;
                if (gift.isFinanType102()) {
                    str = "6";
                } else {
                    str = "3";
                }
                giftSummary.setIcon(str);
                list2.add(giftSummary);
            }
        }
        return list2;
    }

    /**
     * Checks run in order after the first statistics report, so every attempt is reported even
     * when it is blocked: sending to one's own anchor id, no network, and isMemberValid returning
     * true each stop the send. b selects 102 instead of 101 and listener type 6 instead of 3.
     */
    public void sendGift(final GiftSummary giftSummary, final int position, final boolean b, final int giftNum) {
        final String title = giftSummary.getTitle();
        StatReporter.reporter.report(90, -1, 4, 2, "", "", -1, title, String.valueOf(giftSummary.getImageUrl()), "6".equals(giftSummary.getIcon()) ? 2 : 1, "", this.roomId, this.anchorId, -1L, -1, -1L, "", "", -1, 2);
        if (UserSession.getInstance().getCurrentAccount().uid.equals(this.anchorId)) {
            ToastUtils.showToastFromRes(this.context, R.string.short_gift_send_to_self, 1);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            ToastUtils.showToastFromRes(this.context, R.string.no_net_error, 0);
            return;
        }
        // When isMemberValid returns true, a login guide is shown (only if context is an Activity)
        // and no gift is sent.
        if (UserSession.getInstance().isMemberValid()) {
            if (this.context != null && this.context instanceof Activity) {
                LoginGuideDialog.showLoginGuide((Activity) this.context, "5");
            }
            return;
        }
        // Set only after the checks pass, so a blocked attempt never matches a later confirmation
        // event.
        this.lastSendTime = System.currentTimeMillis();

        int n3 = 3;
        int n4 = 101;
        if (b) {
            n4 = 102;
        }
        final SendGiftRequest sendGiftRequest = new SendGiftRequest(1, title, this.anchorId, String.valueOf(n3), "201", String.valueOf(n4), this.streamId, null, new ResultCallback() {
            public void onResult(final int n, final Object o) {
                if (ShortGiftWorkManager.this.mainHandler == null) {
                }
                else {
                    ShortGiftWorkManager.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ShortGiftWorkManager.this.listener == null) {
                                return;
                            }
                            // Response status 0 reports result 0, and status 1 reports result 1
                            // and stores remainValue in the session. Any other status reports no
                            // callback.
                            if (n == 1) {
                                final SendGiftRequest.SendGiftResponse sendGiftResponse = (SendGiftRequest.SendGiftResponse) o;
                                if (sendGiftResponse.status == 0) {
                                    ShortGiftWorkManager.this.listener.onGiftSent(1, 0, b ? 6 : 3, position, giftNum);
                                    try {
                                        // Each statistics call is wrapped so that an exception
                                        // from it cannot break the runnable after the listener has
                                        // already been notified.
                                        StatReporter.reporter.report(91, 0, 4, 2, "", "", -1, title, String.valueOf(giftSummary.getImageUrl()), "6".equals(giftSummary.getIcon()) ? 2 : 1, "", ShortGiftWorkManager.this.roomId, ShortGiftWorkManager.this.anchorId, -1L, -1, -1L, "", "", -1, 2);
                                    } catch (Exception ex) {
                                    }
                                }
                                else if (sendGiftResponse.status == 1) {
                                    ShortGiftWorkManager.this.listener.onGiftSent(1, 1, b ? 6 : 3, position, giftNum);
                                    // Where remainValue is stored depends on b: setExtraInfo when
                                    // it is set, setNickname otherwise.
                                    if (b) {
                                        UserSession.getInstance().setExtraInfo(String.valueOf(sendGiftResponse.remainValue));
                                    } else {
                                        UserSession.getInstance().setNickname(String.valueOf(sendGiftResponse.remainValue));
                                    }
                                    try {
                                        StatReporter.reporter.report(91, -1, 4, 2, "", "", -1, title, giftSummary.getImageUrl(), "6".equals(giftSummary.getIcon()) ? 2 : 1, "", ShortGiftWorkManager.this.roomId, ShortGiftWorkManager.this.anchorId, -1L, -1, -1L, "", "", -1, 2);
                                    } catch (Exception ex2) {
                                    }
                                }
                            } else {
                                ShortGiftWorkManager.this.listener.onGiftSent(2, -1, b ? 6 : 3, position, giftNum);
                                try {
                                    StatReporter.reporter.report(93, 2, 4, 2, "", "", -1, title, String.valueOf(giftSummary.getImageUrl()), "6".equals(giftSummary.getIcon()) ? 2 : 1, "", ShortGiftWorkManager.this.roomId, ShortGiftWorkManager.this.anchorId, -1L, -1, -1L, "", "", -1, 2);
                                } catch (Exception ex3) {

                                }
                            }
                        }
                    });
                }
            }
        }, "", false);
        HttpManager.getInstance().send(sendGiftRequest);
    }

    /**
     * Must be called separately from release to stop EventBus from delivering events to this
     * instance.
     */
    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
