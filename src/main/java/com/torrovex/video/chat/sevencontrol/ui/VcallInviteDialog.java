/*
 * Shows a bottom-anchored invite picker with three swipeable pages (recent, fans and social) under
 * a tab strip whose cursor slides one tab width per page step. The recent and fans pages report
 * taps through OnSelectCallBack into the shared selectedUsers list, which drives the label and
 * enabled state of the finish button. Tapping finish hands the selection and the last reported
 * count to OnDialogCallBack, sends a report and hides the dialog. onCreateView must run init
 * before initView. The static count tracks how many instances are between onCreate and onDestroy.
 */
package com.torrovex.video.chat.sevencontrol.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.view.adapter.InviteFraListAdapter;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.DimenUtils;
import com.cmcm.chatcommon.R;
import com.torrovex.video.chat.sevencontrol.invite.InviteVcallReport;

import java.util.ArrayList;
import java.util.List;

public class VcallInviteDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Shared by every instance because it is static; incremented in onCreate and decremented in
     * onDestroy.
     */
    public static int count = 0;

    public Context mContext;
    public View mRootView;
    public ViewPager mViewPager;
    public View mTitleLayout;
    public TextView recentText;
    public TextView fansText;
    public TextView socialText;
    public View recentLayout;
    public View fansLayout;
    public View socialLayout;
    public View finishLayout;
    public TextView finishText;

    public VideoDataInfo videoInfo;
    public int inviteType;

    public View mCursor;
    public InviteFraListAdapter mAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    public OnDialogCallBack callBack;
    /**
     * Filled by the recent and fans pages' callbacks. It holds at most one user per uid, because
     * adds are guarded by contains and User.equals compares uids.
     */
    public List<VcallInviteAdapter.User> selectedUsers = new ArrayList<>();
    /**
     * Holds the last value reported through onCountChanged by either list page and is passed along
     * with selectedUsers on finish.
     */
    public int selectedCount;

    public VcallInviteRecentFra recentFra;
    public VcallInviteFansFra fansFra;
    public VcallInviteSocialFra socialFra;

    /**
     * Starts at 1 to match the middle page selected in initView; prevPos starts at the same value
     * so the first cursor move uses the right delta.
     */
    public int mCurrPos = 1;
    /**
     * used for cursorAnimation
     */
    public int prevPos = 1;
    /**
     * used for cursorAnimation
     */
    public int cursorStep = 0;
    /**
     * Kept so that tab taps can be ignored while the cursor is still sliding.
     */
    public ObjectAnimator cursorAnimator;

    public boolean friendOnly;

    /**
     * Fields are set directly on the new instance. videoInfo and cb must be non-null, because
     * initFragments, onClick and onDismiss use them without checks.
     */
    public static VcallInviteDialog newInstance(Context context, VideoDataInfo videoInfo, int inviteType, boolean friendOnly, OnDialogCallBack cb) {
        VcallInviteDialog f = new VcallInviteDialog();
        f.mContext = context;
        f.videoInfo = videoInfo;
        f.friendOnly = friendOnly;
        f.inviteType = inviteType;
        f.callBack = cb;
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
        count++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // In the end the dialog does cancel on an outside touch, because init, called next, sets
        // this flag back to true.
        getDialog().setCanceledOnTouchOutside(false);
        mRootView = inflater.inflate(R.layout.dialog_vcall_invite, container, false);
        // init must run before initView, because initFragments builds mAdapter and initView hands
        // it to the ViewPager.
        init();
        initView();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        count--;
    }

    public final void init() {
        initFragments();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window spans the full screen width, is 384dp tall and is pinned to the bottom edge.
        lp.height = DimenUtils.dp2px(384);
        dialogWindow.setAttributes(lp);
        getDialog().setCancelable(true); // 按返回键可取消
        getDialog().setCanceledOnTouchOutside(true); // 触摸外部可取消
    }

    public final void initFragments() {
        // Cleared first so that a repeated call does not stack duplicate pages.
        fragments.clear();
        // The page order here fixes the indices used elsewhere: 0 recent, 1 fans, 2 social. These
        // match the tab ids in onClick and the branches in updateTabColors.
        recentFra = VcallInviteRecentFra.newInstance(videoInfo.getVideoId(), new OnSelectCallBack() {
            @Override
            public void onUserSelected(VcallInviteAdapter.User user) {
                if (!selectedUsers.contains(user)) {
                    selectedUsers.add(user);
                }
                updateFinishButton();
            }

            @Override
            public void onUserDeselected(VcallInviteAdapter.User user) {
                // remove uses User.equals, so it drops the entry with the same uid even when it is
                // a different object from the one added.
                selectedUsers.remove(user);
                updateFinishButton();
            }

            @Override
            public void onCountChanged(int userCount) {
                selectedCount = userCount;
            }
        });
        fansFra = VcallInviteFansFra.newInstance(videoInfo.getVideoId(), new OnSelectCallBack() {
            @Override
            public void onUserSelected(VcallInviteAdapter.User user) {
                if (!selectedUsers.contains(user)) {
                    selectedUsers.add(user);
                }
                updateFinishButton();
            }

            @Override
            public void onUserDeselected(VcallInviteAdapter.User user) {
                selectedUsers.remove(user);
                updateFinishButton();
            }

            @Override
            public void onCountChanged(int userCount) {
                selectedCount = userCount;
            }
        });
        // The social page gets no OnSelectCallBack, so in this dialog only the recent and fans
        // pages feed selectedUsers.
        socialFra = VcallInviteSocialFra.newInstance(videoInfo, inviteType, friendOnly);
        fragments.add(recentFra);
        fragments.add(fansFra);
        fragments.add(socialFra);
        mAdapter = new InviteFraListAdapter(getChildFragmentManager(), fragments);
    }

    public final void initView() {
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewpager_content);
        mTitleLayout = mRootView.findViewById(R.id.layout_title);
        recentLayout = mRootView.findViewById(R.id.layout_recent);
        recentLayout.setOnClickListener(this);
        fansLayout = mRootView.findViewById(R.id.layout_fans);
        fansLayout.setOnClickListener(this);
        socialLayout = mRootView.findViewById(R.id.layout_social);
        socialLayout.setOnClickListener(this);
        mCursor = mRootView.findViewById(R.id.cursor_switch);
        recentText = (TextView) mRootView.findViewById(R.id.txt_recent);
        fansText = (TextView) mRootView.findViewById(R.id.txt_fans);
        socialText = (TextView) mRootView.findViewById(R.id.txt_social);

        finishText = (TextView) mRootView.findViewById(R.id.txt_finish);
        finishText.setOnClickListener(this);
        finishLayout = mRootView.findViewById(R.id.layout_finish);
        // The finish button starts unclickable with the inactive background until
        // updateFinishButton sees a selection.
        finishText.setClickable(false);
        finishText.setBackgroundResource(R.drawable.bg_follow_guide_new);

        // Posted so it runs after layout, when the tab width is known. The cursor is sized to one
        // tab and shifted one tab right to sit under the middle page; with a 360px tab it ends at
        // translationX 360.
        mTitleLayout.post(new Runnable() {
            @Override
            public void run() {
                int deltaX = recentLayout.getWidth();
                mCursor.getLayoutParams().width = deltaX;
                cursorStep = deltaX;
                ObjectAnimator.ofFloat(mCursor, View.TRANSLATION_X, cursorStep).setDuration(0).start();
                updateTabColors();
            }
        });

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the cursor by the page difference. From page 1 to page 0 the delta is -1
                // and the cursor slides from 360 to 0; from page 0 to page 2 the delta is +2, a
                // move of 720px.
                animateCursor(position - prevPos);
                prevPos = position;
                mCurrPos = position;
                updateTabColors();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 始终切到中间
        mViewPager.setCurrentItem(1);
        updateTabColors();
    }

    public final void updateTabColors() {
        // The finish area is hidden on the social page, which does not feed selectedUsers.
        finishLayout.setVisibility(mCurrPos == 2 ? View.GONE : View.VISIBLE);
        if (mCurrPos == 0) {
            recentText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.gender_selected));
            fansText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
            socialText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
        } else if (mCurrPos == 1) {
            recentText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
            fansText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.gender_selected));
            socialText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
        } else {
            recentText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
            fansText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
            socialText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.gender_selected));
        }
    }

    public final void updateFinishButton() {
        // Both the background and clickability follow whether selectedUsers is non-empty.
        finishText.setBackgroundResource(selectedUsers.size() > 0 ? R.drawable.bg_unfollow_guide_new : R.drawable.bg_follow_guide_new);
        finishText.setClickable(selectedUsers.size() > 0);
        if (selectedUsers.size() > 0) {
            // With three users selected, the label becomes the invite_next string followed by
            // "(3)".
            finishText.setText(ApplicationDelegate.getApplication().getString(R.string.invite_next) + "(" + selectedUsers.size() + ")");
        } else {
            finishText.setText(ApplicationDelegate.getApplication().getString(R.string.invite_next));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_recent) {
            // Tab taps are dropped while a slide is running. animateCursor starts from the current
            // translationX, so a start mid-flight would leave the cursor between tabs.
            if (cursorAnimator != null && cursorAnimator.isRunning()) {
                return;
            }
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.layout_fans) {
            if (cursorAnimator != null && cursorAnimator.isRunning()) {
                return;
            }
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.layout_social) {
            if (cursorAnimator != null && cursorAnimator.isRunning()) {
                return;
            }
            mViewPager.setCurrentItem(2);
        } else if (id == R.id.txt_finish) {
            // The caller gets the selections and count first, and then the report is sent. The
            // dialog is hidden rather than dismissed, so onDismiss and its callback do not run
            // here.
            callBack.onSelected(selectedUsers, selectedCount);
            InviteVcallReport.reportInviteSent(videoInfo, 5, 1);
            getDialog().hide();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the back key and outside touches, and notifies the
        // caller before the fragment's own handling.
        callBack.onDismiss();
        super.onDismiss(dialog);
    }

    public final void animateCursor(int posDelta) {
        // Animates from the current offset by posDelta tab widths over 200ms. While cursorStep is
        // still 0, before the post in initView has run, the cursor does not move.
        cursorAnimator = ObjectAnimator.ofFloat(mCursor, View.TRANSLATION_X, mCursor.getTranslationX(), mCursor.getTranslationX() + posDelta * cursorStep);
        cursorAnimator.setDuration(200);
        cursorAnimator.start();
    }

    public interface OnDialogCallBack {
        /**
         * 用户点击下一步
         */
        public void onSelected(List<VcallInviteAdapter.User> list, int userCount);
        /**
         * 用户点击关闭
         */
        public void onDismiss();
    }

    /**
     * VcallInviteAdapter calls onUserSelected and onUserDeselected on a row tap, before the row's
     * selected flag flips.
     */
    public interface OnSelectCallBack {
        /**
         * 选中用户
         */
        public void onUserSelected(VcallInviteAdapter.User user);
        /**
         * 取消选择用户
         */
        public void onUserDeselected(VcallInviteAdapter.User user);
        /**
         * 用户数量发生变化
         */
        public void onCountChanged(final int count);
    }
}
