/*
 * Draws tags as rounded TextView chips with GradientDrawable backgrounds and reports chip clicks
 * to an OnTagClickListener. Every chip added by addListView or addFondTag is registered in viewMap
 * under a running index. onClick turns the tapped chip back into that index. notifyList and
 * notifyFondList clear the container, the map and the counter before redrawing, so indices restart
 * at 0 on each redraw. addTopView instead fills a width-limited strip of smaller chips that are
 * not clickable. setmFromPage changes how unselected chips look.
 */
package com.app.user.hostTag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.homepage.bo.FondTagBo;
import com.app.user.hostTag.model.TagModel;

import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostTagView implements View.OnClickListener {
    /**
     * Passed to setmFromPage to draw unselected chips as a transparent fill with a white outline
     * and white text.
     */
    public static final int FROM_GUID_FOND = 0x10;
    private OnTagClickListener callBack;
    /**
     * Chip view to index, read by onClick; only chips that were actually drawn get an entry.
     */
    private Map<View, Integer> viewMap = new HashMap();
    /**
     * Index for the next drawn chip, so skipped models do not use up an index.
     */
    private int nextViewIndex = 0;
    private int mFromPage;

    /**
     * Skips the tag when any argument is null, or when its colour is empty or fails
     * Color.parseColor after a '#' prefix. Status 0 draws a white chip with a grey outline and
     * grey text. Status 1 fills the chip with the tag colour and uses white text. Any other status
     * keeps the default background and text colour.
     */
    private void addFondTag(FondTagBo model, ViewGroup ll, Context context) {
        if (model == null || ll == null || context == null) {
            return;
        }
        //get tag color, if null return
        String tagColors = model.access_tag_color("", 1);
        if (TextUtils.isEmpty(tagColors)) {
            return;
        }
        String tagColorSting = "#" + tagColors;
        // check tag color
        try {
            Color.parseColor(tagColorSting);
        } catch (Exception e) {
            return;
        }

        GradientDrawable gd = new GradientDrawable();
        TextView textView = new TextView(context);
        int select = model.access_select_status(0, 1);
        switch (select) {
            case 0:
                gd.setColor(Color.WHITE);
                gd.setCornerRadius(DensityUtil.dp(13));
                gd.setStroke(4, Color.parseColor("#99333333"));
                textView.setTextColor(Color.parseColor("#99333333"));
                break;
            case 1:
                gd.setColor(Color.parseColor(tagColorSting));
                gd.setCornerRadius(DensityUtil.dp(13));
                textView.setTextColor(Color.WHITE);
                break;
            default:
                break;
        }

        LinearLayout.LayoutParams ll_set = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp(26));
        ll_set.setMargins(DensityUtil.dp(4), 0, DensityUtil.dp(4), 0);
        ll_set.setMarginStart(DensityUtil.dp(4));
        ll_set.setMarginEnd(DensityUtil.dp(4));
        textView.setPaddingRelative(DensityUtil.dp(12), 0, DensityUtil.dp(12), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setText(model.access_tag_name("", 1));
        textView.setTextSize(14);
        textView.setBackground(gd);
        textView.setLayoutParams(ll_set);
        viewMap.put(textView, nextViewIndex);
        textView.setOnClickListener(this);
        ll.addView(textView);
        nextViewIndex++;
    }

    public void addListView(TagModel indexBo, int isCheck, ViewGroup ll_p, Context context) {
        addListView(indexBo, isCheck, ll_p, context, -1);
    }


    /**
     * maxWidth is not read here. A model with an empty hash tag code, or either colour string
     * rejected by Color.parseColor, draws nothing and takes no index.
     */
    public void addListView(TagModel model, int is_select, ViewGroup ll, Context context, int maxWidth) {
        if (model == null || model.getHashTagCode().isEmpty()) {
            return;
        }
        //如果颜色字符串不对  不绘制
        try {
            Color.parseColor(model.getArgbTagCode());
            Color.parseColor(model.getHashTagColor());
        } catch (Exception e) {
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        TextView textView = new TextView(context);
        // Style 1 fills the chip with the hash tag colour and uses white text. Style 2 draws a 1px
        // outline and text in that colour over the ARGB tag colour, unless the page is
        // FROM_GUID_FOND. Other values keep the default background and text colour.
        switch (is_select) {
            case 1:
                gd.setColor(Color.parseColor(model.getHashTagColor()));
                gd.setCornerRadius(DensityUtil.dp(17));
                textView.setTextColor(Color.WHITE);
                break;
            case 2:
                if (mFromPage == FROM_GUID_FOND) {
                    gd.setColor(Color.parseColor("#00000000"));
                    gd.setStroke(1, Color.WHITE);
                    textView.setTextColor(Color.WHITE);
                } else {
                    gd.setCornerRadius(DensityUtil.dp(17));
                    textView.setTextColor(Color.parseColor(model.getHashTagColor()));
                    gd.setStroke(1, Color.parseColor(model.getHashTagColor()));
                    gd.setColor(Color.parseColor(model.getArgbTagCode()));
                }
                break;
            default:
                break;
        }

        LinearLayout.LayoutParams ll_set = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_set.setMargins(DensityUtil.dp(7), 0, DensityUtil.dp(7), 0);
        ll_set.setMarginStart(DensityUtil.dp(7));
        ll_set.setMarginEnd(DensityUtil.dp(7));
        textView.setPaddingRelative(DensityUtil.dp(12), DensityUtil.dp(7), DensityUtil.dp(12), DensityUtil.dp(7));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setText(model.getTagDesc());
        textView.setTextSize(16);
        textView.setBackground(gd);
        textView.setLayoutParams(ll_set);
        viewMap.put(textView, nextViewIndex);
        textView.setOnClickListener(this);
        ll.addView(textView);
        nextViewIndex++;
    }

    /**
     * Returns without changes when the list is null or empty, the container is null, or maxWidth
     * is 0; otherwise the container is cleared first. Chips here get no click listener and no
     * viewMap entry.
     */
    public void addTopView(ArrayList<TagModel> indexBos, int is_select, ViewGroup ll_p, Context context, int maxWidth) {
        if (null == indexBos || indexBos.size() <= 0 || null == ll_p || 0 == maxWidth) {
            return;
        }
        int lenthCharacter = 0;
        ll_p.removeAllViews();
        for (int i = 0; i < indexBos.size(); i++) {
            TagModel model = indexBos.get(i);
            // A null or incomplete entry stops the whole loop, while a bad colour below skips only
            // that entry.
            if (model == null || model.getHashTagCode().isEmpty() || model.getTagName().isEmpty()) {
                break;
            }
            //如果颜色字符串不对  不绘制
            try {
                Color.parseColor(model.getArgbTagCode());
                Color.parseColor(model.getHashTagColor());
            } catch (Exception e) {
                continue;
            }

            GradientDrawable gd = new GradientDrawable();
            TextView textView = new TextView(context);

            switch (is_select) {
                case 1:
                    // These radii and stroke widths are raw pixels, not dp.
                    gd.setCornerRadius(37);
                    textView.setTextColor(Color.parseColor(model.getHashTagColor()));
                    gd.setStroke(1, Color.parseColor(model.getHashTagColor()));
                    gd.setColor(Color.parseColor(model.getArgbTagCode()));
                    break;
                case 2:
                    gd.setColor(Color.WHITE);
                    gd.setCornerRadius(37);
                    textView.setTextColor(Color.parseColor(model.getHashTagColor()));
                    gd.setStroke(5, Color.parseColor(model.getHashTagColor()));
                    break;
                default:
                    break;
            }

            LinearLayout.LayoutParams ll_set = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_set.setMargins(DensityUtil.dp(4), 0, DensityUtil.dp(4), 0);
            ll_set.setMarginStart(DensityUtil.dp(4));
            ll_set.setMarginEnd(DensityUtil.dp(4));
            textView.setPaddingRelative(DensityUtil.dp(8), DensityUtil.dp(4), DensityUtil.dp(8), DensityUtil.dp(4));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setText(model.getTagDesc());
            textView.setTextSize(12);
            textView.setBackground(gd);
            textView.setLayoutParams(ll_set);

            //判断这个view可以放下
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The running total already holds the previous chips plus 13dp for each. With maxWidth
            // 300, 13dp equal to 13px, and chips 100, 120 and 90 wide, the totals are 113 and 246,
            // so the first two are added. The third gives 349 and is left out. A later, narrower
            // chip can still fit, since the loop keeps going.
            int viewWith = textView.getMeasuredWidth() + lenthCharacter + DensityUtil.dp(8 + 4 + 1);
            if (viewWith < maxWidth) {
                ll_p.addView(textView);
                lenthCharacter = viewWith;
            }
        }
    }

    public void notifyList(List<TagModel> list, ViewGroup ll, Context context) {
        notifyList(list, ll, context, -1);
    }

    /**
     * maxWidth is passed through to addListView. Each item is drawn in style 1 when selected and
     * style 2 otherwise.
     */
    public void notifyList(List<TagModel> list, ViewGroup ll, Context context, int maxWidth) {
        ll.removeAllViews();
        viewMap.clear();
        nextViewIndex = 0;
        for (TagModel item : list) {
            if (item.isSelected()) {
                addListView(item, 1, ll, context, maxWidth);
            } else {
                addListView(item, 2, ll, context, maxWidth);
            }
        }
    }

    /**
     * Unlike notifyList, null arguments return before the container is cleared.
     */
    public void notifyFondList(List<FondTagBo> list, ViewGroup ll, Context context) {
        if (list == null || ll == null || context == null) {
            return;
        }
        ll.removeAllViews();
        viewMap.clear();
        nextViewIndex = 0;
        for (FondTagBo item : list) {
            addFondTag(item, ll, context);
        }
    }

    /**
     * The index comes from viewMap, which holds every view given this listener.
     * setHostTagAllListCallBack must have been called before a chip is tapped.
     */
    @Override
    public void onClick(View view) {
        int position = viewMap.get(view);
        callBack.onItemClick(view, position);
    }

    public void setHostTagAllListCallBack(OnTagClickListener allListCallBack) {
        this.callBack = allListCallBack;
    }

    public void setmFromPage(int fromPage) {
        mFromPage = fromPage;
    }

    public interface OnTagClickListener {
        void onItemClick(View view, int position);
    }
}
