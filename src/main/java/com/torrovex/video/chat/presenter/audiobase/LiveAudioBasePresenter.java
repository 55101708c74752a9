/*
 * Inflates the audio-room title stub on attach and keeps its subtitle TextView. setTitle and
 * setSubtitleVisible do nothing until that inflation has found the view.
 */
package com.torrovex.video.chat.presenter.audiobase;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.livesdk.R;

import app.live.chat.ui.ChatRoomView;

public class LiveAudioBasePresenter implements ILiveAudioBasePresenter {

	public TextView subtitleView;

	@Override
	public boolean attach(@NonNull View root, ChatRoomView liveRoom) {
		bindSubtitleView(root);
		return false;
	}

	public final void bindSubtitleView(View root) {
		ViewStub titleViewStub = root.findViewById(R.id.liveAudioTitle);
		if (titleViewStub != null) {
			View view = titleViewStub.inflate();
			subtitleView = view.findViewById(R.id.subtitle);
		}
	}

	@Override
	public void setTitle(String title) {
		// Empty or null titles leave the previous text in place.
		if (subtitleView != null && !TextUtils.isEmpty(title)) {
			subtitleView.setText(title);
		}
	}

	@Override
	public void setSubtitleVisible(boolean visible) {
		if (subtitleView != null) {
			subtitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

}
