/*
 * Shows the finished short video in a looping player and lets the user retry, see a saved tip, or
 * publish it with a title. newInstance builds the fragment, and onCreate reads the video and type
 * from its arguments. onCreateView inflates and wires the views, and onViewCreated creates the
 * player, so onStart and onStop can start and pause it and onDestroy can release it. Each outward
 * action reaches the host ShortVideoRecorderActivity only as a Message on the UI handler that
 * getHandler fetches once and caches. With any other host, getHandler returns null and nothing is
 * sent.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.live.config.HandlerPool;
import app.live.config.ToastUtils;
import media.player.MuteListener;
import media.player.PlayerEventListener;
import media.player.PlayerInfo;
import app.live.request.CloudPlayerConfigImpl;

import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.uicommon.R;
import com.app.shortvideo.presenter.PublishVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.fra.BaseFra;
import com.app.view.PressAlphaImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShortVidEndFra  extends BaseFra implements View.OnClickListener, MuteListener, PlayerEventListener {
    /**
     * Static, so every instance of the fragment builds its player from this one config object.
     */
    public static PlayerInfo playerConfig = new CloudPlayerConfigImpl();
    public View rootView = null;
    public FrameLayout playerContainer = null;
    public PressAlphaImageView retryView = null;
    public PressAlphaImageView downloadView  = null;
    public EditText titleEdit = null;
    public KewlPlayerVideoHolder player = null;
    /**
     * Filled lazily by getHandler from the recorder activity and stays null when the host is
     * another activity.
     */
    public android.os.Handler handler = null;

    private static final String PARAM_TYPE = "param_type";
    public int type;

    /**
     * Only the type goes into the arguments. onCreate reads the video from the param_vid_info key,
     * so a caller that needs playback or publishing must add that parcelable itself, or vidInfo
     * stays null.
     */
    public static ShortVidEndFra newInstance(int type) {
        ShortVidEndFra fra = new ShortVidEndFra();
        Bundle args = new Bundle();
        args.putInt(PARAM_TYPE, type);
        fra.setArguments(args);
        return fra;
    }

    public PressAlphaImageView publishView = null;

    public VidInfo vidInfo = null;

    /**
     * Writes no file itself; it only shows the toast, and only when the host is the recorder
     * activity.
     */
    public final void showSavedTip() {
        Activity activity = act;
        if (activity != null && activity instanceof ShortVideoRecorderActivity) {
            ToastUtils.showToastFromRes(activity, R.string.vid_saved, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Runs from onViewCreated, before onStart, which is why startPlayer and pausePlayer can use
     * player without a null check. The path is set only when vidInfo has a non-empty videoPath.
     * This fragment is registered as both the loading callback and the PlayerEventListener, so
     * end, error and prepared events come back here.
     */
    public final void initPlayer() {
        player = new KewlPlayerVideoHolder(act, playerConfig);
        if (vidInfo != null) {
            if (!TextUtils.isEmpty(vidInfo.videoPath)) {
                player.setVideoPath(vidInfo.videoPath);
            }
        }
        player.setParentView(playerContainer);
        player.setLoadingCallback(this);
        player.setCallback(this);
    }

    public final void pausePlayer() {
        player.pause();
    }

    public void sendRetry() {
        android.os.Handler handler = getHandler();
        if(handler != null) {
            // asks the recorder to start over
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * Null-checked, unlike start and pause, since onDestroy can run when onViewCreated never did.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    public final void startPlayer() {
        player.start();
    }

    /**
     * Both branches end by sending what-code 4 with vidInfo as the message object. They differ
     * only in whether a cover must be made first.
     */
    public final void publish() {

        // Only a PublishVidInfo carries a title; for a plain VidInfo the typed text is ignored.
        if(vidInfo instanceof PublishVidInfo) {
            PublishVidInfo publishVidInfo = (PublishVidInfo) vidInfo;
            publishVidInfo.title =  titleEdit.getText().toString().trim();
        }

        File cover = new File(vidInfo.coverPath);
        // A cover counts only if the file exists and has at least one byte; an empty file is
        // treated as missing and regenerated.
        if (cover.exists() && cover.length() != 0) {
            android.os.Handler handler = getHandler();
            if(handler != null) {
                Message msg = Message.obtain(handler, 4, vidInfo);
                msg.sendToTarget();
            }
        }

        else {

            // no cover yet: grab the first frame of the video as the cover
            HandlerPool.post(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever mediaMetadataRetriever = null;
                    try
                    {
                        mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(vidInfo.videoPath);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    if (mediaMetadataRetriever != null)
                    {
                        // Asks for the frame at 0 microseconds first; if that yields nothing, the
                        // no-argument call lets the retriever pick a frame on its own.
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(0);
                        if (bitmap == null) {
                            bitmap = mediaMetadataRetriever.getFrameAtTime();
                        }
                        if (bitmap != null) {
                            FileOutputStream fos =  null;
                            try {
                                fos = new FileOutputStream(vidInfo.coverPath);
                                // Quality 100 is the highest JPEG setting, and any file already at
                                // coverPath is overwritten.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            finally {
                                if (fos != null) {
                                    try {
                                        fos.flush();
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                        try {
                            mediaMetadataRetriever.release();
                        } catch (IOException e) { // release() declares IOException on newer SDKs
                            e.printStackTrace();
                        }
                    }

                    // Reached even when setting the data source or extracting the frame failed, so
                    // the host still gets code 4 and must cope with a missing or empty cover.
                    android.os.Handler handler = getHandler();
                    if(handler != null) {
                        Message msg = Message.obtain(handler, 4, vidInfo);
                        msg.sendToTarget();
                    }
                }
            });



        }


    }

    /**
     * Once a handler is cached it is returned as is and never re-read. Before that, the method
     * returns null while act is not a ShortVideoRecorderActivity.
     */
    public Handler getHandler() {
        if(handler == null) {
            Activity activity = act;
            if (activity != null && activity instanceof ShortVideoRecorderActivity) {
                ShortVideoRecorderActivity outer = ((ShortVideoRecorderActivity) activity);
                handler = outer.getUiHandler();
            }
        }
        return handler;
    }

    public final void initData() {
        initPlayer();
    }

    public final void initView() {
        playerContainer = (FrameLayout) rootView.findViewById(R.id.layout_player_container);

        retryView = (PressAlphaImageView) rootView.findViewById(R.id.view_retry);
        retryView.setOnClickListener(this);

        downloadView = (PressAlphaImageView) rootView.findViewById(R.id.view_download);
        downloadView.setOnClickListener(this);

        publishView = (PressAlphaImageView) rootView.findViewById(R.id.view_publish);
        publishView.setOnClickListener(this);

        titleEdit = (EditText) rootView.findViewById(R.id.edit_title);

        // Type 2 hides the title field, but publish still reads its text.
        if (type == 2) {
            titleEdit.setVisibility(View.GONE);
        }

        // Focus on the title field is requested 500 ms after initView runs, through the inherited
        // mBaseHandler, even when type 2 has hidden the field.
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleEdit.requestFocus();


            }
        }, 500);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Dispatches by view id; the three ids match the views given this listener in initView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_retry) {
            sendRetry();
        } else if (id == R.id.view_download) {
            showSavedTip();
        } else if (id == R.id.view_publish) {
            publish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, vidInfo and type keep their defaults, null and 0.
        Bundle args = getArguments();
        if (args != null) {
            Parcelable parcelable = args.getParcelable("param_vid_info");
            vidInfo = (VidInfo) parcelable;

            type = args.getInt(PARAM_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from container are applied to the root
        // view.
        rootView = inflater.inflate(R.layout.fra_shor_vid_end, null);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releasePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Playback resumes each time the fragment becomes visible.
        startPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();

        pausePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPlayerEnd() {
        // Restarting on end makes the video loop.
        startPlayer();
    }

    @Override
    public void onPlayerPlayingTick(long total, long third) {

    }

    @Override
    public void onPlayerError(int type, int arg) {
        // The error type and arg are not passed on; the host gets only what-code 6.
        android.os.Handler handler = getHandler();
        if(handler != null) {
            handler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onPlayerInfo(int type, int arg) {

    }

    @Override
    public void onPlayerPrepared() {
        // Sends the same code 6 as onPlayerError, but 200 ms after preparation rather than at
        // once.
        android.os.Handler handler = getHandler();
        if(handler != null) {
            handler.sendEmptyMessageDelayed(6, 200);
        }
    }
}
