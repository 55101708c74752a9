package support.live.video.chat.birthday;

import com.torrovex.lvvideo.chat.birthday.BirthdayLiveManager;
import com.torrovex.lvvideo.chat.msgcontent.AnnounceMsgContent;

/**
 * The room's birthday announcement (type "3", as app.birthday.BirthdayAnnouncer sends it), posted
 * by scheduleBirthdayAnim; the callback is read again at run time, as it may be cleared meanwhile.
 */
public class ScheduleBirthdayAnimTask implements Runnable {
    private final BirthdayLiveManager manager;

    public ScheduleBirthdayAnimTask(BirthdayLiveManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BirthdayLiveManager.BirthdayLiveCallBack callBack = BirthdayLiveManager.getCallBack(manager);
        if (callBack != null) {
            callBack.onAnnounceMessage(new AnnounceMsgContent(BirthdayLiveManager.getMessageText(manager), "3"));
        }
    }
}
