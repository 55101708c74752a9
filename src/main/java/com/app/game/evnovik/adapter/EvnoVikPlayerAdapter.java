/*
 * Shows the drawing-game seats in a RecyclerView and decides, for each ProgressInfo passed to
 * updateData, whether to rebuild the whole list or only restart the speaking ripples. updateData
 * first compares the game id, step and asked user id, then the player list by size, user ids,
 * scores and isSameState. A difference in any of these replaces players with field copies and
 * calls notifyDataSetChanged, which leads through onBindViewHolder to bindPlayer. When only
 * speaking flags differ, copySpeakStates updates the stored copies and refreshRippleAnimations
 * toggles ripples on the holders already laid out, without a rebind. gameState and currentUserId,
 * both set in updateData, control score visibility, the status icon and whether a tap on the join
 * icon is accepted.
 */
package com.app.game.evnovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.MyRippleView;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.ServerFrescoImage;
import com.app.view.ServerImageUtils;

import app.evnovik.request2.EvnoVikUtil;
import app.evnovik.result.ProgressInfo;
import app.letter.vcall.GroupAudioUser;
import doodle.report.DoodleHostCallback;

import java.util.ArrayList;

public class EvnoVikPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three icon URLs are resolved once, when the class loads, and are shared by every
     * instance.
     */
    public static final String broadcasterIconUrl = ServerImageUtils.imageUrlByTag("drawing_game_broadcaster_icon.png");
    public static final String drawingIconUrl = ServerImageUtils.imageUrlByTag("drawing_game_drawing_icon.png");
    public static final String selectedIconUrl = ServerImageUtils.imageUrlByTag("drawing_game_selected_icon.png");
    public DoodleHostCallback listener;
    public Context context;
    public RecyclerView recyclerView;
    /**
     * Holds copies made by copyPlayer, so a caller that later changes its ProgressInfo list is not
     * seen here until the next updateData; index i matches adapter position i and index i of the
     * incoming list in the has*Changed checks.
     */
    public ArrayList<GroupAudioUser> players = new ArrayList();
    public String gameId;
    /**
     * Last gameStep from updateData: steps 1 and 6 let the join icon act, steps 2 to 5 show
     * scores, and in step 4 the asked user gets the drawing icon instead of the selected one.
     */
    public int gameState;
    public String currentUserId;

    public EvnoVikPlayerAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Copies only the fields listed here; any other GroupAudioUser field keeps the value a new
     * GroupAudioUser starts with. player must not be null.
     */
    public static GroupAudioUser copyPlayer(GroupAudioUser player){
        GroupAudioUser temp=new GroupAudioUser();
        temp.setUid(player.getUserId());
        temp.setFaceUrl(player.getFaceUrl());
        temp.setNickname(player.getNickname());
        temp.setPosition(player.getPosition());
        temp.setRole(player.getRole());
        temp.setMuted(player.isMuted());
        temp.setGameScore(player.getGameScore());
        temp.setRank(player.getRank());
        temp.setGiftIcon(player.getGiftIcon());
        temp.setGiftNum(player.getGiftNum());
        temp.setStatus(player.getSeatStatus());
        temp.setSpeaking(player.isSpeaking());
        return temp;
    }

    @Override
    public int getItemCount() {
        return this.players.size();
    }

    /**
     * Both branches set every view an earlier binding might have changed (score, mute and status
     * through bindStatus and bindFocusIcon), so a recycled holder shows no state left from another
     * seat.
     */
    public final void bindPlayer(final PlayerHolder holder, final GroupAudioUser player, final int position) {
        if(player == null) {
            return;
        }
        // an empty seat shows the join icon
        if(TextUtils.isEmpty(player.getUserId())) {
            holder.getJoinIcon().setVisibility(View.VISIBLE);
            holder.getFaceIcon().setVisibility(View.GONE);
            holder.getScoreText().setVisibility(View.GONE);
            holder.getStatusIcon().setVisibility(View.GONE);
            holder.getBroadcasterIcon().setVisibility(View.GONE);
            holder.getRipple().setVisibility(View.VISIBLE);
            holder.getMuteIcon().setVisibility(View.GONE);
            // An empty seat keeps the ripple visible but reset, instead of going through the
            // speaking/muted rule in bindStatus.
            holder.getRipple().reset();
        } else {
            holder.getJoinIcon().setVisibility(View.GONE);
            holder.getFaceIcon().setVisibility(View.VISIBLE);
            holder.getFaceIcon().displayImage(player.getFaceUrl(),R.drawable.default_icon);
            holder.getRipple().setVisibility(View.VISIBLE);

            // Only an occupied first seat carries the broadcaster badge; an empty seat 0 hides it
            // in the branch above.
            if( position == 0 ) {
                holder.getBroadcasterIcon().setVisibility(View.VISIBLE);
                holder.getBroadcasterIcon().displayImage(broadcasterIconUrl,0 );
            } else {
                holder.getBroadcasterIcon().setVisibility(View.GONE);
            }

            bindStatus(holder,player);
            bindFocusIcon(holder,player);
        }

        // New listeners are set on each bind and capture this position and player, replacing the
        // ones a recycled holder had before.
        holder.getJoinIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The already-in-call check runs before the step check; for example, with
                // gameState 3 and no call, the tap shows the can-not-join toast and nothing is
                // forwarded.
                if(listener != null && listener.isVCalling()) {
                    EvnoVikUtil.showShortToast(R.string.drawing_game_already_join);
                    return ;
                }
                if(!(gameState == 1 ||
                        gameState == 6)){
                    EvnoVikUtil.showShortToast(R.string.drawing_game_can_not_join_during_game);
                    return;
                }
                if(listener != null) {
                    // An empty user id together with the seat position is how a join request for
                    // that seat is passed on.
                    listener.onRemoteUserChanged("",position);
                }
            }
        });

        holder.getFaceIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onRemoteUserChanged(player.getUserId(),position);
                }
            }
        });
    }

    /**
     * data must not be null. TextUtils.equals counts two nulls as equal, so on the first update
     * (null fields, step 0) a ProgressInfo with null ids and step 0 counts as unchanged and
     * hasListChanged decides.
     */
    public final boolean isDataChanged(ProgressInfo data) {
        return !TextUtils.equals(gameId, data.gameId) ||  gameState != data.gameStep || !TextUtils.equals(currentUserId, data.askedUid);
    }

    /**
     * A null list counts as changed, so updateData clears the seats. A size difference returns
     * before the per-index checks, which read players at every index of data and so need equal
     * sizes; for example, 4 stored players against 5 incoming gives true without looping.
     */
    public final boolean hasListChanged(ArrayList<GroupAudioUser> data) {
        if(data == null) {
            return true;
        }
        boolean changed;
        if(players.size() != data.size()) {
            changed = true;
        }else{
            boolean isNewStructure = hasUserIdChanged(data) || hasScoreChanged(data) || hasStateChanged(data);
            changed = isNewStructure;
        }

        return changed;
    }

    /**
     * isSameState comes from GroupAudioUser; the loop stops at the first index where it is false.
     */
    public final boolean hasStateChanged(ArrayList<GroupAudioUser> data) {
        boolean isChanged = false;

        for(int i = 0, n = data.size(); i < n; ++i) {
            if(!players.get(i).isSameState(data.get(i))) {
                isChanged = true;
                break;
            }
        }

        return isChanged;
    }

    public final boolean hasScoreChanged(ArrayList<GroupAudioUser> data) {
        boolean isChanged = false;

        for(int i = 0, n = data.size(); i < n; ++i) {
            if(players.get(i).getGameScore() != data.get(i).getGameScore()) {
                isChanged = true;
                break;
            }
        }

        return isChanged;
    }

    public final boolean hasSpeakChanged(ArrayList<GroupAudioUser> data) {
        boolean isChanged = false;

        for(int i = 0, n = data.size(); i < n; ++i) {
            if(players.get(i).isSpeaking() != data.get(i).isSpeaking()) {
                isChanged = true;
                break;
            }
        }

        return isChanged;
    }

    /**
     * TextUtils.equals is false for null against "", so an empty seat whose id switches between
     * null and empty counts as changed and forces a rebuild.
     */
    public final boolean hasUserIdChanged(ArrayList<GroupAudioUser> data) {
        boolean isChanged = false;

        for(int i = 0, n = data.size(); i < n; ++i) {
            if(!TextUtils.equals(players.get(i).getUserId(), data.get(i).getUserId())) {
                isChanged = true;
                break;
            }
        }

        return isChanged;
    }

    public final void logDebug(String info) {
        EvnoVikUtil.logDebug(info);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against positions outside players, such as a bind that races a clear in
        // updateData.
        if(position < 0 || position > this.players.size() - 1) {
            return;
        }
        if(!(holder instanceof EvnoVikPlayerAdapter.PlayerHolder)) {
            return;
        }
        EvnoVikPlayerAdapter.PlayerHolder playerHolder = (EvnoVikPlayerAdapter.PlayerHolder)holder;
        GroupAudioUser player = this.players.get(position);
        this.bindPlayer(playerHolder, player, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_drawing_game_player_item, parent, false);
        return new EvnoVikPlayerAdapter.PlayerHolder(view);
    }

    public void updateData(ProgressInfo data) {
        if( data == null ) {
            return;
        }
        // Either check alone is enough for a full rebuild; the speaking flags are only looked at
        // when both find nothing.
        if(this.isDataChanged(data) || this.hasListChanged(data.playerList)) {
            this.gameId = data.gameId;
            this.gameState = data.gameStep;
            this.currentUserId = data.askedUid;
            // Clearing before the copy loop means a null playerList leaves zero seats.
            this.players.clear();

            for(int i = 0; data.playerList != null && i < data.playerList.size(); ++i) {
                this.players.add(copyPlayer(data.playerList.get(i)));
            }

            this.notifyDataSetChanged();
            logDebug("EvnoVikPlayerAdapter setData = " + (data.playerList == null ? "null" : EvnoVikUtil.listToString(data.playerList)) + ", notifyDataSetChanged = ");
        } else {
            // This branch is reached only when hasListChanged was false, so playerList is non-null
            // and the same size as players, as hasSpeakChanged and copySpeakStates need.
            if(this.hasSpeakChanged(data.playerList)) {
                this.copySpeakStates(data.playerList);
                this.refreshRippleAnimations();
            }

            // The 'same' line is written only in debug mode, since this branch runs for every
            // update that does not change the seats.
            if(EvnoVikUtil.isDebugMode()) {
                this.logDebug("EvnoVikPlayerAdapter same >>...>>> >>...>>> >>...>>> >>...>>> >>...>>> >>...>>> >>...>>>");
            }

        }
    }

    public void setListener(DoodleHostCallback listener) {
        this.listener = listener;
    }

    /**
     * The ripple runs only when the player is speaking and not muted; a muted speaker gets a
     * stopped ripple and the mute icon.
     */
    public final void bindStatus(PlayerHolder holder, GroupAudioUser player) {
        if(player.isSpeaking()&&!player.isMuted()) {
            holder.getRipple().startRipple();
        } else {
            holder.getRipple().stopRipple();
        }

        //mute icon
        if(player.isMuted()) {
            holder.getMuteIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getMuteIcon().setVisibility(View.GONE);
        }

        if( gameState == 3 ||
                gameState == 2 ||
                gameState == 4 ||
                gameState == 5) {
            holder.getScoreText().setVisibility(View.VISIBLE);
            // Appending "" turns the int score into its decimal text, e.g. 120 becomes "120".
            holder.getScoreText().setText(player.getGameScore() + "");
        } else {
            holder.getScoreText().setVisibility(View.GONE);
        }

    }

    public final void bindFocusIcon(PlayerHolder holder, GroupAudioUser player) {
        // bindPlayer calls this only for seats with a non-empty user id, so a null currentUserId
        // matches no seat and hides the icon; the asked user sees the drawing icon in step 4 and
        // the selected icon in any other step.
        if(gameState == 4 && TextUtils.equals(player.getUserId(),currentUserId)) {
            holder.getStatusIcon().setVisibility(View.VISIBLE);
            holder.getStatusIcon().displayImage(drawingIconUrl, 0);
        } else if(TextUtils.equals(player.getUserId(),currentUserId)) {
            holder.getStatusIcon().setVisibility(View.VISIBLE);
            holder.getStatusIcon().displayImage(selectedIconUrl, 0);
        } else {
            holder.getStatusIcon().setVisibility(View.GONE);
        }
    }

    /**
     * findViewHolderForAdapterPosition returns only holders that are laid out; seats not on screen
     * take the new state later from bindStatus, which reads the same players copied by
     * copySpeakStates.
     */
    public final void refreshRippleAnimations() {
        if(this.recyclerView == null) {
            return;
        }
        for(int i = 0; i < this.players.size(); ++i) {
            GroupAudioUser player = this.players.get(i);
            if(player != null) {
                RecyclerView.ViewHolder viewHolder = this.recyclerView.findViewHolderForAdapterPosition(i);
                if(viewHolder instanceof EvnoVikPlayerAdapter.PlayerHolder) {
                    PlayerHolder playerHolder = (PlayerHolder)viewHolder;
                    // Same speaking-and-not-muted rule as bindStatus, so a rebind and a refresh
                    // show the same ripple state.
                    if(player.isSpeaking()&&!player.isMuted()) {
                        playerHolder.getRipple().startRipple();
                    } else {
                        playerHolder.getRipple().stopRipple();
                    }
                }
            }
        }

    }

    /**
     * Copies only the speaking flag, index by index, and needs data to be no longer than players.
     */
    public final void copySpeakStates(ArrayList<GroupAudioUser> data) {
        for(int i = 0, n = data.size(); i < n; ++i) {
            players.get(i).setSpeaking(data.get(i).isSpeaking());
        }
    }

    /**
     * Looks up the item views once when the holder is created, so a bind does no view lookups.
     */
    public static class PlayerHolder extends RecyclerView.ViewHolder {
        public final RoundImageView faceIcon;
        public final ServerFrescoImage joinIcon;
        public final FrescoImageWarpper broadcasterIcon;
        public final FrameLayout muteIcon;
        public final MyRippleView ripple;
        public final TextView scoreText;
        public final FrescoImageWarpper statusIcon;

        public PlayerHolder(View itemView) {
            super(itemView);
            itemView.getLayoutParams();
            this.muteIcon = itemView.findViewById(R.id.iv_mute_icon);
            this.ripple = itemView.findViewById(R.id.drawing_ripple_view);
            this.faceIcon = itemView.findViewById(R.id.player_face_icon);
            this.statusIcon = itemView.findViewById(R.id.player_status_icon);
            this.scoreText = itemView.findViewById(R.id.player_score_tv);
            this.joinIcon = itemView.findViewById(R.id.join_game_icon);
            this.broadcasterIcon =  itemView.findViewById(R.id.broadcaster_icon);
        }

        private MyRippleView getRipple() {
            return this.ripple;
        }

        private ServerFrescoImage getJoinIcon() {
            return this.joinIcon;
        }

        private RoundImageView getFaceIcon() {
            return this.faceIcon;
        }

        private TextView getScoreText() {
            return this.scoreText;
        }

        private FrescoImageWarpper getStatusIcon() {
            return this.statusIcon;
        }

        private FrescoImageWarpper getBroadcasterIcon() {
            return this.broadcasterIcon;
        }

        private FrameLayout getMuteIcon() {
            return this.muteIcon;
        }
    }
}
