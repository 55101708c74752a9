/*
 * Splits a message into hashtag runs. Each '#' starts a tag that ends just before the next '#' or
 * space, or at the end of the message, and each run becomes a TagBean holding its start offset,
 * its inclusive end offset and its text with the '#' included.
 */
package com.app.letter.view.report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TagManager {

    public List<TagInfo> tagList = new ArrayList<TagInfo>();

    public static List<TagBean> parseTags(String message) {
        List<TagBean> tagTextList = new ArrayList<>();
        tagTextList.clear();

        // A null or empty message returns null rather than an empty list.
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        message.trim();
        char[] list = message.toCharArray();
        int length = list.length;

        for (int i = 0; i < length; i++) {
            if (list[i] == '#') {
                // a tag runs up to the next '#' or space
                int j = i + 1;
                for (; j < length; j++) {
                    if (list[j] == '#' || list[j] == ' ') {
                        j = j - 1;
                        break;
                    }
                }
                TagBean tagTextBean = new TagBean();
                tagTextBean.tagId = i;
                if (j >= length) {
                    tagTextBean.tagType = length - 1;
                } else {
                    tagTextBean.tagType = j;
                }
                // A bare '#' followed by '#', a space or the end has no text and is skipped; e.g.
                // "#ab #c" yields "#ab" (0 to 2) and "#c" (4 to 5).
                if (tagTextBean.tagId < tagTextBean.tagType) {
                    tagTextBean.content = message.substring(tagTextBean.tagId, tagTextBean.tagType + 1);
                    tagTextList.add(tagTextBean);
                    // Jumps to the tag's last character so the loop's i++ lands on its terminator.
                    i = j;
                }

            }
        }
        return tagTextList;
    }

    public interface TagCallBack{
    }
}
