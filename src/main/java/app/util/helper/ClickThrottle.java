/*
 * Process-wide repeat-click guard: isRepeatedClick returns true within 800 ms of the last accepted
 * click, which alone updates lastClickTime.
 */
package app.util.helper;

public class ClickThrottle {
    public static long lastClickTime = 0;

    public static boolean isRepeatedClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 800) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
