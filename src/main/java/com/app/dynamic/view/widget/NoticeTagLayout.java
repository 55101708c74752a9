/*
 * Horizontal row of small rounded text labels built from a FeedItem's tag info. setData clears the
 * row, then adds either one pink type label or age and country labels in orange.
 */
package com.app.dynamic.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.live.uicommon.R;
import com.app.view.RoundRectShape;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.dynamic.feed.detail.model.FeedItem;

public class NoticeTagLayout extends LinearLayout {

    /**
     * Colours arrive through the pink_color parameter whatever their hue; addTagViews is passed
     * ORANGE_COLOR.
     */
    private static final int PINK_COLOR = Color.parseColor("#E6FE5C8C");
    private static final int ORANGE_COLOR = Color.parseColor("#E6FFA42B");

    private Context context;

    public NoticeTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public NoticeTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    private void addTagViews(FeedItem.TagInfo2 tagInfo, int pink_color) {
        if (tagInfo != null) {
            // The age label is added whenever tag info exists, whatever the age value; the country
            // label is added only when a country is set.
            addTagView(AppState.getApplication().getString(R.string.notice_tag_type_0_age, String.valueOf(tagInfo.age)), pink_color);
            // A missing country adds no tag, so the text "null" is never shown.
            if (tagInfo.country != null) {
                addTagView("" + tagInfo.country, pink_color);
            }
        }

    }

    /**
     * Each label gets 6 dp side padding, a 2 dp end margin, 9-size white centred text and a
     * RoundRectShape background in the given colour.
     */
    private void addTagView(String text, int pink_color) {
        TextView tagView = new TextView(context);
        tagView.setPaddingRelative(DensityUtil.dpToPx(6), 0, DensityUtil.dpToPx(6), 0);

        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(DensityUtil.dpToPx(2));
        tagView.setLayoutParams(layoutParams);

        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(9);
        tagView.setTextColor(Color.parseColor("#FFFFFFFF"));
        tagView.setBackgroundDrawable(new ShapeDrawable(new RoundRectShape(0, 0, pink_color, DensityUtil.dpToPx(6))));
        tagView.setText(text);
        addView(tagView);
    }

    public void setData(FeedItem item) {
        // Clear first, so a null item or tag leaves no tags from an earlier item.
        removeAllViews();
        if (item == null) {
            return;
        }
        FeedItem.TagInfo2 tagInfo = item.getTag();

        if (tagInfo == null) {
            return;
        }

        // Types 1 to 3 show one pink label; any other type shows age and country in orange.
        switch (tagInfo.type) {
            case 1:
                addTagView(AppState.getApplication().getString(R.string.notice_tag_type_1), PINK_COLOR);
                break;
            case 2:
                addTagView(AppState.getApplication().getString(R.string.notice_tag_type_2), PINK_COLOR);
                break;
            case 3:
                addTagView(AppState.getApplication().getString(R.string.notice_tag_type_3), PINK_COLOR);
                break;
            default:
                addTagViews(tagInfo, ORANGE_COLOR);
                break;
        }
    }
}
