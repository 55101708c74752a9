/*
 * A base fragment that collects data through one PostALGDataUtil and flushes it on pause or when
 * hidden. Becoming visible schedules a delayed message on a main-thread handler, and that message
 * calls the subclass's onStartPostALGData if the activity is still alive. onCreate calls
 * setmTagInfoClassName, in which subclasses set mTagInfoClassName, and that name is passed to each
 * postAllData flush.
 */
package com.torrovex.video.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.app.user.fra.BaseFra;
import com.app.util.PostALGDataUtil;

public abstract class PostALGBaseFrag extends BaseFra {
    /**
     * Visibility hints that arrive before onCreate are ignored, because this stays false until
     * then.
     */
    private boolean isNewCreated = false;
    public Handler mHandlerPostALG = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Both the alive check and the message code must pass, so messages that arrive after
            // the activity dies are dropped.
            if (PostALGBaseFrag.this.isActivityAlive() && message.what == 1049650) {
                PostALGBaseFrag postALGBaseFrag = PostALGBaseFrag.this;
                postALGBaseFrag.onStartPostALGData(postALGBaseFrag.mPostUtil);
            }
        }
    };
    private PostALGDataUtil mPostUtil = new PostALGDataUtil();
    public String mTagInfoClassName = "";

    public abstract void onStartPostALGData(PostALGDataUtil postALGDataUtil);

    public abstract void setmTagInfoClassName();

    public PostALGDataUtil getmPostUtil() {
        return this.mPostUtil;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.isNewCreated = true;
        setmTagInfoClassName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so that none fires after destroy.
        this.mHandlerPostALG.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        postAllData();
    }

    public void postAllData() {
        PostALGDataUtil postALGDataUtil = this.mPostUtil;
        if (postALGDataUtil != null) {
            String str = this.mTagInfoClassName;
            if (str == null) {
                str = "";
            }
            postALGDataUtil.postAllData(str);
        }
    }

    public void setHandler2Post(boolean z) {
        Handler handler = this.mHandlerPostALG;
        if (handler != null) {
            // Any earlier pending message is removed first, so repeated calls leave a single
            // delivery 1 second after the last call.
            handler.removeMessages(1049650);
            if (z) {
                this.mHandlerPostALG.sendEmptyMessageDelayed(1049650, 1000L);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // When the fragment is hidden, the pending start is cancelled and the collected data is
        // flushed at once.
        if (this.isNewCreated) {
            if (z) {
                setHandler2Post(true);
                return;
            }
            this.mHandlerPostALG.removeMessages(1049650);
            postAllData();
        }
    }

    public void setHandler2Post(boolean z, long j) {
        Handler handler = this.mHandlerPostALG;
        if (handler != null) {
            handler.removeMessages(1049650);
            if (z) {
                this.mHandlerPostALG.sendEmptyMessageDelayed(1049650, j);
            }
        }
    }
}
