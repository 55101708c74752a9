/*
 * RecyclerView adapter that shows the slots of one programme schedule, one ChannelItemViewHolder
 * row per slot. channelList is taken from the list info in the constructor and in setListInfo.
 * Each row compares its slot times with the schedule's sysTime to style ended and live slots.
 * Tapping a row passes a HeadIcon to the OnHeadClickListener. Tapping the follow icon reports the
 * action and calls FollowCommonManager.doFavor with a FollowFavorCallback, which reads adapter
 * state through the static accessors. A slot with neither pid nor uid is shown as a loading
 * placeholder and posts a RetryRunnable.
 */
package com.torrovex.lvvideo.chat.official.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.dialog.FollowCommonManager;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialChannelInfo;
import com.torrovex.lvvideo.chat.official.live.bo.OfficialChannelListInfo;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;

import com.torrovex.lvvideo.chat.official.live.action.FollowFavorCallback;
import com.torrovex.lvvideo.chat.official.live.action.RetryRunnable;

import java.util.ArrayList;

public class OfficialChannelAdapter extends RecyclerView.Adapter<OfficialChannelAdapter.ChannelViewHolder> {

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind runs until a schedule with slots is set.
        return  channelList != null ? channelList.size() : 0;
    }

    /**
     * Abstract base so onBindViewHolder can call bind without knowing the row class. Only
     * ChannelItemViewHolder is created here.
     */
    static abstract class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ChannelViewHolder(View itemView) {
            super(itemView);
        }
        public abstract void bind(OfficialChannelInfo info, int position);
    }

    /**
     * Supplies sysTime for isLive and isEnded and the id for reporting. It may be null, in which
     * case both checks return false.
     */
    public OfficialChannelListInfo mOfficialListInfo;
    /**
     * The same list object that mOfficialListInfo.getList returns, not a copy.
     */
    public ArrayList<OfficialChannelInfo> channelList;
    public Context mContext;
    /**
     * Passed to doFavor with each follow tap.
     */
    public String vid;
    public OfficialChannelAdapter.OnHeadClickListener mListener;

    public class ChannelItemViewHolder extends ChannelViewHolder {
        public TextView timeTv;
        public LowMemImageView followIv;
        public RoundImageView headIv;
        public TextView nameTv;
        public TextView subjectTv;
        public View contentView;
        public View flash;
        public View statusLayout;
        public View loadingLayout;
        public View contentLayout;

        public ChannelItemViewHolder(View item){
            super(item);
            timeTv = (TextView) item.findViewById(R.id.tv_time);
            followIv = (LowMemImageView) item.findViewById(R.id.iv_follow);
            headIv = (RoundImageView) item.findViewById(R.id.iv_head);
            nameTv = (TextView) item.findViewById(R.id.tv_name);
            subjectTv = (TextView) item.findViewById(R.id.tv_subject);
            contentView = item.findViewById(R.id.rl_content);
            statusLayout = item.findViewById(R.id.fl_status);
            loadingLayout = item.findViewById(R.id.layout_loading);
            contentLayout = item.findViewById(R.id.layout_content);
            flash = item.findViewById(R.id.img_flash);
        }

        @Override
        public void bind(final OfficialChannelInfo info, int position) {

            // The holder is recycled, so any animation left on flash from an earlier bind is
            // cleared first.
            flash.clearAnimation();

            // A slot with neither pid nor uid becomes a placeholder. The early return skips the
            // text, icons and listeners, so those keep whatever an earlier bind of this holder
            // set.
            if (TextUtils.isEmpty(info.getPid()) && TextUtils.isEmpty(info.getUid())) {
                loadingLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                flash.setVisibility(View.VISIBLE);
                loadingLayout.post(new RetryRunnable(this));
                return;
            } else {
                flash.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }

            timeTv.setText(info.getTimeStr());
            nameTv.setText(info.getUname());
            subjectTv.setText(info.getSubject());
            String cover = info.getCover();
            headIv.loadImage(cover, R.drawable.default_icon);

            // Only exactly 1 counts as followed.
            if (info.getFollow() == 1) {
                followIv.setImageResource(R.drawable.official_followed);
            } else {
                followIv.setImageResource(R.drawable.follow_add_ico);
            }

            // The follow icon is hidden on the current user's own slot. INVISIBLE keeps its space
            // so the row layout does not shift.
            if (TextUtils.equals(info.getUid(),
                    AccountManager.getInst().getCurrentUserId())) {
                followIv.setVisibility(View.INVISIBLE);
            } else {
                followIv.setVisibility(View.VISIBLE);
            }

            // Ended slots use alpha 0x4D for both texts and 0.7 for the head image. Other slots
            // restore full values, which a recycled holder needs.
            if (isEnded(info)) {
                timeTv.setTextColor(0x4DFFFFFF);
                nameTv.setTextColor(0x4DFFFFFF);
                headIv.setAlpha(0.7f);
            } else {
                timeTv.setTextColor(0x7AFFFFFF);
                nameTv.setTextColor(0xCCFFFFFF);
                headIv.setAlpha(1f);
            }

            // A slot is live when sysTime lies between its start and end, both ends included, so
            // no slot is both live and ended. Example: start 100 and end 200 is live at sysTime
            // 200 and ended at 201.
            if (isLive(info)) {
                statusLayout.setVisibility(View.VISIBLE);
                contentLayout.setBackgroundResource(R.drawable.bg_offical_isnow);
            } else {
                statusLayout.setVisibility(View.GONE);
                // The transparent colour clears a live background that a recycled row may still
                // carry.
                contentLayout.setBackgroundColor(0x00000000);
            }

            // A new listener is set on each bind, so it captures this slot's info. The HeadIcon is
            // built from uid, uname and cover, and its other arguments are fixed.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        HeadIcon icon = new HeadIcon(info.getUid(), info.getUname(),
                                info.getCover(), "", 0, 0);
                        mListener.onHeadClick(icon);
                    }
                }
            });

            setFollowClick(info, position);

        }

        /**
         * Replaces the follow icon's listener on each bind so a tap acts on the slot currently
         * shown.
         */
        public final void setFollowClick(final OfficialChannelInfo info, int pos){
            followIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The follow state is read when tapped, not when bound, and doFavor is asked
                    // for the opposite state.
                    final boolean isFollow = info.getFollow() == 1;

                    /**report**/
                    AccountReportUtil.reportLiveFollowAll(true, 14, info.getUid(),
                            (mOfficialListInfo != null ? mOfficialListInfo.getId() : "0"));
                    // Uses the same 14 value as the report call. FollowFavorCallback receives this
                    // adapter and the slot for handling the outcome.
                    FollowCommonManager.doFavor(info.getUid(), !isFollow, 0, 14, vid
                            , new FollowFavorCallback(OfficialChannelAdapter.this, info));
                }
            });
        }

        /**
         * Returns false when either the slot or the schedule is missing, so the row shows without
         * the live badge.
         */
        public final boolean isLive(OfficialChannelInfo info){
            if (info == null || mOfficialListInfo == null) {
                return false;
            }
            long startTime = info.getStartTime();
            long endTime = info.getEndTime();
            long systime  = mOfficialListInfo.getSysTime();

            if (systime >= startTime && systime <= endTime) {
                return true;
            }

            return false;
        }

        /**
         * Returns false when either the slot or the schedule is missing, so the row keeps the
         * normal colours.
         */
        public final boolean isEnded(OfficialChannelInfo info) {
            if (info == null || mOfficialListInfo == null) {
                return false;
            }
            long endTime = info.getEndTime();
            long systime  = mOfficialListInfo.getSysTime();

            if (systime > endTime) {
                return true;
            }

            return false;
        }
    }

    /**
     * listInfo may be null, leaving channelList null and the adapter empty until setListInfo
     * supplies data.
     */
    public OfficialChannelAdapter(Context context, OfficialChannelListInfo listInfo, final String vid){
        mContext = context;
        mOfficialListInfo = listInfo;
        if (mOfficialListInfo != null) {
            channelList = mOfficialListInfo.getList();
        }
        this.vid = vid;
    }

    // Static accessors for the callback classes.
    public static OnHeadClickListener getListener(OfficialChannelAdapter adapter) {
        return adapter.mListener;
    }

    public static OfficialChannelListInfo getListInfo(OfficialChannelAdapter adapter) {
        return adapter.mOfficialListInfo;
    }

    public static String getVid(OfficialChannelAdapter adapter) {
        return adapter.vid;
    }

    /**
     * Returns the list the rows are bound from, as a raw ArrayList.
     */
    public static ArrayList getChannelList(OfficialChannelAdapter adapter) {
        return adapter.channelList;
    }

    public static Context getContext(OfficialChannelAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * A null listInfo clears mOfficialListInfo but keeps the previous channelList. Rows then still
     * show the old slots, while isLive and isEnded return false. notifyDataSetChanged rebinds
     * every row.
     */
    public void setListInfo(OfficialChannelListInfo listInfo){
        mOfficialListInfo = listInfo;
        if (mOfficialListInfo != null) {
            channelList = mOfficialListInfo.getList();
        }
        notifyDataSetChanged();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup group, int type) {
        // attachToRoot is false because the RecyclerView attaches row views itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.official_channel_list_pop_item, group, false);
        return new OfficialChannelAdapter.ChannelItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OfficialChannelAdapter.ChannelViewHolder holder, int position) {
        // position indexes channelList directly, which matches getItemCount because both read the
        // same list.
        holder.bind(channelList.get(position), position);
    }


    public interface OnHeadClickListener {
        void onHeadClick(HeadIcon headIcon);
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        this.mListener = listener;
    }

}
