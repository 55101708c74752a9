/*
 * Plain mutable holder pairing an integer result code with a message string.
 */
package app.live.request;

public class ApiResult {
    public int code;
    public String message;
}
