/*
 * Builds a two-level tag tree from string-array resources and fixed numeric ids, and looks up tag
 * names by id. The single lazily created instance runs init from its constructor. init reads eight
 * name arrays from the application resources. For each group name it takes the id at the same
 * index and attaches a child list built from the matching name and id arrays. getTagName searches
 * the resulting static list.
 */
package com.cmcm.letter.view.chat;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.letter.view.BO.GroupTagInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupTagLocalConfig {
    /**
     * Index i here gives the id for group name i, and init's switch picks child arrays by the same
     * index, so this order must match the group name resource.
     */
    public static final int[] groupIds={100,200,300,400,500,600,700};
    public static final int[] makeFriendsIds={101,102,103,104,105,106,107,108};
    public static final int[] livingIds={201,202,203,204,205,206,207,208,209,210,211,212,213,214,};
    public static final int[] interestsIds={301,302,303,304,305,306,307,308,309,310,311,312};
    public static final int[] funsIds={401,402,403,404,405,406,407,408};
    public static final int[] sportsIds={501,502,503,504,505,506,507,508};
    public static final int[] outdoorIds={601,602,603,604,605,606,607};
    public static final int[] industriesIds={701,702,703,704,705,706,707,708,709,710};
    public static class GroupTagExpandableInfo {
        public GroupTagInfo groupTag;
        public List<GroupTagInfo> childTags;

    }
    /**
     * Static and only appended to, so every constructed instance adds another full set of groups
     * to this same list.
     */
    public static List<GroupTagExpandableInfo> expandableInfos=new ArrayList<>();

    /**
     * Holder class: INSTANCE is created, and init runs, the first time getInstance touches it.
     */
    public static class InnerClass {
        public static GroupTagLocalConfig INSTANCE = new GroupTagLocalConfig();
    }
    public static GroupTagLocalConfig getInstance() {
        return GroupTagLocalConfig.InnerClass.INSTANCE;
    }

    /**
     * Checks each group id, then that group's children, and returns the first match; unknown ids
     * give an empty string. Example: 203 misses group 100 and its children 101 to 108, misses
     * group 200, then matches the third living child.
     */
    public String getTagName(int id){
        for(GroupTagExpandableInfo info:expandableInfos){
            GroupTagInfo tag=info.groupTag;
            if(tag.id==id)
                return tag.name;
            List<GroupTagInfo> tmpList=info.childTags;
            if(tmpList!=null)
                for(GroupTagInfo tmpTag:tmpList)
                {
                    if(tmpTag.id==id)
                        return tmpTag.name;
                }
        }
        return "";
    }

    /**
     * Loops over tagNames, so tagIds needs at least as many entries; extra ids are ignored, and a
     * null array on either side yields an empty list.
     */
    public List<GroupTagInfo> buildTags(String[] tagNames,int[] tagIds){
        List<GroupTagInfo> tags=new ArrayList<>();
        if(tagNames!=null&&tagIds!=null)
        for(int i=0;i<tagNames.length;i++){
            GroupTagInfo tag=new GroupTagInfo();
            tag.id=tagIds[i];
            tag.name=tagNames[i];
            tags.add(tag);
        }
        return tags;
    }
    public final void init(){
        String[] groupNames= ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name);
        String[] makeFriendsNames= ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_make_friends_array);
        String[] livingNames= ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_living_array);
        String[] interestsNames= ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_interests_array);
        String[] funsNames= ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_funs_array);
        String[] sportsNames= ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_sports_array);
        String[] outdoorNames= ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_outdoor_array);
        String[] industriesNames= ApplicationDelegate.getApplication().getResources().getStringArray(R.array.group_tags_name_industries_array);
        //hard code
        int groupCount=groupNames.length;
        for(int i=0;i<groupCount;i++){
            GroupTagExpandableInfo expandableInfo=new GroupTagExpandableInfo();
            GroupTagInfo groupInfo=new GroupTagInfo();
            groupInfo.id=groupIds[i];
            groupInfo.name=groupNames[i];
            expandableInfo.groupTag=groupInfo;
            switch (i){
                case 0:
                    expandableInfo.childTags=buildTags(makeFriendsNames,makeFriendsIds);
                    break;
                case 1:
                    expandableInfo.childTags=buildTags(livingNames,livingIds);
                    break;
                case 2:
                    expandableInfo.childTags=buildTags(interestsNames,interestsIds);
                    break;
                case 3:
                    expandableInfo.childTags=buildTags(funsNames,funsIds);
                    break;
                case 4:
                    expandableInfo.childTags=buildTags(sportsNames,sportsIds);
                    break;
                case 5:
                    expandableInfo.childTags=buildTags(outdoorNames,outdoorIds);
                    break;
                case 6:
                    expandableInfo.childTags=buildTags(industriesNames,industriesIds);
                    break;
            }
            expandableInfos.add(expandableInfo);
        }
    }
    public GroupTagLocalConfig(){
        init();
    }
}
