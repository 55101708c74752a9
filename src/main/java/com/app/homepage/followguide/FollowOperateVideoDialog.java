/*
 * Full-screen dialog that plays one guide video from a path and reports completion through a
 * FinishListener. The constructor runs setup, which configures the window and listeners and then
 * calls initView, which binds the views and calls startVideo, so playback starts as soon as the
 * dialog is built. The player's loading callback toggles a background and spinner, and its end
 * event fires onFinish. The skip button, back key and dismiss each go through releasePlayer, which
 * detaches the callbacks and drops the player.
 */
package com.app.homepage.followguide;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog.ManagedDialog;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.livesdk.R;
import media.player.MuteListener;
import media.player.PlayerEventListener;
import com.app.user.view.ShortLoadingView;

public class FollowOperateVideoDialog extends ManagedDialog {

	public View bgView;
	public TextView skipView;
	public KewlPlayerVideoHolder player;
	public Context context;
	public FrameLayout playerArea;
	public String videoPath;
	public ShortLoadingView loadingView;

	/**
	 * videoPath is assigned before setup because startVideo reads it during construction.
	 */
	public FollowOperateVideoDialog(@NonNull Context context, int themeResId, String path) {
		super(context, themeResId);
		this.context = context;
		videoPath = path;
		setup();
	}

	public final void setup() {
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_follow_operate_video);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The width and height below match the parent, so the window fills the screen.
		window.setGravity(Gravity.BOTTOM);
		window.setType(99);
		wl.x = 0;
		wl.y = 0;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wl);
		initView();
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Any dismissal frees the player; a second call after skip or back finds player
				// null and only stops the spinner.
				releasePlayer();
			}
		});
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					releasePlayer();
					// The back key releases the player and notifies the listener before the dialog
					// handles the key.
					finishListener.onFinish();
				}
				// Returning false leaves the key unconsumed, so the dialog's normal back handling
				// still runs.
				return false;
			}
		});
	}

	public final void initView() {
		bgView = findViewById(R.id.fl_bg);
		skipView = (TextView) findViewById(R.id.tv_skip);
		skipView.setText(R.string.close_guide_video);
		skipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				releasePlayer();
				finishListener.onFinish();
			}
		});
		loadingView = (ShortLoadingView)findViewById(R.id.loading_short);
		playerArea = (FrameLayout) findViewById(R.id.player_area);
		// startVideo comes last because it uses loadingView, bgView and playerArea found above.
		startVideo();
	}

	public final void startVideo() {
		// With an empty path nothing plays and the loading overlay is never shown.
		if (TextUtils.isEmpty(videoPath)) {
			return;
		}
		// The overlay is shown before the player exists, so the spinner covers the whole setup.
		updateLoading(true);
		if (null == player) {
			player = new KewlPlayerVideoHolder(context, null, false);
		} else {
			// A reused player is released if it is playing and removed from its old parent before
			// setParentView attaches it to playerArea.
			if (player.isPlaying()) {
				player.release();
			}
			if (player.getParent() != null) {
				ViewGroup vg = (ViewGroup) player.getParent();
				vg.removeView(player);
			}
		}
		player.setVideoPath(videoPath);
		player.setParentView(playerArea);
		player.setLoadingCallback(new MuteListener() {
			@Override
			public void setMuted(boolean mute) {
				// true shows the background and spinner, false hides both.
				updateLoading(mute);
			}
		});
		player.setCallback(new PlayerEventListener() {
			@Override
			public void onPlayerPrepared() {
			}

			@Override
			public void onPlayerError(int error_no, int status_code) {
			}

			@Override
			public void onPlayerInfo(int info_no, int status_code) {
			}

			@Override
			public void onPlayerEnd() {
				if (finishListener != null) {
					finishListener.onFinish();
				}
			}

			@Override
			public void onPlayerPlayingTick(long position, long duration) {
			}
		});
	}

	public final void releasePlayer() {
		if (player != null) {
			// Callbacks are cleared before release so no loading or end event reaches this dialog
			// afterwards, and nulling the field makes the next startVideo build a new player.
			player.setLoadingCallback(null);
			player.setCallback(null);
			player.release();
			player = null;
		}
		if (loadingView != null) {
			loadingView.stopAnimating();
		}
	}

	public void setFinishListener(FinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public FinishListener finishListener;

	public final void updateLoading(boolean mute) {
		if (mute) {
			bgView.setVisibility(View.VISIBLE);
			loadingView.startAnimating();
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.stopAnimating();
			loadingView.setVisibility(View.GONE);
			bgView.setVisibility(View.GONE);
		}
	}

	public interface FinishListener {
		void onFinish();
	}
}
