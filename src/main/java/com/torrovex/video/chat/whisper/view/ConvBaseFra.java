/*
 * Abstract base for conversation fragments that take a WhisperSourceCallback and must implement
 * loadData and selectTab for the WhisperEntryView they present.
 */
package com.torrovex.video.chat.whisper.view;

import com.app.user.fra.BaseFra;

import app.whisper.presenter.WhisperEntryView;
import app.whisper.presenter.WhisperSourceCallback;

public abstract class ConvBaseFra extends BaseFra implements WhisperEntryView {

    public WhisperSourceCallback listener;

    public abstract void loadData();

    public abstract void selectTab(int source);

    public void setListener(WhisperSourceCallback listener) {
        this.listener = listener;
    }

}
