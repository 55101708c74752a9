/*
 * Plain holder for one image's id, content and thumbnail URIs, thumbnail bitmap, name, date and
 * size.
 */
package app.net.callback;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageDetail {
    public int imageId;
    public Uri uri;
    public Uri thumbUri;
    public Bitmap thumbnail;
    public String displayName;
    public long dateTaken;
    public int width;
    public int height;
}
