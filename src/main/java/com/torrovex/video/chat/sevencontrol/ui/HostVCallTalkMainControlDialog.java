/*
 * Lets the host choose among three talk modes, numbered 1, 2 and 3 and tied to the free, order and
 * push rows of the layout, and shows the state of each. show() stores the selected data, whose
 * user uid serves as the host uid, along with the user list. It then calls createDialog(), which
 * inflates the layout and runs initView() to bind views and fill the time and speaker texts,
 * followed by updateTalkModeViews() to mark the active mode. A tap on a row reports the mode
 * through the callback as highlighted and as selected. Modes 2 and 3 need at least one other
 * in-call user; otherwise a toast is shown and no selection is reported. While the dialog is up,
 * show() only records the new data and does not redraw anything.
 */
package com.torrovex.video.chat.sevencontrol.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.common.util.UIUtils;
import com.app.user.view.RoundImageView;
import com.cmcm.chatcommon.R;
import com.live.security.util.MyAlertDialog;
import com.torrovex.video.chat.sevencontrol.SevenVcallData;

import java.util.ArrayList;
import java.util.List;

public class HostVCallTalkMainControlDialog implements View.OnClickListener {
    public Context mContext;
    public MyAlertDialog mDialog;
    public TextView titleView;
    public ViewGroup mRootView;
    public TextView tv_free_talk_set;
    public TextView tv_order_talk_set;
    public TextView tv_push_talk_set;
    public View iv_order_talk_tag;
    public View iv_free_talk_tag;
    public View iv_push_talk_tag;
    public TextView tv_speak_time;
    public TextView tv_select_speaking;

    public View beam_ico_container;
    public RoundImageView beam_ico_left;
    public RoundImageView beam_ico_center;
    public RoundImageView beam_ico_right;

    /**
     * getHostUid() treats this entry's user uid as the host's uid.
     */
    public SevenVcallData selectedData;
    /**
     * The list the avatars, the speaker count and countOtherUsers() are computed from.
     */
    public List<SevenVcallData> userList;
    public DialogCallback callback;

    public HostVCallTalkMainControlDialog(Context context, DialogCallback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 过滤不符合预定条件的用户
     *
     * @param _srcList 源数据
     * @return 符合条件的用户数据
     */
    public ArrayList<SevenVcallData> filterValidUsers(List<SevenVcallData> _srcList) {
        // Keeps an entry only if the entry and its user exist, it is in a call, the user is not
        // muted and the uid differs exactly from the host uid. For example, the host, a muted
        // caller A, caller B and a not-calling C give [B]. Source order is kept, and that order
        // decides which avatars updateBeamIcons() shows.
        ArrayList<SevenVcallData> _list = new ArrayList<>();
        if (_srcList != null) {
            for (int i = 0; i < _srcList.size(); i++) {
                SevenVcallData data = _srcList.get(i);
                if (data == null || data.getUser() == null) {
                    continue;
                }
                if (!data.isVcalling()) {
                    continue;
                }
                if (data.getUser().isMute()) {
                    continue;
                }
                if (getHostUid().equals(data.getUser().getUid())) {
                    continue;
                }
                _list.add(data);
            }
        }
        return _list;
    }

    /**
     * Mode 1 resets both texts and hides the avatars. Mode 2 leaves the speak-time text as
     * initView() set it. Mode 3 leaves the speaker count and avatars from updateBeamIcons(). Any
     * other value changes nothing.
     */
    public void updateTalkModeViews(int talkType) {
        switch (talkType) {
            case 1:
                setTalkModeState(tv_free_talk_set, iv_free_talk_tag, true);
                setTalkModeState(tv_order_talk_set, iv_order_talk_tag, false);
                setTalkModeState(tv_push_talk_set, iv_push_talk_tag, false);
                tv_speak_time.setText(UIUtils.getString(R.string.beam_talk_order_default_desc));
                tv_select_speaking.setText(UIUtils.getString(R.string.beam_talk_control_default_desc));
                beam_ico_container.setVisibility(View.GONE);
                break;
            case 2:
                setTalkModeState(tv_free_talk_set, iv_free_talk_tag, false);
                setTalkModeState(tv_order_talk_set, iv_order_talk_tag, true);
                setTalkModeState(tv_push_talk_set, iv_push_talk_tag, false);

                tv_select_speaking.setText(UIUtils.getString(R.string.beam_talk_control_default_desc));
                beam_ico_container.setVisibility(View.GONE);
                break;
            case 3:
                setTalkModeState(tv_free_talk_set, iv_free_talk_tag, false);
                setTalkModeState(tv_order_talk_set, iv_order_talk_tag, false);
                setTalkModeState(tv_push_talk_set, iv_push_talk_tag, true);

                tv_speak_time.setText(UIUtils.getString(R.string.beam_talk_order_default_desc));
                break;
        }
    }

    /**
     * Unlike filterValidUsers(), this counts muted users and compares uids ignoring case. A list
     * holding the host plus one muted in-call user therefore counts 1 here, while the filter
     * returns an empty list.
     */
    public final int countOtherUsers() {
        int count = 0;
        if (userList == null) {
            return count;
        }
        for (int i = 0; i < userList.size(); i++) {
            SevenVcallData data = userList.get(i);
            if (data == null) {
                continue;
            }
            if (!data.isVcalling()) { // 不是通话中
                continue;
            }
            if (userList.get(i).getUser() == null) {
                continue;
            }
            if (!getHostUid().equalsIgnoreCase(data.getUser().getUid())) {
                count++;
            }
        }
        return count;
    }

    public void show(boolean isShow, int talkType, long stayTime/*秒*/, SevenVcallData data,
                     List<SevenVcallData> userList) {
        // Stored before the isShow branch, so a hide or a repeat show still updates the data that
        // getHostUid() and countOtherUsers() read on later clicks.
        this.selectedData = data;
        this.userList = userList;
        if (isShow) {
            // Already showing: returns without rebuilding, so the mode marks and texts stay as
            // first drawn.
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }
            createDialog(mContext, talkType, stayTime);
            mDialog.show();

            // The window is tuned after show(): full display width, bottom gravity and the slide
            // animation style.
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            DisplayMetrics d = ApplicationDelegate.getApplication().getResources().getDisplayMetrics();
            p.width = d.widthPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(p);
            window.setWindowAnimations(R.style.bonus_dialog_anim);
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    public void updateBeamIcons(int talkType) {
        // Only mode 3 shows avatars; for any other mode this method changes nothing.
        if (talkType == 3) {
            ArrayList<SevenVcallData> _arr = filterValidUsers(userList);
            int count = _arr.size();
            // Up to three avatars come from the filtered list. One user fills left; two fill left
            // and right; three or more fill left, center and right with the first three. With 5
            // users, the 4th and 5th get no icon.
            if (count > 0) {
                beam_ico_container.setVisibility(View.VISIBLE);

                SevenVcallData data = _arr.get(0);
                if (data != null && data.getUser() != null) {
                    beam_ico_left.setVisibility(View.VISIBLE);
                    beam_ico_left.setImageURL(data.getUser().getFace(), R.drawable.default_icon);
                }

                if (count == 2) {
                    data = _arr.get(1);
                    if (data != null && data.getUser() != null) {
                        beam_ico_right.setVisibility(View.VISIBLE);
                        beam_ico_right.setImageURL(data.getUser().getFace(), R.drawable.default_icon);
                    }
                } else if (count > 2) {
                    data = _arr.get(1);
                    if (data != null && data.getUser() != null) {
                        beam_ico_center.setVisibility(View.VISIBLE);
                        beam_ico_center.setImageURL(data.getUser().getFace(), R.drawable.default_icon);
                    }
                    data = _arr.get(2);
                    if (data != null && data.getUser() != null) {
                        beam_ico_right.setVisibility(View.VISIBLE);
                        beam_ico_right.setImageURL(data.getUser().getFace(), R.drawable.default_icon);
                    }
                }
            } else {
                beam_ico_container.setVisibility(View.GONE);
            }
            // The text shows the full filtered size, not the number of avatars drawn, so 5 users
            // read as 5 even though only three icons appear.
            tv_select_speaking.setText(UIUtils.getString(R.string.beam_talk_control_num, _arr.size()));
        }
    }

    public final void initView(int talkType, long stayTime) {
        titleView = mRootView.findViewById(R.id.tv_title);
        titleView.setText(R.string.beam_talk_setting);

        tv_speak_time = mRootView.findViewById(R.id.tv_speak_time);
        tv_select_speaking = mRootView.findViewById(R.id.tv_select_speaking);

        tv_free_talk_set = mRootView.findViewById(R.id.tv_free_talk_set);
        tv_order_talk_set = mRootView.findViewById(R.id.tv_order_talk_set);
        tv_push_talk_set = mRootView.findViewById(R.id.tv_push_talk_set);

        iv_order_talk_tag = mRootView.findViewById(R.id.iv_order_talk_tag);
        iv_free_talk_tag = mRootView.findViewById(R.id.iv_free_talk_tag);
        iv_push_talk_tag = mRootView.findViewById(R.id.iv_push_talk_tag);

        beam_ico_container = mRootView.findViewById(R.id.beam_ico_container);

        beam_ico_left = mRootView.findViewById(R.id.beam_ico_left);
        beam_ico_center = mRootView.findViewById(R.id.beam_ico_center);
        beam_ico_right = mRootView.findViewById(R.id.beam_ico_right);

        View free_talk_root = mRootView.findViewById(R.id.free_talk_root);
        View order_talk_root = mRootView.findViewById(R.id.order_talk_root);
        View push_talk_root = mRootView.findViewById(R.id.push_talk_root);

        free_talk_root.setOnClickListener(this);
        order_talk_root.setOnClickListener(this);
        push_talk_root.setOnClickListener(this);

        // 初始化使用时间
        if (talkType == 2) {
            // Whole minutes come from integer division: 150 s shows 2 and 59 s shows 0, while a
            // non-positive time falls back to 1.
            long minutes;
            if (stayTime > 0) {
                minutes = stayTime / 60;
            } else {
                minutes = 1;
            }
            tv_speak_time.setText(UIUtils.getString(R.string.beam_talk_order_desc_minute, minutes));
        } else {
            tv_speak_time.setText(UIUtils.getString(R.string.beam_talk_order_default_desc));
        }
        // 初始化发言用户显示
        if (talkType == 3) {
            // Mode 3 derives the avatars and count from the stored userList, so show() must set it
            // before createDialog() runs.
            updateBeamIcons(talkType);
        } else {
            beam_ico_container.setVisibility(View.GONE);
            tv_select_speaking.setText(UIUtils.getString(R.string.beam_talk_control_default_desc));
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Returns an empty string when there is no selected user or uid, so callers can compare
     * without a null check.
     */
    public String getHostUid() {
        if (selectedData != null && selectedData.getUser() != null && !TextUtils.isEmpty(selectedData.getUser().getUid())) {
            return selectedData.getUser().getUid();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Mode 1 needs no other users and reports the selection before the highlight.
        if (v.getId() == R.id.free_talk_root) {
            if (callback != null) {
                callback.onTalkModeSelected(1);
            }
            if (callback != null) {
                callback.onTalkModeHighlighted(1);
            }
        } else if (v.getId() == R.id.order_talk_root) {
            // The highlight is reported before the user check, so the row is marked even when the
            // toast then blocks the selection. Muted in-call users count as others here.
            if (callback != null) {
                callback.onTalkModeHighlighted(2);
            }
            // 没有其他通话用户时提示并返回
            int othCount = countOtherUsers();
            if (othCount <= 0) {
                ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.beam_talk_order_toast), 0);
                return;
            }
            if (callback != null) {
                callback.onTalkModeSelected(2);
            }
        } else if (v.getId() == R.id.push_talk_root) {
            if (callback != null) {
                callback.onTalkModeHighlighted(3);
            }
            // 没有其他通话用户时提示并返回
            int othCount = countOtherUsers();
            if (othCount <= 0) {
                ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.beam_talk_order_toast), 0);
                return;
            }
            if (callback != null) {
                callback.onTalkModeSelected(3);
            }
        }
    }

    public final void createDialog(Context context, int talkType, long stayTime) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context, R.style.hostBonusDialog);
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.dialog_vcall_talk_main_control, null);
        builder.b(mRootView, true).setView(mRootView, 0, 0, 0, 0);
        this.mDialog = builder.create();
        this.mDialog.setGravity(Gravity.BOTTOM);
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        // initView() must run first because it binds the views that updateTalkModeViews() writes
        // to.
        initView(talkType, stayTime);
        updateTalkModeViews(talkType);
    }

    /**
     * The active mode gets the selected text, a visible tag and the selected background. Otherwise
     * the tag turns INVISIBLE, which keeps its space so the row does not shift.
     */
    public final void setTalkModeState(TextView textView, View tag, boolean isEnabled) {
        if (isEnabled) {
            textView.setText(UIUtils.getString(R.string.beam_talk_enabled));
            tag.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.bg_vcall_control_btn_select);
        } else {
            textView.setText(UIUtils.getString(R.string.beam_talk_enable));
            tag.setVisibility(View.INVISIBLE);
            textView.setBackgroundResource(R.drawable.bg_vcall_control_btn_unselect);
        }
    }

    /**
     * onClick() passes only 1, 2 or 3. For modes 2 and 3, a highlight may arrive without a
     * matching selection.
     */
    public interface DialogCallback {

        void onTalkModeSelected(int talkType);

        void onTalkModeHighlighted(int talkType);
    }
}
