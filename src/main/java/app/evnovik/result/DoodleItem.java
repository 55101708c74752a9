/*
 * One stroke on the sketchpad: its position number and its content string.
 */
package app.evnovik.result;

/**
 * 你画我猜的一笔涂鸦
 */
public class DoodleItem {
    public int position;
    public String content;

}
