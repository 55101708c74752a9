/*
 * Holds one entry of the upload URL list, filled from its puturl and cdnurl fields.
 */
package app.feed.net;

public class UploadUrl {

    public String putUrl;
    public String cdnUrl;
}
