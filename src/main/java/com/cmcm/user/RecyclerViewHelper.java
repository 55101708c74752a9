/*
 * Collects the video items that a feed list is currently showing on screen. It finds the visible
 * adapter range from a linear or staggered-grid layout manager, skips positions whose views are
 * missing or hidden, and turns each card in range into VideoDataInfo entries. The card's type code
 * and the ownerAuto value together decide whether each entry is kept. Only ownerAuto values 1 and
 * 2 can add anything.
 */
package com.cmcm.user;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.torrovex.tasksystem.banner.BannerItemData;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewHelper {
    public static List<VideoDataInfo> collectVisibleVideos(RecyclerView recyclerView, List<CardDataBO> cardDataList, int coverAuto, int ownerAuto) {
        // Returns null for missing input or an empty card list, but an empty list when the visible
        // range is invalid; callers must handle both.
        if (recyclerView == null || cardDataList == null || cardDataList.isEmpty()) {
            return null;
        }
        List<VideoDataInfo> candidateList = new ArrayList<>();
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int firstVisibleItem, lastVisibleItem;
        if (lm instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            lastVisibleItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // Two-element arrays, one per column. The smaller first position covers the column
            // that has scrolled further.
            int[] firstPositions = new int[2];
            int[] lastPositions = new int[2];
            ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(firstPositions);
            ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(lastPositions);
            firstVisibleItem = Math.min(firstPositions[0], firstPositions[1]);
            // The larger last position is used, so items visible only at the bottom of the longer
            // column are kept.
            lastVisibleItem = Math.max(lastPositions[0], lastPositions[1]);
        } else {
            // Other layout managers give the range 0 to 0, so only the first card is considered.
            firstVisibleItem = lastVisibleItem = 0;
        }
        Rect areaOnscreen = new Rect();
        recyclerView.getGlobalVisibleRect(areaOnscreen);
        // A position of -1 (no visible item) or a reversed range returns the empty list.
        if (firstVisibleItem < 0 || lastVisibleItem < firstVisibleItem) {
            return candidateList;
        }
        // The bound on cardDataList.size() stops the loop reading past the data when the adapter
        // holds more rows than the list.
        for (int i = firstVisibleItem; i <= lastVisibleItem && i < cardDataList.size(); ++i) {
            View current = lm.findViewByPosition(i);
            if (current == null || current.getVisibility() != View.VISIBLE) continue;
            CardDataBO cardDataBO = cardDataList.get(i);

            if (cardDataBO.mType == 1 && cardDataBO.videos.size() > 0) {
                int size = cardDataBO.videos.size();
                for (int j = 0; j < size; j++) {
                    VideoDataInfo vdi = cardDataBO.videos.get(j);
                    // Type 1 cards add every non-null video when ownerAuto is 1 or 2.
                    if (vdi != null && (ownerAuto == 1 || ownerAuto == 2)) {
                        candidateList.add(vdi);
                    }
                }
            } else if (cardDataBO.mType == 4 || cardDataBO.mType == 1003 || cardDataBO.mType == 1004) {
                if (cardDataBO.object != null) {
                    if (cardDataBO.object instanceof FeedBO) {
                        FeedBO feedData = (FeedBO)cardDataBO.object;
                        // Feed cards are converted to VideoDataInfo. A feed whose sourceUrl is
                        // "image" gets the access_status(3, 2) call before build().
                        VideoDataInfo vdi = FeedBO.toVideoDataInfo(null, feedData);
                        if (TextUtils.equals(feedData.sourceUrl, "image")) {
                            vdi.proxy.access_status(3, 2);
                        }
                        vdi.build();
                        vdi.setRid(feedData.getRecommendId());
                        vdi.setLiveAllowed(true);
                        // With ownerAuto 2, only type 4 feeds are kept. With ownerAuto 1, feeds of
                        // types 4, 1003 and 1004 are all kept.
                        if (ownerAuto == 2 && cardDataBO.mType == 4) {
                            candidateList.add(vdi);
                        } else if (ownerAuto == 1) {
                            candidateList.add(vdi);
                        }
                    }
                }
            } else if (cardDataBO.mType == 1061) {
                // Banner cards (type 1061) and type 1065 video groups are collected only when
                // ownerAuto is 2.
                if (cardDataBO.object != null && cardDataBO.object instanceof BannerItemData) {
                    VideoDataInfo vdi = BannerItemData.castToVideoDataInfo((BannerItemData)cardDataBO.object);
                    if (ownerAuto == 2 && vdi != null) {
                        candidateList.add(vdi);
                    }
                }
            } else if (cardDataBO.mType == 1065) {
                ArrayList<VideoDataInfo> vdis = cardDataBO.videos;
                for (int j = 0; j < vdis.size(); j++) {
                    VideoDataInfo vdi = vdis.get(j);
                    if (ownerAuto == 2 && vdi != null) {
                        candidateList.add(vdi);
                    }
                }
            }
        }
        return candidateList;
    }
}
