/*
 * Dialog fragment base whose source, loading and tab hooks do nothing here; subclasses override
 * whichever they need.
 */
package com.torrovex.video.chat.whisper.view;

import com.app.letter.data.UserInfo;
import com.app.live.activity.fragment.BaseDialogFra;
import com.torrovex.video.chat.whisper.presenter.WhisperContracts;

public class WhisperBaseFra extends BaseDialogFra {

    public void setSourceAndUser(WhisperContracts.SOURCE source, UserInfo user) {
    }

    public void loadData() {
    }

    public void selectTab() {
    }

}
