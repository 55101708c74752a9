package danmaku.live.chat.support;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.DanmakuManager;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;
import com.torrovex.money.util.SpendDanmakuMessage;

/**
 * The free or paid danmaku request's answer, handed to the sender's callback on the manager's UI
 * handler: a successful send reports success and the danmaku as sent (its cost the coins spent,
 * its style the server's, else the requested type); anything else reports an error.
 */
public class DanmakuPayCallbackAdapter implements AsyncActionCallback {
    public final DanmakuManager manager;
    public final int type;
    public final String sendID;
    public final String sendNickname;
    public final String sendPortrait;
    public final String sendSignature;
    public final DanmakuManager.IDanmakuPayCallback callback;

    public DanmakuPayCallbackAdapter(DanmakuManager manager, int type, String sendID, String sendNickname,
                                     String sendPortrait, String sendSignature,
                                     DanmakuManager.IDanmakuPayCallback callback) {
        this.manager = manager;
        this.type = type;
        this.sendID = sendID;
        this.sendNickname = sendNickname;
        this.sendPortrait = sendPortrait;
        this.sendSignature = sendSignature;
        this.callback = callback;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (result == 1 && userData instanceof SpendDanmakuMessage.Result
                        && ((SpendDanmakuMessage.Result) userData).status == 1) {
                    SpendDanmakuMessage.Result sent = (SpendDanmakuMessage.Result) userData;
                    int style = sent.danmakuStyle != 0 ? sent.danmakuStyle : type;
                    DanmakuMsgContent message = new DanmakuMsgContent(sendSignature, sendID, sendNickname,
                            sendPortrait, Math.max(sent.preGold - sent.remainGold, 0), style);
                    callback.onSuccess();
                    callback.onSent(message, type);
                } else {
                    callback.onError();
                }
            }
        };
        if (manager.mBaseHandler != null) {
            manager.mBaseHandler.post(answer);
        } else {
            answer.run();
        }
    }
}
