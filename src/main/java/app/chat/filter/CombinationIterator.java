/*
 * Wraps another word iterator. While the source still yields words, each one is recorded and
 * returned unchanged. On the first null from the source, runs of short recorded tokens are grouped
 * once by buildGroups. Then expandNext takes one group at a time and fills the pending queue
 * through emitCombinations, one pass per nonzero bit mask. next returns null only when the source,
 * the groups and the queue are all used up.
 */
package app.chat.filter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.Queue;

/**
 * 先原样返回源迭代器产生的词；源耗尽后，将连续的短词分组，
 * 并按位掩码组合拼接各组中的词，依次返回拼接出的候选词。
 */
public class CombinationIterator implements WordIterator {

    /**
     * One run of short tokens. parts holds the run, prefix the token just before it, and suffix
     * the long token that ended it. Both start empty, so the concatenations never meet null.
     */
    public static class Segment {

        public String prefix;
        public String suffix;
        public ArrayList<String> parts;

        public Segment() {
            super();
            this.prefix = "";
            this.suffix = "";
            this.parts = new ArrayList<String>();
        }

    }

    public WordIterator source;
    public boolean sourceDone = false;
    public boolean grouped = false;
    public boolean exhausted = false;
    /**
     * Every non-null source token, in order; buildGroups reads this once the source is done.
     */
    public ArrayList<String> tokens = new ArrayList<String>();
    public ArrayList<Segment> groups = new ArrayList<Segment>();
    public Queue<String> pending = new LinkedList<String>();
    /**
     * Index of the next group expandNext will look at.
     */
    public int groupIndex;
    /**
     * Tokens whose length is at most minSize count as short; maxSize limits how many loop steps
     * one run may span before it is closed.
     */
    public int minSize;
    public int maxSize;



    public final void addGroup(Segment segment) {
        if (segment != null) {
            groups.add(segment);
        }
    }

    /**
     * 将连续的短词（长度不超过 minSize）分为一组，每组最多 maxSize 个，前后的长词作为前缀和后缀。
     */
    public final void buildGroups() {
        int mx = tokens.size();
        boolean inShorts = false;
        int shortsLen = 0;
        Segment sequence = null;
        // The loop runs one step past the end with an empty sentinel token. It has length 0 and so
        // counts as short, which lets the eof check close and add a run that is still open.
        for (int i = 0; i <= mx; ++i) {
            boolean eof = i >= mx;
            String token = eof ? "" : tokens.get(i);
            boolean isShort = token.length() <= this.minSize;
            if (isShort) {
                if (!inShorts) {
                    inShorts = true;
                    shortsLen = 1;
                    sequence = new Segment();
                    if (i > 0) {

                        // When a run was split at maxSize, this prefix is the last part of the
                        // previous group, so joins across the split are still produced.
                        sequence.prefix = tokens.get(i - 1);
                    }
                    if (!TextUtils.isEmpty(token)) {
                        sequence.parts.add(token);
                    }
                } else {
                    if (!TextUtils.isEmpty(token)) {
                        sequence.parts.add(token);
                    }
                    ++shortsLen;
                    // Example with maxSize 10 and single-character tokens: the tenth short token
                    // brings shortsLen to 10, and the group is added with ten parts.
                    if (eof || shortsLen >= this.maxSize) {
                        addGroup(sequence);
                        sequence = null;
                        inShorts = false;
                        shortsLen = 0;
                    }
                }
            } else {
                // A long token ends the run and becomes its suffix; a long token outside a run is
                // only kept in tokens.
                if (inShorts) {
                    sequence.suffix = token;
                    addGroup(sequence);
                    sequence = null;
                    inShorts = isShort;
                    shortsLen = 0;
                }
            }
        }
    }

    /**
     * Bit i of the result is bit i of key, lowest first. For example, 5 (binary 101) sets bits 0
     * and 2. The unsigned shift makes the loop end for negative keys too.
     */
    public static BitSet toBitSet(long key) {
        BitSet bits = new BitSet();
        long s = key;
        int i = 0;
        while (s != 0) {
            if (s % 2 != 0) {
                bits.set(i);
            }
            ++i;
            s >>>= 1;
        }
        return bits;
    }

    /**
     * Walks mask positions 0 up to the highest set bit. Position i is parts[i], or the suffix once
     * i reaches parts.size(). A set bit appends to the current token, and a clear bit flushes a
     * token built by set bits and starts over. Example: prefix x, parts [a, b], suffix Y and mask
     * 5 give token xa at i=0; i=1 is clear, so xa is queued and the token becomes b; i=2 is set,
     * so bY is queued.
     */
    public final void emitCombinations(Segment sequence, BitSet mask) {
        int numcd = mask.length();
        String token = sequence.prefix;
        boolean isContinuous = true;
        int numcoords = numcd;
        for (int i = 0; i < numcd; ++i) {
            String part =
                    i < sequence.parts.size() ? sequence.parts.get(i) : sequence.suffix
                            ;
            if (mask.get(i)) {
                token += part;
                if (i >= sequence.parts.size() || i >= numcoords - 1) {
                    this.pending.add(token);
                }
                isContinuous = true;
            } else {
                if (isContinuous && i > 0) {
                    this.pending.add(token);
                }
                token = part;
                isContinuous = false;
            }
        }
    }

    public final void expandNext() {
        if (this.exhausted) {
            return;
        }
        Segment sequence = null;
        int gi = this.groupIndex;
        int mx = this.groups.size();
        if (gi >= mx) {
            this.exhausted = true;
            return;
        } else {
            // Groups with no parts are skipped; groupIndex moves past every group looked at, so
            // none is expanded twice.
            while ((sequence == null || sequence.parts.size() == 0)
                    && gi < mx) {
                sequence = this.groups.get(gi);
                ++gi;
                this.groupIndex = gi;
            }
            if (sequence == null
                    || sequence.parts.size() == 0) {
                this.exhausted = true;
                return;
            }
        }
        // The group's parts plus the suffix give k positions, capped at 11. Every mask from 1 to
        // 2^k-1 is tried, so one group yields at most 2047 passes.
        int numSegmentsInGroup = Math.min(sequence.parts.size() + 1, 11);
        long numMasks = (1L << numSegmentsInGroup) - 1;
        for (long mask = 1L; mask <= numMasks; ++mask) {
            BitSet maskBits = CombinationIterator.toBitSet(mask);
            this.emitCombinations(sequence, maskBits);
        }
    }

    @Override
    public String next() {
        String token = null;
        if (!this.sourceDone && this.source != null) {
            token = this.source.next();
            if (token != null) {
                this.tokens.add(token);
            }
        }
        if (token != null) {
            return token;
        }
        // From here on the source is never read again, even if a later call would have given more.
        this.sourceDone = true;
        if (!this.grouped) {
            this.grouped = true;
            this.buildGroups();
            this.groupIndex = 0;
        }

        // Each expandNext call either queues at least one candidate or marks the iterator
        // exhausted, so this loop ends.
        while (this.pending.isEmpty() && !this.exhausted) {
            this.expandNext();
        }
        if (this.pending.size() > 0) {
            token = this.pending.poll();
        }

        return token;
    }

    public CombinationIterator(WordIterator source, int minSize, int maxSize) {
        super();
        this.source = source;
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    /**
     * By default, short means length at most 2, and a run spans at most 10 loop steps.
     */
    public CombinationIterator(WordIterator source) {
        this(source, 2, 10);
    }
}
