package com.app.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.dynamic.presenter.bo.FeedBO;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the '#' topic tags and the '@' mentions of followed users in a text. A tag runs from its
 * '#' up to the next '#' or space (as TagManager.parseTags reads them); a lone '#' is no tag.
 */
public class TagMatcher {

    /**
     * Returns the '#' tags of text in order, an empty list for empty text.
     */
    public ArrayList<Tag> matchTag(String text) {
        ArrayList<Tag> tags = new ArrayList<Tag>();
        if (TextUtils.isEmpty(text)) {
            return tags;
        }
        int n = text.length();
        int i = 0;
        while (i < n) {
            if (text.charAt(i) != '#') {
                i++;
                continue;
            }
            int j = i + 1;
            while (j < n && text.charAt(j) != '#' && text.charAt(j) != ' ') {
                j++;
            }
            if (j > i + 1) {
                tags.add(new Tag(text.substring(i, j), i, j, null));
            }
            // A '#' that ends a tag starts the next one.
            i = j;
        }
        return tags;
    }

    /**
     * Returns every "@name" of the followed users found in text, with the user's uid, or null when
     * the text or the list is empty or nothing matches.
     */
    public static List<Tag> matchTagWithFollow(String text, List<FeedBO.FollowNameTag> followTags) {
        if (TextUtils.isEmpty(text) || followTags == null || followTags.isEmpty()) {
            return null;
        }
        List<Tag> tags = new ArrayList<Tag>();
        for (FeedBO.FollowNameTag follow : followTags) {
            if (follow == null || TextUtils.isEmpty(follow.name)) {
                continue;
            }
            String mention = "@" + follow.name;
            int from = 0;
            int at;
            while ((at = text.indexOf(mention, from)) >= 0) {
                tags.add(new Tag(mention, at, at + mention.length(), follow.uid));
                from = at + mention.length();
            }
        }
        return tags.isEmpty() ? null : tags;
    }

    /**
     * One matched tag: content is its text with the leading '#' or '@', start..end (end exclusive)
     * its place in the text, uid the followed user of a mention.
     */
    public static class Tag implements Parcelable {
        public String content;
        public int start;
        public int end;
        public String uid;

        public Tag(String content, int start, int end, String uid) {
            this.content = content;
            this.start = start;
            this.end = end;
            this.uid = uid;
        }

        public Tag(Parcel in) {
            content = in.readString();
            start = in.readInt();
            end = in.readInt();
            uid = in.readString();
        }

        /**
         * True when the cursor at selection stands within the tag or right after its last char.
         */
        public boolean isSelectionInTag(int selection) {
            return selection > start && selection <= end;
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeInt(start);
            dest.writeInt(end);
            dest.writeString(uid);
        }
    }
}
