/*
 * Callback that receives the HeadIcon passed to onHeadIconClick.
 */
package app.live.request;

import com.torrovex.video.chat.recycler.HeadIcon;

public interface HeadIconListener {
    public void onHeadIconClick(HeadIcon info);
}
