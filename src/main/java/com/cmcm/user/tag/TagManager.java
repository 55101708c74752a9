/*
 * Keeps one lazily created shared instance that holds a tag list, plus helpers for '#' tags in
 * text. loadTags reads tag names from the cloud config text as a JSON array of strings and hands
 * them straight to the callback without storing them in tagList. getTopicIdForTitle looks up a
 * title's '#' tags in tagList to find an id. The static parseTags and highlightTags locate tags by
 * a character scan and make them bold.
 */
package com.cmcm.user.tag;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;

import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.TagMatcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TagManager {
    public static TagManager mInstance = null;
    public List<TagInfo> tagList = new ArrayList<TagInfo>();

    public static TagManager getInstance() {
        synchronized (TagManager.class) {
            if (mInstance == null) {
                mInstance = new TagManager();
            }

            return mInstance;
        }
    }

    /**
     * tag回调接口
     */
    public interface TagCallBack {
        public void onTagsLoaded(List<TagInfo> tags);
    }

    /**
     * The callback runs synchronously on the caller's thread and gets an empty list when the
     * config text is empty or null.
     */
    public void loadTags(TagCallBack callBack) {
        String text = CloudConfigDefine.getPrepareIntro();

        if (!TextUtils.isEmpty(text)) {
            List<TagInfo> tags = parseTagInfos(text);
            if (callBack != null) {
                callBack.onTagsLoaded(tags);
            }
        } else {
            if (callBack != null) {
                callBack.onTagsLoaded(new ArrayList<TagInfo>());
            }
        }
    }

    /**
     * 从title中找出topicId
     */
    public String getTopicIdForTitle(String title) {
        Log.d("xue", "TagManager :: getGameTopicId() params: title = [" + title + "]");
        if (TextUtils.isEmpty(title) || !title.contains("#") || tagList.isEmpty()) {
            return "";
        }

        TagMatcher matcher = new TagMatcher();
        ArrayList<TagMatcher.Tag> tag = matcher.findTags(title);
        // Locks the shared mInstance rather than this, the same monitor getTagList uses.
        synchronized (mInstance) {
            // tagList order decides the result: the first list entry whose name equals any found
            // tag's content wins. Its id is returned, or an empty string when that id is empty.
            for (int mTagListPostion = 0; mTagListPostion < tagList.size(); mTagListPostion++) {
                TagInfo tagListItem = tagList.get(mTagListPostion);
                for (int tagsPostion = 0; tagsPostion < tag.size(); tagsPostion++) {
                    TagMatcher.Tag tagPostionItem = tag.get(tagsPostion);
                    if (tagListItem != null && tagPostionItem != null
                            && !TextUtils.isEmpty(tagListItem.name) && !TextUtils.isEmpty(tagPostionItem.content)
                            && tagListItem.name.equals(tagPostionItem.content)) {
                        Log.d("xue", "TagManager :: getGameTopicId() params: name = [" + tagListItem.name + "] id = [" + tagListItem.id + "]");
                        return TextUtils.isEmpty(tagListItem.id) ? "" : tagListItem.id;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Text that is not a JSON array gives an empty list, and an element that cannot be read as a
     * string is skipped. Only name is filled; id stays null and index stays 0.
     */
    public List<TagInfo> parseTagInfos(String text) {
        List<TagInfo> tagInfos = new ArrayList<TagInfo>();
        try {
            JSONArray jsonArray = new JSONArray(text);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    TagInfo tag = new TagInfo();
                    tag.name = jsonArray.getString(i);
                    tagInfos.add(tag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagInfos;
    }

    /**
     * 返回Tag bean数组
     */
    public static List<TagBean> parseTags(String text) {
        List<TagBean> tags = new ArrayList<TagBean>();
        tags.clear();
        // Empty or null text returns null, not an empty list, so callers such as highlightTags
        // must check for it.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        text.trim();
        char[] chars = text.toCharArray();
        int length = chars.length;
        // A tag runs from a '#' up to the character before the next '#' or space, or to the end of
        // the text; tabs and punctuation stay inside it. Example: "hi #ab #c" gives #ab at 3..5
        // and #c at 7..8. "a##b" gives only #b, because the first '#' has no content.
        for (int i = 0; i < length; i++) {
            if (chars[i] == '#') {
                int j = i + 1;
                for (; j < length; j++) {
                    if (chars[j] == '#' || chars[j] == ' ') {
                        j = j - 1;
                        break;
                    }
                }
                TagBean tag = new TagBean();
                tag.start = i;
                if (j >= length) {
                    tag.end = length - 1;
                } else {
                    tag.end = j;
                }

                // a lone '#' yields no tag
                if (tag.start < tag.end) {
                    tag.content = text.substring(tag.start, tag.end + 1);
                    tags.add(tag);

                    // Resumes after the tag's last character; the loop's i++ then moves past it.
                    i = j;
                }
            }
        }

        return tags;
    }

    public List<TagInfo> getTagList() {
        // Returns the live list itself, so callers share it and can change it; the lock covers
        // only the return.
        synchronized (mInstance) {
            return tagList;
        }
    }


    /**
     * 高亮显示标签文本
     */
    public static SpannableString highlightTags(String text, List<TagBean> tags) {
        SpannableString sp = new SpannableString(text);

        for (TagBean tag : tags) {
            // end is inclusive, so end + 1 is the exclusive span end. tags must be non-null and
            // come from the same text, or the indexes may fall outside it.
            sp.setSpan(new StyleSpan(Typeface.BOLD), tag.start, tag.end + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }


}
