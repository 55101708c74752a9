/*
 * Pager adapter that shows one LiveVideoPlayerFragment per live room held by the shared
 * HomePageDataMgr under dataKey. The constructor pre-builds the fragment for the starting
 * position. instantiateItem then gives each page its video and records it in mFragmentMaps, and
 * destroyItem removes it from both the map and the FragmentManager. When useVideoIds is set, item
 * ids and positions follow video ids, so a data change can move or drop pages; otherwise
 * needRefresh decides whether pages are rebuilt. The data manager calls dataChanged to trigger
 * notifyDataSetChanged.
 */
package com.app.live.activity.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.ChatFraSdk;

import analytics.ClientEvent;
import analytics.EventBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CMVideoPlayerAdapter extends FragmentPagerAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * Live fragments keyed by pager position. The constructor and instantiateItem fill it,
     * destroyItem removes single entries, and replaceFragments swaps it whole.
     */
    public HashMap<Integer, LiveVideoPlayerFragment> mFragmentMaps = new HashMap<Integer, LiveVideoPlayerFragment>();
    public HomePageDataMgr dataMgr = HomePageDataMgr.getInstance();
    public int position = 0;
    public boolean consumed = false;
    public boolean useVideoIds = false;
    public String dataKey = "1";
    public int sortType = 0;
    public FragmentManager fragmentManager = null;
    /**
     * Per-position marker: 1 after instantiateItem, 2 after destroyItem.
     */
    public HashMap<Integer, Integer> positionStates = new HashMap<>();
    public boolean needRefresh = false;
    public ChatFraSdk.ChatFraForYouCallback chatCallback;

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public LiveVideoPlayerFragment getCurrentFragment() {
        // While consumed is false, returns the fragment at the starting position, which is null if
        // that page has been destroyed; otherwise returns null.
        if (!consumed) {
            return mFragmentMaps.get(position);
        }
        consumed = true;
        return null;
    }

    public LiveVideoPlayerFragment getFragmentByPos(int position) {
        String msg = " getCMVideoPlayerFragmentByPos pos == " + position + " mFragmentMaps " + mFragmentMaps.size();
        msg = "getCMVideoPlayerFragmentByPos  fragment = " + mFragmentMaps.get(position);
        return mFragmentMaps.get(position);
    }

    public void replaceFragments(ArrayList<DirectionalViewPager.ItemInfo> items) {
        // Re-keys the map from the pager's own item list, and only when pages may have moved; a
        // later item with the same position overwrites an earlier one.
        if (!useVideoIds && !needRefresh) {
            return;
        }
        HashMap<Integer, LiveVideoPlayerFragment> list = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            DirectionalViewPager.ItemInfo item = items.get(i);
            list.put(item.position, (LiveVideoPlayerFragment) item.object);
        }
        mFragmentMaps.clear();
        mFragmentMaps = list;
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public CMVideoPlayerAdapter(FragmentManager fragmentManager, int position, int sortType, String dataKey,
                                boolean useVideoIds,
                                ChatFraSdk.ChatFraForYouCallback chatFraForYouCallback) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;

        this.position = position;
        this.useVideoIds = useVideoIds;
        // Pre-creates the first page with its video, not yet marked ready, so getItem can hand it
        // back for the starting position.
        LiveVideoPlayerFragment fragment = new LiveVideoPlayerFragment();
        this.dataKey = dataKey;
        consumed = false;
        this.sortType = sortType;
        chatCallback = chatFraForYouCallback;
        fragment.setVideoInfo(dataMgr.getVideoAtIndex(HomePageDataMgr.DataType.LIVE_ROOM, dataKey, this.position,
                sortType));
        fragment.setPageReady(false);
        fragment.setChatFraForYouCallback(chatFraForYouCallback);
        mFragmentMaps.put(this.position, fragment);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        String msg = "destroyItem position = " + position + " mFragmentMaps = " + mFragmentMaps.size() +
                "       object:::" + object;
        mFragmentMaps.remove(position);
        positionStates.put(position, 2);
        // The fragment is also removed in its own transaction, which executePendingTransactions
        // runs at once; commitAllowingStateLoss lets this go ahead even after state has been
        // saved.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove((Fragment) object).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    public void reportFollowShow(UserBO userBO) {
        EventBuilder followEvent = new ClientEvent("kewl_video_folllowshow");
        followEvent.putInt("action", 2);
        followEvent.putString("vid", userBO.feedIds.size() > 0 ? userBO.feedIds.get(0) : "0");
        followEvent.putString("fuserid", userBO.uid);
        // types is 2 when the user type is "1" and 1 for anything else, including null.
        followEvent.putInt("types", !"1".equals(userBO.type) ? 1 : 2);
        followEvent.putInt("video_type", 0);
        followEvent.report();
    }

    @Override
    public int getCount() {
        // The page count is whatever last index the data manager reports for this key and the
        // live-room type.
        return dataMgr.liveRoomLastIndex(HomePageDataMgr.DataType.LIVE_ROOM, dataKey);
    }

    @Override
    public Fragment getItem(int i) {
        LiveVideoPlayerFragment fragment = mFragmentMaps.get(i);
        String msg = " getItem cmVideoPlayerFragmen = " + fragment + " position = " + i;
        // Reuses a pre-built fragment if one is mapped here; a new one gets only the chat
        // callback, since instantiateItem sets its video.
        if (null == fragment) {
            fragment = new LiveVideoPlayerFragment();
            fragment.setChatFraForYouCallback(this.chatCallback);
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        if (useVideoIds) {
            VideoDataInfo item = dataMgr.getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, dataKey, position);
            // The id is the hash of the vid text followed by the position; e.g. vid "abc" at 3
            // hashes "abc3". A video that moves therefore gets a new id and, in
            // FragmentPagerAdapter, a new fragment tag.
            return (null == item) ? super.getItemId(position) : (item.getVid() + position).hashCode();
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemPosition(Object object) {
        if (useVideoIds) {
            LiveVideoPlayerFragment fragment = (LiveVideoPlayerFragment) object;
            List<VideoDataInfo> items = dataMgr.getAllVideos(HomePageDataMgr.DataType.LIVE_ROOM, dataKey);
            if (items == null) {
                // With no list, or with no matching video, the page is dropped and recreated.
                return POSITION_NONE;
            }
            // The position becomes the index of the first video whose vid matches, ignoring case;
            // without a match it stays POSITION_NONE.
            int found = POSITION_NONE;
            for (int i = 0; i < items.size(); i++) {
                String msg = " getItemPosition     bo.videoId:::::" + items.get(i).getVid() +
                        "      videoId:::::" + fragment.getVideoInfo().getVid();
                if (items.get(i).getVid().equalsIgnoreCase(fragment.getVideoInfo().getVid())) {
                    found = i;
                    break;
                }
            }
            String msg = "getItemPosition:::::" + found;
            return found;
        }
        // Without video ids, a pending refresh makes every page be rebuilt on
        // notifyDataSetChanged; otherwise pages keep their place.
        return needRefresh ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String msg = " instantiateItem = " + position;
        // super returns the fragment already held under this position's tag or calls getItem, so
        // the video is set here on every instantiation to match the current data.
        LiveVideoPlayerFragment fragment = (LiveVideoPlayerFragment) super.instantiateItem(container, position);

        VideoDataInfo info = dataMgr.getVideoAtIndex(HomePageDataMgr.DataType.LIVE_ROOM, dataKey, position, sortType);
        msg = "instantiateItem  VideoDataInfo = " + info.getVid() + "      url::   " + info.getVideoSource();
        fragment.setVideoInfo(info);
        mFragmentMaps.put(position, fragment);
        positionStates.put(position, 1);
        msg = "instantiateItem  fragment = " + fragment;
        msg = "instantiateItem mFragmentMaps  == " + mFragmentMaps.size() + " position = " + position;
        return fragment;
    }
}
