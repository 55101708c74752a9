package d.p.a.a.b;

import android.view.View;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.lvvideo.chat.bonus.BonusRecordsMessage;

import java.util.ArrayList;

/**
 * Answer of one page of chest records: the page is added (the first page replaces the list), the
 * footer shows done (1) or failed (2), and the empty view shows when no record is left.
 */
public class RecordsPageCallback implements AsyncActionCallback {
    public final BonusReceiveTaskDialog dialog;

    public RecordsPageCallback(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        dialog.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_OK && userData instanceof BonusRecordsMessage.Result) {
                    ArrayList<BonusRecordsMessage.BonusRecord> records = ((BonusRecordsMessage.Result) userData).records;
                    if (records != null && records.size() > 0) {
                        if (dialog.pageIndex == 1) {
                            dialog.recordAdapter.clearRecords();
                        }
                        dialog.recordAdapter.addRecords(records);
                        dialog.pageIndex++;
                    }
                    dialog.recordAdapter.setBottomStatus(1);
                } else {
                    dialog.recordAdapter.setBottomStatus(2);
                }
                dialog.recordAdapter.notifyDataSetChanged();
                dialog.recordsLoading = false;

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
