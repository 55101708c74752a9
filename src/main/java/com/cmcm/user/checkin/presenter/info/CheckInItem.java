/*
 * Holds one gift entry of CheckInInfo; its rewards list starts empty, so it is not null unless
 * reassigned.
 */
package com.cmcm.user.checkin.presenter.info;

import java.util.ArrayList;

public class CheckInItem {

    public String type;
    public int amount;

    public String image;
    public String text;

    public ArrayList<RewardItem> rewards = new ArrayList<>();
}
