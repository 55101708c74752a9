/*
 * Same candidate-based check, with a filter built from different arguments.
 */
package app.chat.filter;

public class PermutationWordCheckerLive extends PermutationWordChecker {
    public PermutationWordCheckerLive() {
        trie = new WordFilter(2, "live_follow", "userid", "sensitive_words1");
    }
}
