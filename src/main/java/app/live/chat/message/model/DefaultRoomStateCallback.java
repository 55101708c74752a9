package app.live.chat.message.model;

import com.live.immsgmodel.IRoomStateCallback;

/**
 * The room's rule for messages with no rule of their own: always sent and shown, however busy the
 * room is (as app.chat.messagesupport.MessageSendPolicy's default).
 */
public class DefaultRoomStateCallback implements IRoomStateCallback {

    @Override
    public double probabilityOfShow(int bannerType) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int bannerType) {
        return 1;
    }
}
