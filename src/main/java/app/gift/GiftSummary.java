/*
 * Holds the display data for a gift summary: title, image and link URLs, description, icon, a
 * count and a GiftRankItem of top users. setSubtitle, setRemark and setTag accept a value and
 * store nothing, so subtitle stays "".
 */
package app.gift;

public class GiftSummary {

    /**
     * All string fields start as "" rather than null.
     */
    public String title = "";
    public String imageUrl = "";
    public String subtitle = "";
    public String linkUrl = "";
    public String description = "";
    public String icon = "";
    public int count = 0;
    /**
     * Starts as an empty GiftRankItem, so getTopUsers returns an object until setTopUsers replaces
     * it. Passing null to setTopUsers makes it return null.
     */
    public GiftRankItem topUsers = new GiftRankItem();

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public GiftRankItem getTopUsers() {
        return topUsers;
    }

    public void setSubtitle(String sub) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String des) {
        description = des;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLinkUrl(String url) {
        linkUrl = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTopUsers(GiftRankItem users) {
        topUsers = users;
    }

    public void setRemark(String remark) {
    }

    public void setTag(String tag) {
    }

}
