/*
 * Shows a small popup above an anchor view listing up to three reward icons with amounts for a
 * check-in item. The constructor inflates the layout, configures a wrap-content RTLPopupWindow and
 * caches the three image/text slot pairs via initView. bindRewards fills slots in order and hides
 * the trailing slots it did not use. showAtAnchor then measures the content and picks a gravity
 * and x offset from the position code. The slot arrays shared by these methods must be filled by
 * initView before bindRewards runs, which the constructor ensures.
 */
package com.app.user.task;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.checkin.presenter.info.CheckInItem;
import com.app.user.checkin.presenter.info.RewardItem;
import com.app.view.LowMemImageView;
import com.app.view.RTLPopupWindow;

import java.util.ArrayList;

public class CheckInGiftsPopupWindow {

    public TextView titleView;
    /**
     * Parallel arrays: imageViews[i] and descViews[i] form slot i, filled left to right by
     * bindRewards and hidden from the end by hideUnusedSlots.
     */
    public LowMemImageView imageViews[] = new LowMemImageView[3];
    public TextView descViews[] = new TextView[3];

    public LinearLayout rootLayout;

    public RTLPopupWindow popupWindow;
    public Context mContext;
    public View root;

    public CheckInGiftsPopupWindow(Context context) {
        mContext = context;
        root = View.inflate(context, R.layout.item_check_in_popupwindow, null);

        // The popup sizes to its content and toMeasureSpec later measures it unconstrained.
        int heightMeasureSpec = ViewGroup.LayoutParams.WRAP_CONTENT;
        int widthMeasureSpec = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new RTLPopupWindow(widthMeasureSpec, heightMeasureSpec);
        popupWindow.setContentView(root);
        // With a background set, focusable and outside-touchable, a touch outside the popup
        // dismisses it; clipping is off so it may extend past the screen edges.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);

        initView(root);
    }

    /**
     * Does nothing for a null item or a null or empty reward list, so the slots keep whatever they
     * showed before.
     */
    public void bindRewards(CheckInItem item) {
        if(item == null || item.rewards == null || item.rewards.isEmpty())
            return;

        ArrayList<RewardItem> rewards = item.rewards;
        boolean isOver = false;
        // Only three slots exist; a fourth reward breaks the loop with isOver set instead of
        // indexing past the arrays.
        int total = 3;
        for (int i = 0; i < rewards.size(); i++) {
            if(i == total){
                isOver = true;
                break;
            }
            // Shows the amount with an "X" prefix, e.g. amount 5 gives "X5".
            descViews[i].setText("X"+rewards.get(i).amount);
            imageViews[i].displayImage(rewards.get(i).image,0);
            descViews[i].setVisibility(View.VISIBLE);
            imageViews[i].setVisibility(View.VISIBLE);
        }

        // Four or more rewards leave all three slots used, so there is nothing to hide.
        if(isOver) {
            //全部显示
            return;
        }

        //隐藏没用到的子view
        hideUnusedSlots(total - rewards.size());
    }

    public void hide() {
        PopupWindow window = popupWindow;
        if (window != null) {
            window.dismiss();
        }
    }

    public final void initView(View root) {
        titleView = (TextView) root.findViewById(R.id.check_in_pop_title);
        imageViews[0] = (LowMemImageView) root.findViewById(R.id.check_in_pop_img_one);
        descViews[0] = (TextView) root.findViewById(R.id.check_in_pop_desc_one);

        imageViews[1] = (LowMemImageView) root.findViewById(R.id.check_in_pop_img_two);
        descViews[1] = (TextView) root.findViewById(R.id.check_in_pop_desc_two);

        imageViews[2] = (LowMemImageView) root.findViewById(R.id.check_in_pop_img_three);
        descViews[2] = (TextView) root.findViewById(R.id.check_in_pop_desc_three);


        rootLayout = (LinearLayout) root.findViewById(R.id.check_in_pop_root);
    }

    /**
     * WRAP_CONTENT maps to UNSPECIFIED so the content takes its natural size. Any other value
     * is measured EXACTLY.
     */
    public final int toMeasureSpec(int measureSpec) {
        int defaultType = measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT ?
                View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        int specSize = View.MeasureSpec.getSize(measureSpec);
        return View.MeasureSpec.makeMeasureSpec(specSize, defaultType);
    }

    public final void hideUnusedSlots(int total) {
        // Zero means every slot is used; 3 or more would mean no reward at all, which bindRewards
        // already rejects.
        if(total <= 0 || total >= 3)
            return;

        int size = imageViews.length;
        int start = size - 1;

        for (int i = 0; i < total; i++) {
            // Counts down from the last slot, so hidden slots are always the trailing ones.
            int index = start - i;
            if(index >=0 ) {
                imageViews[index].setVisibility(View.GONE);
                descViews[index].setVisibility(View.GONE);
            }
        }
    }

    public void showAtAnchor(View anchor, int position, int[] anchorLocation, int offSet) {
        PopupWindow window = popupWindow;
        if (window != null) {
            // The window was built with WRAP_CONTENT, so both specs are UNSPECIFIED and the
            // measured size is the content's natural size.
            root.measure(toMeasureSpec(window.getWidth()),
                    toMeasureSpec(popupWindow.getHeight()));
            int height = root.getMeasuredHeight();
            int width = root.getMeasuredWidth();
            // diff is the popup width minus the anchor's x coordinate from anchorLocation[0], used
            // only by position 3.
            int diff = (width - anchorLocation[0]);
            switch (position) {
                case 6:
                    // 右对齐
                    rootLayout.setGravity(Gravity.END);
                    // Every branch shifts the popup up by its measured height plus offSet from the
                    // drop-down spot below the anchor; only the gravity and x offset differ.
                    popupWindow.showAsDropDown(anchor, -DimenUtils.dp2px(44.0F),
                            -(height + offSet));
                    break;
                case 0:
                case 4:
                    // 左对齐
                    rootLayout.setGravity(Gravity.START);
                    popupWindow.showAsDropDown(anchor, 0,
                            -(height + offSet));
                    break;
                case 3:
                    // 右对齐
                    rootLayout.setGravity(Gravity.END);
                    // E.g. width 300 and anchor x 100 give diff 200, so the popup starts 200 px
                    // minus 10 dp to the right of the anchor's left edge.
                    popupWindow.showAsDropDown(anchor, diff - DimenUtils.dp2px(10.0F),
                            -(height + offSet));
                    break;
                default:
                    //中对齐
                    rootLayout.setGravity(Gravity.CENTER);
                    popupWindow.showAsDropDown(anchor, -DimenUtils.dp2px(56.0F),
                            -(height + offSet));
                    break;
            }
        }
    }
}
