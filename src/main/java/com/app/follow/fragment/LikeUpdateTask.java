/*
 * Applies the reply to a like request to the card that was tapped. Code 1 is success: result holds
 * the new liked flag as an Integer, the string like count moves by one in that direction, the row
 * is redrawn and the action is reported twice. Code 10 shows a toast for result -1 or -2 while the
 * activity is alive. Other codes change nothing.
 */
package com.app.follow.fragment;

import com.app.homepage.R;

import app.live.config.ToastUtils;
import feed.events.MomentReporter;

public class LikeUpdateTask implements Runnable {
    public final LikeCallback callback;
    public final int code;
    public final Object result;

    public LikeUpdateTask(LikeCallback likeCallback, int code, Object result) {
        callback = likeCallback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        if (code == 1) {
            callback.bean.setIs_liked(((Integer) result).intValue());
            if (callback.bean.getIs_liked() == 0) {
                // The like count is stored as a decimal string, so it is parsed, shifted and
                // turned back into a string; for example "12" becomes "11" after an unlike. A
                // count that is not numeric throws NumberFormatException here.
                callback.bean.setLike_count(String.valueOf(Integer.valueOf(callback.bean.getLike_count()).intValue() - 1));
            } else {
                callback.bean.setLike_count(String.valueOf(Integer.valueOf(callback.bean.getLike_count()).intValue() + 1));
            }
            callback.videoFragment.adapter.notifyItemChanged(callback.position);
            MomentReporter.getInstance().reportMomentAction(callback.bean, 4, 2,0);

            callback.videoFragment.algDataUtil.dynamicDataPost(callback.bean.getFeed_id(),callback.bean.getUser_id(),
                    callback.bean.getC(),callback.bean.getD(),"DynamicChildFragment", 16,true);
        } else if (code == 10) {
            if (-1 == ((Integer) result).intValue() && callback.videoFragment.isActivityAlive()) {
                ToastUtils.showToastFromText(callback.videoFragment.getContext(), callback.videoFragment.getResources().getString(R.string.forbid_state),0);
            } else if (-2 == ((Integer) result).intValue() && callback.videoFragment.isActivityAlive()) {
                ToastUtils.showToastFromText(callback.videoFragment.getContext(), callback.videoFragment.getResources().getString(R.string.dynamic_content_remove),0);
            }
        }
    }
}
