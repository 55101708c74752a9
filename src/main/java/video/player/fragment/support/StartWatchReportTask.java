package video.player.fragment.support;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.user.account.AccountInfo;
import com.app.util.configManager.LVConfigManager;

import app.live.gender.DataTrackModel;
import app.net.callback.ResultCallback;
import app.user.session.LiveApi;
import com.app.livesdk.CalvaTraClient;

/**
 * Posted after the start-watch report: for the ToB flavour the anchor's profile is fetched and,
 * with the start-watch values the fragment holds, handed to the host as a watch-live data track
 * (type 1), as the newest player does.
 */
public class StartWatchReportTask implements Runnable {
    public final LVVideoPlayerFragment fragment;
    public final String uid;

    public StartWatchReportTask(LVVideoPlayerFragment fragment, String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    @Override
    public void run() {
        if (!LVConfigManager.configEnable.isToB) {
            return;
        }
        LiveApi.getProfile(uid, 0, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                if (code != 1 || !(result instanceof AccountInfo)) {
                    return;
                }
                AccountInfo info = (AccountInfo) result;
                DataTrackModel model = new DataTrackModel();
                model.type = 1;
                model.watchLiveVideoVid = fragment.vid;
                model.watchLiveVideoVtype = fragment.vtype + "";
                model.watchLiveVideoNeedPay = fragment.needpay + "";
                model.watchLiveVideoNeedPayGold = fragment.needpaygold + "";
                model.watchLiveBroadcasterUid = fragment.uid;
                model.watchLiveBroadcasterNickName = info.nickname;
                model.watchLiveBroadcasterGender = info.gender;
                model.watchLiveBroadcasterAge = info.age;
                model.watchLiveBroadcasterBlevel = fragment.b_blevel + "";
                model.watchLiveBroadcasterBverify = fragment.b_bverify + "";
                model.watchLiveBroadcasterUlevel = fragment.b_ulevel + "";
                model.watchLiveBroadcasterCountry = fragment.b_country;
                model.watchLiveBroadcasterArea = fragment.b_area;
                model.watchLiveBroadcasterIsfollow = fragment.isfans + "";
                model.watchLiveBroadcasterIsguard = fragment.isguard + "";
                CalvaTraClient.getInstance().getCalvaTraInterface().onDataTrack(model);
            }
        });
    }
}
