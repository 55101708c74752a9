/*
 * Turns taps in the team PK UI into actions on its BrabeZaBaseControl: following a player, showing
 * user cards, switching the gift target and opening the rank dialog. The owner's listener, hostUid
 * and pkInfo are read at the moment of each tap, so they reflect whatever the control holds then.
 * Card and gift-target taps do nothing while the listener is null.
 */
package com.app.game.pk.rendabex_team;

import com.torrovex.video.chat.recycler.HeadIcon;

import app.pk.team.control.BrabeZaInfoData;
import app.user.follow.FollowHelper;
import app.user.session.EventReporter;
import app.user.session.UserSession;

public class UiEventHandler implements TeamPKUIControl.PKControlListener {
    public final BrabeZaBaseControl owner;

    public UiEventHandler(BrabeZaBaseControl owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayerClick(BrabeZaInfoData.TeamUserInfo user) {
        BrabeZaBaseControl.log2("onFollowOnClick uid: " + user.getUid());
        EventReporter.reportFollowAll(2,
                39,
                user.getUid(), UserSession.getInstance().getUserId(), 0);
        FollowHelper.requestFollowSimple(user.getUid(), true, new FollowActionCallback(this, user));
    }

    @Override
    public void onPlayerAction(BrabeZaInfoData.TeamUserInfo user) {
        BrabeZaBaseControl.log2("onNameOnClick uid: " + user.getUid());
        if (owner.listener != null) {
            owner.listener.showUserCard(new HeadIcon(user.getUid(), user.getNickName(), user.getAvatar()));
        }
    }

    @Override
    public void onPlayerDetail(BrabeZaInfoData.TeamUserInfo user) {
        // For the host: tapping the host shows a card, tapping a PK participant makes them the
        // gift target, and tapping anyone else shows a card. The non-host branch also shows a
        // card while pkInfo is not set.
        BrabeZaBaseControl.log2("onRootViewOnClick uid: " + user.getUid());
        if (owner.listener != null) {
            // The host check compares the local user id with owner.hostUid, ignoring case, so
            // which branch runs depends on hostUid being set.
            if (UserSession.getInstance().getUserId().equalsIgnoreCase(owner.hostUid)) {
                if (user.getUid().equalsIgnoreCase(owner.hostUid)) {
                    owner.listener.showUserCard(new HeadIcon(user.getUid(), user.getNickName(), user.getAvatar()));
                } else {
                    if (owner.pkInfo != null && owner.pkInfo.containsUser(user.getUid())) {
                        // setGiftTargetFromUser replaces the gift target, and
                        // refreshGiftTarget(null) then tells the listener to pick up the new one.
                        owner.setGiftTargetFromUser(user);
                        owner.listener.refreshGiftTarget(null);
                    } else {
                        owner.listener.showUserCard(new HeadIcon(user.getUid(), user.getNickName(), user.getAvatar()));
                    }
                }
            } else {
                if (owner.pkInfo != null && owner.pkInfo.containsUser(user.getUid())) {
                    owner.setGiftTargetFromUser(user);
                    owner.listener.refreshGiftTarget(null);
                } else {
                    owner.listener.showUserCard(new HeadIcon(user.getUid(), user.getNickName(), user.getAvatar()));
                }
            }
        }
    }

    @Override
    public void onRankSwitch(boolean isLeft) {
        // isLeft passes through unchanged and chooses group 0 or group 1 as the ranked group in
        // the rank URL.
        BrabeZaBaseControl.showRankDialogOf(owner, isLeft);
    }
}
