/*
 * Holds one gift entry: the JalviVelData gift, its display name and its icon URL, all set in the
 * constructor and read back through getters.
 */
package app.gift.handpainted;

import app.gift.draw.JalviVelData;

public class GiftInfo {

    public JalviVelData gift;
    public String name;
    public String iconUrl;


    public GiftInfo(JalviVelData gift, String name, String iconUrl) {
        this.gift = gift;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public JalviVelData getGift() {
        return gift;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

}
