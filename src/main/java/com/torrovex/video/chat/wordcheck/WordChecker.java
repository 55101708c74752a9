/*
 * Shared text filter that runs a message through an ordered list of WordChecker2 instances and
 * reports whether any matched. The constructor builds six checkers and puts them into two lists:
 * the regular list holds the regex and contains checkers, and the live list holds the permutation
 * and contains ones. Each list also holds the Live variant of each kind. checkWords walks one list
 * and stops at the first match. prepare runs each checker's prepare once through a set. The many
 * alias methods all end in checkWords.
 */
package com.torrovex.video.chat.wordcheck;

import com.ralviria.recordlib.service.util.LogHelper;

import app.chat.filter.ContainsWordChecker;
import app.chat.filter.ContainsWordCheckerLive;
import app.chat.filter.PermutationWordChecker;
import app.chat.filter.PermutationWordCheckerLive;
import app.chat.filter.RegexWordChecker;
import app.chat.filter.RegexWordCheckerLive;
import app.chat.filter.WordChecker2;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Word checkers
 */
public class WordChecker {

    public final static Object instanceLock = new Object();
    public static WordChecker instance;

    /**
     * Synchronizes on every call, so concurrent first callers still create only one instance.
     */
    public static WordChecker getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new WordChecker();
            }
            return instance;
        }
    }

    public static WordChecker instance() {
        return getInstance();
    }

    /**
     * The screens' names for check: a name, title, tag, bulletin or message with a bad word.
     */
    public boolean containsBadWords(String message) {
        return check(message);
    }

    /**
     * Like containsBadWords, this alias and the ones below that take only a message go to
     * check(message): the regular list with an empty userId.
     */
    public boolean containsBadWord(String message) {
        return check(message);
    }

    public boolean hasBadWords(String message) {
        return check(message);
    }

    public boolean hasBadWord(String message) {
        return check(message);
    }

    public boolean containsBlockedWord(String message) {
        return check(message);
    }

    public boolean containsSensitiveWord(String message) {
        return check(message);
    }

    public boolean contains(String message) {
        return check(message);
    }

    /**
     * Passes the userId through, but still uses the regular list, not the live one.
     */
    public boolean checkBadWord(String message, String userId) {
        return check(message, userId);
    }

    public enum MatchAlgorithm {
        MATCH_BY_SPLITTING_WORDS,
        MATCH_BY_REGEX,
    }

    public ArrayList<WordChecker2> regularCheckers;
    public ArrayList<WordChecker2> liveCheckers;

    /**
     * The two lists share the contains checkers, so they are deduplicated in this set and prepare
     * reaches each of the six checkers exactly once. The order of that pass is unspecified.
     */
    public HashSet<WordChecker2> allCheckers;

    public final Object prepareLock = new Object();

    public WordChecker() {
        regularCheckers = new ArrayList<>();
        liveCheckers = new ArrayList<>();
        allCheckers = new HashSet<>();

        RegexWordChecker regexWordChecker = new RegexWordChecker();
        PermutationWordChecker permutationWordChecker = new PermutationWordChecker();
        ContainsWordChecker containsWordChecker = new ContainsWordChecker();

        RegexWordCheckerLive regexWordCheckerLive = new RegexWordCheckerLive();
        PermutationWordCheckerLive permutationWordCheckerLive = new PermutationWordCheckerLive();
        ContainsWordCheckerLive containsWordCheckerLive = new ContainsWordCheckerLive();

        allCheckers.add(regexWordChecker);
        allCheckers.add(permutationWordChecker);
        allCheckers.add(containsWordChecker);

        allCheckers.add(regexWordCheckerLive);
        allCheckers.add(permutationWordCheckerLive);
        allCheckers.add(containsWordCheckerLive);

        // Order matters: checkWords stops at the first match, so in the regular list the regex
        // checkers run before the contains checkers.
        regularCheckers.add(regexWordChecker);
        regularCheckers.add(containsWordChecker);

        regularCheckers.add(regexWordCheckerLive);
        regularCheckers.add(containsWordCheckerLive);

        // In the live list the permutation checkers run first; containsWordChecker and
        // containsWordCheckerLive are the same objects already in the regular list.
        liveCheckers.add(permutationWordChecker);
        liveCheckers.add(containsWordChecker);

        liveCheckers.add(permutationWordCheckerLive);
        liveCheckers.add(containsWordCheckerLive);
    }

    public final boolean checkWords(String word, String userId, boolean isLive) {
        // Stays false for an empty list; when nothing matches, the result is the last checker's
        // false.
        boolean match = false;
        ArrayList<WordChecker2> checkers = isLive ? liveCheckers : regularCheckers;
        for (WordChecker2 checker : checkers) {
            match = checker.check(word, userId);
            if (match) {
                // Logs the full text and the simple class name of the first checker that matched.
                LogHelper.d("WordChecker", "text : " + word + ", searcher : " + checker.getClass().getSimpleName());
                break;
            }
        }
        return match;
    }

    public boolean checkLive(String message, String userId) {
        return checkWords(message, userId, true);
    }

    public boolean check(String message) {
        // Passes an empty userId and uses the regular list.
        return check(message, "");
    }

    /**
     * Uses the regular list; checkLive uses the live list.
     */
    public boolean check(String message, String userId) {
        return checkWords(message, userId, false);
    }

    public void prepare() {
        // The lock only keeps concurrent prepare calls from overlapping; checkWords does not take
        // it, so checks can run while preparation is under way.
        synchronized (prepareLock) {
            for (WordChecker2 searcher : allCheckers) {
                searcher.prepare();
            }
        }
    }
}
