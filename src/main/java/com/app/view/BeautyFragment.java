/*
 * Lets the user tune four beauty levels (buffing, eye, face, white) with seek bars and reports
 * every change to a callback. newInstance stores the BeautyData, the four default levels and the
 * callback on fields. onCreateView then inflates the layout, wires all bars to one shared listener
 * in initView, and in initData loads the bars from BeautyData and slides a marker view under each
 * bar to its default. Every progress change is written back into that same BeautyData object,
 * which is then handed to the callback, so the caller and the fragment share one mutable instance.
 */
package com.app.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.app.live.activity.BaseActivity;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import org.jetbrains.annotations.Nullable;

public class BeautyFragment extends BaseFra {
    public static final String TAG = "BeautyFragment";

    /**
     * Bound in initView; seekBarChangeListener tells the four bars apart by comparing identity
     * against these fields.
     */
    public SeekBar mBeautyBuffSeek = null;
    public SeekBar mBeautyEyeSeek = null;
    public SeekBar mBeautyFaceSeek = null;
    public SeekBar mBeautyWhiteSeek = null;

    /**
     * Marker views that initData places at each default level; their parents must use
     * FrameLayout.LayoutParams or the casts in initData fail.
     */
    public View mDefBuffView = null;
    public View mDefEyeView = null;
    public View mDefFaceView = null;
    public View mDefWhiteView = null;
    public BaseActivity mAct;

    public BeautyFraInterface mBeautyFraInterface = null;
    /**
     * Shared with the caller when passed to newInstance; initData creates an empty one if null,
     * and seekBarChangeListener needs it to be non-null.
     */
    public BeautyData beautyData;
    /**
     * Default levels used only to position the marker views; they are never applied to the bars or
     * to beautyData.
     */
    public int mDefBeaty;
    public int mDefEye;
    public int mDefFace;
    public int mDefWhite;

    private void initView() {
        mBeautyBuffSeek = mRootView.findViewById(R.id.seebar_beauty_buffing);
        mBeautyEyeSeek = mRootView.findViewById(R.id.seebar_beauty_eye);
        mBeautyFaceSeek = mRootView.findViewById(R.id.seebar_beauty_face);
        mBeautyWhiteSeek = mRootView.findViewById(R.id.seebar_beauty_white);

        mDefBuffView = mRootView.findViewById(R.id.buffing_def_view);
        mDefEyeView = mRootView.findViewById(R.id.eye_def_view);
        mDefFaceView = mRootView.findViewById(R.id.face_def_view);
        mDefWhiteView = mRootView.findViewById(R.id.white_def_view);


        // Listeners go on before initData sets progress, so those setProgress calls can already
        // reach onProgressChanged with fromUser false and notify mBeautyFraInterface.
        mBeautyBuffSeek.setOnSeekBarChangeListener(seekBarChangeListener);
        mBeautyEyeSeek.setOnSeekBarChangeListener(seekBarChangeListener);
        mBeautyFaceSeek.setOnSeekBarChangeListener(seekBarChangeListener);
        mBeautyWhiteSeek.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    private void initData() {
        if (beautyData == null) {
            beautyData = new BeautyData();
        }
        mBeautyBuffSeek.setProgress(beautyData.getmBeautyBuff());
        mBeautyEyeSeek.setProgress(beautyData.getmBeautyEye());
        mBeautyFaceSeek.setProgress(beautyData.getmBeautyFace());
        mBeautyWhiteSeek.setProgress(beautyData.getmBeautyWhite());

        // Maps a default on a 0..100 scale linearly onto a start margin of 31..145 dp; a default
        // of 50 gives 31 + 0.5 * 114 = 88 dp, and 0 gives 31 dp.
        float buffMargin = 31 + mDefBeaty / 100f * 114;
        float whiteMargin = 31 + mDefWhite / 100f * 114;
        float eyeMargin = 31 + mDefEye / 100f * 114;
        float faceMargin = 31 + mDefFace / 100f * 114;

        KewlLiveLogger.log(TAG, "initData:[ mBuffMargin: " + buffMargin + " mDefBeaty: " + mDefBeaty + "] [mWhiteMargin: " + whiteMargin + "  mDefWhite: " + mDefWhite + "] [mEyeMargin: " + eyeMargin + "  mDefEye: " + mDefEye + "] [mFaceMargin:  " + faceMargin + "  mDefFace: " + mDefFace);

        // The margin is converted to pixels and set back through setLayoutParams so the new
        // position takes effect.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDefBuffView.getLayoutParams();
        layoutParams.setMarginStart(DimenUtils.dp2px(buffMargin));
        mDefBuffView.setLayoutParams(layoutParams);


        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mDefWhiteView.getLayoutParams();
        layoutParams2.setMarginStart(DimenUtils.dp2px(whiteMargin));
        mDefWhiteView.setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) mDefFaceView.getLayoutParams();
        layoutParams3.setMarginStart(DimenUtils.dp2px(faceMargin));
        mDefFaceView.setLayoutParams(layoutParams3);

        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) mDefEyeView.getLayoutParams();
        layoutParams4.setMarginStart(DimenUtils.dp2px(eyeMargin));
        mDefEyeView.setLayoutParams(layoutParams4);
    }

    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each bar updates only its own field; fromUser is ignored, so programmatic changes
            // are stored and reported too.
            if (seekBar == mBeautyBuffSeek) {
                beautyData.setmBeautyBuff(progress);
                Log.d(TAG, "onProgressChanged: mBeautyBuffSeek :  " + progress);
            }
            if (seekBar == mBeautyEyeSeek) {
                beautyData.setmBeautyEye(progress);
                Log.d(TAG, "onProgressChanged: mBeautyEyeSeek :  " + progress);
            }
            if (seekBar == mBeautyFaceSeek) {
                beautyData.setmBeautyFace(progress);
                Log.d(TAG, "onProgressChanged: mBeautyFaceSeek :  " + progress);
            }

            if (seekBar == mBeautyWhiteSeek) {
                beautyData.setmBeautyWhite(progress);
                Log.d(TAG, "onProgressChanged: mBeautyWhiteSeek :  " + progress);
            }
            // Fires on every change of any bar and passes the whole BeautyData rather than the
            // changed value.
            if (mBeautyFraInterface != null) {
                mBeautyFraInterface.onBeautyChange(beautyData);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Only logs; the value was already stored by onProgressChanged, so releasing the thumb
        // applies nothing further.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStopTrackingTouch :  " + beautyData);
        }
    };


    /**
     * Sets every value directly on a new instance's fields; nothing is put into a Bundle, so the
     * values live only on this object.
     */
    public static BeautyFragment newInstance(BeautyData beautyData, int mDefBeaty, int mDefEye, int mDefFace, int mDefWhite, BeautyFraInterface beautyFraInterface) {
        BeautyFragment beautyFragment = new BeautyFragment();
        beautyFragment.mBeautyFraInterface = beautyFraInterface;
        beautyFragment.beautyData = beautyData;
        beautyFragment.mDefBeaty = mDefBeaty;
        beautyFragment.mDefEye = mDefEye;
        beautyFragment.mDefFace = mDefFace;
        beautyFragment.mDefWhite = mDefWhite;
        return beautyFragment;
    }

    /**
     * Receives the same BeautyData instance the fragment mutates, not a copy.
     */
    public interface BeautyFraInterface {
        void onBeautyChange(BeautyData beautyData);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.beauty_dialog_fragment, container, false);
        initView();
        initData();
        return mRootView;
    }
}
