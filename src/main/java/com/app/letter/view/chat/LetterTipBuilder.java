/*
 * Builds a horizontal row of tappable tip labels from a list of menu items and wraps it in a
 * LetterTipViewGroup with its horizontal scrollbar turned off. Callers fill the builder with
 * addTips, setChatInfo and setListener, then call build. Each tip's click handler reads listener
 * and chatInfo from the builder at tap time, so setting them after build still takes effect. A tap
 * is routed to one of five listener callbacks by the item's id, and ids outside 1 to 5 do nothing.
 */
package com.app.letter.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.chatview.R;

import app.net.callback.DensityUtil;
import app.letter.chat2.LetterMenuItem;

import java.util.ArrayList;
import java.util.List;

public class LetterTipBuilder {

    public Context context;
    public List<LetterMenuItem> tips;
    public TipActionListener listener;
    public LetterChatInfo chatInfo;

    public LetterTipBuilder(Context context) {
        tips = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends to the tips already collected rather than replacing them; a null list is ignored,
     * but null entries inside it are kept and later skipped by build.
     */
    public LetterTipBuilder addTips(List<LetterMenuItem> tips){
        if(tips!=null){
            this.tips.addAll(tips);
        }
        return this;
    }

    /**
     * When context is null the group is returned with no row inside it, so it shows no tips.
     */
    public LetterTipViewGroup build(){
        LetterTipViewGroup group = new LetterTipViewGroup(context);
        group.setHorizontalScrollBarEnabled(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        if(context != null) {
            int init_tip_view_bg;
            // size counts null entries too, so backgrounds and margins follow positions in the
            // full list: if the entry at index 0 is null, the first drawn tip gets the common
            // background and still gets a start margin.
            for (int i = 0, size = tips.size(); i < size; i++) {
                final LetterMenuItem item = tips.get(i);
                if(item==null){
                    continue;
                }
                TextView itemView = createTipView(item);
                // Outer tips get rounded backgrounds; a single tip is centered with the common one
                init_tip_view_bg = R.drawable.letter_tip_view_bg_common;
                // With three tips the backgrounds are left, common, right; with two they are left
                // and right.
                if (i == 0) {
                    init_tip_view_bg = R.drawable.letter_tip_view_bg_left;
                } else if (i == size - 1) {
                    init_tip_view_bg = R.drawable.letter_tip_view_bg_right;
                }
                // A lone tip is both first and last, so this overrides the left background chosen
                // above and centers the row.
                if (size == 1) {
                    layout.setGravity(Gravity.CENTER);
                    init_tip_view_bg = R.drawable.letter_tip_view_bg_common;
                }

                itemView.setBackgroundResource(init_tip_view_bg);
                LinearLayout.LayoutParams linearParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LetterTipView.HEIGHT);
                // A 1dp start margin separates each tip from the one before it; the tip at index 0
                // gets none.
                if (i != 0) {
                    linearParams.setMarginStart(DensityUtil.dpToPx(1));
                }
                linearParams.gravity = Gravity.CENTER;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap before setListener is called, or after it is set to null, is
                        // ignored.
                        if (listener != null) {
                            // Dispatch by the tip's action id
                            if (item.id == 1) {
                                listener.onTipAction1(v, item, chatInfo);
                            } else if (item.id == 2) {
                                listener.onTipAction2(v, item, chatInfo);
                            } else if (item.id == 3) {
                                listener.onTipAction3(v, item, chatInfo);
                            } else if (item.id == 4) {
                                listener.onTipAction4(v, item, chatInfo);
                            } else if (item.id == 5) {
                                listener.onTipAction5(v, item, chatInfo);
                            }
                        }
                    }
                });
                layout.addView(itemView, linearParams);
            }
            group.addView(layout);
        }
        return group;
    }


    /**
     * Returns null for a null item; build never passes one. The label comes from labelRes, the tag
     * holds the item id, and the text is white at 12sp with 12dp padding on both sides.
     */
    public final LetterTipView createTipView(LetterMenuItem item) {
        LetterTipView textView = null;
        if(item!=null){
            textView = new LetterTipView(context);
            textView.setText(item.labelRes);
            textView.setTag(item.id);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setPaddingRelative(DensityUtil.dpToPx(12),0,DensityUtil.dpToPx(12),0);
        }
        return textView;
    }


    /**
     * Returns this so calls can be chained; the value is read when a tip is tapped, not when it is
     * built.
     */
    public LetterTipBuilder setChatInfo(LetterChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        return this;
    }

    public LetterTipBuilder setListener(TipActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * One callback per tip id, 1 through 5, each given the tapped view, its item and the builder's
     * current chat info.
     */
    public interface TipActionListener {
        void onTipAction1(View view, LetterMenuItem tip, LetterChatInfo chatInfo);

        void onTipAction2(View view, LetterMenuItem tip, LetterChatInfo chatInfo);

        void onTipAction3(View view, LetterMenuItem tip, LetterChatInfo chatInfo);

        void onTipAction4(View view, LetterMenuItem tip, LetterChatInfo chatInfo);

        void onTipAction5(View view, LetterMenuItem tip, LetterChatInfo chatInfo);
    }

}
