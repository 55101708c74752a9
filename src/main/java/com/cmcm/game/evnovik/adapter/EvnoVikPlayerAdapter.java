/*
 * Shows the players of a drawing game as avatar seats, rebuilding rows only when the game state or
 * the player list changes, and otherwise only updating speaking ripples in place. setData compares
 * an incoming EvnoVikProgressInfo with the stored game id, step and asked uid and with the users
 * it copied last time. Any difference there triggers a full copy and notifyDataSetChanged. A
 * difference only in speaking state updates the stored users and the visible holders through the
 * RecyclerView given to the constructor. A seat with an empty uid is drawn as a join button; other
 * seats show face, ripple, mute, score and status icons according to mGameStep, and taps go to
 * IEvnoVikCallback.
 */
package com.cmcm.game.evnovik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.game.evnovik.IEvnoVikCallback;
import com.cmcm.game.evnovik.bean.EvnoVikProgressInfo;
import com.cmcm.game.evnovik.util.EvnoVikUtil;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.livesdk.R;
import com.cmcm.user.view.MyRippleView;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.ServerFrescoImage;
import com.cmcm.view.ServerImageUtils;

import java.util.ArrayList;

public class EvnoVikPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Icon URLs are resolved once when the class loads and shared by every row.
     */
    private static final String drawingIconUrl = ServerImageUtils.imageUrlByTag("drawing_game_drawing_icon.png");
    private static final String selectedIconUrl = ServerImageUtils.imageUrlByTag("drawing_game_selected_icon.png");
    private static final String broadcasterIconUrl = ServerImageUtils.imageUrlByTag("drawing_game_broadcaster_icon.png");

    private IEvnoVikCallback callback;

    /**
     * Used by refreshRippleViews to reach visible holders without rebinding them.
     */
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Step of the last applied progress; its value decides whether the score shows, which status
     * icon appears and whether a join tap goes through.
     */
    private int mGameStep;
    private String mGameId;
    private String mAskedUid;
    /**
     * The adapter's own copies of the players as last applied, indexed by seat and compared item
     * by item with each new list.
     */
    private ArrayList<GroupAudioUser> users = new ArrayList<>();

    public EvnoVikPlayerAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position < 0 || position > users.size() - 1)
            return;
        if ((viewHolder instanceof PlayerHolder)) {
            bindPlayer(((PlayerHolder) viewHolder), users.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_drawing_game_player_item, viewGroup, false);
        return new PlayerHolder(v);
    }

    public void setData(EvnoVikProgressInfo data) {
        if (data == null)
            return;
        // A full rebuild happens when the game id, step or asked uid differs, or when the player
        // list is null, differs in size, or differs in uid or score at any index.
        if (isGameInfoChanged(data) || isPlayersChanged(data.mPlayersList)) {
            mGameId = data.mGameId;
            mGameStep = data.mGameStep;
            mAskedUid = data.mAskedUid;

            users.clear();
            // A null player list leaves no rows.
            for (int i = 0; data.mPlayersList != null && i < data.mPlayersList.size(); i++) {
                users.add(copyUser(data.mPlayersList.get(i)));
            }
            notifyDataSetChanged();
            log("EvnoVikPlayerAdapter setData = " + (data.mPlayersList == null ? "null" : EvnoVikUtil.describeUsers(data.mPlayersList))
                    + ", notifyDataSetChanged = ");
            return;
        }
        // Reached only when isPlayersChanged returned false, so the incoming list is non-null and
        // the same size as users, which the index-based loops in hasSpeakingChanged and
        // syncSpeakingState depend on.
        if (hasSpeakingChanged(data.mPlayersList)) {
            syncSpeakingState(data.mPlayersList);
            // Ripples on visible holders are started or stopped directly, which avoids a rebind
            // that would reload faces.
            refreshRippleViews();
        }
        if (EvnoVikUtil.isDebug()) {
            log("EvnoVikPlayerAdapter same >>...>>> >>...>>> >>...>>> >>...>>> >>...>>> >>...>>> >>...>>>");
        }
    }

    public void setEvnoVikCallback(IEvnoVikCallback callback) {
        this.callback = callback;
    }

    private void refreshRippleViews() {
        if (mRecyclerView == null)
            return;
        for (int i = 0; i < users.size(); i++) {
            GroupAudioUser user = users.get(i);
            if(user != null) {
                // Returns null for rows not currently laid out; those rows pick up the new state
                // from bindPlayerState when they are bound.
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof PlayerHolder) {
                    PlayerHolder holder = (PlayerHolder) viewHolder;
                    // Ripples run only when isMuted is true and isMute is false, the same rule
                    // bindPlayerState uses.
                    if(user.isMuted() && !user.isMute()) {
                        holder.rippleView.startRipples();
                    }else {
                        holder.rippleView.stopRipples();
                    }
                }
            }
        }
    }

    /**
     * Gives the adapter its own objects, so later comparisons are made against the values from the
     * last rebuild and not against objects the caller may change.
     */
    private static GroupAudioUser copyUser(GroupAudioUser src) {
        GroupAudioUser user = new GroupAudioUser();
        user.setUid(src.getUid());
        user.setFace(src.getFace());
        user.setNickname(src.getNickname());
        user.setPosition(src.getPosition());
        user.setVoiceType(src.getVoiceType());
        user.setMute(src.isMute());
        user.setGameScore(src.getGameScore());
        user.setRank(src.getRank());
        user.setLevelText(src.getLevelText());
        user.setPk(src.getPk());
        user.setRole(src.getRole());
        user.setMuted(src.isMuted());
        return user;
    }

    /**
     * Only the isMuted flag is copied across; every other stored field keeps its value.
     */
    private void syncSpeakingState(ArrayList<GroupAudioUser> users) {
        for (int i = 0, size = users.size(); i < size; i++) {
            this.users.get(i).setMuted(users.get(i).isMuted());
        }
    }

    private boolean isGameInfoChanged(EvnoVikProgressInfo data) {
        // TextUtils.equals treats two nulls as equal. For example, a first call with a null id,
        // step 0 and a null asked uid counts as unchanged against the initial state.
        return !TextUtils.equals(mGameId, data.mGameId) || mGameStep != data.mGameStep || !TextUtils.equals(mAskedUid, data.mAskedUid);
    }

    private boolean hasSpeakingChanged(ArrayList<GroupAudioUser> users) {
        boolean changed = false;
        // Stops at the first index whose isMuted differs.
        for (int i = 0, size = users.size(); i < size; i++) {
            if (this.users.get(i).isMuted() != users.get(i).isMuted()) {
                changed = true;
                break;
            }
        }
        return changed;
    }

    private boolean isPlayersChanged(ArrayList<GroupAudioUser> audioUserArrayList) {
        if (audioUserArrayList == null)
            return true;
        if (users.size() != audioUserArrayList.size())
            return true;
        // Both uid checks compare players at the same index, one by uid string and one through
        // isSameUid. Example: stored [A, B] and incoming [B, A] counts as changed even though the
        // same players are present.
        if (hasUidChanged(audioUserArrayList) || hasScoreChanged(audioUserArrayList)
                || hasUserChanged(audioUserArrayList)) {
            return true;
        }
        return false;
    }

    private boolean hasScoreChanged(ArrayList<GroupAudioUser> audioUserArrayList) {
        boolean scoreChanged = false;
        for (int i = 0, size = audioUserArrayList.size(); i < size; i++) {
            // Any score difference at a seat forces a full rebuild so the score text is redrawn.
            if (this.users.get(i).getGameScore() != audioUserArrayList.get(i).getGameScore()) {
                scoreChanged = true;
                break;
            }
        }
        return scoreChanged;
    }

    private boolean hasUserChanged(ArrayList<GroupAudioUser> audioUserArrayList) {
        boolean userChanged = false;
        for (int i = 0, size = audioUserArrayList.size(); i < size; i++) {
            if (!this.users.get(i).isSameUid(audioUserArrayList.get(i))) {
                userChanged = true;
                break;
            }
        }
        return userChanged;
    }

    private boolean hasUidChanged(ArrayList<GroupAudioUser> audioUserArrayList) {
        boolean uidChanged = false;
        for (int i = 0, size = audioUserArrayList.size(); i < size; i++) {
            if (!TextUtils.equals(this.users.get(i).getUid(), audioUserArrayList.get(i).getUid())) {
                uidChanged = true;
                break;
            }
        }
        return uidChanged;
    }

    private void bindPlayer(PlayerHolder holder, final GroupAudioUser user, final int position) {
        if (user == null)
            return;

        // A null or empty uid marks an open seat, shown as a join icon with the face, score,
        // status, broadcaster and mute views hidden.
        if (TextUtils.isEmpty(user.getUid())) { // add icon
            holder.joinIcon.setVisibility(View.VISIBLE);
            holder.faceIcon.setVisibility(View.GONE);
            holder.scoreView.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);
            holder.broadcasterIcon.setVisibility(View.GONE);
            holder.rippleView.setVisibility(View.VISIBLE);
            holder.muteIcon.setVisibility(View.GONE);
            holder.rippleView.hideRipples();
        } else { // room user
            holder.joinIcon.setVisibility(View.GONE);
            holder.faceIcon.setVisibility(View.VISIBLE);
            holder.faceIcon.displayImage(user.getFace(), R.drawable.default_icon);
            holder.rippleView.setVisibility(View.VISIBLE);
            // bind broadcaster icon,
            if (position == 0) { // the first user is broadcaster
                holder.broadcasterIcon.setVisibility(View.VISIBLE);
                holder.broadcasterIcon.displayImage(broadcasterIconUrl, 0);
            } else {
                holder.broadcasterIcon.setVisibility(View.GONE);
            }
            bindPlayerState(holder, user);
            bindAskedIcon(holder, user);
        }
        // click to join game icon
        holder.joinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A player whose game is already running is turned away first, then joining is
                // allowed only at step 1 or 6; only after both checks is onPlayerScore called with
                // an empty uid and the seat position.
                if (callback != null && callback.isGameRunning()) {
                    EvnoVikUtil.showToastResId(R.string.drawing_game_already_join);
                    return;
                }
                if (mGameStep != 1 && mGameStep != 6) {
                    EvnoVikUtil.showToastResId(R.string.drawing_game_can_not_join_during_game);
                    return;
                }
                if (callback != null) {
                    callback.onPlayerScore("", position);
                }
            }
        });
        // click to score
        holder.faceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // faceIcon is hidden for open seats, so this path only runs for a seat that
                    // has a uid.
                    callback.onPlayerScore(user.getUid(), position);
                }
            }
        });
    }

    private void bindPlayerState(PlayerHolder holder, GroupAudioUser user) {
        // Ripples mark a speaking player: isMuted true while isMute is false.
        if(user.isMuted() && !user.isMute()) {
            holder.rippleView.startRipples();
        }else {
            holder.rippleView.stopRipples();
        }
        if (user.isMute()) {
            holder.muteIcon.setVisibility(View.VISIBLE);
        } else
            holder.muteIcon.setVisibility(View.GONE);

        // The score shows only at steps 2 to 5 and is hidden at any other step. Example: a score
        // of 12 at step 3 shows as "12".
        if (mGameStep == 3 || mGameStep == 2 || mGameStep == 4 || mGameStep == 5) { // bind score
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.scoreView.setText("" + user.getGameScore());
        } else {
            holder.scoreView.setVisibility(View.GONE);
        }
    }

    private void bindAskedIcon(PlayerHolder holder, GroupAudioUser user) {
        // The asked player gets the drawing icon at step 4 and the selected icon at any other
        // step; every other player gets no status icon. Only seats with a non-empty uid reach this
        // method, so a null mAskedUid never matches.
        if (mGameStep == 4 && TextUtils.equals(user.getUid(), mAskedUid)) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.displayImage(drawingIconUrl, 0);
        } else if (TextUtils.equals(user.getUid(), mAskedUid)) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.displayImage(selectedIconUrl, 0);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }
    }


    private void log(String msg) {
        EvnoVikUtil.log(msg);
    }

    public static class PlayerHolder extends RecyclerView.ViewHolder {
        private final ServerFrescoImage joinIcon;
        private final MyRippleView rippleView;
        private final RoundImageView faceIcon;
        private final TextView scoreView;
        private final FrescoImageWarpper statusIcon;
        private final FrescoImageWarpper broadcasterIcon;
        private final FrameLayout muteIcon;

        public PlayerHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            muteIcon = itemView.findViewById(R.id.iv_mute_icon);
            rippleView = itemView.findViewById(R.id.drawing_ripple_view);
            faceIcon = itemView.findViewById(R.id.player_face_icon);
            statusIcon = itemView.findViewById(R.id.player_status_icon);
            scoreView = itemView.findViewById(R.id.player_score_tv);
            joinIcon = itemView.findViewById(R.id.join_game_icon);
            broadcasterIcon = itemView.findViewById(R.id.broadcaster_icon);
        }
    }
}
