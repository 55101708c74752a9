/*
 * Contract for setting the audio-room subtitle text and toggling its visibility.
 */
package com.torrovex.video.chat.presenter.audiobase;

import com.torrovex.video.chat.presenter.IViewPresenter;

public interface ILiveAudioBasePresenter extends IViewPresenter {

	void setTitle(String title);

	void setSubtitleVisible(boolean visible);

}
