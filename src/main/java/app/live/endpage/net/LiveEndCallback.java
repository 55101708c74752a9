/*
 * Reports an end-page load as parsed info or as failure.
 */
package app.live.endpage.net;

import app.live.endpage.model.LiveEndInfo;

public interface LiveEndCallback {
    void onEndPageLoaded(LiveEndInfo liveEndInfo);

    void onEndPageFailed();
}
