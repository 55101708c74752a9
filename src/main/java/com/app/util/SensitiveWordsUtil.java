/*
 * Reads chat message intervals and a sensitive-word list from the PelreTo config and builds two
 * matching forms from that list. getSensitiveWordSet together with containsSensitiveWord matches
 * single whitespace-separated tokens, ignoring case. makeSensitveWordFilterTree builds a nested
 * word tree in which an entry may span several words. Both forms are rebuilt from the config
 * string on every call.
 */
package com.app.util;

import android.text.TextUtils;

import app.pelreto.PelreTo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SensitiveWordsUtil {


    private static final String INTERVAL_SECTION = "message_ interval";

    private static final String REPEAT_INTERVAL_KEY = "repeat_interval_time";

    private static final String SAME_INTERVAL_KEY = "same_interval_time";

    /**
     * Defaults are 3 for the repeat interval and 10 for the same interval, used when the config
     * has no value.
     */
    public static int getRepeatInterval() {
        return PelreTo.getInt(2,
                INTERVAL_SECTION, REPEAT_INTERVAL_KEY, 3);
    }

    public static int getSameInterval() {
        return PelreTo.getInt(2,
                INTERVAL_SECTION, SAME_INTERVAL_KEY, 10);
    }


    private static final String SENSITIVE_SECTION = "sensitive_words";

    private static final String SENSITIVE_KEY = "sensitive_words_content";

    private static String[] getSensitiveWords() {
        String sensitiveWordsStr = PelreTo.getString(2,
                SENSITIVE_SECTION, SENSITIVE_KEY, "");
        // Entries are separated by commas and not trimmed, so "foo, Bar" gives "foo" and " Bar".
        return sensitiveWordsStr.split(",");
    }


    public static HashSet<String> getSensitiveWordSet() {
        String[] sensitiveWords = getSensitiveWords();
        if (sensitiveWords == null || sensitiveWords.length == 0) {
            return null;
        }
        HashSet<String> sensitiveWordSet = new HashSet<>(sensitiveWords.length);
        for (String word : sensitiveWords) {
            // Blank entries, such as the gap in "a,,b", are skipped. Words are lowercased to match
            // the lowercased tokens.
            if (!TextUtils.isEmpty(word)) {
                sensitiveWordSet.add(word.toLowerCase());
            }
        }
        return sensitiveWordSet;
    }


    /**
     * 按空白分词，任一分词（忽略大小写）在敏感词集合中即认为包含敏感词
     */
    public static boolean containsSensitiveWord(String sentence, HashSet<String> sensitiveWordSet) {
        if (TextUtils.isEmpty(sentence) || sensitiveWordSet == null) {
            return false;
        }
        // Tokens never contain whitespace, so a set entry with a space inside or at its start can
        // never match here. Example: "Hello FOO" checked against {"foo"} returns true.
        String[] elements = sentence.split("\\s+");
        for (String word : elements) {
            if (sensitiveWordSet.contains(word.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static final String STATE_END = "1";
    private static final String STATE_NOT_END = "0";
    private static final String STATE_FLAG = "isEnd";

    /**
     * 构建敏感词包含的分词树
     * 树结构如下：
     * Map<String,Object>的形式
     * xx:{isEnd:0,
     * kk:{isEnd:0,
     * aa: {isEnd: 1}},
     * ss: {isEnd: 0,
     * cc: {isEnd: 1}}
     * },
     * aa:{isEnd: 0,
     * mm: {isEnd: 1}}
     */
    public static HashMap<String, Object> makeSensitveWordFilterTree() {
        String[] sensitiveWords = getSensitiveWords();
        if (sensitiveWords == null || sensitiveWords.length == 0) {
            return null;
        }
        HashMap<String, Object> sensitiveTree = new HashMap<>(sensitiveWords.length);
        for (String sentence : sensitiveWords) {
            Map<String, Object> parentNode = sensitiveTree;
            // Unlike the set, case is kept here, and each entry is split into words with one tree
            // level per word.
            String[] wordArray = sentence.split("\\s+");
            for (int i = 0; i < wordArray.length; i++) {
                Object child = parentNode.get(wordArray[i]);
                if (child != null) {
                    // Entries that share leading words reuse the same node, so "aa mm" and "aa kk"
                    // both hang under one "aa" node.
                    parentNode = (HashMap<String, Object>) child;
                } else {
                    HashMap<String, Object> childNode = new HashMap<>(1);
                    childNode.put(STATE_FLAG, STATE_NOT_END);
                    parentNode.put(wordArray[i], childNode);
                    parentNode = childNode;
                }
                // Marks the node of an entry's last word. An entry that is a prefix of a longer
                // one sets "1" on a middle node; for example, "aa mm" gives {aa:{isEnd:"0",
                // mm:{isEnd:"1"}}}.
                if (i == wordArray.length - 1) {
                    parentNode.put(STATE_FLAG, STATE_END);
                }
            }
        }
        return sensitiveTree;
    }

}
