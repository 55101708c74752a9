/*
 * Static logging hook called by the task classes; the log body is empty, so nothing is written.
 */
package app.task;

public class TaskLogger {

    public static void log(String text) {
    }
}
