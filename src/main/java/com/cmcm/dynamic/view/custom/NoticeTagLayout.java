/*
 * Shows a feed notice's tag as a row of small rounded labels. setData clears the row and picks
 * labels by the tag's type: types 1, 2 and 3 each get one fixed string on pink, and any other type
 * goes through addUserTags, which adds an age label and, when present, a country label on orange.
 * addTagView is the one place that builds and appends a label, so every label shares its padding,
 * margin, text size and white text.
 */
package com.cmcm.dynamic.view.custom;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;
import com.cmcm.dynamic.presenter.bo.FeedNoticeBo;
import com.cmcm.letter.view.dialog.RoundRectShape;
import com.cmcm.live.utils.DimenUtils;

public class NoticeTagLayout extends LinearLayout {

    public static final int COLOR_PINK = Color.parseColor("#E6FE5C8C");
    public static final int COLOR_ORANGE = Color.parseColor("#E6FFA42B");

    protected NoticeTagLayout() {
        super(null);
    }

    /**
     * Adds two tags in order: age, then country. A null tag adds nothing, and a null country adds
     * no country tag.
     */
    public final void addUserTags(FeedNoticeBo.NoticeTagBo tagBo, int color) {
        if (tagBo != null) {
            String ageTagText = ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_0_age, String.valueOf(tagBo.age));
            addTagView(ageTagText, color);
            if (tagBo.country != null) {
                // Appending an empty string turns country into its string form.
                String countryTagText = tagBo.country + "";
                addTagView(countryTagText, color);
            }
        }
    }

    public void setData(FeedNoticeBo feedNoticeBo) {
        // Cleared first, so a null notice or null tag leaves no tags from an earlier notice.
        removeAllViews();
        if (feedNoticeBo == null) {
            return;
        }
        FeedNoticeBo.NoticeTagBo tagBo = feedNoticeBo.getTag();
        if (tagBo == null) {
            return;
        }
        // The default branch sits before case 3, but Java matches cases by value, so type 3 still
        // gets its own pink label; type 0 or 5, for example, falls to default and yields age then
        // country tags in orange.
        switch (tagBo.type) {
            case 1:
                addTagView(ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_1), COLOR_PINK);
                break;
            case 2:
                addTagView(ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_2), COLOR_PINK);
                break;
            default:
                addUserTags(tagBo, COLOR_ORANGE);
                break;
            case 3:
                addTagView(ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_3), COLOR_PINK);
                break;
        }

    }

    public final void addTagView(String text, int backgroundColor) {
        // Falls back to the application context when this layout has none, so labels can still be
        // built.
        TextView tagTextView = new TextView(getContext() != null ? getContext() : ApplicationDelegate.getApplication());
        tagTextView.setPaddingRelative(DimenUtils.dp2px(6), 0, DimenUtils.dp2px(6), 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each label carries a 2dp end margin, which spaces it from the next one.
        layoutParams.setMarginEnd(DimenUtils.dp2px(2));
        tagTextView.setLayoutParams(layoutParams);
        tagTextView.setGravity(Gravity.CENTER);
        // A unit-less setTextSize is in scaled pixels, so the 9 follows the user's font scale.
        tagTextView.setTextSize(9);
        tagTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
        ShapeDrawable labelTextDrawable = new ShapeDrawable(new RoundRectShape(0, 0, backgroundColor, DimenUtils.dp2px(6)));
        tagTextView.setBackgroundDrawable(labelTextDrawable);
        tagTextView.setText(text);
        addView(tagTextView);
    }
}
