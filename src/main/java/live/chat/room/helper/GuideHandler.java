package live.chat.room.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovex.lvvideo.chat.FirstGuideInARManager;

/**
 * The first-gift guide's timeline (as the newer GiftGuideView runs it): 0 restarts and waits 32 s;
 * 2 waits for a gift (status 2), reports it to the server and checks 8 s later (103); a check still
 * waiting gives up 8 s later (16: the guide is finished); 102 throws the received gift's coin.
 */
public class GuideHandler extends Handler {
    private final FirstGuideInARManager manager;

    public GuideHandler(FirstGuideInARManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                FirstGuideInARManager.setStatus(manager, 0);
                sendEmptyMessageDelayed(2, 32000);
                break;
            case 2:
                FirstGuideInARManager.setStatus(manager, 2);
                FirstGuideInARManager.runReportNetwork(manager, 1);
                FirstGuideInARManager.runScheduleTimeout(manager, 8000);
                break;
            case 16:
                if (FirstGuideInARManager.getCallBack(manager) != null) {
                    FirstGuideInARManager.getCallBack(manager).onGuideFinished();
                }
                break;
            case 102:
                FirstGuideInARManager.runGiftFlyAnimation(manager);
                break;
            case 103:
                if (FirstGuideInARManager.getStatus(manager) == 2) {
                    sendEmptyMessageDelayed(16, 8000);
                }
                break;
            default:
                break;
        }
    }
}
