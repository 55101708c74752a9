/*
 * Computes card sizes in pixels from the screen width minus a side margin in dp. It covers
 * three-column items, square grid cells, and two-column video cards whose height is the width
 * divided by 1.78.
 */
package app.homepage.card;

import app.context.AppState;
import app.net.callback.DensityUtil;
import com.app.livesdk.LinkliveSDK;

public class CardSizes {

    public static int threeColumnItemWidth() {
        return (int) ((DensityUtil.getScreenWidth(AppState.getAppContext())
                - DensityUtil.dp2px(
                LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace() * 2f)) * 1f / 3f);
    }

    public static int gridItemWidth(){
        return (int) ((DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(36f)) / 3 + 0.5f);
    }

    public static int gridItemHeight(){
        return (int) ((DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(36f)) / 3 + 0.5f);
    }

    /**
     * With 1000 px left after the 27 dp margin, the width is (int)(500 + 0.5) = 500 and the height
     * is (int)(500.5 / 1.78) = 281.
     */
    public static int videoCardHeight(){
        return (int) (((DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(27f)) / 2 + 0.5f) / 1.78f);
    }
    public static int videoCardWidth(){
        return (int) ((DensityUtil.getScreenWidth(AppState.getAppContext()) - DensityUtil.dp2px(27f)) / 2 + 0.5f);
    }
}
