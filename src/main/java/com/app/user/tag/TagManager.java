/*
 * Finds '#' tags in text, marks them bold, and matches titles against a shared list of known topic
 * tags. parseTags and applyBoldSpans are static and keep no state: the first yields TagBean ranges
 * and the second turns those ranges into bold spans. The singleton from getInstance holds
 * tagInfos, and getTagInfos and getTopicIdByTitle lock on that instance while reading it.
 * loadLinkageTags reads tag names from cloud config, parses them through parseTagInfos and hands
 * the new list to a callback without storing it.
 */
package com.app.user.tag;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;

import com.app.util.CloudConfigDefine;
import com.app.util.TagMatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TagManager {

    public List<TagInfo> tagInfos = new ArrayList<>();

    public static TagManager mInstance;

    /**
     * A lazily created singleton. The static synchronized method keeps two threads from each
     * creating an instance.
     */
    public synchronized static TagManager getInstance() {
        if (mInstance == null) {
            mInstance = new TagManager();
        }
        return mInstance;
    }

    /**
     * Returns null, not an empty list, for empty content. A tag runs from '#' up to the character
     * before the next '#' or space, or to the end of the text, and endIndex is inclusive. Example:
     * "#ab #cd" yields "#ab" (0..2) and "#cd" (4..6). A lone '#', or one followed at once by '#'
     * or a space, has start equal to end and is not added.
     */
    public static List<TagBean> parseTags(String content) {
        List<TagBean> list = new ArrayList<TagBean>();
        list.clear();
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        int index = 0;
        // the trimmed result is not used, so tag indices stay relative to the original text
        content.trim();

        char[] chars = content.toCharArray();
        for (int i=0, N = chars.length; i<N; i++) {
            index = i;
            if (chars[index] == '#') {
                int j = index+1;
                for(; j<N; j++) {
                    if (chars[j] == '#' || chars[j] == ' ') {
                        j--;
                        break;
                    }
                }

                TagBean tag = new TagBean();
                tag.startIndex = index;
                tag.endIndex = j >= N ? N-1 : j;
                if (tag.startIndex < tag.endIndex) {
                    tag.content = content.substring(tag.startIndex, tag.endIndex+1);
                    list.add(tag);
                    // The scan resumes after the tag's last character. It stops at the following
                    // '#', so that '#' can start the next tag.
                    i=j;
                }
            }
        }
        return list;
    }

    /**
     * tags must not be null. endIndex is inclusive, so one is added to get the exclusive span end.
     */
    public static SpannableString applyBoldSpans(String content, List<TagBean> tags) {
        SpannableString spanString = new SpannableString(content);
        for (TagBean tag : tags) {
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            spanString.setSpan(span, tag.startIndex, tag.endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Returns the live list, not a copy. The lock covers only the read of the reference.
     */
    public List<TagInfo> getTagInfos() {
        synchronized (mInstance) {
            return tagInfos;
        }
    }

    /**
     * Runs the callback on the calling thread. An empty config value produces an empty list rather
     * than null.
     */
    public void loadLinkageTags(TagCallBack callBack) {
        String linkageTags = CloudConfigDefine.getLinkageTags();
        if (!TextUtils.isEmpty(linkageTags)) {
            List<TagInfo> list = parseTagInfos(linkageTags);
            if (callBack != null) {
                callBack.onTagsLoaded(list);
            }
        } else {
            if (callBack != null) {
                callBack.onTagsLoaded(new ArrayList<TagInfo>());
            }
        }
    }

    /**
     * 根据标题匹配tag
     * @param title tag or title
     * @return 匹配到的话题id, 没有则为空串
     */
    public String getTopicIdByTitle(String title){
        Log.d("lumo", "TagManager :: getGameTopicId() params: title = [" + title + "]");
        // Gives up early when there is no '#', because no tag can match, or when the known list is
        // empty.
        if (TextUtils.isEmpty(title)
                || !title.contains("#")
                || tagInfos.isEmpty()) {

            return "";
        }

        TagMatcher matcher = new TagMatcher();
        ArrayList<TagMatcher.Tag> matchedList = matcher.matchTag(title);

        synchronized (mInstance) {
            // The outer loop walks the known tags in list order, so the earliest known tag whose
            // name equals any matched tag's content wins. A match with no id gives an empty
            // string.
            for (int i = 0; i < tagInfos.size(); i++) {
                TagInfo tagInfo = tagInfos.get(i);
                for (int j = 0; j < matchedList.size(); j++) {
                    TagMatcher.Tag tag = matchedList.get(j);
                    if (tagInfo == null || tag == null || TextUtils.isEmpty(tagInfo.name)
                            || TextUtils.isEmpty(tag.content)) {

                        continue;
                    }

                    if (tagInfo.name.equals(tag.content)) {
                        Log.d("lumo", "TagManager :: getGameTopicId() params: name = [" + tagInfo.name +
                                "] id = [" + tagInfo.id + "]");
                        return TextUtils.isEmpty(tagInfo.id) ? "" : tagInfo.id;
                    }
                }

            }
        }

        return "";

    }

    /**
     * Each element of the JSON array becomes a TagInfo whose name is that element and whose id
     * stays unset. A bad element is skipped, and text that is not an array gives an empty list.
     * The local list shadows the field, so the singleton's tagInfos is not changed.
     */
    public List<TagInfo> parseTagInfos(String linkageTags) {
        List<TagInfo> tagInfos = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(linkageTags);
            for (int i=0; i < jsonArray.length(); i++) {
                try {
                    TagInfo tagInfo = new TagInfo();
                    tagInfo.name = jsonArray.getString(i);
                    tagInfos.add(tagInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagInfos;
    }

    public interface TagCallBack {
        public void onTagsLoaded(List<TagInfo> tagInfos);
    }
}
