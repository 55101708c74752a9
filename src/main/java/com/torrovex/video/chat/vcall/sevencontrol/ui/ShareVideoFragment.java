/*
 * Runs an invite panel with three pager pages: recent contacts, fans, and a LiveRoomShareFragment
 * for social sharing. Users picked on the recent or fans page collect in selectedUsers. Each
 * page's listener mirrors the pick into the other page and records which page it came from in
 * static id sets. The finish button becomes active once something is selected. Tapping it reports
 * the invite, notifies the SDK and sends an InviteTask; on success it marks the users as invited
 * in a static set that outlives this fragment. onCreate must build the pages and pager adapter
 * before onCreateView wires the pager to them.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.common.http.HttpManager;
import com.app.letter.view.adapter.InviteFraListAdapter;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.fra.BaseFra;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.home.request.NetworkToastHelper;
import app.live.vcall.invite.InviteReporter;
import app.live.vcall.invite.InviteTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareVideoFragment extends BaseFra implements View.OnClickListener{

    /**
     * Ordinals match pager indices, because initFragments adds recent, fans and share in that
     * order; initView selects the starting page by initialTab.ordinal().
     */
    public enum PageTab {
        RECENT(R.string.title_recent),
        FANS(R.string.title_fans),
        SHARE(R.string.title_social);

        public int strResId;

        PageTab(int strRes) {
            strResId = strRes;
        }
    }

    public VideoDataInfo videoInfo;
    public Context context;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public TextView finishButton;
    public View finishLayout;
    public List<Fragment> fragments = new ArrayList<>();
    public boolean isHost;
    public VcallInviteFansFra fansFra;
    public VcallInviteRecentFra recentFra;
    public LiveRoomShareFragment shareFra;
    public InviteFraListAdapter pagerAdapter;
    public int lastPage;
    /**
     * Shared by both page listeners, the finish button and the invite request. contains and remove
     * depend on InviteUser equality.
     */
    public List<VcallInviteAdapter.InviteUser> selectedUsers = new ArrayList<>();

    public int selectedPosition;
    public String shortId;
    public DismissListener dismissListener;
    public int sourceFrom;

    /**
     * Holds the current pager index; index 2 is the share page, where updateFinishLayout hides the
     * finish bar.
     */
    public int currentTab = PageTab.SHARE.ordinal();
    public PageTab initialTab = PageTab.SHARE;
    public int vidType;

    // 已邀请的用户
    public static Set<String> invitedUserIds = new HashSet<>();
    // 最近里交互过的用户
    public static Set<String> recentInvitedIds = new HashSet<>();
    // 邀请的粉丝中的
    public static Set<String> fansInvitedIds = new HashSet<>();

    public ShareVideoFragment() {
        int tabWidth = DensityUtil.getScreenWidth() / 3;
    }

    /**
     * Values are assigned straight to fields, including the caller's Context, which sendInvites
     * later uses for its success toast.
     */
    public static ShareVideoFragment newInstance(Context context,
                                                 String shortId,
                                                 VideoDataInfo videoInfo,
                                                 int sourceFrom,
                                                 boolean isHost,
                                                 PageTab initialTab,
                                                 DismissListener dismissListener) {
        ShareVideoFragment videoFra = new ShareVideoFragment();
        videoFra.context = context;
        videoFra.shortId = shortId;
        videoFra.videoInfo = videoInfo;
        videoFra.isHost = isHost;
        videoFra.sourceFrom = sourceFrom;
        videoFra.dismissListener = dismissListener;
        videoFra.initialTab = initialTab;
        return videoFra;
    }

    /**
     * These sets are static, so they persist across panel instances until this is called.
     */
    public static void clearInvitedIds() {
        invitedUserIds.clear();
        recentInvitedIds.clear();
        fansInvitedIds.clear();
    }

    /**
     * sourceFrom ends up as the share mode that LiveRoomShareFragment.showShare passes to its
     * ShareMgr.
     */
    public void updateShareData(boolean isRefreshData, VideoDataInfo videoInfo, int sourceFrom) {
        this.videoInfo = videoInfo;
        if(shareFra != null) {
            shareFra.showShare(isRefreshData, videoInfo, sourceFrom);
        }
    }

    /**
     * The click report and the SDK notification happen before the request, whatever its outcome.
     * The response is handled on the main thread. Result 1 marks each selected uid as invited,
     * clears the selection, resets the button and dismisses. Any other result shows a network
     * toast and keeps the selection, so the user can tap finish again.
     */
    public final void sendInvites() {
        if(videoInfo == null) {
            return;
        }

        final String shareText = buildShareText();
        // The recent and fans counts come from the static sets, which were filled by the page
        // listeners.
        InviteReporter.reportInviteClick(videoInfo, recentInvitedIds.size(), fansInvitedIds.size(), 1, shareText);
        notifyInviteFinish(shareText);
        showLoading();
        InviteTask task = new InviteTask(videoInfo.getVid(), shareText, selectedUsers, 0, new ResultCallback() {
            @Override
            public void onResult(final int result, Object obj) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The response may come back after the screen has closed, so UI work stops
                        // here.
                        if(!isActivityAlive()) {
                            return;
                        }

                        hideLoading();
                        if (result == 1) {
                            ToastUtils.showToastFromRes(context, R.string.invite_success, Toast.LENGTH_SHORT);
                            for(int i = 0; i < selectedUsers.size(); i++) {
                                markInvited(selectedUsers.get(i).uid);
                            }

                            selectedUsers.clear();
                            refreshFinishButton();
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                        } else {
                            NetworkToastHelper.showNetworkUnstable("ShareVideoFragment");
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(task);
    }

    public static void markInvited(String uid) {
        invitedUserIds.add(uid);
    }

    public static boolean isInvited(String uid) {
        return invitedUserIds.contains(uid);
    }

    public final void initView() {
        if(LVConfigManager.configEnable.isToB) {
            currentTab = 0;
        }
        viewPager = mRootView.findViewById(R.id.viewpager_content);
        // With three pages, a limit of 2 keeps all of them alive from any position, so the
        // selection state held in the recent and fans pages survives tab switches.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = mRootView.findViewById(R.id.cursor_switch);
        finishButton = mRootView.findViewById(R.id.txt_finish);
        finishButton.setOnClickListener(this);
        finishLayout  = mRootView.findViewById(R.id.layout_finish);
        // Starts disabled with the empty-selection background, matching what refreshFinishButton
        // sets for zero users.
        finishButton.setClickable(false);
        finishButton.setBackgroundResource(R.drawable.bg_follow_guide_new);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Reports the page index plus 2, so recent is 2, fans 3 and share 4; the finish
                // tap in onClick reports 5.
                lastPage = currentTab;
                currentTab = i;
                updateFinishLayout();
                InviteReporter.reportLiveInvite(videoInfo, i + 2, 1);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener is attached first so this initial selection can update currentTab.
        // currentTab and updateFinishLayout follow because no page event fires when the item is
        // unchanged.
        viewPager.setCurrentItem(initialTab.ordinal());
        currentTab = viewPager.getCurrentItem();
        updateFinishLayout();
    }

    /**
     * When showing, the root is made visible before the animation starts so the animation can be
     * seen. When hiding, GONE is set only in onAnimationEnd so the hide animation plays fully.
     */
    public void animateVisibility(Boolean isShow) {
        if(mRootView == null) {
            return;
        }

        Animation animation;
        if(isShow) {
            mRootView.setVisibility(View.VISIBLE);
            mRootView.requestFocus();
            animation = AnimationUtils.loadAnimation(AppState.getApplication(), R.anim.chat_giftbar_show);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getRootViewForShow(ShareVideoFragment.this).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(AppState.getApplication(), R.anim.chat_giftbar_hide);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getRootViewForHide(ShareVideoFragment.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        mRootView.startAnimation(animation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d("share", "ShareVideoFragment onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (shareFra != null) {
            shareFra.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Tab ids map to pager indices 0, 1 and 2, the same order as PageTab.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == R.id.layout_recent) {
            viewPager.setCurrentItem(0);
        } else if(id == R.id.layout_fans) {
            viewPager.setCurrentItem(1);
        } else if(id == R.id.layout_social) {
            viewPager.setCurrentItem(2);
        } else if(id == R.id.txt_finish) {
            sendInvites();
            InviteReporter.reportLiveInvite(videoInfo, 5, 1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);

        // Builds the pages and the pager adapter here, before onCreateView; initView hands
        // pagerAdapter to the ViewPager and would get null otherwise.
        initFragments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_vcall_invite, container, false);
        initView();
        return mRootView;
    }

    /**
     * vidType 4 or 5 gives the beam text for anyone. A host with vidType 11 gets the PK text.
     * Every other case falls back to the default text with name and title. For example, a viewer
     * with vidType 11 gets the default text. Missing name or title become empty strings.
     */
    public final String buildShareText() {
        String shareText = "";
        String userName = "";
        String title = "";
        if(videoInfo != null) {
            userName = videoInfo.getUname() == null ? "" : videoInfo.getUname();
            title = videoInfo.getVideoTitle() == null ? "" : videoInfo.getVideoTitle();
        }

        if(vidType == 4 || vidType == 5) {
            shareText = AppState.getApplication().getString(R.string.live_share_text_beam_host, title);
        } else if(isHost){
            if(vidType == 11) {
                shareText = AppState.getApplication().getString(R.string.live_share_text_pk_host, title);
            }
        }

        if(TextUtils.isEmpty(shareText)) {
            shareText = AppState.getApplication().getString(R.string.live_share_text_default, userName, title);
        }

        return shareText;
    }

    public final void initFragments() {
        fragments.clear();
        // Picking from recent adds the user only once, tells fansFra to update the same uid and
        // records the uid in the recent set. Dropping a user removes the uid from the recent set
        // if it is there, and otherwise from the fans set.
        recentFra = VcallInviteRecentFra.newInstance(shortId, new InviteSelectListener() {
            @Override
            public void onSelect(VcallInviteAdapter.InviteUser user) {
                if(!selectedUsers.contains(user)) {
                    selectedUsers.add(user);
                    // fansFra is read when the callback runs, not when the listener is created.
                    fansFra.updateSelection(user.uid);
                }
                refreshFinishButton();
                recentInvitedIds.add(user.uid);
            }

            @Override
            public void onDeselect(VcallInviteAdapter.InviteUser user) {
                if(selectedUsers.contains(user)) {
                    selectedUsers.remove(user);
                    fansFra.updateSelection(user.uid);
                }
                refreshFinishButton();
                if(recentInvitedIds.contains(user.uid)) {
                    recentInvitedIds.remove(user.uid);
                } else {
                    fansInvitedIds.remove(user.uid);
                }
            }

            @Override
            public void onPositionChanged(int pos) {
                selectedPosition = pos;
            }
        });
        // Mirrors the recent listener: a pick here filters the same uid out of recentFra and
        // counts it under fans.
        fansFra = VcallInviteFansFra.newInstance(shortId, new InviteSelectListener() {
            @Override
            public void onSelect(VcallInviteAdapter.InviteUser user) {
                if(!selectedUsers.contains(user)) {
                    selectedUsers.add(user);
                    recentFra.filter(user.uid);
                }
                refreshFinishButton();
                fansInvitedIds.add(user.uid);
            }

            @Override
            public void onDeselect(VcallInviteAdapter.InviteUser user) {
                if(selectedUsers.contains(user)) {
                    selectedUsers.remove(user);
                    recentFra.filter(user.uid);
                }
                refreshFinishButton();
                // The same removal rule applies here, so a user picked on one page and dropped on
                // the other still leaves the set they were recorded in.
                if(recentInvitedIds.contains(user.uid)) {
                    recentInvitedIds.remove(user.uid);
                } else {
                    fansInvitedIds.remove(user.uid);
                }
            }

            @Override
            public void onPositionChanged(int pos) {
                selectedPosition = pos;
            }
        });
        // Gets the videoInfo known at onCreate; later changes arrive through updateShareData.
        shareFra = LiveRoomShareFragment.newInstance(videoInfo, sourceFrom, isHost);
        fragments.add(recentFra);
        fragments.add(fansFra);
        fragments.add(shareFra);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        pagerAdapter = new InviteFraListAdapter(getChildFragmentManager(), fragments);
    }

    /**
     * This and the setters below do nothing until initFragments has created shareFra.
     */
    public void setShareSource(int shareSource) {
        if (shareFra != null) {
            shareFra.setShareSource(shareSource);
        }
    }

    public void setShortId(String shortId) {
        if (shareFra != null) {
            shareFra.setShortId(shortId);
        }
    }

    public void setmShareScenes(int shareScenes) {
        if (shareFra != null) {
            shareFra.setmShareScenes(shareScenes);
        }
    }

    public void setmShareVidType(int shareVidType) {
        // Stored locally first, so buildShareText sees the new type even while shareFra is null.
        vidType = shareVidType;
        if (shareFra != null) {
            shareFra.setmShareVidType(shareVidType);
        }
    }

    /**
     * The height is fixed before the show animation starts. Both contact pages are refreshed each
     * time the panel is shown.
     */
    public void show(Boolean isShow) {
        LogHelper.d("ShareVideoFragment", "show isShow = " + isShow);
        if (isShow) {
            adjustHeight(mRootView);
        }

        animateVisibility(isShow);

        if(isShow) {
            if (recentFra != null) {
                recentFra.refresh();
            }

            if (fansFra != null) {
                fansFra.refreshIfNeeded();
            }
        }
    }

    public final void notifyInviteFinish(String message) {
        LinkliveSDK.getInstance().getCalvaTraInterface().onVcallInviteFinish(selectedUsers, message);
    }

    public interface InviteSelectListener {
        void onSelect(VcallInviteAdapter.InviteUser inviteUser);

        void onDeselect(VcallInviteAdapter.InviteUser inviteUser);

        void onPositionChanged(int pos);
    }

    /**
     * Any selection enables the button and appends the count. For example, three users give the
     * invite_next text followed by "(3)". An empty selection shows the plain text, disabled.
     */
    public final void refreshFinishButton() {
        finishButton.setBackgroundResource(selectedUsers.size() > 0 ? R.drawable.bg_unfollow_guide_new : R.drawable.bg_follow_guide_new);
        finishButton.setClickable(selectedUsers.size() > 0);

        if (selectedUsers.size() > 0) {
            finishButton.setText(AppState.getApplication().getString(R.string.invite_next) + "(" + selectedUsers.size() + ")");
        } else {
            finishButton.setText(AppState.getApplication().getString(R.string.invite_next));
        }
    }


    public final void updateFinishLayout() {
        finishLayout.setVisibility(currentTab == 2 ? View.GONE: View.VISIBLE);
    }
    private static View getRootViewForShow(ShareVideoFragment fragment) {
        return fragment.mRootView;
    }

    private static View getRootViewForHide(ShareVideoFragment fragment) {
        return fragment.mRootView;
    }

    /**
     * Landscape takes two thirds of the screen height, so 1080 px gives 720. Portrait uses the
     * fixed dimension. Layout params are set again only when the height actually changes.
     */
    public final void adjustHeight(@NonNull View view) {
        if (view == null) {
            return;
        }

        Configuration configuration;
        boolean isLandscape = false;

        configuration = AppState.getAppContext().getResources().getConfiguration();
        if (configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }

        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        int calculatedHeight;

        if (isLandscape) {
            calculatedHeight = (int)((double) (DensityUtil.getScreenHeight()) * 2.0D / 3.0D);
        } else {
            calculatedHeight = (int) AppState.getAppContext().getResources().getDimension(R.dimen.dialog_share_panel_height);
        }

        if (viewParams.height != calculatedHeight) {
            viewParams.height = calculatedHeight;
            view.setLayoutParams(viewParams);
        }
    }

    public void setShareTab(int shareType) {
        if (shareFra != null) {
            shareFra.setShareType(shareType);
        }
    }

    /**
     * The vidType argument fills the sourceFrom slot and becomes the share mode; the vidType field
     * used by buildShareText is unchanged.
     */
    public void updateVideoInfo(VideoDataInfo mCurVideoInfo, int vidType) {
        updateShareData(false, mCurVideoInfo, vidType);
    }

    public interface DismissListener {
        public void onDismiss();
    }
}
