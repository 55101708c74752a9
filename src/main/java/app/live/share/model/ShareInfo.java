/*
 * Data holder for a share entry: a type code, a text, a count and a video, each readable through a
 * getter. count has no setter, so it changes only through its public field.
 */
package app.live.share.model;

import com.app.live.activity.VideoDataInfo;

public class ShareInfo {

    public int type;
    public String text;
    public int count;
    public VideoDataInfo video;

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public VideoDataInfo getVideo() {
        return video;
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(VideoDataInfo video) {
        this.video = video;
    }
}
