/*
 * Shows up to three top-fan avatars for a user. query asks the weekly contribution endpoint for
 * the first page of ten users and hands this object to a TopFansQueryCallback. bindUsers shows or
 * hides the container and each avatar's parent by list size, then loads each avatar. isLoaded and
 * getHandler expose the loaded flag and the TopFansHandler to outside code.
 */
package com.app.live.contributation;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.app.live.utils.ServerAddressUtils;
import com.app.matchui.R;
import com.app.user.account.AccountActionUtil;
import com.app.user.view.RoundImageView;
import com.torrovex.lvvideo.chat.request.result.IconListResult;

import app.live.ui.contribution.TopFansHandler;
import app.live.ui.contribution.TopFansQueryCallback;

import java.util.List;

public class TopFansUtils {
    public View container;
    public RoundImageView firstAvatar;
    public RoundImageView secondAvatar;
    public RoundImageView thirdAvatar;
    public int source = 1;
    public boolean loaded;
    @SuppressLint("HandlerLeak")
    public Handler handler = new TopFansHandler(this);
    public TopFansUtils(View container, RoundImageView firstAvatar, RoundImageView secondAvatar, RoundImageView thirdAvatar) {
        this.container = container;
        this.firstAvatar = firstAvatar;
        this.secondAvatar = secondAvatar;
        this.thirdAvatar = thirdAvatar;
    }

    public static boolean isLoaded(TopFansUtils utils) {
        return utils.loaded;
    }

    public static Handler getHandler(TopFansUtils utils) {
        return utils.handler;
    }

    // 设置头像所在父布局的可见性
    public final void setParentVisible(View view, boolean visible) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void query(String uid) {
        // Ten users are requested, though at most three are shown.
        int page_num = 1;
        int page_size = 10;
        String url = ServerAddressUtils.URL_HOST_API() + "/contribution/getTopWeekContribute";
        AccountActionUtil.getTopContributeUsersNew(uid, page_num, page_size, url, new TopFansQueryCallback(this));
    }

    public void bindUsers(List<IconListResult.Data> users) {
        // A null or empty list hides the whole container.
        if (users == null || users.size() <= 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            int usersCount = users.size();
            if (usersCount == 1) {
                setParentVisible(firstAvatar, true);
                setParentVisible(secondAvatar, false);
                setParentVisible(thirdAvatar, false);
            } else if (usersCount == 2) {
                setParentVisible(firstAvatar, true);
                setParentVisible(secondAvatar, true);
                setParentVisible(thirdAvatar, false);
            } else {
                setParentVisible(firstAvatar, true);
                setParentVisible(secondAvatar, true);
                setParentVisible(thirdAvatar, true);
            }
        }

        // Each shown avatar's tag gets that user's uid, and its image loads from face with
        // default_icon passed alongside. Users past the third are not bound.
        if(users != null && users.size() > 0) {
            if(users.size() == 1) {
                firstAvatar.setTag(users.get(0).uid);
                firstAvatar.setImageURL(users.get(0).face, R.drawable.default_icon);
            } else if(users.size() == 2) {
                firstAvatar.setTag(users.get(0).uid);
                firstAvatar.setImageURL(users.get(0).face, R.drawable.default_icon);
                secondAvatar.setTag(users.get(1).uid);
                secondAvatar.setImageURL(users.get(1).face, R.drawable.default_icon);
            } else {
                firstAvatar.setTag(users.get(0).uid);
                firstAvatar.setImageURL(users.get(0).face, R.drawable.default_icon);
                secondAvatar.setTag(users.get(1).uid);
                secondAvatar.setImageURL(users.get(1).face, R.drawable.default_icon);
                thirdAvatar.setTag(users.get(2).uid);
                thirdAvatar.setImageURL(users.get(2).face, R.drawable.default_icon);
            }
        }
    }
}
