/*
 * Holds a chat guide line made of text, optional button text and an optional start image, whose
 * extras depend on a type code. Only type 1 (TYPE_NOSCREEN_PK_END) gets a button label and image
 * in setMessageContent and triggers a report in reportShow; any other type keeps an empty button
 * text and image 0.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.annotation.SuppressLint;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.gift_v2.GarteViaReport;
import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class GuideTextMsgContent extends AbsBaseMsgContent {
    public CharSequence text;
    public CharSequence btnText;
    public int startImageResource;
    public static final int TYPE_NOSCREEN_PK_END = 1;
    /**
     * Never assigned anything but null in this class.
     */
    public JSONObject extra;
    public int type;

    public GuideTextMsgContent(CharSequence text, int type) {
        // These defaults are what a non-1 type keeps; text is then replaced by the argument.
        this.text = "";
        this.btnText = "";
        this.startImageResource = 0;
        this.extra = null;
        this.text = text;
        this.type = type;
        // Must run after type is assigned, since it branches on type.
        this.setMessageContent();
    }

    private void setMessageContent() {
        // Only type 1 gets the restart button text and image; other types keep "" and 0.
        if (this.type == 1) {
            this.btnText = ApplicationDelegate.getApplication().getString(R.string.pk_nonsrceen_re_start);
            this.startImageResource = R.drawable.rendabex_chatbutton_again;
        }

    }

    public CharSequence getText() {
        return this.text;
    }

    public int getType() {
        return this.type;
    }

    public CharSequence getBtnText() {
        return this.btnText;
    }

    public int getStartImageResource() {
        return this.startImageResource;
    }

    public void reportShow(String liveId) {
        // Reports only for type 1, passing liveId with fixed arguments; other types report
        // nothing.
        if (this.type == 1) {
            GarteViaReport.reportMsgAct(liveId, 13, 1, 1);
        }

    }
}
