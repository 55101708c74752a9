package app.linkv.activity;

/**
 * An activity entry of the personal page: its picture and the page it links to (one banner slide).
 */
public class FollowUserItem {
    private String img;
    private String url;

    public FollowUserItem(String img, String url) {
        this.img = img;
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
