/*
 * Runs the profile page's data requests and turns their results into the card list for that page.
 * requestProfileData resets state, queues two request commands and flushes them in one message
 * session. Each command reports back through onResult, which stores successful payloads by command
 * type and counts down pendingCount. When the count reaches zero, the request callback is notified
 * and deliverResults builds the top fans badge card from the stored contribution list and hands
 * mAllDataList to the data listener.
 */
package com.app.live.otherperson;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.homepage.IDataRequestCallback;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.homepage.view.card.DynamicCommentHelper;
import com.app.matchui.R;
import com.app.user.MsgSessionHelper;
import com.app.user.account.AccountManager;
import com.app.user.follow.listener.DataRequestListener;
import com.torrovex.lvvideo.chat.request.param.RequestTopContributeList;
import com.torrovex.lvvideo.chat.request.result.IconListResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PersonalDataManager implements ProfileRequestListenr {
    public Handler mBaseHandler;

    /**
     * Successful payloads keyed by the command type passed to onResult; deliverResults reads only
     * key 1.
     */
    public LinkedHashMap<Integer, Object> resultMap = new LinkedHashMap<>();

    /**
     * Number of commands still to answer; set by flushCommands and counted down in onResult.
     */
    public int pendingCount;

    public String uid;

    public ArrayList<CardDataBO> mAllDataList = new ArrayList<>();

    public List<ProfileRequestCommand> commands = new ArrayList<>();

    public IDataRequestCallback mRequestCallback;
    public DataRequestListener dataListener;

    public long startTs;

    public PersonalDataManager(Handler baseHandler, String uid) {
        mBaseHandler = baseHandler;
        this.uid = uid;
    }

    public final void flushCommands() {
        if (commands == null || commands.isEmpty()) {
            return;
        }

        // The count must be set before any command runs, so that a result arriving during execute
        // counts down from the full total.
        pendingCount = commands.size();

        startTs = System.currentTimeMillis();
        final String sessionId = "" + this.hashCode();
        MsgSessionHelper.getInstance().beginSession(sessionId);
        // Commands are removed from the end while iterating, so the list is empty after the flush
        // and a later flush does not run them again.
        for (int i= commands.size() -1; i >= 0; --i) {
            ProfileRequestCommand command = commands.remove(i);
            if (command != null) {
                command.execute(true, sessionId, mBaseHandler, this);
            }
        }
        MsgSessionHelper.getInstance().commitSession(sessionId);
    }

    public void requestProfileData(IDataRequestCallback requestCallback, DataRequestListener dataRequestListener) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        mRequestCallback = requestCallback;
        dataListener = dataRequestListener;
        reset();

        // Two commands are queued, so onResult must see two non-null results before the cards are
        // delivered.
        commands.add(new DevoteRequestComment(uid));
        commands.add(new BadgeRequestComment(uid));
        flushCommands();
    }

    public void reset() {
        pendingCount = 0;
        commands.clear();
        resultMap.clear();
        mAllDataList.clear();
        // Clears every piece of state from an earlier request so that results and cards from two
        // requests are never mixed.
        DynamicCommentHelper.resetCommentReadRecord(1);
    }

    public final void deliverResults() {
        // Logs the time from the last flush until delivery.
        Log.e("PROFILE_TIME", "" + (System.currentTimeMillis() - startTs));
        // The top fans card is only added on one's own profile or when the switch is off
        if (!TextUtils.equals(uid, AccountManager.getInst().getCurrentUserId())
                && !ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                .isSwitchOff(AccountManager.getInst().getCurrentUserId())) {
            // On this path the listener still receives the list, without the top fans card.
            if (dataListener != null) {
                dataListener.onDataRequestResult(mAllDataList, false);
            }
            return;
        }

        // Type 4 makes PersonalBadgeCard draw the contribution icon row and open the top
        // contribution list on tap.
        int boardType = 4;
        PersonalBadgeCard.PersonalBadgeData data = new PersonalBadgeCard.PersonalBadgeData();
        data.title = ApplicationDelegate.getApplication().getString(R.string.top_fans);
        data.type = boardType;

        List<String> avatarList = new ArrayList<>();
        // The instanceof check also covers a failed or missing request, in which case the avatar
        // list stays empty and the card shows its placeholder.
        if (resultMap.get(1) instanceof RequestTopContributeList.Result) {
            RequestTopContributeList.Result result = (RequestTopContributeList.Result)resultMap.get(1);
            if (result != null) {
                ArrayList<IconListResult.Data> dataList = result.data;
                if (dataList != null && dataList.size() > 0) {
                    // Takes at most the first three faces, e.g. five entries give three URLs and
                    // two entries give two.
                    int ct = 3;
                    if (dataList.size() > 3) {
                        ct = 3;
                    } else {
                        ct = dataList.size();
                    }
                    for (int i = 0; i < ct; ++i) {
                        avatarList.add(dataList.get(i).face);
                    }
                }
            }
        }

        data.avatarUrls = avatarList;
        CardDataBO dataBO = new CardDataBO();
        // Card type code under which this badge data is placed in the list.
        dataBO.mType = 1071;
        dataBO.object = data;
        mAllDataList.add(dataBO);

        if (dataListener != null) {
            dataListener.onDataRequestResult(mAllDataList, false);
        }
    }

    @Override
    public void onResult(boolean result, Object object, int commandType, boolean isCache) {
        // A null payload returns before the countdown, so it is not counted as an answer.
        if (object == null) {
            return;
        }

        // A failed result still counts as answered but is not stored, e.g. with two commands and
        // one failure the count goes 2, 1, 0 and delivery runs without that entry.
        --pendingCount;

        if (result) {
            resultMap.put(commandType, object);
        }

        // The request callback is notified before deliverResults builds and hands over the card
        // list.
        if (pendingCount == 0) {
            if (mRequestCallback != null) {
                mRequestCallback.onRequestFinished();
            }

            deliverResults();
        }
    }
}
