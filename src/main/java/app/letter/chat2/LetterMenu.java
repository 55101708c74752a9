/*
 * Builds the list of actions offered for a letter message. One shared item list is cleared and
 * refilled by whichever build method runs last, so callers run a build method first and then read
 * getItems; the list shows only that last build. getInstance lazily creates one shared menu, and
 * each new menu starts as the default menu with save, delete and report.
 */
package app.letter.chat2;

import com.app.chatview.R;

import java.util.ArrayList;
import java.util.List;

public class LetterMenu {

    public static LetterMenu instance;

    /**
     * Synchronized so that concurrent first calls still create a single shared menu.
     */
    public static synchronized LetterMenu getInstance() {
        if (instance == null) {
            instance = new LetterMenu();
        }
        return instance;
    }

    //menu items; ids: 1 save/copy, 2 delete, 3 report, 4 collect, 5 translate
    public List<LetterMenuItem> items = new ArrayList<>();

    public LetterMenu() {
        buildDefaultMenu(true, false);
    }

    public final LetterMenuItem createItem(int id, int labelRes) {
        LetterMenuItem item = new LetterMenuItem();
        item.id = id;
        item.labelRes = labelRes;
        return item;
    }

    /**
     * Returns the live list itself, so a reference held by a caller changes whenever any build
     * method runs again.
     */
    public List<LetterMenuItem> getItems() {
        return items;
    }

    public LetterMenu buildDeleteMenu(boolean isKingdom) {
        items.clear();

        items.add(createItem(2, R.string.letter_delete));

        if (isKingdom) {
            items.add(createItem(3, R.string.report_small));
        }
        return instance;
    }


    public LetterMenu buildDefaultMenu(boolean isKingdom, boolean isSystem) {
        items.clear();

        items.add(createItem(1, R.string.letter_save));

        items.add(createItem(2, R.string.letter_delete));

        if (isKingdom) {
            items.add(createItem(3, R.string.report_small));
        }
        if (isSystem) {
            items.add(createItem(4, R.string.letter_collect));
        }
        return instance;
    }
    /**
     * With isCollect false the menu ends up empty.
     */
    public LetterMenu buildCollectMenu(boolean isCollect) {
        items.clear();

        if (isCollect) {
            items.add(createItem(4, R.string.letter_collect));
        }
        return instance;
    }

    /**
     * Item order is fixed as copy, delete, then translate, report and collect when their flags are
     * set; for example (true, false, true) gives ids 1, 2, 5, 3.
     */
    public LetterMenu buildCopyMenu(boolean isKingdom, boolean isSystem, boolean isTrans) {
        items.clear();

        items.add(createItem(1, R.string.letter_copy));

        items.add(createItem(2, R.string.letter_delete));

        if (isTrans) {
            items.add(createItem(5, R.string.letter_trans));
        }
        if (isKingdom) {
            items.add(createItem(3, R.string.report_small));
        }
        if (isSystem) {
            items.add(createItem(4, R.string.letter_collect));
        }
        return instance;
    }
    public LetterMenu buildReportMenu(boolean isKingdom) {
        items.clear();

        if (isKingdom) {
            items.add(createItem(3, R.string.report_small));
        }
        return instance;
    }
}
