/*
 * Holds one tag's start and inclusive end index, both -1 until set, and its text.
 */
package app.live.topic;

public class TagSpan {
    public TagSpan() {
        start = -1;
        end = -1;
    }
    public int start;//标签起始位置 #
    public int end;//标签终点位置 #


    public String text;
}
