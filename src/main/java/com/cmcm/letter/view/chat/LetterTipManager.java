/*
 * Keeps one shared, lazily created list of tip menu items that the build methods rebuild in place
 * and getItems reads. Each build clears the list, adds items with ids 1 (save or copy), 2 (delete)
 * and 3 (report), and returns this for chaining. getItems hands out the live list, so a later
 * build changes what earlier callers hold unless they copied it.
 */
package com.cmcm.letter.view.chat;

import com.cmcm.chatview.R;

import java.util.ArrayList;
import java.util.List;

public class LetterTipManager {
    public static LetterTipManager mInstance;
    public List<LetterTipItem> items = new ArrayList<>();

    public final LetterTipItem createItem(int i, int i2) {
        LetterTipItem letterTipItem = new LetterTipItem();
        letterTipItem.id = i;
        letterTipItem.titleResId = i2;
        return letterTipItem;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the constructor starts
     * it with the save, delete and report menu.
     */
    public static synchronized LetterTipManager getInstance() {
        if (mInstance == null) {
            mInstance = new LetterTipManager();
        }
        return mInstance;
    }

    public LetterTipManager() {
        buildSaveDeleteMenu(true);
    }

    public LetterTipManager buildCopyDeleteMenu(boolean z) {
        this.items.clear();
        this.items.add(createItem(1, R.string.letter_copy));
        this.items.add(createItem(2, R.string.letter_delete));
        if (z) {
            this.items.add(createItem(3, R.string.report_small));
        }
        return this;
    }

    public LetterTipManager buildDeleteMenu() {
        this.items.clear();
        this.items.add(createItem(2, R.string.letter_delete));
        return this;
    }

    public LetterTipManager buildSaveDeleteMenu(boolean z) {
        this.items.clear();
        this.items.add(createItem(1, R.string.letter_save));
        this.items.add(createItem(2, R.string.letter_delete));
        if (z) {
            this.items.add(createItem(3, R.string.report_small));
        }
        return this;
    }

    /**
     * With false the list is left empty.
     */
    public LetterTipManager buildReportMenu(boolean z) {
        this.items.clear();
        if (z) {
            this.items.add(createItem(3, R.string.letter_report));
        }
        return this;
    }

    public List<LetterTipItem> getItems() {
        return this.items;
    }
}
