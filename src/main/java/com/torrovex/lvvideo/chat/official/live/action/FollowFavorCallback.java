package com.torrovex.lvvideo.chat.official.live.action;

import android.os.Handler;
import android.text.TextUtils;

import com.app.user.dialog.FollowCommonManager;
import com.app.util.HandlerUtils;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialChannelInfo;
import com.torrovex.lvvideo.chat.official.live.view.OfficialChannelAdapter;

import java.util.ArrayList;

/**
 * A slot's follow tap answered: on the adapter's context handler, every slot of the same host
 * takes the new follow state (only the tapped slot when there is no list), then the list redraws.
 * A failed request changes nothing.
 */
public class FollowFavorCallback implements FollowCommonManager.FollowCommonCallBack {
    private final OfficialChannelAdapter adapter;
    private final OfficialChannelInfo info;

    public FollowFavorCallback(OfficialChannelAdapter adapter, OfficialChannelInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onFollowCallBack(Object objParam, final boolean followstatus) {
        Handler handler = HandlerUtils.getBaseHandlerForContext(OfficialChannelAdapter.getContext(adapter));
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList list = OfficialChannelAdapter.getChannelList(adapter);
                int follow = followstatus ? 1 : 0;
                if (list != null) {
                    for (Object item : list) {
                        if (item != null && TextUtils.equals(((OfficialChannelInfo) item).getUid(), info.getUid())) {
                            ((OfficialChannelInfo) item).setFollow(follow);
                        }
                    }
                } else {
                    info.setFollow(follow);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onErrorCallback(Object objParam, boolean followstatus) {
    }
}
