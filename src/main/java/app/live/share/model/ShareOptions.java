/*
 * Both constructors take an option but store nothing, so instances hold no state.
 */
package app.live.share.model;

public class ShareOptions {

    public ShareOptions(int shareOption) {

    }


    public ShareOptions(boolean copyLink) {}
}
