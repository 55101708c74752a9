/*
 * A list adapter that shows background-music choices, previews a tapped song with a MediaPlayer,
 * and lets the user download and apply one. Rows come from the presenter's list, and when
 * sourceType is 1 the first row is a separate "no music" card. Tapping a song row releases any
 * earlier PlayerState and creates a new one. It builds the player on a background thread and
 * passes it to playerHandler as a PLAYER_IS_READY message, which starts looping playback unless
 * the adapter was stopped, paused or released meanwhile. selectedPosition, currentHolder,
 * currentView and playerState together track the single previewed row, and destroy, reset and
 * stopPlayback tear it down.
 */
package com.app.shortvideo.view.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.util.NetworkUtil;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.activity.fragment.SongSelectFra;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.view.PressAlphaImageView;
import com.app.view.RoundRectImageView;
import com.ralviria.recordlib.service.util.ClickBlocker;

import app.user.session.UserSession;
import analytics.ClientEvent;
import analytics.EventBuilder;
import app.bgm.BgmPresenter;
import app.resource.model.ResourceItem;
import app.common.thread.AppExecutors;
import app.live.config.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class SongAdapter extends BaseAdapter {
	public Context context;
	public List<ResourceItem> songs;
	public SongSelectFra.MusicInfo musicInfo;
	/**
	 * Set by destroy and cleared by reset; while true, a player that finishes loading is released
	 * instead of started.
	 */
	public boolean stopped;
	/**
	 * Records a pause request that playback must honour; the ready handler skips start() when it
	 * is set, and resumePlayback only starts when it is clear.
	 */
	public boolean paused;
	public BgmPresenter dataSource;
	public BgmPresenter.BgmListener listener;
	public Handler mainHandler;
	/**
	 * Copied from musicInfo.type: 1 adds the no-music row and reads the recorder activity for
	 * analytics, 2 reads the edit activity, and 3 shows localPath as the duration text and adds no
	 * author link spans.
	 */
	public int sourceType;

	public PlaybackListener callback;

	public SongAdapter(
			Context context,
			Handler handler,
			BgmPresenter dataSource,
			BgmPresenter.BgmListener listener,
			SongSelectFra.MusicInfo musicInfo) {
		this.context = context;
		mainHandler = handler;
		this.dataSource = dataSource;
		this.listener = listener;
		this.songs = dataSource.getBgmList();
		this.musicInfo = musicInfo;
		// Needs songs and musicInfo assigned first, since it scans the list for musicInfo.offset.
		initSelectedSong();
		sourceType = musicInfo.type;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is the no-music card and type 1 the song card; getItemViewType must return values
		// below this count.
		return 2;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only row 0 with sourceType 1 is the no-music row; with sourceType 2, row 0 is an
		// ordinary song.
		if (position == 0 && sourceType == 1) {
			return 0;
		} else {
			return 1;
		}
	}

	public MediaPlayer getMediaPlayer() {
		if (playerState == null) {
			return null;
		}
		return playerState.player;
	}

	/**
	 * Returns the order field of the selected row, or 0 when selectedPosition is -1.
	 */
	public int getSelectedSongId() {
		if (selectedPosition >= 0) {
			return songs.get(selectedPosition).order;
		}
		return 0;
	}

	/**
	 * Joins the current row's visible name and author, e.g. "Title-Author"; empty when no row is
	 * current.
	 */
	public String getNowPlayingTitle() {
		if (currentHolder != null) {
			return currentHolder.name.getText() + "-" + currentHolder.author.getText();
		}
		return "";
	}

	public String getSelectedSongPath() {
		if (selectedPosition >= 0) {
			return songs.get(selectedPosition).thumbUrl;
		}
		return "";
	}

	public List<ResourceItem> getSongs() {
		return songs;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The selected row's view is handed back unchanged so its loading spinner and play
		// controls survive list redraws; other rows are inflated anew on each call rather than
		// reusing convertView.
		if (position == selectedPosition && currentView != null) {
			return currentView;
		}
		View view = null;
		int type = getItemViewType(position);
		switch (type) {
			case 0:
				view = LayoutInflater.from(context).inflate(R.layout.card_video_bgm_no_music, null);
				bindNoMusicItem(view);
				break;
			case 1:
				view = LayoutInflater.from(context).inflate(R.layout.card_video_bgm, null);
				final ViewHolder holder = new ViewHolder(view);
				view.setTag(holder);
				final ResourceItem item = songs.get(position);
				if (TextUtils.isEmpty(item.title)) {
					holder.name.setText(context.getResources().getString(R.string.short_video_unknown_music));
				} else {
					holder.name.setText(item.title);
				}
				if (TextUtils.isEmpty(item.iconUrl)) {
					holder.author.setText(context.getResources().getString(R.string.short_video_unknown_author));
				} else {
					holder.author.setText(item.iconUrl);
				}

				if (sourceType == 3) {
					holder.duration.setText(item.localPath);
					holder.cover.setImageResource(R.drawable.live_shootvideo_recording_music_cover_default);
					holder.cover.displayImage(item.thumbUrl, R.drawable.live_shootvideo_recording_music_cover_default);
				} else {
					holder.cover.displayImage(item.thumbUrl, R.drawable.live_shootvideo_recording_music_cover_default);
					int duration; // whole seconds, the fractional part is cut off
					// Drops any fractional part before formatting as seconds, e.g. "15.7" gives 15
					// and shows "00:15", while "7" shows "00:07"; values are not split into
					// minutes, so 75 shows "00:75".
					if (TextUtils.isEmpty(item.localPath) || !item.localPath.contains(".")) {
						duration = Integer.parseInt(item.localPath);
					} else {
						duration = Integer.parseInt(item.localPath.substring(0, item.localPath.indexOf(".")));
					}
					if (duration < 10) {
						holder.duration.setText("00:0" + duration);
					} else {
						holder.duration.setText("00:" + duration);
					}
				}

				// Set select and loading state of the view
				if (position == selectedPosition) {
					showPlayState(holder);
				} else {
					updateButtons(holder);
				}

				// The row whose order matches the song already chosen in musicInfo goes through
				// clearHolder; every other row has its check mark hidden.
				if (selectedSongId == item.order) {
					clearHolder(holder);
				} else {
					hideSelectView(holder);
				}


				// Runs after the text is set because it may replace the author text with a
				// clickable spannable.
				bindItem(position,holder,view,item);
		}
		return view;
	}
	public interface PlaybackListener {
		void onPlayerPrepared(ViewHolder holder, PlayerState playerState);
		void onPlayStopped(ViewHolder holder);
		void onHolderChanged(ViewHolder oldHolder, ViewHolder newHolder);
	}

	public static class PlayerState {
		public MediaPlayer player;
		public boolean playing;
		public ViewHolder holder;
		public boolean released;
	}

	public static class ViewHolder implements Serializable{
		public RoundRectImageView cover;
		public TextView name;
		public TextView author;
		public TextView duration;
		public TextView useButton;
		public PressAlphaImageView selectViwe;
		public FrameLayout musicPause;
		public FrameLayout musicLoading;
		public ImageView musicRotate;
		public FrameLayout musicRetry;
		public FrameLayout tailor;
		public ViewHolder(View view) {
			cover = (RoundRectImageView) view.findViewById(R.id.music_cover);
			name = (TextView) view.findViewById(R.id.name);
			author = (TextView) view.findViewById(R.id.author);
			duration = (TextView) view.findViewById(R.id.duration);
			useButton = (TextView) view.findViewById(R.id.music_user_button);
			selectViwe = (PressAlphaImageView) view.findViewById(R.id.select_music);
			musicPause = (FrameLayout) view.findViewById(R.id.music_pause);
			musicLoading = (FrameLayout) view.findViewById(R.id.music_loading);
			musicRotate = (ImageView) view.findViewById(R.id.music_loading_rotate);
			musicRetry = (FrameLayout) view.findViewById(R.id.music_retry);
			tailor = (FrameLayout) view.findViewById(R.id.tailor_container);
		}
	}

	/**
	 * -1 means no row is selected; getSelectedSongId and getSelectedSongPath test this before
	 * indexing songs.
	 */
	public int selectedPosition = -1;
	public int selectedSongId = -1;
	public PlayerState playerState;
	/**
	 * False while a player is being created; during that time, repeat taps on the same row are
	 * ignored.
	 */
	public boolean ready = true;
	public ViewHolder currentHolder;
	public View currentView;
	private static final int PLAYER_IS_READY = 1;
	/**
	 * A Handler built without a Looper uses the thread that creates the adapter, so ready work and
	 * view changes run there rather than on the loader thread.
	 */
	public Handler playerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PLAYER_IS_READY) {
				// destroy or stopPlayback may have cleared the state before this message arrived.
				if (playerState == null) return;
				// Acts on the current playerState rather than msg.obj, so a message from a
				// superseded load touches the newest row.
				final ViewHolder holder = playerState.holder;
				holder.musicLoading.setVisibility(View.INVISIBLE);
				holder.musicRotate.clearAnimation();
				ready = true;
				// A player that loads after destroy, or after its state was released by a tap on
				// another row, is freed here instead of played.
				if (playerState.player == null || stopped || playerState.released) {
					if (playerState.player != null) {
						releasePlayerState(playerState);
					}
					return;
				}
				playerState.player.setLooping(true);
				playerState.playing = true;
				// A pause requested during loading leaves the prepared player silent, and the
				// request is consumed.
				if (!paused) {
					playerState.player.start();
				}
				paused = false;
				if (callback != null) {
					callback.onPlayerPrepared(holder, playerState);
				}
				showPlayState(holder);
			}
		}
	};

	/**
	 * Returns a row to its idle look by hiding the pause and use controls; when offline it also
	 * hides retry and forces a relayout.
	 */
	public final void updateButtons(ViewHolder holder) {
		if (holder == null) return;
		final ViewHolder tmpHolder = holder;
		if (NetworkUtil.isNetworkConnected(context)) { //未播放的视图
			tmpHolder.musicPause.setVisibility(View.GONE);
			holder.useButton.setVisibility(View.GONE);

			// Checking for -1 first keeps songs.get from being called with an invalid index.
			if (selectedPosition != -1 && songs.get(selectedPosition).order == selectedSongId) {
				clearHolder(tmpHolder);
			}
		} else {
			tmpHolder.musicPause.setVisibility(View.GONE);
			holder.useButton.setVisibility(View.GONE);
			tmpHolder.musicRetry.setVisibility(View.GONE);
			tmpHolder.musicRetry.forceLayout();
		}
	}

	public final void clearHolder(final ViewHolder tmpHolder) {

	}

	public final void hideSelectView(ViewHolder holder) {
		holder.selectViwe.setVisibility(View.GONE);
	}

	/**
	 * The no-music check mark stays visible only when no song id is selected and musicInfo has no
	 * background music.
	 */
	public final void bindNoMusicItem(View view) {
		if (selectedSongId == -1) {
			if (musicInfo.hasBgm) {
				final View selectMusic = view.findViewById(R.id.select_music);
				selectMusic.setVisibility(View.GONE);
			}
		} else {
			final View selectMusic = view.findViewById(R.id.select_music);
			selectMusic.setVisibility(View.GONE);
		}
		// Clicking resets musicInfo to the no-music state and passes it to whichever host activity
		// the context is.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickBlocker.shouldBlock()) return;
				musicInfo.coverUrl = "";
				// The name is the no-music label, a hyphen, then the current account's nickname.
				musicInfo.name = context.getResources().getString(R.string.short_video_edit_no_music) + "-" + UserSession.getInstance().getCurrentAccount().nickname;
				musicInfo.offset = 0;
				musicInfo.muted = false;
				musicInfo.hasBgm = false;
				if (context instanceof VideoEditActivity) {
					VideoEditActivity act = (VideoEditActivity) context;
					act.onMusicSelected(musicInfo, 0.0f);
					act.hideFragment();
					act.hideFragment();
				} else if (context instanceof ShortVideoRecorderActivity) {
					ShortVideoRecorderActivity act = (ShortVideoRecorderActivity) context;
					act.getShortVidFragment().onBgmSelected(false, null);
					act.onBackPressed();
				}
			}
		});
	}

	public final void bindItem(final int position , final ViewHolder holder ,final View view, final ResourceItem item) {
		// 从服务器下载并创建播放器 针对每条View 重新操作
		View.OnClickListener followClicker = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickBlocker.shouldBlock()) return;
				// When offline, the row is still marked selected and shows retry through
				// showPlayState, and any playing preview is paused; no player is created.
				if (!NetworkUtil.isNetworkConnected(context)) {
					ToastUtils.showToastFromRes(context, R.string.no_net_error, Toast.LENGTH_SHORT);
					updateButtons(currentHolder);
					showPlayState(holder);
					selectedPosition = position;
					currentHolder = holder;
					currentView = view;
					if (playerState != null && playerState.player != null && playerState.player.isPlaying()) {
						playerState.player.pause();
					}
					return;
				}

				// Taps on another row still go ahead while loading and replace the pending state.
				if (!ready && holder == currentHolder) {
					return;
				}
				holder.musicRetry.setVisibility(View.INVISIBLE);
				if (currentHolder != null) currentHolder.musicRetry.setVisibility(View.INVISIBLE);

				// Reports action 1 (tap); the bgm value is "local" when musicInfo.offset is -2.
				reportBgmEvent(1, musicInfo.offset == -2 ? "local" : item.order + ""); // 点击
				// A second tap on the row that is playing stops it: the player is released, the
				// buttons reset, the row deselected and the callback told.
				if (position == selectedPosition && playerState != null && playerState.player != null && playerState.player.isPlaying()) {
					releasePlayerState(playerState);
					updateButtons(holder);
					selectedPosition = -1;
					currentView = null;
					if (callback != null) {
						callback.onPlayStopped(holder);
					}
					return;
				}
				// Releasing the earlier state also sets its released flag, so a loader still
				// running for it discards the player it builds.
				if (playerState != null) {
					releasePlayerState(playerState);
				}
				final PlayerState newState = new PlayerState();
				playerState = newState;
				playerState.holder = holder;
				if (currentHolder != null) {
					updateButtons(currentHolder);
					currentHolder.musicLoading.setVisibility(View.INVISIBLE);
					currentHolder.musicRotate.clearAnimation();
				}
				if (callback != null) {
					callback.onHolderChanged(holder, currentHolder);
				}
				// Always true for a new state; MediaPlayer.create prepares synchronously, so it
				// runs off the calling thread.
				if (playerState.player == null) {
					ready = false;
					AppExecutors executors = null;
					executors.startNamedThreadWithPriority(new Runnable() {
						@Override
						public void run() {
							// The source is item.uri if set, else item.path parsed as a Uri,
							// falling back to item.key when path is empty.
							newState.player = MediaPlayer.create(context, item.uri == null ? (Uri.parse(TextUtils.isEmpty(item.path) ? item.key : item.path)) : item.uri);
							// Catches a release that happened while create was running, such as a
							// tap on another row or destroy.
							if (newState.released) {
								releasePlayerState(newState);
								return;
							} else if (newState.player != null) {
								Message msg = new Message();
								msg.obj = newState;
								msg.what = PLAYER_IS_READY;
								playerHandler.sendMessage(msg);
							}
						}
					}, "SongAdapter_mMediaPlayer", 0);
					// The selection fields are set immediately so getView keeps returning this
					// row's view while it loads.
					startLoadingAnimation(holder); // 开启 指定item 的旋转
					currentHolder = holder;
					selectedPosition = position;
					currentView = view;

				}
			}
		};

		// For a 10-character author string, characters 0 to 2 open previewUrl, character 3 stays
		// plain, and 4 to 9 act like a row tap.
		if (sourceType != 3 && !TextUtils.isEmpty(item.iconUrl)) {
			SpannableString ss= new SpannableString(item.iconUrl);
			ss.setSpan(new ClickSpan(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					reportBgmEvent(5, item.order + "");
					ActivityAct.launchH5Activity(context, item.previewUrl, false);
					if (playerState != null && playerState.player != null && !playerState.player.isPlaying()) {
						// When a player exists but is not playing, the flag is set so a later
						// resumePlayback will not start it.
						paused = true;
					}
				}
			}), 0, (item.iconUrl.length() > 3) ? 3 : item.iconUrl.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (item.iconUrl.length() > 3) {
				ss.setSpan(new ClickSpan(followClicker), 4, item.iconUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.author.setText(ss);
			holder.author.setMovementMethod(LinkMovementMethod.getInstance());
		}

		view.findViewById(R.id.music_item).setOnClickListener(followClicker);

		holder.useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (item.status) {
					case 2: // downloading
						if (ClickBlocker.shouldBlock()) return;
						ToastUtils.showToastFromRes(context, R.string.eatgame_download_zip, Toast.LENGTH_SHORT);
						return;
					case 1: // cached
						if (ClickBlocker.shouldBlock()) return;
						onSongSelected(item);
						return;
					case 0:
					case 3: // not cached or failed: download it
						break;
					default:
						return;
				}
				// Only status 0 or 3 reaches this point.
				if (ClickBlocker.shouldBlock()) return;
				if (!NetworkUtil.isNetworkConnected(context)) {
					pausePlayback();
					holder.musicRetry.setVisibility(View.VISIBLE);
					holder.musicPause.setVisibility(View.GONE);
					holder.useButton.setVisibility(View.GONE);
					ToastUtils.showToastFromRes(context, R.string.no_net_error, Toast.LENGTH_SHORT);
					return;
				}

				// onFailure moves its view changes onto mainHandler; the status, file and listener
				// updates run on the thread that delivers the callback.
				dataSource.downloadBgm(item, new BgmPresenter.DownloadCallback() {
					@Override
					public void onStart() {
						item.status = 2;
						if (listener != null) {
							listener.onItemSelected(item);
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								pausePlayback();
								holder.musicRetry.setVisibility(View.VISIBLE);
								holder.musicPause.setVisibility(View.GONE);
								holder.useButton.setVisibility(View.GONE);
							}
						});
						item.status = 3;
						// The partial file is deleted and path cleared, and status 3 lets the next
						// tap download again.
						File realFile = new File(item.path);
						if (realFile.exists()) {
							realFile.delete();
						}
						item.path = "";
						if (listener != null) {
							listener.onItemChanged(item);
						}
					}

					@Override
					public void onProgress(float progress) {

					}

					@Override
					public void onComplete() {
						try {
							item.status = 1;
							// Marks the item cached and applies it as if it had been picked from
							// status 1.
							onSongSelected(item);
							if (playerState != null &&
									playerState.player != null &&
									!playerState.player.isPlaying()) {
								paused = true;
							}
						} catch (Exception e) {}

					}

					@Override
					public void onCached() {
						item.status = 1;
					}
				});
			}
		});
	}

	public final void startLoadingAnimation(ViewHolder holder) {
		holder.musicLoading.setVisibility(View.VISIBLE);
		// Rotates about its own centre, one turn per 2000 ms, repeating until clearAnimation is
		// called by the ready handler or by a tap on another row.
		RotateAnimation animation =new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		animation.setDuration(2000);
		animation.setFillAfter(true);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		holder.musicRotate.startAnimation(animation);
	}

	/**
	 * When offline, only retry is shown instead of the pause and use controls.
	 */
	public final void showPlayState(ViewHolder holder) {
		if (NetworkUtil.isNetworkConnected(context)) { //正在播放的视图
			holder.musicPause.setVisibility(View.VISIBLE);
			holder.useButton.setVisibility(View.VISIBLE);
			hideSelectView(holder);
		} else {
			holder.musicRetry.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Applying a song goes through listener.onItemRemoved and reports action 2.
	 */
	public final void onSongSelected(ResourceItem item) {
		if (listener != null) {
			listener.onItemRemoved(item);
		}
		reportBgmEvent(2,musicInfo.offset == -2 ? "local" : item.order + "");
	}

	/**
	 * Marks paused only when the player was not already sounding, so resumePlayback restarts only
	 * playback this call stopped. With no player yet, it sets paused so the ready handler skips
	 * start().
	 */
	public void pausePlayback() {
		if (playerState != null) {
			if (playerState.player != null && playerState.playing) {
				if (playerState.player.isPlaying()) { //判断状态，防止可能转圈、pause disable
					paused = false;
				} else {
					paused = true;
				}
				playerState.player.pause();
			} else {
				paused = true;
			}
		}
	}

	public void resumePlayback() {
		if (playerState != null && playerState.player != null && !paused) {
			playerState.player.start();
		}
		paused = false;
    }

	/**
	 * If the player is still being built, marking the state released makes the loader or ready
	 * handler free it once it exists.
	 */
	public void destroy() {
		if (playerState != null) {
			if (playerState.player != null) {
				releasePlayerState(playerState);
				playerState = null;
			} else {
				playerState.released = true;
			}
		}
		stopped = true;
	}
	public void stopPlayback() {
		if (playerState != null && playerState.player != null) {
			releasePlayerState(playerState);
			playerState = null;
		}
	}

	/**
	 * Synchronized because the loader thread and the handler thread can both release; a second
	 * call finds the player null and only sets released. It always returns true.
	 */
	public final synchronized boolean releasePlayerState(PlayerState state) {
		if (state.player != null) {
			state.player.stop();
			state.player.release();
			state.player = null;
			state.playing = false;
		}
		state.released = true;
		return true;
	}

	/**
	 * Clears stopped after destroy so new previews can play, then drops the selection and redraws.
	 */
	public void reset() {
		destroy();
		stopped = false;
		selectedPosition = -1;
		currentHolder = null;
		this.notifyDataSetChanged();
		currentView = null;
	}

	public void setCallback(PlaybackListener callback) {
		this.callback = callback;
	}

	public static class ClickSpan extends ClickableSpan {
		public final View.OnClickListener listener;

		public ClickSpan(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View widget) {
			if (listener != null) {
				listener.onClick(widget);
			}
		}

		/**
		 * Leaving this empty keeps the span text without link colour or underline.
		 */
		@Override public void updateDrawState(TextPaint ds) {
		}
	}

	/**
	 * Inserts at index 0 without notifying observers or shifting selectedPosition.
	 */
	public void addSongAtTop(ResourceItem item) {
		this.songs.add(0, item);
	}
	/**
	 * The last matching order wins; with no match, selectedSongId stays -1.
	 */
	public void initSelectedSong() {
		for(ResourceItem rItem : this.songs) {
			if (rItem.order == this.musicInfo.offset) {
				selectedSongId = rItem.order;
			}
		}
	}
	/**
	 * source is 1 or 2 depending on the host activity's type, and -1 for other sourceTypes; the
	 * casts expect the context to match sourceType.
	 */
	public void reportBgmEvent(int scene, String bgm) {
		int source = -1;
		if (sourceType == 1) {
			if ( ((ShortVideoRecorderActivity) context).paramType == 1) {
				source = 1;
			} else {
				source = 2;
			}
		} else if (sourceType == 2) {
			if (((VideoEditActivity) context).getEditType() == 1) {
				source = 1;
			} else {
				source = 2;
			}
		}
		EventBuilder event = new ClientEvent("kewl_video_bgm");
		event.putString("bgm", bgm);
		event.putInt("source", source);
		event.putInt("bsource", sourceType);
		event.putInt("action", scene);
		event.report();
	}
}
