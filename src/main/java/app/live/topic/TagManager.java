/*
 * Keeps one shared list of TagInfo entries behind a lazily created singleton and looks up a topic
 * id by matching '#' tags in a text against those entries. Two static helpers work as a pair:
 * findTagSpans finds runs that start with '#' and records inclusive end indices, and
 * applyBoldSpans bolds them, adding 1 to each end because setSpan takes an exclusive end.
 */
package app.live.topic;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.app.user.tag.TagInfo;
import com.app.util.TagMatcher;

import java.util.ArrayList;
import java.util.List;

public class TagManager {
    public static TagManager instance;
    public List<TagInfo> tags=new ArrayList<TagInfo>();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static TagManager getInstance() {
        if (instance == null) {
            instance = new TagManager();

        }
        return instance;
    }

    /**
     * Returns the id of the first stored tag, in list order, whose name equals the content of any
     * tag TagMatcher finds in params, so the order of tags in params does not decide. Empty
     * params, text without '#', an empty list or no match give "".
     */
    public String findTopicId(String params) {
        String tag = "TagManager :: getGameTopicId() params: title = [" +params+ "]";
        String info = "";
        if (!TextUtils.isEmpty(params) && params.contains("#") && !tags.isEmpty()) {
            TagMatcher matcher = new TagMatcher();
            ArrayList<TagMatcher.Tag> tagArrayList = matcher.matchTag(params);
            synchronized (instance){
                for (int i = 0; i < tags.size(); i++) {
                    for (int j = 0; j < tagArrayList.size(); j++) {
                        TagMatcher.Tag ta = tagArrayList.get(j);
                        TagInfo tagInfo = tags.get(i);
                        if (tagInfo!= null && ta!= null && !TextUtils.isEmpty(tagInfo.name) && !TextUtils.isEmpty(ta.content)&&tagInfo.name.equals(ta.content)) {
                            info = tagInfo.id;
                            String desc = "TagManager :: getGameTopicId() params: name = [" +tagInfo.name+ "] id = [" +tagInfo.id+ "]";
                            return TextUtils.isEmpty(info) ? "" : info;
                        }
                    }
                }
            }
        }
        return info;

    }

    /**
     * tspList must not be null, and findTagSpans returns null for empty input, so its result needs
     * a check before it reaches here.
     */
    public static SpannableString applyBoldSpans(String allText, List<TagSpan> tspList) {
        SpannableString ret;
        ret = new SpannableString(allText);
        for (TagSpan tsp : tspList) {
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            ret.setSpan(styleSpan, tsp.start, tsp.end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ret;
    }

    public static List<TagSpan> findTagSpans(String srcString) {
        List<TagSpan> spanList = new ArrayList<TagSpan>();
        spanList.clear();
        // Null or empty input returns null, not an empty list.
        if (TextUtils.isEmpty(srcString)) {
            return null;
        }
        srcString.trim();
        int len = srcString.length();
        char[] chars = srcString.toCharArray();
        for(int i=0; i<len; ++i) {
            if (chars[i] == '#') {
                int j = i+1;
                for(; j<len; ++j) {
                    if (chars[j] == '#'||chars[j]==' ') {
                        // the tag ends on the character before the delimiter
                        j--;
                        break;
                    }
                }

                TagSpan span = new TagSpan();
                span.start = i;

                if (j >= len) {
                    span.end = len-1;
                } else {
                    span.end = j;
                }
                // A '#' with no character before the next delimiter, as in "##" or "# a", makes
                // end equal start and is skipped.
                if(span.start>=span.end) {
                    continue;
                }
                span.text = srcString.substring(span.start,span.end+1);
                spanList.add(span);
                // The loop's ++i then resumes after the tag, so a closing '#' can open the next
                // tag: "#a#b" yields "#a" at 0..1 and "#b" at 2..3.
                i = j;
            }
        }

        return spanList;
    }

}
