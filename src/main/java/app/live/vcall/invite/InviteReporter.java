/*
 * Builds and sends invite analytics events for a live room. The reporting methods either take a
 * page type from the caller or fix one (6 for invite clicks, 9 and 8 for letter events). Where
 * they have a VideoDataInfo, they derive role, level and letter type from the current session. All
 * of them funnel into sendInviteEvent, which writes one batch event under fixed keys. Nothing is
 * kept between calls.
 */
package app.live.vcall.invite;

import analytics.EventBuilder;
import analytics.event.BatchEvent;

import app.context.AppState;
import app.user.session.UserSession;

import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;

public class InviteReporter {

    /**
     * Returns without sending when dataInfo is null. Role is 1 when the session user owns the
     * stream and 2 otherwise. An owner is reported with anchorLevel, anyone else with the account
     * level cast to int. Counts and letter type go out as 0 and the friend id as empty.
     */
    public static void reportLiveInvite(VideoDataInfo dataInfo, int pageType, int action) {
        if (dataInfo == null) {
            return;
        }
        int role =  dataInfo.getUserId().equals(UserSession.getInstance().getUserId())
                ? 1 : 2;
        AccountInfo account = UserSession.getInstance().getCurrentAccount();
        int level = (role == 1) ? account.anchorLevel : (int) account.level;
        sendInviteEvent(UserSession.getInstance().getUserId(),
                dataInfo.getVid(),
                "",
                role, level,
                0,
                0,
                pageType,
                action,
                0);
    }

    /**
     * Uses the same role and level rule as reportLiveInvite, but always sends page type 6 and
     * carries the caller's success and failure counts.
     */
    public static void reportInviteClick(VideoDataInfo dataInfo,
                                         int succCount,
                                         int failCount,
                                         int action,
                                         String content) {
        if (dataInfo == null) {
            return;
        }
        int role =  dataInfo.getUserId().equals(UserSession.getInstance().getUserId())
                ? 1 : 2;
        AccountInfo account = UserSession.getInstance().getCurrentAccount();
        int level = (role == 1) ? account.anchorLevel : (int) account.level;
        // letterType is 1 only when content equals the app's default invite text exactly, and 2
        // for any other text.
        int letterType = content.equals(AppState.getApplication().getString(R.string.text_default_content))
                ? 1 : 2;
        sendInviteEvent(UserSession.getInstance().getUserId(),
                dataInfo.getVid(),
                "",
                role,
                level,
                succCount,
                failCount,
                6,
                action,
                letterType);
    }

    /**
     * Puts the session user's id in the f_userid slot and sends an empty s_userid, with role,
     * level and counts at 0 and page type 9.
     */
    public static void reportLetterSent(String vid, int action) {
        sendInviteEvent("",
                vid,
                UserSession.getInstance().getUserId(),
                0,
                0,
                0,
                0,
                9,
                action,
                0);
    }

    public static void reportLetterSentTo(String vid, String userId, int letterType) {
        sendInviteEvent(vid,
                userId,
                UserSession.getInstance().getUserId(),
                0,
                0,
                0,
                0,
                8,
                1,
                letterType);
    }

    /**
     * Writes each argument under a fixed key: the first string goes to s_userid, the second to
     * liveid2 and the third to f_userid, then role as kid and the two counts as persons1 and
     * persons2.
     */
    public static void sendInviteEvent(String vid, String userId,
                                        String friendId,
                                        int role,
                                        int level,
                                        int succCount,
                                        int failCount,
                                        int pageType,
                                        int action,
                                        int letterType) {
        EventBuilder eventBuilder = BatchEvent.createBatch("kewl_mliveroom_invite");
        eventBuilder.putString("s_userid", vid);
        eventBuilder.putString("liveid2", userId);
        eventBuilder.putString("f_userid", friendId);
        eventBuilder.putInt("kid", role);
        eventBuilder.putInt("level", level);
        eventBuilder.putInt("persons1", succCount);
        eventBuilder.putInt("persons2", failCount);
        eventBuilder.putInt("pagetype", pageType);
        eventBuilder.putInt("action", action);
        eventBuilder.putInt("letters_type", letterType);
        eventBuilder.send();
    }
}
