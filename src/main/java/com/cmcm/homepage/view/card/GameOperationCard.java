/*
 * Renders an operation card with a cover image and an optional title taken from a GameOperationBo,
 * and reports display and click events to the "kewl_game_operation" tracer. bindViewHolder checks
 * the position against HomePageDataMgr's HOME_PAGE cards for the page tag, then hands the item
 * view to bindOperation. bindOperation recovers the holder from the view's plain tag, which the
 * GameOperationCardHolder constructor sets. A click triggers navigation through the common goto
 * handler only when the context is an Activity, and then sends a second tracer event.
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
import com.cmcm.cmlive.activity.adapter.OperationGotoAdapter;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.GotoStaticUtil;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.view.FrescoImageWarpper;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.tasksystem.operation.GameOperationBo;

public class GameOperationCard extends BaseCard {
	public void bindOperation(final View rootView, CardDataBO cardData, int pos, final Context context){
		// The data is stored in the inherited cardData field before any check, so it is kept even
		// when binding returns early.
		this.cardData = cardData;
		// The plain tag holds the holder, while the card sits under R.id.card_id, so the two tags
		// never overwrite each other.
		Object tag = rootView.getTag();
		if(tag == null || !(tag instanceof GameOperationCardHolder)){
			return;
		}
		final GameOperationCardHolder holder = (GameOperationCardHolder) tag;
		Object model = cardData.object;
		if(model == null || !(model instanceof GameOperationBo)){
			return;
		}
		final GameOperationBo bo = (GameOperationBo) model;
		BannerItemData bannerItemData = bo.bannerItemData;
		// Without bannerItemData, the cover, the title and the display event are all skipped, but
		// the click listener below is still installed.
		if(bannerItemData != null) {
			String imgUrl = bannerItemData.img;
			if(!TextUtils.isEmpty(imgUrl)){
				// An empty URL leaves the view with whatever image it already showed.
				GameOperationCardHolder.getCoverImage(holder).setAnimationController(Uri.parse(imgUrl), null);
			}
			String operationTitle = bo.operationTitle;
			// GONE rather than INVISIBLE, so an empty title frees its space in the layout.
			if(TextUtils.isEmpty(operationTitle)){
				GameOperationCardHolder.getTitleView(holder).setVisibility(View.GONE);
			} else {
				GameOperationCardHolder.getTitleView(holder).setVisibility(View.VISIBLE);
				GameOperationCardHolder.getTitleView(holder).setText(operationTitle);
			}

			// act 1 is reported on every bind, so the same card is reported again each time it is
			// rebound.
			new BaseTracerImpl("kewl_game_operation")
					.put("img", bannerItemData.img)
					.put("userid2", AccountManager.getInstance().getUid())
					.putInt("act", 1)
					.put("position", bannerItemData.order)
					.report();


		}
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation needs an Activity; with any other Context, only the tracer event
				// below is sent.
				if(context instanceof Activity) {
					ApplicationDelegate.getCommonInfo().handleGoto((Activity) context, new OperationGotoAdapter(bo), GotoStaticUtil.getBannerItemData(bo));
				}

				BannerItemData bannerItemData = bo.bannerItemData;
				// Unlike the bind-time event, the click event also needs a non-empty img.
				if(bannerItemData != null&&!TextUtils.isEmpty(bannerItemData.img)) {
					new BaseTracerImpl("kewl_game_operation")
							.put("img", bo.bannerItemData.img)
							.put("userid2", AccountManager.getInstance().getUid())
							.putInt("act", 2)
							.put("position", bo.bannerItemData.order)
							.report();
				}

			}
		});
	}

	/**
	 * The holder stores itself as the item view's plain tag, so bindOperation can find it from the
	 * view alone.
	 */
	public static class GameOperationCardHolder extends RecyclerView.ViewHolder {
		public final TextView titleView;
		public final FrescoImageWarpper coverImage;

		public GameOperationCardHolder(View itemView) {
			super(itemView);
			this.titleView = (TextView) itemView.findViewById(R.id.operation_title_tv);
			this.coverImage = (FrescoImageWarpper) itemView.findViewById(R.id.operation_cover_iv);
			itemView.setTag(this);
		}

		public static FrescoImageWarpper getCoverImage(GameOperationCardHolder holder) {
			return holder.coverImage;
		}

		public static TextView getTitleView(GameOperationCardHolder holder) {
			return holder.titleView;
		}
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageTag) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.game_operation_item, parent, false);
		rootView.setTag(R.id.card_id, this);
		return new GameOperationCardHolder(rootView);
	}

	@Override
	public void bindViewHolder(final RecyclerView.ViewHolder holder, int dataPosition, final Context context, String pageTag) {
		if (holder == null || holder.itemView == null
				|| context == null) {
			return;
		}

		// With 3 cards, only positions 0 to 2 reach bindOperation; an empty list rejects every
		// position.
		int size = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, pageTag).size();
		if(dataPosition < 0 || dataPosition > size - 1) {return;}

		CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, pageTag).get(dataPosition);

		bindOperation(holder.itemView, cardDataBO, dataPosition, context);
	}

}
