/*
 * Hosts a short-video recording flow built from fragments in R.id.layout_root: a recording
 * fragment, music-picking fragments stacked over it (song select, then local music, then search),
 * and an end fragment shown after recording. Static starters check the session and the SDK login
 * state, then launch through a camera, audio and storage permission check. Fragments drive the
 * activity by posting message codes to RecorderHandler, which calls the matching method on the
 * main thread. The stage field is 1 while recording and 2 once the end fragment exists. Back
 * presses pop the top music fragment, or else ask to cancel.
 */
package com.app.live.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.appmultilibrary.audio.APPSoundTouch;
import com.app.live.activity.fragment.EditBaseFra;
import com.app.live.activity.fragment.ShortVidEndFra;
import com.app.live.activity.fragment.ShortVidFra;
import com.app.live.activity.fragment.SongLocalMusicFra;
import com.app.live.activity.fragment.SongSearchFra;
import com.app.live.activity.fragment.SongSelectFra;
import com.app.live.uicommon.R;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.PermissionUtil;
import com.torrovex.video.chat.activity.IMStateMachine;

import app.config.AppDiagnostics;
import app.chatroom.ToastUtil;
import app.context.AppState;
import app.dialog.AlertDialogBase;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class ShortVideoRecorderActivity extends BaseActivity {

    public static final String TAG = ShortVideoRecorderActivity.class.getCanonicalName();

    /**
     * Launches the recorder with the param type, the source code and an optional tag, under the
     * extra keys parseIntent reads; a null tag is left out, so videoTag stays null.
     */
    public static void startRecorder(Activity activity, int videoParamType, int from, String shortVidTag){
        // When isMemberValid is true, shows the login guide with code "13" and nothing is
        // launched.
        if(UserSession.getInstance().isMemberValid()){
            LoginGuideDialog.showLoginGuide(activity, "13");
            return;
        }

        // The activity starts only when isSdkLoggedIn is false; otherwise a 3000 ms toast with
        // cannot_uplive_on_simulator is shown instead.
        if(!AppDiagnostics.isSdkLoggedIn()){
            Intent intent = new Intent(activity, ShortVideoRecorderActivity.class);
            intent.putExtra("param_type", videoParamType);
            intent.putExtra("from", from);
            if(shortVidTag != null) {
                intent.putExtra("shortVideoTag", shortVidTag);
            }
            // The intent goes to PermissionUtil with the camera, audio and storage permission set
            // rather than being started directly.
            PermissionUtil.checkPermission(activity,
                    intent, PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO_STORAGE,
                    null);
        }else{
            ToastUtil.showToastRes(AppState.getApplication(),
                    R.string.cannot_uplive_on_simulator,3000);
        }

    }

    /**
     * Same checks and extras as startRecorder, plus an optional list tag under "shortListTag".
     */
    public static void startRecorderWithList(Activity activity, int videoParamType, int from, String shortVidTag, String shortListTag){
        if(UserSession.getInstance().isMemberValid()){
            LoginGuideDialog.showLoginGuide(activity, "13");
            return;
        }

        if(!AppDiagnostics.isSdkLoggedIn()){
            Intent intent = new Intent(activity, ShortVideoRecorderActivity.class);
            intent.putExtra("param_type", videoParamType);
            intent.putExtra("from", from);
            if(shortVidTag != null) {
                intent.putExtra("shortVideoTag", shortVidTag);
            }
            if(shortListTag != null) {
                intent.putExtra("shortListTag", shortListTag);
            }
            PermissionUtil.checkPermission(activity,
                    intent, PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO_STORAGE,
                    null);
        }else{
            ToastUtil.showToastRes(AppState.getApplication(),
                    R.string.cannot_uplive_on_simulator,3000);
        }
    }

	/**
	 * For callers that want the recorded video back. Only the param type is passed, so from
	 * defaults to 0 and both tags stay null; returnVidInfo later sets RESULT_OK with the VidInfo
	 * under "param_vid_info".
	 */
	public static void startRecorderForResult(Activity activity, int requestCode, int videoParamType){
		if(UserSession.getInstance().isMemberValid()){
			LoginGuideDialog.showLoginGuide(activity, "13");
			return;
		}

		if(!AppDiagnostics.isSdkLoggedIn()){
			Intent intent = new Intent(activity, ShortVideoRecorderActivity.class);
			intent.putExtra("param_type", videoParamType);
			PermissionUtil.checkPermissionForResult(activity,
					intent, PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO_STORAGE,
					null, requestCode);
		}else{
			ToastUtil.showToastRes(AppState.getApplication(),
					R.string.cannot_uplive_on_simulator,3000);
		}
	}

    /**
     * Null when no cancel dialog is up; showCancelDialog checks it to avoid opening a second one.
     */
    public AlertDialogBase cancelDialog = null;

    /**
     * Set while the delete dialog exists, and cleared by its cancel button or its dismiss
     * listener.
     */
    public AlertDialogBase deleteDialog = null;

	/**
	 * Hides the visible music fragment and shows the one below it, checking song select, local
	 * music and search in that order. With animation the stack steps back one level (search to
	 * local music, local music to song select), and the hidden fragment gets onEditStart first.
	 * Without animation, local music and search go straight back to the recording fragment. Song
	 * select always returns to the recording fragment. Returns false, committing nothing, when no
	 * music fragment is visible.
	 */
	public boolean dismissTopFragment(boolean animation) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		EditBaseFra f = null;
		BaseFra show = null;
		if(songSelectFragment != null && songSelectFragment.isVisible()) {
			f = songSelectFragment;
			show = shortVidFragment;
			ft.setCustomAnimations(0, R.anim.chat_giftbar_hide);
		}
		else if(localMusicFragment != null && localMusicFragment.isVisible()) {
			f = localMusicFragment;
			if (animation) {
				ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
				show = songSelectFragment;
			}
			else
				show = shortVidFragment;
		}
		else if(songSearchFragment != null && songSearchFragment.isVisible()){
			f = songSearchFragment;
			if (animation) {
				show = localMusicFragment;
			}
			else
				show = shortVidFragment;
		}
		else {
			return false;
		}
		if (animation)
			f.onEditStart();
		// commitAllowingStateLoss lets this run after state has been saved, at the cost that the
		// change may be lost if the activity is recreated.
		ft.hide(f).show(show).commitAllowingStateLoss();
		return true;
	}

	/**
	 * Maps message codes to activity calls: 1 prepares the end fragment, 2 is a no-op hook, 3 asks
	 * to cancel, 4 returns msg.obj as a VidInfo result, 5 removes the end fragment after 300 ms, 6
	 * shows the end fragment and drops the recording one, 7 asks to delete.
	 */
	public static class RecorderHandler extends Handler {

	    /**
	     * Weak, so queued messages do not keep a destroyed activity in memory; messages that
	     * arrive after it is collected are dropped.
	     */
	    public WeakReference<ShortVideoRecorderActivity> activityRef = null;

	    public RecorderHandler(ShortVideoRecorderActivity activity) {
	        super();
	        activityRef = new WeakReference<ShortVideoRecorderActivity>(activity);
	    }

	    @Override
	    public void handleMessage(Message msg) {
	        int what = msg.what;
	        ShortVideoRecorderActivity activity = activityRef.get();
	        if (null == activity) {
	            return;
	        }
	        switch (what) {
                case 1:
                    activity.showEndFragment();
                    break;
                case 3:
                    activity.showCancelDialog();
                    break;
                case 2:
                    activity.onRecordPlaceholder();
                    break;
                case 4:
                    // msg.obj must be a VidInfo or null; anything else throws ClassCastException
                    // here.
                    activity.returnVidInfo((VidInfo) msg.obj);
                    break;
                case 5:
                    activity.removeEndFragmentLater();
                    break;
                case 6:
                    activity.showEndAndRemoveShort();
                    break;
                case 7:
                    activity.showDeleteDialog();
                    break;
                default:
                    break;
            }
        }
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

	public ShortVidFra getShortVidFragment() {
		return shortVidFragment;
	}

    /**
     * True when the current music selection carries background music.
     */
    public boolean isMusicFlagged() {
        return musicInfo.hasBgm;
    }

    /**
     * Finishes through the base class's animated finish; returnVidInfo, the cancel dialog and
     * EmptyHolder2 events all end here.
     */
    public final void finishRecording() {
        releaseResources();
        finishActWithAnim();
    }

    /**
     * Replaces the shared musicInfo, then tells the recording fragment either to use the new music
     * (hasBgm) or to restore its state without it.
     */
    public void applyMusicInfo(SongSelectFra.MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        if(musicInfo.hasBgm) {
            shortVidFragment.onMusicSelected(musicInfo);
        }else{
            shortVidFragment.restoreMusicInfo(musicInfo);
        }
    }

    /**
     * Each music fragment is created only when first opened, so any of them may still be null
     * here. onDestroy calls this to stop their playback or editing.
     */
    public final void releaseMusicFragments() {
        if(localMusicFragment != null) {
            localMusicFragment.stopPlayback();
        }
        if(songSelectFragment != null)
            songSelectFragment.stopEditor();
        if(songSearchFragment != null)
            songSearchFragment.stopPlayback();
    }

    public final void releaseResources() {
    }

	/**
	 * Stays in effect for as long as this window is showing; nothing here clears it.
	 */
	public final void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

    /** 取消录制，弹窗让用户确认 */
    public final void showCancelDialog() {
	    // check dialog exist
	    if ((cancelDialog != null) && cancelDialog.isShowing()) {
	        // A dialog that is still showing is kept, so repeated back presses do not stack
	        // dialogs.
	        return;
	    }

	    // build dialog
	    AlertDialogBase.Builder builder = new AlertDialogBase.Builder(this);
	    builder.setMessage(getString(R.string.cancel_recording));

	    // The negative button, labelled cancel, reports record stat 2, finishes the activity, then
	    // sends stat event 100.
	    builder.setNegativeButton(getString(R.string.cancel).toUpperCase(), new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(final DialogInterface dialog, int which) {
				if (shortVidFragment != null)
					shortVidFragment.reportRecordStats(2);
	            finishRecording();
				if (shortVidFragment != null)
					shortVidFragment.sendStatEvent(100);
	        }
	    });

	    // The positive button, labelled keep, closes the dialog, clears the field and sends stat
	    // event 2, leaving recording where it was.
	    builder.setPositiveButton(getString(R.string.keep).toUpperCase(), new DialogInterface.OnClickListener() {

	        @Override
	        public void onClick(final DialogInterface dialog, int which) {
	            cancelDialog.dismiss();
	            cancelDialog = null;
				if (shortVidFragment != null)
					shortVidFragment.sendStatEvent(2);
	        }
	    });

	    cancelDialog = builder.create();
	    // Clearing the field on any dismiss, including back or outside taps, lets the next call
	    // build a fresh dialog.
	    cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

	        @Override
	        public void onDismiss(final DialogInterface dialog) {
	            cancelDialog = null;
	        }
	    });
	    cancelDialog.show();
	}

	@Override
	public void dealHomeKey() {
		super.dealHomeKey();
        // Recording is paused only in stage 1; once the end fragment is prepared (stage 2), the
        // home key leaves the fragment alone.
        if(stage == 1){
            if(shortVidFragment != null)
                shortVidFragment.pauseRecording();
        }
	}

	@Override
	public void dealScreenOff() {
		super.dealScreenOff();
        // Same stage rule as dealHomeKey, applied when the screen turns off.
        if(stage == 1) {
            if (shortVidFragment != null)
                shortVidFragment.pauseRecording();
        }
	}

    /**
     * Opens song select over the recording fragment. musicInfo.type becomes 1, and a new
     * SongSelectFra is created on every call; the add and the hide run as two separate
     * transactions.
     */
    public void showSongSelectFragment() {
        musicInfo.type = 1;
        songSelectFragment = SongSelectFra
                .newInstance(musicInfo);
        songSelectFragment.updateArguments(musicInfo);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().setCustomAnimations(R.anim.chat_giftbar_show, 0)
                .add(R.id.layout_root, songSelectFragment)
                .commitAllowingStateLoss();
        fm.beginTransaction().hide(shortVidFragment)
                .commitAllowingStateLoss();
    }

	/**
	 * Steps from song select to local music with a slide, setting musicInfo.type to 3. Expects
	 * songSelectFragment to exist already, since that is the fragment being hidden.
	 */
	public void showLocalMusicFragment() {
		musicInfo.type = 3;
		localMusicFragment = SongLocalMusicFra.newInstance(musicInfo);
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().setCustomAnimations(R.anim.slide_right_in, 0).add(R.id.layout_root, localMusicFragment)
				.commitAllowingStateLoss();
		fm.beginTransaction().setCustomAnimations(0, R.anim.slide_left_out).hide(songSelectFragment).commitAllowingStateLoss();
	}

	/**
	 * Asks before throwing away the recording. The negative button, labelled delete, hides the
	 * keyboard and starts a new recording fragment through restartRecording.
	 */
	public final void showDeleteDialog() {
		AlertDialogBase.Builder builder = new AlertDialogBase.Builder(this);
		builder.setMessage(R.string.del_vid);
		builder.setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				hideSoftInput();
				restartRecording();
			}
		});
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				deleteDialog = null;
			}
		});
		deleteDialog = builder.create();
		deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(final DialogInterface dialog) {
				deleteDialog = null;
			}
		});
		deleteDialog.show();
	}

	public ShortVidFra shortVidFragment = null;
    public SongSelectFra songSelectFragment;
    public SongLocalMusicFra localMusicFragment;
    public SongSearchFra songSearchFragment;

    public ShortVidEndFra endFragment = null;

	/**
	 * Built with the activity at construction time, so getUiHandler returns the same handler for
	 * the activity's whole life.
	 */
	public ShortVideoRecorderActivity.RecorderHandler uiHandler = new ShortVideoRecorderActivity.RecorderHandler(this);

	/**
	 * Read from the "param_type" extra, default 1, and passed to every ShortVidFra and
	 * ShortVidEndFra created here.
	 */
	public int paramType = 1;
	/**
	 * 1 while recording and 2 after showEndFragment; restartRecording sets it back to 1.
	 */
	public int  stage = 1;
    public String videoTag;
	public String listTag;

    public int fromSource = 0;

    /**
     * Shared selection state handed to each music fragment. The show methods overwrite its type (1
     * for song select, 3 for local music and search) before creating the fragment.
     */
    public SongSelectFra.MusicInfo musicInfo = new SongSelectFra.MusicInfo();

    public final void initView() {

	}

    /**
     * Must run after parseIntent, because the new recording fragment is built from paramType,
     * fromSource and both tags.
     */
    public final void initData() {

        shortVidFragment = ShortVidFra.newInstance(paramType, fromSource, videoTag, listTag);
        // No fragment is added once the activity is finishing.
        if(!isFinishing())
            getSupportFragmentManager().beginTransaction().add(R.id.layout_root,
                    shortVidFragment).commitAllowingStateLoss();

	}

	/**
	 * Steps from local music to search with no animation, keeping musicInfo.type at 3. Expects
	 * localMusicFragment to exist already.
	 */
	public void showSongSearchFragment() {
		musicInfo.type = 3;
		songSearchFragment = SongSearchFra.newInstance(musicInfo);
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().add(R.id.layout_root, songSearchFragment)
				.commitAllowingStateLoss();
		fm.beginTransaction().hide(localMusicFragment).commitAllowingStateLoss();
	}

    //显示录制结束界面
    public final void showEndFragment(){
		// Adds the end fragment, then hides it in a second transaction, so it is attached but not
		// seen until message 6 shows it. stage is set to 2 even when nothing is added because the
		// activity is finishing.
		stage = 2;
		endFragment = ShortVidEndFra.newInstance(paramType);
        if(!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().add(R.id.layout_root, endFragment).commitAllowingStateLoss();
			fm.beginTransaction().hide(endFragment).commitAllowingStateLoss();
        }
    }

    public final void onRecordPlaceholder(){
    }

	/**
	 * Shows the prepared end fragment at once and removes the recording fragment 300 ms later on
	 * the base class handler. The finishing check is repeated inside the delayed task because the
	 * activity may finish in between.
	 */
	public final void showEndAndRemoveShort() {
		if(endFragment != null && !isFinishing())
			getSupportFragmentManager().beginTransaction().show(endFragment)
					.commitAllowingStateLoss();
		mBaseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(shortVidFragment != null && !isFinishing())
					getSupportFragmentManager().beginTransaction().remove(shortVidFragment).
							commitAllowingStateLoss();
			}
		}, 300);
	}

    /**
     * Removes the end fragment 300 ms after the call. It is skipped if the fragment was never made
     * or the activity is finishing by then.
     */
    public final void removeEndFragmentLater() {
		mBaseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(endFragment != null && !isFinishing())
					getSupportFragmentManager().beginTransaction().remove(endFragment).
							commitAllowingStateLoss();
			}
		}, 300);
    }

    //返回上个页面
    public final void returnVidInfo(VidInfo vidInfo){
		// Reuses the launching intent as the result, so the caller gets its original extras back
		// along with the VidInfo.
		Intent i = getIntent();
		i.putExtra("param_vid_info", vidInfo);
    	setResult(RESULT_OK, i);
        finishRecording();
    }

    /**
     * Starts over with a fresh recording fragment in stage 1; the previous shortVidFragment
     * reference is replaced, not removed here.
     */
    public final void restartRecording() {
        stage = 1;
        shortVidFragment = ShortVidFra.newInstance(paramType, fromSource, videoTag, listTag);
        if(!isFinishing())
			getSupportFragmentManager().beginTransaction().add(R.id.layout_root, shortVidFragment)
				.commitAllowingStateLoss();
    }

	@Override
	public void onBackPressed() {
		// Back first unwinds the music fragments one level at a time with animation; only when
		// none is visible does it ask to cancel recording.
		if (!dismissTopFragment(true)) {
			showCancelDialog();
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Sound processing is initialised before the layout and fragments are set up.
	    APPSoundTouch.init();
	    setContentView(R.layout.activity_shortvideo_recoder);
	    keepScreenOn();

        // Parsing first fills paramType, fromSource and the tags that initData needs.
        parseIntent();

        initView();

        initData();

        // Paired with the unregister(this) call in onDestroy.
        EventBus.getDefault().register(this);
    }

	@Override
	public boolean parseIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras fall back to 1 and 0; missing tags stay null.
            paramType = intent.getIntExtra("param_type", 1);
            fromSource = intent.getIntExtra("from", 0);
            videoTag = intent.getStringExtra("shortVideoTag");
			listTag = intent.getStringExtra("shortListTag");
        }
		return super.parseIntent();
	}

	@Override
	public void onDestroy() {
	    // Unregistering matches the register in onCreate, and stopping the music fragments ends
	    // any playback they still hold.
	    super.onDestroy();

	    EventBus.getDefault().unregister(this);

        releaseMusicFragments();

		releaseResources();
	}

    /**
     * EventBus delivers on the main thread because of this method name; any non-null EmptyHolder2
     * post finishes the recorder.
     */
    public void onEventMainThread(ShortVidFra.EmptyHolder2 emptyHolder) {
        if(emptyHolder != null){
            finishRecording();
        }
    }

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Uses the same keys as onSaveInstanceState; int values missing from the bundle read
            // as 0.
            paramType = savedInstanceState.getInt("param_type");
            fromSource = savedInstanceState.getInt("from");
            videoTag = savedInstanceState.getString("shortVideoTag");
            listTag = savedInstanceState.getString("shortListTag");
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("param_type", paramType);
            outState.putInt("from", fromSource);
			outState.putString("shortVideoTag", videoTag);
			outState.putString("shortListTag", listTag);
        }
		// After super has saved state, drops the entry stored under the base class's fragment tag
		// name when that name is non-empty, so it is not handed back on recreation.
		String tagName = getSaveFragmentTagName();
		if (!TextUtils.isEmpty(tagName) && (null != outState)) {
			outState.remove(tagName);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen leaves the foreground.
		hideSoftInput();
	}

    @Override
    public void onStart() {
        super.onStart();
        // Posts AudioSwitch.Close while the recorder is visible and AudioSwitch.Open in onStop, so
        // the two posts come in pairs across start and stop.
        EventBus.getDefault().post(IMStateMachine.AudioSwitch.Close);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().post(IMStateMachine.AudioSwitch.Open);
    }
}
