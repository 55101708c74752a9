/*
 * Contract for text checkers: prepare readies their data, and check tests content.
 */
package app.chat.filter;

public interface WordChecker2 {
    public boolean check(String content, String fl);
    public void prepare();
}
