/*
 * Pairs one top-level group tag with the list of its child tags.
 */
package com.cmcm.letter.view.chat;

import com.cmcm.letter.view.BO.GroupTagInfo;

import java.util.List;

public class GroupTagExpandableInfo {
    public GroupTagInfo groupTag;
    public List<GroupTagInfo> childTags;

}
