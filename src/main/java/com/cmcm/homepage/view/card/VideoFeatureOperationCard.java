/*
 * Shows an operation banner, carried as a BannerItemData in the card's object field, as a feature
 * tile. On each bind, bindOperationContent fills the poster, border and title and logs an exposure
 * tracer event. bindCardView then sends a landing report with type 1 and installs a click handler.
 * A tap from an Activity context notifies clickListener with the banner converted to
 * VideoDataInfo, opens the operation target, and, when the banner has an id, reports landing type
 * 2 and a second tracer event.
 */
package com.cmcm.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.OperationGotoAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.report.AppActivityReport;
import com.cmcm.user.account.AccountManager;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.LowMemImageView;
import com.torrovex.tasksystem.banner.BannerItemData;

public class VideoFeatureOperationCard extends BaseCard {

    public static class VideoFeatureOperationCardHolder extends RecyclerView.ViewHolder {

        public final FrescoImageWarpper posterImage;
        public LowMemImageView backgroundImage;
        public View bottomLayout;
        public TextView nameTv;

        public VideoFeatureOperationCardHolder(View itemView) {
            super(itemView);
            this.posterImage = (FrescoImageWarpper) itemView.findViewById(R.id.img_video_shot);
            this.backgroundImage = (LowMemImageView) itemView.findViewById(R.id.img_official_bg);
            this.bottomLayout = itemView.findViewById(R.id.bottom_layout);
            this.nameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            // The height is fixed here, once per inflated view, rather than on each bind.
            applyCardHeight(itemView);
            itemView.setTag(this);
        }

        public static FrescoImageWarpper getPosterImage(VideoFeatureOperationCardHolder holder) {
            return holder.posterImage;
        }

        public static LowMemImageView getBackgroundImage(VideoFeatureOperationCardHolder holder) {
            return holder.backgroundImage;
        }

        public static View getBottomLayout(VideoFeatureOperationCardHolder holder) {
            return holder.bottomLayout;
        }

        public static TextView getNameTv(VideoFeatureOperationCardHolder holder) {
            return holder.nameTv;
        }

        /**
         * When the view has no layout params yet, new params of MATCH_PARENT width and
         * WRAP_CONTENT height are created. The height is then overwritten with twoColumnCardWidth
         * in either case.
         */
        public final void applyCardHeight(View itemView) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-1, -2);
            }
            layoutParams.height = twoColumnCardWidth;
            itemView.setLayoutParams(layoutParams);
        }
    }

    public void bindCardView(View itemView, CardDataBO cardData, final int position, final Context context) {
        Object tag = itemView.getTag();
        if (tag == null || !(tag instanceof VideoFeatureOperationCardHolder)) {
            return;
        }
		final VideoFeatureOperationCardHolder holder = (VideoFeatureOperationCardHolder) tag;
		// cardData is stored before the type check, so a card whose object is not a banner still
		// replaces the previous data.
		this.cardData = cardData;

        if(cardData.object == null || !(cardData.object instanceof BannerItemData)) {
            return;
        }

        final BannerItemData data = (BannerItemData) cardData.object;

		bindOperationContent(holder, data, position, context);

        // The fallback index is position - 1 when position is above 1, and 1 otherwise: positions
        // 0 and 1 give 1, position 4 gives 3. A numeric order then overrides it, so "5" gives 5. A
        // null or unparsable order throws, and the empty catch keeps the fallback.
        int index = position > 1 ? position -1 : 1;
        try {
            index = Integer.parseInt(data.order);
        } catch (Exception e) {

        }
        // This landing report, with type 1, is sent on every bind, so scrolling the same tile back
        // into view reports it again.
        AppActivityReport.reportAppActivityLanding(data.url, data.title, index, 1, data.id, data.img, new OperationGotoAdapter(data).getPage());

        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Taps do nothing unless the context is an Activity. Inside that check, the
                // listener is notified before navigation starts.
                if (context instanceof Activity) {
                    if (clickListener != null) {
                        clickListener.onItemClick(BannerItemData.castToVideoDataInfo(data), position);
                    }
				ApplicationDelegate.getCommonInfo().gotoOperation((Activity) context, new OperationGotoAdapter(data), data);

				// The click-side reports are sent only for banners with an id. The index is worked
				// out exactly as at bind time.
				if (!TextUtils.isEmpty(data.id)) {
                        int index = position > 1 ? position -1 : 1;
                        try {
                            index = Integer.parseInt(data.order);
                        } catch (Exception e) {

                        }
                        AppActivityReport.reportAppActivityLanding(data.url, data.title, index, 2, data.id, data.img, new OperationGotoAdapter(data).getPage());
					new BaseTracerImpl("kewl_operation_homepage").putInt("logs", 2)
                            .putString("userid2", AccountManager.getInstance().getUid())
                            .putString("groupid", data.id).report();
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_operation_feature, parent, false);
        v.setTag(R.id.card_id, this);
        return new VideoFeatureOperationCardHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String type) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        int count = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).size();
        if (position >= 0 && position <= (count - 1)) {
            CardDataBO cardData = (CardDataBO) HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
            bindCardView(viewHolder.itemView, cardData, position, context);

            recordCardVideo(type, cardData, position);
        }
    }

    public final void bindOperationContent(final VideoFeatureOperationCardHolder holder, BannerItemData data, int position, Context context) {
        // Without an image URL the poster is hidden, so a recycled view does not show its previous
        // poster.
        if (!TextUtils.isEmpty(data.img)) {
            VideoFeatureOperationCardHolder.getPosterImage(holder).setVisibility(View.VISIBLE);
            VideoFeatureOperationCardHolder.getPosterImage(holder).setIsVisibleToUser(isVisibleToUser());
            VideoFeatureOperationCardHolder.getPosterImage(holder).setAnimationController(Uri.parse(data.img), null);
        } else {
            VideoFeatureOperationCardHolder.getPosterImage(holder).setVisibility(View.INVISIBLE);
        }
		// Without a border URL the background image is removed from layout, whereas a missing
		// poster above only becomes INVISIBLE and keeps its space.
		if (!TextUtils.isEmpty(data.officialLiveBorder)) {
            VideoFeatureOperationCardHolder.getBackgroundImage(holder).setVisibility(View.VISIBLE);
            VideoFeatureOperationCardHolder.getBackgroundImage(holder).displayImage(data.officialLiveBorder, 0);
        } else {
            VideoFeatureOperationCardHolder.getBackgroundImage(holder).setVisibility(View.GONE);
        }

        // The bottom bar, name included, is hidden entirely when there is no title, so a recycled
        // tile does not show an old title.
        if (!TextUtils.isEmpty(data.officialLiveTitle)) {
            VideoFeatureOperationCardHolder.getBottomLayout(holder).setVisibility(View.VISIBLE);
            VideoFeatureOperationCardHolder.getNameTv(holder).setText(data.officialLiveTitle);
        } else {
            VideoFeatureOperationCardHolder.getBottomLayout(holder).setVisibility(View.GONE);
        }

        // This exposure event (logs 1) is sent on every bind of a banner with an id, separately
        // from the landing report in bindCardView.
        if (!TextUtils.isEmpty(data.id)) {
            new BaseTracerImpl("kewl_operation_homepage").putInt("logs", 1)
                    .putString("userid2", AccountManager.getInstance().getUid())
                    .putString("groupid", data.id).report();
        }
    }


    /**
     * This may be null, and the click handler checks it at tap time, so it can be set or cleared
     * after binding.
     */
    public OnOperationClick clickListener;

    public static OnOperationClick getClickListener(VideoFeatureOperationCard card) {
        return card.clickListener;
    }

    public void setClickListener(OnOperationClick clickListener) {
        this.clickListener = clickListener;
    }

	public interface OnOperationClick {
        void onItemClick(VideoDataInfo info, int position);
    }
}
