/*
 * One tagged feed section, holding the raw payload or an error marker, the parsed rows and a
 * next-page flag.
 */
package d.g.z0.v0.data;

import android.text.TextUtils;

import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

public class FeedGroup {

    public String tag;

    public int type; //1是数据，0是错误标识

    public Object payload; //有数据返回，这个就不为null

    public boolean hasNextPage;

    public List<VideoListItem> items = new ArrayList<>();

    /**
     * Identity is the tag alone, so two null tags compare equal and hash to 0.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof FeedGroup) {
            return TextUtils.equals(this.tag, ((FeedGroup) obj).tag);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(tag) ? 0 : tag.hashCode();
    }
}
