/*
 * A bottom sheet shows a paged grid of emotions with a row of page indicators beneath it.
 * BaseBottomSheetDialog calls initView from its constructor, so the layout and views exist before
 * this constructor stores the click listener. setData then hides the spinner and shows either an
 * empty-state text or the grid. Each non-empty setData builds new adapters, a new paging layout
 * manager and a new snap helper, and registers an EmotionPageListener built from this dialog for
 * page changes.
 */
package com.cmcm.cmlive.activity.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.kit.common.activity.callback.EmotionPageListener;

import com.cm.common.common.DimenUtils;
import com.cmcm.cmlive.activity.EmotionClickListener;
import com.cmcm.cmlive.activity.EmotionModel;
import com.cmcm.cmlive.activity.PagerGridLayoutManager;
import com.cmcm.cmlive.activity.PagerGridSnapHelper;
import com.cmcm.cmlive.activity.adapter.AudioEmotionAdapter;
import com.cmcm.cmlive.activity.adapter.EmotionPageIndexAdapter;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.livesdk.R;

import java.util.List;

public class AudioEmotionDialog extends BaseBottomSheetDialog {
    public ProgressBar mProgressBar;
    public RecyclerView emotionRecyclerView;
    public RecyclerView indicatorRecyclerView;
    public TextView noEmotionText;
    public EmotionClickListener mListener;
    public AudioEmotionAdapter audioEmotionAdapter;
    public EmotionPageIndexAdapter emotionPageIndexAdapter;
    /**
     * Kept only so the previous snap helper can be detached on the next setData.
     */
    private PagerGridSnapHelper mPageSnapHelper;

    public AudioEmotionDialog(@NonNull Context context, EmotionClickListener clickListener) {
        super(context);
        mListener = clickListener;
    }

    /**
     * Returns null until setData has received a non-empty list. The adapter it returns is replaced
     * on each such call.
     */
    public static EmotionPageIndexAdapter getPageIndexAdapter(AudioEmotionDialog dialog) {
        return dialog.emotionPageIndexAdapter;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_audio_emotion);

        // The hook runs after the content view is set and before any view is looked up.
        onContextReady(getContext());

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        emotionRecyclerView = (RecyclerView) findViewById(R.id.rv_emotions);
        indicatorRecyclerView = (RecyclerView) findViewById(R.id.rv_indicator);
        noEmotionText = (TextView) findViewById(R.id.tv_no_emotion);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet has a fixed height of 224dp converted to pixels and spans the full width at
        // the bottom.
        lp.height = DimenUtils.dp2px(224.0F);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
    }

    public void setData(List<EmotionModel> emotionModels) {
        // The progress bar is hidden on every call. When CommonsSDK.isEmpty reports the list
        // empty, only the empty-state text appears and the grid is left as it was.
        mProgressBar.setVisibility(View.GONE);
        if (CommonsSDK.isEmpty(emotionModels)) {
            noEmotionText.setVisibility(View.VISIBLE);
        } else {
            noEmotionText.setVisibility(View.GONE);
            // The adapter gets the listener stored at construction, so taps on emotions reach it.
            audioEmotionAdapter = new AudioEmotionAdapter(mListener);

            emotionPageIndexAdapter = new EmotionPageIndexAdapter();
            emotionRecyclerView.setAdapter(audioEmotionAdapter);
            PagerGridLayoutManager mPagerGridLayoutManager = new PagerGridLayoutManager(2, 5, 1);
            emotionRecyclerView.setLayoutManager(mPagerGridLayoutManager);
            EmotionPageListener emotionPageListener = new EmotionPageListener(this);
            mPagerGridLayoutManager.setOnPageChangedListener(emotionPageListener);

            audioEmotionAdapter.setEmotionList(emotionModels);
            audioEmotionAdapter.notifyDataSetChanged();
            // A RecyclerView accepts only one fling listener, and attaching a second snap helper
            // throws. The helper from an earlier call is therefore detached before a new one is
            // attached.
            if (mPageSnapHelper != null) {
                mPageSnapHelper.attachToRecyclerView(null);
            }
            PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
            pageSnapHelper.attachToRecyclerView(emotionRecyclerView);
            mPageSnapHelper = pageSnapHelper;

            emotionPageIndexAdapter = new EmotionPageIndexAdapter();

            // Indicators are built from the constant 10 and the number of emotions. Because that
            // count changes with the list, the strip is rebuilt on each call.
            emotionPageIndexAdapter.buildIndicators(10, emotionModels.size());
            indicatorRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            indicatorRecyclerView.setAdapter(emotionPageIndexAdapter);
            emotionPageIndexAdapter.notifyDataSetChanged();
        }
    }
}
