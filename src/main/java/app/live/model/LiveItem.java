/*
 * Plain data holder with name, description and count fields and no behaviour.
 */
package app.live.model;

public class LiveItem {
    public String desc;
    public int count;
    public String name;
}
