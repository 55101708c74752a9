/*
 * Shows a bottom-anchored dialog that lists the audio games a room can start. onCreate inflates
 * the layout, then initView builds the horizontal list and sizes the window, then loadGames shows
 * the spinner and sends a game-state check with an AudioGameLoadCallback bound to this dialog.
 * That callback reaches back in through the static access methods to hide the spinner, show the
 * empty view, post on the main-thread handler or hand over the game list. The click listener must
 * be set before the list arrives, because showGames copies it into the adapter only at that
 * moment.
 */
package com.cmcm.game.evnovik.view;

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

import compat.kit.inner.events.bridge.AudioGameLoadCallback;

import com.cm.common.common.DimenUtils;
import com.cmcm.game.evnovik.adapter.AudioGameChooseAdapter;
import com.cmcm.game.evnovik.bean.SupportAudioGame;
import com.cmcm.game.evnovik.util.EvnoVikUtil;
import com.cmcm.livesdk.R;
import com.live.security.util.MemoryDialog;

import java.util.ArrayList;

public class AudioGameChooseDialog extends MemoryDialog {

  public String mVid;
  public RecyclerView mRecyclerView;
  public ProgressBar mProgressBar;
  /**
   * Bound to the main looper, so work posted through accessHandler runs on the UI thread,
   * whichever thread delivers the response.
   */
  public Handler mHandler = new Handler(Looper.getMainLooper());
  public AudioGameChooseAdapter mAdapter;

  public TextView emptyListView;

  public OnGameClickListener gameClickListener;
  public Context mContext;

  /**
   * Fixes the dialog_game_choose theme and stores the vid and context. The themeResId constructor
   * sets neither field, and initView later uses mContext for the layout manager and adapter.
   */
  public AudioGameChooseDialog(@NonNull Context context, String vid) {
    this(context, R.style.dialog_game_choose);
    this.mVid = vid;
    mContext = context;
  }

  public AudioGameChooseDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * These static pass-throughs let outside code that holds the dialog, such as the load callback
   * created in loadGames, drive its progress, empty and list views.
   */
  public static void accessHideProgressBar(AudioGameChooseDialog dialog) {
    dialog.hideProgressBar();
  }

  public static void accessShowEmptyView(AudioGameChooseDialog dialog) {
    dialog.showEmptyView();
  }

  public static Handler accessHandler(AudioGameChooseDialog dialog) {
    return dialog.mHandler;
  }

  public static void accessShowGames(AudioGameChooseDialog dialog, ArrayList list) {
    dialog.showGames(list);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_audio_game_support);
    initView();
    loadGames();
  }

  /**
   * Needs setContentView to have run first, or the findViewById lookups return null. The window is
   * anchored at the bottom, uses the full width and a fixed height of 170dp, and animates with the
   * bonus_dialog_anim style.
   */
  public final void initView() {
    mRecyclerView = (RecyclerView) findViewById(R.id.game_list_rv);
    emptyListView = (TextView) findViewById(R.id.empty_list_tv);
    mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
    mAdapter = new AudioGameChooseAdapter(mContext);
    mRecyclerView.setAdapter(mAdapter);

    setCancelable(true);
    setCanceledOnTouchOutside(true);
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = DimenUtils.dp2px(170.0F);
    window.setAttributes(lp);
    window.setWindowAnimations(R.style.bonus_dialog_anim);
  }

  /**
   * The spinner shown here stays visible until the callback hides it through
   * accessHideProgressBar.
   */
  public final void loadGames() {
    showProgressBar();
    EvnoVikUtil.checkGameState(mVid,new AudioGameLoadCallback(this));
  }


  /**
   * The view fields are null until initView runs, so the show and hide methods below ignore calls
   * that arrive before onCreate.
   */
  public final void showEmptyView() {
    if (emptyListView != null) {
      emptyListView.setVisibility(View.VISIBLE);
    }
  }

  public final void showProgressBar() {
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.VISIBLE);
    }
  }

  public final void hideProgressBar() {
    if (mProgressBar != null) {
      mProgressBar.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing if the adapter has not been created yet. The listener is copied on every call, so
   * a listener set after the last showGames never reaches the adapter.
   */
  public final void showGames(ArrayList<SupportAudioGame> result) {
    if (mAdapter == null) {
      return;
    }
    mAdapter.setListener(gameClickListener);
    mAdapter.setData(result);
    mAdapter.notifyDataSetChanged();
  }

  public void setGameClickListener(OnGameClickListener gameClickListener) {
    this.gameClickListener = gameClickListener;
  }

  public interface OnGameClickListener {
    /**
     * 选择了游戏
     */
    void onGameClick(SupportAudioGame game);
  }
}
