/*
 * Builds the item list for the long-press popup on a chat message. The code gives id 1 to save or
 * copy, 2 to delete and 3 to report. Each setup method clears the single items list, refills it
 * and returns this, so a call to getItems() can be chained after it. One shared instance is
 * created lazily by the synchronized getInstance, and the constructor fills it with the default
 * save, delete and report entries. getItems hands out that same list, so the most recent setup
 * call decides what every holder of it sees.
 */
package com.app.letter.view.chat;

import com.app.chatview.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * letterTipmanager
 */
public class LetterTipManager {

    public static LetterTipManager mInstance;
    public List<LetterTipItem> items = new ArrayList<>();

    public List<LetterTipItem> getItems() {
        return items;
    }

    public synchronized static LetterTipManager getInstance() {
        if (mInstance == null) {
            mInstance = new LetterTipManager();
        }
        return mInstance;
    }

    public LetterTipManager() {
        setupDefaultItems(true);
    }

    /**
     * 仅仅支持删除
     */
    public LetterTipManager setDeleteOnlyItems() {
        // Clearing first keeps entries from an earlier setup out of the menu.
        items.clear();
        LetterTipItem delete = createItem(2, R.string.letter_delete);
        items.add(delete);
        return this;
    }

    /**
     * 创建条目
     */
    public final LetterTipItem createItem(int id, int strResId) {
        LetterTipItem letterTipItem = new LetterTipItem();
        letterTipItem.id = id;
        letterTipItem.textResId = strResId;
        return letterTipItem;
    }

    /**
     * 设置默认
     *
     * @param isReport 是否是举报
     */
    public LetterTipManager setupDefaultItems(boolean isReport) {
        items.clear();
        LetterTipItem copy = createItem(1, R.string.letter_save);
        items.add(copy);

        LetterTipItem delete = createItem(2, R.string.letter_delete);
        items.add(delete);

        // isReport only adds the third entry; save and delete are always present.
        if (isReport) {
            LetterTipItem report = createItem(3, R.string.report_small);
            items.add(report);
        }
        return this;
    }

    /**
     * 设置复制条目
     *
     * @param isReport 是否是举报
     */
    public LetterTipManager setupCopyItems(boolean isReport) {
        items.clear();
        // This matches setupDefaultItems except that id 1 is labelled letter_copy instead of
        // letter_save.
        LetterTipItem copy = createItem(1, R.string.letter_copy);
        items.add(copy);

        LetterTipItem delete = createItem(2, R.string.letter_delete);
        items.add(delete);

        if (isReport) {
            LetterTipItem report = createItem(3, R.string.report_small);
            items.add(report);
        }
        return this;
    }

    /**
     * 遇到举报这个按钮与copy、delete互斥，要不全部要么全不要
     */
    public LetterTipManager setupReportItems(boolean isReport) {
        items.clear();
        // With isReport false the list ends up empty, and callers get no entries at all.
        if (isReport) {
            LetterTipItem report = createItem(3, R.string.letter_report);
            items.add(report);
        }
        return this;
    }
}
