/*
 * Sends a chat message to one receiver and, on success, saves the returned message locally against
 * the current user. execute validates its input first, then posts the message with its helpdesk
 * and premium flags. Two server errors are handled in place. A conversation limit switches to
 * loading the receiver's profile and returns that result marked with RESULT_CONVERSATION_LIMIT. A
 * spamming error sets RESULT_SPAMMING on an otherwise empty bundle, and other errors are rethrown
 * wrapped.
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

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.Message;
import com.quarenor.model.data.SendMessageResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.util.DatabaseUtil;

import java.util.HashMap;
import java.util.Map;

public class SendMessagesExecutor extends Executor implements Parcelable {

    private final String mReceiverid;
    private final String mMessage;
    private final boolean mHelpdesk;
    private final boolean mIsPremium;

    public static final String RESULT_CONVERSATION_LIMIT = "RESULT_CONVERSATION_LIMIT";
    public static final String RESULT_SPAMMING = "RESULT_SPAMMING";
    /**
     * Carries the value of getPtsirTimeLeft whenever a response arrives; execute stores the item
     * id under the inherited RESULT_ITEM_ID key.
     */
    public static final String RESULT_PTSIR_COUNTDOWN = "RESULT_PTSIR_COUNTDOWN";
    public static final String RESULT_ITEMID = "RESULT_ITEMID";

    public SendMessagesExecutor(final String pReceiverid, final String pMessage, boolean pHelpDesk, boolean pPremium) {
        mReceiverid = pReceiverid;
        mMessage = pMessage;
        mHelpdesk = pHelpDesk;
        mIsPremium = pPremium;
    }

    @Override
    public Bundle execute(final Api pApi, final Context pContext) throws ApiException {
        Bundle bundle = new Bundle();
        try {
            // A missing or empty receiver, or a null message, returns an empty bundle without any
            // call; an empty message does the same through the length check below.
            if (mReceiverid == null || mReceiverid.length() == 0 || mMessage == null) {
                return bundle;
            }
            final int length = mMessage.length();
            if (length > 0) {

                final Map<String, Object> params = new HashMap<String, Object>();
                final String url = "Messages.send";
                params.put("receiver", mReceiverid);
                params.put("message", mMessage);
                params.put("ishelpdeskreply", mHelpdesk);
                params.put("premium", mIsPremium);

                SendMessageResponse pResponse = null;
                try {
                    pResponse = pApi.executeSingleAuthorized(url, params, SendMessageResponse.class);
                } catch (final ApiException e) {
                    if (e.getMessageEnum() == ApiResultError.ERROR_MAX_AMOUNT_OF_CONVERSATIONS) {

                        // Returns the LoadUserExecutor bundle itself rather than this method's
                        // bundle, with the limit flag added to it.
                        final LoadUserExecutor originalUserExecutor = new LoadUserExecutor(
                                mReceiverid);
                        final Bundle originalUserBundle = originalUserExecutor.execute(pApi, pContext);
                        originalUserBundle.putBoolean(RESULT_CONVERSATION_LIMIT, true);
                        return originalUserBundle;

                    } else if (e.getMessageEnum() == ApiResultError.ERROR_SPAMMING_CONVERSATION) {
                        // Stored with putSerializable as a Boolean; pResponse stays null, so the
                        // returned bundle carries only this key.
                        bundle.putSerializable(RESULT_SPAMMING, true);
                    } else {
                        throw new ApiException(e);
                    }
                }

                // The message is saved only on success, keyed by receiver id and the current
                // user's id from State.
                if (pResponse != null && pResponse.isSuccess()) {
                    final Message responseMessage = pResponse.getMessage();
                    DatabaseUtil.saveMessage(pContext, mReceiverid,
                            StateMachine.get(State.class).getCurrentUser().getUserid(), responseMessage, true);
                }

                // A response that arrives but reports failure still fills in reason, countdown and
                // item id.
                if (pResponse != null) {
                    bundle.putBoolean(RESULT_SUCCESS, pResponse.isSuccess());
                    bundle.putString(RESULT_REASON, pResponse.getReason());
                    bundle.putInt(RESULT_PTSIR_COUNTDOWN, pResponse.getPtsirTimeLeft());
                    bundle.putLong(RESULT_ITEM_ID, pResponse.getItemid());
                }
            }
        } catch (final RemoteException e) {
            throw new ApiException(e);
        } catch (final OperationApplicationException e) {
            throw new ApiException(e);
        }
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel pDest, final int pFlags) {
        pDest.writeString(mReceiverid);
        pDest.writeString(mMessage);
        // Each boolean is one byte, 1 or 0; the Parcel constructor treats any non-zero byte as
        // true and reads in the same order.
        pDest.writeByte((byte) (mHelpdesk ? 1 : 0));
        pDest.writeByte((byte) (mIsPremium ? 1 : 0));
    }

    private SendMessagesExecutor(final Parcel pSource) {
        mReceiverid = pSource.readString();
        mMessage = pSource.readString();
        mHelpdesk = pSource.readByte() != 0;
        mIsPremium = pSource.readByte() != 0;
    }

    public static Creator<SendMessagesExecutor> CREATOR = new Creator<SendMessagesExecutor>() {
        @Override
        public SendMessagesExecutor createFromParcel(final Parcel pSource) {
            return new SendMessagesExecutor(pSource);
        }

        @Override
        public SendMessagesExecutor[] newArray(final int pSize) {
            return new SendMessagesExecutor[pSize];
        }
    };

}
