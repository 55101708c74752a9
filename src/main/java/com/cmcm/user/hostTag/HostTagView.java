/*
 * Builds a row of clickable tag labels inside a caller-supplied container and reports which one
 * was tapped. setTags clears the container and the shared index state, then calls addTag for each
 * tag, choosing style 1 (filled) for highlighted tags and style 2 (outlined) for the rest. addTag
 * records each new TextView in tagIndexMap under the running tagCount. onClick looks the view up
 * there and passes its index to callBack, so setCallBack has to be called before any tag can be
 * tapped.
 */
package com.cmcm.user.hostTag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.hostTag.model.TagModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签列表
 */

public class HostTagView implements View.OnClickListener{
    /**
     * Only the outlined style reads this. When it is 16, the outline and the text are white on a
     * fill of "#00000000"; for any other value, the tag's own color is drawn on white.
     */
    public int theme;
    public Map<View, Integer> tagIndexMap = new HashMap<>();
    public int tagCount = 0;
    public HostTagAllListCallBack callBack;


    public void setCallBack(HostTagAllListCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // The index is the tag's position among views actually added since the last setTags, not
        // its position in the input list.
        callBack.onTagClick(v, tagIndexMap.get(v));
    }

    public interface HostTagAllListCallBack{
        void  onTagClick(View v,int index);
    }

    public void addTag(TagModel tag, int styleType, ViewGroup container, Context context) {
        addTag(tag,styleType,container,context,-1);
    }
    public void addTag(TagModel tag, int styleType, ViewGroup container, Context context,int radious) {

        // A radius of zero or below, including the -1 that the shorter overloads pass, falls back
        // to a corner radius of 46.
        if(radious<=0){
            radious = 46;
        }

        if (tag != null && !tag.getHexColor().isEmpty()) {
            try {
                // The color is validated before any view is built, so a tag with an unparseable
                // color adds nothing and uses up no index. For example, tags A, B (bad color) and
                // C end up with indices 0 and 1.
                Color.parseColor(tag.getHexColor());
            }catch (Exception e){
                return;
            }


            GradientDrawable bgDrawable = new GradientDrawable();
            TextView tv = new TextView(context);

            if (styleType == 1) {
                bgDrawable.setColor(Color.parseColor(tag.getHexColor()));
                bgDrawable.setCornerRadius(radious);
                tv.setTextColor(Color.WHITE);
            }
            else if (styleType ==2) {
                int borderWidth = 5;
                if(theme == 16){
                    bgDrawable.setColor(Color.parseColor("#00000000"));
                    bgDrawable.setStroke(borderWidth, Color.WHITE);
                    tv.setTextColor(Color.WHITE);
                }else {
                    bgDrawable.setColor(Color.WHITE);
                    bgDrawable.setStroke(borderWidth, Color.parseColor(tag.getHexColor()));
                    tv.setTextColor(Color.parseColor(tag.getHexColor()));
                }

                bgDrawable.setCornerRadius(radious);
            }

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvParams.setMargins(DimenUtils.dp2px(5.0F), 0, DimenUtils.dp2px(5.0F), 0);
            // The same 5-unit side margins are also set as start and end margins, so they hold in
            // layouts that resolve relative margins.
            tvParams.setMarginStart(DimenUtils.dp2px(5.0F));
            tvParams.setMarginEnd(DimenUtils.dp2px(5.0F));

            tv.setPaddingRelative(DimenUtils.dp2px(20.0F), DimenUtils.dp2px(7.0F), DimenUtils.dp2px(20.0F), DimenUtils.dp2px(7.0F));
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setText(tag.getTagName());
            tv.setTextSize(16.0f);

            tv.setBackground(bgDrawable);
            tv.setLayoutParams(tvParams);

            // The view is registered before it is added, and tagCount advances only afterwards, so
            // the n-th added view maps to n-1.
            tagIndexMap.put(tv, tagCount);
            tv.setOnClickListener(this);
            container.addView(tv);
            tagCount++;
        }
    }

    public void setTags(List<TagModel> tagList, ViewGroup container, Context context) {
        setTags(tagList,container,context,-1);
    }
    public void setTags(List<TagModel> tagList, ViewGroup container, Context context,int radious) {
        // Clearing the container, the map and the counter together makes indices restart at 0 and
        // drops the views from the previous list.
        container.removeAllViews();
        tagIndexMap.clear();
        tagCount = 0;

        for (TagModel tag : tagList) {
            if (tag.isHighlighted()) {
                addTag(tag, 1, container, context,radious);
            }
            else {
                addTag(tag, 2, container, context,radious);
            }
        }
    }
}
