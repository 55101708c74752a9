/*
 * Reports whether an int lies in the inclusive range 0 to 3.
 */
package app.rtc;

public final class RangeCheck03 {
    public static boolean isInRange(int i) {
        return (0 <= i) && (i <= 3);
    }
}
