/*
 * Shows a dialog with a close button and a buy button. handleClick tells the two apart by view
 * identity. Close dismisses the dialog. Buy shows the progress bar, sends GetTriviaBuyLifeMessage
 * for mIndex with a BuyLifeResponseListener, and then calls the callback's onBuyFailed.
 */
package com.cmcm.game.trivia.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcm.game.trivia.callback.BuyLifeResponseListener;

import com.app.common.http.HttpManager;
import com.app.game.trivia.controller.TriviaConfigureController;
import com.app.game.trivia.data.TriviaBuyConfigBo;
import com.app.game.trivia.message.GetTriviaBuyLifeMessage;
import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

public class TriviaBuyLifeDialog extends MemoryDialog implements View.OnClickListener {
    public View mClose;
    public ProgressBar mProgressBar;
    public Context mContext;
    public TriviaConfigureController.OnTriviaBuyCallback mCallback;
    public TextView mBuyLifeButton;
    public TriviaBuyConfigBo.TriviaBuyConfigItem mItem;
    /**
     * Position of the chosen option, sent with the buy request; it stays 0 unless it is set.
     */
    public int mIndex;
    public TextView mBuyDescText;

    protected TriviaBuyLifeDialog() {
        super(null);
    }

    public final void requestBuyLife() {
        GetTriviaBuyLifeMessage message = new GetTriviaBuyLifeMessage(mIndex, new BuyLifeResponseListener(this));
        HttpManager.getInstance().sendMessage(message);

    }

    public final int getLayoutId() {
        return R.layout.dialog_trivia_buy_life;
    }

    public final void initView() {
        mClose = findViewById(R.id.trivia_dialog_close);
        mClose.setOnClickListener(this);
        mBuyDescText = findViewById(R.id.tv_buy_desc);
        mProgressBar = findViewById(R.id.progressbar);
        mBuyLifeButton = findViewById(R.id.tv_buy_life);
        // This dialog listens to both buttons, so handleClick compares the clicked view with each
        // one.
        mBuyLifeButton.setOnClickListener(this);
    }

    public final void handleClick(View view) {
        if (view == mClose) {
            dismiss();
        } else if (view == mBuyLifeButton) {
            mProgressBar.setVisibility(View.VISIBLE);
            requestBuyLife();
            if (mCallback != null) {
                mCallback.onBuyFailed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initView must follow setContentView, since it looks up views in that content.
        initView();
    }
}
