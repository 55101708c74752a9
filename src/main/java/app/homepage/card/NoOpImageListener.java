package app.homepage.card;

import app.refresh.index.VideoListItem;
import com.app.view.ListAnimImageView;

/**
 * VideoCardListener that ignores both callbacks, for places that need one but react to nothing.
 */
public class NoOpImageListener implements VideoCardListener {
    @Override
    public void onUrlLoaded(ListAnimImageView.UrlData uRLs) {
    }

    @Override
    public void onItemBound(VideoListItem item, int position) {
    }
}
