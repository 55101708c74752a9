/*
 * Loads a user's profile data by running a batch of request commands, then builds the profile
 * page's card list once all of them have answered. loadProfile resets state, queues the
 * contribution and badge requests, and starts them through runPendingCommands, which sets
 * pendingCount and sends every command under one session tag. Each command answers through
 * onResult, which stores successful data in results keyed by request type. When the count reaches
 * zero, onResult notifies requestCallback and calls buildProfileCards, which turns the type 1
 * result into a top-fans badge card of type 4 and hands cardDataList to requestListener.
 */
package com.cmcm.calvatra.otherperson;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.homepage.IDataRequestCallback;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.DynamicCommentHelper;
import com.cmcm.matchui.R;
import com.cmcm.user.MsgSessionHelper;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.follow.listener.DataRequestListener;
import com.torrovex.cmvideo.chat.request.param.RequestTopContributeList;
import com.torrovex.cmvideo.chat.request.result.IconListResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PersonalDataManager implements ProfileRequestListenr {
    public IDataRequestCallback requestCallback;
    public List<ProfileRequestCommand> pendingCommands;
    /**
     * Number of commands still expected to answer; set to the batch size in runPendingCommands and
     * decremented in onResult.
     */
    public int pendingCount;
    //用于保存资料页异步请求结果
    public LinkedHashMap<Integer, Object> results;
    /**
     * List handed to requestListener; reset clears it instead of replacing it, so the listener
     * receives the same instance on every load.
     */
    public ArrayList<CardDataBO> cardDataList;

    public Handler mBaseHandler = null;
    public String uid;

    //请求开始时间,用于耗时日志
    public long startTs = 0;

    public PersonalDataManager(Handler baseHandler, String uid) {
        results = new LinkedHashMap<>();
        cardDataList = new ArrayList<>();
        pendingCommands = new ArrayList<>();
        mBaseHandler = baseHandler;
        this.uid = uid;
    }

    public DataRequestListener requestListener;

    /**
     * Logs the time elapsed since startTs. On another user's profile, when the function switch for
     * the signed-in uid is off, the list is reported without adding the card; otherwise one badge
     * card is built from the top-contribution result.
     */
    public final void buildProfileCards() {
        Log.e("PROFILE_TIME", "" + (System.currentTimeMillis() - startTs));
        if (!TextUtils.equals(uid, AccountManager.getInstance().getUid()) &&
                !ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isUserFunctionSwitchOn(
                        AccountManager.getInstance().getUid())) {
            if (requestListener != null) {
                requestListener.onDataLoaded(cardDataList, false);
            }
            return;
        }
        CardDataBO cardData;
        PersonalBadgeCard.PersonalBadgeData personalBadgeData;

        personalBadgeData = new PersonalBadgeCard.PersonalBadgeData();
        personalBadgeData.title = ApplicationDelegate.getApplication().getString(R.string.top_fans);
        personalBadgeData.type = 4;
        List<String> faceUrls = new ArrayList<>();

        // Only a RequestTopContributeList.Result stored under key 1 is used. The instanceof check
        // also rejects null, so a failed or missing request leaves faceUrls empty and the card
        // shows its empty-state placeholder.
        if (results.get(1) instanceof RequestTopContributeList.Result) {
            RequestTopContributeList.Result result = (RequestTopContributeList.Result) results.
                    get(1);
            if (result != null) {
                ArrayList<IconListResult.Data> datas = result.data;
                if (datas != null && datas.size() > 0) {
                    // Takes at most the first three faces; for example, ten contributors give
                    // three URLs.
                    int length = datas.size() > 3 ? 3 : datas.size();
                    for (int i = 0; i < length; i++) {
                        faceUrls.add(datas.get(i).face);
                    }
                }
            }
        }

        personalBadgeData.faceUrls = faceUrls;
        cardData = new CardDataBO();
        cardData.mType = 1071;
        cardData.object = personalBadgeData;
        cardDataList.add(cardData);
        if (requestListener != null) {
            requestListener.onDataLoaded(cardDataList, false);
        }
    }

    public final void runPendingCommands() {
        if (pendingCommands == null || pendingCommands.isEmpty()) {
            return;
        }
        // The count is set before any command is sent, so answers that arrive during the loop are
        // counted against the full batch.
        pendingCount = pendingCommands.size();
        startTs = System.currentTimeMillis();
        // A tag made from this instance's hash groups the batch; addTag before the loop and
        // flushTag after it bracket every request sent.
        String tag = "" + hashCode();
        MsgSessionHelper.getInstance().addTag(tag);
        // Iterating from the end keeps remove(i) from shifting the indexes still to be visited;
        // the queue is empty afterwards.
        for (int i = pendingCommands.size() - 1; i >= 0; i--) {
            ProfileRequestCommand command = pendingCommands.remove(i);
            if (command != null) {
                command.requestProfile(true, tag, mBaseHandler, this);
            }
        }
        MsgSessionHelper.getInstance().flushTag(tag);
    }

    /**
     * load data from server
     */
    public void loadProfile(IDataRequestCallback dataRequestCallback, DataRequestListener listener) {
        // With an empty uid, nothing is requested and neither callback is stored or fired.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        this.requestCallback = dataRequestCallback;
        requestListener = listener;
        // Clearing first drops results and cards from any earlier load before the new batch is
        // queued.
        reset();
        pendingCommands.add(new DevoteRequestComment(uid));//资料页 贡献值查询
        pendingCommands.add(new BadgeRequestComment(uid));
        runPendingCommands();
    }

    public void reset() {
        pendingCount = 0;
        pendingCommands.clear();
        results.clear();
        cardDataList.clear();
        DynamicCommentHelper.removeCache(1);
    }

    @Override
    public void onResult(boolean success, Object data, int requestType, boolean cache) {
        // A null answer returns before the decrement, so it does not count toward completion; a
        // non-null failure is counted but not stored.
        if (data == null) {
            return;
        }
        pendingCount--;
        if (success) {
            results.put(requestType, data);
        }

        // Fires when the last counted answer arrives; with the two queued commands, the second
        // answer triggers the callback and the card build.
        if (pendingCount == 0) {
            if (requestCallback != null) {
                requestCallback.onRequestFinished();
            }
            buildProfileCards();

        }

    }
}
