/*
 * Shows a small titled popup over an anchor view, aligned start, end or centre according to a
 * rotation code. The constructor inflates the layout, sets up an RTLPopupWindow that wraps its
 * content and is focusable and outside-touchable, and binds the title. showAt then measures the
 * content to work out the upward offset before showing it.
 */
package app.checkin.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.view.RTLPopupWindow;

import app.net.callback.DensityUtil;

public class CheckInArPopupWindow {
    public String title;
    public View contentView;
    public RTLPopupWindow popupWindow;
    public Context context;
    public LinearLayout rootLayout;
    public TextView titleView;
    public CheckInArPopupWindow(Context context, String title) {
        this.context = context;
        contentView = View.inflate(context, R.layout.item_check_in_ar_pop, null);
        this.title= title;
        popupWindow = new RTLPopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With clipping disabled the popup may be placed partly outside the screen bounds.
        popupWindow.setClippingEnabled(false);
        bindViews(contentView);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public final void bindViews(View convertView) {
        titleView = ((TextView) convertView.findViewById(R.id.checkin_ar_pop_title));
        rootLayout = (LinearLayout) contentView.findViewById(R.id.checkin_ar_pop_root);
        // A null or empty title leaves the text the layout already defines.
        if(!TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    /**
     * Turns a LayoutParams size into a measure spec. WRAP_CONTENT becomes UNSPECIFIED, where the
     * size part does not matter. Any other value becomes EXACTLY with that size.
     */
    public final int makeMeasureSpec(int size) {
        int mode = size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED
                : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }
    public void showAt(View anchor, int rotation, int[] targetSize, int margin) {
        if (popupWindow == null) return;
        contentView.measure(makeMeasureSpec(popupWindow.getWidth()),
                makeMeasureSpec(popupWindow.getHeight()));
        // showAsDropDown puts the popup's top at the anchor's bottom. A y offset of -(height +
        // margin) lifts it so its bottom sits margin pixels above the anchor's bottom edge. For
        // example, height 120 and margin 10 give an offset of -130.
        int height = contentView.getMeasuredHeight();
        // How much wider the popup is than targetSize[0]. Only rotation 2 uses it. For example,
        // 300 wide against 200 gives 100, and 25dp is then subtracted.
        int offX = contentView.getMeasuredWidth() - targetSize[0];
        // the popup is placed above the anchor
        if (rotation == 0) {
            rootLayout.setGravity(Gravity.START);
            popupWindow.showAsDropDown(anchor, 0, -(height + margin));
        } else if (rotation == 2) {
            rootLayout.setGravity(Gravity.END);
            popupWindow.showAsDropDown(anchor, offX - DensityUtil.dpToPx(25.0f), -(height + margin));
        } else {
            // Any rotation other than 0 and 2 centres the content and shifts the popup 50dp to the
            // left.
            rootLayout.setGravity(Gravity.CENTER);
            popupWindow.showAsDropDown(anchor, -DensityUtil.dpToPx(50.0f), -(height + margin));
        }
    }
}
