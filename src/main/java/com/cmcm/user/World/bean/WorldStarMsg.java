/*
 * Holds two lists, one of card items and one of video data, and both start empty.
 */
package com.cmcm.user.World.bean;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.presenter.bo.CardDataBO;

import java.util.ArrayList;

public class WorldStarMsg
{
    public ArrayList<CardDataBO> cardList = new ArrayList();
    public ArrayList<VideoDataInfo> videoList = new ArrayList();
}
