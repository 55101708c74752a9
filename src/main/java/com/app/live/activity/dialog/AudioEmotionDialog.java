/*
 * Bottom sheet that shows a paged grid of emotions with a row of page indicators beneath it. The
 * base class builds the views during construction through initView. The caller then supplies the
 * list through setData, which swaps the loading spinner for either an empty-state label or the
 * grid. Grid paging reaches the indicator list through an EmotionPageChangeListener, which gets
 * the indicator adapter from the static getPageIndexAdapter accessor.
 */
package com.app.live.activity.dialog;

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

import com.app.live.utils.DimenUtils;
import com.app.live.activity.EmotionClickListener;
import com.app.live.activity.EmotionModel;
import com.app.live.activity.PagerGridLayoutManager;
import com.app.live.activity.PagerGridSnapHelper;
import com.app.live.activity.adapter.AudioEmotionAdapter;
import com.app.live.activity.adapter.EmotionPageIndexAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;

import java.util.List;

public class AudioEmotionDialog extends BaseBottomSheetDialog {

    public RecyclerView emotionList;
    public EmotionClickListener mListener;
    public ProgressBar mProgressBar;
    public RecyclerView indicatorList;
    public TextView noEmotionView;
    public EmotionPageIndexAdapter pageIndexAdapter;
    public AudioEmotionAdapter emotionAdapter;

    public AudioEmotionDialog(@NonNull Context context, EmotionClickListener emotionClickListener) {
        super(context);
        // initView has already run inside the super constructor by this point, so mListener was
        // still null during view setup; it only takes effect when setData builds the adapter.
        this.mListener = emotionClickListener;
    }

    // Used by the page listener to reach the indicator adapter.
    public static EmotionPageIndexAdapter getPageIndexAdapter(AudioEmotionDialog dialog) {
        return dialog.pageIndexAdapter;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_audio_emotion);
        // Runs the base class's onContextReady hook right after the layout is set and before any
        // view is looked up.
        onContextReady(getContext());
        mProgressBar = findViewById(R.id.progress_bar);
        emotionList = findViewById(R.id.rv_emotions);
        indicatorList = findViewById(R.id.rv_indicator);
        noEmotionView = findViewById(R.id.tv_no_emotion);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window =
                getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp =
                window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet is anchored to the bottom, spans the full width and is a fixed 224 dp tall
        // regardless of content.
        lp.height = DimenUtils.dp2px(224);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
    }


    public void setData(List<EmotionModel> emotionList) {
        mProgressBar.setVisibility(View.GONE);
        // The spinner is hidden whether or not data arrived; an empty or null list only reveals
        // the no-emotion label and leaves the grid and indicator lists untouched.
        if (CommonsSDK.isEmpty(emotionList)) {
            noEmotionView.setVisibility(View.VISIBLE);
            return;
        }
        noEmotionView.setVisibility(View.GONE);
        emotionAdapter = new AudioEmotionAdapter(mListener);
        pageIndexAdapter = new EmotionPageIndexAdapter();
        this.emotionList.setAdapter(emotionAdapter);
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(2, 5, 1);
        this.emotionList.setLayoutManager(layoutManager);
        // The page listener holds this dialog and reads pageIndexAdapter when a page changes, so
        // events go to whichever indicator adapter is assigned at that moment.
        layoutManager.setPageListener(new EmotionPageChangeListener(this));


        emotionAdapter.setData(emotionList);
        emotionAdapter.notifyDataSetChanged();

        PagerGridSnapHelper pagerGridSnapHelper = new PagerGridSnapHelper();
        pagerGridSnapHelper.attachToRecyclerView(this.emotionList);

        pageIndexAdapter = new EmotionPageIndexAdapter();
        // The indicator adapter receives the constant 10 and the total emotion count; each setData
        // call builds fresh adapters, so repeated calls replace earlier state rather than merging
        // with it.
        pageIndexAdapter.setData(10, emotionList.size());
        indicatorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        indicatorList.setAdapter(pageIndexAdapter);
        pageIndexAdapter.notifyDataSetChanged();
    }


}
