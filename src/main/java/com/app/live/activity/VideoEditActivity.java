/*
 * Previews a recorded short video and lets the user layer edits on it (sound, voice change,
 * effects, background music, text and image overlays) before generating the final file. onCreate
 * reads the intent into fromSource, editType, editVideoInfo and musicInfo, then initView sizes the
 * preview and initData builds the MediaEditHelper that the presenters, panels and player all
 * share. surfaceChanged builds an Mp4InputProcessor that decodes into a GLRenderer drawing onto
 * surfaceWrapper, and surfaceDestroyed tears both down. Edit panels are fragments swapped one at a
 * time into a single container through commitFragment, with currentFragment as the shared pointer;
 * hideFragment removes the panel and resumes playback. publishVideo bakes overlay rotation into
 * bitmaps and posts a generation task; editType 1 then shows the publish panel, while types 2, 5
 * and 6 wait for the result, post it on EventBus and finish.
 */
package com.app.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.app.common.util.NetworkUtil;
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.fragment.ElvaraFragment;
import com.app.live.activity.fragment.EditBaseFra;
import com.app.live.activity.fragment.PublishShortVideoFragment;
import com.app.live.activity.fragment.ShortVidFra;
import com.app.live.activity.fragment.SongLocalMusicFra;
import com.app.live.activity.fragment.SongSearchFra;
import com.app.live.activity.fragment.SongSelectFra;
import com.app.live.activity.fragment.SoundEditFra;
import com.app.live.activity.fragment.SpecialEffectsFra;
import com.app.live.activity.fragment.TextCharletFragment;
import com.app.live.activity.fragment.VoiceChangeFra;
import com.app.live.uicommon.R;
import com.app.shortvideo.ShortVideoGenerateManager;
import com.app.shortvideo.presenter.VidInfo;
import com.app.shortvideo.view.FullScreenLayout;
import com.app.user.account.AccountInfo;
import com.app.view.PressAlphaImageView;
import com.app.view.VideoEditHandler;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.base.WrapBitmap;
import com.ralviria.recordlib.service.model.base.WrapText;
import com.ralviria.recordlib.service.model.processor.AVSplicer;
import com.ralviria.recordlib.service.model.processor.GLRenderer;
import com.ralviria.recordlib.service.model.processor.GenerateScreenShots;
import com.ralviria.recordlib.service.model.processor.Mp4InputProcessor;
import com.ralviria.recordlib.service.model.processor.SurfaceWrapper;
import com.ralviria.recordlib.service.model.wav.WavFileHeader;
import com.ralviria.recordlib.service.model.wav.WavFileReader;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;
import com.ralviria.recordlib.service.util.MediaRecHelper;
import com.torrovex.tasksystem.TaskBaseActivity;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.PushLogUtil;
import app.context.AppState;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.config.AppDiagnostics;
import app.config2.RecorderConfig;
import app.user.session.UserSession;
import app.bgm.BgmPresenter;
import app.bgm.PhotoListPresenter;
import app.bgm.VoiceChangePresenter;
import app.resource.model.ResourceItem;

import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as the click listener for the toolbar and the panel container, as the SurfaceHolder
 * callback that drives the player's lifecycle, as the PhotoListPresenter view that receives picked
 * images, and as the callback that receives finished text from the text panel.
 */
public class VideoEditActivity extends TaskBaseActivity implements View.OnClickListener, SurfaceHolder.Callback, PhotoListPresenter.BitmapView, TextCharletFragment.TextEditCallback {

    /**
     * Intent extra keys; EXTRA_PARAM_TYPE is also reused as the saved-state key for editType.
     */
    private static String EXTRA_PARAM_FROM = "param_from";
    private static String EXTRA_PARAM_TYPE = "param_type";
    private static String EXTRA_PARAM_VIDEO_INFO = "param_edit_video_info";
    private static String EXTRA_PARAM_MUSIC_INFO = "param_music_info";
    /**
     * Post-incremented by publishVideo to build each generation task id, and returned by the
     * getTaskId override.
     */
    public int taskSeq;
    public GLRenderer glRenderer;
    public Mp4InputProcessor videoProcessor;
    public ViewGroup allContainer;
    public ViewGroup funcContainer;
    public ViewGroup editFunctionLayout;
    /**
     * Created once and kept for the activity's life; each new GLRenderer adds it as a frame
     * listener, and the surface callbacks tell it when the Surface appears or goes away.
     */
    public SurfaceWrapper surfaceWrapper = new SurfaceWrapper();
    /**
     * True from surfaceChanged until surfaceDestroyed, so a repeated surfaceChanged releases the
     * running player before building a new one.
     */
    private boolean playerStarted;
    public PressAlphaImageView soundButton;
    public PressAlphaImageView effectButton;
    public PressAlphaImageView musicButton;
    public PressAlphaImageView textButton;
    public PressAlphaImageView imageButton;
    public ImageView backButton;
    public AsyncCircleImageView musicRecordImage;
    public ViewGroup songButton;
    public ImageView playButton;
    public ImageView publishButton;
    public MediaEditHelper mediaEditHelper;
    public GenerateScreenShots screenShotGenerator;
    /**
     * Defaults until initView copies the size from editVideoInfo; initPreviewSize then overwrites
     * all three from the file's metadata when it has a video track.
     */
    public int videoWidth = 360, videoHeight = 640, videoRotation = 0;

    /**
     * The panel currently committed to the function container, or null when none is open;
     * commitFragment dereferences it, so it must be set before that call.
     */
    public EditBaseFra currentFragment;
    // fragments
    public SoundEditFra soundEditFragment;
    public VoiceChangeFra voiceChangeFragment;
    public ElvaraFragment elvaraFragment;
    public TextCharletFragment textCharletFragment;
    public SpecialEffectsFra effectsFragment;
    public SongSelectFra songSelectFragment;
    public SongLocalMusicFra localMusicFragment;
    public SongSearchFra songSearchFragment;
    public PublishShortVideoFragment publishFragment;
    public TextView musicNameText;
    public ImageView musicCircleImage;

    public FullScreenLayout fullScreenLayout;
    public SurfaceView previewSurface;
    /**
     * Preview bounds in screen pixels, computed only for landscape or square videos in
     * initPreviewSize and handed to the media helper in onWindowFocusChanged.
     */
    public int videoLeft, videoRight, videoTop, videoBottom;
    /**
     * bgmTailorManager, audioEditHelper and editorCallbackManager are built in initData and read
     * by the panels through the getters below.
     */
    public BgmPresenter bgmTailorManager;
    public VoiceChangePresenter audioEditHelper;
    public PhotoListPresenter editorCallbackManager;

    public ImageView deleteImage;
    //删除按钮所在的区域
    public Rect deleteRect;
    //待添加到视频中的美图列表
    public ArrayList<WrapBitmap> elvaraList;
    public VideoEditHandler editHandler;
    public Bitmap deleteBitmap;
    public View previewView;
    public View fragmentBgView;
    //是否处于暂停状态
    public boolean playerPaused;
    //进入时需要执行的动作 0 播放或者不处理 1 暂停 2 或者播放后暂停
    public int pauseMode;
    /**
     * Registered with ShortVideoGenerateManager on the first publish only and removed in
     * onDestroy; which listener variant it is depends on editType at that first publish.
     */
    public ShortVideoGenerateManager.GenFileListener generateCallback;
    /**
     * The most recent generation task; the listeners compare incoming tasks against it by identity
     * and ignore any result from an older task.
     */
    public ShortVideoGenerateManager.GenerateTask generateTask;

    public int fromSource = 0;
    /**
     * Default 1 when the intent has no type; 1 leads to the publish panel, 2, 5 and 6 finish with
     * the generated file, and the stats report 1 for type 1 and 2 for all others.
     */
    public int editType = 1;
    public BaseMediaHelper.EditVideoInfo editVideoInfo;
    public SongSelectFra.MusicInfo musicInfo;

    public String shortVideoTag;
    public String shortListTag;
    public String extraTag;

    /**
     * The static accessors below read or set one field of the given activity; the listeners built
     * in initPlayer and publishVideo call them with VideoEditActivity.this.
     */
    public static Mp4InputProcessor processorOf(VideoEditActivity activity) {
        return activity.videoProcessor;
    }

    public static MediaEditHelper mediaHelperOf(VideoEditActivity activity) {
        return activity.mediaEditHelper;
    }

    public static Rect deleteRectOf(VideoEditActivity activity) {
        return activity.deleteRect;
    }

    public static Bitmap deleteBitmapOf(VideoEditActivity activity) {
        return activity.deleteBitmap;
    }

    /**
     * Stores the bitmap on the activity and returns the same reference, so the caller can cache
     * and use it in one expression.
     */
    public static Bitmap setDeleteBitmap(VideoEditActivity activity, Bitmap bitmap) {
        activity.deleteBitmap = bitmap;
        return activity.deleteBitmap;
    }

    public static ImageView deleteImageOf(VideoEditActivity activity) {
        return activity.deleteImage;
    }

    public static BaseMediaHelper.EditVideoInfo editInfoOf(VideoEditActivity activity) {
        return activity.editVideoInfo;
    }

    public static BgmPresenter bgmTailorOf(VideoEditActivity activity) {
        return activity.bgmTailorManager;
    }

    public static EditBaseFra currentFragmentOf(VideoEditActivity activity) {
        return activity.currentFragment;
    }

    public static ShortVideoGenerateManager.GenerateTask generateTaskOf(VideoEditActivity activity) {
        return activity.generateTask;
    }

    public static PublishShortVideoFragment publishFragmentOf(VideoEditActivity activity) {
        return activity.publishFragment;
    }

    public static VideoEditHandler editHandlerOf(VideoEditActivity activity) {
        return activity.editHandler;
    }

    public static void openTextEditor(VideoEditActivity activity, WrapText wrapText) {
        activity.showTextEditFragment(wrapText);
    }

    public static void updateDeleteRectOf(VideoEditActivity activity) {
        activity.updateDeleteRect();
    }

    /**
     * Returns silently for a null activity. musicInfo must not be null: its hasBgm flag is cleared
     * on the caller's own object before it is put in the intent. The two tags are written only
     * when non-null, so parseIntent reads null for an absent tag.
     */
    public static void launchEditor(BaseActivity activity, int fromSource, int editType, BaseMediaHelper.EditVideoInfo editVideoInfo, String shortVideoTag, SongSelectFra.MusicInfo musicInfo, String shortListTag) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra(EXTRA_PARAM_FROM, fromSource);
        intent.putExtra(EXTRA_PARAM_TYPE, editType);
        intent.putExtra(EXTRA_PARAM_VIDEO_INFO, editVideoInfo);
        musicInfo.hasBgm = false;
        intent.putExtra(EXTRA_PARAM_MUSIC_INFO, musicInfo);
        if (shortVideoTag != null) {
            intent.putExtra("shortVideoTag", shortVideoTag);
        }
        if (shortListTag != null) {
            intent.putExtra("shortListTag", shortListTag);
        }
        activity.startActivity(intent);
    }

    @Override
    public void showBitmap(WrapBitmap bitmap) {
        if (bitmap != null && editHandler != null) {
            editHandler.addBitmap(bitmap);
        }
    }

    /**
     * Forwards the action code narrowed to a short, with every other argument fixed; codes used
     * here such as 314 to 320 fit in a short unchanged.
     */
    public void reportAction(int type) {
        PushLogUtil.forwardEvent((short) type, (byte) 53, (byte) 11, "", (byte) 1, 0, "");

    }


    /**
     * Shows the default music icon with a spinning cover and the "no music" label joined to the
     * current user's nickname; reads musicInfo.coverUrl, so musicInfo must be set.
     */
    public void resetMusicToDefault() {
        musicRecordImage.loadImage(musicInfo.coverUrl, null, false, R.drawable.live_shootvideo_music_default_ico);
        startRotateAnimation(musicRecordImage);
        musicCircleImage.setVisibility(View.GONE);
        musicNameText.setText(getResources().getString(R.string.short_video_edit_no_music) + "-" + UserSession.getInstance().getCurrentAccount().nickname);
    }

    /**
     * 上报统计
     */
    public void reportEditStat(int action, String param) {
        // The kid field lists elvara indexes above zero, joined by commas. For example, indexes
        // 3, 0 and 7 give "3,7". It is "0" when there are no chartlets and empty when none of the
        // indexes is above zero.
        StringBuilder sbStatKid = new StringBuilder("0");
        if (editHandler != null && editHandler.getWrapBitmaps() != null && editHandler.getWrapBitmaps().size() > 0) {
            sbStatKid = new StringBuilder();
            for (WrapBitmap obj : editHandler.getWrapBitmaps()) {
                if (obj.getIndex() > 0) {
                    sbStatKid.append(",").append(obj.getIndex());
                }
            }
            // Every kept index is written with a leading comma, so substring(1) drops the first
            // one; when nothing was appended the builder stays empty and the kid is "".
            if (sbStatKid.length() > 1) {
                sbStatKid = new StringBuilder(sbStatKid.substring(1, sbStatKid.length()));
            }
        }

        //特效
        int effect = 0;
        // Maps the player's play mode to the stat code: 1 gives 0, 16 gives 1, 8 gives 2 and 2
        // gives 3; any other mode, or no player yet, leaves 0.
        if (videoProcessor != null && videoProcessor.mPlayerController != null) {
            int effectMode = videoProcessor.mPlayerController.mVideoPlayMode;
            switch (effectMode) {
                case 1:
                    effect = 0;
                    break;
                case 16:
                    effect = 1;
                    break;
                case 8:
                    effect = 2;
                    break;
                case 2:
                    effect = 3;
                    break;
            }
        }

        String bgm = "0";
        // Music is reported only for publish (1) and back (2). An offset (song id) of -2 is reported as
        // "local".
        if (action == 1 || action == 2)
            bgm = musicInfo.offset == -2 ? "local" : Integer.toString(musicInfo.offset);
        // Volume percent: 100 when the music is muted, otherwise the BGM volume times 100,
        // truncated, so 0.5 gives 50; needs musicInfo and mediaEditHelper to be set.
        int mper = musicInfo.muted ? 100 : (int) (mediaEditHelper.getBgmVolume() * 100);

        EventBuilder eventBuilder = new ClientEvent("kewl_video_edit_new");
        eventBuilder.putInt("action", action);
        eventBuilder.putString("kid", sbStatKid.toString());
        // Source is 1 for edit type 1 and 2 for every other type, including 5 and 6.
        eventBuilder.putInt("source", editType == 1 ? 1 : 2);
        eventBuilder.putInt("effect", effect);
        eventBuilder.putString("bgm", bgm);
        eventBuilder.putInt("mper", mper);
        eventBuilder.send();
    }

    public void setFragmentBgColor(int color) {
        fragmentBgView.setBackgroundColor(color);
    }

    /**
     * 启动旋转动画的方法
     */
    public final void startRotateAnimation(ImageView iv) {
        // Spins the view one full turn about its centre every 2000 ms at a constant rate,
        // restarting without end until another animation replaces it.
        RotateAnimation mRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        mRotateAnimation.setInterpolator(lir);
        mRotateAnimation.setDuration(2000);//设置动画持续时间
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        mRotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        iv.startAnimation(mRotateAnimation);
    }

    /**
     * 更改播放画面的可视性
     */
    public void setPreviewVisibility(int visibility) {
        previewSurface.setVisibility(visibility);
    }


    /**
     * 刷新音乐信息
     */
    public void refreshMusicInfo() {
        // A null or unmuted musicInfo falls back to the default look; the muted branch shows the
        // chosen track's name and cover with the circle overlay. An empty name shows the "no
        // music" label with the nickname, and a null name leaves the text as it was.
        if (musicInfo == null || !musicInfo.muted) {
            resetMusicToDefault();
        } else {
            if (musicInfo.name != null) {
                if (musicInfo.name.isEmpty()) {
                    musicNameText.setText(getResources().getText(R.string.short_video_edit_no_music) + "-" + UserSession.getInstance().getCurrentAccount().nickname);
                } else {
                    musicNameText.setText(musicInfo.name);
                }

            }
            musicRecordImage.loadImage(musicInfo.coverUrl, null, false, R.drawable.live_shootvideo_recording_music_cover_default);
            musicCircleImage.setVisibility(View.VISIBLE);
            startRotateAnimation(musicRecordImage);
        }

    }

    /**
     * 显示整个fragment框架
     */
    public void showAllContainer() {
        allContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing once the activity is finishing. Panels with autoStart fill the screen and hide
     * allContainer; the rest wrap their height and make allContainer clickable, so a tap outside
     * reaches onClick and closes the panel. The customizer runs before replace so its animations
     * apply to this transaction, and commitAllowingStateLoss lets a commit after state saving go
     * through instead of throwing; any other exception is printed and swallowed.
     */
    public final void commitFragment(TransactionCustomizer customizer) {
        if (isFinishing()) {
            return;
        }
        ViewGroup.LayoutParams lp = funcContainer.getLayoutParams();
        if (lp != null) {
            if (currentFragment.autoStart) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                hideAllContainer();
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                allContainer.setClickable(true);
            }

            funcContainer.setLayoutParams(lp);
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (customizer != null) {
                customizer.customize(transaction);
            }
            transaction.replace(R.id.layout_func_container, currentFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, hides the edit toolbar and shows the delete target; called while an
     * overlay is long-pressed or dragged.
     */
    public void hideDeleteHint() {
        editFunctionLayout.setVisibility(View.INVISIBLE);
        deleteImage.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the open panel with the given one without animation; the fragment must not be null
     * because commitFragment reads its autoStart flag.
     */
    public void setCurrentFragment(EditBaseFra fragment) {
        currentFragment = fragment;
        commitFragment(null);
    }

    /**
     * Shows the toolbar again and hides the delete target; the null checks allow calls before
     * initView has found the views.
     */
    public void showDeleteHint() {
        if (editFunctionLayout != null) {
            editFunctionLayout.setVisibility(View.VISIBLE);
        }
        if (deleteImage != null) {
            deleteImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * musicInfo.type is set to 3 on every call, not only when the fragment is first created; the
     * cached fragment is reused and slides in from the right.
     */
    public void showLocalMusic() {
        if (localMusicFragment == null) {
            musicInfo.type = 3;
            localMusicFragment = SongLocalMusicFra.newInstance(musicInfo);
        }
        musicInfo.type = 3;
        currentFragment = localMusicFragment;
        commitFragment(new TransactionCustomizer() {
            @Override
            public void customize(FragmentTransaction transaction) {
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    /**
     * Like showLocalMusic but without a transition animation; the search panel is cached after its
     * first creation.
     */
    public void showSongSearch() {
        if (songSearchFragment == null) {
            musicInfo.type = 3;
            songSearchFragment = SongSearchFra.newInstance(musicInfo);
        }
        musicInfo.type = 3;
        currentFragment = songSearchFragment;
        commitFragment(null);
    }

    /**
     * Builds the player from state kept in mediaEditHelper: releasePlayer saves the controller
     * there, and here the play mode and the reverse and effect time ranges are copied back, so a
     * player rebuilt after a surface change keeps the effect the user chose. The renderer is
     * created with the current video size and rotation and started before being attached. Progress
     * is forwarded to whichever panel is open.
     */
    public final void initPlayer() {
        videoProcessor = new Mp4InputProcessor();
        videoProcessor.setMediaEditHelper(mediaEditHelper);
        videoProcessor.setDataSource(BaseUtils.getUriFromFile(mediaEditHelper.getVideoPath()), mediaEditHelper.getAudioPath());
        videoProcessor.setPlayMode(2);
        videoProcessor.setLoop(true);
        videoProcessor.mPlayerController.setVideoPlaMode(mediaEditHelper.getMediaPlayerController().mVideoPlayMode);
        videoProcessor.mPlayerController.setReversePlayTime(mediaEditHelper.getMediaPlayerController().getReversePlayStartTime(), mediaEditHelper.getMediaPlayerController().getReversePlayEndTime());
        videoProcessor.mPlayerController.setEffectPlayTime(mediaEditHelper.getMediaPlayerController().getEffectPlayStartTime(), mediaEditHelper.getMediaPlayerController().getEffectPlayEndTime());
        glRenderer = new GLRenderer(videoWidth, videoHeight, videoRotation);
        glRenderer.addFrameListener(surfaceWrapper);
        glRenderer.start();
        videoProcessor.setSurfaceProcessor(glRenderer);
        videoProcessor.setInfoListener(new Processor.InfoListener() {
            @Override
            public void onProcessorReady() {

            }

            @Override
            public void onProcessorDestroyed() {

            }

            @Override
            public void onProcessorError(int errorType, String errorMsg) {

            }

            @Override
            public void onProgress(long curPosition, long duration) {
                if (currentFragmentOf(VideoEditActivity.this) != null) {
                    currentFragmentOf(VideoEditActivity.this).onProgress(curPosition, duration);
                }
            }

            @Override
            public void onProcessorQosStats(Processor.QosStats qosStats) {

            }
        });
        videoProcessor.start();

        // Restores a pause made before the rebuild: mode 1 pauses at once, mode 2 lets playback
        // run for 600 ms on a Handler bound to the calling thread's looper and then pauses, and
        // mode 0 keeps playing.
        if (playerPaused) {
            switch (pauseMode) {
                case 1:
                    videoProcessor.pause();
                    break;
                case 2:
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        public void run() {
                            processorOf(VideoEditActivity.this).pause();
                        }
                    }, 600);
                    break;
                default:
                    break;
            }
        }

        // The edit handler is created only once and outlives player recreation. Only the media
        // helper and any saved elvara list are reapplied each time.
        if (editHandler == null) {
            // previewView must implement VideoEditHandler.BitmapRenderer, otherwise this cast
            // throws ClassCastException.
            editHandler = new VideoEditHandler((VideoEditHandler.BitmapRenderer) previewView, previewView);
            //编辑贴图
            editHandler.setOnBitmapClickListener(new VideoEditHandler.OnBitmapClickListener() {
                @Override
                public void onClick(WrapBitmap bitmap) {
                    if (bitmap != null) {
                        if (bitmap instanceof WrapText) {
                            // Only text overlays react to a tap. Its original copy is removed at
                            // the same index first, keeping the original and working lists aligned
                            // by index as restoreBitmaps expects; the text then leaves the handler
                            // and opens in the editor, and onEditFinished adds it back.
                            editHandlerOf(VideoEditActivity.this).getOriBitmaps().remove(editHandlerOf(VideoEditActivity.this).getWrapBitmaps().indexOf(bitmap));
                            editHandlerOf(VideoEditActivity.this).removeBitmap(bitmap, false);
                            openTextEditor(VideoEditActivity.this, (WrapText) bitmap);
                        }
                    }

                }
            });
//长按，隐藏功能提示
            editHandler.setOnBitmapLongClickListener(new VideoEditHandler.OnBitmapLongClickListener() {
                @Override
                public void onLongClick(WrapBitmap bitmap) {
                    hideDeleteHint();
                }
            });
//拖动消除
            editHandler.setOnBitmapMoveListener(new VideoEditHandler.OnBitmapMoveListener() {
                @Override
                public void onMove(WrapBitmap bitmap, MotionEvent event) {
                    // The delete rect is recomputed on every move. The finger counts as over the
                    // target when it is inside the rect or anywhere at or below its bottom edge;
                    // the highlighted icon is decoded and scaled 1.5 times on first use and then
                    // cached in deleteBitmap.
                    updateDeleteRectOf(VideoEditActivity.this);
                    if ((deleteRectOf(VideoEditActivity.this) != null && deleteRectOf(VideoEditActivity.this).contains((int) event.getX(), (int) event
                            .getY()))
                            || (deleteRectOf(VideoEditActivity.this) != null && (int) event.getY() >= deleteRectOf(VideoEditActivity.this).bottom)) {
                        if (deleteBitmapOf(VideoEditActivity.this) == null) {
                            Bitmap delBitmap = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.live_shootvideo_edit_deleteon_ico);
                            Matrix matrix = new Matrix();
                            matrix.setScale(1.5f, 1.5f);
                            setDeleteBitmap(VideoEditActivity.this, Bitmap.createBitmap(delBitmap, 0, 0, delBitmap.getWidth(), delBitmap.getHeight(),
                                    matrix, true));
                        }
                        deleteImageOf(VideoEditActivity.this).setImageBitmap(deleteBitmapOf(VideoEditActivity.this));
                    } else {
                        deleteImageOf(VideoEditActivity.this).setImageResource(R.drawable.live_shootvideo_edit_delete_ico);
                    }
                    hideDeleteHint();
                }

                @Override
                public void onUp(WrapBitmap bitmap, MotionEvent event) {
                    // Restores the toolbar, then applies the same hit test as onMove; a release
                    // over the target or below its bottom edge removes the overlay.
                    showDeleteHint();
                    KewlLiveLogger.log("VideoEditHandler",
                            "x " + String.valueOf(event.getX()) + "  y " + String.valueOf(event.getY()));

                    //删除
                    if ((deleteRectOf(VideoEditActivity.this) != null && deleteRectOf(VideoEditActivity.this).contains((int) event.getX(), (int) event
                            .getY()))
                            || (deleteRectOf(VideoEditActivity.this) != null && (int) event.getY() >= deleteRectOf(VideoEditActivity.this).bottom)) {
                        KewlLiveLogger.log("VideoEditHandler", deleteRectOf(VideoEditActivity.this).toString());
                        if (editHandlerOf(VideoEditActivity.this) != null) {
                            editHandlerOf(VideoEditActivity.this).removeBitmap(bitmap, true);
                        }
                    }
                }

                @Override
                public void onDown(WrapBitmap bitmap, MotionEvent event) {

                }
            });
        }
        editHandler.setMediaEditHelper(mediaEditHelper);
        // elvaraList is filled by onStop or from saved state and is pushed back into the handler
        // here.
        if (elvaraList != null) {
            editHandler.setWrapBitmaps(elvaraList);
            editHandler.reAddBitmap();
        }

    }

    /**
     * Resumes according to the controller's mode: reverse plays from 0 to Integer.MAX_VALUE,
     * effect mode replays a 1000 ms window from the effect start (start 3000 gives 3000 to 4000)
     * with the stored mode and repeat count, and otherwise playback simply continues.
     * videoProcessor must not be null.
     */
    public final void resumePlayback() {

        //按当前的播放模式恢复播放
        if (videoProcessor.mPlayerController.isReverse()) {
            videoProcessor.reversePlay(0, Integer.MAX_VALUE);
        } else {
            if (videoProcessor.mPlayerController.isEffect()) {
                videoProcessor.effectsPlay(videoProcessor.mPlayerController.getEffectPlayStartTime(), videoProcessor.mPlayerController.getEffectPlayStartTime() + 1000,
                        videoProcessor.mPlayerController.mVideoPlayMode, videoProcessor.mPlayerController.mRepeatCount);
            } else {
                videoProcessor.goOnPlay(true);
            }
        }

    }

    /**
     * The controller is handed to the helper before stopping so initPlayer can read its mode and
     * ranges back; the processor is stopped before the renderer it draws into.
     */
    public final void releasePlayer() {
        mediaEditHelper.setMediaPlayerController(videoProcessor.mPlayerController);
        videoProcessor.stop();
        glRenderer.stop();
    }

    /**
     * 初始化预览区域的尺寸
     */
    public final void initPreviewSize() {
        MediaInfoParser parse = new MediaInfoParser();
        try {
            parse.initDataSource(BaseUtils.getUriFromFile(editVideoInfo.mVideoPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parse.hasVideo()) {
            int[] size = parse.getVideoSize(parse.getVideoFormat());
            videoWidth = size[0];
            videoHeight = size[1];
            videoRotation = parse.getVideoRotation();
        }

        if (videoWidth >= videoHeight) {
            int videoPreviewHeight = (int) (videoHeight / (float) videoWidth * DensityUtil.getScreenWidth());
            ViewGroup.LayoutParams lp = previewSurface.getLayoutParams();
            lp.height = videoPreviewHeight;
            previewSurface.setLayoutParams(lp);
            //设置视频显示区域
            videoLeft = 0;

            videoTop = (DensityUtil.getScreenHeight() / 2 - videoPreviewHeight / 2);
            videoRight = DensityUtil.getScreenWidth();
            videoBottom = (videoTop + videoPreviewHeight);

            fullScreenLayout.setChildBounds(videoLeft, videoTop, videoRight, videoBottom);
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            previewSurface.setLayoutParams(lp);
        }
    }

    /**
     * Removes the open panel, with a hide animation for the song selector only, and drops the
     * cached panels. The container is shown again and made non-clickable in every case, and a
     * paused player is resumed with its pause state cleared, so closing any panel restarts
     * playback even after a manual pause.
     */
    public void hideFragment() {
        if (!isFinishing() && currentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment instanceof SongSelectFra) {
                transaction.setCustomAnimations(0, R.anim.chat_giftbar_hide);
            }
            transaction.remove(currentFragment).commitAllowingStateLoss();
            // Drops the cached sound, voice, elvara, text and publish fragments, so they are
            // recreated on their next opening. The effect and music fragments are kept and are
            // released only in releaseFragments.
            clearFragments();
        }
        showAllContainer();
        allContainer.setClickable(false);
        if (videoProcessor != null) {
            if (!videoProcessor.isPlaying()) {
                resumePlayback();
                playerPaused = false;
                pauseMode = 0;
            }
        }
    }

    /**
     * publishFragment must already exist; it is created in publishVideo and cleared by
     * clearFragments.
     */
    public void showPublishFragment(AccountInfo account) {
        currentFragment = publishFragment;
        publishFragment.setMentionedAccount(account);
        commitFragment(null);
    }


    /**
     * Thin wrappers: showLoading2 shows the loading indicator and showLoading3 hides it.
     */
    public void showLoading2() {
        showLoading();
    }

    public void showLoading3() {
        hideLoading();
    }


    public BgmPresenter getBgmTailorManager() {
        return bgmTailorManager;
    }

    public PhotoListPresenter getEditorCallbackManager() {
        return editorCallbackManager;
    }

    public MediaEditHelper getMediaEditHelper() {
        return mediaEditHelper;
    }

    public Mp4InputProcessor getVideoProcessor() {
        return videoProcessor;
    }

    public int getEditType() {
        return editType;
    }

    public VoiceChangePresenter getAudioEditHelper() {
        return audioEditHelper;
    }

    public SongSelectFra getSongSelectFragment() {
        return songSelectFragment;
    }

    /**
     * 隐藏整个fragment所在的区域
     */
    public void hideAllContainer() {
        allContainer.setVisibility(View.GONE);
    }

    /**
     * Overrides the platform's task id getter to return taskSeq, the publish counter, rather than
     * the activity's task.
     */
    @Override
    public int getTaskId() {
        return taskSeq;
    }

    /**
     * The delete image's bounds with its padding removed, in its parent's coordinates; left 100
     * with paddingStart 20 gives a rect left of 120. Touch coordinates in the move and up
     * listeners are compared against it.
     */
    public final void updateDeleteRect() {
        deleteRect = new Rect(deleteImage.getLeft() + deleteImage.getPaddingStart(), deleteImage.getTop() + deleteImage.getPaddingTop()
                , deleteImage.getRight() - deleteImage.getPaddingEnd(), deleteImage.getBottom() - deleteImage.getPaddingBottom());
    }

    /**
     * Opens the publish panel with the custom-cover flag; like showPublishFragment, it needs
     * publishFragment to exist.
     */
    public void showPublishOption(boolean hasSetCustomCover) {
        currentFragment = publishFragment;
        publishFragment.setHasCustomCover(hasSetCustomCover);
        commitFragment(null);
    }

    @Override
    public void onEditFinished(WrapText wrapText, int nextEditFunc) {
        if (isDestroyed() || isFinishing() || wrapText == null || TextUtils.isEmpty(wrapText.getText())) {
            return;
        }
        switch (nextEditFunc) {
            case 0:
            case 1:
                if (editHandler != null) {
                    editHandler.addBitmap(wrapText);
                }
                if (wrapText.isUpdate()) {
                    wrapText.updateBitmap(wrapText.getBitmap());
                    previewView.invalidate();
                }
                break;
            case 2:
                // 新文字居中放在预览区域
                if (editHandler != null) {
                    int x = previewSurface.getWidth() / 2 - wrapText.getBitmap().getWidth() / 2 + previewSurface.getLeft();
                    int y = previewSurface.getHeight() / 2 - wrapText.getBitmap().getHeight() / 2 + previewSurface.getTop();
                    wrapText.setLoc(new Rect(x, y, x + wrapText.getBitmap().getWidth(), y + wrapText.getBitmap().getHeight()));
                    editHandler.addBitmap(wrapText);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads back the overlay list under "charlet" when present, plus the pause flag and
            // edit type.
            elvaraList = (ArrayList<WrapBitmap>) savedInstanceState.getSerializable("charlet");
            playerPaused = savedInstanceState.getBoolean("isPause");
            editType = savedInstanceState.getInt(EXTRA_PARAM_TYPE);
        }

        String msg = "onCreate mPlayerIsPause " + playerPaused;
        setContentView(R.layout.activity_video_edit);
        parseIntent();
        initView();
        initData();
        reportEditStat(7, "0");
    }


    /**
     * The helper is built first because every presenter and the screenshot generator take it; the
     * original track starts at full volume.
     */
    public final void initData() {
        mediaEditHelper = new MediaEditHelper(AppState.getContext());
        mediaEditHelper.setEditVideoInfo(editVideoInfo);
        mediaEditHelper.setOriginalVolume(1.0f);

        bgmTailorManager = new BgmPresenter(this, mediaEditHelper);

        audioEditHelper = new VoiceChangePresenter(this, mediaEditHelper);
        editorCallbackManager = new PhotoListPresenter();
        editorCallbackManager.setBitmapView(this);

        screenShotGenerator = new GenerateScreenShots(mediaEditHelper);
        // Thumbnails are generated at 80x80 into the helper's sound screenshot list; each finished
        // file is loaded through the image loader and, when the sound edit panel is open, it
        // refreshes its strip.
        screenShotGenerator.generateScreenShotsPicture(this, -1f, 1, BaseUtils.getUriFromFile(mediaEditHelper.getVideoPath()), 80, 80, mediaEditHelper.getSoundScreenShotList(), new GenerateScreenShots.GenerateScreenShotsProgressCallback() {
            @Override
            public void onOneShortCutGen(String string) {
                AppDiagnostics.loadImageWithFlags("file://" + string, true, true , null);
                if (currentFragmentOf(VideoEditActivity.this) != null && currentFragmentOf(VideoEditActivity.this) instanceof SoundEditFra) {
                    (((SoundEditFra) currentFragmentOf(VideoEditActivity.this))).refreshScreenShots();
                }
            }

            @Override
            public void generateShortCutOver(boolean success) {
                String msg = " generate Pic success  = " + success;
            }

            @Override
            public void onProgress(long curPosition, long duration) {

            }
        }, 12);

    }

    /**
     * The size from editVideoInfo is set first and may be replaced by the file's metadata in
     * initPreviewSize, which needs previewSurface and fullScreenLayout already found. The play
     * button starts hidden, and the sound button gets a disabled icon and stops taking clicks when
     * musicInfo is muted.
     */
    public final void initView() {
        videoWidth = editVideoInfo.width;
        videoHeight = editVideoInfo.height;

        previewSurface = (SurfaceView) findViewById(R.id.surface_preview);
        fullScreenLayout = (FullScreenLayout) findViewById(R.id.layout_fullscreen);

        initPreviewSize();
        previewSurface.getHolder().addCallback(this);
        previewView = findViewById(R.id.v_preview);
        fragmentBgView = findViewById(R.id.v_fragment_bg);
        deleteImage = (ImageView) findViewById(R.id.btn_del);
        playButton = (ImageView) findViewById(R.id.img_play);
        playButton.setVisibility(View.GONE);

        allContainer = (ViewGroup) findViewById(R.id.layout_all_container);
        allContainer.setOnClickListener(this);

        editFunctionLayout = (ViewGroup) findViewById(R.id.layout_edit_function);
        funcContainer = (ViewGroup) findViewById(R.id.layout_func_container);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        publishButton = (ImageView) findViewById(R.id.img_publish);
        publishButton.setOnClickListener(this);

        soundButton = (PressAlphaImageView) findViewById(R.id.btn_sound);
        soundButton.setOnClickListener(this);
        effectButton = (PressAlphaImageView) findViewById(R.id.btn_effect);
        effectButton.setOnClickListener(this);
        musicButton = (PressAlphaImageView) findViewById(R.id.btn_music);
        musicButton.setOnClickListener(this);
        textButton = (PressAlphaImageView) findViewById(R.id.btn_text);
        textButton.setOnClickListener(this);
        imageButton = (PressAlphaImageView) findViewById(R.id.btn_image);
        imageButton.setOnClickListener(this);

        songButton = (ViewGroup) findViewById(R.id.btn_song);
        songButton.setOnClickListener(this);
        musicRecordImage = (AsyncCircleImageView) findViewById(R.id.music_record_iv);
        musicCircleImage = (ImageView) findViewById(R.id.music_circle);
        musicNameText = (TextView) findViewById(R.id.music_record_tv);
        if (musicInfo == null || !musicInfo.muted) {
            soundButton.setImageResource(R.drawable.live_shootvideo_edit_voicechange_ico);
            soundButton.setClickable(true);
        } else {
            soundButton.setImageResource(R.drawable.live_shootvideo_recording_voicechange_no_ico);
            soundButton.setClickable(false);
        }
        refreshMusicInfo();
    }


    public final void handleBack() {
        onBackPressed();

    }


    /**
     * Each panel opener reuses its cached fragment or creates one, makes it current and reports a
     * stat: 6 for images, 8 for effects, 4 for music editing, 5 for text, 3 for voice change and 9
     * for songs.
     */
    public final void showElvaraFragment() {
        if (elvaraFragment == null) {
            elvaraFragment = ElvaraFragment.newInstance();
        }
        currentFragment = elvaraFragment;
        reportEditStat(6, "0");
        commitFragment(null);
    }

    public final void showEffectsFragment() {
        reportEditStat(8, "0");
        if (effectsFragment == null) {
            effectsFragment = SpecialEffectsFra.newInstance();
        }
        currentFragment = effectsFragment;
        commitFragment(null);
    }

    public final void showMusicEditFragment() {
        if (soundEditFragment == null) {
            soundEditFragment = SoundEditFra.newInstance();
        }
        currentFragment = soundEditFragment;
        reportEditStat(4, "0");
        commitFragment(null);
    }


    public final void showTextFragment() {
        showTextEditFragment(null);

    }

    /**
     * A null wrapText opens the editor for new text; otherwise the given overlay is edited. The
     * cached fragment's argument bundle is rewritten with "data" on every call, so getArguments
     * must return a bundle.
     */
    public final void showTextEditFragment(WrapText wrapText) {
        if (textCharletFragment == null) {
            textCharletFragment = TextCharletFragment.getInstance();
            textCharletFragment.setEditCallback(this);
        }
        Bundle bundle = textCharletFragment.getArguments();
        bundle.putParcelable("data", wrapText);
        currentFragment = textCharletFragment;
        reportEditStat(5, "0");
        commitFragment(null);
    }

    public final void showVoiceChangeFragment() {
        if (voiceChangeFragment == null) {
            voiceChangeFragment = VoiceChangeFra.newInstance();
        }
        currentFragment = voiceChangeFragment;
        reportEditStat(3, "0");
        commitFragment(null);
    }

    /**
     * Undoes the rotation baked in by publishVideo: for each overlay the current bitmap is
     * recycled and rebuilt from the original at the same index, scaled by its last scale.
     * Bitmap.createBitmap may return the source itself when the matrix is identity, so copyBitmap
     * is used instead of keeping the original object; the location is reset from oldLoc when one
     * was stored.
     */
    public void restoreBitmaps() {
        if (editHandler != null && editHandler.getOriBitmaps().size() > 0 && editHandler.getWrapBitmaps().size() > 0) {
            WrapBitmap wrapBitmap;
            for (int i = 0, size = editHandler.getWrapBitmaps().size(); i < size; i++) {
                wrapBitmap = editHandler.getWrapBitmaps().get(i);
                WrapBitmap oriWrapBit = editHandler.getOriBitmaps().get(i);
                wrapBitmap.getBitmap().recycle();
                Matrix matrix = new Matrix();
                matrix.postScale(wrapBitmap.getLastScale(), wrapBitmap.getLastScale());
                Bitmap copy = Bitmap.createBitmap(oriWrapBit.getBitmap(), 0, 0, oriWrapBit.getBitmap().getWidth(), oriWrapBit.getBitmap().getHeight(), matrix, true);
                if (copy != oriWrapBit.getBitmap()) {
                    wrapBitmap.setBitmap(copy);
                } else {

                    wrapBitmap.setBitmap(oriWrapBit.copyBitmap());
                }
                if (wrapBitmap.getOldLoc() != null) {
                    wrapBitmap.getLoc().set(wrapBitmap.getOldLoc());
                }
            }
            previewView.invalidate();
        }

    }

    /**
     * Called from onDestroy; releases the BGM presenter and stops audio preview in whichever music
     * panels were created.
     */
    public final void releaseFragments() {
        if (bgmTailorManager != null) {
            bgmTailorManager.release();
        }
        if (localMusicFragment != null) {
            localMusicFragment.stopPlayback();
        }
        if (songSelectFragment != null) {
            songSelectFragment.stopEditor();
        }
        if (songSearchFragment != null) {
            songSearchFragment.stopPlayback();
        }
    }

    /**
     * Clears publishFragment too, so after hideFragment only publishVideo can recreate it before
     * showPublishFragment or showPublishOption is used.
     */
    public final void clearFragments() {
        currentFragment = null;
        soundEditFragment = null;
        voiceChangeFragment = null;
        elvaraFragment = null;
        textCharletFragment = null;
        publishFragment = null;
    }

    /**
     * Pausing sets pauseMode 2, so a player rebuilt later plays briefly and then pauses; resuming
     * clears both flags. Returns the new paused state, or the unchanged flag when there is no
     * player.
     */
    public boolean togglePlayPause() {
        if (videoProcessor != null) {
            if (videoProcessor.isPlaying()) {
                videoProcessor.pause();
                playerPaused = true;
                pauseMode = 2;
            } else {
                videoProcessor.goOnPlay(true);
                playerPaused = false;
                pauseMode = 0;
            }
        }
        return playerPaused;
    }

    /**
     * 发布视频
     */
    public final void publishVideo() {
        if (videoProcessor == null) {
            return;
        }

        if (mediaEditHelper != null && mediaEditHelper.getElvaraBitmap() != null && mediaEditHelper.getElvaraBitmap().size() > 0) {
            String s = "   size:" + mediaEditHelper.getElvaraBitmap().size();
            for (WrapBitmap wrapBitmap : mediaEditHelper.getElvaraBitmap()) {
                if (wrapBitmap.getLastRotate() != 0 && wrapBitmap.getBitmap() != null) {

                    wrapBitmap.setOldLoc(wrapBitmap.getLoc());
                    Matrix matrix = new Matrix();
                    matrix.postRotate(wrapBitmap.getLastRotate());
                    Bitmap copy = Bitmap.createBitmap(wrapBitmap.getBitmap(), 0, 0, wrapBitmap.getBitmap().getWidth(), wrapBitmap.getBitmap().getHeight(), matrix, true);
                    if (copy != wrapBitmap.getBitmap()) {
                        // Example: a 100x50 bitmap at left 200, top 300 rotated 90 degrees gives a
                        // 50x100 copy, so left becomes 200 - (50 - 100) / 2 = 225, top 300 - (100
                        // - 50) / 2 = 275, right 275 and bottom 375.
                        int left = wrapBitmap.getLoc().left - (copy.getWidth() - wrapBitmap.getBitmap().getWidth()) / 2;
                        int right = left + copy.getWidth();
                        int top = wrapBitmap.getLoc().top - (copy.getHeight() - wrapBitmap.getBitmap().getHeight()) / 2;
                        int bottom = top + copy.getHeight();
                        wrapBitmap.getLoc().set(left, top, right, bottom);
                        wrapBitmap.setBitmap(copy);
                        s = "  onPublish  CreateNewBitmap    lastRotate:" + wrapBitmap.getLastRotate();
                    }
                }
            }
        }
        // hideFragment resumes a paused player, so the pause right after it is needed; pauseMode 1
        // makes a rebuilt player pause at once.
        hideFragment();
        // Resets the helper for generation: seek to 0, cut time 0.3, duration from the player's
        // parser, a cover to be created, and an empty cover animation list after clearing
        // screenshot directory 3.
        mediaEditHelper.setSeekTime(0);
        mediaEditHelper.setCutTime(0.3f);
        mediaEditHelper.setDurationMs(videoProcessor.getMediaInfoParser().getDurations());
        mediaEditHelper.setNeedCreateCover(true);
        screenShotGenerator.deleteDir(3);
        mediaEditHelper.setCoverAnimationPaths(new ArrayList<String>());
        videoProcessor.pause();
        playerPaused = true;
        pauseMode = 1;
        // The source file is parsed again for its current size and rotation; on failure the user
        // sees an error and the player stays paused.
        MediaInfoParser parse = new MediaInfoParser();
        try {
            parse.initDataSource(BaseUtils.getUriFromFile(getMediaEditHelper().getVideoPath()));
        } catch (Exception e) {
            ToastUtils.showToastFromRes(VideoEditActivity.this, R.string.gen_file_error,
                    Toast.LENGTH_SHORT);
            e.printStackTrace();
            return;
        }
        if (parse.hasVideo()) {
            int[] size = parse.getVideoSize(parse.getVideoFormat());
            int playWidth = size[0];
            int playHeight = size[1];
            int rotation = parse.getVideoRotation();
            // The task covers the whole file, 0 to Long.MAX_VALUE, with the helper's video and
            // audio paths; a null task shows an error and stops before anything is posted.
            generateTask = ShortVideoGenerateManager.getInstance().createTask(getApplicationContext(), 20, 2, getEditType(), 3,
                    playWidth, playHeight, rotation, getMediaEditHelper().getVideoPath(), getMediaEditHelper().getAudioPath(), 0L, Long.MAX_VALUE, getMediaEditHelper());
            //生成失败了
            if (generateTask == null) {
                ToastUtils.showToastFromRes(VideoEditActivity.this, R.string.gen_file_error,
                        Toast.LENGTH_SHORT);
                return;
            }
            // taskSeq is post-incremented, so with taskSeq 0 and a task hash of 12345 the id is
            // "0_12345" and taskSeq becomes 1.
            String id = String.valueOf(taskSeq++) + "_" + generateTask.hashCode();
            KewlLiveLogger.log("robin", String.format("onPublishClicked: taskid = %s getVideoPath = %s", id, getMediaEditHelper().getVideoPath()));
            generateTask.setTaskId(id);
            ShortVideoGenerateManager.getInstance().postTask(generateTask);

            if (editType == 1) {//去发布合成
                if (publishFragment == null) {
                    publishFragment = PublishShortVideoFragment.newInstance();
                }

                if (generateCallback == null) {
                    generateCallback = new ShortVideoGenerateManager.GenFileListener() {
                        @Override
                        public void onGenSuccess(ShortVideoGenerateManager.GenerateTask task) {
                            // Ignores a stale task or a cleared publish panel. Otherwise it
                            // records the output path, copies the output's width and height into
                            // the helper, inserts the file into the movies collection using the
                            // output path held in editVideoInfo, and passes a VideoDataInfo with
                            // the cover path to the publish panel; any exception shows an error
                            // toast.
                            if (publishFragmentOf(VideoEditActivity.this) == null || generateTaskOf(VideoEditActivity.this) != task) {
                                return;
                            } else {
                                getMediaEditHelper().setOutputPath(task.getClient().getMediaRecHelper().getOutputPath());
                            }
                            String path = task.getClient().getMediaRecHelper().getOutputPath();
                            KewlLiveLogger.log("robin", String.format("onSuccess: path =%s", path));
                            if (path != null && !path.isEmpty()) {//生成的视频文件
                                try {
                                    MediaInfoParser parse = new MediaInfoParser();
                                    parse.initDataSource(BaseUtils.getUriFromFile(task.getClient().getMediaRecHelper()
                                            .getOutputPath()));
                                    KewlLiveLogger.log("robin", String.format("onSuccess: hasVideo?"));
                                    if (parse.hasVideo()) {
                                        int[] size = parse.getVideoSize(parse.getVideoFormat());
                                        getMediaEditHelper().setWidth(size[0]);
                                        getMediaEditHelper().setHeight(size[1]);
                                        KewlLiveLogger.log("robin", String.format("onSuccess: width %d  ,heigh %d", size[0], size[1]));
                                    }
                                    BaseUtils.insertVideoToMovies(editInfoOf(VideoEditActivity.this).mOutputPath,
                                            System.currentTimeMillis() + ".mp4", "video/*", parse.getDurations());
                                    VideoDataInfo coverInfo = new VideoDataInfo("");
                                    coverInfo.proxy.access_shareurl(editInfoOf(VideoEditActivity.this).mOutputPath, 2);
                                    coverInfo.reload();
                                    coverInfo.setExtraUrl(editInfoOf(VideoEditActivity.this).mCoverPath);
                                    publishFragmentOf(VideoEditActivity.this).setVideoInfo(coverInfo);
                                } catch (Exception e) {
                                    ToastUtils.showToastFromText(VideoEditActivity.this, getString(R.string.gen_file_error),
                                            Toast.LENGTH_SHORT);
                                    KewlLiveLogger.log("robin", " parse File error");
                                    e.printStackTrace();
                                    return;
                                }
                            }
                        }

                        @Override
                        public void onGenFailure(ShortVideoGenerateManager.GenerateTask task, int errorCode, String msg) {
                            KewlLiveLogger.log("robin", "onFailure22: msg " + msg + "error: " + errorCode);
                        }
                    };
                    ShortVideoGenerateManager.getInstance().addGenFileListener(generateCallback);
                }
                // Reports the publish stat and passes the task id, source and any tags to the
                // publish panel through its arguments before it is shown.
                reportEditStat(1, "0");
                publishFragment.getArguments().putString("ID", id);
                publishFragment.getArguments().putInt("from", fromSource);
                if (shortVideoTag != null) {
                    publishFragment.getArguments().putString("shortVideoTag", shortVideoTag);
                }
                if (shortListTag != null) {
                    publishFragment.getArguments().putString("shortListTag", shortListTag);
                }
                currentFragment = publishFragment;
                commitFragment(null);
            } else if (editType == 2 || editType == 6 || editType == 5) {//直接获得待上传的本地文件
                showLoading();
                if (generateCallback == null) {
                    generateCallback = new ShortVideoGenerateManager.GenFileListener() {
                        @Override
                        public void onGenSuccess(ShortVideoGenerateManager.GenerateTask task) {
                            KewlLiveLogger.log("kimtest", "mGenerateTask " + generateTaskOf(VideoEditActivity.this).hashCode() + " task " + task.hashCode());
                            if (generateTaskOf(VideoEditActivity.this) != task) {
                                return;
                            }
                            hideLoading();
                            VidInfo vidInfo = task.createVidInfo();
                            if (vidInfo != null) {
                                EventBus.getDefault().post(vidInfo);
                                EventBus.getDefault().post(new ShortVidFra.EmptyHolder2());
                                finishActWithAnim();
                            }
                            getMediaEditHelper().setOutputPath(task.getClient().getMediaRecHelper().getOutputPath());
                        }

                        @Override
                        public void onGenFailure(ShortVideoGenerateManager.GenerateTask task, int errorCode, String msg) {
                            hideLoading();
                            KewlLiveLogger.log("robin", "onFailure: msg " + msg + "error: " + errorCode);
                            showToast(R.string.short_video_progress_failed);
                        }
                    };
                    ShortVideoGenerateManager.getInstance().addGenFileListener(generateCallback);
                }
            }
        } else {
            ToastUtils.showToastFromRes(VideoEditActivity.this, R.string.gen_file_error,
                    Toast.LENGTH_SHORT);
            return;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The support library marks requests started from a fragment with a non-zero upper 16
        // bits, so a code of 100 (100 >> 16 == 0) goes to the publish panel, while 0x10064 (>> 16
        // gives 1) goes to super for routing to its fragment.
        if (requestCode >> 16 == 0) {
            if (publishFragment != null) {
                publishFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (!isFinishing() && currentFragment != null) {
            if (currentFragment.hasChanges) {
                currentFragment.onEditStart();
                return;
            } else {
                hideFragment();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.layout_all_container) {
            hideFragment();
        } else if (id == R.id.img_back) {
            handleBack();
            reportEditStat(2, "0");
            reportAction(314);
        } else if (id == R.id.img_publish) {
            publishVideo();
            reportAction(315);
        } else if (id == R.id.btn_sound) {
            showVoiceChangeFragment();
            reportAction(319);
        } else if (id == R.id.btn_effect) {
            showEffectsFragment();
            reportAction(320);
        } else if (id == R.id.btn_music) {
            showMusicEditFragment();
        } else if (id == R.id.btn_text) {
            showTextFragment();
            reportAction(317);
        } else if (id == R.id.btn_image) {
            showElvaraFragment();
            reportAction(318);
        } else if (id == R.id.img_play) {
            togglePlayPause();
        } else if (id == R.id.btn_song) {
            showSongFragment();
            reportAction(316);
        }
    }

    @Override
    public void onDestroy() {
        if (screenShotGenerator != null) {
            screenShotGenerator.release();
        }
        hideLoading();
        if (editorCallbackManager != null) {
            editorCallbackManager.clearItems();
        }

        ShortVideoGenerateManager.getInstance().removeGenFileListener(generateCallback);
        releaseFragments();

        PublishShortVideoFragment.FollowTagCache.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            elvaraList = (ArrayList<WrapBitmap>) savedInstanceState.getSerializable("charlet");
            playerPaused = savedInstanceState.getBoolean("isPause");
            editType = savedInstanceState.getInt(EXTRA_PARAM_TYPE);
        }
        KewlLiveLogger.log("VideoEditActivity", "onRestoreInstanceState mPlayerIsPause " + playerPaused);
    }

    @Override
    public void onResume() {
        super.onResume();
        KewlLiveLogger.log("VideoEditActivity", "onResume mPlayerIsPause " + playerPaused);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            return;
        }
        if (editHandler != null) {
            outState.putSerializable("charlet", editHandler.getWrapBitmaps());
        }
        KewlLiveLogger.log("VideoEditActivity", "onSaveInstanceState mPlayerIsPause " + playerPaused);
        outState.clear();
        outState.putBoolean("isPause", playerPaused);
        outState.putInt(EXTRA_PARAM_TYPE, editType);
    }

    @Override
    public void onStart() {
        super.onStart();
        KewlLiveLogger.log("VideoEditActivity", "onStart mPlayerIsPause " + playerPaused);
        //播放中销毁
        if (!playerPaused && videoProcessor != null) {
            resumePlayback();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        KewlLiveLogger.log("VideoEditActivity", "onStop mPlayerIsPause " + playerPaused);
        if (editHandler != null) {
            elvaraList = editHandler.getWrapBitmaps();
        }
        //是否处于暂停状态
        if (!playerPaused && videoProcessor != null) {
            videoProcessor.pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (videoWidth >= videoHeight) {
                if (mediaEditHelper != null)
                    mediaEditHelper.setPreVideoRect(new Rect(videoLeft, videoTop, videoRight, videoBottom));
            } else {
                Rect rect = new Rect();
                if (previewSurface != null) {
                    previewSurface.getLocalVisibleRect(rect);
                }
                if (mediaEditHelper != null)
                    mediaEditHelper.setPreVideoRect(rect);
            }
        }
    }

    /**
     * The cover and circle depend on this activity's musicInfo, while the shown name comes from
     * the argument. A negative bgmVolume leaves volumes unchanged; otherwise it sets the original
     * track's volume when music is muted and the BGM volume when not.
     */
    public void onMusicSelected(SongSelectFra.MusicInfo musicInfo, float bgmVolume) {
        if (this.musicInfo.muted || this.musicInfo.hasBgm) {
            musicRecordImage.loadImage(this.musicInfo.coverUrl, null, false, R.drawable.live_shootvideo_recording_music_cover_default);
            musicCircleImage.setVisibility(View.VISIBLE);
        } else {
            musicRecordImage.loadImage(this.musicInfo.coverUrl, null, false, R.drawable.live_shootvideo_music_default_ico);
            musicCircleImage.setVisibility(View.GONE);
        }
        if (musicInfo.name != null) {
            if (musicInfo.name.isEmpty()) {
                musicNameText.setText(getResources().getString(R.string.short_video_edit_no_music) + "-" + UserSession.getInstance().getCurrentAccount().nickname);
            } else {
                musicNameText.setText(musicInfo.name);
            }
        }
        startRotateAnimation(musicRecordImage);
        boolean hasBgm = musicInfo.hasBgm;
        if (bgmVolume >= 0) {
            if (this.musicInfo.muted) {
                mediaEditHelper.setOriginalVolume(bgmVolume);
            } else {
                mediaEditHelper.setBgmVolume(bgmVolume);
            }
        }
    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getIntExtra(EXTRA_PARAM_FROM, 0);
            editType = intent.getIntExtra(EXTRA_PARAM_TYPE, 1);
            editVideoInfo = intent.getParcelableExtra(EXTRA_PARAM_VIDEO_INFO);
            musicInfo = intent.getParcelableExtra(EXTRA_PARAM_MUSIC_INFO);
            shortVideoTag = intent.getStringExtra("shortVideoTag");
            shortListTag = intent.getStringExtra("shortListTag");
        }
        return super.parseIntent();
    }

    /**
     * Needs a network connection, otherwise a toast is shown and nothing opens. The arguments are
     * refreshed from musicInfo with type 2 on every call, and the panel slides up with the gift
     * bar animation.
     */
    public final void showSongFragment() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.showToastFromText(this, getString(R.string.no_net_error), Toast.LENGTH_SHORT);
            return;
        }
        if (songSelectFragment == null) {
            musicInfo.type = 2;
            songSelectFragment = SongSelectFra.newInstance(musicInfo);
        }
        musicInfo.type = 2;
        songSelectFragment.updateArguments(musicInfo);
        currentFragment = songSelectFragment;
        reportEditStat(9, "0");
        commitFragment(new TransactionCustomizer() {
            @Override
            public void customize(FragmentTransaction transaction) {
                transaction.setCustomAnimations(R.anim.chat_giftbar_show, 0);
            }
        });
    }

    /**
     * songSelectFragment must already exist, created by showSongFragment; the slide animation is
     * used only when pendingApply is true.
     */
    public void showSongSelectFragment(final boolean pendingApply) {
        musicInfo.type = 2;
        songSelectFragment.updateArguments(musicInfo);
        songSelectFragment.setPendingApply(pendingApply);
        currentFragment = songSelectFragment;
        reportEditStat(9, "0");
        commitFragment(new TransactionCustomizer() {
            @Override
            public void customize(FragmentTransaction transaction) {
                if (pendingApply) {
                    transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            }
        });
    }

    /**
     * Switches back to the cached local music panel, which showLocalMusic must have created.
     */
    public void returnToLocalMusic() {
        currentFragment = localMusicFragment;
        commitFragment(null);
    }

    /**
     * Runs through the BGM presenter's task runner. The WAV header's data chunk size is only
     * checked against zero, so an unreadable file or an empty data chunk shows a failure toast
     * through mBaseHandler and stops.
     */
    public void addMusicFromLocal(final ResourceItem onlineResource) {
        bgmTailorManager.executeTask(new Runnable() {
            @Override
            public void run() {
                if (processorOf(VideoEditActivity.this) == null || onlineResource == null || StringUtils.isEmpty(onlineResource.sourceUrl)) {
                    return;
                }
                int durationMs = 0;
                WavFileReader wavFileReader = new WavFileReader();
                try {
                    wavFileReader.openFile(onlineResource.sourceUrl);
                    WavFileHeader fileHeader = wavFileReader.getWavFileHeader();
                    if (fileHeader != null) {
                        durationMs = fileHeader.mSubChunk2Size;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        wavFileReader.closeFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (durationMs == 0) {
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastFromText(VideoEditActivity.this, VideoEditActivity.this.getString(R.string.short_video_tailor_fail), Toast.LENGTH_SHORT);
                            hideLoading();
                        }
                    });
                    return;
                }
                // The recorder config comes from the short-video recording settings and is used by
                // the splicer to write a WAV matching the video's duration, passed as the parser
                // duration times 1000.
                KsyRecordClientConfig.Builder b = new KsyRecordClientConfig.Builder();
                b.setMode(2);
                b.setVideoProfile(BaseMediaHelper.getQuality(RecorderConfig.getShortRecLevel()));
                b.setVideoWidth(BaseMediaHelper.getVidWidthConfig(RecorderConfig.getShortRecLevel()));
                b.setVideoHeigh(BaseMediaHelper.getVidHeightConfig(RecorderConfig.getShortRecLevel()));
                b.setVideoBitRate(RecorderConfig.getShortRecVbr());
                b.setVideoFrameRate(RecorderConfig.getShortRecVfr());
                b.setVideoKeyframeInterval(RecorderConfig.getShortRecVki());
                b.setAudioBitRate(RecorderConfig.getShortRecAbr());
                b.setMediaCodecEnabled(true);
                b.setRotateByCodec(false);
                MediaRecHelper mediaRecHelper = new MediaRecHelper(AppState.getContext());
                mediaRecHelper.setRecordConfig(b.build());
                String newPath = mediaHelperOf(VideoEditActivity.this).genAudioPath("bgm", mediaHelperOf(VideoEditActivity.this).genFileName() + "_bgm_tmp", true);
                AVSplicer avSplicer = new AVSplicer(AppState.getContext(), 0, mediaRecHelper);
                avSplicer.genWavByVidDuration(processorOf(VideoEditActivity.this).getMediaInfoParser().getDurations() * 1000L, onlineResource.sourceUrl, newPath);

                // The resource's sourceUrl is changed in place to the new file. When a BGM path is
                // already set, only the player's audio is swapped; otherwise the track is added as
                // global BGM and playback seeks to 0.
                onlineResource.sourceUrl = newPath;
                if (!TextUtils.isEmpty(editInfoOf(VideoEditActivity.this).mBgmLocalPath)) {
                    processorOf(VideoEditActivity.this).openNewAudio(newPath);
                    return;
                }
                bgmTailorOf(VideoEditActivity.this).addGlobalBgm(onlineResource);
                processorOf(VideoEditActivity.this).seek(0, Integer.MAX_VALUE, true);
            }
        });
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        updateDeleteRect();
        KewlLiveLogger.log("VideoEditActivity", "surfaceCreated ");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (playerStarted) {
            releasePlayer();
        }
        surfaceWrapper.surfaceReady(holder.getSurface(), width, height);
        initPlayer();
        playerStarted = true;
        KewlLiveLogger.log("VideoEditActivity", "surfaceChanged ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releasePlayer();
        playerStarted = false;
        surfaceWrapper.surfaceDestroyed(holder.getSurface());
        KewlLiveLogger.log("VideoEditActivity", "surfaceDestroyed ");
    }

    /**
     * 在提交前自定义fragment切换的事务，如设置动画
     */
    public interface TransactionCustomizer {
        void customize(FragmentTransaction transaction);
    }

}
