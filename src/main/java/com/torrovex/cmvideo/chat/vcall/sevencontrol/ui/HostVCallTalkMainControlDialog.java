/*
 * Shows the host a bottom sheet for choosing one of three talk modes, numbered 1, 2 and 3 and tied
 * to the free_talk_root, order_talk_root and push_talk_root rows. showDialog stores the host entry
 * and call list, then createDialog inflates the layout and runs initViews and then updateModeViews
 * for the mode in force. That mode decides which row is marked selected, whether a minute value is
 * shown, and whether guest avatars and a guest count appear. A click on mode 1 is confirmed at
 * once. Modes 2 and 3 are confirmed only when countOtherGuests finds at least one calling guest
 * other than the host; otherwise a toast is shown. Results go to the owner through DialogCallback.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrovex.cmvideo.chat.vcall.sevencontrol.listener.MainControlShowListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cm.common.util.UIUtils;
import com.cmcm.chatcommon.R;
import com.live.security.util.MemoryDialog;
import com.live.security.util.MyAlertDialog;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.SevenVcallData;

import java.util.ArrayList;
import java.util.List;

/**直播端选择麦位模式*/
public class HostVCallTalkMainControlDialog implements View.OnClickListener {
    public Context mContext;
    public ViewGroup mRootView;

    public DialogCallback callback;
    public MyAlertDialog mDialog;
    public TextView tv_speak_time;
    public TextView tv_select_speaking;
    public TextView tvTitle;
    public TextView tv_free_talk_set;
    public TextView tv_order_talk_set;
    public TextView tv_push_talk_set;
    public View iv_order_talk_tag;
    public View iv_free_talk_tag;
    public View iv_push_talk_tag;
    public View beam_ico_container;
    public com.cmcm.user.view.RoundImageView beam_ico_left;
    public com.cmcm.user.view.RoundImageView beam_ico_center;
    public com.cmcm.user.view.RoundImageView beam_ico_right;

    /**连麦列表*/
    public List<SevenVcallData> vcallList;
    /**
     * Used only through getHostUid, to tell the host's own entry apart from guests.
     */
    public SevenVcallData hostData;

    public HostVCallTalkMainControlDialog(Context context, DialogCallback callback) {
        mContext = context;
        this.callback = callback;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Needs mRootView inflated first and fills every view field; updateModeViews relies on these
     * fields being set.
     */
    public final void initViews(int previousTalkMode, long previousOrderTalkTime) {
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.beam_talk_setting);
        tv_speak_time = (TextView) mRootView.findViewById(R.id.tv_speak_time);
        tv_select_speaking = (TextView) mRootView.findViewById(R.id.tv_select_speaking);
        tv_free_talk_set = (TextView) mRootView.findViewById(R.id.tv_free_talk_set);
        tv_order_talk_set = (TextView) mRootView.findViewById(R.id.tv_order_talk_set);
        tv_push_talk_set = (TextView) mRootView.findViewById(R.id.tv_push_talk_set);
        iv_order_talk_tag = mRootView.findViewById(R.id.iv_order_talk_tag);
        iv_free_talk_tag = mRootView.findViewById(R.id.iv_free_talk_tag);
        iv_push_talk_tag = mRootView.findViewById(R.id.iv_push_talk_tag);
        beam_ico_container = mRootView.findViewById(R.id.beam_ico_container);
        beam_ico_left = (com.cmcm.user.view.RoundImageView) mRootView.findViewById(R.id.beam_ico_left);
        beam_ico_center = (com.cmcm.user.view.RoundImageView) mRootView.findViewById(R.id.beam_ico_center);
        beam_ico_right = (com.cmcm.user.view.RoundImageView) mRootView.findViewById(R.id.beam_ico_right);

        View free_talk_root = mRootView.findViewById(R.id.free_talk_root);
        View order_talk_root = mRootView.findViewById(R.id.order_talk_root);
        View push_talk_root = mRootView.findViewById(R.id.push_talk_root);

        free_talk_root.setOnClickListener(this);
        order_talk_root.setOnClickListener(this);
        push_talk_root.setOnClickListener(this);

        // For mode 2 the stored time is divided by 60 with integer division for the minute text,
        // for example 180 gives 3; zero or negative shows 1.
        if (previousTalkMode == 2) {
            if (previousOrderTalkTime <= 0) {
                previousOrderTalkTime = 1;
            } else {
                previousOrderTalkTime = previousOrderTalkTime / 60;
            }
            tv_speak_time.setText(UIUtils.getString(R.string.beam_talk_order_desc_minute, previousOrderTalkTime));
        } else {
            tv_speak_time.setText(UIUtils.getString(R.string.beam_talk_order_default_desc));
        }
        // Only mode 3 shows guest avatars and the guest count; any other mode hides the avatar row
        // and shows the default text.
        if (previousTalkMode == 3) {
            updateSpeakerIcons(previousTalkMode);
        } else {
            beam_ico_container.setVisibility(View.GONE);
            tv_select_speaking.setText(UIUtils.getString(R.string.beam_talk_control_default_desc));
        }
    }

    /**
     * Marks exactly one of the three rows selected; a value other than 1, 2 or 3 leaves every view
     * as initViews set it.
     */
    public void updateModeViews(int previousTalkMode) {
        // 主持人设定麦位模式
        switch (previousTalkMode) {
            case 1:
                setTalkButtonState(tv_free_talk_set, iv_free_talk_tag, true);
                setTalkButtonState(tv_order_talk_set, iv_order_talk_tag, false);
                setTalkButtonState(tv_push_talk_set, iv_push_talk_tag, false);

                tv_speak_time.setText(UIUtils.getString(R.string.beam_talk_order_default_desc));
                tv_select_speaking.setText(UIUtils.getString(R.string.beam_talk_control_default_desc));
                beam_ico_container.setVisibility(View.GONE);
                break;

            case 2:
                setTalkButtonState(tv_free_talk_set, iv_free_talk_tag, false);
                setTalkButtonState(tv_order_talk_set, iv_order_talk_tag, true);
                setTalkButtonState(tv_push_talk_set, iv_push_talk_tag, false);

                // tv_speak_time is not touched here, so the minute text written by initViews for
                // mode 2 stays.
                tv_select_speaking.setText(UIUtils.getString(R.string.beam_talk_control_default_desc));
                beam_ico_container.setVisibility(View.GONE);
                break;

            case 3:
                setTalkButtonState(tv_free_talk_set, iv_free_talk_tag, false);
                setTalkButtonState(tv_order_talk_set, iv_order_talk_tag, false);
                setTalkButtonState(tv_push_talk_set, iv_push_talk_tag, true);

                // The avatar row and guest count written by initViews for mode 3 are left as they
                // are.
                tv_speak_time.setText(UIUtils.getString(R.string.beam_talk_order_default_desc));
                break;
        }
    }

    /**
     * The flag marks the given row selected; INVISIBLE, unlike GONE, keeps the tag's layout space
     * so the rows don't shift.
     */
    public final void setTalkButtonState(TextView textView, View iv_tag, boolean isFreeTalkSelect) {
        if (isFreeTalkSelect) {
            textView.setText(UIUtils.getString(R.string.beam_talk_enabled));
            iv_tag.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.bg_vcall_control_btn_select);
        } else {
            textView.setText(UIUtils.getString(R.string.beam_talk_enable));
            iv_tag.setVisibility(View.INVISIBLE);
            textView.setBackgroundResource(R.drawable.bg_vcall_control_btn_unselect);
        }
    }

    /**
     * Fills up to three avatars from the filtered guest list: one guest uses the left slot, two
     * use left and right, three or more use left, center and right. For example five guests show
     * three avatars while the text reports 5. Only mode 3 does anything here.
     */
    public void updateSpeakerIcons(int talkTypeBeforeUpdated) {
        if (talkTypeBeforeUpdated == 3) {
            ArrayList<SevenVcallData> vcallWithoutHostList = filterGuests(vcallList);
            int count = vcallWithoutHostList.size();
            if (count > 0) {
                beam_ico_container.setVisibility(View.VISIBLE);
                // set records to UI
                SevenVcallData data0 = vcallWithoutHostList.get(0);
                if (data0 != null && data0.getVCallUser() != null) {
                    beam_ico_left.setVisibility(View.VISIBLE);
                    beam_ico_left.loadImage(data0.getVCallUser().getFace(), R.drawable.default_icon);
                }
                if (count == 2) {
                    SevenVcallData data1 = vcallWithoutHostList.get(1);
                    if (data1 != null && data1.getVCallUser() != null) {
                        beam_ico_right.setVisibility(View.VISIBLE);
                        beam_ico_right.loadImage(data1.getVCallUser().getFace(), R.drawable.default_icon);
                    }
                } else if (count > 2) {
                    SevenVcallData data1 = vcallWithoutHostList.get(1);
                    if (data1 != null && data1.getVCallUser() != null) {
                        beam_ico_center.setVisibility(View.VISIBLE);
                        beam_ico_center.loadImage(data1.getVCallUser().getFace(), R.drawable.default_icon);
                    }
                    SevenVcallData data2 = vcallWithoutHostList.get(2);
                    if (data2 != null && data2.getVCallUser() != null) {
                        beam_ico_right.setVisibility(View.VISIBLE);
                        beam_ico_right.loadImage(data2.getVCallUser().getFace(), R.drawable.default_icon);
                    }
                }
            } else {
                beam_ico_container.setVisibility(View.GONE);
            }
            // The count is the full filtered size, not the number of avatars drawn.
            tv_select_speaking.setText(UIUtils.getString(R.string.beam_talk_control_num, vcallWithoutHostList.size()));
        }
    }

    /**
     * The host entry and list are stored even when hiding or already showing, so later clicks
     * count guests from the latest list, though visible views are not redrawn.
     */
    public void showDialog(boolean show, final int talkTypeBeforeUpdated, final long previousOrderTalkTime, SevenVcallData hostData, List<SevenVcallData> vcallList) {
        this.hostData = hostData;
        this.vcallList = vcallList;
        if (show) {
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }
            // Builds a new dialog each time one is not visible, so the views always reflect the
            // mode and time passed in now.
            createDialog(mContext, talkTypeBeforeUpdated, previousOrderTalkTime);
            mDialog.show();
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(attributes);
            dialogWindow.setWindowAnimations(R.style.bonus_dialog_anim);
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * initViews must run before updateModeViews, which writes to the views that initViews looks
     * up.
     */
    public final void createDialog(Context context, final int talkTypeBeforeUpdated, final long previousOrderTalkTime) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context, R.style.hostBonusDialog);
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_vcall_talk_main_control, null);
        builder.setContentView(mRootView, true).setView(mRootView, 0, 0, 0, 0);
        mDialog = builder.create();
        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnShowListener(new MainControlShowListener(this));
        initViews(talkTypeBeforeUpdated, previousOrderTalkTime);
        updateModeViews(talkTypeBeforeUpdated);
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Counts entries that are calling and whose user id differs from the host id, ignoring case.
     * Unlike filterGuests it does not check the isHost flag, so the two counts can differ.
     */
    public final int countOtherGuests() {
        int count = 0;
        if (vcallList != null) {
            for (int i = 0; i < vcallList.size(); i++) {
                SevenVcallData item = vcallList.get(i);
                if (item != null && item.isVcalling()) {
                    // getHostUid is evaluated anew for every item.
                    if (vcallList.get(i).getVCallUser() != null && !getHostUid().equalsIgnoreCase(item.getVCallUser().getUid())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public String getHostUid() {
        return hostData != null && hostData.getVCallUser() != null && !TextUtils.isEmpty(hostData.getVCallUser().getUid()) ? hostData.getVCallUser().getUid() : "";
    }

    /**
     * Returns a new list of calling entries whose user is not flagged as host and whose id differs
     * from the host id with a case-sensitive compare; a null input gives an empty list.
     */
    public ArrayList<SevenVcallData> filterGuests(List<SevenVcallData> vcallList) {
        ArrayList<SevenVcallData> list = new ArrayList<>();
        if (vcallList != null) {
            for (int i = 0; i < vcallList.size(); i++) {
                SevenVcallData data = vcallList.get(i);
                if (data != null && data.getVCallUser() != null) {
                    // The single & evaluates both operands, but with boolean operands the result
                    // matches &&.
                    if (data.isVcalling() && !data.getVCallUser().isHost() & !getHostUid().equals(data.getVCallUser().getUid())) {
                        list.add(data);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Mode 1 needs no guests, so it is confirmed first and then reported as clicked.
        if (v.getId() == R.id.free_talk_root) {
            if (callback != null) {
                callback.onTalkModeConfirmed(1);
            }
            if (callback != null) {
                callback.onTalkModeClicked(1);
            }

        } else if (v.getId() == R.id.order_talk_root) {
            // For modes 2 and 3 the click is reported before the guest check, so the owner sees
            // the click even when confirmation is refused.
            if (callback != null) {
                callback.onTalkModeClicked(2);
            }
            if (countOtherGuests() <= 0) {
                ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.beam_talk_order_toast), 0);
                return;
            }
            if (callback != null) {
                callback.onTalkModeConfirmed(2);
            }

        } else if (v.getId() == R.id.push_talk_root) {
            if (callback != null) {
                callback.onTalkModeClicked(3);
            }
            if (countOtherGuests() <= 0) {
                ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.beam_talk_order_toast), 0);
                return;
            }
            if (callback != null) {
                callback.onTalkModeConfirmed(3);
            }
        }
    }

    /**
     * Implemented by the owner; modes are the integers 1, 2 and 3 used in onClick.
     */
    public interface DialogCallback {
        /*点击切换的麦位模式*/
        void onTalkModeClicked(int talkMode);

        /*确定选中的麦位模式*/
        void onTalkModeConfirmed(int talkMode);
    }
}
