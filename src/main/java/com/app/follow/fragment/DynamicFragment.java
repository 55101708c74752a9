/*
 * Shows three feed tabs (hot, video, follow), each backed by its own child fragment in a single
 * frame. FragmentCache creates each child lazily by tag, and switchFragment hides the current
 * child and adds or shows the chosen one, recording currentTag. initView hides the tab named by
 * the cloud shield value, wires the clicks and opens the cloud-configured default tab. onClick
 * does the same for a tapped tab and posts an analytics code. Visibility changes go to the current
 * child, which first reports its viewing time when the page is hidden.
 */
package com.app.follow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.follow.message.DynamicConstant;
import com.app.homepage.R;
import com.app.util.CloudConfigDefine;
import com.app.util.PostALGDataUtil;
import com.torrovex.video.chat.activity.PostALGBaseFrag;

import java.util.HashMap;

public class DynamicFragment extends PostALGBaseFrag implements View.OnClickListener {
    public TextView hotTab;
    public TextView videoTab;
    public TextView followTab;
    public String currentTag;
    public int currentTab = 0; //1热门,2视频,3关注
    /**
     * Owned by this instance; only the fragments it hands out can be shown by switchFragment.
     */
    private final FragmentCache fragmentCache = new FragmentCache();

    public static int getDefaultChildShow() {
        return CloudConfigDefine.defauleChildMomentsShow();
    }
    /**
     * 1热门,2视频,3关注
     */
    public int getCurrentTab() {
        return currentTab;
    }

    public final void switchFragment(String tag) {
        Fragment fragment = fragmentCache.getFragment(tag);
        if (fragment == null) {
            // A tag FragmentCache does not know ends in an Error, so callers must pass one of the
            // three DynamicConstant tag values.
            throw new IllegalAccessError("tag is error!");
        }
        // Choosing the tab that is already showing does nothing, so no empty transaction is
        // committed.
        if (tag.equals(currentTag)) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // currentTag is null only before the first switch, so that first call adds without hiding
        // anything.
        if (!TextUtils.isEmpty(currentTag)) {
            ft.hide(fragmentCache.getFragment(currentTag));
        }
        // The first visit to a tag adds its fragment; later visits show the hidden instance again,
        // so it keeps its scroll position and data.
        if (!fragment.isAdded()) {
            ft.add(R.id.dynamic_framlayout, fragment);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        currentTag = tag;
    }

    public void setChildUserVisible(boolean isVisible) {
        Fragment fragment = fragmentCache.getFragment(currentTag);
        if (fragment == null) {
            return;
        }
        // FragmentCache creates only VideoDynamicFragment and DynamicChildFragment, so any child
        // that is not the first type can be cast to the second.
        if (fragment instanceof VideoDynamicFragment) {
            ((VideoDynamicFragment)fragment).setVisible(isVisible);
        } else {
            ((DynamicChildFragment)fragment).setVisibleState(isVisible);
        }
    }

    /**
     * All tabs are enabled again and then only the chosen one is disabled, so exactly one tab at a
     * time ignores clicks.
     */
    public final void selectTab(View tab) {
        followTab.setEnabled(true);
        videoTab.setEnabled(true);
        hotTab.setEnabled(true);
        tab.setEnabled(false);
    }

    public void pauseChild() {
        Fragment fragment = fragmentCache.getFragment(currentTag);
        if (fragment == null) {
            return;
        }
        if (fragment instanceof VideoDynamicFragment) {
            ((VideoDynamicFragment)fragment).reportViewDuration();
        } else {
            ((DynamicChildFragment)fragment).reportWatchDuration();
        }
    }

    /**
     * 0不屏蔽,1屏蔽热门,2屏蔽视频,3屏蔽关注页
     * @return 屏蔽页
     */
    public int getChildMomentsShield() {
        return CloudConfigDefine.childMomentsShield();
    }

    public final void initView() {
        hotTab = mRootView.findViewById(R.id.dynamic_hot);
        videoTab = mRootView.findViewById(R.id.dynamic_video);
        followTab = mRootView.findViewById(R.id.dynamic_follow);
        // The shield value hides at most one tab; 0 or any other value keeps all three visible.
        if (getChildMomentsShield() == 1) {
            hotTab.setVisibility(View.GONE);
        } else if (getChildMomentsShield() == 2) {
            videoTab.setVisibility(View.GONE);
        } else if (getChildMomentsShield() == 3) {
            followTab.setVisibility(View.GONE);
        }
        followTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        // 使用云端配置值进行默认选中
        currentTab = getDefaultChildShow();
        if (getDefaultChildShow() == 1) {
            selectTab(hotTab);
            switchFragment(DynamicConstant.HOT_DYNAMIC_URL.getVal());
        } else if (getDefaultChildShow() == 2) {
            selectTab(videoTab);
            switchFragment(DynamicConstant.VIDEO_DYNAMIC_URL.getVal());
        } else {
            selectTab(followTab);
            switchFragment(DynamicConstant.FOLLOW_LIST_URL.getVal());
            currentTab = 3;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dynamic_hot) {
            selectTab(hotTab);
            switchFragment(DynamicConstant.HOT_DYNAMIC_URL.getVal());

            // Each tab posts its own function code before currentTab is updated.
            PostALGDataUtil.postLmFunction(11203);
            currentTab = 1;
            return;
        }
        if (v.getId() == R.id.dynamic_follow) {
            selectTab(followTab);
            switchFragment(DynamicConstant.FOLLOW_LIST_URL.getVal());

            PostALGDataUtil.postLmFunction(11205);
            currentTab = 3;
            return;
        }
        if (v.getId() == R.id.dynamic_video) {
            selectTab(videoTab);
            switchFragment(DynamicConstant.VIDEO_DYNAMIC_URL.getVal());

            PostALGDataUtil.postLmFunction(11204);
            currentTab = 2;
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.follow_dynamic_fragment, container, false);
        // A fresh instance has a null currentTag, but the child manager may still hold restored
        // children; they are removed so initView adds the cache's new fragments instead of
        // overlapping the old ones.
        if (currentTag == null && !getChildFragmentManager().getFragments().isEmpty()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment f : getChildFragmentManager().getFragments()) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
        }
        initView();
        return mRootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Child fragments are created lazily, one per tag. Each DynamicFragment keeps its own cache.
     */
    public static class FragmentCache {
        public DynamicChildFragment hotFragment;
        public DynamicChildFragment followFragment;
        public VideoDynamicFragment videoFragment;
        /**
         * Holds the same fragments as the three fields, keyed by tag; getFragment always answers
         * from this map.
         */
        public HashMap<String, Fragment> fragmentMap = new HashMap<String, Fragment>();

        public Fragment getFragment(String tag) {
            // Unknown or null tags create nothing, and map.get then returns null. For example,
            // setChildUserVisible before the first switch passes a null currentTag and simply
            // returns.
            if (DynamicConstant.VIDEO_DYNAMIC_URL.getVal().equals(tag) && videoFragment == null) {
                // The second argument uses the same numbering as currentTab: 1 hot, 2 video, 3
                // follow.
                videoFragment = VideoDynamicFragment.newInstance(tag, 2);
                fragmentMap.put(tag, videoFragment);
            }
            if (DynamicConstant.FOLLOW_LIST_URL.getVal().equals(tag)) {
                if (followFragment == null) {
                    followFragment = DynamicChildFragment.newInstance(tag, 3);
                    fragmentMap.put(tag, followFragment);
                }
            } else if (DynamicConstant.HOT_DYNAMIC_URL.getVal().equals(tag)) {
                if (hotFragment == null) {
                    hotFragment = DynamicChildFragment.newInstance(tag, 1);
                    fragmentMap.put(tag, hotFragment);
                }
            }
            return fragmentMap.get(tag);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page goes out of view, the current child reports its viewing time before it is
        // told it is invisible.
        if (!isVisibleToUser) {
            pauseChild();
        }
        setChildUserVisible(isVisibleToUser);
    }

    @Override
    public void setmTagInfoClassName() {

    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postALGDataUtil) {

    }
}
