/*
 * List entry holding a key, a type, an index, a selection flag and its videos. Items sort by key
 * in string order, and isPlayableType accepts types 1, 3, 4 and 1026.
 */
package app.refresh.index;

import androidx.annotation.NonNull;

import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;

/**
 * 视频列表项
 */
public class VideoListItem implements Comparable<VideoListItem> {

    public String key;

    public int type;

    public int index;

    public Object extra;

    public boolean selected = false;

    public ArrayList<VideoDataInfo> videos = new ArrayList<>();

    @Override
    public int compareTo(@NonNull VideoListItem another) {
        return key.compareTo(another.key);
    }

    public boolean isPlayableType() {
        return type == 1 || type == 3 || type == 4 || type == 1026;
    }
}
