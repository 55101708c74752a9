/*
 * One main group tag together with its child tags.
 */
package app.letter.chat2;

import com.app.letter.view.BO.GroupTagInfo;

import java.util.List;

public class GroupTagNode {
    public GroupTagInfo header;

    public List<GroupTagInfo> children;

}
