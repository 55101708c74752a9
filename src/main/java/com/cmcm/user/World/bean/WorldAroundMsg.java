/*
 * Holds a list of card items together with a hasMore flag that starts true.
 */
package com.cmcm.user.World.bean;

import com.cmcm.homepage.presenter.bo.CardDataBO;

import java.util.ArrayList;

public class WorldAroundMsg
{
    public boolean hasMore = true;
    public ArrayList<CardDataBO> list = new ArrayList();
}
