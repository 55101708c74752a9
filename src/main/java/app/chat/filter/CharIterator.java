/*
 * Splits a word into one-character strings with split(""), then hands them out one per call to
 * next, returning null once every piece has been returned.
 */
package app.chat.filter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * CharIterator implements WordIterator. Upon initialized, it splits the string and returns the
 * pieces one by one in order.
 */
public class CharIterator implements WordIterator {
    public ArrayList<String> chars;
    public int pos;

    public CharIterator(String word) {
        super();
        chars = new ArrayList<String>();
        if (!TextUtils.isEmpty(word)) {
            String[] cs = word.split("");
            String[] orderedCs = word.split("");
            Set<String> used = new HashSet<String>();
            for (int i = 0; i < cs.length; ++i) {
                chars.add(cs[i]);
                used.add(cs[i]);
            }
            for (int i = 0; i < orderedCs.length; ++i) {
                if (!used.contains(orderedCs[i])) {
                    chars.add(orderedCs[i]);
                }
            }
        }
        // pos starts at -1 because next increments before reading, so the first call returns index
        // 0.
        pos = -1;
    }

    @Override
    public String next() {
        ++this.pos;
        // After the end, pos keeps growing, so every later call also returns null.
        if (this.chars != null && this.chars.size() > this.pos) {
            return this.chars.get(this.pos);
        }
        return null;
    }

}
