/*
 * A horizontal strip of guide phrases with a close icon. init, run by both constructors, inflates
 * layout_speak_guide into this LinearLayout and hooks the close icon to onClick. It also gives
 * speak_rv a horizontal LinearLayoutManager, a spacing decoration and a SpeakGuideAdapter. setData
 * passes phrases to the adapter and shows the strip, while setGuideVisible switches between
 * VISIBLE and GONE and reports the new state to the listener. The close icon hides the strip and
 * marks the guide as shown.
 */
package com.torrovex.video.chat.speak;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

import app.net.callback.DensityUtil;
import app.video.speak.SpeakGuideListener;
import app.video.speak.SpeakGuideUtil;

import java.util.ArrayList;

/**
 * 发言引导 view
 */

public class SpeakGuideLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Computed once when the class loads. The decoration applies it to both sides of each item, so
     * neighbours sit 2 × 3dp = 6dp apart and each end gets 3dp.
     */
    public static final int itemSpacing = DensityUtil.dp2px(3.0F);

    public static int getItemSpacing() {
        return itemSpacing;
    }

    public ImageView closeIcon;
    public RecyclerView recyclerView;
    public Context context;
    public SpeakGuideAdapter adapter;
    public SpeakGuideListener speakGuideListener;

    public SpeakGuideLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeakGuideLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置发言引导是否可见
     *
     * @param isVisible 是否可见
     */
    public void setGuideVisible(boolean isVisible) {
        setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (speakGuideListener != null) {
            speakGuideListener.onSpeakGuideEnabled(isVisible);
        }

    }

    /**
     * Final because both constructors call it, so a subclass cannot override it and run before its
     * own fields are set.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_speak_guide, this);
        closeIcon = findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(this);

        recyclerView = findViewById(R.id.speak_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = getItemSpacing();
                outRect.right = getItemSpacing();
            }
        });
        adapter = new SpeakGuideAdapter(this.context);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        if (view == closeIcon) {
            setGuideVisible(false);

            // The close tap first hides the strip, which also reports false to the listener, then
            // records through SpeakGuideUtil that the guide has been shown.
            SpeakGuideUtil.markSpeakGuideShown();
        }
    }

    public void setData(ArrayList<String> data) {
        if (data == null) return;

        if (adapter != null) {
            adapter.setData(data);
        }

        // Shows the strip even for an empty list, leaving a visible strip with no phrases.
        setGuideVisible(true);
    }

    public void setOnSpeakGuideListener(SpeakGuideListener listener) {
        this.speakGuideListener = listener;
        // The adapter is created in init, so after construction one listener serves both the
        // visibility callbacks and the item taps.
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        }
    }
}
