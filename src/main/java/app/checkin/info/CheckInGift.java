/*
 * One gift entry from a check-in response: a display image, a type, a message and its reward
 * items, which start as an empty list.
 */
package app.checkin.info;

import com.app.user.checkin.presenter.info.RewardItem;

import java.util.ArrayList;

public class CheckInGift {
    public String image;
    public String type;
    public String message;
    public ArrayList<RewardItem> rewardItems = new ArrayList<RewardItem>();

    public CheckInGift() {}
}
