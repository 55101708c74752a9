/*
 * Lays out a row of tag item views from the navigation result carried in a VideoListItem's extra
 * field, and spreads them across the screen width. init inflates layout_feature_tag into this
 * vertical layout and keeps scroll_container. bindTags then empties that container and adds one
 * FeatureTagItemView per VideoItemFilter, with margins worked out from the screen width.
 * dispatchTouchEvent watches each gesture. Once a move is more horizontal than vertical, it tells
 * the nearest SearchLinearLayout ancestor not to finish the page, and it still passes every event
 * on to the normal dispatch.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.app.live.uicommon.R;
import com.app.view.SearchLinearLayout;

import app.net.callback.DensityUtil;
import app.live.request2.NavigationRequest;
import app.fond.model.VideoItemFilter;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;

public class FeatureTagLayout extends LinearLayout {

    /**
     * Kept from init so bindTags can build item views with the same context.
     */
    public Context context;
    /**
     * Parent of all tag item views; bindTags empties and refills it on each call that gets past
     * its early returns.
     */
    public LinearLayout scrollContainer;

    public FeatureTagLayout(Context context) {
        super(context);
        init(context);
    }

    public FeatureTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeatureTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the inflated children exist before bindTags runs.
     */
    public final void init(final Context context) {
        this.context = context;

        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Inflating with this as the root attaches the layout's views directly under this
        // LinearLayout, so findViewById on the next line can reach scroll_container.
        LayoutInflater.from(context).inflate(R.layout.layout_feature_tag, this);
        scrollContainer = findViewById(R.id.scroll_container);
    }

    /**
     * Returns early when the item, its extra or the result's item list is null or empty, and then
     * leaves the tags from an earlier bind on screen.
     */
    public void bindTags(VideoListItem videoListItem) {
        if (videoListItem == null) {
            return;
        }
        Object object = videoListItem.extra;
        if(object == null) {
            return;
        }
        NavigationRequest.NavigationResult navigationResult = (NavigationRequest.NavigationResult) object;
        if (navigationResult == null || navigationResult.items == null || navigationResult.items.isEmpty()) {
            return;
        }
        ArrayList<VideoItemFilter> tags = navigationResult.items;
        // Clearing first stops a repeated bind from leaving the old tags in front of the new ones.
        scrollContainer.removeAllViews();
        // 计算一下item 间的 margin
        int containerWidth = DensityUtil.getScreenWidth();
        // Stays 0 when the tags do not fit, so each item view keeps the container's default layout
        // params.
        int margin = 0;
        if (tags.size() > 0) {
            // Space left after reserving 74 dp per tag; splitting it over two sides per tag gives
            // each item's start and end margin. Example: a 1080 px screen with 74 dp at 222 px and
            // 4 tags gives 1080 - 888 = 192, and 192 / 8 + 0.5 = 24.5, truncated to 24 px. With 5
            // tags, 1080 - 1110 is negative and no margins are set.
            int totalLeft = containerWidth - (DensityUtil.dpToPx(74) * tags.size());
            if (totalLeft >= 0) {
                margin = (int) (totalLeft / (float)(tags.size() * 2) + 0.5f); // 四舍五入
            }
        }
        for(int i = 0; i < tags.size(); i++) {
            VideoItemFilter videoItemFilter = tags.get(i);
            FeatureTagItemView itemView = new FeatureTagItemView(context);
            if (margin != 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The outer edges get 2 px more than the inner sides. In the 4-tag example the
                // first start margin and the last end margin are 26 px, and every other margin is
                // 24 px.
                if (i == 0) { // 第一个
                    layoutParams.setMarginStart(margin + 2);
                } else {
                    layoutParams.setMarginStart(margin);
                }
                if (i == tags.size() - 1) { // 最后一个
                    layoutParams.setMarginEnd(margin + 2);
                } else {
                    layoutParams.setMarginEnd(margin);
                }
                itemView.setLayoutParams(layoutParams);
            }
            itemView.setTagInfo(videoItemFilter);
            scrollContainer.addView(itemView);
        }
    }

    /**
     * Coordinates of the previous event in this view's space, set on down and after each move.
     */
    public float lastX;
    public float lastY;
    /**
     * Returns what the normal ViewGroup dispatch returns, so children and scrolling still get
     * every event; this override only observes the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = currentX;
                lastY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares against the previous move event, not the down event, so each step is
                // judged on its own direction.
                float diffX = Math.abs(lastX - currentX);
                float diffY = Math.abs(lastY -currentY);
                if (diffX > diffY) {
                    // 横向滑动时禁止外层 SearchLinearLayout 关闭页面
                    ViewParent viewParent = this;
                    // Walks up the parent chain and stops at the first SearchLinearLayout found,
                    // or when the chain runs out.
                    do {
                        viewParent = viewParent.getParent();
                        if (viewParent instanceof SearchLinearLayout) {
                            ((SearchLinearLayout)viewParent).setEnableFinish(false);
                            break;
                        }
                    } while (viewParent != null);
                }
                lastX = currentX;
                lastY = currentY;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
