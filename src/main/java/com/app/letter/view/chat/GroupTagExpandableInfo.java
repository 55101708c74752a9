/*
 * Holds a parent group tag together with the list of its child tags.
 */
package com.app.letter.view.chat;

import com.app.letter.view.BO.GroupTagInfo;

import java.util.List;

public class GroupTagExpandableInfo {
    public GroupTagInfo parentGroupTagInfo;
    public List<GroupTagInfo> childGroupTagInfos;
}
