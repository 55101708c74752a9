/*
 * Shows the game's five player seats in a one-row grid. setData turns the progress info's player
 * list into one entry per seat 0 to 4, fills empty seats with blank users, then hands the data and
 * the current callback to the adapter. During construction, initData feeds an empty ProgressInfo,
 * so the seats show blank avatars before the game starts.
 */
package com.app.game.evnovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.evnovik.adapter.EvnoVikPlayerAdapter;
import com.app.livesdk.R;

import app.letter.vcall.GroupAudioUser;
import doodle.report.DoodleHostCallback;
import app.evnovik.result.ProgressInfo;
import app.evnovik.request2.EvnoVikUtil;

import java.util.ArrayList;

public class EvnoVikPlayersLayout extends FrameLayout {

    public Context context;
    public RecyclerView playersRecyclerView;

    public EvnoVikPlayerAdapter adapter;

    public DoodleHostCallback evnoVikCallback;

    public EvnoVikPlayersLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EvnoVikPlayersLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Rebuilds playerList in seat order, taking the first player found for each position. Players
     * at positions 3 and 1 give [blank 0, player 1, blank 2, player 3, blank 4]. Positions outside
     * 0 to 4, or repeated ones, are dropped. The passed object is changed in place, and its
     * playerList must not be null.
     */
    public final void fillPlayerSlots(ProgressInfo progressInfo) {
        ArrayList<GroupAudioUser> players = new ArrayList<>();
        ArrayList<GroupAudioUser> result = progressInfo.playerList;
        int rank = result.size();
        for(int i = 0 ; i < 5 ; i++) {
            boolean positionFound = false;
            for(int j = 0 ; j < rank ; j++) {
                GroupAudioUser groupAudioUser = result.get(j);
                if(groupAudioUser.getPosition() != i) {
                    continue;
                }
                players.add(groupAudioUser);
                positionFound = true;
                break;
            }
            if(!positionFound) {
                GroupAudioUser groupAudioUser = new GroupAudioUser();
                groupAudioUser.setPosition(i);
                players.add(groupAudioUser);
            }
        }
        progressInfo.playerList = players;
    }

    public final void initData() {
        EvnoVikUtil.logDebug("EvnoVikPlayersLayout initData");
        // 游戏启动前，不接受任何有效数据，显示空头像
        ProgressInfo progressInfo = new ProgressInfo();
        setData(progressInfo);
    }

    public final void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_drawing_game_player_layout, this);

        playersRecyclerView = findViewById(R.id.players_rv);
        // Five columns match the five seats that fillPlayerSlots always produces.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        playersRecyclerView.setLayoutManager(layoutManager);
        adapter = new EvnoVikPlayerAdapter(context, playersRecyclerView);
        playersRecyclerView.setAdapter(adapter);
        // With no item animator, data updates redraw seats without change animations.
        playersRecyclerView.setItemAnimator(null);
        // Runs last, after the adapter exists, so the blank seats reach it.
        initData();
    }

    public void setData(ProgressInfo result) {
        if(result == null) {
            return;
        }
        fillPlayerSlots(result);
        if(adapter != null) {
            // The listener is set again on every update, so a callback set after construction
            // takes effect from the next setData.
            adapter.setListener(evnoVikCallback);
            adapter.updateData(result);
        }
    }

    public void setEvnoVikCallback(DoodleHostCallback callback) {
        evnoVikCallback = callback;
    }

}
