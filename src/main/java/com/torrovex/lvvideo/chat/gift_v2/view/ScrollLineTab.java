/*
 * A horizontally scrolling strip of gift tabs. setTabs inflates one view per tab into an inner
 * horizontal row and stores a ViewHolder as each view's tag; that holder keeps the tab's position
 * and applies its selected look. A tap reads the position from the holder and informs the click
 * listener. It then scrolls that tab toward the screen centre and rebinds every holder so only
 * that tab shows as selected. setViewPager also registers a page listener built around this strip.
 */
package com.torrovex.lvvideo.chat.gift_v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.live.utils.DimenUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;

import delegate.page.app.adapter.feature.bridge.ScrollLineTabPageListener;

import java.util.List;

public class ScrollLineTab extends HorizontalScrollView implements View.OnClickListener {
    public Context context;
    public LayoutInflater mInflater;

    public OnTabClickListener tabClickListener;


    public List<GiftTabV2> tabs;
    public ViewPager mViewPager;
    /**
     * Read only when holders are bound, so a new value shows after the next setTabs call or
     * selection change.
     */
    public boolean bagRedDot;

    public interface OnTabClickListener {
        void onTabClick(View v, int position);
    }

    public interface ITab {

    }


    public LinearLayout tabContainer;

    public ScrollLineTab(Context context) {
        this(context, null);
    }

    public ScrollLineTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLineTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        setHorizontalScrollBarEnabled(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * A null pager clears the reference and registers no listener.
     */
    public void setViewPager(ViewPager vp) {
        this.mViewPager = vp;
        if (vp != null) this.mViewPager.addOnPageChangeListener(new ScrollLineTabPageListener(this));
    }

    public void setTabs(List<GiftTabV2> tabs, int position) {
        // A null or empty list is ignored, and the existing tab views stay.
        if (tabs != null && !tabs.isEmpty()) {
            this.tabs = tabs;
            tabContainer.removeAllViews();
            GiftTabV2 tab;
            View tabView;
            for (int index = 0; index < tabs.size(); index++) {
                tab = tabs.get(index);
                // Inflated without a parent, so the item's root layout params are replaced by the
                // wrap-content, full-height params given when it is added.
                tabView = mInflater.inflate(R.layout.scroll_line_tab_layout_item, null);
                ViewHolder holder = new ViewHolder(tabView);
                holder.bind(tab, index == position, index, bagRedDot);
                tabView.setTag(holder);
                tabView.setOnClickListener(this);
                tabContainer.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * 选中对应的Tab标签设置
     *
     * @param position
     */
    public final void updateTabStates(int position) {
        if (tabContainer == null) return;
        if (tabs == null) return;
        // Rebinding needs one view per list entry; if the counts differ, no tab is updated.
        if (tabs.size() != tabContainer.getChildCount()) return;

        View tabView;
        for (int index = 0; index < tabContainer.getChildCount(); index++) {
            tabView = tabContainer.getChildAt(index);
            boolean selected = index == position;

            if (tabView == null) continue;
            if (tabView.getTag() == null) continue;
            if (!(tabView.getTag() instanceof ViewHolder)) continue;

            ((ViewHolder) tabView.getTag()).bind(tabs.get(index), selected, index, bagRedDot);
        }
    }

    /**
     * 把选中的 Tab卡片平移至屏幕中间
     *
     * @param position
     */
    public final void scrollTabIntoView(int position) {
        if (tabContainer == null) return;
        View tabView = tabContainer.getChildAt(position);
        if (tabView != null) {
            int tabWidth = tabView.getWidth();

            int screenWidth = DimenUtils.getScreenWidth(ApplicationDelegate.getApplication());
            // Moves the tab's left edge back by half the screen minus half the tab, so the tab's
            // centre lands mid-screen. For example, left 500, width 100 and screen 1080 give 500 -
            // (540 - 50) = 10. Negative results, as for the first tabs, are clamped to the scroll
            // range by smoothScrollTo.
            int scrollX = tabView.getLeft() - (screenWidth / 2 - tabWidth / 2);

            smoothScrollTo(scrollX, 0);
        }
    }


    @Override
    public void onClick(View v) {
        if (v != null && v.getTag() != null && v.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // The position comes from the holder's last bind, not from the view's index in the
            // row.
            int position = ViewHolder.getPosition(holder);

            if (tabClickListener != null) {
                tabClickListener.onTabClick(v, position);
            }
            // The listener runs before the strip updates its own scroll and selection.
            setCurrentItem(position);
        }
    }

    public void setCurrentItem(int position) {
        scrollTabIntoView(position);
        updateTabStates(position);
    }

    public void setBagRedDot(boolean showRedDot) {
        this.bagRedDot = showRedDot;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * 更新标签的样式和内容
     */
    public static class ViewHolder {
        public View underline; // 底部下划线
        public TextView title; //标题
        public FrescoImageWarpper img; //图标
        public View redDot; // 背包红点
        public View splitLine; // 竖线分割线，背包专用

        /**
         * Set on each bind, and read back by getPosition when the tab view is tapped.
         */
        public int position; // tab 标签对应的位置

        public ViewHolder(View view) {
            img = (FrescoImageWarpper) view.findViewById(R.id.tab_icon);
            title = (TextView) view.findViewById(R.id.tab_title);
            underline = view.findViewById(R.id.tab_underline);
            redDot = view.findViewById(R.id.tab_red_dot);
            splitLine = view.findViewById(R.id.tab_split_line);
        }

        public void bind(GiftTabV2 tab, boolean selected, int position, boolean bagRedDot) {
            if (tab == null) return;
            this.position = position;

            // The bag tab shows an icon instead of text and swaps the icon by selection. It is the
            // only tab whose red-dot visibility is set here, and it also shows the split line.
            if (tab.tabType == -1000) { // 背包Tab,显示背包ICON
                title.setVisibility(GONE);
                img.setVisibility(VISIBLE);
                if (selected) {
                    img.displayImage(R.drawable.gift_bag_clicked);
                } else {
                    img.displayImage(R.drawable.gift_bag_empty);
                }
                if (bagRedDot) {
                    redDot.setVisibility(VISIBLE);
                } else {
                    redDot.setVisibility(GONE);
                }
            } else {
                title.setVisibility(VISIBLE);
                img.setVisibility(GONE);
                title.setText(tab.tabTitle);
                title.setTextColor(getTitleColor(selected));
            }

            // Both lines are set on every bind, so a rebound holder never keeps a stale underline
            // or divider.
            underline.setVisibility(selected ? VISIBLE : GONE);
            splitLine.setVisibility(tab.tabType == -1000 ? VISIBLE : GONE);
        }

        public static int getPosition(ViewHolder holder) {
            return holder.position;
        }

        public int getTitleColor(boolean selected) {
            return ApplicationDelegate.getApplication().getResources().getColor(selected ? R.color.color_gift_frament_tab_title_selected : R.color.color_gift_frament_tab_title_normal);
        }
    }
}
