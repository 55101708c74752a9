/*
 * Builds six word checkers from app.chat.filter once per instance and places them in two ordered
 * lists that share the ContainsWordChecker and ContainsWordCheckerLive instances. getInstance
 * hands out one lazily created shared object. containsSensitiveWord checks text against the
 * standard list, and containsSensitiveWordFaster checks it against the active list. Both go
 * through searchSensitiveWord, which stops at the first checker that reports a hit. reloadWordBase
 * re-prepares every checker through the set that holds all six.
 */
package com.torrovex.lvvideo.chat.wordcheck;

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
import java.util.Iterator;

public class WordChecker {

    /**
     * Holds each checker exactly once, so reloadWordBase prepares the two checkers that sit in
     * both lists once rather than twice.
     */
    public HashSet<WordChecker2> allSearchers;
    /**
     * Guards reloadWordBase only, so two reloads never run prepare at the same time; the check
     * methods do not take this lock.
     */
    public final Object reloadLock = new Object();
    public ArrayList<WordChecker2> standardSearchers;
    public ArrayList<WordChecker2> activeSearchers;
    /**
     * Filled lazily by getInstance under instanceLock; it stays null until the first getInstance
     * call.
     */
    public static WordChecker instance = null;
    public static final Object instanceLock = new Object();

    public enum MatchAlgorithm {
        MATCH_BY_SPLITTING_WORDS,
        MATCH_BY_REGEX
    }

    public WordChecker() {
        ArrayList<WordChecker2> arrayList = new ArrayList<>();
        this.standardSearchers = arrayList;
        this.activeSearchers = new ArrayList<>();
        this.allSearchers = new HashSet<>();
        // The searchers are app.chat.filter's word checkers, placed in the two lists as the video
        // room's WordChecker places them (regular list: standard; live list: active).
        WordChecker2 splittingWordSearcher = new RegexWordChecker();
        WordChecker2 fastWordSearcher = new PermutationWordChecker();
        WordChecker2 trieWordSearcher = new ContainsWordChecker();
        WordChecker2 hashWordSearcher = new RegexWordCheckerLive();
        WordChecker2 regexWordSearcher = new PermutationWordCheckerLive();
        WordChecker2 wildcardWordSearcher = new ContainsWordCheckerLive();
        this.allSearchers.add(splittingWordSearcher);
        this.allSearchers.add(fastWordSearcher);
        this.allSearchers.add(trieWordSearcher);
        this.allSearchers.add(hashWordSearcher);
        this.allSearchers.add(regexWordSearcher);
        this.allSearchers.add(wildcardWordSearcher);
        // Insertion order is the order in which searchSensitiveWord tries the checkers. Standard
        // runs RegexWordChecker, ContainsWordChecker, RegexWordCheckerLive, then
        // ContainsWordCheckerLive; active runs the Permutation pair in place of the Regex pair.
        arrayList.add(splittingWordSearcher);
        arrayList.add(trieWordSearcher);
        arrayList.add(hashWordSearcher);
        arrayList.add(wildcardWordSearcher);
        this.activeSearchers.add(fastWordSearcher);
        this.activeSearchers.add(trieWordSearcher);
        this.activeSearchers.add(regexWordSearcher);
        this.activeSearchers.add(wildcardWordSearcher);
    }

    // Returns true as soon as any of the given searchers finds a sensitive word in the text.
    public final boolean searchSensitiveWord(ArrayList<WordChecker2> searchers, String str, String str2) {
        Iterator<WordChecker2> it = searchers.iterator();
        // Stays false when the list is empty or no checker matches, so an empty list reports no
        // sensitive word.
        boolean z = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            WordChecker2 next = it.next();
            // The second string is passed unchanged to every checker, and its meaning is left to
            // each checker.
            if (next.check(str, str2)) {
                z = true;
                LogHelper.d("WordChecker", "text : " + str + ", searcher : " + next.getClass().getSimpleName());
                break;
            }
        }
        return z;
    }

    public static WordChecker getInstance() {
        WordChecker wordChecker;
        // Holding instanceLock across the null test and the assignment means that racing first
        // calls still construct only one WordChecker.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new WordChecker();
            }
            wordChecker = instance;
        }
        return wordChecker;
    }

    public boolean containsSensitiveWord(String str) {
        // The one-argument forms pass an empty string as the second argument.
        return containsSensitiveWord(str, "");
    }

    public boolean containsSensitiveWordFaster(String str) {
        return containsSensitiveWordFaster(str, "");
    }

    public void reloadWordBase() {
        synchronized (this.reloadLock) {
            Iterator<WordChecker2> it = this.allSearchers.iterator();
            while (it.hasNext()) {
                // Runs in HashSet iteration order, not in list order.
                it.next().prepare();
            }
        }
    }

    public boolean containsSensitiveWord(String str, String str2) {
        return searchSensitiveWord(this.standardSearchers, str, str2);
    }

    public boolean containsSensitiveWordFaster(String str, String str2) {
        return searchSensitiveWord(this.activeSearchers, str, str2);
    }
}
