/*
 * A fragment panel with four SeekBars for buffing, eye, face and whitening, each with a marker
 * view showing its default. onCreateView inflates the layout, initView finds the views and
 * attaches one shared SeekBarListener, and initData sets each bar from beautyData and places the
 * markers. beautyData and the four *Value defaults are public fields that must be set before the
 * view is created to have any effect there. The static getters hand the bars and data to code that
 * holds the fragment.
 */
package com.cmcm.filter.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.live.filter.listener.SeekBarListener;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.fra.BaseFra;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import org.jetbrains.annotations.Nullable;

/**
 * 美颜类，未指定美颜数据时数值为0，不调节
 */

public class BeautyFragment extends BaseFra {
    public BaseActivity mAct;
    public BeautyFraInterface beautyListener = null;
    public SeekBar seekBarBuffing = null;
    public SeekBar seekBarEye = null;
    public SeekBar seekBarFace = null;
    public SeekBar seekBarWhite = null;
    public View buffingDefView = null;
    public View eyeDefView = null;
    public View faceDefView = null;
    public View whiteDefView = null;
    public int buffValue; //默认值
    public int eyeValue; //默认值
    public int faceValue; //默认值
    public int whiteValue; //默认值
    /**
     * When null at view creation, initData replaces it with an all-zero BeautyData.
     */
    public BeautyData beautyData ; //存储的数据


    /**
     * Built in a field initializer, so it exists before initView attaches it to all four bars.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    public static SeekBar getSeekBarBuffing(BeautyFragment fragment) {
        return fragment.seekBarBuffing;
    }

    public static BeautyData getBeautyData(BeautyFragment fragment) {
        return fragment.beautyData;
    }

    public static SeekBar getSeekBarEye(BeautyFragment fragment) {
        return fragment.seekBarEye;
    }

    public static SeekBar getSeekBarFace(BeautyFragment fragment) {
        return fragment.seekBarFace;
    }

    public static SeekBar getSeekBarWhite(BeautyFragment fragment) {
        return fragment.seekBarWhite;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The host activity has to be a BaseActivity, or this cast throws.
        mAct = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData reads the bars and marker views it
        // finds.
        mRootView = inflater.inflate(R.layout.beauty_dialog_fragment, container, false);
        initView();
        initData();
        return mRootView;
    }

    public final void initData() {
        if (beautyData == null ) {
            beautyData = new BeautyData();
        }
        seekBarBuffing.setProgress(beautyData.getBuff());
        seekBarEye.setProgress(beautyData.getEye());
        seekBarFace.setProgress(beautyData.getFace());
        seekBarWhite.setProgress(beautyData.getWhite());

        // Markers sit at 31dp plus the default's share of 114dp: 0 gives 31dp, 50 gives 31 + 57 =
        // 88dp, 100 gives 145dp. They follow the *Value fields, not beautyData.
        float buffMargin = 31f + (((float) buffValue / 100f) * 114f);
        float whiteMargin = 31f + (((float) whiteValue / 100f) * 114f);
        float eyeMargin = 31f + (((float) eyeValue / 100f) * 114f);
        float faceMargin = 31f + (((float) faceValue / 100f) * 114f);
        KewlLiveLogger.log("BeautyFragment", "initData:[ mBuffMargin: " +
                buffMargin + " mDefBeaty: " + buffValue + "] [mWhiteMargin: " + whiteMargin + "  mDefWhite: " + whiteValue + "] [mEyeMargin: " + eyeMargin +
                "  mDefEye: " + eyeValue + "] [mFaceMargin:  " + faceMargin + "  mDefFace: " + faceValue);
        ViewGroup.LayoutParams layoutParams = buffingDefView.getLayoutParams();
        ((FrameLayout.LayoutParams) layoutParams).setMarginStart(DimenUtils.dp2px(buffMargin));
        // Reassigning the params applies the new margin in the next layout.
        buffingDefView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = whiteDefView.getLayoutParams();
        ((FrameLayout.LayoutParams) layoutParams2).setMarginStart(DimenUtils.dp2px(whiteMargin));
        whiteDefView.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = faceDefView.getLayoutParams();
        ((FrameLayout.LayoutParams) layoutParams3).setMarginStart(DimenUtils.dp2px(faceMargin));
        faceDefView.setLayoutParams(layoutParams3);
        ViewGroup.LayoutParams layoutParams4 = eyeDefView.getLayoutParams();
        ((FrameLayout.LayoutParams) layoutParams4).setMarginStart(DimenUtils.dp2px(eyeMargin));
        eyeDefView.setLayoutParams(layoutParams4);
    }

    public final void initView() {
        seekBarBuffing = mRootView.findViewById(R.id.seebar_beauty_buffing);
        seekBarEye = mRootView.findViewById(R.id.seebar_beauty_eye);
        seekBarFace = mRootView.findViewById(R.id.seebar_beauty_face);
        seekBarWhite = mRootView.findViewById(R.id.seebar_beauty_white);
        buffingDefView = mRootView.findViewById(R.id.buffing_def_view);
        eyeDefView = mRootView.findViewById(R.id.eye_def_view);
        faceDefView = mRootView.findViewById(R.id.face_def_view);
        whiteDefView = mRootView.findViewById(R.id.white_def_view);

        // One listener instance receives changes from all four bars.
        seekBarBuffing.setOnSeekBarChangeListener(seekBarListener);
        seekBarEye.setOnSeekBarChangeListener(seekBarListener);
        seekBarFace.setOnSeekBarChangeListener(seekBarListener);
        seekBarWhite.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * Type of beautyListener; receives a BeautyData.
     */
    public interface BeautyFraInterface {
        public void onBeautyDataChanged(BeautyData data);
    }
}
