/*
 * Holds a list of CardDataBO cards that is empty at construction, plus a more-data flag that
 * starts as true.
 */
package com.app.user.World.bean;

import com.app.homepage.presenter.bo.CardDataBO;

import java.util.ArrayList;

public class WorldAroundMsg {

    public boolean mHasMoreData = true;
    public ArrayList<CardDataBO> list;

    public WorldAroundMsg() {
        list = new ArrayList<>();
    }

}
