/*
 * Holds a per-room list of blocked words and a set of user ids, both loaded from remote config and
 * read from several threads. loadConfig fetches two comma-separated strings through PelreTo and
 * passes them to applyConfig. applyConfig rebuilds every collection under the write lock, while
 * isFiltered, containsWord, matchWordAt and copyWordsInto read them under the read lock. Words are
 * kept twice: once in a flat set for exact lookups, and once grouped by first character so
 * matchWordAt only tests candidates that start with the character at a given position.
 */
package app.chat.filter;

import android.text.TextUtils;

import app.pelreto.PelreTo;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class WordFilter {
    public String wordConfig, uidConfig;//config keys read in loadConfig()
    public int appId;
    public String roomKey;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public HashSet<String> words = new HashSet<>();
    /**
     * Holds the same lowercased words as words, keyed by their first char; each key's set is
     * non-empty.
     */
    public HashMap<Character, HashSet<String>> wordsByInitial = new HashMap<>();
    public HashSet<String> uids = new HashSet<>();
    /**
     * Set only by applyConfig when the uid list is exactly the any-uid marker; it makes isFiltered
     * return true for every uid, including null.
     */
    public boolean allowAll= false;

    public WordFilter(int appId, String roomKey, String uidConfig, String wordConfig) {
        this.appId = appId;
        this.roomKey = roomKey;
        this.uidConfig = uidConfig;
        this.wordConfig = wordConfig;
    }

    public boolean isFiltered(String uid) {
        lock.readLock().lock();
        boolean ret = allowAll || (!TextUtils.isEmpty(uid) && uids.contains(uid));
        lock.readLock().unlock();
        return ret;
    }

    /**
     * @param word word to look up, compared in lowercase
     * @return true if the word is in the list
     */
    public boolean containsWord(String word) {
        boolean ret = false;
        if (!TextUtils.isEmpty(word)) {
            // Stored words are lowercased in applyConfig, so "Spam" and "spam" both match an entry
            // "spam".
            word = word.toLowerCase();
            lock.readLock().lock();
            if (!TextUtils.isEmpty(word) && words.contains(word) ) {
                ret = true;
            }
            lock.readLock().unlock();
        }
        return ret;
    }


    /**
     * Returns a stored word that appears in text starting at idx, or null. The text is not
     * lowercased, so only lowercase spellings match. When several words share the initial, the one
     * returned is whichever the HashSet yields first: with "ab" and "abc" stored, text "abcd" at 0
     * may return either.
     */
    public String matchWordAt(String text, int idx) {
        if (!TextUtils.isEmpty(text) && idx >= 0 && idx < text.length()) {
            char initial = text.charAt(idx);
            lock.readLock().lock();
            HashSet<String> words = this.wordsByInitial.get(initial);
            if (words != null) {
                for (String w : words) {
                    if (text.startsWith(w, idx)) {
                        // The lock is released here as well because the method returns from inside
                        // the loop.
                        lock.readLock().unlock();
                        return w;
                    }
                }
            }
            lock.readLock().unlock();
        }
        return null;
    }

    /**
     * copy all words in WordFilter into an given collection
     * @param collection to copy words into
     */
    public void copyWordsInto(Collection<String> collection) {
        if (collection != null) {
            // The target is emptied first, so it ends up holding exactly the current words.
            collection.clear();
            lock.readLock().lock();
            collection.addAll(words);
            lock.readLock().unlock();
        }
    }

    public void loadConfig() {

        // An empty uidConfig key gives the any-uid marker without a lookup, and applyConfig turns
        // that marker into allowAll.
        String s1 = TextUtils.isEmpty(uidConfig) ? "***ANY-UID***" : PelreTo.getString(appId, roomKey, uidConfig, "");
        String s2 = PelreTo.getString(appId, roomKey, wordConfig, "");

        String[] uids = s1.split(",");
        String[] words = s2.split(",");
        applyConfig(uids, words);
    }

    /**
     * Replaces all state in one write-locked pass, so readers see either the old lists or the new
     * ones. A null array leaves the matching list empty.
     */
    public final void applyConfig(String[] uids, String[] words) {
        lock.writeLock().lock();
        this.words.clear();
        this.wordsByInitial.clear();
        this.uids.clear();
        this.allowAll = false;
        if (uids != null) {
            // Only a lone marker entry counts; "***ANY-UID***,42" is treated as two ordinary uids.
            if (uids.length == 1 && "***ANY-UID***".equals(uids[0])) {
                this.allowAll = true;
            } else {
                for (String s : uids) {
                    if (s != null) {

                        // Uids are trimmed and blanks dropped: " 7, ,8" gives {"7","8"}. Words
                        // below are lowercased but not trimmed.
                        s = s.trim();
                        if (s.length() != 0)
                            this.uids.add(s);
                    }
                }
            }
        }


        if (words != null) {
            for (String word : words) {
                if (TextUtils.isEmpty(word)) {
                    continue;
                }

                word = word.toLowerCase();

                this.words.add(word);
                char initial = word.charAt(0);
                HashSet<String> wordList = wordsByInitial.get(initial);
                if (wordList == null) {
                    wordList = new HashSet<>();
                    wordsByInitial.put(initial, wordList);
                }
                wordList.add(word);
            }
        }
        lock.writeLock().unlock();
    }


}
