/*
 * Shows an official channel's programme list in a RecyclerView. Each row is either a shimmering
 * loading placeholder or a host card with time, name, subject, avatar, follow button and live
 * badge. The program list and channelInfo are read together from one OfficialLiveRoom, and
 * channelInfo's duration is compared with each program's stime and etime to dim rows and mark the
 * live one. Row taps go to an optional ItemClickListener as a HeadIcon. Follow taps send a toggle
 * request and, on success, update every row with that uid before refreshing the whole list.
 */
package com.torrovex.video.chat.official.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.HandlerUtils;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.user.follow.FollowHelper;
import app.user.follow.ResponseCallback;
import app.user.session.EventReporter;
import app.user.session.UserSession;
import app.live.official.model.OfficialLiveRoom;
import app.live.official.model.OfficialProgram;

import java.util.ArrayList;

public class OfficialChannelAdapter extends RecyclerView.Adapter<OfficialChannelAdapter.BaseChannelViewHolder> {

    public Context context;
    /**
     * Taken directly from channelInfo.getPrograms(). It stays null when the adapter is built with
     * a null room, which getItemCount reports as zero rows.
     */
    public ArrayList<OfficialProgram> items;
    public OfficialLiveRoom channelInfo;
    public ItemClickListener itemClickListener;
    /**
     * Passed unchanged to each follow request.
     */
    public String source;

    public OfficialChannelAdapter(Context context, OfficialLiveRoom channelInfo, String source) {
        this.context = context;
        this.channelInfo = channelInfo;
        if (channelInfo != null) {
            this.items = channelInfo.getPrograms();
        }
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(BaseChannelViewHolder holder, int position) {
        // Assumes items is non-null, which holds whenever getItemCount returned a positive count.
        holder.bind(items.get(position), position);
    }

    @Override
    public BaseChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout and a NormalViewHolder.
        return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.official_channel_list_pop_item, parent, false));
    }

    /**
     * A null room clears channelInfo but keeps the previous items. Rows then still show, but
     * isNotStarted and isLive return false and follow reports use "0" as the channel name.
     */
    public void updateChannelInfo(OfficialLiveRoom channelInfo) {
        this.channelInfo = channelInfo;
        if (channelInfo != null) {
            this.items = channelInfo.getPrograms();
        }
        // Refreshes every row, since the whole list may have been replaced.
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public abstract class BaseChannelViewHolder extends RecyclerView.ViewHolder {

        public BaseChannelViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(OfficialProgram program, int position);
    }

    /**
     * Receives the tapped row's host, built from its uid, name and cover.
     */
    public interface ItemClickListener {
        void onItemClick(HeadIcon headIcon);
    }

    public class NormalViewHolder extends BaseChannelViewHolder {

        public TextView timeView;
        public LowMemImageView followView;
        public RoundImageView avatarView;
        public TextView nameView;
        public TextView subjectView;
        public View contentLayout;
        public View statusLayout;

        public View loadingLayout;
        public View contentContainer;
        public View flashView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            followView = (LowMemImageView) itemView.findViewById(R.id.iv_follow);
            avatarView = (RoundImageView) itemView.findViewById(R.id.iv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            subjectView = (TextView) itemView.findViewById(R.id.tv_subject);
            contentLayout = itemView.findViewById(R.id.rl_content);
            statusLayout = itemView.findViewById(R.id.fl_status);

            loadingLayout = itemView.findViewById(R.id.layout_loading);
            contentContainer = itemView.findViewById(R.id.layout_content);
            flashView = itemView.findViewById(R.id.img_flash);
        }

        @Override
        public void bind(final OfficialProgram program, final int position) {
            // Holders are recycled, so any view animation left from a previous row is cleared
            // first.
            flashView.clearAnimation();
            // A program with neither pid nor uid is treated as a loading placeholder.
            if (TextUtils.isEmpty(program.getPid()) && TextUtils.isEmpty(program.getUid())) {
                // placeholder item: show the loading shimmer
                loadingLayout.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                flashView.setVisibility(View.VISIBLE);
                // Posted so the width is read after layout; before layout, getWidth returns 0 and
                // the sweep would not move.
                loadingLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        flashView.setVisibility(View.VISIBLE);
                        // The flash sweeps from a third of the width past the left edge to the
                        // right edge, using integer division. With width 300, it moves from -100
                        // to 300.
                        ObjectAnimator oa = ObjectAnimator.ofFloat(flashView, View.TRANSLATION_X, -loadingLayout.getWidth() / 3, loadingLayout.getWidth());
                        oa.setDuration(800);
                        // Eight repeats mean nine 800 ms passes, about 7.2 seconds, after which
                        // onAnimationEnd hides the flash.
                        oa.setRepeatCount(8);
                        oa.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                flashView.setVisibility(View.GONE);
                            }
                        });
                        oa.start();
                    }
                });
            } else {
                flashView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);

                timeView.setText(program.getTimeStr());
                nameView.setText(program.getUname());
                subjectView.setText(program.getSubject());

                avatarView.loadImage(program.getCover(), R.drawable.default_icon);
                // 1 means followed; any other value shows the add icon.
                if (program.getFollow() == 1) {
                    followView.setImageResource(R.drawable.official_followed);
                } else {
                    followView.setImageResource(R.drawable.follow_add_icon);
                }
                // On the user's own programs, INVISIBLE hides the follow button but keeps its
                // space, so the row layout does not shift.
                if (TextUtils.equals(program.getUid(), UserSession.getInstance().getUserId())) {
                    followView.setVisibility(View.INVISIBLE);
                } else {
                    followView.setVisibility(View.VISIBLE);
                }

                // Example: with duration 500 and etime 400, the row is dimmed to 40% white text
                // and 60% avatar opacity.
                if (isNotStarted(program)) {
                    nameView.setTextColor(0x66ffffff);
                    subjectView.setTextColor(0x66ffffff);
                    avatarView.setAlpha(0.6f);
                } else {
                    nameView.setTextColor(0xffffffff);
                    subjectView.setTextColor(0xffffffff);
                    avatarView.setAlpha(1.0f);
                }
                if (isLive(program)) {
                    statusLayout.setVisibility(View.VISIBLE);
                } else {
                    statusLayout.setVisibility(View.GONE);
                }
                // Listeners are reset on every bind so they capture this row's program rather than
                // one from a recycled row.
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            HeadIcon headIcon = new HeadIcon(program.getUid(), program.getUname(), program.getCover(), "", 0, 0);
                            itemClickListener.onItemClick(headIcon);
                        }
                    }
                });
                bindFollowClick(program, position);
            }
        }

        public final void bindFollowClick(final OfficialProgram program, final int position) {
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the request always asks for the opposite of the
                    // currently stored state.
                    final boolean isCurrentFollowed = program.getFollow() == 1;

                    // Reported before the request, whatever its outcome. The channel name falls
                    // back to "0" when there is no channelInfo.
                    EventReporter.reportOfficialFollow(true, 14, program.getUid(), channelInfo != null ? channelInfo.getName() : "0");
                    FollowHelper.requestFollowWithType(program.getUid(), !isCurrentFollowed, 0, 14, source, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object data, final boolean isFollow) {
                            // The result is applied through the handler obtained for the adapter's
                            // context, not directly inside the callback.
                            Handler handler = HandlerUtils.getBaseHandlerForContext(context);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (items != null) {
                                        // Every program with the same uid is updated, so all rows
                                        // for that host show the same follow state.
                                        for (int index = 0; index < items.size(); index++) {
                                            if (items.get(index) != null && TextUtils.equals(items.get(index).getUid(), program.getUid())) {
                                                // The new state comes from the response's isFollow,
                                                // not from the requested toggle.
                                                if (isFollow) {
                                                    items.get(index).setFollow(1);
                                                } else {
                                                    items.get(index).setFollow(0);
                                                }
                                            }
                                        }
                                    } else {
                                        // With no list, only the clicked program object is
                                        // updated.
                                        if (isFollow) {
                                            program.setFollow(1);
                                        } else {
                                            program.setFollow(0);
                                        }
                                    }
                                    notifyDataSetChanged();
                                }
                            });

                        }

                        @Override
                        public void onFailure(@Nullable Object data, boolean isFollow) {

                        }
                    });
                }
            });
        }

        /**
         * Returns true only when channelInfo's duration is greater than the program's etime. A
         * missing program or channelInfo gives false.
         */
        public final boolean isNotStarted(OfficialProgram currentProgram) {
            if (currentProgram != null && channelInfo != null) {
                long etime = currentProgram.getEtime();
                return channelInfo.getDuration() > etime;
            }
            return false;
        }

        /**
         * Both bounds are inclusive: with stime 100 and etime 400, the row is live for durations
         * 100 through 400. Missing data gives false.
         */
        public final boolean isLive(OfficialProgram currentProgram) {
            if (currentProgram != null && channelInfo != null) {
                long stime = currentProgram.getStime();
                long etime = currentProgram.getEtime();
                long duration = channelInfo.getDuration();
                return duration >= stime && duration <= etime;
            }
            return false;
        }
    }
}
