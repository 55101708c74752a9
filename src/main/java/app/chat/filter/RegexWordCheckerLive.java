/*
 * Same regex check, with a filter built from different arguments.
 */
package app.chat.filter;

public class RegexWordCheckerLive extends RegexWordChecker {
    public RegexWordCheckerLive() {
        trie = new WordFilter(2, "live_follow", "userid", "sensitive_words1");
    }
}
