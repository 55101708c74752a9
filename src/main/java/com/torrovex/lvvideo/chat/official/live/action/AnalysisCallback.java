package com.torrovex.lvvideo.chat.official.live.action;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialResultInfo;
import com.torrovex.lvvideo.chat.official.live.view.OfficialEndResultDialog;

/**
 * The official channel's end-of-live totals: a successful answer is shown in the dialog on its
 * handler's thread; other answers leave the dialog as laid out.
 */
public class AnalysisCallback implements AsyncActionCallback {
    private final OfficialEndResultDialog dialog;

    public AnalysisCallback(OfficialEndResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int result, final Object userData) {
        if (result == RESULT_OK && userData instanceof OfficialResultInfo) {
            OfficialEndResultDialog.getBaseHandler(dialog).post(new Runnable() {
                @Override
                public void run() {
                    OfficialEndResultDialog.showResult(dialog, (OfficialResultInfo) userData);
                }
            });
        }
    }
}
