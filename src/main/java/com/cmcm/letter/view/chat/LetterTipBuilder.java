/*
 * Builds a group of tip buttons from a list of tip items and routes their clicks to a listener.
 * Callers fill the item list through addItems, attach chat info and a listener with the chained
 * setters, and then call create. create makes one LetterTipView per item, styles it by its
 * position and adds it to a new LetterTipViewGroup. The listener and chat info are read when a
 * button is clicked, not when it is built, so setting them after create still takes effect.
 */
package com.cmcm.letter.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcm.chatview.R;
import com.cmcm.live.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class LetterTipBuilder {
    public OnLetterTipClickListener clickListener;
    public LetterChatInfo chatInfo;
    public Context mContext;
    /**
     * Grows with each addItems call and is never cleared here, so a second create rebuilds the
     * same buttons plus any added since.
     */
    public List<LetterTipItem> items = new ArrayList<>();

    public LetterTipBuilder(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the entries into this builder's own list, so a later LetterTipManager rebuild of its
     * shared list does not change this one; a null list is ignored.
     */
    public LetterTipBuilder addItems(List<LetterTipItem> list) {
        if (list != null) {
            this.items.addAll(list);
        }
        return this;
    }

    public LetterTipViewGroup create() {
        LetterTipViewGroup letterTipViewGroup = new LetterTipViewGroup(this.mContext);
        // With no context no buttons are made and an empty group is returned.
        if (this.mContext != null) {
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                final LetterTipItem letterTipItem = this.items.get(i);
                // Null entries are skipped but still count toward the index, so backgrounds follow
                // the list index. For example, with three entries where the last is null, the
                // middle button gets the common background and no button gets the right one.
                if (letterTipItem != null) {
                    LetterTipView letterTipView = createItemView(letterTipItem);
                    int i2 = R.drawable.letter_tip_view_bg_common;
                    if (i == 0) {
                        i2 = R.drawable.letter_tip_view_bg_left;
                    } else if (i == size - 1) {
                        i2 = R.drawable.letter_tip_view_bg_right;
                    }
                    // A lone button uses the common background instead of left or right, and the
                    // group is centred with gravity 17, Android's Gravity.CENTER.
                    if (size == 1) {
                        i2 = R.drawable.letter_tip_view_bg_common;
                        letterTipViewGroup.setGravity(17);
                    }
                    letterTipView.setBackgroundResource(i2);
                    // Width -2 is wrap-content; every button has the fixed LetterTipView.HEIGHT.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, LetterTipView.HEIGHT);
                    // A 1dp start margin before every button except the first leaves a thin gap
                    // between neighbours.
                    if (i != 0) {
                        layoutParams.setMarginStart(DimenUtils.dp2px(1.0f));
                    }
                    letterTipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (LetterTipBuilder.this.clickListener != null) {
                                // Dispatch is by item id: 1 goes to onSave, 2 to onDelete and 3 to
                                // onReport. The copy item from LetterTipManager also has id 1, so
                                // it reaches onSave, and any other id does nothing.
                                if (letterTipItem.id == 1) {
                                    LetterTipBuilder.this.clickListener.onSave(view, letterTipItem, LetterTipBuilder.this.chatInfo);
                                } else if (letterTipItem.id == 2) {
                                    LetterTipBuilder.this.clickListener.onDelete(view, letterTipItem, LetterTipBuilder.this.chatInfo);
                                } else if (letterTipItem.id == 3) {
                                    LetterTipBuilder.this.clickListener.onReport(view, letterTipItem, LetterTipBuilder.this.chatInfo);
                                }
                            }
                        }
                    });
                    letterTipViewGroup.addView(letterTipView, layoutParams);
                }
            }
        }
        return letterTipViewGroup;
    }

    /**
     * Makes a white 12sp centred label with 16dp side padding and stores the item id as the view
     * tag; it returns null for a null item, which create never passes.
     */
    public final LetterTipView createItemView(LetterTipItem letterTipItem) {
        if (letterTipItem != null) {
            LetterTipView letterTipView = new LetterTipView(this.mContext);
            letterTipView.setText(letterTipItem.titleResId);
            letterTipView.setTag(Integer.valueOf(letterTipItem.id));
            letterTipView.setTextColor(Color.parseColor("#FFFFFF"));
            letterTipView.setTextSize(12.0f);
            letterTipView.setGravity(17);
            letterTipView.setPaddingRelative(DimenUtils.dp2px(16.0f), 0, DimenUtils.dp2px(16.0f), 0);
            return letterTipView;
        }
        return null;
    }

    public LetterTipBuilder setChatInfo(LetterChatInfo letterChatInfo) {
        this.chatInfo = letterChatInfo;
        return this;
    }

    public LetterTipBuilder setClickListener(OnLetterTipClickListener onLetterTipClickListener) {
        this.clickListener = onLetterTipClickListener;
        return this;
    }

    public interface OnLetterTipClickListener {
        void onDelete(View view, LetterTipItem letterTipItem, LetterChatInfo letterChatInfo);

        void onReport(View view, LetterTipItem letterTipItem, LetterChatInfo letterChatInfo);

        void onSave(View view, LetterTipItem letterTipItem, LetterChatInfo letterChatInfo);
    }
}
