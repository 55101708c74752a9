/*
 * Dialog fragment base whose onViewHidden and onBackPressed hooks do nothing unless a subclass
 * overrides them.
 */
package com.torrovex.cmvideo.chat.whisper.view;

import com.cmcm.cmlive.activity.fragment.BaseDialogFra;

public class WhisperBaseFra extends BaseDialogFra {
    public void onViewHidden() {

    }

    public void onBackPressed() {

    }
}
