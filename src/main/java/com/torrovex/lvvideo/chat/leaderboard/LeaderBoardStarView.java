/*
 * Shows a leaderboard star badge: an image, a rank text and a star-count text inflated from a
 * layout, and it passes the stored star info's link to a listener on tap. Callers set data with
 * setStarInfo and then control visibility with show. The enabled flag, set by setSwitch, gates
 * show, setRank and updateRankAndProgress, while setStarInfo, playEnterAnim and stopAnim ignore
 * it. stopAnim puts back the static icon that playEnterAnim replaced with an animated image.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.view.ServerFrescoImage;

public class LeaderBoardStarView extends FrameLayout {
    public Context mContext;
    public ServerFrescoImage missionImage;
    public TextView progressText;
    public TextView rankingText;
    public LeaderBoardStarInfoMessage.Result starInfo;

    public OnStarClickListener listener;

    /**
     * Starts false, so until setSwitch(true) is called, show hides the view and rank updates are
     * dropped.
     */
    public boolean enabled = false;

    public LeaderBoardStarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LeaderBoardStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeaderBoardStarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void playEnterAnim(){
        if(missionImage != null) {
            missionImage.displayImageByTag("live_star_enter_anim.webp");
        }
    }

    /**
     * A null or empty rank leaves the text unchanged; otherwise the text becomes "No." plus the
     * rank, e.g. "No.5".
     */
    public void setRank(String rank) {
        if(!enabled) return;
        if(!TextUtils.isEmpty(rank) && rankingText != null){
            rankingText.setText("No." + rank);
        }
    }

    public void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_star_deatil, this);
        missionImage = findViewById(R.id.star_mission_img);
        progressText = findViewById(R.id.star_progress);
        rankingText = findViewById(R.id.star_ranking);

        // The click does nothing until setStarInfo has stored a non-null result and a listener is
        // set.
        setOnClickListener((v) -> {
            if(listener != null && starInfo != null){
                listener.onStarClick(starInfo.getLink());
            }
        });
    }

    public boolean isShow(){
        return getVisibility() == VISIBLE;
    }

    /**
     * Both texts change together and only when rank is non-empty; for example, rank "3" and
     * progress 12 show as "No.3" and "12".
     */
    public void updateRankAndProgress(String rank, int progress) {
        if(!enabled) return;
        if(!TextUtils.isEmpty(rank) && rankingText != null && progressText != null){
            rankingText.setText("No." + rank);
            progressText.setText(progress + "");
        }
    }

    public void setListener(OnStarClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored and keeps the previous info; unlike the rank setters, this does
     * not check enabled.
     */
    public void setStarInfo(LeaderBoardStarInfoMessage.Result starInfo) {
        if(starInfo != null) {
            this.starInfo = starInfo;
            missionImage.displayImageByTag("task_star_mission_icon.webp");
            rankingText.setText("No." + starInfo.getRank());
            progressText.setText(starInfo.getStarsNum() + "");
        }
    }

    public void setSwitch(boolean enabled){
        this.enabled = enabled;
    }

    /**
     * When disabled the view is always hidden; when enabled but no star info has been set, the
     * current visibility is left as it is.
     */
    public void show(boolean show){
        if(!enabled) {
            setVisibility(GONE);
            return;
        }
        if(starInfo == null){
            return;
        }
        if(show){
            setVisibility(VISIBLE);
        }else {
            setVisibility(GONE);
        }
    }

    public void stopAnim() {
        if(missionImage != null) {
            missionImage.displayImageByTag("task_star_mission_icon.webp");
        }
    }

    public interface OnStarClickListener{
        void onStarClick(String link);
    }
}
