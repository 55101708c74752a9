/*
 * Wraps a message content object in a priority-layered message and posts it on the default
 * EventBus to reach the chat room. The service key comes from the subclass's ServiceName
 * annotation. The wrapper class is chosen from the priority field, which starts at PRIORITY_HIGH.
 * Callers must set mIsMaster before calling sendMsgToChatRoom, because the send path checks it
 * first.
 */
package com.live.immsgmodel;

import de.greenrobot.event.EventBus;

import im.api.ServiceName;

public abstract class AbsBaseMsgContent extends BaseContent {
    /*消息分级*/
    public static int PRIORITY_WHITE_LIST = 1;
    public static int PRIORITY_HIGH = 2;
    public static int PRIORITY_NORMAL = 3;
    public static int PRIORITY_LOW = 4;
    private int mPriority = PRIORITY_HIGH;
    /**
     * Null until a caller sets it. getSendClass refuses to send while it is null, and
     * PRIORITY_WHITE_LIST is accepted only when it is true.
     */
    public Boolean mIsMaster = null;

    public AbsBaseMsgContent() {
    }

    public AbsBaseMsgContent(String data) {
    }

    /**
     * Any value other than PRIORITY_NORMAL or PRIORITY_LOW, including PRIORITY_WHITE_LIST, gets
     * the high-layer wrapper.
     */
    private BaseLayerMsgContent getByPriority(int priority, String serviceKey, String data) {
        BaseLayerMsgContent msg;
        if (priority == PRIORITY_HIGH) {
            msg = new HighLayerMsgContent(serviceKey, data);
        } else if (priority == PRIORITY_NORMAL) {
            msg = new NormalLayerMsgContent(serviceKey, data);
        } else if (priority == PRIORITY_LOW) {
            msg = new LowLayerMsgContent(serviceKey, data);
        } else {
            msg = new HighLayerMsgContent(serviceKey, data);
        }
        return msg;
    }

    public void sendMsgToChatRoom(String data) {
        BaseLayerMsgContent msg = getSendClass(data);
        EventBus.getDefault().post(msg);
    }

    private BaseLayerMsgContent getSendClass(String data) {
        BaseLayerMsgContent msg = null;
        // Read from the runtime subclass. When the annotation is absent, no checks run and null is
        // returned.
        ServiceName key = getClass().getAnnotation(ServiceName.class);
        if (key != null) {
            String realKey = key.value();
            if (mIsMaster == null) {
                throw new IllegalArgumentException("请确认消息是主播、还是观众发？？");
            }
            if (getPriority() == PRIORITY_WHITE_LIST && !mIsMaster) {
                throw new IllegalArgumentException("Client can not send PRIORITY_WHITE_LIST message");
            }
            msg = getByPriority(getPriority(), realKey, data);
            msg.setIsMine(true);
        }
        return msg;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    @Override
    public double probabilityOfShow(int totalLength) {
        // Returns 1 only for zero or a negative length. For example, 0 gives 1 and 5 gives 0.
        if (totalLength > 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public double probabilityOfSend(int totalLength) {
        if (totalLength > 0) {
            return 0;
        }
        return 1;
    }
}
