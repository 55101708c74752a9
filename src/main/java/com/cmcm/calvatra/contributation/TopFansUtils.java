/*
 * Fills a container with up to three contributor avatars and requests the weekly top-contributor
 * list from the server. query() calls the getTopWeekContribute endpoint with a
 * ContributionCallback wrapping this helper. The handler field is likewise a ContributionHandler
 * built around this same instance. showTopFans hides the whole container for an empty list.
 * Otherwise it shows the first one, two or three entries, loading each face image with a default
 * icon and tagging the avatar with that entry's uid.
 */
package com.cmcm.calvatra.contributation;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.calvatra.ui.contribution.ContributionHandler;
import app.calvatra.ui.contribution.ContributionCallback;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.view.RoundImageView;
import com.torrovex.cmvideo.chat.request.result.IconListResult;

import java.util.List;

public class TopFansUtils {

    public View container;
    public RoundImageView avatarFirst;
    public RoundImageView avatarSecond;
    public RoundImageView avatarThird;
    public int source = 1;
    public boolean running = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new ContributionHandler(this);

    public TopFansUtils(View v, RoundImageView imgFirst, RoundImageView imgSecond, RoundImageView imgThird) {
        container = v;
        avatarFirst = imgFirst;
        avatarSecond = imgSecond;
        avatarThird = imgThird;
    }

    public void showTopFans(List<IconListResult.Data> topFriends) {
        // A null or empty list hides the whole container rather than leaving empty avatar slots
        // visible.
        if (topFriends == null || topFriends.size() <= 0) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        int count = topFriends.size();
        // Visibility is set for all three slots in each branch, so slots left over from an
        // earlier, longer list are hidden again.
        if(count == 1) {
            setViewVisible(avatarFirst, true);
            setViewVisible(avatarSecond, false);
            setViewVisible(avatarThird, false);

            avatarFirst.loadImage(topFriends.get(0).face, R.drawable.default_icon);
            // The uid is stored as the view's tag, so the avatar carries the id of the user it
            // shows.
            avatarFirst.setTag(topFriends.get(0).uid);
        }
        else if(count == 2) {
            setViewVisible(avatarFirst, true);
            setViewVisible(avatarSecond, true);
            setViewVisible(avatarThird, false);

            avatarFirst.setTag(topFriends.get(0).uid);
            avatarFirst.loadImage(topFriends.get(0).face, R.drawable.default_icon);

            avatarSecond.setTag(topFriends.get(1).uid);
            avatarSecond.loadImage(topFriends.get(1).face, R.drawable.default_icon);
        }
        else {
            setViewVisible(avatarFirst, true);
            setViewVisible(avatarSecond, true);
            setViewVisible(avatarThird, true);

            avatarFirst.setTag(topFriends.get(0).uid);
            avatarFirst.loadImage(topFriends.get(0).face, R.drawable.default_icon);

            avatarSecond.setTag(topFriends.get(1).uid);
            avatarSecond.loadImage(topFriends.get(1).face, R.drawable.default_icon);

            avatarThird.setTag(topFriends.get(2).uid);
            avatarThird.loadImage(topFriends.get(2).face, R.drawable.default_icon);
        }
    }

    /**
     * Toggles the avatar's parent rather than the avatar itself, so any siblings in that parent
     * hide with it. The cast assumes the parent is a ViewGroup. A null view or a view with no
     * parent is left unchanged.
     */
    public final void setViewVisible(View v, boolean visible) {
        if(v != null) {
            ViewParent parent = v.getParent();
            if(parent != null) {
                ((ViewGroup)parent).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void query(String uid) {
        String url = ServerAddressUtils.getServerBaseUrl() + "/contribution/getTopWeekContribute";
        // Passes the fixed arguments 1 and 10 along with the uid and the full endpoint URL; the
        // result reaches this helper only through the callback.
        AccountActionUtil.getTopContributors(uid, 1, 10, url, new ContributionCallback(this));
    }
}
