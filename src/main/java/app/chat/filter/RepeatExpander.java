/*
 * Passes each source word through. For a word containing runs of a repeated character, it also
 * queues a collapsed form plus one variant per run in which that character appears twice. Queued
 * variants are returned before the next source word is read, so each word is followed directly by
 * its variants.
 */
package app.chat.filter;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 对含有连续重复字符的词进行扩展，生成新的词：
 *
 * 1. 将每段连续重复的字符压缩为一个字符；2. 在 1 生成的词中，分别将每个被压缩的字符再重复一次。
 * 此类与执行合并操作的 CombinationIterator 类一起使用。
 */
public class RepeatExpander implements WordIterator {

    public WordIterator source;
    public Queue<String> pending = new LinkedList<String>();

    public RepeatExpander(WordIterator source) {
        super();
        this.source = source;
    }

    /**
     * Example with aaabcc: the runs are (start 0, length 3) and (start 4, length 2). The collapsed
     * form is abc, with the collapsed characters at 0 and 2. The queue receives abc, then aabc,
     * then abcc. A word with no run queues nothing.
     */
    public final void expandRepeats(String key) {
        ArrayList<Pair<Integer, Integer>> positions = new ArrayList<Pair<Integer, Integer>>();
        char last = '\0';
        int n = key.length();
        char ch;
        int last_start = -1;
        int last_count = 0;
        // The loop runs to n with a '\0' sentinel, so a run at the very end is still recorded.
        for (int i = 0; i <= n; ++i) {
            ch = i != n ? key.charAt(i) : '\0';
            if (ch == last) {
                ++last_count;
            } else {
                if (last_count > 1) {
                    positions.add(new Pair<Integer, Integer>(last_start, last_count));
                }
                last_start = i;
                last_count = 1;
            }
            last = ch;
        }
        if (positions.size() > 0) {
            ArrayList<Integer> tones = new ArrayList<Integer>();
            StringBuilder builder = new StringBuilder();
            int lastEnd = 0;
            int translateLen = 0;
            for (Pair<Integer, Integer> tone : positions) {
                builder.append(key.substring(lastEnd, tone.first + 1));
                translateLen += (tone.first + 1 - lastEnd);
                // tones holds the index, in the collapsed string, of each character that stood for
                // a run.
                tones.add(translateLen - 1);
                lastEnd = tone.first + tone.second;
            }
            if (lastEnd < n) {
                builder.append(key.substring(lastEnd));
            }

            String extReprString = builder.toString();
            this.pending.add(extReprString);
            for (Integer tone : tones) {
                if (tone >= 0) {
                    this.pending.add(extReprString.substring(0, tone) + extReprString.charAt(tone) +
                            extReprString.substring(tone));
                }
            }
        }

    }

    /**
     * Returns queued variants first. When the queue is empty, it reads one source word, queues its
     * variants and returns the word unchanged. Empty words are returned without expansion, and
     * null from the source ends the stream.
     */
    @Override
    public String next() {
        String key = null;
        if (this.pending.size() > 0) {
            key = this.pending.poll();
        }
        if (key == null && this.source != null) {
            key = this.source.next();
            if (!TextUtils.isEmpty(key)) {
                this.expandRepeats(key);
            }
        }
        return key;
    }

}
