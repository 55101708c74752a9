/*
 * Checks text by generating candidate words and testing each with the filter's containsWord. The
 * content is normalized for lookalike characters and lower-cased. It is then split into characters
 * and run through CombinationIterator and then RepeatExpander. The first match ends the loop. The
 * read lock covers the check, and prepare reloads the config under the write lock.
 */
package app.chat.filter;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PermutationWordChecker implements WordChecker2 {
    public WordFilter trie;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public PermutationWordChecker() {
        trie = new WordFilter(2, "sensitive_words", null, "sensitive_words_content");
    }

    @Override
    public boolean check(String username, String fl) {
        String content = username;

        // Empty input returns false before the lock is taken.
        if (TextUtils.isEmpty(username)) {
            return false;
        }

        boolean result = false;
        lock.readLock().lock();
        if (trie.isFiltered(fl)) {
            // The candidate stream can be long, since one group alone may yield up to 2047 mask
            // passes, so at most 4096 candidates are tested.
            int df = 4096;
            TextNormalizer textNormalizer = new TextNormalizer();
            content = textNormalizer.normalize(content);
            content = content.toLowerCase();
            WordIterator iterator = new CharIterator(content);
            iterator = new CombinationIterator(iterator);
            // RepeatExpander is outermost, so repeat collapsing applies to every joined candidate
            // as well as to single characters.
            iterator = new RepeatExpander(iterator);
            String word = null;
            for (int i = 0; i < df && !result; i++) {
                word = iterator.next();
                if (word == null) {
                    break;
                }
                result = trie.containsWord(word);
                if (result) {
                    LogHelper.d("WordChecker", "word : " + word + ", searcher : " + this.getClass().getSimpleName());
                }
            }

        }
        lock.readLock().unlock();
        String desc = "[" + this.getClass().getSimpleName() + "] " + result;

        return result;
    }

    @Override
    public void prepare() {
        lock.writeLock().lock();
        trie.loadConfig();
        lock.writeLock().unlock();
    }
}
