/*
 * Describes one logo for a video gift: the slot key, the image and mask to draw, and their source.
 */
package app.gift.show;

import android.graphics.Bitmap;

public class LogoInfo {

    public String key;

    public String url;
    public Bitmap image;
    public Bitmap mask;

    public ImageSource source = ImageSource.NETWORK;
    public Bitmap placeholder;


    public enum ImageSource {
        NETWORK,
        BITMAP
    }
}
