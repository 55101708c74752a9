/*
 * Shows a dialog anchored to the bottom of the screen that lists the users who have applied to
 * join a group live, together with the current user's own apply controls. The list is filled in
 * two ways. requestApplyList loads it through GroupliveDataMgr, replacing the list on a forced
 * load and appending to it on pull-up. getGroupLiveApplyOrCancelMsg adds or removes one user for
 * each incoming message. After each change, updateViews hands the list to GroupLiveApplyAdapter
 * and works out the title, the empty hint and which buttons show, from applyUsers, applyAmount,
 * applyStatus, isInLive and the host flag. Button, avatar and dismiss events go to
 * OnDialogListener, and setLive writes the live state back into the shared GroupliveDataMgr.
 */
package com.torrovex.cmvideo.chat.grouplive.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.ToastUtils;
import com.app.live.utils.DimenUtils;
import com.app.user.account.AccountManager;
import com.app.util.HandlerUtils;
import com.app.view.ServerFrescoImage;
import com.cmcm.chatcommon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.security.util.MyAlertDialog;
import com.torrovex.cmvideo.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.cmvideo.chat.grouplive.utils.GroupliveDataMgr;
import com.torrovex.cmvideo.chat.msgcontent.GroupLiveApplyCancelMsgContent;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;

import java.util.ArrayList;
import java.util.List;

public class GroupLiveApplyListDialog implements View.OnClickListener{
    /**
     * Callbacks through which the dialog hands user actions to its owner; onRefreshRequested fires
     * when the list is pulled up from its end.
     */
    public interface OnDialogListener {
        void onRefreshRequested();
        void onDoButtonClick();
        void onCancelButtonClick();
        void onDismiss();
        boolean onApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo info);
        void onHeadIconClick(HeadIcon headIcon, boolean is_head);
    }

    public Activity activity;
    public Handler mBaseHandler = null;
    public MyAlertDialog mDialog;
    public RelativeLayout contentView;
    public TextView titleView;
    public PullToRefreshListView pullToRefreshList;
    public ListView mListView;
    public TextView apply_null_tip;
    public TextView apply_connecting;
    public View apply_connecting_cover;
    public ServerFrescoImage apply_null_img;
    public TextView doButton;
    public TextView cancelButton;

    public GroupLiveApplyAdapter mAdapter;
    public OnDialogListener listener = null;

    public int applyStatus;// 0: not applied, 1: applied and waiting, 2: vcall connecting
    /**
     * Starts empty. requestApplyList can replace it with the list the data manager returns, and it
     * is the same list object the adapter displays.
     */
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUsers = new ArrayList<GroupLiveApplyOrCancelData.ApplyUserInfo>();
    /**
     * Count shown in the title. It is taken from the list size after a load or after adding a new
     * user, but each apply/cancel message overwrites it with the amount the message carries.
     */
    public int applyAmount = 0;
    public GroupliveDataMgr dataMgr;
    /**
     * Local copy of the live flag, seeded from dataMgr and kept in step with it by setLive.
     */
    public boolean isInLive = false;

    /**
     * Builds the whole dialog straight away, which also starts the first list request, so dataMgr
     * must be non-null and ready when the constructor runs.
     */
    public GroupLiveApplyListDialog(Activity activity, GroupliveDataMgr dataMgr,
                                    OnDialogListener listener) {
        this.activity = activity;
        this.mBaseHandler = HandlerUtils.getHandler(this.activity);
        this.dataMgr = dataMgr;
        this.listener = listener;
        this.isInLive = dataMgr.isInLive;
        initDialog();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Rebuilds the dialog if none exists, then stretches its window to the full screen width at
     * the bottom, using the bonus_dialog_anim window animation.
     */
    public void show() {
        if (mDialog == null) {
            initDialog();
        }
        mDialog.show();
        if (mDialog != null) {
            mDialog.show();
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ApplicationDelegate.getApplication().getResources().getDisplayMetrics().widthPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.bonus_dialog_anim);
        }
    }

    /**
     * Type 1 is an application and becomes a new list entry copied from the message fields, with
     * level stored as anchorLevel. Any other type is a cancel and removes the entry by uid. In
     * both cases the message amount replaces applyAmount before the views refresh.
     */
    public void getGroupLiveApplyOrCancelMsg(GroupLiveApplyCancelMsgContent content) {
        if (content == null || content.getGroupLiveApplyOrCancelData() == null) {
            return;
        }

        GroupLiveApplyOrCancelData info = content.getGroupLiveApplyOrCancelData();
        if (info.type == 1) {
            GroupLiveApplyOrCancelData.ApplyUserInfo uinfo =
                    new GroupLiveApplyOrCancelData.ApplyUserInfo();
            uinfo.uid = info.uid;
            uinfo.uname = info.uname;
            uinfo.isVerify = info.isVerify;
            uinfo.logo = info.logo;
            uinfo.anchorLevel = info.level;
            addApplyUser(uinfo);
        } else {
            removeApplyUser(info.uid);
        }

        applyAmount = info.amount;
        refreshAll();
    }

    /**
     * Moves the current user to the connecting state and clears the live flag. After this the do
     * button only shows a toast, and an empty list shows the second hint text.
     */
    public void markVcalling() {
        applyStatus = 2;
        setLive(false);
    }

    /**
     * Order matters: initView creates the list and the adapter before initData starts the request
     * whose callback uses them. The show listener re-runs autoSizeDoButton every time the dialog
     * is shown.
     */
    public final void initDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity, R.style.hostBonusDialog);
        contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.group_live_apply_list_layout, null);
        builder.setContent(contentView, true).setView(contentView, 0, 0, 0, 0);
        mDialog = builder.create();

        mDialog.setGravity(Gravity.BOTTOM);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // resize the button text once the dialog is laid out
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        autoSizeDoButton();
                    }
                });
            }
        });

        initView();
        initData();
    }

    public final void initView() {
        titleView = (TextView) contentView.findViewById(R.id.apply_title);
        pullToRefreshList = (PullToRefreshListView)contentView.findViewById(R.id.apply_list);
        doButton = (TextView)contentView.findViewById(R.id.apply_do_btn);
        doButton.setOnClickListener(this);
        cancelButton = (TextView)contentView.findViewById(R.id.apply_cancel_btn);
        cancelButton.setOnClickListener(this);

        apply_null_tip = (TextView)contentView.findViewById(R.id.apply_null_tip);
        apply_connecting = (TextView)contentView.findViewById(R.id.apply_connecting);
        apply_connecting_cover = contentView.findViewById(R.id.apply_connecting_cover);
        apply_connecting_cover.setOnClickListener(this);
        apply_null_img = (ServerFrescoImage) contentView.findViewById(R.id.apply_null_img);

        // Only pulling up at the end of the list triggers a refresh, which asks the owner for more
        // entries through onRefreshRequested.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                if (listener != null) {
                    listener.onRefreshRequested();
                }
            }
        });

        mListView = pullToRefreshList.getRefreshableView();
        // Hosts get the union row layout, with a visible apply button on each applicant; other
        // users get rows without that button.
        mAdapter = new GroupLiveApplyAdapter(activity, dataMgr.isHost());
        mListView.setAdapter(mAdapter);
        mAdapter.setListener(new GroupLiveApplyAdapter.ApplyOnCliclListener() {
            @Override
            public void onAvatarClick(GroupLiveApplyOrCancelData.ApplyUserInfo info) {
                if (listener != null) {
                    HeadIcon headIcon = new HeadIcon();
                    headIcon.setName(info.uname);
                    headIcon.setUid(info.uid);
                    listener.onHeadIconClick(headIcon, info.isVerify == 1);
                }
            }

            @Override
            public void onApplyButtonClick(GroupLiveApplyOrCancelData.ApplyUserInfo info) {
                if (listener != null) {
                    listener.onApplyUser(info);
                }
            }
        });
    }

    public final void initData() {
        requestApplyList(true);
    }

    public final void refreshAll() {
        updateViews(true);
    }

    @Override
    public void onClick(View v) {
        // While applyStatus is 2 the do button only shows a toast, and the owner is not called.
        if (v.getId() == R.id.apply_do_btn) {
            if (applyStatus == 2) {
                ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.co_broadcast_in_vcalling, Toast.LENGTH_SHORT);
                return;
            }

            if (listener != null) {
                listener.onDoButtonClick();
            }

        } else if (v.getId() == R.id.apply_cancel_btn) {
            if (listener != null) {
                listener.onCancelButtonClick();
            }

        } else if (v.getId() == R.id.apply_close_btn) {
            dismiss();

        } else if (v.getId() == R.id.apply_connecting_cover) {

        }
    }

    @SuppressWarnings("unchecked")
    public final void requestApplyList(final boolean forceRequest) {
        // The result is posted to mBaseHandler, so the list and the views are changed on that
        // handler's thread.
        dataMgr.requestApplyList(forceRequest, (result, data) -> mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                pullToRefreshList.onRefreshComplete();
                // Non-list data leaves the list untouched but still ends the pull animation and
                // refreshes. A forced request replaces the list; otherwise the page is appended,
                // so 20 entries held plus 10 returned gives 30, and applyAmount becomes 30.
                if (data instanceof List) {
                    List<GroupLiveApplyOrCancelData.ApplyUserInfo> users = (List<GroupLiveApplyOrCancelData.ApplyUserInfo>) data;
                    if (forceRequest || applyUsers == null) {
                        applyUsers = users;
                    } else {
                        applyUsers.addAll(users);
                    }
                    applyAmount = applyUsers.size();
                }
                refreshAll();
            }
        }), null);
    }

    /**
     * With removeView true, the live state and the current list are pushed into the adapter first;
     * with false, only the title, the hints and the buttons are worked out again from the fields.
     */
    public final void updateViews(boolean removeView) {
        if(removeView){
            mAdapter.setLiveState(isInLive, dataMgr.hostUid);
            mAdapter.setData(applyUsers);
        }

        titleView.setText(ApplicationDelegate.getApplication().getString(R.string.co_broadcast_apply_n_body, applyAmount + ""));

        // An empty list shows the hint image plus one of two texts; the second text is used while
        // the current user's call is connecting.
        if (applyUsers == null || applyUsers.isEmpty()) {
            if (applyStatus == 2) {
                apply_null_tip.setText(R.string.co_broadcast_apply_nobody2);
                apply_null_tip.setVisibility(View.VISIBLE);
                apply_null_img.setVisibility(View.VISIBLE);
            } else {
                apply_null_tip.setText(R.string.co_broadcast_apply_nobody);
                apply_null_tip.setVisibility(View.VISIBLE);
                apply_null_img.setVisibility(View.VISIBLE);
            }
        } else {
            apply_null_tip.setVisibility(View.GONE);
            apply_null_img.setVisibility(View.GONE);
        }

        // The connecting cover shows only for the host while live.
        if (dataMgr != null && dataMgr.isHost()
                && isInLive) {
            apply_connecting_cover.setVisibility(View.VISIBLE);

        } else {
            apply_connecting_cover.setVisibility(View.GONE);
        }

        // The do-while(false) lets each case break out early. For hosts the three views are left
        // as they are. A non-host in live sees only the connecting label. Otherwise applyStatus
        // picks one of do, cancel or connecting, and any other value hides all three.
        do {
            if (dataMgr != null && dataMgr.isHost()) {
                break;
            }

            if (isInLive && !dataMgr.isHost()) {
                doButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                apply_connecting.setVisibility(View.VISIBLE);
                break;
            }

            if (applyStatus == 0) {
                doButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                apply_connecting.setVisibility(View.GONE);
            } else if (applyStatus == 1) {
                doButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                apply_connecting.setVisibility(View.GONE);
            } else if (applyStatus == 2) {
                doButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                apply_connecting.setVisibility(View.VISIBLE);
            } else {
                doButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                apply_connecting.setVisibility(View.GONE);
            }
        } while (false);
    }

    /**
     * Measures the do button's current text with the button's own paint and applies the size
     * chosen by getTextSizeForWidth, in sp.
     */
    public final void autoSizeDoButton() {
        String text = doButton.getText().toString();

        Rect bounds = measureTextBounds(text);
        int textWidth = bounds.width();

        doButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSizeForWidth(textWidth));
    }

    public final Rect measureTextBounds(String text) {
        Rect bounds = new Rect();
        if (!TextUtils.isEmpty(text)) {
            TextPaint paint = doButton.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
        return bounds;
    }

    /**
     * Text narrower than 232dp gets 16sp, and each further 10dp band drops the size by one sp,
     * down to 10sp at 50dp or more over. For example, at 2 pixels per dp the limit is 464px, so a
     * text 480px wide falls below 464 + 20 and gets 15sp. A width of 0 matches no band and also
     * gets 10sp.
     */
    public final int getTextSizeForWidth(int textWidth) {
        int limitedWidth = DimenUtils.dp2px(232);
        int textSize;
        if (textWidth > 0 && textWidth < limitedWidth) {
            textSize = 16;
        } else if (textWidth >= limitedWidth && textWidth < limitedWidth + DimenUtils.dp2px(10)) {
            textSize = 15;
        } else if (textWidth >= limitedWidth && textWidth < limitedWidth + DimenUtils.dp2px(20)) {
            textSize = 14;
        } else if (textWidth >= limitedWidth && textWidth < limitedWidth + DimenUtils.dp2px(30)) {
            textSize = 13;
        } else if (textWidth >= limitedWidth && textWidth < limitedWidth + DimenUtils.dp2px(40)) {
            textSize = 12;
        } else if (textWidth >= limitedWidth && textWidth < limitedWidth + DimenUtils.dp2px(50)) {
            textSize = 11;
        } else {
            textSize = 10;
        }
        return textSize;
    }

    /**
     * Writes the flag to both this dialog and dataMgr, and when leaving live also clears
     * dataMgr.hostUid. Because removeView is false, the adapter keeps its previous live state
     * until the next full refresh.
     */
    public void setLive(boolean inLive) {
        isInLive = inLive;
        dataMgr.isInLive = inLive;
        if (!inLive) {
            dataMgr.hostUid = null;
        }

        updateViews(false);
    }

    /**
     * If the uid is the current user's, their state goes back to not applied. Only the first entry
     * with that uid is removed, and the loop breaks right after the removal so the for-each
     * iterator never steps over a changed list. If the removed uid is the host's while live, live
     * ends.
     */
    public final void removeApplyUser(String uid) {
        if (TextUtils.equals(uid, AccountManager.getInst().getCurrentUserId())) {
            applyStatus = 0;
        }

        if (applyUsers != null) {
            for (GroupLiveApplyOrCancelData.ApplyUserInfo info : applyUsers) {
                if (TextUtils.equals(info.uid, uid)) {
                    applyUsers.remove(info);
                    break;
                }
            }
        }

        if (isInLive && TextUtils.equals(dataMgr.hostUid, uid)) {
            setLive(false);
        }
    }

    /**
     * Marks the current user as applied even when there is no list to add to. It then adds the
     * entry only if no entry has the same uid, so repeated messages for one user do not create
     * duplicates.
     */
    public final void addApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo userInfo) {
        if (TextUtils.equals(userInfo.uid, AccountManager.getInst().getCurrentUserId())) {
            applyStatus = 1;
        }

        if (applyUsers == null) {
            return;
        }

        boolean isExist = false;
        for (GroupLiveApplyOrCancelData.ApplyUserInfo info : applyUsers) {
            if (TextUtils.equals(info.uid, userInfo.uid)) {
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            applyUsers.add(userInfo);
            applyAmount = applyUsers.size();
        }
    }
}
