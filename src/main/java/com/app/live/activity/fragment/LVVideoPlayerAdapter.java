/*
 * Supplies the pages of a pager of video player fragments, reading the page count and each page's
 * video from the shared HomePageDataMgr for LIVE_ROOM data of one videoType. fragmentMap tracks
 * which fragment sits at which page: the constructor seeds the start page, instantiateItem fills
 * entries and marks itemStates with 1, and destroyItem drops them, marks 2 and removes the
 * fragment from the FragmentManager. When useVideoIds is set, item ids and getItemPosition are
 * tied to video ids, so a dataChanged callback can move or drop pages as the list changes;
 * otherwise every page keeps its position. resetFragmentMap lets the pager rekey the map after
 * such moves.
 */
package com.app.live.activity.fragment;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.kdatareport.BaseTracerImpl;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LVVideoPlayerAdapter extends FragmentPagerAdapter
        implements HomePageDataMgr.DataChangeListener {
    /**
     * Fragments currently instantiated, keyed by page position; getCurrentFragment and
     * getFragmentByPos read from it.
     */
    public HashMap<Integer, LVVideoPlayerFragment> fragmentMap = new HashMap<>();
    /**
     * Shared singleton; every count and video lookup in this adapter goes through it.
     */
    public HomePageDataMgr dataMgr = HomePageDataMgr.getInstance();
    /**
     * Page the pager opens on; the constructor builds its fragment in advance.
     */
    public int position = 0;
    /**
     * While false, getCurrentFragment returns the start page's fragment; once true it returns
     * null.
     */
    public boolean  fetched=false;
    public boolean useVideoIds = false;
    /**
     * Selects which LIVE_ROOM video list the data manager serves for the count, the lookups and
     * position matching.
     */
    public String videoType = "1";
    /**
     * Passed with each position to getVideoAtIndex; set from the constructor's count argument.
     */
    public int mIndex=0;


    public FragmentManager fragmentManager = null;

    /**
     * Lifecycle mark per position: 1 after instantiateItem, 2 after destroyItem; positions never
     * shown have no entry.
     */
    public HashMap<Integer, Integer> itemStates = new HashMap<>();


    /**
     * Builds the start page's fragment before the pager asks for it, so getCurrentFragment works
     * at once; getItem hands this same fragment back when the pager first creates that page.
     */
    public LVVideoPlayerAdapter(FragmentManager fm, int index, int count, String videoType, boolean needtag) {
        super(fm);
        fragmentManager = fm;
        position = index;
        useVideoIds = needtag;
        LVVideoPlayerFragment cmVideoPlayFragment = new LVVideoPlayerFragment();
        this.videoType = videoType;
        mIndex = count;

        VideoDataInfo videoInfoa = dataMgr.getVideoAtIndex(HomePageDataMgr.DataType.LIVE_ROOM, videoType, position, mIndex);
        cmVideoPlayFragment.setVideoInfo(videoInfoa);
        // setDimissState(false) is applied only to this seeded fragment, not to ones created in
        // getItem.
        cmVideoPlayFragment.setDimissState(false);
        fragmentMap.put(position, cmVideoPlayFragment);


    }

    public LVVideoPlayerFragment getCurrentFragment(){
        // Returns the start page's fragment, or null once that page has been destroyed; once
        // fetched is true every call returns null.
        if(!fetched) {
            return fragmentMap.get(position);
        }else{
            fetched = true;
            return null;
        }

    }



    /**
     * Reports a follow-show event: vid is the first feed id, or "0" when feedIds is empty, and
     * types is 2 when unread equals "1" (a null unread counts as not), else 1.
     */
    public void reportFollowShow(UserBO fansInfo) {
        new BaseTracerImpl("kewl_video_folllowshow")
                .setV("action", 2)
                .setV("vid", fansInfo.feedIds.size() > 0 ? fansInfo.feedIds.get(0) : "0")
                .setV("fuserid", fansInfo.uid)
                .setV("types", ("1".equals(fansInfo.unread)) ? 2 : 1)
                .setV("video_type", 0)
                .report();
    }

    @Override
    public void dataChanged() {
        Log.d("CMVideoPlayerFragment",
                "instantiateItem  dataChanged ");
        // Makes the pager ask getItemPosition about each live fragment; pages are only reordered
        // or dropped when useVideoIds is set.
        notifyDataSetChanged();

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        Log.d("CMVideoPlayerFragment",
                "destroyItem position = " + position + " mFragmentMaps = " + fragmentMap.size() + "       object:::" + object);
        // Dropping the entry makes getFragmentByPos return null for this page until it is
        // instantiated again.
        fragmentMap.remove(position);
        itemStates.put(position, 2);
        // Removing rather than only detaching, as the base class does, and executing at once means
        // a later instantiateItem for this page finds no fragment by tag and goes through getItem
        // again; commitAllowingStateLoss lets this run even after the host has saved its state.
        fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public int getCount() {
        // The page count comes straight from the data manager, so it follows the LIVE_ROOM list as
        // it grows or shrinks.
        return dataMgr.liveRoomLastIndex(HomePageDataMgr.DataType.LIVE_ROOM, videoType);
    }

    @Override
    public Fragment getItem(int position) {
        LVVideoPlayerFragment cmVideoPlayerFragmen = fragmentMap.get(position);
        Log.d("CMVideoPlayerFragment",
                " getItem cmVideoPlayerFragmen = "+cmVideoPlayerFragmen+" position = " + position);
        // Reuses the seeded or still-mapped fragment, else a blank one; either way instantiateItem
        // sets its video info afterwards.
        if(cmVideoPlayerFragmen==null) {
            cmVideoPlayerFragmen = new LVVideoPlayerFragment();
        }
        return cmVideoPlayerFragmen;
    }

    @Override
    public long getItemId(int position) {
        if (useVideoIds) {
            // Looks up by position only, without mIndex, unlike instantiateItem.
            VideoDataInfo VideoDataInfo = dataMgr.getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, videoType, position);
            if (VideoDataInfo == null) {
                return super.getItemId(position);
            } else {
                // String concatenation, so video "abc" at position 3 hashes "abc3"; the same video
                // at another position gets a different id and so a different fragment tag.
                return (VideoDataInfo.getVideoId() + position).hashCode();
            }
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (useVideoIds) {
            LVVideoPlayerFragment currentFragment = (LVVideoPlayerFragment) object;
            // POSITION_NONE is kept when the fragment's video is no longer in the list and tells
            // the pager to destroy the page; otherwise the index of the first video whose id
            // matches, ignoring case, becomes its new position.
            int result = POSITION_NONE;
            List<VideoDataInfo> tmpList = dataMgr.getAllVideos(HomePageDataMgr.DataType.LIVE_ROOM, videoType);
            for (int i = 0; i < tmpList.size(); i++) {

                VideoDataInfo actor = tmpList.get(i);
                Log.e(CMVideoPlayerActivity.TAG, " getItemPosition     bo.videoId:::::" + actor.getVideoId() + "      videoId:::::" + currentFragment.getPlayerVideoInfo().getVideoId());
                if (actor.getVideoId().equalsIgnoreCase(currentFragment.getPlayerVideoInfo().getVideoId())) {
                    result = i;
                    break;
                }
            }
            Log.e(CMVideoPlayerActivity.TAG, "getItemPosition:::::" + result);
            return result;
        } else {
            return POSITION_UNCHANGED;
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("CMVideoPlayerFragment",
                " instantiateItem = " + position);
        // The base call either reattaches the fragment already tagged for this position or creates
        // one through getItem.
        LVVideoPlayerFragment cmVideoPlayerFragmen = (LVVideoPlayerFragment) super.instantiateItem(container, position);
        // The data manager must return a video for every position below getCount, since the log
        // below reads its id and source.
        VideoDataInfo VideoDataInfo = dataMgr.getVideoAtIndex(HomePageDataMgr.DataType.LIVE_ROOM, videoType, position, mIndex);
        Log.d("CMVideoPlayerFragment",
                "instantiateItem  VideoDataInfo = "+VideoDataInfo.getVideoId()+"      url::   "+VideoDataInfo.getVideosrc());
        cmVideoPlayerFragmen.setVideoInfo(VideoDataInfo);
        fragmentMap.put(position, cmVideoPlayerFragmen);
        itemStates.put(position, 1);
        Log.d("CMVideoPlayerFragment",
                "instantiateItem  fragment = "+cmVideoPlayerFragmen);
        Log.d("CMVideoPlayerFragment",
                "instantiateItem mFragmentMaps  == " + fragmentMap.size() + " position = " + position);

        return cmVideoPlayerFragmen;
    }

    public LVVideoPlayerFragment getFragmentByPos(int pos) {
        Log.d("CMVideoPlayerFragment",
                " getCMVideoPlayerFragmentByPos pos == " + pos + " mFragmentMaps " + fragmentMap.size());
        LVVideoPlayerFragment LVVideoPlayerFragment = fragmentMap.get(pos);
        Log.d("CMVideoPlayerFragment",
                "getCMVideoPlayerFragmentByPos  fragment = "+String.valueOf(LVVideoPlayerFragment));
        return LVVideoPlayerFragment;
    }

    /**
     * Rebuilds the map from the pager's current item list, keyed by each item's position, so
     * lookups stay right after getItemPosition has moved pages; if two items share a position, the
     * later one wins. Does nothing unless useVideoIds is set.
     */
    public void resetFragmentMap(ArrayList<DirectionalViewPager.ItemInfo> ItemList) {
        if (useVideoIds) {
            HashMap<Integer, LVVideoPlayerFragment> tmpFMaps = new HashMap<Integer, LVVideoPlayerFragment>();
            for (int i = 0; i < ItemList.size(); i++) {
                DirectionalViewPager.ItemInfo itemInfo = ItemList.get(i);
                int pos = itemInfo.position;
                LVVideoPlayerFragment object = (LVVideoPlayerFragment) itemInfo.object;
                tmpFMaps.put(pos, object);
            }
            fragmentMap.clear();
            fragmentMap = tmpFMaps;
        }
    }


}
