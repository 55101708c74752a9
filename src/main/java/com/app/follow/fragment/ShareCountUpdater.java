/*
 * On code 1, takes data as the new share count, writes it into the captured item and redraws its
 * row; other codes change nothing.
 */
package com.app.follow.fragment;

import com.app.follow.bean.DynamicBean;

public class ShareCountUpdater implements Runnable {
    public final Object data;
    public final int code;
    public final ShareCallback callback;
    public ShareCountUpdater(ShareCallback shareCallback, int code, Object paramObject) {
        callback = shareCallback;
        this.code = code;
        data = paramObject;
    }
    @Override
    public void run() {
        if (code== 1){
            // If data or item has an unexpected type, the cast throws and the catch leaves the row
            // unchanged.
            try {
                Integer shareCount = (Integer)data;
                ((DynamicBean)callback.item).setShare_count(shareCount);//分享数
                callback.fragment.adapter.notifyItemChanged(callback.position);
            }catch (Exception e){
            }

        }
    }
}
