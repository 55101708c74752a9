package dialog.parts.async.actions.jobs;

import android.view.View;

import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;
import com.torrovex.lvvideo.chat.livedetails.UpLiveDetailsData;
import com.torrovex.lvvideo.chat.livedetails.UpLiveDetailsDialog;
import com.torrovex.lvvideo.chat.view.PraiseView;

/**
 * The live-details answer, after the video room's details dialog: on the main looper the counts,
 * the gifter list (or the empty image) and the server's live time are shown, the clock resumes
 * from that time and the load is reported (act 1); a failed answer shows no gifters.
 */
public class DetailsRequestCallback implements AsyncActionCallback {
    private final UpLiveDetailsDialog dialog;

    public DetailsRequestCallback(UpLiveDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        UpLiveDetailsDialog.getHandler(dialog).post(new Runnable() {
            @Override
            public void run() {
                if (result == RESULT_OK && userData instanceof UpLiveDetailsData) {
                    UpLiveDetailsData data = UpLiveDetailsDialog.setData(dialog, (UpLiveDetailsData) userData);
                    UpLiveDetailsDialog.getDiamondView(dialog).setText(PraiseView.formatCount(data.getDiamonds()) + "");
                    UpLiveDetailsDialog.getStarsView(dialog).setText(PraiseView.formatCount(data.getStar()) + "");
                    UpLiveDetailsDialog.getLoveView(dialog).setText(PraiseView.formatCount(data.getPraise()) + "");
                    UpLiveDetailsDialog.getFunsView(dialog).setText(PraiseView.formatCount(data.getFans()) + "");
                    UpLiveDetailsDialog.setTime(dialog, data.getLiveTime());
                    int count = data.getGifterList() == null ? 0 : data.getGifterList().size();
                    UpLiveDetailsDialog.getGifterNumView(dialog).setText(ApplicationDelegate.getApplication()
                            .getString(R.string.uplivedetails_gifternum, "" + count));
                    if (count > 0) {
                        UpLiveDetailsDialog.getGiftAdapter(dialog).setData(data.getGifterList());
                        UpLiveDetailsDialog.getNoListImageView(dialog).setVisibility(View.GONE);
                        UpLiveDetailsDialog.getGifterListView(dialog).setVisibility(View.VISIBLE);
                    } else {
                        UpLiveDetailsDialog.getNoListImageView(dialog).setVisibility(View.VISIBLE);
                        UpLiveDetailsDialog.getGifterListView(dialog).setVisibility(View.GONE);
                    }
                    UpLiveDetailsDialog.postTick(dialog);
                    dialog.reportAction(1, "", 0);
                } else {
                    UpLiveDetailsDialog.getGifterNumView(dialog).setText(ApplicationDelegate.getApplication()
                            .getString(R.string.uplivedetails_gifternum, "0"));
                    UpLiveDetailsDialog.getNoListImageView(dialog).setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
