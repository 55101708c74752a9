/*
 * One card in a home-page list, holding its videos, an order string used for sorting, a numeric
 * type, an optional payload object, and selection and rank fields.
 */
package com.cmcm.homepage.presenter.bo;

import androidx.annotation.NonNull;

import com.cmcm.cmlive.activity.VideoDataInfo;

import java.util.ArrayList;

public class CardDataBO implements Comparable<CardDataBO> {
    public ArrayList<VideoDataInfo> videos;
    public String order;
    public int mType;
    public Object object;
    public boolean selected = false;
    public int rank;

    public CardDataBO() {
        videos = new ArrayList<VideoDataInfo>();
    }

    /**
     * Types 1, 3, 4 and 1026 count as live.
     */
    public boolean isLiveType() {
        return (mType == 1 || mType == 3 ||
        		mType == 4 ||
                mType == 1026);
    }

    /**
     * Cards sort by their order strings; a null order on this card throws.
     */
    @Override
    public int compareTo(@NonNull CardDataBO cardDataBO) {
        return order.compareTo(cardDataBO.order);
    }
}
