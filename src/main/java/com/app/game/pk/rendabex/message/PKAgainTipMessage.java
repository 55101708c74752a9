package com.app.game.pk.rendabex.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.app.livesdk.R;
import com.live.immsgmodel.AbsBaseMsgContent;

import app.context.AppState;
import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A PK rematch ("play again") notice for the room's chat: one host invited the other to PK again,
 * and the other agreed or refused.
 */
@ServiceName("live:pkAgainTipMessage")
@SuppressLint("ParcelCreator")
public class PKAgainTipMessage extends AbsBaseMsgContent {
    public static final int STATUS_INVITE = 0;
    public static final int STATUS_AGREE = 1;
    public static final int STATUS_REJECT = 2;

    private String inviterUid;
    private int status;

    public PKAgainTipMessage() {
    }

    /**
     * Fills the fields from the JSON body ("inviterUid", "status"); a malformed body leaves them
     * empty, which reads as an invitation from nobody.
     */
    public PKAgainTipMessage(String message) {
        super();
        try {
            JSONObject jsonObject = new JSONObject(message);
            inviterUid = jsonObject.optString("inviterUid");
            status = jsonObject.optInt("status");
        } catch (JSONException e) {
        }
    }

    public String getInviterUid() {
        return inviterUid;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The line the audience of the room hosted by hostUid reads: their host invited (active) or
     * was invited (passive), and the answer when there is one.
     */
    public String getShowToMessageListText(String hostUid) {
        Context appContext = AppState.getAppContext();
        boolean active = TextUtils.equals(inviterUid, hostUid);
        switch (status) {
            case STATUS_AGREE:
                return appContext.getString(active ? R.string.pk_again_audience_active_invite_result_agree
                        : R.string.pk_again_audience_passive_invite_result_agree);
            case STATUS_REJECT:
                return appContext.getString(active ? R.string.pk_again_audience_active_invite_result_inject
                        : R.string.pk_again_audience_passive_invite_result_inject);
            default:
                return appContext.getString(active ? R.string.pk_again_audience_active_invite
                        : R.string.pk_again_audience_passive_invite);
        }
    }

    @Override
    public double probabilityOfShow(int msgDestType) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int msgDestType) {
        return 1.0;
    }
}
