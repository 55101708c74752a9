package live.chat.room.helper;

import com.live.imutil.IMCommon;

import app.chat.common.MessageTypeRegistrar;

/**
 * IMCommon's init step for the LinkV room (IMCommonWrapper.init): adds the room's message types
 * before IMCommon registers them with the LinkV client. They are the room's own two lists, as the
 * RongCloud registry gets them: the plain types as message types, the custom ones as layer types
 * (IMCommon keeps a constructor for those that carry a CMMessageTag, which layer messages unwrap to).
 */
public class IMInitCallback implements IMCommon.OnInitListener {

    @Override
    public void onRegisterMessageType() {
        IMCommon common = IMCommon.getInstance();
        for (Object cls : MessageTypeRegistrar.messageClasses()) {
            common.addMessageType((Class) cls);
        }
        for (Object cls : MessageTypeRegistrar.customClasses()) {
            common.addLayerMsgType((Class) cls);
        }
    }
}
