package tags;

import com.app.user.tag.TagInfo;
import com.app.user.tag.TagManager;
import com.app.util.TagMatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot topic tags: the promoted tags of the cloud config (TagManager.loadLinkageTags), each as
 * a TagMatcher.Tag whose content is the tag's name as it stands in a title ("#name").
 */
public class HotTagManager {

    private static HotTagManager instance;

    public static synchronized HotTagManager getInstance() {
        if (instance == null) {
            instance = new HotTagManager();
        }
        return instance;
    }

    public List<TagMatcher.Tag> getHotTags() {
        final List<TagMatcher.Tag> hotTags = new ArrayList<>();
        TagManager.getInstance().loadLinkageTags(new TagManager.TagCallBack() {
            @Override
            public void onTagsLoaded(List<TagInfo> tagInfos) {
                for (TagInfo info : tagInfos) {
                    hotTags.add(new TagMatcher.Tag(info.name, 0, info.name.length(), null));
                }
            }
        });
        return hotTags;
    }
}
