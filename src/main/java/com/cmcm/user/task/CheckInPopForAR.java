/*
 * Shows a popup near an anchor view holding a single text that is given at construction. The
 * constructor stores the text, inflates the layout, sets up the popup and binds the title.
 * showAtAnchor measures the content and places the popup above the anchor's bottom edge, with a
 * horizontal shift chosen by the gravity code.
 */
package com.cmcm.user.task;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.view.RTLPopupWindow;

public class CheckInPopForAR {

    public Context mContext;

    public RTLPopupWindow popupWindow;

    public View root;

    public String desc;

    public TextView titleView;

    public LinearLayout rootLayout;

    public CheckInPopForAR(Context mContext, String desc) {
        this.mContext = mContext;
        root = View.inflate(mContext, R.layout.item_check_in_ar_pop, null);
        // desc must be stored before initViews runs, because initViews reads it to set the title.
        this.desc = desc;
        popupWindow = new RTLPopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(root);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        initViews(root);
    }

    /**
     * WRAP_CONTENT measures with no limit; any other size is measured as exact pixels.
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

    public final void initViews(View root) {
        titleView = (TextView) root.findViewById(R.id.checkin_ar_pop_title);
        rootLayout = (LinearLayout) root.findViewById(R.id.checkin_ar_pop_root);
        // A null or empty desc keeps the title text from the layout.
        if (!TextUtils.isEmpty(desc)) {
            titleView.setText(desc);
        }
    }

    // gravity is a position code that decides how the popup lines up with the anchor
    public void showAtAnchor(View view, int gravity, int[] offsets, int addY) {
        if (popupWindow != null) {
            // The content is measured before showing because its height is needed for the offsets
            // below.
            root.measure(getMeasureSpec(popupWindow.getWidth()), getMeasureSpec(popupWindow.getHeight()));
            int height = root.getMeasuredHeight();
            int width = root.getMeasuredWidth();
            // offsets[0] is read for every code, so offsets needs at least one element; the result
            // matters only for code 2.
            int xOffset = width - offsets[0];
            // Code 0 aligns to the start with no x shift, code 2 aligns to the end, and every
            // other code centers with a 50dp left shift.
            if (gravity == 0) {
                rootLayout.setGravity(Gravity.START);
                // A y offset of -(height + addY) lifts the popup so that its bottom sits addY
                // pixels above the anchor's bottom edge; for example, height 100 and addY 8 give
                // -108.
                popupWindow.showAsDropDown(view, 0, (-1) * (height + addY));
            } else if (gravity == 2) {
                rootLayout.setGravity(Gravity.END);
                // For example, width 260, offsets[0] 60 and 25dp equal to 50px give an x offset of
                // 150.
                popupWindow.showAsDropDown(view, xOffset - DimenUtils.dp2px(25.0f),
                    (-1) * (height + addY));
            } else {
                rootLayout.setGravity(Gravity.CENTER);
                popupWindow.showAsDropDown(view, (-1) * DimenUtils.dp2px(50.0f),
                    (-1) * (height + addY));
            }

        }
    }

    public void hide(){
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }
}
