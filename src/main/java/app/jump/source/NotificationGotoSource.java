/*
 * Wraps a notification id as a jump source whose page is the id itself, with source NOTIFICATION
 * and a jump type that is always INNER.
 */
package app.jump.source;

import com.app.live.utils.GotoStaticUtil;

public class NotificationGotoSource implements GotoSource {
    public int notificationId;

    public NotificationGotoSource(int id) {
        super();
        this.notificationId = id;
    }

    @Override
    public int getPage() {
        return this.notificationId;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.NOTIFICATION;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }
}
