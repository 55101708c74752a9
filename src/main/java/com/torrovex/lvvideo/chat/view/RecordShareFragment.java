/*
 * Presents a recorded clip in a centred dialog with a video preview, a row of share icons, a save
 * checkbox and a close button. setVideoData supplies the clip and cover paths. onCreateDialog
 * builds the views, onShow starts the preview and slides the share row in, and each icon tap
 * builds share data, hands it to ShareMgr and reports the op. A tap sets shared, so closing then
 * skips the discard prompt. onDismiss stops playback, queues the files for deletion when save is
 * unchecked, stores the checkbox as the user's preference and clears per-show state.
 */
package com.torrovex.lvvideo.chat.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.BaseShareModule;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.account.AccountManager;
import com.app.view.RTLDialogFragment;
import com.torrovex.lvvideo.chat.util.ScreenRecorder;
import com.live.security.util.MemoryDialog;
import com.live.security.util.MyAlertDialog;

import live.chat.record.view.listener.CopyLinkConfirmListener;
import live.chat.record.view.listener.DiscardCancelListener;
import live.chat.record.view.listener.DiscardConfirmListener;
import live.chat.record.view.listener.DiscardDismissListener;
import live.chat.record.view.listener.ShareDialogKeyListener;
import live.chat.record.view.listener.VideoErrorListener;
import live.chat.record.view.listener.VideoPreparedListener;

public class RecordShareFragment extends RTLDialogFragment implements View.OnClickListener,
		DialogInterface.OnShowListener, BaseShareModule.IShareResult {

	public ImageView saveCheck;
	public HorizontalScrollView mScrollView;
	public VideoView videoView;
	public LinearLayout playerContainer;

	public String mVideoPath;
	public String mCoverPath;
	public View mCloseBtn;
	public Dialog confirmDialog;
	public VideoDataInfo mVideoInfo;
	public DismissListener dismissListener;
	public Dialog mShareDialog;
	public ShareMgr mShareMgr = null;
	/**
	 * Set by any share tap and cleared in onDismiss; while true, the close button dismisses
	 * without asking.
	 */
	public boolean shared = false;
	public View loadingView;

	public RecordShareFragment() {
		// The share manager is bound to source 521 from getSourceFrom.
		mShareMgr = new ShareMgr(this, getSourceFrom());
	}

	public static VideoDataInfo getVideoInfo(RecordShareFragment fragment) {
		return fragment.mVideoInfo;
	}

	public static Dialog getShareDialog(RecordShareFragment fragment) {
		return fragment.mShareDialog;
	}

	public static Dialog setConfirmDialog(RecordShareFragment fragment, Dialog dialog) {
		fragment.confirmDialog = dialog;
		return dialog;
	}

	public void setDismissListener(DismissListener listener) {
		dismissListener = listener;
	}
	@Override
	public void onResult(boolean success, int code) {

	}

	public interface DismissListener {
		void onDismisss(DialogInterface dialog);
	}

	/**
	 * Has to run before the dialog shows: onShow plays mVideoPath, and onDismiss may queue both
	 * paths for deletion. The clone gets the local video path through its proxy and is rebuilt
	 * before the cover path is set.
	 */
	public void setVideoData(VideoDataInfo dataInfo, VidInfo info) {
		mVideoInfo = dataInfo.clone();
		mVideoPath = info.vidLocPath;
		mCoverPath = info.coverLocPath;
		mVideoInfo.proxy.access_videocapture(mVideoPath, 2);
		mVideoInfo.build();
		mVideoInfo.setCoverPath(info.coverLocPath);
	}

	/**
	 * After a share the dialog closes at once. Otherwise a yes/no prompt that outside taps cannot
	 * close asks first; the Discard listeners handle its answer and dismissal.
	 */
	public void showDiscardConfirm() {
		//如果已经分享了，隐藏dialog
		if (shared) {
			dismissAllowingStateLoss();
			return;
		}
		MyAlertDialog.Builder dialogBuilder = new MyAlertDialog.Builder(getActivity());
		dialogBuilder.setMessage(R.string.discard_record);
		dialogBuilder.setPositiveButton(R.string.yes, new DiscardConfirmListener(this));
		dialogBuilder.setNegativeButton(R.string.no, new DiscardCancelListener(this));

		confirmDialog = dialogBuilder.create();
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setOnDismissListener(new DiscardDismissListener(this));
		confirmDialog.show();

	}

	/**
	 * Slides the share row from record_share_width pixels to its laid-out position over 450 ms.
	 * The row was hidden in initShareItems, so it first appears with this animation.
	 */
	public final void showSlideInAnimation() {
		TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE,
				getResources().getDimensionPixelSize(R.dimen.record_share_width), Animation.RELATIVE_TO_SELF,
				0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		anim.setDuration(450L);
		mScrollView.startAnimation(anim);
		mScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Adds one 64 x 40 ImageView per share type, tagged with that type. The icon array is indexed
	 * in step with getShareType, so both must have the same order and length.
	 */
	public final void initShareItems(Dialog dialog) {
		int[] shareType = mShareMgr.getShareType(getSourceFrom());
		LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.share_item_layout);
		layout.removeAllViews();
		for (int i = 0; i < shareType.length; ++i) {
			ImageView view = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.size_64),
					getResources().getDimensionPixelSize(R.dimen.size_40));
			lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.size_9);
			view.setImageResource(mShareMgr.getShareIcons(getSourceFrom())[i]);
			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			view.setTag(shareType[i]);
			view.setOnClickListener(this);
			view.setLayoutParams(lp);
			layout.addView(view);
		}

		playerContainer = (LinearLayout)dialog.findViewById(R.id.player_container);
		mScrollView = (HorizontalScrollView)dialog.findViewById(R.id.scroll_view);
		mScrollView.setVisibility(View.INVISIBLE);
		// The VideoView is made in code with the application context; onDismiss removes it from
		// the container again.
		videoView = new VideoView(ApplicationDelegate.getApplication());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		videoView.setLayoutParams(lp);
		playerContainer.addView(videoView);
		videoView.setOnErrorListener(new VideoErrorListener(this));

		mCloseBtn = dialog.findViewById(R.id.close);
		loadingView = dialog.findViewById(R.id.loading_view);
		// Takes taps while the loading view is visible, so views beneath it cannot be clicked.
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//do nothing,disable click
			}
		});

		saveCheck = (ImageView)dialog.findViewById(R.id.save_check);
		// The checkbox starts from the user's stored save setting, and onDismiss writes its state
		// back.
		boolean isChecked = ServiceConfigManager.getInstanse(getActivity()).getRecordVideo(AccountManager.getInst().getCurrentUserId());
		saveCheck.setSelected(isChecked);
		saveCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
			}
		});
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDiscardConfirm();
			}
		});
	}

	/**
	 * Returns false once onDismiss has cleared mShareDialog.
	 */
	public boolean isShowing() {
		return mShareDialog != null ? mShareDialog.isShowing() : false;
	}

	public int getSourceFrom() {
		return 521;
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Forwards results so share flows started through ShareMgr receive them.
		mShareMgr.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer share type set in initShareItems, the only place this listener is
		// attached.
		int tag = (Integer)v.getTag();
		BaseShareModule.LiveShareData data = new BaseShareModule.LiveShareData();
		data.setVideo(mVideoInfo);
		data.setShareFrom(getSourceFrom());
		// The share text is built while the target is the first supported app; the tapped type
		// then replaces that target.
		data.setShareTo(mShareMgr.getShareSupportApp(mShareMgr.mFromType)[0]);
		data.setSilent(false);
		data.mShareContent = data.getShareText(getActivity());
		data.setShareTo(tag);
		data.setScenes(9);
		shared = true;
		// kid is 1 when the clip belongs to the signed-in user, otherwise 2; keep is 1 when save
		// is checked.
		int kid = TextUtils.equals(mVideoInfo.getUserId(), AccountManager.getInst().getCurrentUserId()) ? 1 : 2;
		int keep = saveCheck.isSelected() ? 1 : 2;
		int op = ShareMgr.getShareKid(tag);
		// Type 100 shows the tap-blocking loading view; in the code shown only onShow and
		// onDismiss hide it again.
		if (100 == tag) {
			showLoading(true);
		}

		// 复制链接
		if (106 == tag) {
			MyAlertDialog.Builder dialog = new MyAlertDialog.Builder(getContext());
			dialog.setMessage(getString(R.string.share_url_tip));
			dialog.setPositiveButton(R.string.ok, new CopyLinkConfirmListener(this, data, op, kid, keep));

			MyAlertDialog confirmDialog = dialog.create();
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
			clip(data.mVideoInfo.getShareUrl());
			return;
		}

		// Type 114 sets a status on the video proxy and rebuilds it before sharing.
		if (114 == tag) {
			data.mVideoInfo.proxy.access_status(7, 2);
			data.mVideoInfo.build();
		}
		mShareMgr.shareVideo2(data);
		// Share reports send time 0 and the clip's own video id.
		RecordDialog.reportRecordOp(op, mVideoInfo.getVid(), AccountManager.getInst().getCurrentUserId(), 0, kid, keep);
	}
	public final void clip(String clip) {
		ClipboardManager clipboardManager = (ClipboardManager) getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip is stored as plain text with an empty label.
		ClipData clipData = ClipData.newPlainText("", clip);
		clipboardManager.setPrimaryClip(clipData);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mShareDialog = new MemoryDialog(getActivity(), R.style.recordShareDialog);
		mShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mShareDialog.setContentView(R.layout.record_share_dialog);
		mShareDialog.setOnShowListener(this);
		mShareDialog.setCanceledOnTouchOutside(false);
		mShareDialog.setOnKeyListener(new ShareDialogKeyListener(this));
		initShareItems(mShareDialog);

		Window dialogWindow = mShareDialog.getWindow();
		// Uses a BitmapDrawable with no bitmap as the window background; the window is centred
		// with wrap-content size.
		dialogWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		return mShareDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismisss(dialog);
		}
		if (videoView.canPause()) {
			videoView.stopPlayback();
		}
		if (!saveCheck.isSelected()) {
			ScreenRecorder.addPendingDelete(mVideoPath);
			ScreenRecorder.addPendingDelete(mCoverPath);
		}
		if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
			ServiceConfigManager.getInstanse(getActivity()).setRecordVideo(AccountManager.getInst().getCurrentUserId(), saveCheck.isSelected());
		}
		videoView.setOnPreparedListener(null);
		playerContainer.removeView(videoView);
		shared = false;
		showLoading(false);
		mShareMgr.clearTmpBmpFiles();
		mShareDialog = null;

	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Playback and the slide-in run only for a file that ScreenRecorder accepts; otherwise the
		// share row stays invisible.
		if (ScreenRecorder.isValidVideoFile(mVideoPath)) {
			videoView.setVideoPath(mVideoPath);
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
			showSlideInAnimation();
			showLoading(false);
		}
	}

	public void showLoading(boolean show) {

		if (show) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

}
