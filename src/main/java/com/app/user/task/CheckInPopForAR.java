/*
 * Shows a single-line text popup above an anchor view, with the title taken from the desc passed
 * in. The constructor stores desc, inflates the layout, configures a wrap-content RTLPopupWindow
 * and then calls initView, which looks up the title and root views and applies desc. showAtAnchor
 * measures the content and chooses gravity and x offset from the position code; hide dismisses the
 * window.
 */
package com.app.user.task;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.view.RTLPopupWindow;

public class CheckInPopForAR {
    public TextView titleView;
    public LinearLayout rootLayout;
    public Context mContext;
    public String desc;
    public RTLPopupWindow popupWindow;
    public View root;


    public CheckInPopForAR(Context context, String desc) {
        mContext = context;
        root = View.inflate(context, R.layout.item_check_in_ar_pop, null);
        // desc must be stored before initView runs, since initView reads it to set the title.
        this.desc = desc;
        int heightMeasureSpec = ViewGroup.LayoutParams.WRAP_CONTENT;
        int widthMeasureSpec = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new RTLPopupWindow(widthMeasureSpec, heightMeasureSpec);
        popupWindow.setContentView(root);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable with a background, the popup is dismissed by touches
        // outside it; clipping is off so it may extend past the screen.
        popupWindow.setClippingEnabled(false);

        initView(root);
    }

    public void hide() {
        PopupWindow window = popupWindow;
        if (window != null) {
            window.dismiss();
        }
    }

    public final void initView(View root) {
        titleView = (TextView) root.findViewById(R.id.checkin_ar_pop_title);
        // Looks up through the field rather than the parameter; the constructor passes the same
        // view, so both refer to the inflated layout.
        rootLayout = (LinearLayout) this.root.findViewById(R.id.checkin_ar_pop_root);

        // An empty or null desc leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(desc)) {
            titleView.setText(desc);
        }
    }

    public final int toMeasureSpec(int measureSpec) {
        int defaultType = measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT ?
                View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        int specSize = View.MeasureSpec.getSize(measureSpec);
        return View.MeasureSpec.makeMeasureSpec(specSize, defaultType);
    }

    public void showAtAnchor(View anchor, int position, int[] anchorLocation, int offSet) {
        PopupWindow window = popupWindow;
        if (window != null) {
            // The window size is WRAP_CONTENT, so both specs become UNSPECIFIED and the content is
            // measured at its natural size.
            root.measure(toMeasureSpec(window.getWidth()),
                    toMeasureSpec(popupWindow.getHeight()));
            int height = root.getMeasuredHeight();
            int width = root.getMeasuredWidth();
            // Popup width minus the anchor's x coordinate; only position 2 uses it.
            int diff = (width - anchorLocation[0]);
            // Position 0 aligns to the start, 2 to the end, and any other value centers; each
            // shifts up by height plus offSet.
            switch (position) {
                case 0:
                    // 左对齐
                    rootLayout.setGravity(Gravity.START);
                    popupWindow.showAsDropDown(anchor, 0,
                            -(height + offSet));
                    break;
                case 2:
                    // 右对齐
                    rootLayout.setGravity(Gravity.END);
                    // E.g. width 250 and anchor x 50 give diff 200, so the x offset is 200 px
                    // minus 25 dp.
                    popupWindow.showAsDropDown(anchor, diff - DimenUtils.dp2px(25.0F),
                            -(height + offSet));
                    break;
                default:
                    // 中对齐
                    rootLayout.setGravity(Gravity.CENTER);
                    popupWindow.showAsDropDown(anchor, -DimenUtils.dp2px(50.0F),
                            -(height + offSet));
                    break;
            }
        }
    }
}
