/*
 * getShareType never returns a value: its body throws null, which raises a NullPointerException.
 */
package app.live.share.model;

public class ShareTypeProvider {

    public int getShareType() {
        throw null;
    }
}
