/*
 * Holds a platform code set by the constructor, and a label that stays null unless the public
 * field is assigned.
 */
package app.live.share.model;

public class ShareTarget {

    public int getPlatform() {
        return platform;
    }

    public String getLabel() {
        return label;
    }

    public int platform;
    public String label;

    public ShareTarget(int liveType) {
        this.platform = liveType;
    }
}
