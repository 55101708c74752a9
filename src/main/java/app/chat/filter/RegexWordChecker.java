/*
 * Checks text with one regular expression built from the filter's words. prepare reloads the
 * config under the write lock and rebuilds the pattern, and check lower-cases the content and
 * reports whether any part of it matches. In each word, every character may repeat, and the words
 * are joined by alternation. check returns false until prepare has built a pattern, when the word
 * set gave no usable entry, or after a compile failure.
 */
package app.chat.filter;

import android.text.TextUtils;

import com.app.util.BugReportUtil;

import java.util.HashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link WordChecker2} 的实现：采用正则表达式。
 */
public class RegexWordChecker implements WordChecker2 {
    public WordFilter trie;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public Pattern pattern;

    public RegexWordChecker() {
        trie = new WordFilter(2, "sensitive_words", null, "sensitive_words_content");
    }

    @Override
    public boolean check(String content, String fl) {
        lock.readLock().lock();
        boolean result = false;
        if (!TextUtils.isEmpty(content) && trie.isFiltered(fl) && pattern != null) {
            content = content.toLowerCase();
            Matcher matcher = pattern.matcher(content);
            result = matcher.find();
        }
        lock.readLock().unlock();
        String desc = "[" + this.getClass().getSimpleName() + "] " + result;
        return result;
    }

    /**
     * Each character is followed by '+', so repeated letters still match. Any character that is
     * not a letter or digit is escaped with a backslash; for example, a.b becomes a+\.+b+. Empty
     * input gives null.
     */
    public static String toEscapedRegex(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < key.length(); ++i) {
            char c = key.charAt(i);
            if (i != 0) {
                builder.append("");
            }
            if (!Character.isLetterOrDigit(c)) {
                builder.append('\\');
            }
            builder.append(c);
            builder.append('+');
        }

        return builder.toString();
    }


    /**
     * Copies the filter's words into a set, so duplicates collapse, and joins their escaped forms
     * with '|'. The set has no fixed order, so the order of the alternatives can vary.
     */
    public final void buildPattern() {
        HashSet<String> keys = new HashSet<String>();
        trie.copyWordsInto(keys);
        StringBuilder builder = new StringBuilder();
        builder.append("");
        boolean isFirst = true;
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String escapedKey = toEscapedRegex(key);
            if (TextUtils.isEmpty(escapedKey)) {
                continue;
            }
            if (!isFirst) {
                builder.append('|');
            }
            builder.append(escapedKey);
            isFirst = false;
        }
        builder.append("");
        try {
            // isFirst still being true means no word was appended, so there is nothing to compile.
            if (isFirst) {
                pattern = null;
            } else {
                pattern = Pattern.compile(builder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            BugReportUtil.reportBug(2009, 0, "" + e.getMessage());
        }
    }

    @Override
    public void prepare() {
        lock.writeLock().lock();
        trie.loadConfig();
        // Cleared before rebuilding, so a failed compile leaves no pattern from the previous
        // config.
        pattern = null;
        buildPattern();
        lock.writeLock().unlock();
    }

}
