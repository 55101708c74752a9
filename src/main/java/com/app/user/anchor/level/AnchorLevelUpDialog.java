/*
 * Shows a bottom-anchored level-up dialog with the new level in the title. When the level brings
 * privileges, they are split into pages of up to three and shown in a ViewPager with dot
 * indicators. The handler moves it one page every 2000 ms. With no privileges, a class-level badge
 * is shown instead. onCreate must run initView before initData, because initData fills the views
 * and the adapter that initView finds and creates. A flash view spins from initView onward.
 */
package com.app.user.anchor.level;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.livesdk.R;
import com.app.util.UserUtils;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

import java.util.ArrayList;
import java.util.List;

public class AnchorLevelUpDialog extends ManagedDialog implements View.OnClickListener {

    public TextView titleText;
    public View flashView;
    public ViewPager privilegePager;
    public ViewGroup pointLayout;
    public TextView okButton;
    public View privilegeLayout;
    public View noPrivilegeLayout;
    public View classLevelLayout;
    public ImageView classLevelImage;
    public TextView classLevelName;

    public PrivilegePagerAdapter pagerAdapter;
    public Context context;
    public AnchorLevelUpData levelUpData;
    /**
     * Set in initData from the privilege count; splitIntoPages and onStart both read it, so it has
     * to be computed before either one runs.
     */
    public int pageCount = 0;
    public ValueAnimator rotateAnimator;

    /**
     * Bound to the main looper, so the page change runs on the UI thread. Message 1 is queued by
     * onStart and onPageSelected and removed in onStop.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // Message 1 advances the pager to the next page, wrapping around to the first one
            if (msg.what == 1) {
                int currentItem = privilegePager.getCurrentItem();
                ++currentItem;
                // With 3 pages at index 2, 3 >= 3 sends the pager back to 0. Setting the item
                // fires onPageSelected, which queues the next advance and keeps the cycle going.
                if (currentItem >= privilegePager.getAdapter().getCount()) {
                    currentItem = 0;
                }
                privilegePager.setCurrentItem(currentItem);
            }
        }
    };

    public AnchorLevelUpDialog(Context context, AnchorLevelUpData levelUpData) {
        super(context, R.style.christmasRewardDialog);

        this.context = context;
        this.levelUpData = levelUpData;
    }

    /**
     * The window feature is requested before show(), because show() runs onCreate, which sets the
     * content view, and Android accepts feature requests only before content is set.
     */
    public static AnchorLevelUpDialog showDialog(Context context, AnchorLevelUpData levelUpData) {
        AnchorLevelUpDialog dialog = new AnchorLevelUpDialog(context, levelUpData);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        return dialog;
    }

    public final void initData() {
        // The level is turned into a string before being passed to the formatted title resource.
        titleText.setText(AppState.getApplication().getString(R.string.text_anchorlevel_up_title, "" + levelUpData.level));
        // A null or empty list takes the badge branch; the background, image and name all come
        // from the level.
        if (levelUpData.privList == null || levelUpData.privList.isEmpty()) {
            noPrivilegeLayout.setVisibility(View.VISIBLE);
            privilegeLayout.setVisibility(View.GONE);
            classLevelLayout.setBackgroundResource(UserUtils.getUserClassLevelBgResId(levelUpData.level));
            classLevelLayout.setVisibility(View.VISIBLE);
            classLevelImage.setImageResource(UserUtils.getUserClassLevelResId(levelUpData.level));
            classLevelName.setText(UserUtils.getUserClassLevelNameResId(levelUpData.level));
        } else {
            noPrivilegeLayout.setVisibility(View.GONE);
            privilegeLayout.setVisibility(View.VISIBLE);
            // Ceiling division: 7 privileges give 7 / 3 = 2, and the remainder 1 raises it to 3
            // pages.
            pageCount = levelUpData.privList.size() / 3;
            if ((levelUpData.privList.size() % 3) != 0) {
                ++pageCount;
            }
            List<List<AnchorLevelUpData.AnchorPrivInfo>> pagePrivList = splitIntoPages(levelUpData.privList);
            pointLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps a repeated initData from adding a second row of dots.
            pointLayout.removeAllViews();
            // A single page gets no dots and no auto-advance. With several pages the first dot is
            // selected, and onStart queues the first advance 2000 ms later.
            if (pageCount > 1) {
                for (int index = 0; index < pageCount; ++index) {
                    View pointView = new View(context);
                    pointView.setBackgroundResource(R.drawable.bg_point_selector);
                    // Each dot is a 4 dp square with a 4 dp end margin. Dots start disabled, and
                    // the enabled state marks the selected one in the selector background.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(4.0f), DensityUtil.dpToPx(4.0f));
                    params.setMarginEnd(DensityUtil.dpToPx(4.0f));
                    pointView.setEnabled(false);
                    pointView.setLayoutParams(params);
                    pointLayout.addView(pointView);
                }
                setPointSelected(0);
            }
            pagerAdapter.setPages(pagePrivList);
        }
    }

    // Splits the privileges into pages of at most three items
    public final List<List<AnchorLevelUpData.AnchorPrivInfo>> splitIntoPages(ArrayList<AnchorLevelUpData.AnchorPrivInfo> privList) {
        List<List<AnchorLevelUpData.AnchorPrivInfo>> pagePrivList = new ArrayList<>();
        for (int index = 0; index < pageCount; ++index) {
            List<AnchorLevelUpData.AnchorPrivInfo> pageList = new ArrayList<>();
            // Page i covers items [3i, 3i+3). For 7 items that gives [0,3), [3,6) and [6,7),
            // because the end index is clamped to the list size below.
            int start = index * 3;
            int to = start + 3;
            if (to >= privList.size()) {
                to = privList.size();
            }
            pageList.addAll(privList.subList(start, to));
            pagePrivList.add(pageList);
        }
        return pagePrivList;
    }

    public final void initView() {
        titleText = findViewById(R.id.txt_levelup);
        flashView = findViewById(R.id.new_anchor_levelup_flash);
        privilegePager = findViewById(R.id.viewpager_privilege);
        // Each selection, by swipe or by the handler, moves the dot and restarts the 2000 ms
        // delay, so a manual swipe postpones the next automatic advance.
        privilegePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setPointSelected(i);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The adapter is created empty here, and initData fills it later through setPages.
        pagerAdapter = new PrivilegePagerAdapter();
        privilegePager.setAdapter(pagerAdapter);

        pointLayout = findViewById(R.id.layout_point);
        okButton = findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);

        noPrivilegeLayout = findViewById(R.id.layout_no_privilege);
        privilegeLayout = findViewById(R.id.layout_privilege);
        classLevelLayout = findViewById(R.id.ll_class_level);
        classLevelImage = findViewById(R.id.personal_class_img);
        classLevelName = findViewById(R.id.personal_class_name_tv);
        // Runs after flashView is looked up, because startRotateAnimation returns early while
        // flashView is null.
        startRotateAnimation();
    }

    /**
     * Stops only the rotation; queued page advances are left alone.
     */
    public void cancelAnimations() {
        stopRotateAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, whose findViewById calls search this
        // layout.
        setContentView(R.layout.dialog_anchor_level_up);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full width, height fitted to the content, pinned to the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only multi-page content auto-advances. Removing first keeps a second onStart from
        // queuing two advances.
        if (pageCount > 1) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    public void onStop() {
        // Stops the page cycle while the dialog is not visible; onStart restarts it.
        handler.removeMessages(1);
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // Only the OK button registers this listener, so it dismisses the dialog.
        dismiss();
    }

    /**
     * Enables only the dot at index and disables the rest. An index outside the dot count leaves
     * every dot disabled.
     */
    public final void setPointSelected(int index) {
        for (int childIndex = 0; childIndex < pointLayout.getChildCount(); ++childIndex) {
            pointLayout.getChildAt(childIndex).setEnabled(index == childIndex);
        }
    }

    /**
     * Builds one fresh page view per position from the page lists. The views are not reused;
     * destroyItem drops them.
     */
    public class PrivilegePagerAdapter extends PagerAdapter {

        public List<List<AnchorLevelUpData.AnchorPrivInfo>> pages = new ArrayList<>();

        public final View createPageView(List<AnchorLevelUpData.AnchorPrivInfo> privItems) {
            View pageView = LayoutInflater.from(context).inflate(R.layout.layout_anchorlevel_up_item, null);
            AnchorLevelPrivView priv1 = pageView.findViewById(R.id.view_privilege_1);
            AnchorLevelPrivView priv2 = pageView.findViewById(R.id.view_privilege_2);
            AnchorLevelPrivView priv3 = pageView.findViewById(R.id.view_privilege_3);
            // Pages from splitIntoPages hold 1 to 3 items. Size 2 hides the third slot, size 1
            // hides the second and third, and any other size fills all three slots from items 0 to
            // 2.
            if (privItems.size() == 2) {
                priv3.setVisibility(View.GONE);
                priv2.setVisibility(View.VISIBLE);
                priv2.setupView(privItems.get(1));
                priv1.setVisibility(View.VISIBLE);
                priv1.setupView(privItems.get(0));
            } else if (privItems.size() == 1) {
                priv3.setVisibility(View.GONE);
                priv2.setVisibility(View.GONE);

                priv1.setVisibility(View.VISIBLE);
                priv1.setupView(privItems.get(0));
            } else {
                priv3.setVisibility(View.VISIBLE);
                priv3.setupView(privItems.get(2));

                priv2.setVisibility(View.VISIBLE);
                priv2.setupView(privItems.get(1));

                priv1.setVisibility(View.VISIBLE);
                priv1.setupView(privItems.get(0));
            }

            return pageView;
        }

        /**
         * Replaces every page and notifies the pager, so getCount reflects the new list.
         */
        public void setPages(List<List<AnchorLevelUpData.AnchorPrivInfo>> pagePrivList) {
            pages.clear();
            pages.addAll(pagePrivList);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View pageView = createPageView(pages.get(position));
            container.addView(pageView);
            return pageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }
    }

    public final void startRotateAnimation() {
        if (flashView == null) {
            return;
        }

        stopRotateAnimation();
        // Sweeps 0 to 360 degrees linearly over 5000 ms and restarts each cycle, repeated 5000
        // times. Any earlier animator is stopped first, so only one drives the view.
        rotateAnimator = ValueAnimator.ofInt(0, 360);
        rotateAnimator.setDuration(5000);
        rotateAnimator.setRepeatCount(5000);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (flashView != null) {
                    // ofInt yields Integer values, which are applied directly as the rotation in
                    // degrees.
                    flashView.setRotation(((Integer) valueAnimator.getAnimatedValue()).intValue());
                }
            }
        });
        rotateAnimator.start();
    }

    /**
     * Cancels the animator, drops its listener and clears the field, so a later start builds a new
     * one and repeated calls do nothing.
     */
    public void stopRotateAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator = null;
        }
    }
}
