package live.video.chat.bonus.listener;

import com.torrovex.lvvideo.chat.bonus.BonusRecordAdapter;
import com.torrovex.lvvideo.chat.bonus.BonusRecordsMessage;
import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;

import de.greenrobot.event.EventBus;

/**
 * A tap on a coin drop still open (status 1): the dialog closes and, 50 ms later, the drop's
 * message goes to the room to be shown (not added to the chat list).
 */
public class BonusRecordItemClickListener implements BonusRecordAdapter.OnRecordItemClickListener {
    public final BonusSettingDialog dialog;

    public BonusRecordItemClickListener(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRecordClick(final BonusRecordsMessage.BonusRecord record) {
        if (record.coinStatus != 1) {
            return;
        }
        dialog.dismiss();
        dialog.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BonusRecordsMessage.BonusTaskSender sender = record.sender;
                BonusMsgContent content = new BonusMsgContent(sender.uid, sender.name, sender.face,
                        0, record.redpktId, 0, record.coin_desc, 0, record.redpkt_url);
                content.setIsMine(false);
                content.setRedpkt_url(record.redpkt_url);
                content.setIsNeedAddMessage(false);
                EventBus.getDefault().post(content);
            }
        }, 50);
    }
}
