/*
 * Callbacks a video card uses to report a loaded cover bitmap with its item height, a bound item
 * and a loaded image URL.
 */
package app.homepage.card;

import android.graphics.Bitmap;

import app.refresh.index.VideoListItem;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;

public interface VideoCardListener {
    void onVideoCover(VideoDataInfo url, Bitmap bitmap, int itemHeight);

    @Deprecated
    void onItemBound(VideoListItem videoListItem, int pos);

    void onUrlLoaded(ListAnimImageView.UrlData url);
}
