/*
 * Extracts hashtags from a text: parseTags scans for '#' and ends each tag just before the next
 * '#' or space, or at the end of the text.
 */
package com.cmcm.letter.view.report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TagManager {

    public List<TagInfo> tagInfos = new ArrayList<TagInfo>();

    public static interface TagCallBack {
    }


    public static List<TagBean> parseTags(String info) {
        List<TagBean> tagList = new ArrayList<TagBean>();
        tagList.clear();
        // Null or empty input returns null rather than an empty list.
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        info.trim();
        char[] c = info.toCharArray();

        int len = info.length();
        int i = 0;
        while (i < len) {
            if (c[i] == '#') {
                int j = i + 1;
                while (j < len) {
                    // Only '#' and the space character end a tag, so tabs or newlines stay inside
                    // it.
                    if(c[j] == '#' || c[j] == ' ') {
                        j = j - 1;
                        break;
                    }
                    j++;
                }
                TagBean tagBean = new TagBean();
                tagBean.startIndex = i;
                if (j >= len) {
                    tagBean.endIndex = len -1;
                } else {
                    tagBean.endIndex = j;
                }
                // A '#' followed directly by a space, another '#' or the end gives start == end
                // and is skipped. For example, "##a" yields one tag, "#a", starting at index 1.
                if (tagBean.startIndex < tagBean.endIndex) {

                    tagBean.content = info.substring(i, tagBean.endIndex + 1);
                    tagList.add(tagBean);
                    // Resumes after the tag's last character. With the i++ below, the scan of "#a
                    // #bc" continues at the space and finds "#a" at 0–1 and "#bc" at 3–5.
                    i = j;
                }
            }
            i++;
        }
        return tagList;
    }

}
