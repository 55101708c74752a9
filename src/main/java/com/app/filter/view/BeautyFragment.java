/*
 * Edits one BeautyData through four seek bars (buff, eye, face, white) and places a marker view
 * over each bar at a default value given by the caller. newInstance stores the data, the four
 * defaults and the listener. onCreateView inflates the layout; initView then finds the views and
 * attaches the shared seekBarListener, and initData fills the bars and positions the markers. Each
 * progress change writes into the same BeautyData and hands it to the listener. Releasing a bar
 * posts a DailyTaskEvent on the EventHub.
 */
package com.app.filter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.dailytask.DailyTaskEvent;

import app.net.callback.DensityUtil;
import app.filter.model.BeautyData;

import lib.event.bus.EventHub;

public class BeautyFragment extends BaseFra {
    /**
     * Called after every progress change; when null, changes only update data.
     */
    public OnBeautyChangeListener listener = null;

    public BaseActivity activity;

    public SeekBar buffSeek = null;
    public SeekBar eyeSeek = null;
    public SeekBar faceSeek = null;
    public SeekBar whiteSeek = null;

    public View buffDefView = null;
    public View eyeDefView = null;
    public View faceDefView = null;
    public View whiteDefView = null;

    /**
     * Edited in place by seekBarListener, so the object given to newInstance is the same one the
     * listener receives.
     */
    public BeautyData data;
    /**
     * Defaults in progress units; initData maps each to a marker offset, so values outside 0 to
     * 100 put the marker beyond the 31 to 145 dp span.
     */
    public int defBuff;
    public int defEye;
    public int defFace;
    public int defWhite;

    public static BeautyFragment newInstance(
            BeautyData beautyData,
            int defBuff, int defEye, int defFace, int defWhite,
            OnBeautyChangeListener listener) {
        BeautyFragment dialog = new BeautyFragment();
        dialog.listener = listener;
        dialog.data = beautyData;
        dialog.defBuff = defBuff;
        dialog.defEye = defEye;
        dialog.defFace = defFace;
        dialog.defWhite = defWhite;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the host activity is a BaseActivity.
        activity = (BaseActivity) getActivity();
    }

    /**
     * Needs initView to have run first, because it dereferences every seek bar and marker view;
     * onCreateView keeps that order.
     */
    public final void initData() {
        // Must be filled before the setProgress calls below, because onProgressChanged writes into
        // data without a null check.
        if (data == null) {
            data = new BeautyData();
        }

        // seekBarListener is already attached, so a setProgress that changes a bar's value writes
        // back into data and calls the listener during setup.
        buffSeek.setProgress(data.getBuff());
        eyeSeek.setProgress(data.getEye());
        faceSeek.setProgress(data.getFace());
        whiteSeek.setProgress(data.getWhite());

        // Start offset (dp) of each default-value marker along its seek bar
        float buffMargin = 31 + 114 * (((float) defBuff) / 100f);
        // The cast to float before dividing keeps the fraction: a default of 50 gives 50 / 100f =
        // 0.5 rather than integer 0, so 31 + 114 * 0.5 = 88 dp. A default of 0 gives 31 dp and 100
        // gives 145 dp.
        float eyeMargin = 31 + 114 * (((float) defEye) / 100f);
        float faceMargin = 31 + 114 * (((float) defFace) / 100f);
        float whiteMargin = 31 + 114 * (((float) defWhite) / 100f);

        KewlLiveLogger.log("BeautyFragment", "initData:[ mBuffMargin: " + buffMargin + " mDefBeaty: " + defBuff +
                "] [mWhiteMargin: " + whiteMargin + "  mDefWhite: " + defWhite +
                "] [mEyeMargin: " + eyeMargin + "  mDefEye: " + defEye +
                "] [mFaceMargin:  " + faceMargin + "  mDefFace: " + defFace);

        // The cast requires each marker's parent to be a FrameLayout; the params are set again so
        // the new margin is applied on the next layout pass.
        FrameLayout.LayoutParams buffParams = (FrameLayout.LayoutParams) buffDefView.getLayoutParams();
        buffParams.setMarginStart(DensityUtil.dp2px(buffMargin));
        buffDefView.setLayoutParams(buffParams);

        FrameLayout.LayoutParams whiteParams = (FrameLayout.LayoutParams) whiteDefView.getLayoutParams();
        whiteParams.setMarginStart(DensityUtil.dp2px(whiteMargin));
        whiteDefView.setLayoutParams(whiteParams);

        FrameLayout.LayoutParams faceParams = (FrameLayout.LayoutParams) faceDefView.getLayoutParams();
        faceParams.setMarginStart(DensityUtil.dp2px(faceMargin));
        faceDefView.setLayoutParams(faceParams);

        FrameLayout.LayoutParams eyeParams = (FrameLayout.LayoutParams) eyeDefView.getLayoutParams();
        eyeParams.setMarginStart(DensityUtil.dp2px(eyeMargin));
        eyeDefView.setLayoutParams(eyeParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.beauty_dialog_fragment, container, false);
        initView();
        initData();
        return mRootView;
    }

    public final void initView() {
        buffSeek = (SeekBar) mRootView.findViewById(R.id.seebar_beauty_buffing);
        eyeSeek = (SeekBar) mRootView.findViewById(R.id.seebar_beauty_eye);
        faceSeek = (SeekBar) mRootView.findViewById(R.id.seebar_beauty_face);
        whiteSeek = (SeekBar) mRootView.findViewById(R.id.seebar_beauty_white);

        buffDefView = mRootView.findViewById(R.id.buffing_def_view);
        eyeDefView = mRootView.findViewById(R.id.eye_def_view);
        faceDefView = mRootView.findViewById(R.id.face_def_view);
        whiteDefView = mRootView.findViewById(R.id.white_def_view);

        buffSeek.setOnSeekBarChangeListener(seekBarListener);
        eyeSeek.setOnSeekBarChangeListener(seekBarListener);
        faceSeek.setOnSeekBarChangeListener(seekBarListener);
        whiteSeek.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * A single listener serves all four bars and tells them apart by reference. It is created with
     * the instance, so it already exists when initView attaches it.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == buffSeek) {
                data.setBuff(progress);
                String message = "onProgressChanged: mBeautyBuffSeek :  " + progress;
            }
            if (seekBar == eyeSeek) {
                data.setEye(progress);
                String message = "onProgressChanged: mBeautyEyeSeek :  " + progress;
            }
            if (seekBar == faceSeek) {
                data.setFace(progress);
                String message = "onProgressChanged: mBeautyFaceSeek :  " + progress;
            }
            if (seekBar == whiteSeek) {
                data.setWhite(progress);
                String message = "onProgressChanged: mBeautyWhiteSeek :  " + progress;
            }
            // Passes the whole BeautyData, not just the changed value.
            if (listener != null) {
                listener.onBeautyChanged(data);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            String message = "onStopTrackingTouch :  " + data;
            EventHub.getDefault().post(new DailyTaskEvent("beauty", "1"));
        }
    };


    public interface OnBeautyChangeListener {
        void onBeautyChanged(BeautyData data);
    }
}
