/*
 * Plain data holder for one bonus entry: display text, an icon, a status, two counters and a list
 * of nested reward records, each with name, image, quantity, price and level.
 */
package app.bonus2;

import java.util.List;

public class BonusInfo {
    public String title;
    public String subtitle;
    public String icon;
    public int status;
    public List<Reward> items;
    public int count;
    public int total;

    public static class Reward{
        public String name;
        public String imageUrl;
        public int quantity;
        public String description;
        public int price;
        public int level;
    }
}
