/*
 * Plain holder for one item's display data: rank, price, cover, title, score, label, desc, url and
 * type, each with a getter and a setter that stores the value. The getters at the end read the
 * same fields under the bag grid's names, so setting title, for example, changes both getIconUrl
 * and getImageUrl.
 */
package gift.model;

public class GiftRoomInfo {
    public int rank;
    public int price;
    public String cover;
    public String title;
    public int score;
    public String label;
    public String desc;
    public String url;
    public int type;

    public void setNote(String s) {}
    public void setLevel(int i) {}
    public void setTag(String s) {}
    public void setType(int i) { this.type = i; }
    public void setWeight(int i) {}
    public void setOrder(int i) {}
    public void setExtra(int i) {}
    public void setSubtitle(String s) {}
    public void setCount(int i) {}
    public void setHint(String s) {}
    public void setStep(int i) {}
    public void setCaption(String s) {}
    public void setBadge(int i) {}
    public void setVisible(boolean b) {}

    public int getRank() { return rank; }
    public int getPrice() { return price; }
    public String getCover() { return cover; }
    public String getTitle() { return title; }
    public int getScore() { return score; }
    public String getLabel() { return label; }
    public String getDesc() { return desc; }
    public String getUrl() { return url; }
    public int getType() { return type; }
    public void setRank(int rank) { this.rank = rank; }
    public void setPrice(int price) { this.price = price; }
    public void setCover(String cover) { this.cover = cover; }
    public void setTitle(String title) { this.title = title; }
    public void setScore(int score) { this.score = score; }
    public void setLabel(String label) { this.label = label; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setUrl(String url) { this.url = url; }

    // The bag grid's names for what the bag list request stores here: the item's name (label),
    // its image (title), its preview animation (url) and its click effect (price).
    public String getName() { return label; }
    public String getIconUrl() { return title; }
    /**
     * Returns the same title as getIconUrl, so one item cannot carry a separate icon and image
     * here.
     */
    public String getImageUrl() { return title; }
    public String getWebpUrl() { return url; }
    /**
     * Returns price, so setPrice also sets the click effect value, and getPrice and getAnimType
     * always agree.
     */
    public int getAnimType() { return price; }
}
