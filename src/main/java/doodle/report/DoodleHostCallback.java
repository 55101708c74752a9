/*
 * Declares what a host screen supplies to the doodle feature: the gift list and gift sending, gift
 * panel and loading control, clearing and refreshing the doodle, and notices about remote users,
 * drawing, the doodle pad and the video chat.
 */
package doodle.report;

import com.torrovex.video.chat.gift.SendGiftTargetInfo;

import gift.model.Gift;

import java.util.ArrayList;

public interface DoodleHostCallback {

    ArrayList<Gift> getGiftList();

    boolean canSendGift();

    void sendGift(Gift giftInfo, SendGiftTargetInfo targetInfo);

    void hideGiftPanel();

    void showLoading4();

    boolean isVCalling();

    void clearDoodle();

    void refreshDoodle();

    void onRemoteUserChanged(String uid, int action);

    void onDrawPrepare();

    void onDoodlePadOpened();

    void onDoodlePadClosed();

    boolean isFromDrawingAnswerInput();

    void onDrawFinish();

    void onVideoChatEnd();

    void onVideoChatStart();

    void onReportBegin();
}
