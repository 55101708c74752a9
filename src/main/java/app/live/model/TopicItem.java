package app.live.model;

import java.util.ArrayList;
import java.util.List;

import app.refresh.index.VideoListItem;

/** A topic (hashtag) as the topic list, follow list, search and detail requests give it. */
public class TopicItem {
    public String topicId;
    public String name;
    public String desc;
    public String img;
    /** Label colour, "#RRGGBB". */
    public String color;
    public String shareUrl;
    /** 1 when the user follows the topic. */
    public int follow;
    public int livingNum;
    /** Small avatars of users in the topic. */
    public List<String> avatars = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public ArrayList<VideoListItem> videoList = new ArrayList<>();
}
