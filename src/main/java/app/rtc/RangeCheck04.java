/*
 * Reports whether an int lies in the inclusive range 0 to 4, so 4 passes while 5 and -1 fail.
 */
package app.rtc;

public final class RangeCheck04 {
    public static boolean isInRange(int i) {
        return (0 <= i) && (i <= 4);
    }
}
