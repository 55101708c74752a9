/*
 * Shows a bottom-anchored dialog with three pager tabs (exclusive, following, fans) and an invite
 * button that submits the IDs held by the collection from the static
 * ExclusiveListFragment.getRequestedIds(). onCreate reads the video argument and builds the title
 * and page lists. onCreateView inflates the layout, and initView wires the tabs, the pager and the
 * sliding cursor. A page change moves the cursor, refreshes the newly shown list and recolors the
 * tabs. A tap on invite sends one request whose main-thread result either clears the selection or
 * shows an error, while EventBus ShareSpacer events, registered in onCreate and unregistered in
 * onDestroy, keep the button's count current.
 */
package com.app.live.activity.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.dialog.AudienceBaseDialog;

import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.user.enjoy.SetEnjoyUserRequest;
import app.live.share.model.ShareSpacer;
import app.dialog.ManagedDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveListMainFragment extends AudienceBaseDialog implements OnClickListener
{
    /**
     * Ordinals 0, 1 and 2 match the pager positions, the title and fragment list order, and the
     * recent, fans and social tab layouts, so selectedTab and previousTab store these ordinals as
     * plain ints.
     */
    public enum PageTab
    {
        EXCLUSIVE, FOLLOW, FANS,
    }

    public ViewPager viewPager;

    /**
     * Current pager position; it drives the initial cursor placement and which tab updateTabColors
     * highlights.
     */
    public int selectedTab = PageTab.EXCLUSIVE.ordinal();

    /**
     * Position before the latest onPageSelected; its difference from selectedTab gives how many
     * tab widths the cursor slides.
     */
    public int previousTab = PageTab.EXCLUSIVE.ordinal();

    public View recentLayout;

    public View fansLayout;

    public View socialLayout;

    public TextView socialText;

    public View titleLayout;

    public View cursorView;

    public View rootView;

    /**
     * Computed once at construction as a third of the screen width, e.g. 360 px on a 1080 px
     * screen; every cursor position and move is a multiple of it plus a fixed offset.
     */
    public int tabWidth = DensityUtil.getScreenWidth() / 3;

    public TextView inviteText;

    public TextView recentText;

    public TextView fansText;

    public ObjectAnimator cursorAnimator;

    public ExclusiveTabAdapter pagerAdapter;

    public List<String> titles;

    public List<Fragment> fragmentList;

    public ExclusiveListFragment exclusiveFragment;

    public ExclusiveListFollow followFragment;

    public ExclusiveListFans fansFragment;

    /**
     * The page initView opens on, so it only takes effect if changed before onCreateView runs.
     */
    public PageTab defaultTab = PageTab.EXCLUSIVE;

    public VideoDataInfo videoInfo;

    public String inviteLabel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Subscribes this object so onEventMainThread receives ShareSpacer events; onDestroy
        // removes the subscription.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null)
        {
            // When the "VideoId" parcelable is absent, videoInfo stays null and submitInvite
            // returns without sending anything.
            videoInfo = args.getParcelable("VideoId");
        }
        createTitles();
        // Runs after videoInfo is read, so the first page receives it. The list is rebuilt on
        // every onCreate, reusing any pages the pager has restored.
        createFragments();
        // Must be set here, before onCreateView, because initView and updateInviteButton build the
        // button text from it.
        inviteLabel = getString(R.string.exclusive_list_invite_add);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Passing this fragment as owner routes the back key to dismissDialog instead of the
        // dialog's default handling.
        ExclusiveDialog dialog = new ExclusiveDialog(getActivity(), R.style.popularDialog, this);
        dialog.setBottomEntryDialog(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (null != window)
        {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width, fixed 382 dp height and bottom gravity make the window a bottom sheet
            // over a transparent background.
            lp.height = DensityUtil.dipToPx(382.0f);
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied;
        // the minimum width set next makes the content span the screen.
        rootView = inflater.inflate(R.layout.fragment_exclusive_list, null);
        rootView.setMinimumWidth(DensityUtil.getScreenWidth());
        initView();
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's contents are not read; any ShareSpacer event only re-syncs the invite button
     * with the current requested-ID count.
     */
    public void onEventMainThread(ShareSpacer requestSpacer)
    {
        updateInviteButton();
    }

    public final void initView()
    {
        titleLayout = rootView.findViewById(R.id.layout_title);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager_content);
        // With three pages, a limit of 2 keeps every page alive once created, so the fragments
        // refreshed on page selection stay attached.
        viewPager.setOffscreenPageLimit(2);
        recentLayout = rootView.findViewById(R.id.layout_recent);
        recentLayout.setOnClickListener(this);
        fansLayout = rootView.findViewById(R.id.layout_fans);
        fansLayout.setOnClickListener(this);
        socialLayout = rootView.findViewById(R.id.layout_social);
        socialLayout.setOnClickListener(this);
        cursorView = rootView.findViewById(R.id.cursor_switch);
        recentText = (TextView)rootView.findViewById(R.id.txt_recent);
        fansText = (TextView)rootView.findViewById(R.id.txt_fans);
        socialText = (TextView)rootView.findViewById(R.id.txt_social);
        inviteText = (TextView)rootView.findViewById(R.id.tv_invite);
        // Starts disabled; updateInviteButton later enables it only when at least one ID is
        // requested.
        inviteText.setEnabled(false);
        inviteText.setText(inviteLabel + "（" + ExclusiveListFragment.getRequestedIds().size() + ")");
        inviteText.setOnClickListener(this);

        // The adapter keeps the same list objects built in onCreate, so clearing or refilling them
        // also changes what the pager shows.
        pagerAdapter = new ExclusiveTabAdapter(getChildFragmentManager(), titles, fragmentList);
        // Posted so it runs after layout, when the cursor exists on screen; with tabWidth 360 and
        // 4.5 dp equal to 9 px, tab 2 gives 171 + 720 = 891 px.
        titleLayout.post(new Runnable()
        {

            @Override
            public void run()
            {
                // Place the cursor under the selected tab
                int m = tabWidth / 2 - DensityUtil.dipToPx(4.5f);
                cursorView.setTranslationX(m + selectedTab * tabWidth);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Example: moving from page 0 to page 2 gives num = 2, sliding the cursor two tab
                // widths right; going from 2 to 1 gives -1.
                previousTab = selectedTab;
                selectedTab = position;
                int num = 0;
                if (previousTab != selectedTab)
                {
                    num = selectedTab - previousTab;
                    animateCursor(num);
                }
                // The invite button is hidden on the exclusive page and shown on the following and
                // fans pages.
                inviteText.setVisibility((position != 0) ? View.VISIBLE : View.GONE);
                if(position == 1){
                    followFragment.refreshAdapter();
                }else if(position == 2){
                    fansFragment.refreshAdapter();
                }
                updateTabColors();
            }

        });
        // When the pager is already on this page, no page-selected callback runs, so the tab
        // colors are applied explicitly on the next line.
        viewPager.setCurrentItem(defaultTab.ordinal());
        updateTabColors();
    }

    public final void animateCursor(int num)
    {
        // Starts from the cursor's current translation, so each move is relative to wherever the
        // previous animation left it.
        cursorAnimator = ObjectAnimator.ofFloat(cursorView, View.TRANSLATION_X, cursorView.getTranslationX(),
            cursorView.getTranslationX() + num * tabWidth);
        cursorAnimator.setDuration(200);
        cursorAnimator.start();
    }

    public final void updateTabColors()
    {
        // Exactly one label becomes selected-colored and bold; any value other than 0 or 1 is
        // treated as the third tab.
        if (selectedTab == 0)
        {
            recentText.setTextColor(AppState.getApplication().getResources().getColor(R.color.share_tab_color_select));
            recentText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            fansText.setTextColor(AppState.getApplication().getResources().getColor(R.color.share_tab_color_un_select));
            fansText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            socialText.setTextColor(AppState.getApplication().getResources().getColor(R.color.share_tab_color_un_select));
            socialText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        else if (selectedTab == 1)
        {
            recentText.setTextColor(AppState.getApplication().getResources().getColor(R.color.share_tab_color_un_select));
            fansText.setTextColor(AppState.getApplication().getResources().getColor(R.color.share_tab_color_select));
            socialText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            recentText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            fansText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            socialText.setTextColor(AppState.getApplication().getResources().getColor(R.color.share_tab_color_un_select));
        }
        else
        {
            recentText.setTextColor(AppState.getApplication().getResources().getColor(R.color.share_tab_color_un_select));
            fansText.setTextColor(AppState.getApplication().getResources().getColor(R.color.share_tab_color_un_select));
            socialText.setTextColor(AppState.getApplication().getResources().getColor(R.color.share_tab_color_select));
            fansText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            recentText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            socialText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Cleared before filling so a repeated onCreate does not duplicate titles; the order must
     * match the PageTab ordinals.
     */
    public final void createTitles()
    {
        if (null == titles)
        {
            titles = new ArrayList<String>();
        }
        titles.clear();
        String recent = getString(R.string.exclusive_fragment_exclusive);
        titles.add(recent);
        String fans = getString(R.string.exclusive_fragment_following);
        titles.add(fans);
        String social = getString(R.string.exclusive_fragment_fans);
        titles.add(social);
    }

    public final void createFragments()
    {
        if (null == fragmentList)
        {
            fragmentList = new ArrayList<>();
        }
        fragmentList.clear();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". Taking a
        // restored page keeps these fields pointing at the fragment the pager will actually show,
        // instead of a new copy the adapter would never display.
        Fragment restored = findRestoredPage(0);
        exclusiveFragment = restored instanceof ExclusiveListFragment ? (ExclusiveListFragment)restored : new ExclusiveListFragment();
        // Only the first page receives the video info.
        exclusiveFragment.setVideoInfo(videoInfo);
        fragmentList.add(exclusiveFragment);
        restored = findRestoredPage(1);
        followFragment = restored instanceof ExclusiveListFollow ? (ExclusiveListFollow)restored : new ExclusiveListFollow();
        fragmentList.add(followFragment);
        restored = findRestoredPage(2);
        fansFragment = restored instanceof ExclusiveListFans ? (ExclusiveListFans)restored : new ExclusiveListFans();
        fragmentList.add(fansFragment);
    }

    private Fragment findRestoredPage(int position)
    {
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_content + ":" + position);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Each tab tap is ignored while the cursor animation runs, so a second relative move
        // cannot start from a mid-animation position.
        if (id == R.id.layout_recent)
        {
            if(cursorAnimator!=null&&cursorAnimator.isRunning()){
                return;
            }
            viewPager.setCurrentItem(0);
        }
        else if (id == R.id.layout_fans)
        {
            if(cursorAnimator!=null&&cursorAnimator.isRunning()){
                return;
            }
            viewPager.setCurrentItem(1);
        }
        else if (id == R.id.layout_social)
        {
            if(cursorAnimator!=null&&cursorAnimator.isRunning()){
                return;
            }
            viewPager.setCurrentItem(2);
        }
        else if (id == R.id.tv_invite)
        {
            // Disabling after the call means a request in flight cannot be sent twice; the result
            // callback re-enables it. If submitInvite returns early, the button stays disabled
            // until the next updateInviteButton.
            submitInvite();
            inviteText.setEnabled(false);
        }
    }

    public final void submitInvite()
    {
        if (ExclusiveListFragment.getRequestedIds().size() == 0 || null == videoInfo)
        {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Joins the IDs with commas between entries, e.g. "a", "b", "c" becomes "a,b,c"; an empty
        // ID adds nothing but its separator.
        for (String str : ExclusiveListFragment.getRequestedIds())
        {
            if (!TextUtils.isEmpty(str))
            {
                sb.append(str);
            }
            if (i != ExclusiveListFragment.getRequestedIds().size() - 1)
            {
                sb.append(",");
            }
            i++;
        }
        String logText = "================" + sb.toString();
        // Sends the joined IDs, the constant 1 and the video's vid; videoInfo is known non-null
        // here because of the guard above.
        SetEnjoyUserRequest request = new SetEnjoyUserRequest(sb.toString(), 1, videoInfo.getVid(), new ResultCallback()
        {
            @Override
            public void onResult(final int resultCode, Object result)
            {
                // View and toast updates are posted to the main thread because the callback's
                // thread is not relied on.
                MainThreadExecutor.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        inviteText.setEnabled(true);
                        // Only result code 1 counts as success; any other code shows the network
                        // error toast and keeps the selection.
                        if (resultCode == 1)
                        {
                            clearSelectedItems();
                            ToastUtils.showToastFromRes(getContext(), R.string.exclusive_list_invite_added, 0);
                        }
                        else
                        {
                            ToastUtils.showToastFromRes(getContext(), R.string.net_err, 0);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Each requested ID is passed to addSeen before the collection is cleared, then all three
     * pages refresh so they reflect the cleared selection.
     */
    public final void clearSelectedItems()
    {
        for (String id : ExclusiveListFragment.getRequestedIds())
        {
            ExclusiveListFragment.addSeen(id);
        }
        ExclusiveListFragment.getRequestedIds().clear();
        exclusiveFragment.refreshData();
        followFragment.refreshAdapter();
        fansFragment.refreshAdapter();
        // Immediately overwritten by updateInviteButton, which disables the button and shows a
        // zero count.
        inviteText.setText(inviteLabel);
        updateInviteButton();
    }

    public final void updateInviteButton()
    {
        // Guards against a null collection before reading its size; the same test picks which
        // label is shown below.
        inviteText.setEnabled(ExclusiveListFragment.getRequestedIds() != null && ExclusiveListFragment.getRequestedIds().size() > 0);
        if (ExclusiveListFragment.getRequestedIds() != null && ExclusiveListFragment.getRequestedIds().size() > 0)
        {
            inviteText.setText(inviteLabel + "（" + ExclusiveListFragment.getRequestedIds().size() + ")");
        }
        else
        {
            inviteText.setText(inviteLabel + "（0)");
        }
    }

    public void dismissDialog()
    {
        dismiss();
    }

    /**
     * A back press dismisses through the owning fragment's dismissDialog, falling back to the
     * default dialog behavior only when no owner is set.
     */
    public class ExclusiveDialog extends ManagedDialog
    {
        public ExclusiveListMainFragment owner;

        public ExclusiveDialog(@NonNull Context context, int themeResId, ExclusiveListMainFragment owner)
        {
            super(context, themeResId);
            this.owner = owner;
        }

        @Override
        public void onBackPressed()
        {
            if (null != owner)
            {
                owner.dismissDialog();
            }
            else
            {
                super.onBackPressed();
            }
        }
    }

    /**
     * Serves pages straight from the list it was given, so its count equals that list's size,
     * three after createFragments.
     */
    public class ExclusiveTabAdapter extends FragmentPagerAdapter
    {

        public List<Fragment> fragments;

        public List<String> titles;

        public ExclusiveTabAdapter(FragmentManager fm, List<String> list, List<Fragment> fragments)
        {
            super(fm);
            this.titles = list;
            this.fragments = fragments;
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

    }

}
