/*
 * Shows the end-of-game ranking as a vertical list of EvnoVikProgressInfo.allPlayers, with an OK
 * button below. A click on the button is forwarded to the OnRankListener's onOkClick. Touches on
 * the list go to a RankTouchListener built with this layout, which can read the listener through
 * the static getRankListener. setCountDownText appends the remaining time to the button's
 * localized label.
 */
package com.cmcm.game.evnovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import compat.kit.inner.events.bridge.RankTouchListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.game.evnovik.adapter.EvnoVikRankAdapter;
import com.cmcm.game.evnovik.bean.EvnoVikProgressInfo;
import com.cmcm.livesdk.R;

public class EvnoVikRankLayout extends FrameLayout implements View.OnClickListener {

  public TextView okButton;
  public OnRankListener rankListener;

  public interface OnRankListener {
    void onRankClosed();

    /**
     * 当用户点击了确定按钮
     */
    void onOkClick();
  }

  public RecyclerView mRecyclerView;
  public EvnoVikRankAdapter mAdapter;
  public Context mContext;

  public EvnoVikRankLayout(Context context) {
    super(context);
    init(context);
  }

  public EvnoVikRankLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public EvnoVikRankLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Runs from every constructor and inflates into this layout, so the list and button exist as
   * soon as construction finishes.
   */
  public final void init(Context context) {
    mContext = context;
    LayoutInflater.from(mContext).inflate(R.layout.view_drawing_game_rank_layout, this);

    mRecyclerView = (RecyclerView) this.findViewById(R.id.rank_rv);
    okButton = (TextView) this.findViewById(R.id.ok_button);
    okButton.setOnClickListener(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
    mAdapter = new EvnoVikRankAdapter(mContext);
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.setOnTouchListener(new RankTouchListener(this));

  }

  /**
   * 设置排行榜的数据
   */
  public void setData(EvnoVikProgressInfo dataObj) {
    // A null argument is ignored. Otherwise the adapter gets the full allPlayers list, and
    // notifyDataSetChanged rebinds every row.
    if (dataObj == null) {
      return;
    }
    mAdapter.setData(dataObj.allPlayers);
    mAdapter.notifyDataSetChanged();
  }

  public void setOnRankListener(OnRankListener listener) {
    this.rankListener = listener;
  }

  /**
   * Only okButton registers this layout as its click listener. Without a rank listener the click
   * does nothing, and onRankClosed is never called from here.
   */
  @Override
  public void onClick(View v) {
    if (rankListener != null) {
      rankListener.onOkClick();
    }
  }

  /**
   * This static accessor lets code outside the class that holds the layout, such as the list's
   * touch listener, read the current listener.
   */
  public static OnRankListener getRankListener(EvnoVikRankLayout rankLayout) {
    return rankLayout.rankListener;
  }

  /**
   * Re-reads the localized label on each call and adds the time in parentheses, so a time of "5"
   * gives "<label>(5)". The call is skipped if the button is missing.
   */
  public void setCountDownText(String time) {
    if (okButton != null) {
      String okText = ApplicationDelegate.getApplication().getString(R.string.drawing_game_ok_btn);
      okButton.setText(okText + "(" + time + ")");
    }
  }
}
