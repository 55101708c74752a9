package live.player.fragment.callbacks;

import android.text.TextUtils;

import com.app.live.activity.CMVideoPlayerFragment;
import com.torrovex.video.chat.request.result.ContributeInfoResult;

import app.net.callback.ResultCallback;
import app.video.topic.IntHolder;
import de.greenrobot.event.EventBus;

/**
 * The viewer's contribution answer, as the newest player takes it: on success the chat layer gets
 * the reward privilege and hot value, the praise count and the result go out (the result once the
 * UI is set up), the guard type and fan level are kept; a failed answer goes out as an error
 * result. Each answer counts once toward the start-watch report.
 */
public class QueryContributeCallback implements ResultCallback {
    public final CMVideoPlayerFragment fragment;

    public QueryContributeCallback(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            String result = (String) data;
            if (!TextUtils.isEmpty(result)) {
                ContributeInfoResult obj = ContributeInfoResult.parse(result);
                if (obj != null && obj.isSuccess()) {
                    if (fragment.chatFragment != null) {
                        fragment.chatFragment.setRewardPrerogative(obj.data.rewardPrivilege);
                        fragment.chatFragment.setHotValue(obj.data.hotValue);
                    }
                    IntHolder holder = new IntHolder();
                    holder.value = obj.data.praise;
                    EventBus.getDefault().post(holder);
                    fragment.addToPending(obj);
                    fragment.guardType = obj.data.guardType;
                    fragment.fanLevel = obj.data.fanLevel;
                    fragment.reportStartWatchView();
                    return;
                }
                ContributeInfoResult errorResult = new ContributeInfoResult();
                errorResult.setError();
                fragment.addToPending(errorResult);
            }
        } else {
            ContributeInfoResult obj = new ContributeInfoResult();
            obj.setError();
            fragment.addToPending(obj);
        }
        fragment.reportStartWatchView();
    }
}
