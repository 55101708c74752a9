package live.chat.record.view.listener;

import android.content.DialogInterface;

import com.app.live.activity.fragment.BaseShareModule;
import com.app.user.account.AccountManager;
import com.torrovex.lvvideo.chat.view.RecordDialog;
import com.torrovex.lvvideo.chat.view.RecordShareFragment;

/** "OK" on the copy-link notice shares the take's link and reports the share op. */
public class CopyLinkConfirmListener implements DialogInterface.OnClickListener {
    private final RecordShareFragment fragment;
    private final BaseShareModule.LiveShareData data;
    private final int op;
    private final int kid;
    private final int keep;

    public CopyLinkConfirmListener(RecordShareFragment fragment, BaseShareModule.LiveShareData data, int op, int kid, int keep) {
        this.fragment = fragment;
        this.data = data;
        this.op = op;
        this.kid = kid;
        this.keep = keep;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.mShareMgr.shareVideo2(data);
        RecordDialog.reportRecordOp(op, RecordShareFragment.getVideoInfo(fragment).getVid(), AccountManager.getInst().getCurrentUserId(), 0, kid, keep);
    }
}
