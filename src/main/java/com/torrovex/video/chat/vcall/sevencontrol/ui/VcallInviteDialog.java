/*
 * Builds a bottom-anchored dialog whose ViewPager holds three fixed tabs: recent (0), fans (1) and
 * social (2). newInstance stores the video, share count, host flag and callback, and onCreateView
 * then runs init (fragments, adapter and window size) before initView (views, listeners and page
 * 1). Tab taps and page changes move the cursor and recolour the titles through mCurrPos, lastPos
 * and cursorStep. The Next button reports the shared selectedUsers list through callBack. The
 * static helpers expose these fields and methods to the separate callback and listener classes.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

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

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.view.adapter.InviteFraListAdapter;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.DimenUtils;
import com.torrovex.video.chat.vcall.sevencontrol.invite.InviteVcallReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 7control
 * 邀请弹窗,最近，粉丝，朋友等标签tab逻辑及弹窗容器展示
 */
public class VcallInviteDialog
        extends androidx.fragment.app.DialogFragment
        implements View.OnClickListener {
    public View mRootView;
    public Context mContext;

    // 标签 变色，展示等逻辑容器
    public ViewPager mViewPager;
    public View mTitleLayout;
    public View recentLayout;
    public View fansLayout;
    public View socialLayout;
    public View finishLayout;
    /**
     * Shared by every instance: each onCreate adds one and each onDestroy subtracts one, so it
     * counts dialogs that are created but not yet destroyed.
     */
    public static int count = 0;
    public View mCursor;
    public TextView recentText;
    public TextView fansText;
    public TextView socialText;
    public TextView finishText;

    // 三个子tab的Fragment
    public VcallInviteRecentFra recentFra;
    public VcallInviteFansFra fansFra;
    public VcallInviteSocialFra socialFra;

    public InviteFraListAdapter mAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    public VideoDataInfo mVideoDataInfo;
    public OnDialogCallBack callBack;
    public int shareTimes;

    /**
     * Holds the users picked in the child tabs. updateNextButton reads its size, and the Next tap
     * hands it to callBack without copying it.
     */
    public List<VcallInviteAdapter.InviteUser> selectedUsers = new ArrayList<>();

    public boolean isHost;
    public int selectedPos;

    /**
     * Always 0, 1 or 2, matching the order of the fragments list. lastPos keeps the previous page
     * so a move can be measured from it.
     */
    public int mCurrPos = 1;   // 初始默认显示中间Fans列表
    public int lastPos = 1;
    /**
     * Width in pixels of one tab step for the cursor. It stays 0 until it is set through
     * setCursorStep, and until then animateCursor does not move the cursor.
     */
    public int cursorStep = 0;
    public ObjectAnimator cursorAnimator;

    // 供外部回调类访问的静态方法
    public static List getSelectedUsers(VcallInviteDialog dialog) {
        return dialog.selectedUsers;
    }

    public static VcallInviteFansFra getFansFra(VcallInviteDialog dialog) {
        return dialog.fansFra;
    }

    public static void refreshTabColors(VcallInviteDialog dialog) {
        dialog.updateTabColors();
    }

    public static VideoDataInfo getVideoDataInfo(VcallInviteDialog dialog) {
        return dialog.mVideoDataInfo;
    }

    public static void refreshNextButton(VcallInviteDialog dialog) {
        dialog.updateNextButton();
    }

    public static VcallInviteRecentFra getRecentFra(VcallInviteDialog dialog) {
        return dialog.recentFra;
    }

    public static int getCursorStep(VcallInviteDialog dialog) {
        return dialog.cursorStep;
    }

    public static TextView getRecentText(VcallInviteDialog dialog) {
        return dialog.recentText;
    }

    public static int getCurrPos(VcallInviteDialog dialog) {
        return dialog.mCurrPos;
    }

    public static View getCursor(VcallInviteDialog dialog) {
        return dialog.mCursor;
    }

    public static int getLastPos(VcallInviteDialog dialog) {
        return dialog.lastPos;
    }

    public static void startCursorAnimation(VcallInviteDialog dialog, int offset) {
        dialog.animateCursor(offset);
    }

    /**
     * Each setter stores the value and returns it unchanged, so a caller can use the assignment
     * inside an expression.
     */
    public static int setSelectedPos(VcallInviteDialog dialog, int selectedPos) {
        dialog.selectedPos = selectedPos;
        return selectedPos;
    }

    public static int setCursorStep(VcallInviteDialog dialog, int cursorStep) {
        dialog.cursorStep = cursorStep;
        return cursorStep;
    }

    public static int setCurrPos(VcallInviteDialog dialog, int currPos) {
        dialog.mCurrPos = currPos;
        return currPos;
    }

    public static int setLastPos(VcallInviteDialog dialog, int lastPos) {
        dialog.lastPos = lastPos;
        return lastPos;
    }

    /**
     * 更新Next按钮的样式状态
     */
    public final void updateNextButton() {
        // An empty list makes the button unclickable with the follow background. Any selection
        // enables it. With 3 users the label becomes the invite_next string followed by "(3)".
        finishText.setBackgroundResource(selectedUsers.size() > 0 ?
                R.drawable.bg_unfollow_guide_new : R.drawable.bg_follow_guide_new);
        finishText.setClickable(selectedUsers.size() > 0);
        if (selectedUsers.size() > 0) {
            finishText.setText(ApplicationDelegate.getApplication().getString(R.string.invite_next) + "(" + selectedUsers.size() + ")");
        } else {
            finishText.setText(ApplicationDelegate.getApplication().getString(R.string.invite_next));
        }
    }

    /**
     * 动态更新tab的高亮展示
     */
    public final void updateTabColors() {
        // The social tab (2) has no Next button, so the finish bar is hidden only there and shown
        // on tabs 0 and 1.
        finishLayout.setVisibility(mCurrPos == 2 ? View.GONE : View.VISIBLE);
        // Exactly one title gets gender_selected and the other two get color_order_signed. Any
        // value other than 0 or 1 falls through to the social tab.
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

    public final void init() {
        // Must run first, because initView sets mAdapter on the ViewPager. It also needs
        // mVideoDataInfo, which is set only by newInstance.
        initFragments();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Fixed height of 384 dp, converted to pixels for the current screen density. The width
        // fills the screen.
        layoutParams.height = DimenUtils.dp2px(384);
        window.setAttributes(layoutParams);
        getDialog().setCancelable(true);
        // onCreateView set this to false just before calling init, so this later true is the value
        // that stays in effect.
        getDialog().setCanceledOnTouchOutside(true);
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

        finishText.setClickable(false);
        finishText.setBackgroundResource(R.drawable.bg_follow_guide_new);

        // 标题栏布局完成后执行
        mTitleLayout.post(new InviteTitleLayoutRunnable(this));

        // 设置Adapter
        mViewPager.setAdapter(mAdapter);
        // 设置左右标签切换逻辑
        mViewPager.addOnPageChangeListener(new InvitePageChangeListener(this));
        // Opens on the fans tab to match the initial mCurrPos of 1. Colours are then applied
        // directly because they may not follow from the listener on this first selection.
        mViewPager.setCurrentItem(1);
        updateTabColors();
    }

    /**
     * 初始化adapter 设置固定的三个fragment
     * 最近，粉丝，朋友 顺序固定
     */
    public final void initFragments() {
        // Clearing first keeps the list at exactly three entries if initFragments runs again, for
        // example after the view is created again.
        fragments.clear();

        // 最近
        recentFra = VcallInviteRecentFra.newInstance(mVideoDataInfo.getVideoId(), new InviteRecentCallback(this));
        // 粉丝
        fansFra = VcallInviteFansFra.newInstance(mVideoDataInfo.getVideoId(), new InviteFansCallback(this));
        // 朋友
        socialFra = VcallInviteSocialFra.newInstance(mVideoDataInfo, shareTimes, isHost);

        fragments.add(recentFra);
        fragments.add(fansFra);
        fragments.add(socialFra);

        // Uses the child fragment manager so the tab fragments belong to this dialog and not to
        // the host activity.
        mAdapter = new InviteFraListAdapter(getChildFragmentManager(), fragments);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_recent) {
            // Tab taps are ignored while the cursor is still sliding, so a second move cannot
            // start from a translation that is only partly done.
            if (cursorAnimator != null && cursorAnimator.isRunning()) return;
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.layout_fans) {
            if (cursorAnimator != null && cursorAnimator.isRunning()) return;
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.layout_social) {
            if (cursorAnimator != null && cursorAnimator.isRunning()) return;
            mViewPager.setCurrentItem(2);
        } else if (id == R.id.txt_finish) {
            // selectedPos goes out as the invite type. hide() only hides the window and does not
            // dismiss it, so onDismiss and its callback do not run on this path.
            callBack.onUsersSelected(selectedUsers, selectedPos);
            InviteVcallReport.reportkewl_mliveroom_invite(mVideoDataInfo, 5, 1);
            getDialog().hide();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
        count++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        mRootView = inflater.inflate(R.layout.dialog_vcall_invite, container, false);
        init();
        initView();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        count--;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // callBack is used without a null check, so the dialog must be created through newInstance
        // with a non-null callback.
        callBack.onDismiss();
        super.onDismiss(dialog);
    }

    public final void animateCursor(int offset) {
        // Starts from the current translation. For example, offset 2 with cursorStep 120 slides it
        // from x to x+240 over 200 ms, and a negative offset slides it left. The animator is kept
        // so onClick can tell whether it is still running.
        cursorAnimator = ObjectAnimator.ofFloat(mCursor, View.TRANSLATION_X, mCursor.getTranslationX(),
                mCursor.getTranslationX() + offset * cursorStep);
        cursorAnimator.setDuration(200);
        cursorAnimator.start();
    }

    /**
     * Values are stored straight into fields, and mContext is never read in this class.
     */
    public static VcallInviteDialog newInstance(Context context, VideoDataInfo videoDataInfo,
                                                int shareTimes, boolean isHost, OnDialogCallBack callBack) {
        VcallInviteDialog dialog = new VcallInviteDialog();
        dialog.mContext = context;
        dialog.mVideoDataInfo = videoDataInfo;
        dialog.isHost = isHost;
        dialog.shareTimes = shareTimes;
        dialog.callBack = callBack;
        return dialog;
    }

    /**
     * onUsersSelected fires from the Next tap and onDismiss from every dismissal.
     */
    public interface OnDialogCallBack {
        void onUsersSelected(List<VcallInviteAdapter.InviteUser> selectedUsers, int inviteType);

        void onDismiss();
    }

    public interface OnSelectCallBack {
    }
}
