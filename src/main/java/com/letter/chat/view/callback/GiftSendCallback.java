package com.letter.chat.view.callback;

import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatMessageHandler;
import com.torrovex.lvvideo.chat.gift_v2.SendGiftMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;

/**
 * Result of a gift letter sent from the chat's gift dialog: a refusal for lack of coins (status 0)
 * opens the gift dialog again, where coins can be bought.
 */
public class GiftSendCallback implements LetterChatMessageHandler.ISendMsgResultCallback {
    public final LetterChatAct act;
    public final GiftV2 gift;

    public GiftSendCallback(LetterChatAct act, GiftV2 gift) {
        this.act = act;
        this.gift = gift;
    }

    /** The sent gift row is refreshed by the message handler itself. */
    @Override
    public void success(Object result) {
    }

    @Override
    public void fail(Object result) {
        if (result instanceof SendGiftMessageV2.Result && ((SendGiftMessageV2.Result) result).status == 0
                && !act.isFinishing()) {
            LetterChatAct.callShowGiftDialog(act);
        }
    }
}
