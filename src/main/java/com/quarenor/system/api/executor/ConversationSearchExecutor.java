/*
 * Fetches one page of a message thread from the server, stores it in the local database and
 * returns paging details in a Bundle. execute first fills the bundle with defaults. So when
 * offline or with a null thread id, the caller gets count 0 and RESULT_FIRST_ID equal to the start
 * id. When online, it requests the conversation and passes the response to
 * DatabaseUtil.fillConversation for the current user. It then copies the countdown, other-unread
 * count, last message id, message count and first message id into the bundle. Pager, thread id and
 * start id travel through a Parcel in that order.
 */
package com.quarenor.system.api.executor;

import com.midelin.statemachine.StateMachine;
import com.quarenor.system.state.State;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.system.logging.Timber;
import com.quarenor.app.TwooApp;
import com.quarenor.model.data.Conversation;
import com.quarenor.model.data.Message;
import com.quarenor.model.data.Pager;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.util.DatabaseUtil;

import java.util.HashMap;
import java.util.Map;

public class ConversationSearchExecutor extends PaginatedSearchExecutor {

    /**
     * Parcelable stuff.
     */
    public static Parcelable.Creator<ConversationSearchExecutor> CREATOR = new Parcelable.Creator<ConversationSearchExecutor>() {
        public ConversationSearchExecutor createFromParcel(final Parcel in) {
            return new ConversationSearchExecutor(in);
        }

        public ConversationSearchExecutor[] newArray(final int size) {
            return new ConversationSearchExecutor[size];
        }
    };
    public static final String RESULT_PTSIR_COUNTDOWN = "RESULT_PTSIR_COUNTDOWN";
    public static final String RESULT_OTHER_UNREAD_PARAM = "RESULT_OTHER_UNREAD_PARAM";
    public static final String RESULT_LAST_MESSAGE_ID_PARAM = "RESULT_LAST_MESSAGE_ID_PARAM";
    public static final String RESULT_FIRST_ID = "RESULT_FIRST_ID";

    /**
     * Thread id for fetching conversation
     */
    private final String mThreadid;

    /**
     * Message id to page from. 0 means no start point, so the request leaves it out and the
     * database fill gets true as its last argument.
     */
    private long mStartfromid = 0;

    /**
     * Parcelable stuff
     *
     * @param in Parcel
     */
    private ConversationSearchExecutor(final Parcel in) {
        // Read order must match writeToParcel: pager, thread id, start id.
        super((Pager) in.readSerializable());
        mThreadid = in.readString();
        mStartfromid = in.readLong();
    }

    /**
     * @param threadid
     *            constructor for fetching a conversation use.
     */
    public ConversationSearchExecutor(final String threadid) {
        // Passes a null Pager to the superclass; mStartfromid keeps its default of 0.
        super(null);
        mThreadid = threadid;
    }

    public ConversationSearchExecutor(final String threadid, final long startfromid) {
        super(null);
        mThreadid = threadid;
        mStartfromid = startfromid;
    }

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {
        final Bundle bundle = new Bundle();
        bundle.putLong("count", 0);
        bundle.putLong(RESULT_FIRST_ID, mStartfromid);
        if (mThreadid != null) {
            if (TwooApp.connectivity().isOnline()) {
                {
                    final Map<String, Object> requestParams = new HashMap<>();
                    String method = "Messages.getConversation";
                    if (mStartfromid > 0) {
                        // only page from a given message when one is known
                        requestParams.put("startfrommessageid", mStartfromid);
                    }
                    // The thread id is parsed to an int before sending, so a non-numeric id throws
                    // NumberFormatException here, before any request is made.
                    requestParams.put("threadid", Integer.parseInt(mThreadid));
                    final Conversation searchResponse = manager.executeSingleAuthorized(
                            method, requestParams, Conversation.class);
                    long firstInsertedMessageId = 0;
                    // The last argument is true only when no start id was given. For example,
                    // startfromid 0 gives true and startfromid 812 gives false. This runs before
                    // the first message id is read, so the database is filled even when the page
                    // is empty.
                    DatabaseUtil.fillConversation(context, mThreadid,
                            StateMachine.get(State.class).getCurrentUser().getUserid(), searchResponse,
                            mStartfromid == 0);
                    // On an empty page firstInsertedMessageId stays 0, and that 0 replaces the
                    // start id put in the bundle at the top of execute.
                    if(!searchResponse.getMessages().isEmpty()){
                      final Message firstMessage = searchResponse.getMessages().get(0);
                      firstInsertedMessageId = Long.parseLong(firstMessage.getMessageId());
                    }

                    Timber.d("Messages Results : " + searchResponse.getMessages().size());
                    bundle.putInt(RESULT_PTSIR_COUNTDOWN, searchResponse.getPtsirTimeLeft());
                    bundle.putInt(RESULT_OTHER_UNREAD_PARAM, searchResponse.getOtherUnread());
                    bundle.putString(RESULT_LAST_MESSAGE_ID_PARAM,
                            searchResponse.getLastMessageId());
                    bundle.putLong("count", searchResponse.getMessages().size());
                    // Example: a page of 20 messages whose first message id is "1234" yields count
                    // 20 and RESULT_FIRST_ID 1234.
                    bundle.putLong(RESULT_FIRST_ID, firstInsertedMessageId);

                }
            }
        }
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // mPager comes from the superclass. The Parcel constructor reads it first, so these three
        // writes must keep this order.
        dest.writeSerializable(mPager);
        dest.writeString(mThreadid);
        dest.writeLong(mStartfromid);
    }
}
