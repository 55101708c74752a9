/*
 * Horizontal row of small rounded text tags built from a feed notice's tag data. setData is the
 * entry point: it empties the row, then either adds one tag directly or hands off to
 * addAgeAndCountryTags. Every tag, whichever path produced it, is created by addTagView and
 * appended at the end of the row, so tag order follows call order.
 */
package com.app.dynamic.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chatview.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.dynamic.presenter.bo.FeedNoticeBo;
import com.app.letter.view.dialog.RoundRectShape;
import com.app.live.utils.DimenUtils;

public class NoticeTagLayout extends LinearLayout {
    /**
     * Context kept from the constructor for creating each tag TextView in addTagView.
     */
    public Context mCtx;
    /**
     * ARGB colours with alpha E6, about 90% opaque, so the tags are slightly translucent.
     */
    public final static int PINK_TAG_BG_COLOR = Color.parseColor("#E6FE5C8C");
    public final static int ORANGE_TAG_BG_COLOR = Color.parseColor("#E6FFA42B");;
    /**
     * Orientation is set after super, overriding any orientation from the XML attributes so tags
     * always line up in one row.
     */
    public NoticeTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        setOrientation(HORIZONTAL);
    }

    public NoticeTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCtx = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds two tags in order, age first and then country; a null country adds no country tag.
     * Existing views are not cleared here, so callers must clear the row first.
     */
    public final void addAgeAndCountryTags(FeedNoticeBo.NoticeTagBo bo, int bgColor) {
        if(bo == null) {
            return;
        }
        // Once bo is non-null the age tag is always added, whatever bo.age holds, because it is
        // only turned into text.
        String ageStr = ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_0_age, String.valueOf(bo.age));
        addTagView(ageStr, bgColor);

        if (bo.country != null) {
            // An empty country string still passes the null check and adds an empty tag.
            addTagView(""+ bo.country, bgColor);
        }
    }

    public final void addTagView(String text, int bgColor) {
        TextView textView = new TextView(mCtx);
        // Only horizontal padding of 6 dp; height comes from the text since the layout params wrap
        // content.
        textView.setPaddingRelative(DimenUtils.dp2px(6), 0, DimenUtils.dp2px(6), 0);
        LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 2 dp end margin spaces adjacent tags; the last tag carries it too.
        layoutParam.setMarginEnd(DimenUtils.dp2px(2));
        textView.setLayoutParams(layoutParam);
        textView.setGravity(Gravity.CENTER);
        // The single-argument setTextSize uses scaled pixels, so 9 follows the user's font scale.
        textView.setTextSize(9);
        textView.setTextColor(Color.parseColor("#FFFFFFFF"));
        // Each tag gets its own ShapeDrawable built from the given colour and a 6 dp value.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(0, 0, bgColor, DimenUtils.dp2px(6)));
        textView.setBackgroundDrawable(drawable);
        textView.setText(text);
        this.addView(textView);
    }

    /**
     * A null notice or null tag data clears the tags. Types 1 to 3 show one fixed pink tag; any
     * other type shows orange age and country tags.
     */
    public void setData(FeedNoticeBo feedNoticeBo) {
        // Clearing first makes each call replace the tags rather than append to those from an
        // earlier call.
        removeAllViews();
        if(feedNoticeBo == null) {
            return;
        }
        FeedNoticeBo.NoticeTagBo bo  = feedNoticeBo.getmNoticeTagBo();
        if(bo == null) {
            return;
        }
        final int type = bo.type;
        switch (type) {
            case 1:
                addTagView(ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_1), PINK_TAG_BG_COLOR);
                break;
            case 2:
                addTagView(ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_2), PINK_TAG_BG_COLOR);
                break;
            case 3:
                addTagView(ApplicationDelegate.getApplication().getString(R.string.notice_tag_type_3), PINK_TAG_BG_COLOR);
                break;
            default:
                addAgeAndCountryTags(bo, ORANGE_TAG_BG_COLOR);
                break;
        }
    }
}
