/*
 * Bottom-anchored dialog fragment that shows banned-user lists as swipeable pages under a row of
 * text tabs with a sliding cursor. A factory fixes the mode before display. onCreateView then
 * builds the page list and adapter in configureWindow before initView wires the pager, tabs and
 * page listener, because both the adapter and the page count are needed there. selectedIndex is
 * the shared state: the page listener updates it, the cursor code turns it into a horizontal
 * offset, and applyTabStyles turns it into bold, enlarged text on one tab. Simple mode has three
 * pages and hides the icon; full mode shows the icon and has three pages for a super admin and two
 * otherwise.
 */
package com.app.letter.view.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.letter.view.adapter.InviteFraListAdapter;
import com.app.letter.view.fragment.AdminMsgListFragment;
import com.app.letter.view.fragment.BannedListFragment;
import com.app.live.activity.fragment.BaseDialogFra;
import com.app.livesdk.R;
import com.app.util.PostALGDataUtil;
import com.app.view.LowMemImageView;

import app.context.AppState;
import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BlockListDialog extends BaseDialogFra implements View.OnClickListener {

    public View rootView2;
    public ViewPager viewPager;
    public View titleLayout;
    public ObjectAnimator animator;
    public InviteFraListAdapter adapter;
    public String userId = "";
    public Context context;
    public boolean startOnLastPage;
    public TextView adminTab;
    /**
     * Pages in tab order, filled only by setupFragments; its size is the divisor in every
     * tab-width calculation, so it must be non-empty before the cursor is positioned or animated.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Page currently shown; starts at 0 and changes only in onPageSelected, so cursor and tab
     * styling follow pager changes, whether they come from a swipe or a tap.
     */
    public int selectedIndex = 0;
    /**
     * Page shown before the latest selection; used only to compute the signed step passed to
     * animateCursor.
     */
    public int previousIndex = 0;
    public LowMemImageView iconView;
    public TextView blackTab;
    public TextView disableTab;
    public AdminMsgListFragment.AdminMsgCallback callback;
    public View cursorView;
    /**
     * True for the layout with three banned lists and no icon; only newFullInstance sets it false.
     */
    public boolean simpleMode = true;
    public boolean superAdmin = false;
    public String tag = "";

    /**
     * Builds the icon-bearing variant; startOnLastPage makes the first layout open the last page,
     * and callback is both handed to the admin-message page and fired by the icon.
     */
    public static BlockListDialog newFullInstance(Context context, String userId, String tag, boolean superAdmin, boolean startOnLastPage, AdminMsgListFragment.AdminMsgCallback callback) {
        BlockListDialog dlg = new BlockListDialog();
        dlg.context = context;
        dlg.userId = userId;
        dlg.superAdmin = superAdmin;
        dlg.simpleMode = false;
        dlg.tag = tag;
        dlg.startOnLastPage = startOnLastPage;
        dlg.callback = callback;
        return dlg;
    }

    /**
     * Builds the three-list variant with no icon; startOnLastPage and callback keep their
     * defaults, and the posted start-up step always selects page 0 in simple mode.
     */
    public static BlockListDialog newSimpleInstance(Context context, String userId, String tag, boolean superAdmin) {
        BlockListDialog dlg = new BlockListDialog();
        dlg.context = context;
        dlg.userId = userId;
        dlg.superAdmin = superAdmin;
        dlg.simpleMode = true;
        dlg.tag = tag;
        return dlg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().setCanceledOnTouchOutside(false);
        rootView2 = inflater.inflate(R.layout.dialog_user_block, container, false);
        // configureWindow must run first: it calls setupFragments, which creates the adapter and
        // page list that initView reads.
        this.configureWindow();
        this.initView();
        return rootView2;
    }

    public final void initView() {
        viewPager = (ViewPager) rootView2.findViewById(R.id.viewpager_content);
        titleLayout = rootView2.findViewById(R.id.layout_title);
        cursorView = rootView2.findViewById(R.id.cursor_switch);
        disableTab = (TextView) rootView2.findViewById(R.id.txt_disable);
        adminTab = (TextView) rootView2.findViewById(R.id.txt_admin);
        blackTab = (TextView) rootView2.findViewById(R.id.txt_black);
        iconView = (LowMemImageView) rootView2.findViewById(R.id.dialog_icon);

        // Matches setupFragments: the black list page exists only in simple mode or for a super
        // admin, so its tab is hidden otherwise.
        if (!simpleMode && !superAdmin) {
            blackTab.setVisibility(View.GONE);
        }
        if (simpleMode) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }
        if (simpleMode) {
            adminTab.setText(R.string.admin_list);
        } else {
            adminTab.setText(R.string.super_admin_comments_title);
        }

        disableTab.setOnClickListener(this);
        adminTab.setOnClickListener(this);
        blackTab.setOnClickListener(this);
        iconView.setOnClickListener(this);

        // Place the cursor once the title is laid out, then pick the starting page
        titleLayout.post(new Runnable() {
            @Override
            public void run() {
                // positionCursor uses selectedIndex, still 0 here, so the cursor starts under the
                // first tab; a jump to the last page then goes through onPageSelected, which
                // slides it from there.
                positionCursor(DensityUtil.getScreenWidth());
                if (simpleMode || !startOnLastPage) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(fragments.size() - 1);
                }
            }
        });
        // A limit of two keeps every page created, since there are at most three.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The cursor moves by the signed difference in pages, e.g. going from page 2 back
                // to page 0 passes -2 and slides it two tab widths left; reselecting the same
                // index leaves it still.
                previousIndex = selectedIndex;
                selectedIndex = i;
                if (previousIndex != selectedIndex) {
                    animateCursor(selectedIndex - previousIndex);
                }
                applyTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Styles the tabs once for the initial index 0, before any page event arrives.
        applyTabStyles();
    }

    // Centers the cursor under the selected tab; the icon takes 34dp when shown
    public final void positionCursor(int width) {
        // Returns early if the cursor view has not been looked up yet.
        if (cursorView == null) {
            return;
        }
        int padding = simpleMode ? 0 : DensityUtil.dpToPx(34.0f);
        // Tabs share equally the width left after the icon padding; e.g. on a 1080px screen in
        // simple mode with 3 pages, w is 360, and if 4.5dp converts to 13px, pd is 167 and
        // selecting page 1 puts the cursor at 527.
        int w = (width - padding) / fragments.size();
        int pd = w / 2 - DensityUtil.dpToPx(4.5f);
        cursorView.setTranslationX(pd + selectedIndex * w);
    }

    public final void configureWindow() {
        setupFragments();
        // Full-width window, 384dp tall, pinned to the bottom centre, with a transparent
        // background and no decor padding.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        int offset = DensityUtil.dpToPx(384.0f);
        params.height = offset;
        window.setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    public final void setupFragments() {
        // Clearing first keeps repeated calls from appending duplicate pages. The order fixes the
        // page indices: disable list at 0, then the black list when present, with the admin page
        // always last, which applyTabStyles relies on.
        fragments.clear();
        BannedListFragment disableFrag = BannedListFragment.newInstance(userId, tag, 1);
        fragments.add(disableFrag);
        if (simpleMode || superAdmin) {
            BannedListFragment blackFraag = BannedListFragment.newInstance(userId, tag, 2);
            fragments.add(blackFraag);
        }
        // Simple mode uses a third banned list, while full mode uses the admin message page with
        // the caller's callback.
        if (simpleMode) {
            BannedListFragment adminFrag = BannedListFragment.newInstance(userId, tag, 3);
            fragments.add(adminFrag);
        } else {
            AdminMsgListFragment adminFrag = AdminMsgListFragment.newInstance(userId, tag, callback);
            fragments.add(adminFrag);
        }
        adapter = new InviteFraListAdapter(getChildFragmentManager(), fragments);
    }

    public final void animateCursor(int num) {
        int padding = simpleMode ? 0 : DensityUtil.dpToPx(34.0f);
        // Same tab width as positionCursor, but always taken from the current screen width.
        int w = (DensityUtil.getScreenWidth() - padding) / fragments.size();
        // Ending a running animation snaps the cursor to its target first, so the relative move
        // below starts from a tab position rather than mid-slide; without it, quick page changes
        // would leave the cursor misaligned.
        if (animator != null) {
            animator.end();
        }
        animator = ObjectAnimator.ofFloat(cursorView, View.TRANSLATION_X,
                cursorView.getTranslationX(), cursorView.getTranslationX() + num * w);
        animator.setDuration(250);
        animator.start();
    }

    /**
     * With two pages the last index is 1, so the black-tab branch is never reached, which matches
     * that tab being hidden.
     */
    public final void applyTabStyles() {
        // Index 0 highlights the disable tab, the last index the admin tab, and any other index the black tab.
        // The selected tab gets 18sp bold and the rest 14sp.
        if (selectedIndex == 0) {
            disableTab.setTextColor(AppState.getApplication().getResources().getColor(R.color.home_tab_text_color_new_normal));
            adminTab.setTextColor(AppState.getApplication().getResources().getColor(R.color.black99));
            blackTab.setTextColor(AppState.getApplication().getResources().getColor(R.color.black99));
            disableTab.setTextSize(18);
            adminTab.setTextSize(14);
            blackTab.setTextSize(14);
            disableTab.setTypeface(Typeface.DEFAULT_BOLD);
            adminTab.setTypeface(Typeface.DEFAULT);
            blackTab.setTypeface(Typeface.DEFAULT);
        } else if (selectedIndex == fragments.size() - 1) {
            disableTab.setTextColor(AppState.getApplication().getResources().getColor(R.color.black99));
            adminTab.setTextColor(AppState.getApplication().getResources().getColor(R.color.home_tab_text_color_new_normal));
            blackTab.setTextColor(AppState.getApplication().getResources().getColor(R.color.black99));
            disableTab.setTextSize(14);
            adminTab.setTextSize(18);
            blackTab.setTextSize(14);
            disableTab.setTypeface(Typeface.DEFAULT);
            adminTab.setTypeface(Typeface.DEFAULT_BOLD);
            blackTab.setTypeface(Typeface.DEFAULT);
        } else {
            disableTab.setTextColor(AppState.getApplication().getResources().getColor(R.color.black99));
            adminTab.setTextColor(AppState.getApplication().getResources().getColor(R.color.black99));
            blackTab.setTextColor(AppState.getApplication().getResources().getColor(R.color.home_tab_text_color_new_normal));
            disableTab.setTextSize(14);
            adminTab.setTextSize(14);
            blackTab.setTextSize(18);
            disableTab.setTypeface(Typeface.DEFAULT);
            adminTab.setTypeface(Typeface.DEFAULT);
            blackTab.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Converts the new width from dp to pixels and places the cursor directly under the
        // current tab without animation, keeping selectedIndex.
        int newWidth = DensityUtil.dpToPx(newConfig.screenWidthDp);
        positionCursor(newWidth);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_disable) {
            // Tab taps are ignored while the cursor animation is running.
            if (animator != null && animator.isRunning()) {
                return;
            }
            PostALGDataUtil.postLmFunction(161016);
            viewPager.setCurrentItem(0);

        } else if (id == R.id.txt_admin) {
            if (animator != null && animator.isRunning()) {
                return;
            }
            viewPager.setCurrentItem(2);
            // The event is posted only for a super admin, after the page switch.
            if (superAdmin) {
                PostALGDataUtil.postLmFunction(161018);
            }
        } else if (id == R.id.txt_black) {
            if (animator != null && animator.isRunning()) {
                return;
            }
            viewPager.setCurrentItem(1);
            PostALGDataUtil.postLmFunction(161014);
        } else if (id == R.id.dialog_icon) {
            // The icon, shown only in full mode, passes superAdmin to the caller's callback, which
            // newSimpleInstance never sets.
            PostALGDataUtil.postLmFunction(161013);
            if (callback != null) {
                callback.onStateChanged(superAdmin);
            }
        }
    }
}
