/*
 * Shows the host a bottom sheet for choosing among three talk modes, numbered 1 to 3, and reports
 * the choices through MainControlListener. setDialogVisible stores the host and the user list, and
 * on first opening calls createDialog, which runs initViews to fill the description texts and
 * avatars and then updateButtons to mark the active mode. The avatar strip and the availability
 * check both read the stored users and leave out the host through getHostName. Tapping any mode
 * reports onModeChanged, but modes 2 and 3 are confirmed only when at least one other user is in
 * the call; otherwise a toast is shown.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;

import app.context.AppState;
import app.dialog.AlertDialogBase;
import app.live.config.ToastUtils;
import app.live.config.UIUtils;
import app.live.vcall.relay.SevenVcallData;

import java.util.ArrayList;
import java.util.List;

public class HostVCallTalkMainControlDialog implements View.OnClickListener {

    public Context context;
    public TextView titleView, speakTimeText, selectingText;
    public TextView freeTalkButton, orderTalkButton, pushTalkButton;
    public View freeTalkTag, orderTalkTag, pushTalkTag;

    public View avatarContainer;
    public RoundImageView leftAvatar, centerAvatar, rightAvatar;

    public MainControlListener listener;

    public ViewGroup container;
    public AlertDialogBase dialog;

    /**
     * Set on every setDialogVisible call, even when the dialog is already showing, though in that
     * case the views are not refreshed.
     */
    public SevenVcallData hostUser;
    /**
     * Kept as given; the filters below skip null entries, users without a profile and users not in
     * the call.
     */
    public List<SevenVcallData> users;

    public HostVCallTalkMainControlDialog(Context context, MainControlListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the host's uid, or an empty string when the host, its profile or its uid is missing,
     * so callers can compare without null checks.
     */
    public String getHostName() {
        if (hostUser == null || hostUser.getUser() == null || TextUtils.isEmpty(hostUser.getUser().getUid())) {
            return "";
        }
        return hostUser.getUser().getUid();
    }

    /**
     * Builds the users to show as avatars: those in the call, not flagged as host, and whose uid
     * differs exactly from the host's. The order of userList is kept, and it decides which avatars
     * appear.
     */
    public ArrayList<SevenVcallData> filterOtherUsers(List<SevenVcallData> userList) {
        ArrayList<SevenVcallData> results = new ArrayList<>();
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                SevenVcallData data = userList.get(i);
                if (data != null && data.getUser() != null && data.isInVcall() &&
                        !data.getUser().isHost() & !getHostName().equals(data.getUser().getUid())) {
                    results.add(data);
                }
            }
        }
        return results;
    }

    /**
     * Counts users in the call whose uid differs from the host's, ignoring case; unlike
     * filterOtherUsers it does not check the host flag. A zero result blocks order talk and push
     * talk in onClick.
     */
    public final int countAvailableUsers() {
        int result = 0;
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                SevenVcallData data = users.get(i);
                if (data != null && users.get(i).isInVcall() && users.get(i).getUser() != null && !getHostName().equalsIgnoreCase(data.getUser().getUid())) {
                    result++;
                }
            }
        }
        return result;
    }

    public final void createDialog(Context context, int mode, long speakTime) {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(context, R.style.hostBonusDialog);
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_vcall_talk_main_control, null);
        builder.setViewWithSpacing(container, true);
        builder.setViewWithPadding(container, 0, 0, 0, 0);
        dialog = builder.create();
        dialog.setIconResource(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

        // initViews must run first, because updateButtons writes to the views it looks up and then
        // overwrites part of the texts for the given mode.
        initViews(mode, speakTime);
        updateButtons(mode);
    }

    public final void initViews(int mode, long speakTime) {

        titleView = (TextView) container.findViewById(R.id.tv_title);
        titleView.setText(R.string.beam_talk_setting);

        speakTimeText = (TextView) container.findViewById(R.id.tv_speak_time);
        selectingText = (TextView) container.findViewById(R.id.tv_select_speaking);

        freeTalkButton = (TextView) container.findViewById(R.id.tv_free_talk_set);
        orderTalkButton = (TextView) container.findViewById(R.id.tv_order_talk_set);
        pushTalkButton = (TextView) container.findViewById(R.id.tv_push_talk_set);

        orderTalkTag = container.findViewById(R.id.iv_order_talk_tag);
        freeTalkTag = container.findViewById(R.id.iv_free_talk_tag);
        pushTalkTag = container.findViewById(R.id.iv_push_talk_tag);

        avatarContainer = container.findViewById(R.id.beam_ico_container);
        leftAvatar = (RoundImageView) container.findViewById(R.id.beam_ico_left);
        centerAvatar = (RoundImageView) container.findViewById(R.id.beam_ico_center);
        rightAvatar = (RoundImageView) container.findViewById(R.id.beam_ico_right);

        View freeTalkContainer = container.findViewById(R.id.free_talk_root);
        View orderTalkContainer = container.findViewById(R.id.order_talk_root);
        View pushTalkContainer = container.findViewById(R.id.push_talk_root);

        freeTalkContainer.setOnClickListener(this);
        orderTalkContainer.setOnClickListener(this);
        pushTalkContainer.setOnClickListener(this);

        // Mode 1: free talk, 2: order talk, 3: push talk
        if (mode == 2) {
            // Converts seconds to whole minutes for the description, e.g. 180 s shows 3; zero or
            // negative time shows 1.
            long minute = speakTime <= 0 ? 1 : speakTime / 60;
            speakTimeText.setText(UIUtils.getStringWithArgs(R.string.beam_talk_order_desc_minute, minute));
        } else {
            speakTimeText.setText(UIUtils.getStringById(R.string.beam_talk_order_default_desc));
        }

        // Only push talk shows avatars and the count of selectable users; the other modes hide the
        // strip and show the default prompt.
        if (mode == 3) {
            updateAvatars(mode);
        } else {
            avatarContainer.setVisibility(View.GONE);
            selectingText.setText(UIUtils.getStringById(R.string.beam_talk_control_default_desc));
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Highlights the button of the given mode and resets the others. Mode 2 leaves speakTimeText
     * alone so the minute text from initViews stays, and mode 3 leaves the avatar strip as
     * updateAvatars set it; any other mode value changes nothing.
     */
    public void updateButtons(int mode) {
        switch (mode) {
            case 1:
                updateButton(freeTalkButton, freeTalkTag, true);
                updateButton(orderTalkButton, orderTalkTag, false);
                updateButton(pushTalkButton, pushTalkTag, false);

                speakTimeText.setText(UIUtils.getStringById(R.string.beam_talk_order_default_desc));
                selectingText.setText(UIUtils.getStringById(R.string.beam_talk_control_default_desc));
                avatarContainer.setVisibility(View.GONE);
                break;
            case 2:
                updateButton(freeTalkButton, freeTalkTag, false);
                updateButton(orderTalkButton, orderTalkTag, true);
                updateButton(pushTalkButton, pushTalkTag, false);

                selectingText.setText(UIUtils.getStringById(R.string.beam_talk_control_default_desc));
                avatarContainer.setVisibility(View.GONE);
                break;
            case 3:
                updateButton(freeTalkButton, freeTalkTag, false);
                updateButton(orderTalkButton, orderTalkTag, false);
                updateButton(pushTalkButton, pushTalkTag, true);

                speakTimeText.setText(UIUtils.getStringById(R.string.beam_talk_order_default_desc));
                break;
        }
    }

    /**
     * A selected button shows the enabled text, its tag and the selected background; an unselected
     * one hides its tag with INVISIBLE rather than GONE, so the tag keeps its layout space.
     */
    public final void updateButton(TextView textView, View tagView, boolean isSelect) {
        if (isSelect) {
            textView.setText(UIUtils.getStringById(R.string.beam_talk_enabled));
            tagView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.bg_vcall_control_btn_select);
        } else {
            textView.setText(UIUtils.getStringById(R.string.beam_talk_enable));
            tagView.setVisibility(View.INVISIBLE);
            textView.setBackgroundResource(R.drawable.bg_vcall_control_btn_unselect);
        }
    }

    public void setDialogVisible(boolean visible, int mode, long speakTime, SevenVcallData hostUser, List<SevenVcallData> users) {
        this.hostUser = hostUser;
        this.users = users;
        if (visible) {
            // An open dialog is left as it is; a new mode or time is applied only when the dialog
            // is opened again.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            createDialog(this.context, mode, speakTime);
            this.dialog.show();

            // Full screen width, anchored to the bottom
            Window win = this.dialog.getWindow();
            WindowManager.LayoutParams params = win.getAttributes();
            params.width = AppState.getApplication().getResources().getDisplayMetrics().widthPixels;
            win.setGravity(Gravity.BOTTOM);
            win.setAttributes(params);
            win.setWindowAnimations(R.style.bonus_dialog_anim);

        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Fills up to three avatar slots from the filtered users: one user uses the left slot, two use
     * left and right, and three or more use left, center and right, so the fourth user and later
     * are not pictured. The count text shows the full number, e.g. five users give three avatars
     * and a count of 5. This method only ever makes slots visible, never hides them again.
     */
    public void updateAvatars(int mode) {
        if (mode == 3) {
            ArrayList<SevenVcallData> data = filterOtherUsers(users);
            int size = data.size();
            if (size > 0) {
                avatarContainer.setVisibility(View.VISIBLE);

                SevenVcallData left = data.get(0);
                if (left != null && left.getUser() != null) {
                    leftAvatar.setVisibility(View.VISIBLE);
                    leftAvatar.loadImage(left.getUser().getFace(), R.drawable.default_icon);
                }
                if (size == 2) {
                    SevenVcallData right = data.get(1);
                    if (right != null && right.getUser() != null) {
                        rightAvatar.setVisibility(View.VISIBLE);
                        rightAvatar.loadImage(right.getUser().getFace(), R.drawable.default_icon);
                    }
                } else if (size > 2) {
                    SevenVcallData center = data.get(1);
                    if (center != null && center.getUser() != null) {
                        centerAvatar.setVisibility(View.VISIBLE);
                        centerAvatar.loadImage(center.getUser().getFace(), R.drawable.default_icon);
                    }
                    SevenVcallData right = data.get(2);
                    if (right != null && right.getUser() != null) {
                        rightAvatar.setVisibility(View.VISIBLE);
                        rightAvatar.loadImage(right.getUser().getFace(), R.drawable.default_icon);
                    }
                }
            } else {
                avatarContainer.setVisibility(View.GONE);
            }
            selectingText.setText(UIUtils.getStringWithArgs(R.string.beam_talk_control_num, data.size()));
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.free_talk_root) {
            if (listener != null) {
                // Free talk needs no other users, so it is confirmed at once, before the change is
                // reported.
                listener.onModeConfirmed(1);
            }

            if (listener != null) {
                listener.onModeChanged(1);
            }
        } else if (view.getId() == R.id.order_talk_root) {
            if (listener != null) {
                listener.onModeChanged(2);
            }

            // With no other user in the call, the mode is still reported as changed but not
            // confirmed, and the host sees a short toast instead.
            if (countAvailableUsers() <= 0) {
                ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.beam_talk_order_toast), 0);
            } else {

                if (listener != null) {
                    listener.onModeConfirmed(2);
                }
            }

        } else if (view.getId() == R.id.push_talk_root) {
            if (listener != null) {
                listener.onModeChanged(3);
            }

            // Same gate as order talk: confirmed only when countAvailableUsers finds someone.
            if (countAvailableUsers() <= 0) {
                ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.beam_talk_order_toast), 0);
            } else {
                if (listener != null) {
                    listener.onModeConfirmed(3);
                }
            }
        }
    }

    public interface MainControlListener {
        void onModeChanged(int mode);

        void onModeConfirmed(int mode);
    }
}
