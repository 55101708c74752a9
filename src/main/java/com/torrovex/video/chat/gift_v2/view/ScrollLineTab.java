/*
 * Draws a horizontal strip of text tabs, one per GiftBundle, held in a single LinearLayout inside
 * this scroll view. setTabs rebuilds the strip. Tapping a tab reports its position to the
 * OnTabClickListener and then centers and highlights it. A linked ViewPager does the same through
 * setCurrentItem when a page is selected. Each tab view carries a TabViewHolder as its tag, which
 * stores the tab's position and redraws its title colour, underline and red dot.
 */
package com.torrovex.video.chat.gift_v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

import app.context.AppState;
import app.net.callback.DensityUtil;
import gift.model.GiftBundle;

import java.util.List;

public class ScrollLineTab extends HorizontalScrollView implements View.OnClickListener {
    public Context context;
    public LayoutInflater inflater;
    public LinearLayout tabContainer;
    public OnTabClickListener tabClickListener;
    public List<GiftBundle> tabs;
    /**
     * Read only when tabs are bound, so a change shows only after a later setTabs or
     * updateTabSelection.
     */
    public boolean bagRedDot = false;
    
    public ScrollLineTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLineTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(tabContainer, params);
    }

    /**
     * Scrolls so the tab's center lines up with the screen's center, using the screen width rather
     * than this view's width. Example: a 1080 screen with a tab at left 900 and width 200 gives
     * 900 - (540 - 100) = 460. A position with no child does nothing.
     */
    public final void scrollToTab(int position) {
        if (tabContainer == null) {
            return;
        }
        View item = tabContainer.getChildAt(position);
        if (item != null) {
            int w = item.getWidth();
            int scrollX = item.getLeft();
            int width = DensityUtil.getScreenWidth(AppState.getApplication());
            scrollX -= (width / 2 - w / 2);
            smoothScrollTo(scrollX, 0);
        }
    }

    public final void updateTabSelection(int selectedIndex) {

        // Skips the update until the child views match the tab list, for example before setTabs
        // has run.
        if (tabContainer == null || tabs == null || tabs.size() != tabContainer.getChildCount()) {
            return;
        }

        for (int i = 0; i < tabContainer.getChildCount(); i++) {

            View view = tabContainer.getChildAt(i);
            boolean selected = (i == selectedIndex);

            if (view != null && view.getTag() != null && view.getTag() instanceof TabViewHolder) {
                TabViewHolder tabHolder = (TabViewHolder)view.getTag();
                tabHolder.bind(tabs.get(i), selected, i, bagRedDot);
            }

        }

    }

    /**
     * Scrolls first, then rebinds the selection; both tab taps and ViewPager page changes come
     * through here.
     */
    public void setCurrentItem(int selectedIndex) {
        scrollToTab(selectedIndex);
        updateTabSelection(selectedIndex);
    }
    
    /**
     * A null or empty list is ignored and the current tabs stay. Otherwise every tab view is
     * rebuilt; selectedIndex only sets the highlight and does not scroll.
     */
    public void setTabs(List<GiftBundle> tabs, int selectedIndex) {
        if (tabs == null || tabs.isEmpty()) {
            return;
        }

        this.tabs = tabs;

        tabContainer.removeAllViews();

        for (int i = 0; i < tabs.size(); i++) {
            GiftBundle giftBundle = tabs.get(i);
            // Inflated without a parent, so sizing comes from the LayoutParams passed to addView
            // below: content width and full height.
            View tabView = inflater.inflate(R.layout.scroll_line_tab_layout_item, null);
            TabViewHolder tabViewHolder = new TabViewHolder(tabView);
            tabViewHolder.bind(giftBundle, i == selectedIndex, i, bagRedDot);
            tabView.setTag(tabViewHolder);
            tabView.setOnClickListener(this);
            tabContainer.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null && v.getTag() instanceof TabViewHolder) {
            // The listener hears about the tap before the strip scrolls and rebinds.
            int position = TabViewHolder.getPosition((TabViewHolder)v.getTag());
            if (tabClickListener != null) {
                tabClickListener.onTabClick(v, position);
            }
            setCurrentItem(position);
        }

    }
    
    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }
    
    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setBagRedDot(boolean bagRedDot) {
        this.bagRedDot = bagRedDot;
    }

    /**
     * Only page selection is handled; scroll events are ignored.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    setCurrentItem(position);
                }
            });
        }
    }
    
    public static class TabViewHolder {
        public FrescoImageWarpper iconView;
        public TextView titleView;
        public View underline;
        public View redDot;
        public View splitLine;
        public int position;

        public TabViewHolder(View itemView) {
            iconView = (FrescoImageWarpper) itemView.findViewById(R.id.tab_icon);
            titleView = (TextView) itemView.findViewById(R.id.tab_title);
            underline = itemView.findViewById(R.id.tab_underline);
            redDot = itemView.findViewById(R.id.tab_red_dot);
            splitLine = itemView.findViewById(R.id.tab_split_line);
        }

        public static int getPosition(TabViewHolder holder) {
            return holder.position;
        }

        /**
         * A null bundle leaves the view unchanged. Every bind shows the title, hides the icon and
         * split line, and shows the red dot only when bagRedDot is set and the bundle's kind is
         * -1000.
         */
        public void bind(GiftBundle giftBundle, boolean selected, int position, boolean bagRedDot) {
            if (giftBundle == null) {
                return;
            }
            this.position = position;
            titleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            titleView.setText(giftBundle.name);
            titleView.setTextColor(getTitleColor(selected));
            underline.setVisibility(selected ? View.VISIBLE : View.GONE);
            redDot.setVisibility(bagRedDot && giftBundle.kind == -1000 ? View.VISIBLE : View.GONE);
            splitLine.setVisibility(View.GONE);
        }

        /**
         * Colours come from the application's resources, not from the view's own context.
         */
        public int getTitleColor(boolean selected) {
            return AppState.getApplication().getResources().getColor(selected
                    ? R.color.color_gift_frament_tab_title_selected : R.color.color_gift_frament_tab_title_normal);
        }
    }
}
