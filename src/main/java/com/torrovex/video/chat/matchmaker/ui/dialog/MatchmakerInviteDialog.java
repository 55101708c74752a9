/*
 * Shows a bottom-anchored dialog with two tabs, online audience and recent users, from which the
 * host picks users to invite. A static request, started by newInstance when a uid is given,
 * fetches both lists, then on the main thread stores them in the static onlineUsers and
 * recentUsers caches and posts one EventBus event per list. When the dialog view is created,
 * setupWindow builds the two child fragments and the pager adapter, and initView then binds that
 * adapter to the pager and tabs. Picks from either tab go into shared selection lists that drive
 * the invite button and are handed to the listener on confirm.
 */
package com.torrovex.video.chat.matchmaker.ui.dialog;

import com.app.livesdk.R;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.common.http.HttpManager;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.matchmaker.adapter.MatchMakerInviteAdapter;
import com.torrovex.video.chat.matchmaker.bean.OnMatchMakerInviteOnlineEvent;
import com.torrovex.video.chat.matchmaker.bean.OnMatchMakerInviteRecentEvent;
import com.torrovex.video.chat.matchmaker.bean.OnlineAudienceAndRecentBean;
import com.torrovex.video.chat.matchmaker.message.InviteOnlineRecentMessage;
import com.torrovex.video.chat.matchmaker.ui.fragment.MatchMakerInviteOnlineFra;
import com.torrovex.video.chat.matchmaker.ui.fragment.MatchMakerInviteRecentFra;

import app.context.AppState;
import app.live.config.StringUtils;
import app.common.thread.MainThreadExecutor;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;

import event.bus.core.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MatchmakerInviteDialog extends DialogFragment implements View.OnClickListener {

    // 静态计数器，用于跟踪当前打开的Dialog数量
    public static int instanceCount = 0;
    
    public View rootView;
    public String userId;
    public String roomId;
    /**
     * Set only through newInstance and called with no null check in the tab callbacks, onClick and
     * onDismiss, so a null listener fails at those points.
     */
    public InviteListener listener; // 邀请监听器

    // UI组件
    public ImageView backButton;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public TextView finishButton;

    // 页面适配器
    public InvitePagerAdapter pagerAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    // 核心Fragment
    public MatchMakerInviteOnlineFra onlineFragment;
    public MatchMakerInviteRecentFra recentFragment;

    // 选中用户列表
    public List<OnlineAudienceAndRecentBean.DataBean.UserBean> selectedUsers = new ArrayList<>();
    /**
     * Picks made on the online tab, passed to onConfirm as the second list.
     */
    public List<OnlineAudienceAndRecentBean.DataBean.UserBean> selectedOnlineUsers = new ArrayList<>();
    /**
     * Picks made on the recent tab, passed to onConfirm as the first list.
     */
    public List<OnlineAudienceAndRecentBean.DataBean.UserBean> selectedRecentUsers = new ArrayList<>();
    
    // 邀请类型
    public int inviteType;

    // 邀请监听接口
    public interface InviteListener {
        /**
         * 单个用户点击邀请
         */
        void onInvite(String userId, String userName, String avatarUrl);
        
        /**
         * 确认邀请选中用户
         */
        void onConfirm(List<OnlineAudienceAndRecentBean.DataBean.UserBean> inviteList, List<OnlineAudienceAndRecentBean.DataBean.UserBean> onlineList, int inviteType);
        
        /**
         * 弹窗关闭回调
         */
        void onDismiss();
    }

    // 使用工厂方法创建实例
    public static MatchmakerInviteDialog newInstance(Context context, String uid, String roomId, InviteListener listener) {
        MatchmakerInviteDialog dialog = new MatchmakerInviteDialog();
        dialog.userId = uid;
        dialog.listener = listener;
        dialog.roomId = roomId;
        // 预先请求邀请列表
        if(!StringUtils.isEmpty(uid))
        {
            requestInviteList(uid, roomId);
        }
        return dialog;
    }


    // 缓存API数据（静态共享）
    public static List<OnlineAudienceAndRecentBean.DataBean.UserBean> recentUsers = new ArrayList<>();
    public static List<OnlineAudienceAndRecentBean.DataBean.UserBean> onlineUsers = new ArrayList<>();

    /**
     * The callback hops to the main thread, so cache updates and event posts happen there; code 1
     * means success and any other code only logs.
     */
    public static void requestInviteList(String uid, String roomId) {
        InviteOnlineRecentMessage inviteOnlineMessage = new InviteOnlineRecentMessage(
                uid, roomId, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object object) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            onInviteDataResult(object);
                        } else {
                            KewlLiveLogger.log("InviteOnlineMessage: 请求失败");
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(inviteOnlineMessage);
    }

    /**
     * Expects an OnlineAudienceAndRecentBean; any other type throws ClassCastException, which the
     * catch logs, and a null bean does nothing.
     */
    public static void onInviteDataResult(Object object) {
        try {
            OnlineAudienceAndRecentBean bean = (OnlineAudienceAndRecentBean) object;
            if (bean != null) {
                String staus = bean.getStatus();
                // Only status "200" touches the caches; any other status just logs and leaves the
                // previous lists in place.
                if ("200".equals(staus)) {
                    OnlineAudienceAndRecentBean.DataBean dataBean = bean.getData();
                    if (dataBean != null) {
                        List<OnlineAudienceAndRecentBean.DataBean.UserBean> recentBeans = dataBean.getList_recent();
                        // Each list is handled on its own, so a response carrying only one list
                        // updates only that cache and posts only that event.
                        if (recentBeans != null) {
                            // 更新最近数据
                            recentUsers.clear();
                            recentUsers.addAll(recentBeans);
                            // 通过 EventBus发送事件
                            EventBus.getDefault().post(
                                    new OnMatchMakerInviteRecentEvent(recentUsers));
                        }

                        List<OnlineAudienceAndRecentBean.DataBean.UserBean> audienceBeans = dataBean.getList_audience();
                        if (audienceBeans != null) {
                            // 更新在线观众数据
                            onlineUsers.clear();
                            onlineUsers.addAll(audienceBeans);
                            // 通过 EventBus发送事件
                            EventBus.getDefault().post(
                                    new OnMatchMakerInviteOnlineEvent(onlineUsers));
                        }
                    }
                } else {
                    KewlLiveLogger.log("获取邀请数据为空:bean=  null ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            KewlLiveLogger.log("获取邀请列表失败: error: " + e.toString());
        }
    }


    // 主Fragment管理适配器
    public static class InvitePagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;
        public List<String> titles;

        public InvitePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Needs getDialog() to return a window, which holds by the time onCreateView calls it.
     */
    public final void setupWindow() {
        setupFragments(); // 初始化Fragment
        
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0); // 移除内边距
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 居底显示
        
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度撑满
        params.height = DensityUtil.dpToPx(384f); // 固定高度384dp
        window.setAttributes(params);
        
        // These run after onCreateView's setCanceledOnTouchOutside(false), so in effect outside
        // taps do close the dialog.
        getDialog().setCancelable(true); // 允许返回键关闭
        getDialog().setCanceledOnTouchOutside(true); // 允许点击外部关闭
    }

    // 初始化子Fragment
    public final void setupFragments() {
        // The lists are fields, so clearing them stops a second view creation on the same instance
        // from adding duplicate tabs and titles.
        fragments.clear();
        titles.clear();
        
        titles.add(getString(R.string.online_audience)); // 在线观众
        titles.add(getString(R.string.recent));         // 最近

        // 最近Fragment
        recentFragment = MatchMakerInviteRecentFra.newInstance(userId, roomId, new MatchMakerInviteAdapter.UserActionListener() {
            @Override
            public void onUserClick(String inviteType, String userId, String userHead) {
                listener.onInvite(inviteType, userId, userHead); // 回调给父组件
            }

            @Override
            public void onUserSelected(OnlineAudienceAndRecentBean.DataBean.UserBean userBean) {
                // For a user new to both lists, both branches run, so onlineFragment.search gets
                // the same uid twice before updateInviteButton.
                if (!selectedUsers.contains(userBean)) {
                    selectedUsers.add(userBean);
                    onlineFragment.search(userBean.getUid());
                }
                if (!selectedRecentUsers.contains(userBean)) {
                    selectedRecentUsers.add(userBean);
                    onlineFragment.search(userBean.getUid());
                }
                updateInviteButton();
            }

            @Override
            public void onUserDeselected(OnlineAudienceAndRecentBean.DataBean.UserBean userBean) {
                // Deselection mirrors selection: removal from either list triggers a search, and a
                // user in both lists causes two searches.
                if (selectedUsers.contains(userBean)) {
                    selectedUsers.remove(userBean);
                    onlineFragment.search(userBean.getUid());
                }
                if (selectedRecentUsers.contains(userBean)) {
                    selectedRecentUsers.remove(userBean);
                    onlineFragment.search(userBean.getUid());
                }
                updateInviteButton();
            }
        });

        // 在线观众Fragment
        onlineFragment = MatchMakerInviteOnlineFra.newInstance(userId, roomId, new MatchMakerInviteAdapter.UserActionListener() {
            @Override
            public void onUserClick(String inviteType, String userId, String userHead) {
                listener.onInvite(inviteType, userId, userHead); // 回调给父组件
            }

            @Override
            public void onUserSelected(OnlineAudienceAndRecentBean.DataBean.UserBean userBean) {
                if (!selectedUsers.contains(userBean)) {
                    selectedUsers.add(userBean);
                    recentFragment.search(userBean.getUid());
                }
                if (!selectedOnlineUsers.contains(userBean)) {
                    selectedOnlineUsers.add(userBean);
                    recentFragment.search(userBean.getUid());
                }
                updateInviteButton();
            }

            @Override
            public void onUserDeselected(OnlineAudienceAndRecentBean.DataBean.UserBean userBean) {
                if (selectedUsers.contains(userBean)) {
                    selectedUsers.remove(userBean);
                    recentFragment.search(userBean.getUid());
                }
                if (selectedOnlineUsers.contains(userBean)) {
                    selectedOnlineUsers.remove(userBean);
                    recentFragment.search(userBean.getUid());
                }
                updateInviteButton();
            }
        });

        // Adding online first makes it page 0, which matches the title order and the
        // setCurrentItem(0) default.
        fragments.add(onlineFragment);
        fragments.add(recentFragment);
        
        // 初始化ViewPager适配器
        pagerAdapter = new InvitePagerAdapter(getChildFragmentManager(), fragments, titles);
        
    }

    public final void initView() {
        backButton =  rootView.findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        viewPager = rootView.findViewById(R.id.viewpager_content);
        tabLayout = rootView.findViewById(R.id.tab_title);
        
        finishButton = rootView.findViewById(R.id.txt_finish);
        finishButton.setOnClickListener(this);
        // Starts disabled with the unselected background; updateInviteButton switches both as soon
        // as selectedUsers is non-empty.
        finishButton.setClickable(false); // 初始不可点击
        finishButton.setBackgroundResource(R.drawable.bg_follow_guide_new);

        // 配置ViewPager
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);  // 关联TabLayout和ViewPager
        viewPager.setCurrentItem(0);  // 默认显示"在线观众"
    }

    /**
     * For example, with 3 users selected the text becomes the invite string followed by (3), the
     * button becomes clickable and takes the other background; at 0 it goes back to the plain
     * text, disabled, with the initial background.
     */
    public final void updateInviteButton() {
        // 更新邀请按钮样式
        finishButton.setBackgroundResource(selectedUsers.size() > 0 ? R.drawable.bg_unfollow_guide_new : R.drawable.bg_follow_guide_new);
        finishButton.setClickable(selectedUsers.size() > 0);
        
        // 更新按钮文本
        String buttonText = AppState.getContext().getString(R.string.invite);
        if (selectedUsers.size() > 0) {
            buttonText = buttonText + "(" + selectedUsers.size() + ")";
        }
        finishButton.setText(buttonText);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_finish) {
            // 确定按钮：提交选中用户后关闭
            listener.onConfirm(selectedRecentUsers, selectedOnlineUsers, inviteType); 
            // getDialog() can be null when the fragment is not showing as a dialog, hence the
            // check before dismissing.
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (view.getId() == R.id.img_back) {
            // 返回按钮：直接关闭
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog); // 设置对话框样式
        
        // 增加实例计数
        instanceCount++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupWindow, called below, sets this back to true, so this value does not last.
        getDialog().setCanceledOnTouchOutside(false); // 禁止点击外部关闭
        rootView = inflater.inflate(R.layout.dialog_online_recent, container, false);
        // Must come before initView, because setupWindow creates pagerAdapter through
        // setupFragments and initView hands it to the ViewPager.
        setupWindow(); // 配置窗口样式
        initView();    // 初始化视图
        return rootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 减少实例计数
        instanceCount--;
        
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every close path, whether confirm, back button, back key or outside tap, ends in
        // dismissal, so the listener hears about each one before the superclass runs.
        listener.onDismiss(); // 通知父组件弹窗关闭
        super.onDismiss(dialog);
        
    }

}
