package com.quarenor.system.action.actions;

import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Product;
import com.quarenor.system.state.State;

/**
 * Sending a message to a conversation; a premium (priority) message costs its product's credits.
 * After sending, the action holds what the server answered about limits: the countdown before an
 * instant reply can be sent (PTSIR) and whether the message limit was reached.
 */
public class SendMessage extends Action {

    public final String threadId;
    public final String message;
    public final boolean isFromHelpdesk;
    public final boolean isPremium;

    private int mPtsirCountdown;
    private boolean mPtsirReply;
    private boolean mCanUnLockPtsir;
    private boolean mMessageLimitReached;

    public SendMessage(State state, String threadId, String message, boolean isFromHelpdesk, boolean isPremium) {
        this(state, threadId, message, isFromHelpdesk, isPremium,
                isPremium ? state.getUserSettings().getProductById(SupportedProduct.PRIOMESSAGE.getId()) : new Product());
    }

    public SendMessage(State state, String threadId, String message, boolean isFromHelpdesk, boolean isPremium, Product product) {
        super(Name.SENDMESSAGE);
        this.threadId = threadId;
        this.message = message;
        this.isFromHelpdesk = isFromHelpdesk;
        this.isPremium = isPremium;
        mProduct = product;
    }

    public int getPtsirCountdown() {
        return mPtsirCountdown;
    }

    public void setPtsirCountdown(int ptsirCountdown) {
        mPtsirCountdown = ptsirCountdown;
    }

    public boolean isPtsirReply() {
        return mPtsirReply;
    }

    public void setPtsirReply(boolean ptsirReply) {
        mPtsirReply = ptsirReply;
    }

    public boolean isCanUnLockPtsir() {
        return mCanUnLockPtsir;
    }

    public void setCanUnLockPtsir(boolean canUnLockPtsir) {
        mCanUnLockPtsir = canUnLockPtsir;
    }

    public boolean isMessageLimitReached() {
        return mMessageLimitReached;
    }

    public void setMessageLimitReached(boolean messageLimitReached) {
        mMessageLimitReached = messageLimitReached;
    }
}
