/*
 * Shows a user's bag items as a grid, four columns by default, with one of three cell layouts per
 * item: danmaku, progress or plain gift. setData stores the list that the inner adapter reads on
 * every count and bind, then asks for a full redraw. updateGiftStatus finds one item and either
 * changes its selection and grade and rebinds the whole cell, or sends string payloads that the
 * payload-aware onBindViewHolder applies to plain gift cells only. Taps read the position stored
 * in the cell's tag and are passed to the listener together with the page tag from setListener.
 * updateGiftStatus walks giftList without a null check, so setData must run first.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.util.MyCountDownTimer;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.gift_v2.GiftUtils;

import app.gift2.GiftTipManager;
import app.context.AppState;
import app.effect.model.BagItem;
import app.user.session.UserSession;
import gift.model.GiftRoomInfo;
import gift.model.GiftSession;

import java.util.List;

public class GiftBagGridView extends RecyclerView {
	/**
	 * One handler for all cells, passed to GiftUtils.playScaleAnimation when a selected cell is
	 * bound.
	 */
	public Handler handler = new Handler();
	/**
	 * Null until setData is given a non-null list. It holds the caller's list reference, and the
	 * adapter reads it directly, so it is the adapter's only data source.
	 */
	public List<GiftSession> giftList;

	public GiftGridAdapter adapter;
	/**
	 * Read once by the constructor. Later changes reach the layout manager only through
	 * setNumColumns.
	 */
	public int numColumns = 4;
	public int position;
	/**
	 * Page label passed back unchanged as the third argument of every click callback.
	 */
	public String tag;
	public GridLayoutManager gridLayoutManager;

	public OnItemClickListener listener = null;

	public GiftBagGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Integer division truncates and adds a " K" suffix: 999 gives "999", 1000 and 1999 both give
	 * "1 K", 25400 gives "25 K". Negative counts take the first branch.
	 */
	public final String formatCount(int cnt) {
		if (cnt < 1000) {
			return cnt + "";
		} else {
			return cnt/1000 + " K";
		}
	}

	/**
	 * With the item animator cleared, notifyItemChanged rebinds cells in place without
	 * RecyclerView's default change animation. The adapter is created here, so it is never null
	 * after construction.
	 */
	public GiftBagGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setItemAnimator(null);
		gridLayoutManager = new GridLayoutManager(getContext(), numColumns);
		setLayoutManager(gridLayoutManager);
		adapter = new GiftGridAdapter(context);
		setAdapter(adapter);
	}

	/**
	 * Finds the item with List.indexOf, which uses GiftSession equality. Only the first match is
	 * refreshed, and an item not in the list is ignored.
	 */
	public void notifyGiftChanged(GiftSession item, Object payload) {
		if (adapter != null && giftList != null) {
			int index = giftList.indexOf(item);
			if (index > -1) {
				adapter.notifyItemChanged(index, payload);
			}
		}
	}

	/**
	 * Reads the outer view's giftList, handler, listener and tag directly, so any change to those
	 * fields is seen on the next bind or click.
	 */
	public class GiftGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
			implements View.OnClickListener {
		public LayoutInflater inflater;

		public GiftGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemCount() {
			// A list that is null or empty shows an empty grid.
			return giftList != null ? giftList.size() : 0;
		}

		/**
		 * Maps each item to a layout key: 5 for danmaku types accepted by BagItem.isType13Or24, 18
		 * for progress items, and 1 for everything else, including a missing item. For example,
		 * type 2 and type 25 both give 1.
		 */
		@Override
		public int getItemViewType(int position) {
			GiftSession giftItem = getGiftItem(position);
			if (giftItem == null) {
				return 1;
			}

			int type = giftItem.getType();
			if (BagItem.isType13Or24(type)) {
				return 5;
			}

			// Only type 18 returns its own value, which is why onCreateViewHolder tests for 18.
			if (type == 18) {
				return type;
			}
			return 1;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each key gets its own layout and holder class. Any key other than 5 or 18 falls
			// through to the plain gift cell.
			if (viewType == 5) {
				View v = inflater.inflate(R.layout.chat_gift_bag_item_danmaku_x4, parent, false);
				return new DanmakuViewHolder(v);
			}

			if (viewType == 18) {
				View v = inflater.inflate(R.layout.chat_fragment_bag_item_x4, parent, false);
				return new ProgressViewHolder(v);
			}

			View v = inflater.inflate(R.layout.chat_gift_bag_item_x4, parent, false);
			return new GiftViewHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder == null) {
				return;
			}

			// A position past the end of the list leaves the cell as it is, including its old tag
			// and click listener.
			GiftSession giftItem = getGiftItem(position);
			if (giftItem == null) {
				return;
			}

			// The type is recomputed and the holder class is checked as well, so a holder that
			// does not match its type is never cast to the wrong class.
			int itemType = getItemViewType(position);
			if (itemType == 5 && holder instanceof DanmakuViewHolder) {
				bindDanmaku((DanmakuViewHolder)holder, position);
			}  else if (itemType == 18 && holder instanceof ProgressViewHolder) {
				bindProgress((ProgressViewHolder)holder, position);
			}  else if (holder instanceof  GiftViewHolder) {
				bindGift((GiftViewHolder)holder, position);
			}
			// onClick reads this tag. It is the adapter position at bind time, so it is refreshed
			// on every full bind.
			holder.itemView.setTag(position);
			holder.itemView.setOnClickListener(this);
		}

		/**
		 * Needs gift info, because its score is the progress target.
		 */
		public final void bindProgress(ProgressViewHolder holder, int position) {
			GiftSession giftItem = getGiftItem(position);
			if (giftItem == null || holder == null || giftItem.getGiftInfo() == null) {
				return;
			}

			holder.giftImage.displayImage(giftItem.getGiftInfo().getIconUrl(), 0);
			// dim the icon until the collected count reaches the target
			holder.giftImage.setAlpha(giftItem.getCount() >= giftItem.getGiftInfo().getScore() ? 1.0F : 0.5F);
			holder.giftImage.setTag(giftItem);
			holder.nameText.setText(giftItem.getGiftInfo().getTitle());
			// Example: count 1500 and score 2000 give the text "1 K/2000", a bar at 1500 of 2000,
			// and alpha 0.5.
			holder.progressText.setText(formatCount(giftItem.getCount()) + "/" + giftItem.getGiftInfo().getScore());
			holder.progressBar.setMax(giftItem.getGiftInfo().getScore());
			holder.progressBar.setProgress(giftItem.getCount());
			holder.refreshing = false;


			// An expire time of -1 means permanent. Otherwise a positive result from
			// formatStringForDay is shown with the days label, and anything else falls back to
			// formatString of the raw time cast to int. The same logic appears in the other two
			// binds and in the refresh_time payload, so all four must change together.
			if (giftItem.getExpireTime() == -1) {
				holder.countdownText.setText(R.string.gift_bag_permanent);
			} else {
				long hours = MyCountDownTimer.formatStringForDay(giftItem.getExpireTime());

				if (hours > 0) {
					String format = AppState.getApplication().getResources().getString(R.string.guard_days);
					holder.countdownText.setText(hours + " " + format);
				} else {
					holder.countdownText.setText(MyCountDownTimer.formatString((int) (giftItem.getExpireTime())));
				}
			}
		}

		public final void bindDanmaku(DanmakuViewHolder holder, int position) {
			GiftSession giftItem = getGiftItem(position);
			if (holder == null || giftItem == null) {
				return;
			}

			// Type 13, or an item without gift info, uses a fixed background and label. The other
			// danmaku type takes both from the gift info.
			if (giftItem.getType() == 13 || giftItem.getGiftInfo() == null) {
				holder.bgImage.displayImage(R.drawable.bg_danmaku_normal);
				holder.nameText.setText(R.string.bagproduct_item_freedanmaku);
			} else {
				holder.bgImage.displayImage(giftItem.getGiftInfo().getImageUrl(), R.drawable.bg_danmaku_normal);
				holder.nameText.setText(giftItem.getGiftInfo().getName());
			}
			// A child that is not clickable does not take the tap, so the item view's click
			// listener still receives it.
			holder.headImage.setClickable(false);

			// The avatar comes from the signed-in account and is not part of the item, so every
			// danmaku cell shows the same face.
			String headUrl = UserSession.getInstance().getCurrentAccount().face;
			// An empty URL clears the image and shows the default icon as background. A real URL
			// clears the background so it cannot show behind the loaded image. Exceptions here are
			// swallowed so that the count and countdown below are still set.
			try {
				if (TextUtils.isEmpty(headUrl)) {
					holder.headImage.setImageResource(0);
					holder.headImage.setBackgroundResource(R.drawable.default_icon);
				} else {
					holder.headImage.setBackgroundResource(0);
					holder.headImage.loadImage(headUrl, R.drawable.default_icon);
				}
			} catch (Exception e) {
			}

			holder.countText.setText(formatCount(giftItem.getCount()));
			if (giftItem.getExpireTime() == -1) {
				holder.countdownText.setText(R.string.gift_bag_permanent);
			} else {
				long hours = MyCountDownTimer.formatStringForDay(giftItem.getExpireTime());

				if (hours > 0) {
					String format = AppState.getApplication().getResources().getString(R.string.guard_days);
					holder.countdownText.setText(hours + " " + format);
				} else {
					holder.countdownText.setText(MyCountDownTimer.formatString((int) (giftItem.getExpireTime())));
				}
			}
		}

		/**
		 * Needs gift info. It sets the image, name, count, countdown and selection look, then the
		 * grade tag.
		 */
		public final void bindGift(GiftViewHolder holder, int position) {
			GiftSession giftItem = getGiftItem(position);
			if (giftItem == null || holder == null || giftItem.getGiftInfo() == null) {
				return;
			}

			GiftRoomInfo gift = giftItem.getGiftInfo();
			// Recycled holders may still be running a scale animation started for an earlier item,
			// so it is stopped before the new image is shown.
			holder.giftImage.setClickable(false);
			holder.giftImage.clearAnimation();
			holder.giftImage.displayImage(gift.getImageUrl(), 0);
			holder.giftImage.setTag(giftItem);
			holder.giftImage.setVisibility(VISIBLE);
			// The animated image is hidden by default. It is shown again only for a selected item
			// whose anim type is 2.
			holder.webpImage.setVisibility(View.GONE);

			holder.giftText.setVisibility(View.VISIBLE);
			// All three branches set the same name. Type 2 differs only in hiding the text when
			// the isToB config flag is on.
			if (giftItem.getType() == 2) {
				holder.giftText.setText(gift.getName());
				if (LVConfigManager.configEnable.isToB) {
					holder.giftText.setVisibility(View.GONE);
				}
			} else if (giftItem.getType() == 25) {
				holder.giftText.setText(gift.getName());
			} else {
				holder.giftText.setText(gift.getName());
			}

			holder.countText.setText(formatCount(giftItem.getCount()));
			if (giftItem.getExpireTime() == -1) {
				holder.countdownText.setText(R.string.gift_bag_permanent);
			} else {
				long hours = MyCountDownTimer.formatStringForDay(giftItem.getExpireTime());

				if (hours > 0) {
					String format = AppState.getApplication().getResources().getString(R.string.guard_days);
					holder.countdownText.setText(hours + " " + format);
				} else {
					holder.countdownText.setText(MyCountDownTimer.formatString((int) (giftItem.getExpireTime())));
				}
			}

			int type = gift.getAnimType();
			if (giftItem.isSelected()) {
				holder.tagContent.setBackgroundResource(R.drawable.live_gift_bag_bg_selected);
				// The pending flag fires only once. The first full bind after it is set plays the
				// scale animation whatever the anim type, and later binds follow the switch, so
				// anim type 1 plays the scale again on every full bind.
				if (giftItem.isAnimPending()) {
					giftItem.setAnimPending(false);
					GiftUtils.playScaleAnimation(holder.giftImage, handler);
				} else {
					switch (type) {
					case 1:
						GiftUtils.playScaleAnimation(holder.giftImage, handler);
						break;
					case 2:
						holder.webpImage.setVisibility(VISIBLE);
						holder.webpImage.displayImage(gift.getWebpUrl(), 0);
						break;
					default:
						break;
					}
				}
			} else {
				holder.tagContent.setBackgroundResource(R.drawable.live_gift_bag_bg_unselected);
			}

			bindGrade(holder, giftItem, position);
		}

		/**
		 * Both tags are hidden and their animations stopped first, so a recycled cell keeps no
		 * state from an earlier item. Only the right tag is ever shown.
		 */
		public final void bindGrade(GiftViewHolder holder, GiftSession giftItem, int position) {
			holder.gradeLeftView.setVisibility(GONE);
			holder.gradeLeftView.clearAnimation();
			holder.gradeRightView.setVisibility(GONE);
			holder.gradeRightView.clearAnimation();

			TextView gradeView = holder.gradeRightView;
			if (giftItem.isSelected()) {
				String text;
				gradeView.setVisibility(VISIBLE);
				// Example: a valid gift with a grade count of 10 shows "X10". A missing grade or
				// an invalid gift shows "X1".
				if (GiftUtils.isValidGift(giftItem.getGift()) && giftItem.getGrade() != null) {
					text = "X" + giftItem.getGrade().getCount();
				} else {
					text = "X1";
				}
				gradeView.setText(text);
			} else {
				gradeView.setVisibility(GONE);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
			// With no payloads the call is a full bind.
			if (payloads == null || payloads.isEmpty()) {
				onBindViewHolder(holder, position);
				return;
			}

			// RecyclerView may merge several notifyItemChanged calls into one payload list, so
			// each payload is applied in turn. updateType 2 relies on this when it sends both
			// refresh_time and refresh_count. Danmaku and progress cells have no partial bind, so
			// they are bound in full.
			if (!(holder instanceof GiftViewHolder)) {
				onBindViewHolder(holder, position);
				return;
			}
			for (Object payload : payloads) {
				// Payloads that are null or not strings are skipped. A list holding only such
				// payloads leaves the cell unchanged.
				if (payload == null || !(payload instanceof String)) {
					continue;
				}
				String strPayload = (String) payload;
				int itemType = getItemViewType(position);
				// Partial updates apply only to view type 1, which is the plain gift layout.
				if (itemType == 1) {
					GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
					GiftSession giftItem = getGiftItem(position);
					if (giftItem == null || giftViewHolder == null) {
						continue;
					}

					// refresh_time and refresh_count change only their own text. refresh_grade
					// redraws the grade tag and leaves the selection background alone.
					if (TextUtils.equals(strPayload, "refresh_time")) {
						if (giftItem.getExpireTime() == -1) {
							giftViewHolder.countdownText.setText(R.string.gift_bag_permanent);
						} else {
							long hours = MyCountDownTimer.formatStringForDay(giftItem.getExpireTime());

							if (hours > 0) {
								String format = AppState.getApplication().getResources().getString(R.string.guard_days);
								giftViewHolder.countdownText.setText(hours + " " + format);
							} else {
								giftViewHolder.countdownText.setText(MyCountDownTimer.formatString((int) (giftItem.getExpireTime())));
							}
						}
					} else if (TextUtils.equals(strPayload, "refresh_count")) {
						giftViewHolder.countText.setText(formatCount(giftItem.getCount()));
					} else if (TextUtils.equals(strPayload, "refresh_grade")) {
						bindGrade(giftViewHolder, giftItem, position);
					}

				}
			}
		}

		/**
		 * Returns null when there is no list or the position is at or past its end.
		 */
		public GiftSession getGiftItem(int position) {
			if (giftList != null && giftList.size() > position) {
				return giftList.get(position);
			}
			return null;
		}

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				if (v.getTag() instanceof Integer) {
					int position = (Integer) v.getTag();

					if (giftList != null && position < giftList.size()) {
						GiftSession item = giftList.get(position);
						try {
							if (listener != null) {
								ClickEvent event = new ClickEvent(item);
								event.index = position;
								listener.onItemClick(0, event, tag);
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Each holder looks up its child views once, when the cell is created, so binds never search
	 * the view tree.
	 */
	public static class DanmakuViewHolder extends RecyclerView.ViewHolder {
		public View tagContent;

		public LowMemImageView bgImage;
		public RoundImageView headImage;
		public TextView nameText;
		public TextView countdownText;
		public TextView countText;

		public DanmakuViewHolder(View itemView) {
			super(itemView);
			tagContent = itemView.findViewById(R.id.gift_tag_content);
			bgImage = (LowMemImageView) itemView.findViewById(R.id.danmaku_bg);
			headImage =(RoundImageView) itemView.findViewById(R.id.iv_head);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			countdownText = (TextView) itemView.findViewById(R.id.tv_countdown);
			countText = (TextView) itemView.findViewById(R.id.danmaku_cnt);
		}
	}

	public static class ProgressViewHolder extends RecyclerView.ViewHolder {
		public View tagContent;

		public LowMemImageView giftImage;
		public TextView countdownText;
		public TextView nameText;
		public TextView progressText;
		public ProgressBar progressBar;
		public boolean refreshing;

		public ProgressViewHolder(View itemView) {
			super(itemView);
			tagContent = itemView.findViewById(R.id.gift_tag_content);
			giftImage = (LowMemImageView) itemView.findViewById(R.id.img_gift);
			countdownText = (TextView) itemView.findViewById(R.id.tv_gift_count_down);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			progressText = (TextView) itemView.findViewById(R.id.txt_progress);
			progressBar = (ProgressBar) itemView.findViewById(R.id.progress_count);
		}
	}

	public static class GiftViewHolder extends RecyclerView.ViewHolder {
		public View tagContent;

		public FrescoImageWarpper giftImage;
		public FrescoImageWarpper webpImage;
		public TextView gradeLeftView;
		public TextView gradeRightView;
		public TextView giftText;
		public TextView countdownText;
		public TextView countText;

		public GiftViewHolder(View itemView) {
			super(itemView);
			tagContent = itemView.findViewById(R.id.gift_tag_content);
			giftImage = (FrescoImageWarpper) itemView.findViewById(R.id.gift_item);
			webpImage = (FrescoImageWarpper) itemView.findViewById(R.id.gift_item_webp);
			giftText = (TextView) itemView.findViewById(R.id.gift_item_text);
			countdownText = (TextView) itemView.findViewById(R.id.tv_gift_count_down);
			countText = (TextView) itemView.findViewById(R.id.gift_cnt);
			gradeLeftView = (TextView) itemView.findViewById(R.id.grade_tag_view_left);
			gradeRightView = (TextView) itemView.findViewById(R.id.grade_tag_view_right);
		}
	}

	/**
	 * Carries the tapped item and its list index to the listener.
	 */
	public static class ClickEvent {
		public GiftSession giftItem;
		public int index;

		public ClickEvent(GiftSession giftItem) {
			this.giftItem = giftItem;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int type, ClickEvent bagItem, String page);
	}

	public List<GiftSession> getGiftList() {
		return giftList;
	}

	public GridLayoutManager getLayoutManage() {
		return gridLayoutManager;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Matches by product id and by type, and only the first match is changed, because the loop
	 * breaks. Type 0 clears selection and grade. Type 1 sets them and may show a tip. Types 2 and
	 * 3 send payloads without changing the item. Any other value, or a null giftSession, changes
	 * nothing.
	 */
	public void updateGiftStatus(GiftSession giftSession, int updateType) {
		for (int index = 0; index < giftList.size(); index++) {
			GiftSession item = giftList.get(index);
			if (item != null && giftSession != null &&
					TextUtils.equals(item.getProductId(), giftSession.getProductId())
					&& item.getType() == giftSession.getType()) {
				if (updateType == 0) {
					item.setSelected(false);
					item.setGrade(null);
					adapter.notifyItemChanged(index);
				} else if (updateType == 1) {
					// The item's state is changed before notifyItemChanged, so the bind it
					// triggers sees the new selection and grade.
					item.setSelected(true);
					item.setGrade(giftSession.getGrade());

					// findViewByPosition returns null when that cell is not laid out at the
					// moment. The view is passed to GiftTipManager as given.
					View v = gridLayoutManager.findViewByPosition(index);
					if (giftSession.getGift() != null) {
						if (giftSession.getGift().sceneType == 3) {
							GiftTipManager.getInstance().showTip(v, giftSession.getGift().getResourceUrl(), giftSession.getGift().getId());
						}
					}
					adapter.notifyItemChanged(index);
				} else if (updateType == 2) {
					// Both payloads can be merged into one bind, which the payload-aware
					// onBindViewHolder handles.
					adapter.notifyItemChanged(index, "refresh_time");
					adapter.notifyItemChanged(index, "refresh_count");
				} else if (updateType == 3) {
					adapter.notifyItemChanged(index, "refresh_grade");
				}
				break;
			}
		}
	}

	/**
	 * Replaces any earlier listener. The tag is passed back with every click.
	 */
	public void setListener(OnItemClickListener listener, String tag) {
		this.listener = listener;
		this.tag = tag;
	}

	/**
	 * A null list is ignored and the current list stays. The caller's list is kept by reference,
	 * so later changes to it show up only after a notify call.
	 */
	public void setData(List<GiftSession> datas) {
		if (datas == null) {
			return;
		}
		giftList = datas;
		adapter.notifyDataSetChanged();
		if (giftList != null && !giftList.isEmpty()) { // 预加载礼物图片
			for (GiftSession item : giftList) {
				// Only scene type 3 items with a resource URL are preloaded. This is the same URL
				// that updateGiftStatus passes to the tip when such an item is selected.
				if (item != null && item.getGift() != null && item.getGift().sceneType == 3 &&
						!TextUtils.isEmpty(item.getGift().getResourceUrl())) {
					CommonsSDK.preloadImage(item.getGift().getResourceUrl(), true, false, null);
				}
			}
		}
	}

	/**
	 * Updates the span count on the existing layout manager, which then lays the grid out again.
	 */
	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
		gridLayoutManager.setSpanCount(this.numColumns);
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
