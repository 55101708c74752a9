/*
 * Shows every visible share channel for an existing feed item and shares the item as soon as a
 * channel is tapped. bindBean must run before any tap, since it fills the texts, the extra JSON
 * and the VideoDataInfo that each ShareMgr request reads. Success goes to an optional
 * SuccessCallback. For channel 114 it is reported only when ShareMgr calls back; for other
 * channels it is reported right after shareVideo returns. Channels 103 and 116 are never reported.
 */
package com.app.dynamic.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.view.adapter.DynamicShareAdapter;
import com.app.follow.bean.DynamicBean;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.uicommon.R;
import com.app.live.utils.ShareMgr;

import app.config.PackageUtils;
import app.config.ShareChannels;
import app.context.AppState;
import app.core.SuccessCallback;
import app.live.report.LiveShareBase;
import app.prefs.AppPreferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicShareFragment extends DirectShareUIFragment {

    public ArrayList<ShareChannels.ShareChannel> shareItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public DynamicShareAdapter adapter;
    public VideoDataInfo videoDataInfo;

    /**
     * Filled by bindBean; shareText goes to ordinary channels and groupShareText to channel 114,
     * and both stay null until a bean is bound.
     */
    public String shareText;
    public String groupShareText;
    public String shareExtra;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_dynamic_share, container, false);
            initView();
            initData();
        }
        return mRootView;
    }

    public final boolean isShareItemVisible(ShareChannels.ShareChannel item) {
        // Channel 112 follows ShareMgr's availability check; the others show when they name no
        // package or when either package is installed.
        if (item.channelId == 112) {
            return mShareMgr.isShareAvailable();
        }
        if (TextUtils.isEmpty(item.packageName) || PackageUtils.isPackageInstalled(item.packageName)
                || PackageUtils.isPackageInstalled(item.altPackageName)) {
            return true;
        }
        return false;
    }

    public void bindBean(DynamicBean bean) {
        shareText = bean.getShare_text();

        groupShareText = bean.getGroup_share_text();

        videoDataInfo = new VideoDataInfo("");
        videoDataInfo.proxy.access_shareurl(bean.getShare_url(), 2);
        videoDataInfo.proxy.access_vid(bean.getFeed_id(), 2);
        // The preview image here is the bean's own share image.
        videoDataInfo.proxy.access_videocapture(bean.getShare_img(), 2);
        videoDataInfo.reload();

        // Only the feed ID is sent as extra JSON; a JSONException is printed and leaves an empty
        // object.
        JSONObject extra = new JSONObject();
        try {
            extra.put("feed_id", bean.getFeed_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareExtra = extra.toString();
    }

    public SuccessCallback successCallback;
    public void setSuccessCallback(SuccessCallback callback) {
        this.successCallback = callback;
    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return videoDataInfo;
    }

    public final void initData() {
        mShareMgr = new ShareMgr(this, getSourceFrom());
        ArrayList<ShareChannels.ShareChannel> shareList = mShareMgr.getShareList();
        // Every non-null visible channel is kept, in ShareMgr's order and with no cap.
        for (int index = 0; index < shareList.size(); index++) {
            ShareChannels.ShareChannel channel = shareList.get(index);
            if (channel == null || !isShareItemVisible(channel)) {
                continue;
            }
            shareItems.add(channel);
        }
        adapter.setItems(shareItems);
    }


    public final void initView() {
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        adapter = new DynamicShareAdapter(new DynamicShareAdapter.ClickListener() {
            @Override
            public void onClick(int channelId) {
                // The tapped channel is saved as the last share channel before sharing; this is
                // the value the publish panel reads to preselect its item.
                AppPreferences.initInstance(AppState.getApplication())
                        .setLastShareChannel(channelId);

                LiveShareBase.ShareData data = new LiveShareBase.ShareData();
                data.setVideoInfo(getVideoInfo());
                data.setShareFrom(getSourceFrom());
                data.setIndex(channelId);
                data.setSkipCheck(false);
                data.setVidType(getVidType());
                data.setShareStyle(getShareScenes());
                data.setPkHost(isHost);
                if (channelId == 114) {
                    data.desc = groupShareText;
                } else {
                    data.desc = shareText;
                }

                data.setDesc(shareExtra);
                mShareMgr.setFromSdk(true);

                // For 114 the success report waits for ShareMgr's callback; for any other channel
                // it is sent as soon as shareVideo returns.
                if (channelId == 114) {
                    mShareMgr.setShareCallback(new SuccessCallback() {
                        @Override
                        public void onSuccess() {
                            onShareSuccess(channelId);
                        }
                    });
                    mShareMgr.shareVideo(data);
                } else {
                    mShareMgr.shareVideo(data);
                    onShareSuccess(channelId);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onShareSuccess(int channelId) {
        // Nothing is reported when no callback has been set, or for channels 103 and 116.
        if (successCallback != null
                && channelId != 103
                && channelId != 116) {
            successCallback.onSuccess();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Here showLoading(false) maps straight to hideLoading, so resuming simply clears the
        // loading indicator.
        showLoading(false);
    }

    @Override
    public int getShareScenes() {
        return 0;
    }

    @Override
    public void showLoading(boolean load) {
        if (load) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public int getSourceFrom() {
        return 228;
    }

    @Override
    public int getVidType() {
        return 0;
    }
}
