/*
 * Pairs a list of VideoDataInfo (starHead) with a list of CardDataBO (starBottom), both empty and
 * non-null after construction.
 */
package com.app.user.World.bean;

import com.app.homepage.presenter.bo.CardDataBO;
import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;

public class WorldStarMsg {
    public ArrayList<VideoDataInfo> starHead;
    public ArrayList<CardDataBO> starBottom;

    public WorldStarMsg() {
        starHead = new ArrayList<>();
        starBottom = new ArrayList<>();
    }

}
