package letter.vcall.group.callback;

import com.app.letter.message.rong.notification.AdminManageMsgContent;
import com.app.letter.vcall.GroupAudioVcallControl;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;

/**
 * A message of the group voice room, handled on the control's handler: seat operations update the
 * seats, role changes the members' roles.
 */
public class MessageDispatchTask implements Runnable {
    public final GroupAudioVcallControl control;
    public final Object message;

    public MessageDispatchTask(GroupAudioVcallControl control, Object message) {
        this.control = control;
        this.message = message;
    }

    @Override
    public void run() {
        if (message instanceof GroupAudioOperMsgContent) {
            control.setMsg((GroupAudioOperMsgContent) message);
        } else if (message instanceof AdminManageMsgContent) {
            control.onMembersRoleChange((AdminManageMsgContent) message);
        }
    }
}
