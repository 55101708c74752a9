/*
 * Builds a two-level group tag tree from string-array resources: seven main tags, each with a list
 * of child tags. Names are paired with fixed id arrays by index. The singleton is created through
 * a holder class on first getInstance, and its constructor runs initTags, which appends nodes to
 * the static groupTagNodes list. findTagName then searches that list for an id.
 */
package app.letter.chat2;

import com.app.letter.view.BO.GroupTagInfo;
import com.app.livesdk.R;
import app.context.AppState;

import java.util.ArrayList;
import java.util.List;

public class GroupTagHelper {
    /**
     * Child ids share the hundreds digit of their main tag, so 503 sits under 500.
     */
    public static final int[] mainTagIds = {100, 200, 300, 400, 500, 600, 700};

    // Tag ids for make friends
    public static final int[] makeFriendsIds = {101, 102, 103, 104, 105, 106, 107, 108};

    // Tag ids for living
    public static final int[] livingIds = {201, 202, 203, 204, 205, 206, 207, 208, 209, 210, 211, 212, 213, 214};

    // Tag ids for interests
    public static final int[] interestIds = {301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312};

    // Tag ids for fun
    public static final int[] funIds = {401, 402, 403, 404, 405, 406, 407, 408};

    // Tag ids for sport
    public static final int[] sportIds = {501, 502, 503, 504, 505, 506, 507, 508};

    // Tag ids for outdoor
    public static final int[] outdoorIds = {601, 602, 603, 604, 605, 606, 607};

    // Tag ids for industries
    public static final int[] industryIds = {701, 702, 703, 704, 705, 706, 707, 708, 709, 710};

    /**
     * The list is static and initTags appends to it, so each constructed instance adds another
     * full set of nodes.
     */
    public static List<GroupTagNode> groupTagNodes = new ArrayList<>();

    public static GroupTagHelper getInstance() {
        return TagHolder.instance;
    }

    /**
     * The loop runs over the names, so the names must not outnumber the ids; any extra ids are
     * ignored. If either array is null, the result is an empty list.
     */
    public List<GroupTagInfo> buildTags(String[] tagNames, int[] tagIds) {
        List<GroupTagInfo> result = new ArrayList<>();
        if (tagNames != null && tagIds != null) {
            int count = tagNames.length;
            for (int i = 0; i < count; i++) {
                GroupTagInfo tagInfo = new GroupTagInfo();
                tagInfo.tagId = tagIds[i];
                tagInfo.tagName = tagNames[i];
                result.add(tagInfo);
            }
        }
        return result;
    }

    /**
     * Each main tag is checked before its children, in list order, and the first match wins; an
     * unknown id returns "".
     */
    public String findTagName(int tagId) {
        for (GroupTagNode tagNode : groupTagNodes) {
            GroupTagInfo tag = tagNode.header;
            if (tag.tagId == tagId) {
                return tag.tagName;
            }

            if (tagNode.children != null) {
                for (GroupTagInfo child : tagNode.children) {
                    if (child.tagId == tagId) {
                        return child.tagName;
                    }
                }
            }
        }
        return "";
    }

    public final void initTags() {
        // Main tag names
        String[] tags = AppState.getApplication().getResources().getStringArray(R.array.group_tags_name);

        // Tag names for make friends
        String[] makeFriends = AppState.getApplication().getResources().getStringArray(R.array.group_tags_name_make_friends_array);

        // Tag names for living
        String[] livings = AppState.getApplication().getResources().getStringArray(R.array.group_tags_name_living_array);

        // Tag names for interests
        String[] interests = AppState.getApplication().getResources().getStringArray(R.array.group_tags_name_interests_array);

        // Tag names for fun
        String[] funs = AppState.getApplication().getResources().getStringArray(R.array.group_tags_name_funs_array);

        // Tag names for sport
        String[] sports = AppState.getApplication().getResources().getStringArray(R.array.group_tags_name_sports_array);

        // Tag names for outdoor
        String[] outdoor = AppState.getApplication().getResources().getStringArray(R.array.group_tags_name_outdoor_array);

        // Tag names for industries
        String[] industries = AppState.getApplication().getResources().getStringArray(R.array.group_tags_name_industries_array);

        // The main-name resource must have at most seven entries to fit mainTagIds. Its position
        // decides the child set: index 4 gets the sport names with ids 501 to 508.
        int tagsNum = tags.length;
        for (int i = 0; i < tagsNum; i++) {
            GroupTagNode node = new GroupTagNode();
            GroupTagInfo tagInfo = new GroupTagInfo();
            tagInfo.tagId = mainTagIds[i];
            tagInfo.tagName = tags[i];
            node.header = tagInfo;

            // The case number must match the order of the main names in the resource, because
            // nothing else links a header to its children.
            switch (i) {
                case 0:
                    node.children = buildTags(makeFriends, makeFriendsIds);
                    break;

                case 1:
                    node.children = buildTags(livings, livingIds);
                    break;

                case 2:
                    node.children = buildTags(interests, interestIds);
                    break;

                case 3:
                    node.children = buildTags(funs, funIds);
                    break;

                case 4:
                    node.children = buildTags(sports, sportIds);
                    break;

                case 5:
                    node.children = buildTags(outdoor, outdoorIds);
                    break;

                case 6:
                    node.children = buildTags(industries, industryIds);
                    break;

                default:
                    break;
            }
            groupTagNodes.add(node);
        }
    }


    /**
     * Construction reads resources through AppState, so the application must be available before
     * the first getInstance.
     */
    public GroupTagHelper() {
        initTags();
    }

    /**
     * The instance is created when TagHolder is first initialized, which happens on the first
     * getInstance call.
     */
    public static class TagHolder {
        public static GroupTagHelper instance = new GroupTagHelper();
    }

    /**
     * The parameter replaces the static list shared by all instances.
     */
    public void setGroupTagNodes(List<GroupTagNode> groupTagNodes) {
        this.groupTagNodes = groupTagNodes;
    }
}
