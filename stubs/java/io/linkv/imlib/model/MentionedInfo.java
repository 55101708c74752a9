package io.linkv.imlib.model;

import java.util.List;

/**
 * Stand-in for the LinkV IM client's mention info: the RongCloud stand-in's, shared.
 */
public class MentionedInfo extends io.rong.imlib.model.MentionedInfo {
    public MentionedInfo() {
    }

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        super(type, userIdList, mentionedContent);
    }
}
