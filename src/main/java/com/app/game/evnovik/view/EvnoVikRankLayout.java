/*
 * Shows a ranking list built from ProgressInfo's pending players, with an OK button whose label
 * carries a countdown. Touches on the list and OK clicks go to an optional RankListener, read at
 * the moment each event happens.
 */
package com.app.game.evnovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.evnovik.adapter.EvnoVikRankAdapter;
import com.app.livesdk.R;

import app.context.AppState;
import app.evnovik.result.ProgressInfo;

public class EvnoVikRankLayout extends FrameLayout implements View.OnClickListener {

    public Context context;
    public RecyclerView rankRecyclerView;
    public TextView okButton;

    public EvnoVikRankAdapter adapter;
    public RankListener rankListener;

    /**
     * The anonymous touch listener reads the listener through this at touch time, so a listener
     * set later still gets touches.
     */
    public static RankListener getRankListener(EvnoVikRankLayout layout) {
        return layout.rankListener;
    }

    public EvnoVikRankLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EvnoVikRankLayout(Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(final Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_drawing_game_rank_layout, this);

        rankRecyclerView = findViewById(R.id.rank_rv);
        okButton = findViewById(R.id.ok_button);

        okButton.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rankRecyclerView.setLayoutManager(layoutManager);
        adapter = new EvnoVikRankAdapter(context);
        rankRecyclerView.setAdapter(adapter);

        // Returning false leaves the touch unconsumed, so the list still scrolls.
        rankRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getRankListener(EvnoVikRankLayout.this) != null) {
                    getRankListener(EvnoVikRankLayout.this).onRankTouched();
                }
                return false;
            }
        });
    }

    public interface RankListener {
        void onRankTouched();

        void onOkClicked();
    }

    /**
     * Replaces any earlier listener; with null, touches and clicks are no longer forwarded.
     */
    public void setOnRankListener(RankListener rankListener) {
        this.rankListener = rankListener;
    }

    public void setData(ProgressInfo result) {
        if(result == null) {
            return;
        }
        // A null ProgressInfo is ignored. Otherwise the adapter gets pendingPlayers and a full
        // refresh.
        adapter.setData(result.pendingPlayers);
        adapter.notifyDataSetChanged();
    }

    public void setCountDownText(String text) {
        if (okButton != null) {
            String action = AppState.getApplication().getString(R.string.drawing_game_ok_btn);
            // The resource label comes first with the text in parentheses, so label L and text 5
            // give L(5).
            text = action + "(" + text + ")";
            okButton.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        if(rankListener != null) {
            rankListener.onOkClicked();
        }
    }

}
