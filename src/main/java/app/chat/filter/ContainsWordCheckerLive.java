/*
 * Same position-by-position check, with a filter built from different arguments.
 */
package app.chat.filter;

public class ContainsWordCheckerLive extends ContainsWordChecker {
    public ContainsWordCheckerLive() {
        trie = new WordFilter(2, "live_follow", "userid", "sensitive_words2");
    }
}
