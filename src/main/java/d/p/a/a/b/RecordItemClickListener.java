package d.p.a.a.b;

import android.view.View;

import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.lvvideo.chat.bonus.BonusRecordAdapter;
import com.torrovex.lvvideo.chat.bonus.BonusRecordsMessage;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;

import de.greenrobot.event.EventBus;

/**
 * A tap on an open chest record (status 1): its page slides in, and the chest's message goes to
 * the room (not added to the chat list).
 */
public class RecordItemClickListener implements BonusRecordAdapter.OnRecordItemClickListener {
    public final BonusReceiveTaskDialog dialog;

    public RecordItemClickListener(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRecordClick(final BonusRecordsMessage.BonusRecord record) {
        if (record.coinStatus != 1) {
            return;
        }
        dialog.mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.webRoot == null) {
                    dialog.initThirdView(record.redpkt_url, dialog.typeRankHistory);
                }
                dialog.titleText.setText(R.string.rank_box_grab_history_dialog_title);
                dialog.titleText.setVisibility(View.VISIBLE);
                dialog.webView.loadUrl(record.redpkt_url);
                dialog.animateOut(dialog.webRoot);

                BonusRecordsMessage.BonusTaskSender sender = record.sender;
                BonusMsgContent content = new BonusMsgContent(sender.uid, sender.name, sender.face,
                        0, record.redpktId, 0, record.coin_desc, 0, record.redpkt_url);
                content.setIsMine(false);
                content.setNewChest(true);
                content.setRedpkt_url(record.redpkt_url);
                content.setIsNeedAddMessage(false);
                EventBus.getDefault().post(content);
            }
        }, 50);
    }
}
