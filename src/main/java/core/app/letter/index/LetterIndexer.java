package core.app.letter.index;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Index of the contact list's A-Z sections: a name's initial maps to the section entry it sorts
 * under. Latin letters (either case) are their own section (type 1); anything else has no entry,
 * so the contact list appends it at the end, under "#".
 */
public class LetterIndexer {
    public static final int TYPE_LETTER = 1;

    private static final LetterIndexer INSTANCE = new LetterIndexer();

    public static LetterIndexer getInstance() {
        return INSTANCE;
    }

    /** One section of the index: its letter and its kind. */
    public static class IndexEntry {
        public final String letter;
        public final int type;

        public IndexEntry(String letter, int type) {
            this.letter = letter;
            this.type = type;
        }
    }

    /** The entries the initial sorts under; empty when it has none. */
    public List<IndexEntry> lookup(String initial) {
        if (initial == null || initial.length() == 0) {
            return Collections.emptyList();
        }
        char c = Character.toUpperCase(initial.charAt(0));
        if (c < 'A' || c > 'Z') {
            return Collections.emptyList();
        }
        List<IndexEntry> entries = new ArrayList<>();
        entries.add(new IndexEntry(String.valueOf(c), TYPE_LETTER));
        return entries;
    }
}
