/*
 * Keeps a capped list of viewer head icons for a live chat room, ordered by contribution so the
 * top three get rank badges, and feeds it to a RecyclerView. Icons enter one at a time through
 * addHeadIcon and updateHeadIconContribute, which send fine-grained notifications, or in batches
 * through addHeadIconFromList, which notifies once on request. findInsertPosition sets the order
 * for every insert and every contribution change. IconCallback supplies visibility, guard status
 * and head effects, and gets onShow for icons that have been displayed. The scroll listener snaps
 * the list back to the head until the user drags, and reports icons that are visible once
 * scrolling settles.
 */
package com.torrovex.lvvideo.chat.recycler;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.util.LogUtils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HeadIconAdapter extends RecyclerView.Adapter<HeadIconViewHolder> {
	public interface HeadIconViewHolderCallBack {
		void clickImage(HeadIcon head);
	}

	public interface IconCallback {
		public void onShow(HeadIcon head);

		public int getInVisible(String uid);

		int getHeadEffect(String uid);

		boolean isGuardUser(String uid);

		String getHeadEffectSrc(String uid);
	}

	public HeadIconAdapter.HeadIconViewHolderCallBack mCallBack;
	public LinkedList<HeadIcon> mList;
	public Context mCtx;
	public boolean userDragging = false;
	public boolean scrolling;
	public int firstVisibleItem, lastVisibleItem;
	public CustomRecyclerView recyclerView;
	public IconCallback mCb;
	public Handler mHandler = null;

	public HeadIconAdapter(Context ctx) {
		mCtx = ctx;
		mHandler = HandlerUtils.getBaseHandlerForContext(ctx);
		mList = new LinkedList<>();
		setHasStableIds(true);
	}

	// List is sorted by contribute, descending; returns the position at which curHead belongs
	public final int findInsertPosition(final HeadIcon curHead) {
		int startPosition = 0;
		if (mList != null && mList.size() > 0) {
			// 二分查找
			int endPosition = mList.size() - 1;
			while (startPosition <= endPosition) {// 结束条件
				int index = startPosition + (endPosition - startPosition) / 2;
				if (curHead.contribute > mList.get(index).contribute) {
					endPosition = index - 1;
				} else if (curHead.contribute < mList.get(index).contribute || curHead.contribute != 0
						|| mList.get(index).isUser() && !curHead.isUser()) {
					startPosition = index + 1;
				} else {
					if (index == 0) {
						return index;
					} else {
						if (index > 0 && mList.get(index - 1).contribute != curHead.contribute) {
							return index;
						} else {
							endPosition = index - 1;
						}
					}
				}
			}
		}
		return startPosition;
	}

	public boolean updateHeadIconContribute(String uid, String name, String urlStr, int level, String verifyUrl, int
			type, int contribute, int addContri) {
		// Returns true when nothing needs to be added: either the input is missing, or the uid is
		// already listed and its contribution is adjusted in place. Returns false when a new icon
		// was created and offered to addHeadIcon.
		if (mList == null || TextUtils.isEmpty(uid)) {
			return true;
		}
		// This is a probe that carries only the uid. indexOf matches it through HeadIcon.equals.
		HeadIcon head = new HeadIcon(uid, null, null, null, 2, 0);
		int index = mList.indexOf(head);
		if (index != -1) {
			updateContributeAt(uid, addContri, index);
			return true;
		} else {
			HeadIcon newAddHead = new HeadIcon(uid, name, urlStr, verifyUrl, type, contribute + addContri);
			newAddHead.setLevel(level);
			addHeadIcon(newAddHead, false, true);
			return false;
		}
	}

	public void addHeadIcon(HeadIcon head, boolean bNoReScroll, boolean bQueryEffect) {
		LogUtils.d("HeadIconAdapter", "addHeadIcon");
		if (head == null) {
			return;
		}
		final int curMemSize = mList.size();
		// Low-value icons (contribution or level under 3) are dropped once more than 180 are held.
		// This leaves the last slots under the hard cap of 200 for stronger entries.
		if (head.contribute < 3 || head.getLevel() < 3) {
			if (curMemSize > 180) {
				return;
			}
		}
		int index = mList.indexOf(head);
		// An icon that is already present is replaced where it stands and is not re-sorted, even
		// if its contribution changed.
		if (index != -1) {
			mList.set(index, head);
			notifyDataSetChanged();
			return;
		}
		if (mCb != null && bQueryEffect) {
			// Icons that the callback reports as invisible are never added, but this check runs
			// only when bQueryEffect is set.
			if (mCb.getInVisible(head.uid) != 0) {
				return;
			}
			head.setHeadEffect(mCb.getHeadEffect(head.uid));
			head.setHeadEffectSrc(mCb.getHeadEffectSrc(head.uid));
		}

		if (head.getHeadEffect() != 0) {
			KewlLiveLogger.log("HeadIconAdapter:addHeadIcon uid: " + head.uid + " headEffect: " + head.getHeadEffect() +
					" src: " + head.getHeadEffectSrc());
		}

		if (head.contribute == 0) {
			if (curMemSize >= 200) {
				return;
			}
			// Zero-contribution icons go to the tail. A user is placed by search only when the
			// tail is not already a contributor, which keeps zero-value users grouped ahead of
			// other zero-value icons.
			int position = curMemSize;
			if (head.isUser()) {
				if (mList.size() > 0 && mList.getLast().contribute > 0) {
					mList.addLast(head);
				} else {
					position = findInsertPosition(head);
					mList.add(position, head);
				}
			} else {
				mList.addLast(head);
			}
			notifyItemInserted(position);
		} else {
			final int position = findInsertPosition(head);
			LogUtils.d("HeadIconAdapter", "addHeadIcon position = " + position);
			// When the list is full (200), a new icon gets in only if it ranks above the last
			// entry, which is evicted first. Otherwise it is silently dropped.
			if (curMemSize < 200) {
				mList.add(position, head);
				notifyItemInserted(position);
			} else if (position < curMemSize) {
				mList.remove(curMemSize - 1);
				notifyItemRemoved(curMemSize - 1);
				mList.add(position, head);
				notifyItemInserted(position);
			}
			refreshTopItems(position);
			// Jumps to the head for a new leader unless the caller suppresses it or the icon's
			// type is "1" or null.
			if (!bNoReScroll && position == 0 && recyclerView != null) {
				if (head.type != null && !head.type.equals("1")) {
					recyclerView.scrollToPosition(0);
				}

			}
		}
	}

	public void addHeadIconFirst(String userid) {
		HeadIcon newHead = findHeadIcon(userid);
		// Does nothing if the user is already first. If the user is not listed, only the scroll
		// happens.
		if (!mList.isEmpty() && mList.getFirst().equals(newHead)) {
			return;
		}

		if (newHead != null) {
			// removeHeadIcon sends its own removal notice, so the move shows as a remove followed
			// by an insert at 0.
			removeHeadIcon(userid);
			mList.addFirst(newHead);
			notifyItemInserted(0);
		}
		if (recyclerView != null) {
			recyclerView.scrollToPosition(0);
		}
	}

	public void clear() {
		if (mList != null) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		// Stable ids come from HeadIcon.hashCode, so they stay stable only as long as that hash
		// stays fixed for an icon.
		return mList.get(position).hashCode();
	}

	@Override
	public void onBindViewHolder(HeadIconViewHolder viewHolder, final int position) {
		LogUtils.d("HeadIconAdapter", "onBindViewHolder uid =  " + mList.get(position).uid);
		if (null == viewHolder) {
			return;
		}
		viewHolder.mImageView.setTag(mList.get(position));
		final HeadIcon icon = mList.get(position);
		// Guard users keep their slot in the list but are collapsed to zero width.
		if (!TextUtils.isEmpty(icon.uid) && mCb != null && mCb.isGuardUser(icon.uid)) {
			viewHolder.mViewRoot.getLayoutParams().width = 0;
		} else {
			viewHolder.mViewRoot.getLayoutParams().width = DimenUtils.dp2px(40.5f);
		}
		// The first ten positions are reported as they bind. Icons further down are reported by
		// the scroll listener after scrolling settles.
		if (mCb != null && position < 10) {
			mCb.onShow(icon);
		}
		// The listener reads the icon from the view tag set above, so a recycled view always
		// reports its current icon.
		viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == null) {
					return;
				}

				Object obj = v.getTag();
				if (obj instanceof HeadIcon) {
					HeadIcon icon = (HeadIcon) obj;
					if (mCallBack != null) {
						mCallBack.clickImage(icon);
					}
				}
			}
		});

		viewHolder.mImageView.showHead(icon.logo, R.drawable.default_icon, true, "");
		// Rank badges need both a top-three position and a positive contribution.
		if (isTopRanked(mList.get(position), position)) {
			viewHolder.mTopIcon.setVisibility(View.VISIBLE);
			switch (position) {
				case 0:
					viewHolder.mContri.setBackgroundResource(R.drawable.chat_icon_top1_bg);
					viewHolder.mTopIcon.displayImage(R.drawable.live_room_person_top1);
					viewHolder.mImageView.showTop3Border(0);
					break;

				case 1:
					viewHolder.mContri.setBackgroundResource(R.drawable.chat_icon_top2_bg);
					viewHolder.mTopIcon.displayImage(R.drawable.live_room_person_top2);
					viewHolder.mImageView.showTop3Border(1);
					break;

				case 2:
					viewHolder.mContri.setBackgroundResource(R.drawable.chat_icon_top3_bg);
					viewHolder.mImageView.showTop3Border(2);
					viewHolder.mTopIcon.displayImage(R.drawable.live_room_person_top3);
					break;

				default:
					break;
			}
			viewHolder.mImageView.showBorder(4501, "");
		} else {
			// 除了top1,2,3之外，都不显示
			viewHolder.mTopIcon.setVisibility(View.GONE);
			viewHolder.mContri.setBackgroundResource(R.drawable.chat_icon_normal_bg);
			viewHolder.mImageView.showBorder(4501, icon.getHeadEffectSrc());
			viewHolder.mImageView.showTop3Border(-1);
		}

		if (icon.contribute <= 0) {
			viewHolder.mContri.setVisibility(View.GONE);
		} else {
			viewHolder.mContri.setVisibility(View.VISIBLE);
			viewHolder.mContri.setText(formatCount(icon.contribute));
		}
	}

	/**
	 * Returns the live backing list itself, not a copy.
	 */
	public List<HeadIcon> getTopFansList() {
		return mList;
	}

	public final HeadIcon findHeadIcon(String userId) {
		if (TextUtils.isEmpty(userId)) {
			return null;
		}

		Iterator<HeadIcon> iterator = mList.iterator();
		boolean isFound = false;
		HeadIcon item = null;
		while (iterator.hasNext() && !isFound) {
			item = iterator.next();
			if (userId.equals(item.uid)) {
				isFound = true;
			}
		}

		if (isFound) {
			return item;
		} else {
			return null;
		}
	}

	public void removeHeadIcon(String userId) {
		HeadIcon item = new HeadIcon(userId, null, null, null, 2, 0);
		int position = mList.indexOf(item);

		mList.remove(item);

		if (position != -1) {
			notifyItemRemoved(position);
			refreshTopItems(position);
		}
	}

	public void setCallBack(HeadIconAdapter.HeadIconViewHolderCallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public HeadIconViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
		View mConvertView = LayoutInflater.from(mCtx).inflate(R.layout.chat_icon_layout, viewGroup, false);
		return new HeadIconViewHolder(mConvertView, mCallBack);
	}

	/**
	 * Refreshes four rows, not three, so the row pushed from third to fourth also loses its badge.
	 */
	public final void refreshTopItems(int position) {
		if (position < 3) {
			notifyItemRangeChanged(0, 4);
		}
	}

	public final void updateContributeAt(String userId, int value, int index) {
		if (mList == null || mList.size() <= 0) {
			return;
		}
		HeadIcon key = new HeadIcon(userId, null, null, null, 2, 0);
		if (index != -1) {
			HeadIcon source = mList.get(index);
			key.uid = source.uid;
			key.name = source.name;
			key.logo = source.logo;
			key.mVerifyType = source.mVerifyType;
			key.type = source.type;
			key.contribute = source.contribute + value;
			key.setLevel(source.getLevel());
			key.setHeadEffect(source.getHeadEffect());
			key.setHeadEffectSrc(source.getHeadEffectSrc());

			// found is computed while the old entry is still in the list. An entry moving down
			// therefore needs one subtracted: with index 1 and found 4, it lands at 3 after
			// removal.
			final int found = findInsertPosition(key);
			final int position = found > index ? found - 1 : found;
			if (position != index) {
				removeHeadIcon(key.uid);
				mList.add(position, key);
				notifyItemInserted(position);
				refreshTopItems(position);
				if (position == 0 && recyclerView != null) {
					recyclerView.scrollToPosition(0);
				}
			} else {
				// When the order doesn't change, only the count is rewritten on the existing
				// object and that single row is refreshed.
				mList.get(index).contribute = key.contribute;
				// 只刷新贡献值
				notifyItemChanged(position);
			}
		}
	}

	public final boolean isTopRanked(HeadIcon head, int position) {
		return position < 3 && head != null && head.contribute > 0;
	}

	public CustomRecyclerView.OnCustomScrollListener scrollListener = new CustomRecyclerView.OnCustomScrollListener() {
		@Override
		public void onVisibleItem(int first, int last) {
			firstVisibleItem = first;
			lastVisibleItem = last;
			// Until a drag is seen, any scroll away from the head is snapped back to position 0.
			if (!userDragging) {
				if (firstVisibleItem != 0) {
					recyclerView.scrollToPosition(0);
				}
			}
		}

		@Override
		public void onScrollState(boolean scrolling, int scrollState) {
			if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
				userDragging = true;
			}
			HeadIconAdapter.this.scrolling = scrolling;
			// On stop, waits 500 ms and then calls onShow for each visible row, but only when the
			// view is past the first ten rows that binding already reported. It gives up if
			// scrolling restarts.
			if (mCb != null && !HeadIconAdapter.this.scrolling) {
				//滚动停止
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!HeadIconAdapter.this.scrolling && firstVisibleItem >= 10 && lastVisibleItem > firstVisibleItem && lastVisibleItem < getItemCount()) {
							//有数据显示出来了
							for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
								if (HeadIconAdapter.this.scrolling) {
									//有滚动了 不继续请求了
									break;
								}
								Log.i("xyz", "user info request " + mList.get(i).logo);
								mCb.onShow(mList.get(i));
							}
						}
					}
				}, 500);
			}
		}
	};

	public void setCustomRecyclerView(CustomRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		if (this.recyclerView != null) {
			this.recyclerView.setOnCustomScrollListener(scrollListener);
		}
	}

	public void setIconCallback(IconCallback cb) {
		this.mCb = cb;
	}

	public void addHeadIconFromList(HeadIcon newHead, boolean bFresh) {
		if (newHead != null) {
			// Follows the same caps and ordering as addHeadIcon, but sends no per-item
			// notifications, skips the callback's visibility and effect lookups, and ignores
			// duplicates instead of replacing them.
			final int curMemSize = mList.size();
			if (newHead.contribute < 3 || newHead.getLevel() < 3) {
				if (curMemSize > 180) {
					return;
				}
			}
			if (mList.contains(newHead)) {
				return;
			}
			if (newHead.contribute == 0) {
				if (curMemSize >= 200) {
					return;
				}
				if (newHead.isUser()) {
					if (mList.size() > 0 && mList.getLast().contribute > 0) {
						mList.addLast(newHead);
					} else {
						final int position = findInsertPosition(newHead);
						mList.add(position, newHead);
					}
				} else {
					mList.addLast(newHead);
				}
			} else {
				final int position = findInsertPosition(newHead);
				if (curMemSize < 200) {
					mList.add(position, newHead);
				} else if (position < curMemSize) {
					mList.remove(curMemSize - 1);
					mList.add(position, newHead);
				}
			}
		}
		// Runs even when newHead is null, so a caller can pass null with bFresh set just to
		// refresh after a batch.
		if (bFresh) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Rounds up to one decimal. For example, 1234 gives ceil(12.34) = 13, so "1.3K". The decimal
	 * separator follows the default locale.
	 */
	public static String formatCount(long counts) {
		if (counts >= 1000000) {
			return String.format("%.1fM", Math.ceil(counts / 100000.0) / 10.0);
		} else if (counts >= 1000) {
			return String.format("%.1fK", Math.ceil(counts / 100.0) / 10.0);
		} else {
			return counts + "";
		}
	}

}
