package live.video.chat.bonus.listener;

import android.view.View;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.bonus.BonusRecordsMessage;
import com.torrovex.lvvideo.chat.bonus.BonusSettingDialog;

import java.util.ArrayList;

/**
 * Answer of one page of the dialog's coin-drop records, on the main thread: the page is added
 * (the first page replaces the list) and the page number moves on after a non-empty one; the
 * footer shows done (1) or failed (2), the empty view shows when no record is left.
 */
public class BonusRecordsCallback implements AsyncActionCallback {
    public final BonusSettingDialog dialog;

    public BonusRecordsCallback(BonusSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        dialog.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.recordAdapter == null) {
                    dialog.isSubmitting = false;
                    return;
                }
                if (result == RESULT_OK && userData instanceof BonusRecordsMessage.Result) {
                    ArrayList<BonusRecordsMessage.BonusRecord> records = ((BonusRecordsMessage.Result) userData).records;
                    if (records != null && records.size() > 0) {
                        if (dialog.pageNumber == 1) {
                            dialog.recordAdapter.clearRecords();
                        }
                        dialog.recordAdapter.addRecords(records);
                        dialog.pageNumber++;
                    }
                    dialog.recordAdapter.setBottomStatus(1);
                } else {
                    dialog.recordAdapter.setBottomStatus(2);
                }
                dialog.recordAdapter.notifyDataSetChanged();
                dialog.isSubmitting = false;

                if (dialog.recordAdapter.getItemCount() == 0) {
                    dialog.noRecordView.setVisibility(View.VISIBLE);
                    dialog.mRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    dialog.noRecordView.setVisibility(View.GONE);
                    dialog.mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
