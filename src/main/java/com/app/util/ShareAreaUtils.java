package com.app.util;

import android.view.View;
import android.widget.LinearLayout;

public class ShareAreaUtils {

    /**
     * 设置分享控件的间距
     * @param margin 0-自适应的间距
     */
    public static void setShareImage(LinearLayout view, int margin) {
        int count = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            View v = view.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        int width = 456;
        int itemWidth = 84;
        if (margin == 0 && count > 1) {
            // For example, with 4 visible children the margin is (456 - 84 * 4) / 3 = 40. Integer
            // division drops any remainder.
            margin = (width - itemWidth * count) / (count - 1);
        }
        // Margins are applied to the visible children except the last visible one.
        // The last of them gets none. The cast requires LinearLayout.LayoutParams.
        for (int j = 0, seen = 0; j < view.getChildCount() && seen < count - 1; j++) {
            if (view.getChildAt(j).getVisibility() != View.VISIBLE) {
                continue;
            }
            seen++;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getChildAt(j).getLayoutParams();
            params.setMargins(0, 0, margin, 0);
            params.setMarginStart(0);
            params.setMarginEnd(margin);
            view.getChildAt(j).setLayoutParams(params);
        }
    }


}
