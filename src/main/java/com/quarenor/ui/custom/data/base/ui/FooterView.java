/*
 * A header or footer row for endless lists that switches between a loading spinner, tap-to-retry,
 * tap-to-load-more, an empty state and a responded-count message. Each show method sets the
 * visibility of every section so that only its own state shows. The retry and load-more handlers
 * switch back to loading before calling back, so the button disappears on the first tap and the
 * listener runs once per tap. A new view starts in the loading state.
 */
package com.quarenor.ui.custom.data.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.custom.data.endless.EndlessAbsListviewListener;

import java.util.HashMap;
import java.util.Map;

public class FooterView extends HeaderLayout {

    ViewGroup mLoadingMore;
    ViewGroup mTryAgain;
    ViewGroup mRequestMore;
    ViewGroup mRequestUnlimited;
    Button mRequestUnlimitedButton;
    TextView mMessageResponded;
    ViewGroup mMessage;

    public FooterView(Context context) {
        super(context);

        // All three constructors end in init, so every instance is built the same way.
        init();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Inflated with this view as parent, so the findViewById lookups below search it.
        inflate(getContext(), R.layout.twoo_ui_custom_data_base_ui_footerview, this);

        mLoadingMore = (ViewGroup) findViewById(R.id.loadingmore);
        mTryAgain = (ViewGroup) findViewById(R.id.tryagain);
        mRequestMore = (ViewGroup) findViewById(R.id.requestmore);
        mRequestUnlimited = (ViewGroup) findViewById(R.id.request_unlimited);
        mRequestUnlimitedButton = (Button) findViewById(R.id.request_unlimited_button);
        mMessageResponded = (TextView) findViewById(R.id.message_responded);
        mMessage = (ViewGroup) findViewById(R.id.message);

        // AbsListView params because the view is added to a list or grid; full width, height
        // wrapping its visible section.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        showLoadingMore();
    }

    public void showNothingMore() {
        mLoadingMore.setVisibility(GONE);
        mTryAgain.setVisibility(GONE);
        // Drops any earlier retry handler so the hidden retry view keeps no stale listener.
        mTryAgain.setOnClickListener(null);
        mRequestMore.setVisibility(GONE);
        mRequestUnlimited.setVisibility(GONE);
        mMessageResponded.setVisibility(GONE);
        mMessage.setVisibility(GONE);
    }

    public void showLoadingMore() {
        mLoadingMore.setVisibility(VISIBLE);
        mTryAgain.setVisibility(GONE);
        mTryAgain.setOnClickListener(null);
        mRequestMore.setVisibility(GONE);
        mRequestUnlimited.setVisibility(GONE);
        mMessageResponded.setVisibility(GONE);
        mMessage.setVisibility(GONE);
    }

    public void showRequestMore(final EndlessAbsListviewListener.OnRequestedNextPageListener listener) {
        mTryAgain.setVisibility(GONE);
        mRequestUnlimited.setVisibility(GONE);
        mLoadingMore.setVisibility(GONE);
        mRequestMore.setVisibility(VISIBLE);
        mMessageResponded.setVisibility(GONE);
        mMessage.setVisibility(GONE);

        // A fresh handler per call captures the listener passed now; a later listener is used only
        // if this method is called again.
        mRequestMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to loading first hides this button before the page request starts.
                FooterView.this.showLoadingMore();

                listener.requestedNextPage();
            }
        });
    }

    public void showRetry(final EndlessAbsListviewListener.OnRequestedRetryListener listener) {
        mRequestMore.setVisibility(GONE);
        mRequestUnlimited.setVisibility(GONE);
        mLoadingMore.setVisibility(GONE);
        mTryAgain.setVisibility(VISIBLE);
        mMessageResponded.setVisibility(GONE);
        mMessage.setVisibility(GONE);

        mTryAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FooterView.this.showLoadingMore();

                listener.requestedRetry();
            }
        });

    }

    public void showWhoLikesMeMessage(int responded) {
        mLoadingMore.setVisibility(GONE);
        mTryAgain.setVisibility(GONE);
        mRequestMore.setVisibility(GONE);
        mRequestUnlimited.setVisibility(GONE);
        mMessageResponded.setVisibility(VISIBLE);
        // The one state with two sections visible: the count line and the message group together.
        mMessage.setVisibility(VISIBLE);

        Map<String, Object> variables = new HashMap<String, Object>();
        // The responded count is handed to Sentence under the key amount before format builds the
        // text.
        variables.put("amount", responded);

        mMessageResponded.setText(Sentence.from(R.string.who_likes_me_responded).put(variables).format());
    }

}
