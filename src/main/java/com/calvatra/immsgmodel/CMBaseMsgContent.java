/*
 * Base for messages annotated with CMMessageTag that are sent by wrapping them in a layered
 * carrier. sendMsgToChatRoom takes the caller's JSON and builds a High, Normal or Low layer
 * content chosen by mPriority, with the class's tag as the type and the JSON as the content. It
 * marks that carrier as the local user's and posts it through the default EventBus. mIsMaster must
 * be set before sending, because getSendClass rejects null. It also allows white-list priority
 * only when mIsMaster is true.
 */
package com.calvatra.immsgmodel;

import de.greenrobot.event.EventBus;

public abstract class CMBaseMsgContent extends BaseContent {
    public static int PRIORITY_WHITE_LIST = 1;
    public static int PRIORITY_HIGH = 2;
    public static int PRIORITY_NORMAL = 3;
    public static int PRIORITY_LOW = 4;
    /**
     * Every instance starts at high priority until setPriority changes it.
     */
    public int mPriority = PRIORITY_HIGH;
    /**
     * Stays null until the caller says whether the host or a viewer sends. getSendClass throws
     * while it is null.
     */
    public Boolean mIsMaster = null;
    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public CMBaseMsgContent() {
        super();
    }

    public CMBaseMsgContent(String jsonString) {
        super();
    }

    /**
     * White-list and any unrecognised value both fall through to the high layer. For example,
     * priority 1 produces a HighLayerMsgContent.
     */
    private BaseLayerMsgContent getByPriority(int priority, String type, String content) {
        if (priority == PRIORITY_HIGH) {
            return new HighLayerMsgContent(type, content);
        } else if (priority == PRIORITY_NORMAL) {
            return new NormalLayerMsgContent(type, content);
        } else if (priority == PRIORITY_LOW) {
            return new LowLayerMsgContent(type, content);
        } else {
            return new HighLayerMsgContent(type, content);
        }
    }

    /**
     * Returns null when the runtime class has no CMMessageTag annotation.
     */
    private BaseLayerMsgContent getSendClass(String json) {
        CMMessageTag tag = getClass().getAnnotation(CMMessageTag.class);
        if (null != tag) {
            String msgTag = tag.value();
            if (mIsMaster == null) {
                throw new IllegalArgumentException("请确认消息是主播、还是观众发？？");
            }
            if (getPriority() == PRIORITY_WHITE_LIST && !mIsMaster) {
                throw new IllegalArgumentException("Client can not send PRIORITY_WHITE_LIST message");
            }

            BaseLayerMsgContent c = getByPriority(getPriority(), msgTag, json);
            c.setIsMine(true);
            return c;
        }
        return null;
    }

    public void sendMsgToChatRoom(String json) {
        BaseLayerMsgContent content = getSendClass(json);
        EventBus.getDefault().ja(content);
    }

    @Override
    public double probabilityOfSend(int sendNum) {
        // Returns 1.0 only while sendNum is zero or below, and 0.0 for any positive count.
        if (sendNum > 0) {
            return 0.0;
        } else {
            return 1.0;
        }
    }

    @Override
    public double probabilityOfShow(int showNum) {
        if (showNum > 0) {
            return 0.0;
        } else {
            return 1.0;
        }
    }

}
