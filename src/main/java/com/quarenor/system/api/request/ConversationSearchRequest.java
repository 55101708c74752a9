/*
 * Loads the messages of one thread, optionally starting from a message id, and hands the response
 * to DatabaseUtil.fillConversation along with the current user's id. It returns counts, the first
 * message id and conversation flags in the bundle. Both public constructors pass a null pager, yet
 * the pager is still parceled first, followed by the thread id and the start id. The parcel
 * constructor must read them back in that same order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Conversation;
import com.quarenor.model.data.Message;
import com.quarenor.model.data.Pager;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.logging.Timber;
import com.quarenor.util.DatabaseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationSearchRequest extends PaginatedSearchRequest {
    /**
     * These are the bundle keys set by executeRequest beyond "count".
     */
    public static final String RESULT_ACTUAL_MESSAGE_COUNT = "RESULT_ACTUAL_MESSAGE_COUNT";
    public static final String RESULT_FIRST_ID = "RESULT_FIRST_ID";
    public static final String RESULT_LAST_MESSAGE_ID_PARAM = "RESULT_LAST_MESSAGE_ID_PARAM";
    public static final String RESULT_MESSAGE_LIMIT_REACHED = "RESULT_MESSAGE_LIMIT_REACHED";
    public static final String RESULT_PTSIR_COUNTDOWN = "RESULT_PTSIR_COUNTDOWN";
    public static final String RESULT_PTSIR_ISREPLY = "RESULT_PTSIR_ISREPLY";
    public static final String RESULT_PTSIR_CANUNLOCK = "RESULT_PTSIR_CANUNLOCK";
    public static final String RESULT_OTHER_UNREAD_PARAM = "RESULT_OTHER_UNREAD_PARAM";

    private final String mThreadid;
    /**
     * Zero means the load starts at the beginning of the thread. Only positive values are sent to
     * the server.
     */
    private long mStartfromid = 0;

    public ConversationSearchRequest(final String threadid) {
        super(null);
        mThreadid = threadid;
    }

    public ConversationSearchRequest(final String threadid, final long startfromid) {
        super(null);
        mThreadid = threadid;
        mStartfromid = startfromid;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Bundle executeRequest() throws ApiException {
        Bundle result = new Bundle();
        // These defaults are what a null thread id returns: a count of 0, and the start id as the
        // first id.
        result.putLong("count", 0);
        result.putLong(RESULT_FIRST_ID, mStartfromid);

        long items = 0;
        // A null thread id returns the defaults without making any server call.
        if (this.mThreadid == null) {
            return result;
        } else {
            /* Do the API request to the server */
            final Map<String, Object> params = new HashMap<>();
            // We start searching from a specific message id.
            if (mStartfromid > 0) {
                // A start id of 0 or less sends no start parameter, so it is treated like a load
                // from the beginning.
                params.put("startfrommessageid", mStartfromid);
            }
            // The thread id must parse as an int. Otherwise parseInt throws NumberFormatException
            // before any request is made.
            params.put("threadid", Integer.parseInt(this.mThreadid));

            Conversation conversationWrapper = api.executeSingle("Messages.getConversation", params, Conversation.class);
            // The final argument is true only for a load from the beginning, that is, when the
            // start id is 0.
            DatabaseUtil.fillConversation(context, mThreadid, state.getCurrentUser().getUserid(), conversationWrapper, mStartfromid == 0);

            long firstId = 0;
            if (!conversationWrapper.getMessages().isEmpty()) {
                // The first message's id must parse as a long. An empty page leaves firstId at 0,
                // which then replaces the default. For example, starting from 500 with no messages
                // returns 0 under RESULT_FIRST_ID.
                firstId = Long.parseLong(conversationWrapper.getMessages().get(0).getMessageId());
            }

            // Messages in this conversation.
            List<Message> messages = conversationWrapper.getMessages();

            long actualMessageCount = 0;
            for (Message message : messages) {
                // Only notification type 0 counts as an actual message. For example, 10 messages
                // of which 3 have a nonzero type give a count of 10 and an actual count of 7.
                if (message.getNotificationType() == 0) {
                    actualMessageCount++;
                }
            }

            // This value is used only by the log lines below; "count" is read again from the
            // message list.
            items = messages.size();

            Timber.d("Messages Results : " + items);
            Timber.d("Messages Results (actual) : " + actualMessageCount);

            result.putBoolean(RESULT_MESSAGE_LIMIT_REACHED, conversationWrapper.isMessageLimitReached());

            // When there is no delayed-message data, these two keys are left unset, so readers get
            // the Bundle default of false.
            if (conversationWrapper.getDelayedMessageData() != null) {
                result.putBoolean(RESULT_PTSIR_ISREPLY, conversationWrapper.getDelayedMessageData().isReply());
                result.putBoolean(RESULT_PTSIR_CANUNLOCK, conversationWrapper.getDelayedMessageData().isUnlockWithLike());
            }
            result.putInt(RESULT_PTSIR_COUNTDOWN, conversationWrapper.getPtsirTimeLeft());
            result.putInt(RESULT_OTHER_UNREAD_PARAM, conversationWrapper.getOtherUnread());
            result.putString(RESULT_LAST_MESSAGE_ID_PARAM, conversationWrapper.getLastMessageId());
            result.putLong("count", conversationWrapper.getMessages().size());
            result.putLong(RESULT_ACTUAL_MESSAGE_COUNT, actualMessageCount);
            // This overwrites the default set at the start with the id taken from this page.
            result.putLong(RESULT_FIRST_ID, firstId);
        }


        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mPager);
        dest.writeString(mThreadid);
        dest.writeLong(mStartfromid);
    }

    public static Parcelable.Creator<ConversationSearchRequest> CREATOR = new Parcelable.Creator<ConversationSearchRequest>() {
        public ConversationSearchRequest createFromParcel(Parcel source) {
            return new ConversationSearchRequest(source);
        }

        public ConversationSearchRequest[] newArray(int size) {
            return new ConversationSearchRequest[size];
        }
    };


    private ConversationSearchRequest(Parcel in) {
        // Reads the fields in the order writeToParcel wrote them: pager, thread id, then start id.
        super((Pager) in.readSerializable());
        mThreadid = in.readString();
        mStartfromid = in.readLong();
    }
}
