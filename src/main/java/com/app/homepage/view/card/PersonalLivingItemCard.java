/*
 * Renders a live-stream card for a home-page list through either getView or the RecyclerView
 * hooks, and all of these funnel into configView. configView takes the stream data from the item's
 * extra and the host's profile from the card-level accountInfo field. It then fills the name,
 * level, avatar and live-state views and installs a click handler that opens the stream player.
 * For a live stream, the beamEnabled flag switches the live label and makes both binding and
 * clicking call InviteReporter. Because accountInfo belongs to the card rather than the item,
 * every row bound by one card shows the same profile images.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.CalvaTraCommonFlavor;
import com.app.dynamic.view.widget.ScrollImageView;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.view.LiveFlashTextView;
import com.app.util.PostALGDataUtil;
import com.app.view.ServerImageView;

import app.anchor.level.AnchorLevelResources;
import app.config.AppDiagnostics;
import app.live.vcall.invite.InviteReporter;
import app.refresh.index.VideoListItem;

public class PersonalLivingItemCard extends BaseCard {

    /**
     * Holds the card's subviews and stores itself as the root view's plain tag, which configView
     * reads back to find them.
     */
    public static class LivingItemHolder extends RecyclerView.ViewHolder {
        public ServerImageView classImage;
        public TextView classNameText;
        public TextView nameText;
        public LiveFlashTextView liveFlashText;
        public TextView liveNoText;
        public View stateBg;
        public AsyncCircleImageView headIcon;
        public ScrollImageView scrollImage;

        public LivingItemHolder(View view) {
            super(view);
            scrollImage = (ScrollImageView) view.findViewById(R.id.scroll_img);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            liveFlashText = (LiveFlashTextView) view.findViewById(R.id.live_flash_tv);
            classImage = (ServerImageView) view.findViewById(R.id.personal_class_img);
            classNameText = (TextView) view.findViewById(R.id.personal_class_name_tv);
            liveNoText = (TextView) view.findViewById(R.id.live_no_tv);
            stateBg = view.findViewById(R.id.card_state_bg);
            headIcon = (AsyncCircleImageView) view.findViewById(R.id.head_icon);
            view.setTag(this);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, String statementTag,Context mContext) {
        LivingItemHolder holder;
        // A recycled view is reused only if its tag is this holder type; otherwise a new row is
        // inflated with a null root, so the layout's own root layout params are not applied.
        if (convertView != null && convertView.getTag() instanceof LivingItemHolder) {
            holder = (LivingItemHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.card_living_item, null);
            holder = new LivingItemHolder(convertView);
            convertView.setTag(holder);
        }
        // Unlike onBindViewHolder, this path has no bounds check, so position must index the
        // home-page list for statementTag.
        VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, statementTag).get(position);
        this.configView(convertView, item, position, mContext);
        this.mCardDataBO = item;
        return convertView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context mContext, String statementTag) {
        if (holder != null && holder.itemView != null && mContext != null) {
            // maxPosition is size minus one. With 3 items, positions 0 to 2 bind and 3 is skipped;
            // an empty list gives -1 and nothing binds.
            int maxPosition = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, statementTag).size() - 1;
            if (position >= 0 && position <= maxPosition) {
                VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, statementTag).get(position);
                this.configView(holder.itemView, item, position, mContext);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context mContext, String statementTag) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.card_living_item, parent, false);
        // The keyed tag points back to this card, while the holder constructor sets the plain tag
        // that configView reads, so the two do not overwrite each other.
        convertView.setTag(R.id.card_id, this);
        return new LivingItemHolder(convertView);
    }

    /**
     * Profile shown on every row this card binds. Callers set it before binding; if it is left
     * null, the avatar, level and name block is skipped.
     */
    public AccountInfo accountInfo;

    @Override
    public void configView(View convertView, VideoListItem item, int position, final Context context) {
        LivingItemHolder holder = (LivingItemHolder) convertView.getTag();
        if (item != null && holder != null) {
            // extra must be a VideoDataInfo or null; null makes the row take the not-live branch
            // below.
            final VideoDataInfo videoInfo = (VideoDataInfo) item.extra;    //这个是主要获取直播的信息

            // The listener is replaced on each bind and captures this item's videoInfo, while
            // beamEnabled is read from the card at the moment of the click.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoInfo != null) {
                        if(beamEnabled)
                            InviteReporter.reportLetterSent(videoInfo.getVid(), 1);
                        LiveVideoPlayerFragment.startWatchVideoWithBytes(context, videoInfo, null, null, 2, -1, mStartWatchPage, mStartWatchSource);
                    }
                    // Sent on every click, even when there is no stream to open.
                    PostALGDataUtil.postLmFunction(4005);
                }
            });
            final AccountInfo account = this.accountInfo;  //这个是获取直播主播的信息
            if(account != null) {
                //加载人物背景图片
                holder.scrollImage.loadImage(account.bigFace, R.drawable.recommend_card_default_avatar);
                // Level border and level name appear only in test mode. Otherwise the image stays
                // INVISIBLE, keeping its space, and the name view is GONE.
                if(CalvaTraCommonFlavor.isTestMode()){
                    String levelBorder = AnchorLevelResources.getLevelBorder(this.accountInfo.anchorLevel);
                    if(!TextUtils.isEmpty(levelBorder)){
                        holder.classImage.setVisibility(View.VISIBLE);
                        holder.classImage.displayImageByTag(levelBorder);
                    }else{
                        holder.classImage.setVisibility(View.INVISIBLE);
                    }
                    holder.classNameText.setText(AppDiagnostics.getClassLevelName(this.accountInfo.anchorLevel));
                }else{
                    holder.classImage.setVisibility(View.INVISIBLE);
                    holder.classNameText.setVisibility(View.GONE);
                }
                holder.headIcon.loadImageWithDefault(account.bigFace, false, R.drawable.default_icon);
                holder.nameText.setText(this.accountInfo.nickname + "'s Live");
                // Nicknames over 8 characters are cut: a 10-character nickname keeps its first 8,
                // followed by an ellipsis and then the video title string.
                if(account.nickname !=null && account.nickname.length()>8){
                    holder.nameText.setText(this.accountInfo.nickname.substring(0,8) + "..." + context.getString(R.string.video_title));
                }else{
                    holder.nameText.setText(this.accountInfo.nickname + context.getString(R.string.video_title));
                }
            }
            //人物直播信息
            if (videoInfo != null) {
                // A non-blank stream title replaces the name set above. Otherwise the uploader
                // name is used with the same 8-character cut plus the live-now string, and a null
                // name becomes an empty prefix.
                if (videoInfo.getTitle() != null && !TextUtils.isEmpty(videoInfo.getTitle().trim())) {
                    holder.nameText.setText(videoInfo.getTitle());
                }else{
                    if(videoInfo.getUname() !=null && videoInfo.getUname().length()>8){
                        holder.nameText.setText(videoInfo.getUname().substring(0,8) + "... " + context.getString(R.string.is_living_now));
                    }else{
                        holder.nameText.setText((videoInfo.getUname() != null ? videoInfo.getUname() : "") + " " + context.getString(R.string.is_living_now));
                    }

                }
                holder.liveFlashText.setVisibility(View.VISIBLE);
                if(beamEnabled){
                    holder.liveFlashText.setText(R.string.status_join_beam);
                    InviteReporter.reportLetterSent(videoInfo.getVid(), 0);
                }
                else
                    holder.liveFlashText.setText(R.string.home_follow_item_tip);
                // The mask bitmap is decoded from resources again on every bind.
                holder.liveFlashText.setMask(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_anchor_live));
                holder.liveNoText.setVisibility(View.GONE);
                holder.stateBg.setBackgroundResource(R.drawable.card_living_item_bg);
            } else {
                holder.liveFlashText.setVisibility(View.GONE);
                holder.liveNoText.setVisibility(View.VISIBLE);
                holder.stateBg.setBackgroundResource(R.drawable.card_unlive_item_bg);
            }
        }
    }

    /**
     * Off by default. When set, live rows show the join-beam label and report the stream through
     * InviteReporter, with 0 on bind and 1 on click.
     */
    public boolean beamEnabled = false;
}
