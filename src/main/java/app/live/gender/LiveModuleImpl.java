package app.live.gender;

import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.LinkliveSDK;

/**
 * The live module that the host sets as LinkliveSDK's private interface: the unread letter count
 * that LinkliveSDK asks it for (count, listener, clear) comes from the SDK facade CalvaTraClient,
 * which holds it; every other entry stays LiveModuleStub's.
 */
public class LiveModuleImpl extends LiveModuleStub {

    /** LinkliveSDK.getChatUnReadNum. */
    @Override
    public int getPlatformType() {
        return CalvaTraClient.getInstance().getChatUnReadNum();
    }

    /** LinkliveSDK.setChatUnReadNumListener. */
    @Override
    public void registerUnreadListener(final LinkliveSDK.UnReadListener unReadListener) {
        CalvaTraClient.getInstance().setChatUnReadNumListener(new CalvaTraClient.UnReadListener() {
            @Override
            public void updateNum(int unreadNum) {
                unReadListener.updateNum(unreadNum);
            }
        });
    }

    /** LinkliveSDK.clearChatUnReadNumListener. */
    @Override
    public void stopLive() {
        CalvaTraClient.getInstance().clearChatUnReadNumListener();
    }
}
