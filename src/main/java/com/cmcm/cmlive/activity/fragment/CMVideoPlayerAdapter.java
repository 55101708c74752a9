/*
 * Pager adapter that supplies one CMVideoPlayerFragment per entry in the HomePageDataMgr live-room
 * list chosen by listKey. fragmentMap indexes the fragments currently instantiated by position.
 * The constructor seeds the map with a fragment for the starting position. instantiateItem
 * refreshes each fragment's video info from the data manager and records it, and destroyItem drops
 * it from the map and removes it from the FragmentManager. With useVideoIds set, item ids and
 * positions are derived from video ids so fragments follow their video when the list changes, and
 * dataChanged calls notifyDataSetChanged.
 */
package com.cmcm.cmlive.activity.fragment;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.presenter.bo.UserBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播间的适配器
 */


public class CMVideoPlayerAdapter extends FragmentPagerAdapter implements HomePageDataMgr.DataChanged {
    /**
     * Filled by the constructor and instantiateItem, emptied per position by destroyItem, and
     * replaced as a whole by restoreFragmentMap.
     */
    public HashMap<Integer, CMVideoPlayerFragment> fragmentMap = new HashMap<Integer,
            CMVideoPlayerFragment>();
    public HomePageDataMgr dataMgr = HomePageDataMgr.getInstance();


    public int initialPosition = 0;
    public boolean consumed = false;
    public boolean useVideoIds = false;
    public String listKey = "1";
    public int mIndex = 0;
    public FragmentManager fragmentManager = null;
    /**
     * Set to 1 by instantiateItem and 2 by destroyItem, so it holds the last of those calls seen
     * for each position.
     */
    public HashMap<Integer, Integer> stateMap = new HashMap<>();

    public CMVideoPlayerAdapter(FragmentManager fm, int position, int index, String listKey,
                                boolean useVideoIds) {
        super(fm);
        fragmentManager = fm;
        initialPosition = position;

        this.useVideoIds = useVideoIds;
        CMVideoPlayerFragment cmVideoPlayerFragmen = new CMVideoPlayerFragment();

        this.listKey = listKey;
        mIndex = index;

        // The starting fragment gets its video now, so it already has data before the pager
        // instantiates that position.
        final VideoDataInfo videoInfo = dataMgr.getVideoInfo(HomePageDataMgr.DataType.LIVE_ROOM, listKey, position, index);
        cmVideoPlayerFragmen.updateVideoInfo(videoInfo);
        cmVideoPlayerFragmen.setDismissed(false);
        fragmentMap.put(position, cmVideoPlayerFragmen);

    }

    public CMVideoPlayerFragment getFragmentAt(int pos) {
        Log.d("CMVideoPlayerFragment", " getCMVideoPlayerFragmentByPos pos == "
                + pos + "" + " mFragmentMaps " + fragmentMap.size()
        );
        CMVideoPlayerFragment mCMVideoPlayerFragment = fragmentMap.get(pos);
        Log.d("CMVideoPlayerFragment",
                "getCMVideoPlayerFragmentByPos  fragment = " + mCMVideoPlayerFragment);

        return mCMVideoPlayerFragment;
    }



    public void reportFollowShow(UserBO userBO) {
        String fstring = "0";
        // The first tag is reported as vid, or "0" when the tag list is empty; types is 2 when
        // verifyReason equals "1" and 1 otherwise.
        if (userBO.tagList.size() > 0) {
            fstring = userBO.tagList.get(0);
        }
        String isSort = userBO.verifyReason;

        new BaseTracerImpl("kewl_video_folllowshow").setInt("action", 2).setString("vid", fstring)
                .setString("fuserid", userBO.uid).setInt("types", "1".equals(isSort) ? 2 : 1)
                .setInt("video_type", 0).report();
    }

    @Override
    public void dataChanged() {
        Log.d("CMVideoPlayerFragment", "instantiateItem  dataChanged ");

        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Log.d("CMVideoPlayerFragment",
                "destroyItem position = " + position + " mFragmentMaps = " + fragmentMap.size()
                        + "       object:::" + object);
        fragmentMap.remove(position);

        stateMap.put(position, 2);

        // Beyond the detach done by super.destroyItem, the fragment is removed outright;
        // executePendingTransactions applies the removal immediately, and commitAllowingStateLoss
        // lets it run even after state was saved.
        fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();

        fragmentManager.executePendingTransactions();
    }

    public CMVideoPlayerFragment getPrimaryFragment() {
        if (consumed == false) {
            return fragmentMap.get(initialPosition);
        }
        consumed = true;
        return null;
    }

    @Override
    public int getCount() {

        // The page count comes from the data manager for this list key, and the pager sees a new
        // count once dataChanged triggers notifyDataSetChanged.
        return dataMgr.getLiveRoomIndex(HomePageDataMgr.DataType.LIVE_ROOM, listKey);
    }

    @Override
    public Fragment getItem(int i) {

        // super.instantiateItem reaches this only when no fragment exists yet for the item id; a
        // fragment seeded by the constructor is reused, otherwise a blank one is returned and
        // instantiateItem then fills in its video.
        CMVideoPlayerFragment cmVideoPlayerFragmen = fragmentMap.get(i);
        Log.d("CMVideoPlayerFragment", " getItem cmVideoPlayerFragmen = " + cmVideoPlayerFragmen +" position = "+i);
        if (cmVideoPlayerFragmen == null) {


            cmVideoPlayerFragmen = new CMVideoPlayerFragment();
            return cmVideoPlayerFragmen;
        }

        return cmVideoPlayerFragmen;
    }

    @Override
    public long getItemId(int position) {
        if (useVideoIds) {
            VideoDataInfo video = dataMgr.getVideoInfoAt(HomePageDataMgr.DataType.LIVE_ROOM, listKey, position);
            // Joins the video id and position, so video "v9" at position 3 gives "v93".hashCode();
            // a different video at that position therefore gets a new fragment tag. Without a
            // video, the default id, which is the position, is used.
            return video == null ? super.getItemId(position) :
                    (video.getVideoId() + position).hashCode();
        } else {
            return super.getItemId(position);
        }

    }


    @Override
    public int getItemPosition(Object object) {
        if (useVideoIds) {
            CMVideoPlayerFragment cmVideoPlayerFragmen = (CMVideoPlayerFragment) object;
            List<VideoDataInfo> list = dataMgr.getVideoInfos(HomePageDataMgr.DataType.LIVE_ROOM, listKey);
            int size = list.size();
            // The index of the case-insensitive video-id match becomes the fragment's new
            // position; POSITION_NONE, kept when nothing matches, makes the pager destroy the
            // fragment.
            int index = POSITION_NONE;
            for (int i = 0; i < size; ++i) {
                VideoDataInfo bo = list.get(i);
                Log.e(CMVideoPlayerActivity.TAG,
                        " getItemPosition     bo.videoId:::::" + bo.getVideoId() + "      videoId" +
                                ":::::"
                                + cmVideoPlayerFragmen.getVideoDataInfo().getVideoId());
                if (bo.getVideoId().equalsIgnoreCase(cmVideoPlayerFragmen.getVideoDataInfo()
                        .getVideoId())) {
                    index = i;
                    break;
                }
            }
            Log.e(CMVideoPlayerActivity.TAG, "getItemPosition:::::" + index);
            return index;
        } else {
            // Without video ids, notifyDataSetChanged never moves or removes existing fragments.
            return POSITION_UNCHANGED;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Log.d("CMVideoPlayerFragment", " instantiateItem = " + position);

        CMVideoPlayerFragment fragment = (CMVideoPlayerFragment) super.instantiateItem(container,
                position);
        // Video info is fetched on every instantiation, so a fragment reused from the
        // FragmentManager shows the data now held for that position.
        VideoDataInfo videoInfo = dataMgr.getVideoInfo(HomePageDataMgr.DataType.LIVE_ROOM, listKey, position,
                mIndex);
        Log.d("CMVideoPlayerFragment",
                "instantiateItem  VideoDataInfo = " + videoInfo.getVideoId()
                        + "      url::   " + videoInfo.getVideoSource());

        fragment.updateVideoInfo(videoInfo);
        fragmentMap.put(position, fragment);
        stateMap.put(position, 1);

        Log.d("CMVideoPlayerFragment", "instantiateItem  fragment = " + fragment);
        Log.d("CMVideoPlayerFragment", "instantiateItem mFragmentMaps  == " +
                fragmentMap.size() + " position = " + position);
        return fragment;
    }



    /**
     * 从内存恢复现在的fragment列表，activity生产视频小窗和直播
     */
    public void restoreFragmentMap(ArrayList<DirectionalViewPager.ItemInfo> infos) {
        // Only with video ids is the map rebuilt from each item info's position and object; every
        // object is cast to CMVideoPlayerFragment, and without video ids the existing map is kept.
        if (useVideoIds) {
            HashMap<Integer, CMVideoPlayerFragment> map =
                    new HashMap<Integer, CMVideoPlayerFragment>();
            for (int i = 0; i < infos.size(); ++i) {
                DirectionalViewPager.ItemInfo info = infos.get(i);
                CMVideoPlayerFragment fragment = (CMVideoPlayerFragment) info.object;
                map.put(info.position, fragment);
            }
            fragmentMap.clear();
            fragmentMap = map;
        }

    }


}
