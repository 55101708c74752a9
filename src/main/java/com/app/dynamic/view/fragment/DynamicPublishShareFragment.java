/*
 * Builds a compact share panel for a newly published feed item, showing up to three app channels
 * and an optional group toggle, and sends the item to every chosen target in one call. initView
 * creates the group button and the adapter. initData fills the channel list and asks the server
 * whether the user has groups; the reply sets the shared status field, which decides whether the
 * group toggle can be switched on. shareToSelected queues one ShareMgr request per target and
 * stores how many there are in pendingCount. Each later showLoading(false) counts one down, and at
 * zero the bean is published through DynamicLiveData and the host activity finishes with
 * RESULT_OK.
 */
package com.app.dynamic.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.view.adapter.DynamicPublishShareAdapter;
import com.app.follow.bean.DynamicBean;
import com.app.follow.impl.livedata.DynamicLiveData;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;
import com.app.live.uicommon.R;
import com.app.live.utils.ShareMgr;
import com.app.util.configManager.LVConfigManager;

import app.config.PackageUtils;
import app.config.ShareChannels;
import app.context.AppState;
import app.group.GroupApi;
import app.live.config.ToastUtils;
import app.live.report.LiveShareBase;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicPublishShareFragment extends DirectShareUIFragment {

    /**
     * Channels shown in the panel, filled once by initData and capped at three; supportsText marks
     * the entry matching the last used channel, and that entry is treated as the selected one.
     */
    public ArrayList<ShareChannels.ShareChannel> shareItems = new ArrayList<>();
    public VideoDataInfo videoDataInfo;
    public DynamicPublishShareAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView groupButton;

    /**
     * Number of share requests still expected to report back through showLoading(false); set by
     * shareToSelected and counted down there.
     */
    public int pendingCount = 0;

    /**
     * Group membership state from the requestGroupFlags reply: UNKNOW until the reply arrives,
     * then NO or YES; it decides whether the group button may be switched on.
     */
    private static final int STATUS_UNKNOW = 1;
    private static final int STATUS_NO = 2;
    private static final int STATUS_YES = 3;

    public int status = STATUS_UNKNOW;

    public DynamicBean dynamicBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused; initView must run before initData because initData
        // hands the list to the adapter that initView creates.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_dynamic_publish_share, container, false);
            initView();
            initData();
        }
        return mRootView;
    }

    /**
     * Returns the drawable selector for each channel ID this panel supports, or -1 for any other
     * ID, which initData uses to leave that channel out.
     */
    public final int getShareIconRes(int channelId) {
        if (channelId == 108) {
            return R.drawable.selector_share_kik;
        } else if (channelId == 106) {
            return R.drawable.selector_share_ins;
        } else if (channelId == 104) {
            return R.drawable.selector_share_line;
        } else if (channelId == 101) {
            return R.drawable.selector_share_twitter;
        } else if (channelId == 111) {
            return R.drawable.selector_share_whatapp;
        } else if (channelId == 109) {
            return R.drawable.selector_share_messager;
        } else if (channelId == 112) {
            return R.drawable.selector_share_wechat;
        } else {
            return -1;
        }
    }

    public final boolean isShareItemVisible(ShareChannels.ShareChannel item) {
        // Channel 112 depends on ShareMgr's own availability check; every other channel shows when
        // it names no package or when its main or alternate package is installed.
        if (item.channelId == 112) {
            return mShareMgr.isShareAvailable();
        }
        if (TextUtils.isEmpty(item.packageName) || PackageUtils.isPackageInstalled(item.packageName)
                || PackageUtils.isPackageInstalled(item.altPackageName)) {
            return true;
        }
        return false;
    }
    /**
     * True when the group button is selected or any listed channel has supportsText set; the loop
     * stops at the first match because one hit is enough.
     */
    public boolean hasSelectedItem() {
        int count = 0;
        if (groupButton.isSelected()) {
            count ++;
        }
        for (int index = 0; index < shareItems.size(); index++) {
            if (shareItems.get(index).supportsText) {
                count++;
                break;
            }
        }
        if (count > 0) {
            return true;
        }
        return false;

    }
    /**
     * Collects targets in order: 114 when the group button is selected, then the first item with
     * supportsText, which is also saved as the last share channel; with neither, nothing is sent.
     */
    public void shareToSelected(DynamicBean bean) {
        this.dynamicBean = bean;
        List<Integer> channelIds = new ArrayList<>();
        if (groupButton.isSelected()) {
            channelIds.add(114);
        }
        for (int index = 0; index < shareItems.size(); index++) {
            if (shareItems.get(index).supportsText) {
                channelIds.add(shareItems.get(index).channelId);
                AppPreferences.initInstance(AppState.getApplication())
                        .setLastShareChannel(shareItems.get(index).channelId);
                break;
            }
        }
        if (channelIds.isEmpty()) {
            return;
        }
        // One VideoDataInfo, built from the bean's share URL, its feed ID and the current
        // account's face image, is read by every request below through getVideoInfo().
        videoDataInfo = new VideoDataInfo("");
        videoDataInfo.proxy.access_shareurl(bean.getShare_url(), 2);
        videoDataInfo.proxy.access_vid(bean.getFeed_id(), 2);
        videoDataInfo.proxy.access_videocapture(UserSession.getInstance().getCurrentAccount().face, 2);
        videoDataInfo.reload();
        // Example: group selected plus one app channel gives 2, so the activity finishes only
        // after the second showLoading(false).
        pendingCount = channelIds.size();
        for (int index = 0; index < channelIds.size(); index ++) {
            LiveShareBase.ShareData data = new LiveShareBase.ShareData();
            data.setVideoInfo(getVideoInfo());
            data.setShareFrom(getSourceFrom());
            data.setIndex(channelIds.get(index));
            data.setSkipCheck(false);
            data.setVidType(getVidType());
            data.setShareStyle(getShareScenes());
            data.setPkHost(isHost);
            // The group target gets the bean's group share text; any other channel gets its
            // ordinary share text.
            if (channelIds.get(index) == 114) {
                data.desc = bean.getGroup_share_text();
            } else {
                data.desc = bean.getShare_text();
            }
            // Feed type and ID travel as a JSON string; a JSONException here is only printed,
            // keeping whichever fields were already put.
            JSONObject object = new JSONObject();
            try {
                object.put("feed_type", bean.getType());
                object.put("feed_id", bean.getFeed_id());
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            data.setDesc(object.toString());
            mShareMgr.setFromSdk(true);
            mShareMgr.shareVideo(data);
            onShareSuccess(mShareTo);
        }

    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return videoDataInfo;
    }

    public final void initData() {
        mShareMgr = new ShareMgr(this, getSourceFrom());
        ArrayList<ShareChannels.ShareChannel> shareList = mShareMgr.getShareList();
        for (int index = 0; index < shareList.size(); index++) {
            ShareChannels.ShareChannel channel = shareList.get(index);
            if (channel == null || !isShareItemVisible(channel)) {
                continue;
            }
            int iconRes = getShareIconRes(channel.channelId);
            if (iconRes == -1) {
                continue;
            }
            ShareChannels.ShareChannel item = new ShareChannels.ShareChannel();
            item.iconRes = iconRes;
            item.channelId = channel.channelId;
            item.supportsText = AppPreferences.initInstance(AppState.getApplication()).getLastShareChannel() == channel.channelId ? true : false;
            shareItems.add(item);
            if (shareItems.size() >= 3) {
                break;
            }
        }

        adapter.setItems(shareItems);


        // The reply is handled on mBaseHandler's thread: only code 1 with a List counts as an
        // answer, where an empty list means NO and any other list YES; every other reply sets NO.
        GroupApi.getInstance().requestGroupFlags(UserSession.getInstance().getUserId(), new ResultCallback() {

            @Override
            public void onResult(int code, Object data) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            if (data instanceof List) {
                                List groups = (List) data;
                                status = groups.isEmpty() ? STATUS_NO : STATUS_YES;
                                return;
                            }
                        }
                        status = STATUS_NO;
                    }
                });

            }
        });
    }


    public final void initView() {
        groupButton = mRootView.findViewById(R.id.img_group);
        groupButton.setVisibility(LVConfigManager.configEnable.isOpenGroup ? View.VISIBLE : View.GONE);
        groupButton.setImageResource(R.drawable.selector_share_group);
        groupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switching on is checked: while status is UNKNOW or NO a toast is shown and
                // the button stays unselected; switching off is always allowed.
                if (!groupButton.isSelected()) {
                    if (status == STATUS_UNKNOW) {
                        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.try_later, 0);
                        return;
                    } else if (status == STATUS_NO) {
                        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.no_fam, 0);
                        return;
                    }
                }
                groupButton.setSelected(!groupButton.isSelected());
            }
        });
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        adapter = new DynamicPublishShareAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onShareSuccess(int channelId) {
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume counts as one finished share through showLoading(false); before any share
        // pendingCount is 0, so this takes it to -1 and the finish branch is skipped.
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
            /**
             * 两个操作
             * 1. 通知主页，分享成功
             * 2. 通知父页面finish
             */
            pendingCount--;
            // The finish steps run when the count lands on exactly zero, that is, after as many
            // calls as shareToSelected queued targets.
            if (pendingCount == 0) {

                // The ViewModel is scoped to the host activity, so anything in that activity
                // reading DynamicViewModel receives the same DynamicLiveData holding this bean.
                DynamicViewModel model = new ViewModelProvider(getActivity()).get(DynamicViewModel.class);
                DynamicLiveData liveData = DynamicLiveData.getInstance();
                liveData.setValue(dynamicBean);
                model.setLiveData(liveData);
                hideLoading();
                // RESULT_OK tells whoever started this activity that the share batch completed.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    @Override
    public int getSourceFrom() {
        return 227;
    }

    @Override
    public int getVidType() {
        return 0;
    }
}
