package com.cmcm.cmlive.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cm.common.util.ToastUtils;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.AppInstallUtils;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.snsUtils.SnsBaseFragment;
import com.torrovex.tasksystem.TaskManager;
import com.torrovex.tasksystem.TaskRequestManager;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Base fragment for picking a share target. populateShareList turns the ShareMgr's icon types into
 * ShareResData entries, selectable when their app is installed or, for type 112, when the ShareMgr
 * can share directly. setupShareIcons binds them to up to nine icon views, restores the last
 * chosen index and keeps one selection that mClickListener toggles; shareMgr must be set before it
 * runs. A successful share result can request task 6 and removes the prepare fragment from the
 * UpLiveActivity host.
 */
public abstract class PreShareBaseFragment extends SnsBaseFragment implements BaseShareModule.IShareResult {
    public static class ShareResData {
        public int shareType;
        public String packageName;
        // alternative package that also counts as installed
        public String fallbackPackageName;
        /**
         * Set by populateShareList and copied into each icon view's tag, which the click listener
         * checks before selecting.
         */
        public boolean isSelectable;

        public ShareResData(int type, String pkg) {
            this(type, pkg, "");
        }

        public ShareResData(int type, String pkg, String fallbackPkg) {
            shareType = type;
            packageName = pkg;
            fallbackPackageName = fallbackPkg;
        }
    }

    /**
     * Icon view ids in slot order: index i of shareList uses slot i, and the click listener maps
     * an id back to its index.
     */
    public final int[] iconIds = new int[]{
            R.id.dlg_uplive_share_first_icon,
            R.id.dlg_uplive_share_second_icon,
            R.id.dlg_uplive_share_third_icon,
            R.id.dlg_uplive_share_fourth_icon,
            R.id.dlg_uplive_share_fifth_icon,
            R.id.dlg_uplive_share_sixth_icon,
            R.id.dlg_uplive_share_seventh_icon,
            R.id.dlg_uplive_share_eighth_icon,
            R.id.dlg_uplive_share_ninth_icon

    };

    public ImageView[] shareIconViews;
    public int selectedId;
    /**
     * Index of the selected entry, or -1 for none; selectedId holds the matching iconIds value.
     */
    public int selectedIndex;
    public BaseShareModule.LiveShareData liveShareData;
    public VideoDataInfo shareVideoData;
    public ShareMgr shareMgr = null;

    public LinkedList<ShareResData> shareList;
    public boolean needsRefresh = false;

    public UpLiveActivity mActivity;

    public boolean isShareReady() {
        if (shareMgr == null) {
            return false;
        }
        return shareMgr.canShareDirectly();
    }

    public void stopShare() {
        if (shareMgr == null) {
            return;
        }
        shareMgr.notifyShareStart();
    }

    @Override
    public void onShareResult(boolean isSuccess, int shareType) {
        // Type 100 results are ignored; any other success is handled with both flags true.
        if (isSuccess && shareType != 100) {
            handleShareResult(true, true);
        }
    }

    public void handleShareResult(boolean isSuccess, boolean extra) {
        if (isSuccess) {
            // The task request needs only success and an active task 6; the shared flag and
            // fragment removal need both arguments true.
            if (TaskManager.getInstance().isTaskActive(6)) {
                TaskRequestManager.getInstance().requestTask(AccountManager.getInstance().getUid(), "6", mActivity.hashCode(), null);
            }
        }
        if (isSuccess && extra) {
            ServiceConfigManager.getInstance(mActivity).setWeatherShared(true);
            mActivity.removePrepareFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be an UpLiveActivity, or this cast throws a ClassCastException.
        mActivity = (UpLiveActivity) getActivity();
        shareList = new LinkedList<>();
        liveShareData = new BaseShareModule.LiveShareData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (shareMgr != null) {
            stopShare();
            shareMgr.notifyShareFinished();
        }
        super.onDestroy();
    }

    /**
     * A new map is built on each call, so isSelectable values from an earlier populateShareList do
     * not carry over. An empty package marks a type that needs no app, and type 107 accepts either
     * of two packages.
     */
    public HashMap<Integer, ShareResData> createShareResMap() {
        HashMap<Integer, ShareResData> resMap = new HashMap<>();

        ShareResData res;

        res = new ShareResData(100, "");
        resMap.put(100, res);


        res = new ShareResData(106, "com.instagram.android");
        resMap.put(106, res);

        res = new ShareResData(109, "com.facebook.orca");
        resMap.put(109, res);

        res = new ShareResData(111, "com.whatsapp");
        resMap.put(111, res);

        res = new ShareResData(108, "kik.android");
        resMap.put(108, res);

        res = new ShareResData(107, "com.skype.polaris", "com.skype.raider");
        resMap.put(107, res);

        res = new ShareResData(101, "");
        resMap.put(101, res);

        res = new ShareResData(110, "com.pinterest");
        resMap.put(110, res);

        res = new ShareResData(112, "");
        resMap.put(112, res);

        res = new ShareResData(104, "jp.naver.line.android");
        resMap.put(104, res);

        return resMap;
    }

    public void populateShareList() {
        shareList.clear();

        HashMap<Integer, ShareResData> resMap = createShareResMap();

        // Entries follow getShareIcons order; types missing from the map are dropped, so shareList
        // can be shorter than the types array.
        int[] types = shareMgr.getShareIcons(shareMgr.shareSource);
        for (int type : types) {
            ShareResData res = resMap.get(type);
            // Type 112 is always added and is selectable only when isShareReady() is true.
            if (type == 112) {
                res.isSelectable = isShareReady();
                shareList.add(res);
            } else {
                if (res != null) {
                    // A type with a package is unselectable only when neither it nor its fallback
                    // is installed: 107 with only the fallback installed stays selectable.
                    if (!TextUtils.isEmpty(res.packageName) && !AppInstallUtils.isAppInstalled(res.packageName) && !AppInstallUtils.isAppInstalled(res.fallbackPackageName)) {
                        res.isSelectable = false;
                    } else {
                        res.isSelectable = true;
                    }

                    shareList.add(res);
                }
            }
        }
    }

    public void selectIcon(int resId) {
        int length = shareIconViews.length;
        for (int i = 0; i < length; i++) {
            // Only the icon with the matching id ends up selected; an id not in the array, such as
            // -1, deselects every icon.
            if (shareIconViews[i].getId() == resId) {
                shareIconViews[i].setSelected(true);
            } else {
                shareIconViews[i].setSelected(false);
            }
        }
    }

    public void setupShareIcons(View view) {
        populateShareList();

        final int numberOfIcons = shareList.size();
        // A stored index that no longer fits the list is reset to 0; -1 means no selection and is
        // kept.
        selectedIndex = ServiceConfigManager.getInstance(mActivity).getLastShareType();
        if (selectedIndex >= numberOfIcons) {
            selectedIndex = 0;
        }

        if (selectedIndex != -1) {
            selectedId = iconIds[selectedIndex];
        } else {
            selectedId = -1;
        }

        // shareList must hold at most nine entries, one per iconIds slot, and shareTypes must be
        // at least as long, or the indexing below throws.
        shareIconViews = new ImageView[numberOfIcons];
        int[] shareTypes = shareMgr.getShareTypes2(shareMgr.shareSource);

        // At most three icons are made visible: with selectedIndex 1 and five selectable entries,
        // slots 0, 1 and 2 are shown with slot 1 selected, and slots 3 and 4 keep their layout
        // visibility.
        int nShareShown = 0;
        for (int i = 0; i < numberOfIcons; i++) {
            ShareResData res = shareList.get(i);
            shareIconViews[i] = (ImageView) view.findViewById(iconIds[i]);
            shareIconViews[i].setOnClickListener(mClickListener);
            shareIconViews[i].setTag(new Boolean(res.isSelectable));
            if (res.isSelectable && selectedIndex == i) {
                if (nShareShown < 3) {
                    nShareShown++;
                    shareIconViews[i].setVisibility(View.VISIBLE);
                    shareIconViews[i].setImageResource(shareTypes[i]);
                    shareIconViews[i].setSelected(true);
                }
            } else if (!res.isSelectable && selectedIndex == i) {
                selectedIndex = -1;
                selectedId = -1;
                shareIconViews[i].setVisibility(View.GONE);
            } else if (res.isSelectable) {
                if (nShareShown < 3) {
                    nShareShown++;
                    shareIconViews[i].setVisibility(View.VISIBLE);
                    shareIconViews[i].setImageResource(shareTypes[i]);
                    shareIconViews[i].setSelected(false);
                }
            }
        }

        onIconSelected(selectedIndex);

    }

    public void onIconSelected(int selected) {

    }

    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Icons tagged unselectable only show an error toast and leave the selection
            // unchanged.
            if (!(Boolean) v.getTag()) {
                ToastUtils.showToast(mActivity, R.string.share_error, Toast.LENGTH_SHORT);
                return;
            }
            int id = v.getId();

            // Tapping the selected icon again clears the selection; tapping another moves it there
            // and finds its index by position in iconIds.
            if (selectedId == id) {
                selectIcon(-1);
                selectedId = -1;
                selectedIndex = -1;
            } else {
                selectIcon(id);
                selectedId = id;
                if (id == iconIds[0]) {
                    selectedIndex = 0;
                } else if (id == iconIds[1]) {
                    selectedIndex = 1;
                } else if (id == iconIds[2]) {
                    selectedIndex = 2;
                } else if (id == iconIds[3]) {
                    selectedIndex = 3;
                } else if (id == iconIds[4]) {
                    selectedIndex = 4;
                } else if (id == iconIds[5]) {
                    selectedIndex = 5;
                } else if (id == iconIds[6]) {
                    selectedIndex = 6;
                } else if (id == iconIds[7]) {
                    selectedIndex = 7;
                } else if (id == iconIds[8]) {
                    selectedIndex = 8;
                }
            }

        }
    };
}
