/*
 * Carries a status, message, extra text and untyped payload; status 2 means failed.
 */
package app.evnovik.result;

public class GameNotice {
    public int status;
    public String message;
    public String extra;
    public Object data;

    public boolean isFailed() {
        return status == 2;
    }

}
