/*
 * One parsed gift_list entry; rewards starts empty, so a missing "detail" leaves an empty list.
 */
package com.app.user.checkin.presenter.info;

import java.util.ArrayList;

/**
 * 每日签到数据的签到item数据
 */
public class CheckInItem {

    public String image;
    public int amount;
    public String type;
    public String text;
    public ArrayList<RewardItem> rewards = new ArrayList<>();
}
