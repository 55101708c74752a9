/*
 * Board that shows the fans tags from FansTagManager as horizontally swiped pages of pageSize
 * tags. Each page is drawn by a MyFansTagGridView, with one dot per page marking the current one.
 * refresh rebuilds the page lists, dots and bottom area from the manager, and the adapter then
 * reads pages and hostId when binding. Page changes reach pageChangeListener by two paths: the
 * snap helper's fling target and the idle scroll callback. That listener updates currentPage,
 * which refresh keeps so the board stays on the same page where possible. The bottom area shows
 * the owner of the chosen tag, or a default view when no tag is chosen.
 */
package com.app.user.fansTag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FrescoImageWarpper;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.net.callback.DensityUtil;
import app.fans.model.FansTagItem;
import app.fans.FansTagManager;

import java.util.ArrayList;
import java.util.List;

public class FansBoardView extends FrameLayout {
    /**
     * Static, so every board shares it; it sets both the slice size in refresh and the number of
     * dots.
     */
    public static int pageSize = 4;
    public LinearLayout dotGroup;
    public RecyclerView recyclerView;
    public View emptyView;

    public View defaultBottomView;
    public View hostBottomView;
    public FrescoImageWarpper avatarView;
    public TextView hostNameView;

    public ImageView qaIconView;

    /**
     * Snap helper that reports the fling target page to pageChangeListener as soon as the target
     * is computed.
     */
    public SnapPageHelper pagerSnapHelper;
    /**
     * Index of the lit dot. onPageSelected disables the dot at this index before enabling the new
     * one, so it has to stay in step with the enabled dot.
     */
    public int currentPage = 0;
    /**
     * One list per page; each holds its own copy of a slice of the manager's tags.
     */
    public List<List<FansTagItem>> pages = new ArrayList<>();

    public FansBoardListener fansBoardListener;
    public FansBoardAdapter adapter;
    public String hostId;
    /**
     * Read by openFansTagListener to decide whether the tag page may be opened.
     */
    public boolean boZhu;

    public FansBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FansBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fans_board_view, this);
        dotGroup = findViewById(R.id.ll_dot_group);
        recyclerView = findViewById(R.id.recyclerView);
        // With a horizontal linear layout and the pager snap helper, a swipe settles on a single
        // item, and each item is one page.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new FansBoardAdapter(getContext());
        recyclerView.setAdapter(adapter);
        pagerSnapHelper = new SnapPageHelper(pageChangeListener);
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // A drag that ends without a fling does not go through findTargetSnapPosition, so the
        // settled page is also read from the snapped view once scrolling goes idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getLayoutManager() == null) {
                    return;
                }
                View snapView = pagerSnapHelper.findSnapView(rv.getLayoutManager());
                if (snapView != null) {
                    pageChangeListener.onPageSelected(rv.getLayoutManager().getPosition(snapView));
                }
            }
        });

        emptyView = findViewById(R.id.emptyView);

        defaultBottomView = findViewById(R.id.bottomDefault);
        hostBottomView = findViewById(R.id.bottomHost);
        avatarView = findViewById(R.id.avatar);
        hostNameView = findViewById(R.id.hostName);

        qaIconView = findViewById(R.id.qaIcon);
        qaIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fansBoardListener != null) {
                    fansBoardListener.onQaClick(MyFansTagActivity.getAboutUrl());
                }
            }
        });

        // Both the label and its arrow open the tag page.
        findViewById(R.id.fText).setOnClickListener(openFansTagListener);
        findViewById(R.id.fArrow).setOnClickListener(openFansTagListener);

        // Both views carry the chosen FansTagItem as their view tag, which updateHostView sets.
        avatarView.setOnClickListener(avatarClickListener);
        hostNameView.setOnClickListener(avatarClickListener);
    }

    public View.OnClickListener openFansTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When boZhu is set and the isToB config flag is on, only a toast of the
            // live_leave_warning string appears and the tag page is not opened.
            if (isBoZhu() && LVConfigManager.configEnable.isToB) {
                Toast.makeText(FansBoardView.this.getContext(), getContext().getResources().getString(R.string.live_leave_warning), Toast.LENGTH_SHORT).show();
                return;
            }
            MyFansTagActivity.startWithSource(getContext(), "0");
        }
    };

    public View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Until updateHostView has found a chosen tag, the view tag holds no FansTagItem and
            // the click does nothing.
            if (v.getTag() instanceof FansTagItem) {
                FansTagItem data = (FansTagItem) v.getTag();
                LinkliveSDK.getInstance().getCalvaTraInterface()
                        .launchAnchorAct(getContext(), data.getTagUid(), null, 0, true, -1);
            }
        }
    };

    public boolean isBoZhu() {
        return boZhu;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions outside the dot range are ignored; this covers NO_POSITION (-1), which a
            // snap helper can return.
            if (dotGroup == null || position < 0 || position >= dotGroup.getChildCount()) {
                return;
            }
            // Disables the previous dot and enables the new one, so one dot is lit at a time.
            View prevIcon = dotGroup.getChildAt(currentPage);
            if (prevIcon != null) {
                prevIcon.setEnabled(false);
            }
            View currentIcon = dotGroup.getChildAt(position);
            if (currentIcon != null) {
                currentIcon.setEnabled(true);
            }
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void setOnFansBoardListener(FansBoardListener listener) {
        this.fansBoardListener = listener;
    }

    /**
     * Rebuilds the board from FansTagManager's current tags; pages is cleared first so stale pages
     * never mix with the new ones.
     */
    public void refresh(String hostId) {
        this.hostId = hostId;
        pages.clear();
        ArrayList<FansTagItem> rankTags = FansTagManager.getInstance().getTags();
        // With no tags, the list and dots are hidden and the default bottom view replaces the host
        // one.
        if (rankTags == null || rankTags.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (dotGroup != null) {
                dotGroup.setVisibility(View.GONE);
            }
            hostBottomView.setVisibility(GONE);
            defaultBottomView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            updateHostView();

            // Ceiling division: with pageSize 4, 9 tags gives 9 % 4 = 1, so 9 / 4 + 1 = 3 pages,
            // while 8 tags gives exactly 2.
            int pageCount = 0;
            if (rankTags.size() % pageSize == 0) {
                pageCount = rankTags.size() / pageSize;
            } else {
                pageCount = rankTags.size() / pageSize + 1;
            }
            // Clamps a page kept from an earlier refresh; if the board was on page 2 and the tags
            // now fill only 2 pages, it moves to page 1.
            if (currentPage >= pageCount) {
                currentPage = pageCount - 1;
            }
            if (dotGroup != null) {
                dotGroup.removeAllViews();
            }
            for (int i = 0; i < pageCount; i++) {
                // Each dot starts disabled; the loop after this one enables the dot at
                // currentPage.
                View dotIcon = new View(getContext());
                dotIcon.setBackgroundResource(R.drawable.dot_gray_selector);
                LinearLayout.LayoutParams gridLp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(5.0F), DensityUtil.dpToPx(5.0F));
                gridLp.setMarginEnd(DensityUtil.dpToPx(8.0F));
                dotIcon.setEnabled(false);
                dotIcon.setLayoutParams(gridLp);
                if (dotGroup != null) {
                    dotGroup.addView(dotIcon);
                }
                // The slice for page i ends at the smaller of (i + 1) * pageSize and the tag
                // count; with 9 tags, page 2 covers index 8 only and holds one tag.
                int endIndex = rankTags.size() > (i + 1) * pageSize ? pageSize * (i + 1) : rankTags.size();
                List<FansTagItem> pageList = rankTags.subList((i) * pageSize, endIndex);
                List<FansTagItem> results = new ArrayList<>();
                // subList is a view backed by the manager's list, so it is copied into a fresh
                // list before being stored.
                results.addAll(pageList);
                pages.add(results);
            }

            if (dotGroup != null) {
                for (int i = 0; i < dotGroup.getChildCount(); i++) {
                    View child = dotGroup.getChildAt(i);
                    if (child == null) {
                        continue;
                    }
                    if (i == currentPage) {
                        child.setEnabled(true);
                    } else {
                        child.setEnabled(false);
                    }
                }
            }
            if (recyclerView != null) {
                // Jumps without animation to the kept page.
                recyclerView.scrollToPosition(currentPage);
            }
            // A single page needs no indicator, so the dots are hidden.
            if (pageCount <= 1) {
                if (dotGroup != null) {
                    dotGroup.setVisibility(View.GONE);
                }
            } else {
                if (dotGroup != null) {
                    dotGroup.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public final void updateHostView() {
        // Uses the first tag whose isChosen is true and ignores any later chosen tags.
        ArrayList<FansTagItem> tags = FansTagManager.getInstance().getTags();
        if (tags == null || tags.isEmpty()) {
            return;
        }

        FansTagItem hostTag = null;
        for (FansTagItem item : tags) {
            if (item.isChosen()) {
                hostTag = item;
                break;
            }
        }
        if (hostTag != null) {
            hostBottomView.setVisibility(VISIBLE);
            defaultBottomView.setVisibility(GONE);
            HeadIcon user = hostTag.getUserInfo();
            if (user != null) {
                avatarView.displayImage(user.faceUrl, 0);
                hostNameView.setText(user.userName);
            }
            avatarView.setTag(hostTag);
            hostNameView.setTag(hostTag);
        } else {
            hostBottomView.setVisibility(GONE);
            defaultBottomView.setVisibility(VISIBLE);
        }
    }

    public void setBoZhu(boolean isBoZhu) {
        this.boZhu = isBoZhu;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public MyFansTagGridView gridView;

        public GridViewHolder(View view) {
            super(view);
            gridView = view.findViewById(R.id.gridView);
        }
    }

    public class FansBoardAdapter extends RecyclerView.Adapter<GridViewHolder> {
        public LayoutInflater inflater;

        public FansBoardAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.fanstag_board_view, parent, false);
            return new GridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GridViewHolder holder, int position) {
            if (holder == null || pages == null || pages.size() <= position) {
                return;
            }
            List<FansTagItem> pageTags = pages.get(position);
            holder.gridView.updateTags(pageTags, hostId);
        }

        @Override
        public void onBindViewHolder(GridViewHolder holder, int position, List<Object> payloads) {
            // Binds that carry payloads are skipped; only a full bind refreshes the grid.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }

    public class SnapPageHelper extends PagerSnapHelper {
        public ViewPager.OnPageChangeListener pageListener;

        public SnapPageHelper(ViewPager.OnPageChangeListener listener) {
            this.pageListener = listener;
        }


        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // Reports the target page as soon as a fling picks it, before the scroll finishes.
            int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
            return position;
        }
    }

    public interface FansBoardListener {
        public void onQaClick(String u);
    }
}
