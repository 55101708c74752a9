/*
 * Opens the bonus setting dialog for the lucky treasure box without binding any views.
 * openLuckyBox posts a stat event and shows the dialog, while showBonusSettingDialog reads room
 * and session data, wires dismiss and recharge listeners, and keeps the dialog in settingDialog
 * until it is dismissed. Mode 100 is a special entry that also sends a game click report when the
 * dialog closes. dismissDialogs closes the stored dialog if it is showing.
 */
package com.torrovex.video.chat.presenter.treasurebox.lucky;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.PostALGDataUtil;
import com.torrovex.video.chat.bonus.BonusSettingDialog;

import app.global.CountryCodes;
import app.user.session.UserSession;
import app.gamecenter.GameCenterEntrance;
import app.live.chat.ui.ChatRoomView;

public class LuckyTreasureBoxPresenter implements ILuckyTreasureBoxPresenter {

    public ChatRoomView liveRoom;
    public BonusSettingDialog settingDialog;

    @Override
    public boolean attach(@NonNull View view, ChatRoomView liveRoom) {
        // Always returns false after storing the room; the live type is read but not kept.
        this.liveRoom = liveRoom;
        liveRoom.getLiveType();

        return false;
    }

    @Override
    public void openLuckyBox(int mode) {
        PostALGDataUtil.postLmFunction(161301);
        showBonusSettingDialog(mode);
    }

    @Override
    public void showBonusSettingDialog(final int mode) {
        if (this.liveRoom == null) {
            return;
        }
        final FragmentActivity mainActivity = this.liveRoom.getActivity();

        // When isMemberValid returns true, the login guide replaces the dialog and no listeners
        // are set up.
        if (UserSession.getInstance().isMemberValid()) {
            LoginGuideDialog.showLoginGuide(mainActivity, "");
            return;
        }

        boolean isBoZhu = this.liveRoom.isBoZhu();
        final String vid = this.liveRoom.getVid();
        // vid and ownerId are final so the dismiss listener can still use them for its report.
        final String ownerId = this.liveRoom.getLiveHostId();
        // Mode 100 opens the dialog in mode 0 and reports the drawer entry on dismiss
        if (mode == 100) {
            this.settingDialog = BonusSettingDialog.showBonusDialog(mainActivity, 0, isBoZhu);
        } else {
            this.settingDialog = BonusSettingDialog.showBonusDialog(mainActivity, mode, isBoZhu);
        }

        this.settingDialog.bindArguments(UserSession.getInstance().getUserId(), vid, CountryCodes.getIsoCode());

        this.settingDialog.setTipInfo(this.liveRoom.getNamedList());

        this.settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field keeps dismissDialogs from touching a closed dialog.
                LuckyTreasureBoxPresenter.this.settingDialog = null;
                LuckyTreasureBoxPresenter.this.liveRoom.hideKeyboard();
                if (mode == 100) {
                    GameCenterEntrance.reportGameClick(3, "drawer_boxes", "-1", vid, ownerId);
                }
            }
        });
        this.settingDialog.setActionListener(new BonusSettingDialog.ActionListener() {
            @Override
            public void onAction(int pay) {
                // Recharge is skipped once the activity is gone.
                if (!LuckyTreasureBoxPresenter.this.liveRoom.isActivityAlive()) {
                    return;
                }
                LuckyTreasureBoxPresenter.this.liveRoom.toRecharge(pay);
            }
        });
    }

    @Override
    public void dismissDialogs() {
        // Only a showing dialog is dismissed; one that is not showing keeps its reference.
        if (settingDialog != null && settingDialog.isShowing()) {
            settingDialog.dismiss();
            settingDialog = null;
        }
    }

}
