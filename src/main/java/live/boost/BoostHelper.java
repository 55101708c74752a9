/*
 * Static helpers for the boost feature. They open the live player for a room, convert
 * cloud-configured second values to milliseconds, and decide from per-user preferences whether the
 * invite dialog is due. They also send analytics and invite reports, request a page of boost
 * candidates and show the invite dialog. The only state is boostInviteList, which
 * setBoostInviteList stores by reference and getBoostInviteList returns.
 */
package live.boost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.boost.view.BoostInviteDialog;
import com.app.util.CloudConfigDefine;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.user.session.UserSession;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.audio.game.boost.BoostUserInfo;
import app.selvitec.request.PageListRequest;
import app.prefs.AppPreferences;
import app.live.vcall.invite.InviteReporter;

import java.util.List;

public class BoostHelper {
    /**
     * Static and shared across the process; the list object itself is stored, so later changes
     * made to it by its owner show through here.
     */
    public static List<BoostUserInfo> boostInviteList;

    public static void startLiveVideoPlayer(Context context, String liveId) {
        if (context == null || TextUtils.isEmpty(liveId)) {
            return;
        }
        Intent intent = new Intent();
        LiveVideoPlayerFragment.putWatchExtras(intent, liveId, 81, true);
        // Starting an activity from a non-Activity context such as an application context needs a
        // new task, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, LiveVideoPlayerActivity.class);
        context.startActivity(intent);
    }

    public static long getBannerRefreshIntervalMs() {
        // Config values are in seconds; for example, 30 becomes 30000 ms.
        return CloudConfigDefine.getBoostBannerRefreshInterval() * 1000;
    }

    public static long getImBoostDialogShowDurationMs() {
        return CloudConfigDefine.getIMBoostDialogShowDuration() * 1000;
    }

    public static long getImBoostDialogShowIntervalMs() {
        return CloudConfigDefine.getIMBoostDialogShowInterval() * 1000;
    }

    public static long getLiveBoostDialogShowDurationMs() {
        return CloudConfigDefine.getLiveBoostDialogShowDuration() * 1000;
    }

    public static List<BoostUserInfo> getBoostInviteList() {
        return boostInviteList;
    }

    /**
     * True only when the per-user switch is on and strictly more than the configured interval has
     * passed since the last recorded show. For example, with an interval of 3600 s and a show
     * 3,000,000 ms ago, the result is false. This method does not record a new show time.
     */
    public static boolean shouldShowBoostDialog() {
        boolean open = AppPreferences.initInstance(AppState.getAppContext())
                .isLetterBoostInviteDialogOpen(UserSession.getInstance().getUserId());
        if (!open) {
            return false;
        }
        long lastTime = AppPreferences.initInstance(AppState.getAppContext()).getLastLetterBoostInviteDialogShowTime();
        return System.currentTimeMillis() - lastTime > BoostHelper.getImBoostDialogShowIntervalMs();
    }


    public static boolean isBoostOpen() {
        return CloudConfigDefine.isBoostOpen();
    }

    public static void logBoostEvent(String cid, boolean boosted, int boostStatus, boolean isLianMai, String targetUid, boolean isFriend) {
        EventBuilder event = BatchEvent.createBatchEvent("kewl_mliveroom_log");
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putString("liveid2", cid);
        event.putNumber("level", UserSession.getInstance().getCurrentAccount().level);
        // types is 4 for a friend or an already boosted target and 3 otherwise; kid is 2 for
        // friends and 1 for others; pattern is 2 when isLianMai is set and 1 otherwise.
        int type = isFriend || boosted ? 4 : 3;
        event.putInt("types", type);
        int kid = isFriend ? 2 : 1;
        event.putInt("kid", kid);
        event.putInt("logs", boostStatus);
        int pattern = isLianMai ? 2 : 1;
        event.putInt("pattern", pattern);
        event.putString("uidb", targetUid);
        event.send();
    }

    public static void logSelviTec(String action, String data) {
        LogHelper.d("selviTecLog", action + data);
    }

    public static void reportBoostStat(String nickname, String currentLiveId,
                                       int currentUserLevel, int nonSuLaLevel) {
        int hostLevel = UserSession.getInstance().getCurrentAccount().anchorLevel;
        String currentUserId = UserSession.getInstance().getUserId();
        // Sends the current account's anchor level and user id, with fixed values for the other
        // fields.
        InviteReporter.sendInviteEvent(nickname, currentLiveId, currentUserId, 1, hostLevel, 0, 0, currentUserLevel, nonSuLaLevel, 1);
    }

    public static void requestBoostList(int lastObjId, int limit, String cid, ResultCallback callback) {
        // lastObjId and limit page through the list for room cid; the result arrives through
        // callback.
        PageListRequest request = new PageListRequest(lastObjId, limit, cid, callback);
        HttpManager.getInstance().send(request);
    }

    public static void setBoostInviteList(List<BoostUserInfo> list) {
        BoostHelper.boostInviteList = list;
    }

    public static void showBoostInviteDialog(Context context, BoostUserInfo boostInfo , int boostStatus) {
        new BoostInviteDialog(context, boostInfo ,boostStatus).show();
    }

    /**
     * Fixed value, used by SelviTecPref.defaultConfig as the maximum for eligible users.
     */
    public static int getMaxBeamNum() {
        return 9;
    }

    public static boolean isSelviTecSupported() {
        // Always true, so defaultConfig enables joining for every eligible user.
        return true;
    }

}
