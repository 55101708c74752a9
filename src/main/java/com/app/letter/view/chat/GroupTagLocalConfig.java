/*
 * Builds a two-level group-tag tree from string-array resources and fixed ID tables, and looks up
 * tag names by ID. The only instance comes from a holder class, and its constructor fills the tree
 * at once, so the application's resources must be reachable by the first getInstance call. The
 * tree lives in a static list shared by every instance. Each build appends to that list without
 * clearing it.
 */
package com.app.letter.view.chat;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.view.BO.GroupTagInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupTagLocalConfig {

    /**
     * Holder idiom: the instance is created when InnerClass is first touched, which is the first
     * getInstance call.
     */
    public static class InnerClass{
        public static GroupTagLocalConfig groupTagLocalConfig = new GroupTagLocalConfig();
    }

    /**
     * This nested type, not the top-level class of the same name, is what the list and methods
     * here use.
     */
    public static class GroupTagExpandableInfo {
        public GroupTagInfo parentGroupTagInfo;
        public List<GroupTagInfo> childGroupTagInfos;
    }

    public static GroupTagLocalConfig getInstance(){
        return InnerClass.groupTagLocalConfig;
    }


    /**
     *一级标签分类
     */
    public final static int GROUP_TAG_ID_LEVEL_1[] = new int[]{
            100,
            200,
            300,
            400,
            500,
            600,
            700};

    /**
     * 交友分类
     */
    public final static int MAKE_FRIENDS_ID[] = new int[]{
            101,
            102,
            103,
            104,
            105,
            106,
            107,
            108};

    /**
     * 生活分类
     */
    public final static int LIVING_ID[] = new int[]{
            201,
            202,
            203,
            204,
            205,
            206,
            207,
            208,
            209,
            210,
            211,
            212,
            213,
            214};

    /**
     * 兴趣分类
     */
    public final static int INTERESTS_ID[] = new int[]{
            301,
            302,
            303,
            304,
            305,
            306,
            307,
            308,
            309,
            310,
            311,
            312};

    /**
     * 游乐分类
     */
    public final static int FUNS_ID[] = new int[]{
            401,
            402,
            403,
            404,
            405,
            406,
            407,
            408};

    /**
     * 健身分类
     */
    public final static int SPORTS_ID[] = new int[]{
            501,
            502,
            503,
            504,
            505,
            506,
            507,
            508};

    /**
     * 户外分类
     */
    public final static int OUTDOOR_ID[] = new int[]{
            601,
            602,
            603,
            604,
            605,
            606,
            607};

    /**
     * 行业分类
     */
    public final static int INDUSTRIES_ID[] = new int[]{
            701,
            702,
            703,
            704,
            705,
            706,
            707,
            708,
            709,
            710};

    /**
     * Static, so every instance and setGroupTagExpandableInfos share and replace the same list.
     */
    public static List<GroupTagExpandableInfo> groupTagExpandableInfos = new ArrayList<>();

    /**
     * Construction builds the tree immediately, so resource access happens on the thread that
     * first calls getInstance.
     */
    public GroupTagLocalConfig(){
        initGroupTagData();
    }

    public final void initGroupTagData(){
        // The parent-name array sets how many categories are built; it must hold no more than the
        // seven IDs in GROUP_TAG_ID_LEVEL_1, or indexing throws ArrayIndexOutOfBoundsException.
        String[] groupTagParents = ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name);
        String[] group_tags_name_make_friends_array = ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_make_friends_array);
        String[] group_tags_name_living_array = ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_living_array);
        String[] group_tags_name_interests_array = ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_interests_array);
        String[] group_tags_name_funs_array = ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_funs_array);
        String[] group_tags_name_sports_array = ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_sports_array);
        String[] group_tags_name_outdoor_array = ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_outdoor_array);
        String[] group_tags_name_industries_array = ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_industries_array);

        int groupTagParentsLength = groupTagParents.length;
        for(int i = 0 ; i < groupTagParentsLength ; i ++){
            GroupTagExpandableInfo groupTagExpandableInfo = new GroupTagExpandableInfo();
            GroupTagInfo groupTagInfo = new GroupTagInfo();
            // Example: i = 2 gives parent ID 300 with the third parent name, and children built
            // from the interests names with IDs 301 to 312.
            groupTagInfo.tagId = GROUP_TAG_ID_LEVEL_1[i];
            groupTagInfo.tagName = groupTagParents[i];
            groupTagExpandableInfo.parentGroupTagInfo = groupTagInfo;
            // Position decides the category, so the order of names in the parent resource array
            // must match this case order. An index past 6 would leave childGroupTagInfos null.
            switch (i){
                case 0:
                    groupTagExpandableInfo.childGroupTagInfos = getChildGroupTagInfos(group_tags_name_make_friends_array , MAKE_FRIENDS_ID);
                    break;
                case 1:
                    groupTagExpandableInfo.childGroupTagInfos = getChildGroupTagInfos(group_tags_name_living_array , LIVING_ID);
                    break;
                case 2:
                    groupTagExpandableInfo.childGroupTagInfos = getChildGroupTagInfos(group_tags_name_interests_array , INTERESTS_ID);
                    break;
                case 3:
                    groupTagExpandableInfo.childGroupTagInfos = getChildGroupTagInfos(group_tags_name_funs_array , FUNS_ID);
                    break;
                case 4:
                    groupTagExpandableInfo.childGroupTagInfos = getChildGroupTagInfos(group_tags_name_sports_array , SPORTS_ID);
                    break;
                case 5:
                    groupTagExpandableInfo.childGroupTagInfos = getChildGroupTagInfos(group_tags_name_outdoor_array , OUTDOOR_ID);
                    break;
                case 6:
                    groupTagExpandableInfo.childGroupTagInfos = getChildGroupTagInfos(group_tags_name_industries_array , INDUSTRIES_ID);
                    break;
            }
            // Appends to the shared static list; building again without clear() would duplicate
            // every category.
            groupTagExpandableInfos.add(groupTagExpandableInfo);
        }

    }

    /**
     * After this, getGroupTagNameById returns "" for every ID until the list is filled again.
     */
    public void clear(){
        if(groupTagExpandableInfos != null){
            groupTagExpandableInfos.clear();
        }
    }

    /**
     * Pairs names and IDs by position; the name count sets the length, so the ID array must be at
     * least that long, and extra IDs are ignored.
     */
    public List<GroupTagInfo> getChildGroupTagInfos(String[] infoNames , int[] infoids){
        List<GroupTagInfo> groupTagInfos = new ArrayList<>();
        // Either array being null yields an empty list, never null.
        if(infoNames == null || infoids == null){
            return groupTagInfos;
        }
        int length = infoNames.length;
        for(int i = 0 ; i < length ; i ++){
            GroupTagInfo groupTagInfo = new GroupTagInfo();
            groupTagInfo.tagId = infoids[i];
            groupTagInfo.tagName = infoNames[i];
            groupTagInfos.add(groupTagInfo);
        }
        return groupTagInfos;
    }

    public List<GroupTagExpandableInfo> getGroupTagExpandableInfos(){
        return groupTagExpandableInfos;
    }

    /**
     * Replaces the list for all instances, since the field is static.
     */
    public void setGroupTagExpandableInfos(List<GroupTagExpandableInfo> groupTagExpandableInfos){
        GroupTagLocalConfig.groupTagExpandableInfos = groupTagExpandableInfos;
    }

    /**
     * Linear search in list order, checking each parent before its children; the first match wins.
     * Example: 203 skips parent 100 and its children, misses parent 200, then matches the third
     * living child.
     */
    public String getGroupTagNameById(int id){
        for (GroupTagExpandableInfo info : groupTagExpandableInfos){
            if(info.parentGroupTagInfo.tagId == id){
                return info.parentGroupTagInfo.tagName;
            }
            if(info.childGroupTagInfos != null && !info.childGroupTagInfos.isEmpty()){
                for (GroupTagInfo childInfo : info.childGroupTagInfos){
                    if(childInfo.tagId == id){
                        return childInfo.tagName;
                    }
                }
            }
        }
        // Unknown IDs, and any lookup after clear(), give an empty string rather than null.
        return "";
    }

}
