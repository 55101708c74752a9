/*
 * Collects report data module by module in one shared PostALGDataUtil and sends it for the
 * fragment's tab tag. In onCreate, subclasses set mTagInfoClassName. They fill the util in
 * onStartPostALGData, which runs one second after the fragment becomes visible, through
 * mHandlerPostALG. When the fragment is hidden, that pending message is cancelled and the data is
 * flushed. onPause flushes as well, and onDestroy drops any message still waiting.
 */
package com.app.user.fra;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.app.homepage.ILiveReportListener;
import com.app.util.PostALGDataUtil;

/**
 * 数据上报
 */
public abstract class PostALGBaseFrag extends BaseFra implements ILiveReportListener {
    /**
     * This one collector is shared by the subclass's onStartPostALGData, by postAllData and by
     * getmPostUtil callers.
     */
    public PostALGDataUtil mPostUtil = new PostALGDataUtil();
    /**
     * Stays false until onCreate, so visibility hints that arrive earlier neither schedule a
     * report nor flush.
     */
    public boolean isNewCreated = false;
    /**
     * Set by setmTagInfoClassName during onCreate, before any report can be scheduled.
     */
    public String mTagInfoClassName = "";


    /**
     * 上报的数据对于fragment来说是tab tag对应的信息
     */
    public abstract void setmTagInfoClassName();

    /**
     * 内部每个模块上传的数据
     */
    public abstract void onStartPostALGData(PostALGDataUtil mPostUtil);

    public PostALGDataUtil getmPostUtil() {
        return mPostUtil;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNewCreated = true;
        setmTagInfoClassName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending start message so onStartPostALGData cannot run after destroy.
        mHandlerPostALG.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        postAllData();
    }

    public void postAllData() {
        if (mPostUtil != null) {
            mPostUtil.postAllData(mTagInfoClassName == null ? "" : mTagInfoClassName);
        }
    }

    /**
     * Built at field init, so it runs on the looper of the thread that creates the fragment.
     */
    public Handler mHandlerPostALG = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_ON_START_POST_ALG:
                    if (mPostUtil != null) {
                        onStartPostALGData(mPostUtil);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, and the plain Handler
            // leaves that empty.
            return false;
        }
    });


    private final static int MSG_ON_START_POST_ALG = 1049650;

    /**
     * Removing first keeps at most one start message pending, so repeated calls restart the
     * one-second wait. Passing false only cancels.
     */
    public void setHandler2Post(boolean sendStart) {
        if (mHandlerPostALG != null) {
            mHandlerPostALG.removeMessages(MSG_ON_START_POST_ALG);
            if (sendStart) {
                mHandlerPostALG.sendEmptyMessageDelayed(MSG_ON_START_POST_ALG, 1000L);
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isNewCreated) {
            return;
        }
        if (isVisibleToUser) {
            setHandler2Post(true);
        } else {
            // Hiding before the second is up cancels the module callback, then sends whatever is
            // already collected.
            mHandlerPostALG.removeMessages(MSG_ON_START_POST_ALG);
            postAllData();
        }
    }
}
