/*
 * Base fragment for a row of share-channel icons. initialShareData rebuilds shareDataList from
 * shareMgr and marks each channel usable or not. initShareView binds channels to the fixed icon
 * slots, shows at most three usable ones, and restores the last-used channel from preferences.
 * Icon taps toggle one selection, kept in selectedViewId and selectedIndex. onResult turns a
 * successful share into reportShare. shareMgr starts null here, and a subclass must assign it
 * before initShareView or initialShareData runs.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.user.snsUtils.SnsBaseFragment;

import app.live.config.ToastUtils;
import app.user.session.UserSession;
import app.prefs.AppPreferences;
import app.config.PackageUtils;
import app.config.ShareChannels.ShareChannel;
import app.live.report.LiveShareBase.ShareData;
import app.live.report.LiveShareBase.ShareResultListener;
import app.task.TaskManager;
import app.task.TaskRequester;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class PreShareBaseFragment extends SnsBaseFragment implements ShareResultListener {

    /**
     * Slot ids in order. Channel i in shareDataList binds to iconIds[i], so the channel list can
     * hold at most nine entries.
     */
    public final int[] iconIds = new int[] { R.id.dlg_uplive_share_first_icon,
                                              R.id.dlg_uplive_share_second_icon,
                                              R.id.dlg_uplive_share_third_icon,
                                              R.id.dlg_uplive_share_fourth_icon,
                                              R.id.dlg_uplive_share_fifth_icon,
                                              R.id.dlg_uplive_share_sixth_icon,
                                              R.id.dlg_uplive_share_seventh_icon,
                                              R.id.dlg_uplive_share_eighth_icon,
                                              R.id.dlg_uplive_share_ninth_icon };

    public UpLiveActivity                   activity;
    public LinkedList<ShareChannel>         shareDataList;
    public ShareData                        shareCallback;
    public VideoDataInfo                    videoInfo;
    public ImageView[]                      iconViews;
    public ShareMgr                         shareMgr          = null;

    /**
     * Both selection fields use -1 for no selection; when they are set, selectedViewId equals
     * iconIds[selectedIndex].
     */
    public int                              selectedViewId;
    public int                              selectedIndex;
    public boolean                          isSharing         = false;

    // 当前是否支持分享
    public boolean isShareEnabled() {
        if (shareMgr == null) {
            return false;
        }
        return shareMgr.isShareAvailable();
    }

    /**
     * The tag is the Boolean supportsImage stored in initShareView. A tap on a disabled icon shows
     * an error toast and leaves the selection as it was. Tapping the icon that is already selected
     * clears the selection; otherwise the tapped icon becomes selected, so a tap on the third slot
     * gives selectedIndex 2.
     */
    public View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean enable = (Boolean) v.getTag();
            if (!enable) {
                ToastUtils.showToastFromRes(activity, R.string.share_error, Toast.LENGTH_SHORT);
                return;
            }
            int id = v.getId();
            if (selectedViewId == id) {
                updateSelection(-1);
                selectedViewId = -1;
                selectedIndex = -1;
            } else {
                updateSelection(id);
                selectedViewId = id;
                // An id not found in iconIds leaves selectedIndex at its old value.
                if (selectedViewId == iconIds[0]) {
                    selectedIndex = 0;
                }else if(selectedViewId == iconIds[1]){
                    selectedIndex = 1;
                }else if(selectedViewId == iconIds[2]){
                    selectedIndex = 2;
                }else if(selectedViewId == iconIds[3]){
                    selectedIndex = 3;
                }else if(selectedViewId == iconIds[4]){
                    selectedIndex = 4;
                }else if(selectedViewId == iconIds[5]){
                    selectedIndex = 5;
                }else if(selectedViewId == iconIds[6]){
                    selectedIndex = 6;
                }else if(selectedViewId == iconIds[7]){
                    selectedIndex = 7;
                }else if(selectedViewId == iconIds[8]){
                    selectedIndex = 8;
                }
            }

        }
    };

    /**
     * Passing -1 clears every icon, because no bound icon has that id.
     */
    public void updateSelection(int viewId) {

        for (int i = 0; i < iconViews.length; i++) {
            if (iconViews[i].getId() == viewId) {
                iconViews[i].setSelected(true);
            } else {
                iconViews[i].setSelected(false);
            }
        }
    }

    @Override
    public int getSourceFrom() {
        return 207;
    }

    public void reportShare(boolean threeDesign, boolean shownext) {
        // The task is consumed only when the first flag is set and the task manager enables key 6.
        // The preference write and the removal of the prepare fragment need both flags.
        if (threeDesign && TaskManager.getInstance().isGiftBroadcastEnabledFor(6)) {
            TaskRequester.getInstance().consumeTask(UserSession.getInstance().getUserId(), "6",
                                                    activity.hashCode(), null);
        }
        if (threeDesign && shownext) {
            AppPreferences appPreferences = AppPreferences.initInstance(activity);
            appPreferences.setWeatherShared(true);
            activity.removePrepareFragment();
        }
    }

    public void resetShareMgr() {
        if (null == shareMgr) {
            return;
        }
        shareMgr.onShareResume();
    }

    public void initShareView(View rootView) {
        initialShareData();
        int size = shareDataList.size();

        // For example, a saved index of 5 with three channels becomes 0, and any saved index with
        // no channels becomes -1.
        selectedIndex = AppPreferences.initInstance(activity).getLastShareType();
        // fall back to the first channel when the saved index is out of range, to none when there is no channel
        selectedIndex = selectedIndex>=size ? (size == 0 ? -1 : 0) :selectedIndex;
        if (selectedIndex != -1) {
            selectedViewId = iconIds[selectedIndex];
        } else {
            selectedViewId = -1;
        }
        iconViews = new ImageView[size];
        int show_size = 0;
        // Only channels that support images are shown, capped at three. A usable selected channel
        // counts toward the cap, but if it comes after three shown icons it stays selected and is
        // not touched. A selected channel that cannot be used clears the selection and hides its
        // icon. Icons that are not shown keep the layout's visibility.
        for (int i = 0; i < size; i++) {
            ShareChannel tmp = shareDataList.get(i);
            iconViews[i] = (ImageView) rootView.findViewById(iconIds[i]);
            iconViews[i].setOnClickListener(iconClickListener);
            iconViews[i].setTag(new Boolean(tmp.supportsImage));
            if (tmp.supportsImage && selectedIndex == i) {
                if (show_size < 3) {
                    show_size++;
                    iconViews[i].setVisibility(View.VISIBLE);
                    iconViews[i].setImageResource(tmp.iconRes);
                    iconViews[i].setSelected(true);
                }
            } else if (!tmp.supportsImage && selectedIndex == i) {
                selectedIndex = -1;
                selectedViewId = -1;
                iconViews[i].setVisibility(View.GONE);
            } else if (tmp.supportsImage && show_size < 3) {
                show_size++;
                iconViews[i].setVisibility(View.VISIBLE);
                iconViews[i].setImageResource(tmp.iconRes);
                iconViews[i].setSelected(false);
            }
        }

        // Subclasses receive the final index here, which is -1 when nothing remains selected.
        onIconSelected(selectedIndex);
    }

    public void onIconSelected(int index) {
    }

    public void initialShareData() {

        // The list is cleared first, so repeated calls rebuild it without duplicates. Null entries
        // are skipped.
        shareDataList.clear();

        ArrayList<ShareChannel> shareItemList = shareMgr.getShareList();
        for (int i = 0; i < shareItemList.size(); ++i) {
            ShareChannel tmp = shareItemList.get(i);
            if (tmp == null) {
                continue;
            }
            // Channel 112 is usable only when share is enabled. Any other channel is marked
            // unusable only when it names a package and neither that package nor its alternate is
            // installed, so an empty package name counts as usable.
            if (tmp.channelId == 112) {
                tmp.supportsImage = isShareEnabled();
                shareDataList.add(tmp);
            } else {
                if (tmp == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(tmp.packageName) && !PackageUtils.isPackageInstalled(tmp.packageName)
                    && !PackageUtils.isPackageInstalled(tmp.altPackageName)) {
                    tmp.supportsImage = false;
                } else {
                    tmp.supportsImage = true;
                }
                shareDataList.add(tmp);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be an UpLiveActivity, or this cast throws.
        activity = (UpLiveActivity) getActivity();
        shareDataList = new LinkedList<ShareChannel>();
        shareCallback = new ShareData();
    }

    @Override
    public void onDestroy() {
        if (null != shareMgr) {
            // The manager is resumed before it is cancelled.
            resetShareMgr();
            shareMgr.onShareCancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResult(boolean shared, int shareTo) {
        // Only successful shares to a channel other than 100 are reported. They pass true for both
        // flags, so every step of reportShare can run.
        if (shared && shareTo != 100) {
            reportShare(shared, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
