package support.live.video.chat.birthday;

import com.torrovex.lvvideo.chat.birthday.BirthdayLiveManager;

/** The host's birthday animation, posted when the manager is created. */
public class TriggerBirthdayAnimTask implements Runnable {
    private final BirthdayLiveManager manager;

    public TriggerBirthdayAnimTask(BirthdayLiveManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        BirthdayLiveManager.triggerBirthdayAnim(manager);
    }
}
