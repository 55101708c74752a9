/*
 * Shows a user's level badge bitmap in an ImageView, or hides the view for levels it does not
 * draw.
 */
package com.cmcm.user.guardin;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.cmcm.util.UserUtils;

public class LevelImageUtils {


    public static void setLevelImage(ImageView im, int level) {
        // Only -1 and levels above 150 hide the view. Level 150 is drawn and 151 is hidden, while
        // 0 and other negative values are passed on to createMessageIcon.
        if (level == -1) {
            im.setVisibility(View.GONE);
            return;
        }
        if (level > 150) {
            im.setVisibility(View.GONE);
            return;
        }
        Bitmap bitmap = UserUtils.createMessageIcon(level);
        im.setImageBitmap(bitmap);
        im.setVisibility(View.VISIBLE);
    }
}
