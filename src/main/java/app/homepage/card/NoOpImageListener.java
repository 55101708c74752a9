package app.homepage.card;

import android.graphics.Bitmap;

import app.refresh.index.VideoListItem;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;

/**
 * VideoCardListener that ignores every callback, for places that need one but react to nothing.
 */
public class NoOpImageListener implements VideoCardListener {
    @Override
    public void onVideoCover(VideoDataInfo url, Bitmap bitmap, int itemHeight) {

    }

    @Override
    public void onItemBound(VideoListItem item, int position) {
    }

    @Override
    public void onUrlLoaded(ListAnimImageView.UrlData url) {
    }
}
