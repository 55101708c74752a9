/*
 * Plain data holder for red packet summary fields; nothing here fills or checks them.
 */
package app.live.redpacket;

public class RedPacketSummary {
    public String title;
    public String subtitle;
    public int status;
    public int type;
    public int total;
    public int count;
}
