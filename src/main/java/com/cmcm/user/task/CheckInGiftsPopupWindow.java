/*
 * Shows a small popup next to an anchor view listing up to three check-in rewards, each an image
 * with an "X<amount>" label. The constructor inflates the layout, builds the popup and caches the
 * views. bind fills the reward slots in order and hides the unused trailing ones. showAtAnchor
 * measures the content, then places the popup above the anchor's bottom edge with a horizontal
 * shift chosen by the gravity code.
 */
package com.cmcm.user.task;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.checkin.presenter.info.CheckInItem;
import com.cmcm.user.checkin.presenter.info.RewardItem;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.RTLPopupWindow;

import java.util.ArrayList;

public class CheckInGiftsPopupWindow {

    public Context mContext;

    public RTLPopupWindow popupWindow;

    public View root;

    public TextView titleView;

    /**
     * images and descs are parallel arrays: index i of each belongs to the same reward, and
     * initViews fills all three slots.
     */
    public LowMemImageView[] images = new LowMemImageView[3];

    public TextView[] descs = new TextView[3];

    public LinearLayout rootLayout;

    public CheckInGiftsPopupWindow(Context context) {
        mContext = context;
        root = View.inflate(context, R.layout.item_check_in_popupwindow, null);
        popupWindow = new RTLPopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(root);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With focus and outside touches enabled, the popup takes input, and a touch outside it
        // closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        initViews(root);
    }

    /**
     * Turns a popup width or height into a measure spec: WRAP_CONTENT measures with no limit, and
     * any other value is taken as an exact pixel size.
     */
    public final int getMeasureSpec(int size) {
        int mode;
        if (size == LayoutParams.WRAP_CONTENT) {
            mode = MeasureSpec.UNSPECIFIED;
        } else {
            mode = MeasureSpec.EXACTLY;
        }
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(size), mode);
    }

    public final void hideImages(int hideNum) {

        // Only 1 or 2 is acted on, so 0, 3 or more hides nothing. Hiding runs backward from the
        // last slot: hideNum 2 hides slots 2 and 1 and keeps slot 0.
        if (hideNum > 0 && hideNum < 3) {
            int index = images.length - 1;
            for (int i = 0; i < hideNum; i++) {
                int temp = index - i;
                if (temp >= 0) {
                    images[temp].setVisibility(View.GONE);
                    descs[temp].setVisibility(View.GONE);
                }
            }
        }
    }

    public final void initViews(View root) {
        titleView = (TextView) root.findViewById(R.id.check_in_pop_title);
        images[0] = (LowMemImageView) root.findViewById(R.id.check_in_pop_img_one);
        descs[0] = (TextView) root.findViewById(R.id.check_in_pop_desc_one);
        images[1] = (LowMemImageView) root.findViewById(R.id.check_in_pop_img_two);
        descs[1] = (TextView) root.findViewById(R.id.check_in_pop_desc_two);
        images[2] = (LowMemImageView) root.findViewById(R.id.check_in_pop_img_three);
        descs[2] = (TextView) root.findViewById(R.id.check_in_pop_desc_three);
        rootLayout = (LinearLayout) root.findViewById(R.id.check_in_pop_root);
    }

    public void bind(CheckInItem checkInItem) {
        // A null item, or null or empty rewards, leaves the views as they were.
        if (null != checkInItem && null != checkInItem.rewards && !checkInItem.rewards.isEmpty()) {
            int temp = 0;
            final ArrayList<RewardItem> rewards = checkInItem.rewards;
            for (int i = 0; i < rewards.size() && i != 3; i++) {
                descs[i].setText("X" + rewards.get(i).amount);
                images[i].displayImage(rewards.get(i).image, 0);
                descs[i].setVisibility(View.VISIBLE);
                images[i].setVisibility(View.VISIBLE);
                temp = i + 1;
            }
            // temp ends as the number of filled slots. Two rewards give temp 2 and hideNum 1, so
            // slot 2 is hidden; with three or more rewards hideNum is 0 and nothing is hidden.
            int hideNum = 3 - temp;
            hideImages(hideNum);
        }
    }

    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    // gravity is a position code that decides how the popup lines up with the anchor
    public void showAtAnchor(View target, int gravity, int[] offsets, int addY) {
        if (popupWindow != null) {
            // The content is measured first because its height sets the vertical offset below.
            root.measure(getMeasureSpec(popupWindow.getWidth()), getMeasureSpec(popupWindow.getHeight()));
            int height = root.getMeasuredHeight();
            int width = root.getMeasuredWidth();
            // offsets[0] is read for every gravity code, so offsets needs at least one element
            // even though the result is used only for code 3.
            int xOffset = width - offsets[0];
            // Codes 0 and 4 align to the start with no x shift, code 3 aligns to the end using the
            // measured width, code 6 shifts 44dp left, and every other code centers with a 56dp
            // left shift.
            if (gravity == 0 || gravity == 4) {
                rootLayout.setGravity(Gravity.START);
                // showAsDropDown puts the popup's top at the anchor's bottom; lifting it by
                // height+addY leaves its bottom addY pixels above that edge. For example, height
                // 120 and addY 10 give a y offset of -130.
                popupWindow.showAsDropDown(target, 0, (-1) * (height + addY));
            } else if (gravity == 3) {
                rootLayout.setGravity(Gravity.END);
                // For example, width 300, offsets[0] 100 and 10dp equal to 20px give an x offset
                // of 180.
                popupWindow.showAsDropDown(target, xOffset - DimenUtils.dp2px(10.0f),
                    (-1) * (height + addY));
            } else if (gravity == 6) {
                rootLayout.setGravity(Gravity.END);
                popupWindow.showAsDropDown(target, (-1) * DimenUtils.dp2px(44.0f),
                    (-1) * (height + addY));
            } else {
                rootLayout.setGravity(Gravity.CENTER);
                popupWindow.showAsDropDown(target, (-1) * DimenUtils.dp2px(56.0f),
                    (-1) * (height + addY));
            }

        }
    }

}
