/*
 * Sends one chat message through the "Messages.send" call and reports the outcome in a Bundle
 * keyed by the RESULT_ constants. The constructor only logs an empty receiver or message. For
 * those inputs executeRequest skips the call and returns an empty Bundle. When the server returns
 * a message, it is stored locally through DatabaseUtil before the flags are filled in. Two server
 * errors become result flags instead of failures. The four fields travel through a Parcel in a
 * fixed order.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.Message;
import com.quarenor.model.data.SendMessageResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.model.exception.SendMessageException;
import com.quarenor.system.logging.Timber;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.DatabaseUtil;

import java.util.HashMap;
import java.util.Map;

public class SendMessagesRequest extends Request implements Parcelable {

    /**
     * These keys are added to the result Bundle next to the keys inherited from Request. The three
     * PTSIR keys are filled from the response's delayed-message data and its remaining-time value.
     */
    public static final String RESULT_MESSAGELIMITREACHED = "RESULT_MESSAGELIMITREACHED";
    public static final String RESULT_CONVERSATION_LIMIT = "RESULT_CONVERSATION_LIMIT";
    public static final String RESULT_SPAMMING = "RESULT_SPAMMING";
    public static final String RESULT_PTSIR_ISREPLY = "RESULT_PTSIR_ISREPLY"; // Is replying for person in current message?
    public static final String RESULT_PTSIR_CANUNLOCK = "RESULT_PTSIR_CANUNLOCK"; // Is it possible to unlock the conversation using a like?
    public static final String RESULT_PTSIR_COUNTDOWN = "RESULT_PTSIR_COUNTDOWN"; // How many time left to unlock conversation.

    private final String mReceiverid;
    private final String mMessage;
    private final boolean mHelpdesk;
    private final boolean mIsPremium;

    public SendMessagesRequest(String receiverid, String message, boolean helpdesk, boolean isPremium) {
        mReceiverid = receiverid;
        mMessage = message;
        mHelpdesk = helpdesk;
        mIsPremium = isPremium;

        // Empty input is only logged here, not rejected, so the object is still built.
        // executeRequest repeats the same check and sends nothing in that case.
        if (mReceiverid == null || mReceiverid.length() == 0) {
            Timber.e(new SendMessageException("Receiver id is empty"));
        }
        if (mMessage == null || mMessage.length() == 0) {
            Timber.e(new SendMessageException("Message is empty"));
        }
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Bundle result = new Bundle();

        try {
            // If either value is null or empty, the whole block is skipped and result stays an
            // empty Bundle, so callers find no RESULT_SUCCESS key at all.
            if (mReceiverid != null && mReceiverid.length() > 0 && mMessage != null && mMessage.length() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("receiver", mReceiverid);
                map.put("message", mMessage);
                map.put("ishelpdeskreply", mHelpdesk);
                map.put("premium", mIsPremium);

                try {
                    SendMessageResponse response = api.executeSingle("Messages.send", map, SendMessageResponse.class);
                    if (response != null && response.getMessage() != null) {
                        Message msg = response.getMessage();
                        // The saved message is linked to the receiver and to the current user
                        // taken from state; the final argument is passed as true.
                        DatabaseUtil.saveMessage(context, mReceiverid, state.getCurrentUser().getUserid(), msg, true);
                    }
                    // This line and the ones after it use response without the null check applied
                    // just above.
                    result.putBoolean(RESULT_SUCCESS, response.isSuccess());
                    result.putBoolean(RESULT_MESSAGELIMITREACHED, response.isMessageLimitReached());
                    // ISREPLY and CANUNLOCK are set only when delayed-message data is present.
                    // Reason, COUNTDOWN and item id are set on every successful call.
                    if (response.getDelayedMessageData() != null) {
                        result.putBoolean(RESULT_PTSIR_ISREPLY, response.getDelayedMessageData().isReply());
                        result.putBoolean(RESULT_PTSIR_CANUNLOCK, response.getDelayedMessageData().isUnlockWithLike());
                    }
                    result.putString(RESULT_REASON, response.getReason());
                    result.putInt(RESULT_PTSIR_COUNTDOWN, response.getPtsirTimeLeft());
                    result.putLong(RESULT_ITEM_ID, response.getItemid());
                } catch (ApiException e) {
                    // On the conversation limit, result is replaced by the receiver's user data,
                    // loaded through a new LoadUserRequest that shares this request's context, api
                    // and state. The limit flag is then added on top of that Bundle.
                    if (e.getMessageEnum() == ApiResultError.ERROR_MAX_AMOUNT_OF_CONVERSATIONS) {
                        LoadUserRequest request = new LoadUserRequest(mReceiverid);
                        request.initialize(context, api, state, IntentHelper.generateServiceRequestId());
                        result = request.executeRequest();
                        result.putBoolean(RESULT_CONVERSATION_LIMIT, true);
                    } else if (e.getMessageEnum() == ApiResultError.ERROR_SPAMMING_CONVERSATION) {
                        // The spam flag is stored as a Serializable Boolean, so readers must fetch
                        // it with getSerializable rather than getBoolean.
                        result.putSerializable(RESULT_SPAMMING, true);
                    } else {
                        // Any other ApiException is rethrown here, then caught by the outer
                        // handler and wrapped again.
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            // Every failure inside the try is logged and rethrown as a new ApiException wrapping
            // the cause. This covers runtime errors and the rethrown ApiException above.
            Timber.e(new SendMessageException("Api error", e));

            throw new ApiException(e);
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static Creator<SendMessagesRequest> CREATOR = new Creator<SendMessagesRequest>() {
        public SendMessagesRequest createFromParcel(Parcel source) {
            return new SendMessagesRequest(source);
        }

        public SendMessagesRequest[] newArray(int size) {
            return new SendMessagesRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order receiver, message, helpdesk, premium, and the private
        // Parcel constructor must read them back in that same order.
        dest.writeString(mReceiverid);
        dest.writeString(mMessage);
        // Each boolean travels as one byte, 1 for true and 0 for false. On reading, any non-zero
        // byte counts as true.
        dest.writeByte(mHelpdesk ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsPremium ? (byte) 1 : (byte) 0);
    }

    private SendMessagesRequest(Parcel in) {
        mReceiverid = in.readString();
        mMessage = in.readString();
        mHelpdesk = in.readByte() != 0;
        mIsPremium = in.readByte() != 0;
    }
}
