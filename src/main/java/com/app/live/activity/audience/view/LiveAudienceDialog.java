/*
 * A dialog fragment anchored to the bottom of the screen that shows the audience for the video id
 * vid in two tabbed pages, VIP first and normal second. Showing is gated by a
 * DialogLocks.DialogLock: show only proceeds when tryLock succeeds, and onDismiss releases the
 * lock. While the fragment exists it is registered on the default EventBus, and each RankEntry
 * event is routed to one page according to its rank. Picking an audience member in either page
 * dismisses the dialog and passes uid, name and face to the AudienceClickListener. The fields set
 * by newInstance are read later by onCreateDialog and initData, so the dialog should be built
 * through newInstance.
 */
package com.app.live.activity.audience.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.audience.view.fragment.NormalAudienceFragment;
import com.app.live.activity.audience.view.fragment.VipAudienceFragment;
import com.app.live.uicommon.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.dialog.AudienceBaseDialog;
import com.app.util.PostALGDataUtil;

import app.context.AppState;
import app.net.callback.DensityUtil;
import audience.ranking.RankEntry;
import audience.ranking.response.AudienceBean;
import app.dialog.ManagedDialog;
import app.chatroom.DialogLocks;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LiveAudienceDialog extends AudienceBaseDialog implements View.OnClickListener {
    /**
     * Set from the isVipAvailable argument of newInstance and passed to the VIP page through
     * setVipEnabled in initData.
     */
    public boolean vipOnly;

    public View rootView;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    public Context context;
    public Dialog dialog;
    public String vid;

    public AudienceClickListener listener;

    public DialogLocks.DialogLock callback;

    public VipAudienceFragment vipFragment;
    public NormalAudienceFragment normalFragment;

    /**
     * The values are written straight into fields instead of an arguments bundle. The context
     * becomes the owner of the ManagedDialog, and dialogLock decides whether show does anything.
     */
    public static LiveAudienceDialog newInstance(Context context, String vid, DialogLocks.DialogLock dialogLock,
                                                 AudienceClickListener listener, boolean isVipAvailable) {
        LiveAudienceDialog fragment = new LiveAudienceDialog();
        fragment.vid = vid;
        fragment.context = context;
        fragment.listener = listener;
        fragment.callback = dialogLock;
        fragment.vipOnly = isVipAvailable;
        return fragment;
    }

    /**
     * Without a lock this returns false, so a dialog built with a null dialogLock is never shown.
     * When a lock is present, its tryLock result decides.
     */
    public final boolean canShow() {
        if (callback != null) {
            return callback.tryLock(this);
        }
        return false;
    }

    /**
     * Counterpart of canShow. It runs on every dismiss, so the lock taken when the dialog was
     * shown is given back.
     */
    public final void notifyDismiss() {
        if (callback != null)
            callback.unlock(this);
    }

    @Override
    public boolean isShow() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so onEventMainThread receives
        // RankEntry posts for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new ManagedDialog(context, R.style.popularDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (null != window) {
            // Only the inflated layout is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The window spans the full screen width and has a fixed height of 382dp, converted to
            // pixels for the device density.
            wl.height = DensityUtil.dp2px(382.0F);
            window.setAttributes(wl);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is cached, so a second onCreateView returns the same views and
        // initView runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_live_audience, container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyDismiss();
    }

    /**
     * Entries without an audience are ignored. Rank 1 goes to the normal page, which syncs follow
     * state. Rank 0 goes to the VIP page, which refreshes its list. Any other rank does nothing.
     * Both pages stay null until initData runs, so events that arrive earlier are dropped.
     */
    public void onEventMainThread(RankEntry entry) {
        if (entry.getAudience() == null) {
            return;
        }
        if (entry.getRank() == 1) {
            if (normalFragment != null) {
                normalFragment.onLiveEvent(entry);
            }
        } else if (entry.getRank() == 0) {
            if (vipFragment != null) {
                vipFragment.refreshList(entry);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final void initView() {
        tabLayout = rootView.findViewById(R.id.audience_tabs_layout);
        viewPager = rootView.findViewById(R.id.viewpager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData needs the tabLayout and viewPager that initView looked up during onCreateView,
        // so it must run after view creation.
        initData();
    }

    public void initData() {
        // The VIP page comes first; the normal page is page 1, which onEmpty switches to.
        vipFragment = VipAudienceFragment.newInstance(vid);
        vipFragment.setVipEnabled(vipOnly);

        normalFragment = NormalAudienceFragment.newInstance(vid);

        ArrayList<Fragment> fragments = new ArrayList<>();
        final ArrayList<String> titles = new ArrayList<>();

        fragments.add(vipFragment);
        fragments.add(normalFragment);

        titles.add(AppState.getApplication().getString(R.string.live_audience_vip));
        titles.add(AppState.getApplication().getString(R.string.live_audience_normal));

        AudiencePagerAdapter adapter = new AudiencePagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes the same list the adapter uses, so position 0 is the VIP
                // page and selecting it posts the report.
                Fragment fragment = fragments.get(position);
                if (fragment instanceof VipAudienceFragment) {
                    PostALGDataUtil.postLmFunction(5023);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vipFragment.setListener(new VipAudienceFragment.ActionListener() {
            @Override
            public void onItemClick(AudienceBean audienceBean) {
                // dismiss runs first. Its onDismiss frees the lock before the listener handles the
                // chosen member.
                dismiss();
                if (listener != null) {
                    listener.onAudienceClick(audienceBean.getUid(), audienceBean.getUname(), audienceBean.getFace());
                }
            }

            @Override
            public void onEmpty() {
                PostALGDataUtil.postLmFunction(5023);
                // An empty VIP list moves the pager to index 1, the normal page.
                viewPager.setCurrentItem(1);
            }
        });
        normalFragment.setListener(new NormalAudienceFragment.ItemSelectListener() {
            @Override
            public void onItemSelected(AudienceBean bean) {
                dismiss();
                if (listener != null) {
                    listener.onAudienceClick(bean.getUid(), bean.getUname(), bean.getFace());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If the lock is refused, nothing is shown and no report is posted.
        if (canShow()) {
            super.show(manager, tag);
            PostALGDataUtil.postLmFunction(5022);
        }
    }

    /**
     * Pages and their tab titles come from two parallel lists. getCount follows the fragment list,
     * so titles needs at least as many entries as fragments, or getPageTitle would go out of
     * range.
     */
    public class AudiencePagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;
        public ArrayList<String> titles;

        public AudiencePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
