package app.live.chat.message.model;

import com.live.immsgmodel.IRoomStateCallback;

/**
 * The room's rule for plain text messages (as app.chat.messagesupport.MessageSendPolicy's): while
 * the room state is positive (busy) a text is sent with probability state x 0.0001, otherwise
 * always; texts are always shown.
 */
public class TextMessageRoomStateCallback implements IRoomStateCallback {

    @Override
    public double probabilityOfShow(int bannerType) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int bannerType) {
        if (bannerType > 0) {
            return bannerType * 0.0001;
        }
        return 1;
    }
}
