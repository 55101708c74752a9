/*
 * Bottom-anchored dialog with two tabs, female and male, each backed by an ApplyFemaleMaleFra page
 * built with the same type, target id, source and listener. newInstance sets the arguments
 * directly on fields. onCreateView inflates the layout. setupWindow then builds the pages and
 * adapter before styling the window, and initView binds that adapter to the ViewPager and tab
 * strip and picks the starting tab. A static counter tracks instances between onCreate and
 * onDestroy.
 */
package com.torrovex.video.chat.matchmaker.ui.dialog;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.context.AppState;
import com.app.livesdk.R;
import app.mmkv.MmkvStore;
import app.net.callback.DensityUtil;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.torrovex.video.chat.matchmaker.bean.ApplyListTwooBean;
import com.torrovex.video.chat.matchmaker.ui.fragment.ApplyFemaleMaleFra;

import java.util.ArrayList;
import java.util.List;

public class ApplyListDialog extends DialogFragment implements View.OnClickListener {
    public Context context;
    public View rootView;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public ImageView backButton;
    public ApplyListPagerAdapter pagerAdapter;
    public ApplyFemaleMaleFra femaleFragment;
    public ApplyFemaleMaleFra maleFragment;
    public List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public ApplyListListener listener;
    public int type;
    public String targetId;
    public int sourceType;
    /**
     * Only "0" or "1" change the starting page; any other value leaves the pager on its first
     * page.
     */
    public String selectedTab = "0";

    public static ApplyListDialog newInstance(Context context, int type, String targetId, int source, String selectedTab, ApplyListListener listener) {
        ApplyListDialog dialog = new ApplyListDialog();
        dialog.context = context;
        dialog.targetId = targetId;
        dialog.listener = listener;
        dialog.type = type;
        dialog.sourceType = source;
        dialog.selectedTab = selectedTab;
        return dialog;
    }

    /**
     * Must run before initView, because setupFragments is what creates pagerAdapter. Makes the
     * window full width, 384 dp tall, transparent and anchored to the bottom. Makes the dialog
     * cancelable by a tap outside, which overrides the false set earlier in onCreateView.
     */
    public final void setupWindow() {
        setupFragments();

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.dp(384f);
        window.setAttributes(params);

        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    public final void setupFragments(){
        // Clears both lists first, so a repeated call rebuilds two tabs instead of appending more.
        this.fragments.clear();
        this.titles.clear();
        titles.add(AppState.getApplication().getString(R.string.female));
        titles.add(AppState.getApplication().getString(R.string.male));
        // The stored isVcall_key decides the boolean each page gets. A value of 1 gives female
        // false and male true, 2 gives the reverse, and 3 gives false to both. Any other value,
        // including the default 0 for a missing key, gives true to both. Page ids are "0" for
        // female and "1" for male, matching the tab order and selectedTab.
        int isVcall_key = MmkvStore.openDefault().getInt("isVcall_key", 0);

        if (isVcall_key == 1) {
            femaleFragment = ApplyFemaleMaleFra.newInstance(type,targetId,"0",false, sourceType, listener);
            maleFragment = ApplyFemaleMaleFra.newInstance(type,targetId,"1",true, sourceType, listener);
        } else if (isVcall_key == 2) {
            femaleFragment = ApplyFemaleMaleFra.newInstance(type,targetId,"0",true, sourceType, listener);
            maleFragment = ApplyFemaleMaleFra.newInstance(type,targetId,"1",false, sourceType, listener);
        } else if (isVcall_key == 3) {
            femaleFragment = ApplyFemaleMaleFra.newInstance(type,targetId,"0",false, sourceType, listener);
            maleFragment = ApplyFemaleMaleFra.newInstance(type,targetId,"1",false, sourceType, listener);
        } else {
            femaleFragment = ApplyFemaleMaleFra.newInstance(type,targetId,"0",true, sourceType, listener);
            maleFragment = ApplyFemaleMaleFra.newInstance(type,targetId,"1",true, sourceType, listener);
        }

        fragments.add(femaleFragment);
        fragments.add(maleFragment);

        // Uses the child fragment manager, so the pages belong to this dialog's fragment.
        this.pagerAdapter = new ApplyListPagerAdapter(getChildFragmentManager(), fragments, titles);
    }

    public final void initView() {
        backButton = rootView.findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager_content);
        this.tabLayout = rootView.findViewById(R.id.tab_title);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        if ("0".equals(selectedTab)) {
            viewPager.setCurrentItem(0);
        } else if ("1".equals(selectedTab)) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.recordShareDialog);
        // Incremented here and decremented in onDestroy, so openCount is the number of instances
        // created and not yet destroyed.
        openCount++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);

        rootView = inflater.inflate(R.layout.dialog_apply, container, false);

        setupWindow();

        initView();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        openCount--;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Handed unchanged to both pages; this dialog never calls it itself.
     */
    public interface ApplyListListener {
        void onApplicationClicked(ApplyListTwooBean.DataBean.ApplylistBean applyItem);

        void onUserChosen(String targetUserId, String targetUserName, String targetUserHeadImage);
    }

    public static int openCount;

    /**
     * Returns the prebuilt fragments by position instead of creating new ones. titles must run
     * parallel to fragments, because getPageTitle indexes titles with the same position.
     */
    public static class ApplyListPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;
        public List<String> titles;

        public ApplyListPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
