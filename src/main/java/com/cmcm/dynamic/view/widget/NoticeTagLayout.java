/*
 * Shows small coloured label chips in a horizontal row for a feed notice. setData clears the row
 * and picks chips by tag type: types 1 to 3 each add one fixed pink label. Any other type adds
 * orange chips built from the tag's age and, when present, its country. addTag builds each chip as
 * a styled TextView appended at the end of the row.
 */
package com.cmcm.dynamic.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.dynamic.presenter.bo.FeedNoticeBo;
import com.cmcm.letter.view.dialog.RoundRectShape;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;

public class NoticeTagLayout extends LinearLayout {
    public static final int pinkColor = Color.parseColor("#E6FE5C8C");
    public static final int orangeColor = Color.parseColor("#E6FFA42B");
    public Context context;

    public NoticeTagLayout(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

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

    public void setData(FeedNoticeBo noticeBo) {
        // Cleared first, so a null notice or tag leaves no tags from an earlier notice.
        removeAllViews();
        if (noticeBo == null) {
            return;
        }

        FeedNoticeBo.NoticeTagBo noticeTagBo = noticeBo.getTag();
        if (noticeTagBo == null) {
            return;
        }

        // Type 0 and any unknown type fall to the default branch, so they show user info rather
        // than a fixed label.
        switch (noticeTagBo.type) {
            case 1:

                addTag(ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_1), pinkColor);
                break;
            case 2:

                addTag(ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_2), pinkColor);
                break;
            case 3:

                addTag(ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_3), pinkColor);
                break;
            default:

                addUserInfoTags(noticeTagBo, orangeColor);
                break;
        }
    }

    public final void addUserInfoTags(FeedNoticeBo.NoticeTagBo tagBo, int bgColor) {
        // The null check guards direct calls, since setData already passes a non-null tag. The age
        // chip is always added, with String.valueOf of the age placed into the localized pattern.
        if (tagBo != null) {
            addTag(ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_0_age, String.valueOf(tagBo.age))
                    , bgColor);

            // A missing country adds no tag, so the text "null" is never shown.
            if (tagBo.country != null) {
                addTag(tagBo.country+"", bgColor);
            }

        }
    }


    public final void addTag(String tagStr, int bgColor) {
        TextView TagView = new TextView(context);
        // Chips get 6 dp padding on both sides and a 2 dp end margin, so neighbouring chips sit 2
        // dp apart. Relative padding and margin follow layout direction, so in right-to-left
        // layouts the gap falls on the left.
        TagView.setPaddingRelative(DimenUtils.dp2px(6.0F), 0, DimenUtils.dp2px(6.0F), 0);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(DimenUtils.dp2px(2.0F));
        TagView.setLayoutParams(layoutParams);
        TagView.setGravity(Gravity.CENTER);
        // setTextSize with one argument uses sp, so 9 scales with the user's font size.
        TagView.setTextSize(9);
        TagView.setTextColor(Color.parseColor("#FFFFFFFF"));
        // Each chip gets its own ShapeDrawable, built from bgColor and a 6 dp value passed to
        // RoundRectShape.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(0, 0, bgColor, DimenUtils.dp2px(6.0F)));
        TagView.setBackgroundDrawable(drawable);

        TagView.setText(tagStr);

        addView(TagView);
    }

}
