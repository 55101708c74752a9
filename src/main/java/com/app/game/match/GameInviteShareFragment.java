/*
 * Fills the direct-share fragment's hooks with fixed values: zero for source, share scenes and
 * video type, null video info, and no action on share success or on loading changes.
 */
package com.app.game.match;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.DirectShareUIFragment;

public class GameInviteShareFragment extends DirectShareUIFragment {
    @Override
    public int getSourceFrom() {
        return 0;
    }

    @Override
    public int getShareScenes() {
        return 0;
    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return null;
    }

    @Override
    public int getVidType() {
        return 0;
    }

    @Override
    public void onShareSuccess(int type) {

    }

    @Override
    public void showLoading(boolean isShow) {

    }
}
