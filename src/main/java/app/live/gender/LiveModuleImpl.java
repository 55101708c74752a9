package app.live.gender;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.LinkliveSDK;

/**
 * The live module that the host sets as LinkliveSDK's private interface: the unread letter count
 * (count, listener, clear) and the home video list that LinkliveSDK asks it for come from the SDK
 * facade CalvaTraClient, which holds them; every other entry stays LiveModuleStub's.
 */
public class LiveModuleImpl extends LiveModuleStub {

    /** LinkliveSDK.fetchVideoListFragment: the SDK's home list (a HomePageFra, which MatchUiUtil's filter acts on). */
    @Override
    public Fragment createLiveFragment(Context context) {
        return CalvaTraClient.getInstance().createVideoListFragment(context);
    }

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
