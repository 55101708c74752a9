/*
 * Titled progress bar. bind(int) sets progress out of 100 and colours the bar and text from the
 * percentage through ColorUtil. The other two overloads call it first, then show a title with
 * either a percentage sentence or a value/max count.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;
import com.quarenor.util.ColorUtil;

public class NiceProgressBar extends RelativeLayout {
    @Bind(R.id.progress_bar_title) TextView mTitle;
    @Bind(R.id.progress_bar_text) TextView mText;
    @Bind(R.id.progress_bar_progress) ProgressBar mProgressBar;

    public NiceProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.progress_bar, this);
        ButterKnife.bind(this);
    }

    public NiceProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.progress_bar, this);
        ButterKnife.bind(this);
    }

    public void bind(final int percentage) {
        // Hidden here because the plain overload has no title; the other overloads make it visible
        // again after calling this.
        mTitle.setVisibility(GONE);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(percentage);
        mProgressBar.setProgressDrawable(ColorUtil.calculateCompletenessProgressDrawable(getContext(), percentage));
        mText.setTextColor(ColorUtil.calculateCompletenessColor(getContext(), percentage));
    }

    public void bind(final String title, final int percentage) {
        bind(percentage);
        mTitle.setVisibility(VISIBLE);
        mTitle.setText(title);
        mText.setText(Sentence.from(R.string.percentage_complete).put("percentage", "" + percentage).format());
    }

    public void bind(final String title, final int value, final int max) {
        // The double division avoids integer truncation to 0. For example, 3 of 4 gives 75, and 1
        // of 3 gives 33.33, cut to 33. A max of 0 gives 0 rather than dividing by zero.
        bind(max == 0 ? 0 : (int) ((double) value / max * 100));
        mTitle.setVisibility(VISIBLE);
        mTitle.setText(title);
        // Only both values at zero show "--/--"; for example, value 5 with max 0 shows "5/0" with
        // an empty bar.
        if (value == 0 && max == 0) {
            mText.setText("--/--");
        } else {
            mText.setText(value + "/" + max);
        }
    }
}
