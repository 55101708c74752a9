/*
 * Shows a user level badge in an ImageView, hiding the view for level -1 or for any level above
 * 150.
 */
package com.app.user.guardin;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.app.util.UserUtils;

public class LevelImageUtils {

    public static void setLevelViewSrc(ImageView levelIV, int level){
        if(level == -1){
            levelIV.setVisibility(View.GONE);
            return;
        }
        // For example, 150 still shows a bitmap while 151 hides the view; other negative values
        // such as -2 reach getUserLevelBitMap.
        if(level > 150){
            levelIV.setVisibility(View.GONE);
            return;
        }
        Bitmap levelBitmap = UserUtils.getUserLevelBitMap(level);
        levelIV.setImageBitmap(levelBitmap);
        levelIV.setVisibility(View.VISIBLE);
    }
}
