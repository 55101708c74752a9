/*
 * Applies a like or unlike response for DynamicChildFragment on the UI thread. Code 1 carries the
 * new liked flag: the string like count moves by one, and the action is reported and pushed back
 * through the shared live data. Code 10 carries a negative reason value that picks a toast.
 */
package com.app.follow.fragment;

import android.widget.Toast;

import com.app.follow.bean.DynamicBean;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.homepage.R;

import app.live.config.ToastUtils;
import feed.events.MomentReporter;

public class LikeStateUpdater implements Runnable {
    public final Object data;
    public final int code;
    public final LikeCallback callback;
    public LikeStateUpdater(LikeCallback likeCallback, int code, Object paramObject) {
        this.callback = likeCallback;
        this.code = code;
        this.data = paramObject;
    }
    @Override
    public void run() {
        if (code == 1) {
            // data is cast straight to Integer, so a code 1 result must come with the new liked
            // flag.
            callback.bean.setIs_liked((Integer) data);//是否点赞
            // For example, a count of "12" becomes "11" when the new flag is 0 and "13" otherwise;
            // the stored count must parse as an integer.
            if (callback.bean.getIs_liked() == 0) {//取消点赞成功，点赞数-1
                callback.bean.setLike_count(String.valueOf(Integer.valueOf(callback.bean.getLike_count()) - 1));//点赞数
            } else {//点赞成功，点赞数+1
                callback.bean.setLike_count(String.valueOf(Integer.valueOf(callback.bean.getLike_count()) + 1));//点赞数
            }
            // Reported as moment action 4, with source 5 sent as 6, followed by algorithm event
            // 16.
            if (callback.fragment.fromType == 5) {
                MomentReporter.getInstance().reportMomentAction(callback.bean, 4,
                        6, 0);
            } else {
                MomentReporter.getInstance().reportMomentAction(callback.bean, 4,
                        callback.fragment.fromType, 0);
            }
            callback.fragment.algDataUtil.dynamicDataPost(
                    callback.bean.getFeed_id(), callback.bean.getUser_id(),
                    callback.bean.getC(), callback.bean.getD(),
                    DynamicChildFragment.TAG, 16, true);
            callback.fragment.adapter.notifyDataSetChanged();
            if (callback.fragment.viewModel == null) {
                return;
            }
            // The updated bean is set on the shared DynamicLiveData instance and handed to the
            // fragment's view model, so observers of that live data can pick up the change.
            DynamicLiveData dynamicLiveData = DynamicLiveData.getInstance();
            dynamicLiveData.setValue(callback.bean);
            callback.fragment.viewModel.setLiveData(dynamicLiveData);
        } else if (code == 10) {
            // Values -1 and -2 each pick a toast, but only while the activity is alive; any other
            // value shows nothing.
            if (-1 == (int) data
                    && callback.fragment.isActivityAlive()) {
                ToastUtils.showToastFromText(callback.fragment.getContext(),
                        callback.fragment.getResources().getString(R.string.forbid_state),
                        Toast.LENGTH_SHORT);
            } else if (-2 == (int) data
                    && callback.fragment.isActivityAlive()) {
                ToastUtils.showToastFromText(callback.fragment.getContext(),
                        callback.fragment.getResources().getString(R.string.dynamic_content_remove),
                        Toast.LENGTH_SHORT);
            }
        }
    }
}
