/*
 * Shows the game's players as five fixed slots in a five-column grid. Every constructor runs
 * initView, which builds the grid and adapter and then pushes an empty EvnoVikProgressInfo.
 * setData first rewrites the info's player list into exactly five entries ordered by seat
 * position, then hands the stored callback and the data to the adapter. Because the callback is
 * forwarded only inside setData, setEvnoVikCallback takes effect on the next setData call.
 */
package com.cmcm.game.evnovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.game.evnovik.IEvnoVikCallback;
import com.cmcm.game.evnovik.adapter.EvnoVikPlayerAdapter;
import com.cmcm.game.evnovik.bean.EvnoVikProgressInfo;
import com.cmcm.game.evnovik.util.EvnoVikUtil;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.livesdk.R;

import java.util.ArrayList;

public class EvnoVikPlayersLayout extends FrameLayout {

    public RecyclerView mRecyclerView;
    public EvnoVikPlayerAdapter mAdapter;
    public Context mContext;
    public IEvnoVikCallback evnoVikCallback;


    public EvnoVikPlayersLayout(Context context) {
        super(context);
        initView(context);
    }

    public EvnoVikPlayersLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EvnoVikPlayersLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initData() {
        EvnoVikUtil.log("EvnoVikPlayersLayout initData");
        EvnoVikProgressInfo dataObj = new EvnoVikProgressInfo();
        setData(dataObj);
    }

    /**
     * For each position from 0 to 4, keeps the first player whose getPosition matches, or adds a
     * blank GroupAudioUser with that position. For example, players at positions 3 and 0 become
     * [p0, blank1, blank2, p3, blank4]. Players with duplicate positions or positions outside 0 to
     * 4 are dropped. The result replaces data.mPlayersList, so the caller's object is changed, and
     * the method expects that list to be non-null.
     */
    public final void arrangePlayerSlots(EvnoVikProgressInfo data) {
        ArrayList<GroupAudioUser> arrangedPlayers = new ArrayList<>();
        ArrayList<GroupAudioUser> unArrangePlayers = data.mPlayersList;
        int pos = 0;
        int unSize = unArrangePlayers.size();
        while (pos < 5) {
            boolean found = false;
            for (int i = 0; i < unSize; i++) {
                GroupAudioUser p = unArrangePlayers.get(i);
                if (p.getPosition() == pos) {
                    arrangedPlayers.add(p);
                    found = true;
                    break;
                }
            }
            if (!found) {
                GroupAudioUser newPlayer = new GroupAudioUser();
                newPlayer.setPosition(pos);
                arrangedPlayers.add(newPlayer);
            }
            pos++;
        }

        data.mPlayersList = arrangedPlayers;
    }

    public final void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.view_drawing_game_player_layout, this);

        mRecyclerView = (RecyclerView) findViewById(R.id.players_rv);
        // Five columns match the five slots that arrangePlayerSlots always produces.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        mAdapter = new EvnoVikPlayerAdapter(mContext, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, rebinding the slots does not run the default change animations.
        mRecyclerView.setItemAnimator(null);
        // Runs from every constructor, so the adapter already holds a fresh
        // EvnoVikProgressInfo before any caller sets data.
        initData();
    }

    /**
     * 设置数据
     */
    public void setData(EvnoVikProgressInfo dataObj) {
        // A null argument leaves the adapter showing its previous data.
        if (dataObj == null) {
            return;
        }

        //按照位置进行排序
        arrangePlayerSlots(dataObj);

        if (mAdapter != null) {
            mAdapter.setEvnoVikCallback(evnoVikCallback);
            mAdapter.setData(dataObj);
        }
    }

    /**
     * Only stored here. It reaches the adapter during the next setData call.
     */
    public void setEvnoVikCallback(IEvnoVikCallback evnoVikCallback) {
        this.evnoVikCallback = evnoVikCallback;
    }
}
