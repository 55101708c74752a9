/*
 * Provides checkAccessState, which accepts a content hint and has an empty body.
 */
package app.home.request;

public class AccessStateChecker {
    public void checkAccessState(String contentHint) {
    }
}
