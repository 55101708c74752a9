/*
 * Shows a popup over an anchor view listing up to three rewards of a CheckInGift, each as an image
 * and an "X<amount>" label. The constructor inflates the layout, sets up the RTLPopupWindow and
 * binds three fixed image/label slots. showRewards fills the slots from the front and hides
 * trailing unused ones. showAt measures the content and positions it by rotation code, so calling
 * showRewards first makes the measured size reflect the hidden slots.
 */
package app.checkin.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.checkin.presenter.info.RewardItem;
import com.app.view.LowMemImageView;
import com.app.view.RTLPopupWindow;

import app.checkin.info.CheckInGift;
import app.net.callback.DensityUtil;

import java.util.ArrayList;

public class CheckInPopupWindow {
    public View contentView;
    public RTLPopupWindow popupWindow;
    /**
     * Both arrays hold three slots, and index i of rewardImages pairs with index i of rewardDescs.
     */
    public LowMemImageView[] rewardImages = new LowMemImageView[3];
    public TextView[] rewardDescs = new TextView[3];
    public Context context;
    public LinearLayout rootLayout;

    public CheckInPopupWindow(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.item_check_in_popupwindow, null);
        popupWindow = new RTLPopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        bindViews(contentView);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public final void bindViews(View convertView) {
        TextView titleTV = ((TextView) convertView.findViewById(R.id.check_in_pop_title));
        rewardImages[0] = ((LowMemImageView) convertView.findViewById(R.id.check_in_pop_img_one));
        rewardDescs[0] = ((TextView) convertView.findViewById(R.id.check_in_pop_desc_one));
        rewardImages[1] = ((LowMemImageView) convertView.findViewById(R.id.check_in_pop_img_two));
        rewardDescs[1] = ((TextView) convertView.findViewById(R.id.check_in_pop_desc_two));
        rewardImages[2] = ((LowMemImageView) convertView.findViewById(R.id.check_in_pop_img_three));
        rewardDescs[2] = ((TextView) convertView.findViewById(R.id.check_in_pop_desc_three));
        rootLayout = ((LinearLayout) convertView.findViewById(R.id.check_in_pop_root));
    }

    public final int makeMeasureSpec(int size) {
        int mode = size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED
                : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    public void showRewards(CheckInGift gift) {
        // A null gift, or a null or empty reward list, leaves the popup as laid out, with all
        // three slots visible.
        if (gift == null || gift.rewardItems == null || gift.rewardItems.isEmpty()) return;
        ArrayList<RewardItem> rewards = gift.rewardItems;
        for (int i = 0; i < rewards.size(); i++) {
            // Rewards after the third are ignored.
            if(i==rewardImages.length)
                break;
            rewardDescs[i].setText("X" + rewards.get(i).amount);
            rewardImages[i].displayImage(rewards.get(i).image, 0);
        }
        // With one reward, remain is 2 and slots 1 and 2 are hidden. With four rewards, remain is
        // -1 and nothing is hidden.
        int remain = rewardImages.length - rewards.size();
        hideUnusedRewards(remain);
    }

    public final void hideUnusedRewards(int remain) {
        // A remain of 0 or less means every slot is in use. showRewards never passes 3 or more,
        // because it returns early on an empty list.
        if (remain <= 0 || remain >= rewardImages.length) return;
        int length = rewardImages.length;
        for (int i = 0; i < remain; i++) {
            // Hides from the last slot backwards, so remain 2 hides position 2 and then position
            // 1.
            int pos = length - 1 - i;
            if(pos<0)break;
            rewardImages[pos].setVisibility(View.GONE);
            rewardDescs[pos].setVisibility(View.GONE);
        }
    }

    public void showAt(View anchor, int rotation, int[] targetSize, int margin) {
        if (popupWindow == null) return;
        contentView.measure(makeMeasureSpec(popupWindow.getWidth()),
                makeMeasureSpec(popupWindow.getHeight()));
        int height = contentView.getMeasuredHeight();
        // How much wider the popup is than targetSize[0]. Only rotation 3 uses it.
        int offX = contentView.getMeasuredWidth() - targetSize[0];
        // the popup is placed above the anchor
        if (rotation == 0 || rotation == 4) {
            rootLayout.setGravity(Gravity.START);
            popupWindow.showAsDropDown(anchor, 0, -(height + margin));
        } else if (rotation == 3) {
            rootLayout.setGravity(Gravity.END);
            popupWindow.showAsDropDown(anchor, offX - DensityUtil.dpToPx(10.0f), -(height + margin));
        } else if (rotation == 6) {
            rootLayout.setGravity(Gravity.END);
            popupWindow.showAsDropDown(anchor, -DensityUtil.dpToPx(44.0f), -(height + margin));
        } else {
            rootLayout.setGravity(Gravity.CENTER);
            popupWindow.showAsDropDown(anchor, -DensityUtil.dpToPx(56.0f), -(height + margin));
        }
    }
}
