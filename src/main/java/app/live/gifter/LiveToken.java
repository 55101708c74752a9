/*
 * Wraps a single string value set at construction.
 */
package app.live.gifter;

public class LiveToken {
    public String value;

    public LiveToken(String value){
        this.value = value;
    }
}
