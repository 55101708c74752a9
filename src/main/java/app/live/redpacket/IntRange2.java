/*
 * Mutable pair of int bounds, start and end, with plain getters and setters; nothing checks that
 * start stays at or below end.
 */
package app.live.redpacket;

/**
 * Holds an integer range
 */
public class IntRange2 {

    public int start;
    public int end;

    public IntRange2() {
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void onChanged(int diff) {
    }
}
