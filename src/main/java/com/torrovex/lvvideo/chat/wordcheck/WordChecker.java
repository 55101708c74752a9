package com.torrovex.lvvideo.chat.wordcheck;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class WordChecker {

    public HashSet<WordSearcher> allSearchers;
    public final Object reloadLock = new Object();
    public ArrayList<WordSearcher> standardSearchers;
    public ArrayList<WordSearcher> activeSearchers;
    public static WordChecker instance = null;
    public static final Object instanceLock = new Object();

    public enum MatchAlgorithm {
        MATCH_BY_SPLITTING_WORDS,
        MATCH_BY_REGEX
    }

    public WordChecker() {
        ArrayList<WordSearcher> arrayList = new ArrayList<>();
        this.standardSearchers = arrayList;
        this.activeSearchers = new ArrayList<>();
        this.allSearchers = new HashSet<>();
        SplittingWordSearcher splittingWordSearcher = new SplittingWordSearcher();
        FastWordSearcher fastWordSearcher = new FastWordSearcher();
        TrieWordSearcher trieWordSearcher = new TrieWordSearcher();
        HashWordSearcher hashWordSearcher = new HashWordSearcher();
        RegexWordSearcher regexWordSearcher = new RegexWordSearcher();
        WildcardWordSearcher wildcardWordSearcher = new WildcardWordSearcher();
        this.allSearchers.add(splittingWordSearcher);
        this.allSearchers.add(fastWordSearcher);
        this.allSearchers.add(trieWordSearcher);
        this.allSearchers.add(hashWordSearcher);
        this.allSearchers.add(regexWordSearcher);
        this.allSearchers.add(wildcardWordSearcher);
        arrayList.add(splittingWordSearcher);
        arrayList.add(trieWordSearcher);
        arrayList.add(hashWordSearcher);
        arrayList.add(wildcardWordSearcher);
        this.activeSearchers.add(fastWordSearcher);
        this.activeSearchers.add(trieWordSearcher);
        this.activeSearchers.add(regexWordSearcher);
        this.activeSearchers.add(wildcardWordSearcher);
    }

    // Returns true as soon as any active searcher finds a sensitive word in the text.
    public final boolean searchSensitiveWord(String str, String str2) {
        Iterator<WordSearcher> it = this.activeSearchers.iterator();
        boolean z = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            WordSearcher next = it.next();
            if (next.containsWord(str, str2)) {
                z = true;
                LogHelper.d("WordChecker", "text : " + str + ", searcher : " + next.getClass().getSimpleName());
                break;
            }
        }
        return z;
    }

    public static WordChecker getInstance() {
        WordChecker wordChecker;
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new WordChecker();
            }
            wordChecker = instance;
        }
        return wordChecker;
    }

    public boolean containsSensitiveWord(String str) {
        return containsSensitiveWord(str, "");
    }

    public boolean containsSensitiveWordFaster(String str) {
        return containsSensitiveWordFaster(str, "");
    }

    public void reloadWordBase() {
        synchronized (this.reloadLock) {
            Iterator<WordSearcher> it = this.allSearchers.iterator();
            while (it.hasNext()) {
                it.next().reload();
            }
        }
    }

    public boolean containsSensitiveWord(String str, String str2) {
        return searchSensitiveWord(str, str2);
    }

    public boolean containsSensitiveWordFaster(String str, String str2) {
        return searchSensitiveWord(str, str2);
    }
}
