/*
 * Stand-in for the photo-crop library's compress switch: whether picked pictures are compressed
 * (this replacement compresses nothing).
 */
package l.c.a.a;

public class b_2 {
    public static boolean a() {
        return false;
    }
}
