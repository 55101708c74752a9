/*
 * Holds a guide line for the chat list made of text supplied by the caller plus a button label and
 * a start image chosen by message type. The type is fixed at construction, where setMessageContent
 * resolves the label and image once. reportShow later uses the same type to decide whether a
 * display event goes to GiftStatsReporter.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.app.livesdk.R;
import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

import app.context.AppState;
import app.gift2.GiftStatsReporter;

@SuppressLint("ParcelCreator")
public class GuideTextMsgContent extends AbsBaseMsgContent {
    /**
     * These are the type codes the constructor recognises. Any other value leaves the button text
     * as "" and the image resource as 0.
     */
    public static final int TYPE_NOSCREEN_PK_END = 1;
    public static final int TYPE_LIVE_START_RULES = 2;
    public static final int TYPE_LIVE_VERIFY_FAIELD = 3;
    public static final int TYPE_PRIVATE_LIVE = 4;

    private CharSequence text = "";
    private CharSequence btnText = "";
    private int startImageResource = 0;
    private JSONObject extra = null;
    private int type;

    public GuideTextMsgContent(CharSequence text, int type) {
        this.text = text;
        this.type = type;
        setMessageContent();
    }

    private void setMessageContent() {
        // Types 2 and 3 resolve to the same label and the same arrow image. Type 1 is the only one
        // that uses a different drawable.
        switch (type) {
            case TYPE_NOSCREEN_PK_END:
                btnText = AppState.getApplication().getString(R.string.pk_nonsrceen_re_start);
                startImageResource = R.drawable.rendabex_chatbutton_again;
                break;
            case TYPE_LIVE_START_RULES:
                btnText = AppState.getApplication().getString(R.string.personal_community_rules);
                startImageResource = R.drawable.icon_arrow_round;
                break;
            case TYPE_LIVE_VERIFY_FAIELD:
                btnText = AppState.getApplication().getString(R.string.personal_community_rules);
                startImageResource = R.drawable.icon_arrow_round;
                break;
            case TYPE_PRIVATE_LIVE:
                btnText = AppState.getApplication().getString(R.string.private_live_list);
                startImageResource = R.drawable.icon_arrow_round;
                break;
        }
    }

    public CharSequence getBtnText() {
        return btnText;
    }

    public int getStartImageResource() {
        return startImageResource;
    }

    public CharSequence getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    /**
     * Only types 1 and 3 are reported, with action codes 13 and 14, and every other type sends
     * nothing. The uid is passed through unchanged.
     */
    public void reportShow(String uid) {
        switch (type) {
            case TYPE_NOSCREEN_PK_END:
                GiftStatsReporter.reportMsgAction(uid, 13, 1, 1);
                break;
            case TYPE_LIVE_VERIFY_FAIELD:
                GiftStatsReporter.reportMsgAction(uid, 14, 1, 1);
                break;
        }
    }

}
