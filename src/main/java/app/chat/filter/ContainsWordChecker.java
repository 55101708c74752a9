/*
 * Checks text position by position. Special characters are stripped and the text is lower-cased,
 * then the filter's matchWordAt is called at each index, and the check stops at the first non-null
 * result. check holds the read lock and prepare reloads the filter config under the write lock, so
 * a reload cannot overlap a check on the same instance.
 */
package app.chat.filter;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * {@link WordChecker2} 的实现：每个敏感词都检测一遍。
 */
public class ContainsWordChecker implements WordChecker2 {

    public WordFilter trie;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public SpecialCharStripper stripper = new SpecialCharStripper();

    public ContainsWordChecker() {
        trie = new WordFilter(2, "sensitive_words", null, "sensitive_words_content_wss");
    }

    @Override
    public boolean check(String content, String fl) {
        lock.readLock().lock();
        boolean isSen = false;
        // The check runs only when content is non-empty and trie.isFiltered(fl) is true; otherwise
        // the result is false.
        if (!TextUtils.isEmpty(content) && trie.isFiltered(fl)) {
            content = stripper.stripSpecialChars(content);
            // Stripping can empty the text, for example when it is all punctuation, and then the
            // result stays false.
            if (!TextUtils.isEmpty(content)) {
                content = content.toLowerCase();
                String lk = null;
                for (int i = 0, m = content.length(); i < m; i++) {
                    lk = trie.matchWordAt(content, i);
                    if (lk != null) {
                        LogHelper.d("WordChecker", "word : " + lk + ", searcher : " + this.getClass().getSimpleName());
                        isSen = true;
                        break;
                    }

                }
            }
        }

        lock.readLock().unlock();
        String desc = "[" + this.getClass().getSimpleName() + "] " + isSen;

        return isSen;
    }

    @Override
    public void prepare() {
        lock.writeLock().lock();
        trie.loadConfig();
        lock.writeLock().unlock();
    }
}
