/*
 * Bottom-anchored dialog that loads and shows a horizontal list of SupportAudioGame entries for
 * one vid. onCreate inflates the layout, binds the views and sizes the window, then initData shows
 * the progress bar and sends a game state check whose CheckGameStateCallback is given this dialog.
 * mHandler is tied to the main looper, so work posted to it runs on the UI thread where the views
 * may be touched. A click listener set beforehand is handed to the adapter each time a list
 * arrives.
 */
package com.app.game.drawinggame.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.app.game.drawinggame.adapter.AudioGameChooseAdapter;
import com.app.game.drawinggame.bean.SupportAudioGame;
import com.app.game.drawinggame.callback.CheckGameStateCallback;
import com.app.game.drawinggame.util.EvnoVikUtil;
import com.app.livesdk.R;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;

public class AudioGameChooseDialog extends MemoryDialog {
    public String mVid;
    public Context mContext;
    public RecyclerView mRecyclerView;
    public AudioGameChooseAdapter mAdapter;
    public OnGameClickListener gameClickListener;
    public TextView mEmptyTv;
    public ProgressBar mProgressBar;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public AudioGameChooseDialog(@NonNull Context context, String vid) {
        super(context, R.style.dialog_game_choose);
        this.mVid = vid;
        mContext = context;
    }

    /**
     * mVid and mContext stay null with this constructor; the other one sets both.
     */
    public AudioGameChooseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    // Static entry points used by the game state callback
    public static void accessHideLoading(AudioGameChooseDialog dialog) {
        dialog.hideLoading();
    }

    public static void accessShowEmptyView(AudioGameChooseDialog dialog) {
        dialog.showEmptyView();
    }

    public static Handler accessHandler(AudioGameChooseDialog dialog) {
        return dialog.mHandler;
    }

    public static void accessSetGameList(AudioGameChooseDialog dialog, ArrayList list) {
        dialog.setGameList(list);
    }

    /**
     * The listener only reaches the adapter on the next setGameList call, which copies it in;
     * setting it after a list is shown leaves the adapter with the earlier one.
     */
    public void setOnGameClickListener(OnGameClickListener listener) {
        gameClickListener = listener;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audio_game_support);
        // initView must run first: showLoading in initData needs mProgressBar and setGameList
        // needs mAdapter, and both stay null until initView sets them.
        initView();
        initData();
    }

    public final void initData() {
        showLoading();
        EvnoVikUtil.checkGameState(mVid, new CheckGameStateCallback(this));
    }

    public final void initView() {
        mRecyclerView = findViewById(R.id.game_list_rv);
        mEmptyTv = findViewById(R.id.empty_list_tv);
        mProgressBar = findViewById(R.id.progress_bar);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,
                false));
        mAdapter = new AudioGameChooseAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is fixed at 170dp whatever the content, while width fills the screen.
        p.height = DimenUtils.dp2px(170);
        window.setAttributes(p);
        window.setWindowAnimations(R.style.bonus_dialog_anim);
    }

    public final void setGameList(ArrayList<SupportAudioGame> list) {
        // A list that arrives before initView has created the adapter is dropped.
        if (mAdapter != null) {
            mAdapter.setOnGameClickListener(gameClickListener);
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    public final void showLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLoading() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public final void showEmptyView() {
        if(mEmptyTv != null) {
            mEmptyTv.setVisibility(View.VISIBLE);
        }
    }

    public interface OnGameClickListener {
        void onGameClick(SupportAudioGame game);
    }
}
