/*
 * Vertical panel of five text rows of build details, filled once in each constructor. Only the
 * environment row is read at runtime, from the name of BuildConfig.ENVIRONMENT. The other four
 * rows show fixed literal strings.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.BuildConfig;
import com.quarenor.R;

public class DebugInfoView extends LinearLayout {
    @Bind(R.id.debug_info_name) TextView mName;
    @Bind(R.id.debug_info_code) TextView mCode;
    @Bind(R.id.debug_info_environment) TextView mEnvironment;
    @Bind(R.id.debug_info_sha) TextView mSha;
    @Bind(R.id.debug_info_time) TextView mTime;

    public DebugInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.debug_info, this);
        ButterKnife.bind(this);
        // Set after inflating and binding, so it overrides any orientation given in XML attributes
        // and the rows always stack.
        setOrientation(VERTICAL);
        bind();
    }

    public DebugInfoView(Context context) {
        super(context);
        inflate(context, R.layout.debug_info, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        bind();
    }

    private void bind() {
        mName.setText("7.0.22");
        mCode.setText("150122 (122)");
        // name() returns the declared name of the enum constant.
        mEnvironment.setText(BuildConfig.ENVIRONMENT.name());
        mSha.setText("a4d13d8-dirty");
        mTime.setText("03/05/2017 @ 14:12");
    }
}
