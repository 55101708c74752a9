/*
 * Shows a bottom-anchored dialog with three title tabs over a ViewPager of BannedListFragment
 * pages for one vid. Choosing a page, by swipe or tab tap, moves a cursor view by the page
 * difference times one tab width and recolours the tabs. Page order is type 1 at index 0, type 2
 * at index 1 and type 3 at index 2. The tab and colour mappings follow that order, not the order
 * in which the fragments are created. The fragments must be built before the pager is set up,
 * because the adapter comes from initFragments.
 */
package com.cmcm.letter.view.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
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

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.letter.view.adapter.InviteFraListAdapter;
import com.cmcm.letter.view.fragment.BannedListFragment;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;

import java.util.ArrayList;
import java.util.List;

public class BlockListDialog extends DialogFragment implements View.OnClickListener {

    public Context mContext;
    public View mRootView;
    public View mTitleLayout;
    public View mCursor;

    public ViewPager mViewPager;
    public InviteFraListAdapter mAdapter;

    public TextView txtDisable;
    public TextView txtAdmin;
    public TextView txtBlack;

    /**
     * Starts empty and is replaced first by newInstance, then by the "vid" argument in onCreate.
     */
    public String vid = "";

    public ObjectAnimator cursorAnimator;

    public List<Fragment> mFragments = new ArrayList<>();

    public BannedListFragment disabledFragment;
    public BannedListFragment adminFragment;
    public BannedListFragment blackFragment;

    /**
     * mPrevPos trails mCurrPos, so the difference between the two tells the cursor how many tabs
     * to move.
     */
    public int mCurrPos = 0;
    public int mPrevPos = 0;
    /**
     * Stays 0 until the posted layout runnable runs, and any page change before then moves the
     * cursor by zero.
     */
    public int mCursorWidth = 0;


    /**
     * The context lives only in a field, while vid is also kept in fragment arguments. An instance
     * recreated by the system therefore starts with a null mContext.
     */
    public static BlockListDialog newInstance(Context context, String vid) {
        BlockListDialog fra = new BlockListDialog();
        fra.mContext = context;
        fra.vid = vid;
        Bundle args = new Bundle();
        args.putString("vid", vid);
        fra.setArguments(args);
        return fra;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The field value is the fallback, so a missing key keeps whatever newInstance stored.
            vid = getArguments().getString("vid", vid);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.recordShareDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        mRootView = inflater.inflate(R.layout.dialog_user_block, container, false);
        // init must run first, because initView hands mAdapter, built in initFragments, to the
        // ViewPager.
        init();
        initView();
        return mRootView;
    }

    public final void init() {
        initFragments();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With the decor padding removed, MATCH_PARENT really spans the screen width, and the
        // 384dp height sits flush at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = DimenUtils.dp2px(384.0F);
        window.setAttributes(lp);
        getDialog().setCancelable(true);
        // This replaces the false set in onCreateView, so outside taps do dismiss the dialog.
        getDialog().setCanceledOnTouchOutside(true);
    }

    public final void initView() {
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewpager_content);
        mTitleLayout = mRootView.findViewById(R.id.layout_title);
        mCursor = mRootView.findViewById(R.id.cursor_switch);
        txtDisable = (TextView) mRootView.findViewById(R.id.txt_disable);
        txtAdmin = (TextView) mRootView.findViewById(R.id.txt_admin);
        txtBlack = (TextView) mRootView.findViewById(R.id.txt_black);

        txtDisable.setOnClickListener(this);
        txtAdmin.setOnClickListener(this);
        txtBlack.setOnClickListener(this);

        // Widths are zero before layout, so the tab is measured in a runnable posted to run after
        // the title row is laid out.
        mTitleLayout.post(new Runnable() {
            @Override
            public void run() {
                // the cursor spans one tab
                mCursorWidth = txtDisable.getWidth();
                ViewGroup.LayoutParams cursorLayoutParams = mCursor.getLayoutParams();
                cursorLayoutParams.width = mCursorWidth;
                mCursor.setLayoutParams(cursorLayoutParams);
            }
        });

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mCurrPos = i;
                // For example, moving from page 0 to page 2 gives a gap of 2, so the cursor slides
                // two tab widths right; going back from 2 to 1 gives −1.
                moveCursor(i - mPrevPos);
                mPrevPos = i;
                updateTabColors();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setCurrentItem(0);
        // Called directly so that the colours for position 0 are set without waiting for a page
        // callback.
        updateTabColors();
    }

    public final void updateTabColors() {
        // Position 2 highlights txtAdmin and any other position, in practice 1, highlights
        // txtBlack, matching the page order in initFragments.
        if (mCurrPos == 0) {
            txtDisable.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.gender_selected));
            txtAdmin.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
            txtBlack.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
        } else if (mCurrPos == 2) {
            txtDisable.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
            txtAdmin.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.gender_selected));
            txtBlack.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
        } else {
            txtDisable.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
            txtAdmin.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.color_order_signed));
            txtBlack.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(R.color.gender_selected));
        }
    }

    public final void initFragments(){
        // Clearing first keeps the list at three pages if the view is created again.
        mFragments.clear();
        disabledFragment = BannedListFragment.newInstance(vid, 1);
        adminFragment = BannedListFragment.newInstance(vid, 3);
        blackFragment = BannedListFragment.newInstance(vid, 2);

        mFragments.add(disabledFragment);
        mFragments.add(blackFragment);
        mFragments.add(adminFragment);
        mAdapter = new InviteFraListAdapter(getChildFragmentManager(), mFragments);
    }

    public final void moveCursor(int gap) {
        if (cursorAnimator != null) {
            // end() jumps a running animation to its final translation, so the new one starts from
            // a settled position instead of stacking offsets.
            cursorAnimator.end();
        }
        // With a 120px tab, a cursor at 240 and a gap of −1, this animates from 240 to 120.
        cursorAnimator = ObjectAnimator.ofFloat(mCursor, View.TRANSLATION_X,
                mCursor.getTranslationX(), mCursor.getTranslationX() + gap * mCursorWidth);
        cursorAnimator.setDuration(250);
        cursorAnimator.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_disable){
            // Taps are dropped while the cursor is still moving, and each tab selects the page of
            // its list type: disable is 0, black is 1 and admin is 2.
            if (cursorAnimator != null && cursorAnimator.isRunning()) {
                return;
            }else {
                mViewPager.setCurrentItem(0);
            }

        }else if (id == R.id.txt_admin){
            if (cursorAnimator != null && cursorAnimator.isRunning()) {
                return;
            }else {
                mViewPager.setCurrentItem(2);
            }
        }else if (id == R.id.txt_black){
            if (cursorAnimator != null && cursorAnimator.isRunning()) {
                return;
            }else {
                mViewPager.setCurrentItem(1);
            }
        }
    }
}
