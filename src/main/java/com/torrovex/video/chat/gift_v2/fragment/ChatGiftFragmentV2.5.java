package com.torrovex.video.chat.gift_v2.fragment;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.CalvaTraCommonFlavor;
import com.app.game.pk.rendabex.PkGiftTopbar;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.LogUtils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift.bag.FragmentCompundDialog;
import com.torrovex.video.chat.gift_v2.GiftUtils;
import com.torrovex.video.chat.gift_v2.view.GiftProgressLayout;
import com.torrovex.video.chat.giftanim.GiftAnimator;
import com.torrovex.video.chat.guide.NewUserSendGiftGuideMaskView;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.live.immsgmodel.BaseContent;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.chatroom.ToastUtil;
import app.download.DownloadInfo;
import app.download.DownloadUtil;
import app.gift2.GiftListManager;
import app.gift2.GiftSelectionObservable;
import app.gift2.StatReporter;
import app.live.config.ToastUtils;
import app.newuser.guide.NewUserSendGiftGuide;
import app.user.session.UserSession;
import gift.model.Gift;
import gift.model.GiftBundle;
import gift.model.GiftCount;
import gift.model.GiftData;
import gift.model.GiftRecipient;
import gift.model.GiftSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatGiftFragmentV2 extends BaseFra implements GiftListManager.AreaGiftListener, View.OnClickListener {
	public static final String TAG = ChatGiftFragmentV2.class.getCanonicalName();
	public TextView countText;
	public ViewGroup giftContainer;
	public TextView tipText;
	public Dialog buyDialog;
	public View currencyIconView;
	public GiftActionCallback giftActionListener;
	public View moreArrowButton;
	public View gradeArrow;
	public int pendingTabIndex;
	public GiftCount currentGiftRecord;
	public int cachedItemHeight;
	public GiftSelection comboState;
	public ChatGiftBagFragmentV2 bagFragment;
	public HashMap<String, GiftRecord> countdownMap;
	public GiftProgressLayout progressLayout;
	public NewUserSendGiftGuide giftDataManager;
	public Pair<PopupWindow, int[]> popupPair;
	public SendGiftTargetInfo targetInfo;
	public View rootView;
	public GiftPanelListener2 panelListener;
	public String liveId;
	public boolean gradeMode;
	public String fromPage;
	public String anchorId;
	public String extraInfo;
	public GiftSelectionObservable.Selectable selectedGift2;
	public PkGiftTopbar pkTopBar;
	public Activity hostActivity;
	public GiftPanelListener comboListener;
	public ChatGiftPagerAdapter pagerAdapter;
	public AnimatorSet animEnter;
	public AnimatorSet animExit;
	public Map<String, GiftRecipient> giftMap = new ArrayMap<>();
	public long lastClickTime = 0L;
	public long lastPurchaseTime = 0L;
	public GiftSelectionObservable bagModel = new GiftSelectionObservable();
	public boolean giftPanelEnabled = true;
	public int currentPage = 0;
	public boolean isSendingGift = false;
	public Map<String, IGiftPanelCallback> panelCallbacks = new HashMap<>();
	public int sendNum = 1;
	public String sourceTag = "";

	public class GiftRecord {
		public int count;
		public long timestamp;
	}

	public interface GiftPanelListener2 {
		void onGiftClicked(String giftId);

		void onInputCleared();

		boolean canSendGift(int amount, String price);

		void onAnchorChanged(String anchorId);
	}

	public interface GiftActionCallback {
		boolean canBuy();

		boolean canSubscribe();

		boolean hasFreeGift();

		int getBalance();

		void setAutoRenew(boolean autoRenew);

		void onBuy();

		void hide();

		String getCurrency();
	}

	public interface GiftItemListener {
		void onHeadIconClick(HeadIcon icon, boolean anonymous);

		void onTabSelected(int index);

		void onGiftClick(GiftData gift);
	}

	public final boolean hasSelectedGiftAvailable() {
		try {
			ChatGiftPagerAdapter adapter = this.pagerAdapter;
			// The index check keeps a stale currentPage from reading past the tab list. Any
			// exception is logged and reported as unavailable.
			if (adapter != null && adapter.getTabList() != null && this.pagerAdapter.getTabList()
					.size() > this.currentPage) {
				return this.isGiftAvailable((GiftBundle) this.pagerAdapter.getTabList().get(this.currentPage));
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return false;
	}

	public void loadGiftBag(final String giftId) {
		ChatGiftBagFragmentV2 fragment = this.bagFragment;
		if (fragment == null) {
			return;
		}

		// The listener is registered before loading starts so that the load's callback finds it.
		// It removes itself after the first callback, whether or not the gift was found.
		fragment.setGiftsLoadedListener(new ChatGiftBagFragmentV2.OnActionListener() {
			@Override
			public void onAction() {
				if (ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this) != null) {
					GiftSession gift = ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this).findGiftById(giftId);
					if (gift == null) {
						LogHelper.d(TAG, "onGiftsGet Failed");
					} else {
						LogHelper.d(TAG, "onGiftsGet Success=" + gift.toString());
						ChatGiftFragmentV2.this.consumeGiftBag(gift);
					}
					ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this).setGiftsLoadedListener(null);
				}
			}
		});
		this.bagFragment.loadGifts(this.pendingTabIndex);
	}

	public final void showCompoundDialog(GiftSession gift) {
		new FragmentCompundDialog(this.hostActivity, gift, this.mBaseHandler, new FragmentCompundDialog.MergeCallback() {
			@Override
			public void onSpinRequested() {
				if (ChatGiftFragmentV2.getComboListener(ChatGiftFragmentV2.this) != null) {
					ChatGiftFragmentV2.getComboListener(ChatGiftFragmentV2.this).onCompoundFinished();
				}
			}
		}).show();
	}

	/** Measures one gift item once and reuses the cached height afterwards. */
	public final int getGiftItemHeight(Context context) {
		// The cached height is reused only while isSendingGift is set, and that flag is set only
		// after a positive measurement. A zero result is stored but never reused, so the next call
		// inflates and measures again.
		if (this.isSendingGift) {
			int height = this.cachedItemHeight;
			if (height > 0) {
				return height;
			}
		}

		int measured = this.measureViewHeight(LayoutInflater.from(context).inflate(R.layout.chat_gift_item_v2, null));
		this.cachedItemHeight = measured;
		if (measured > 0) {
			this.isSendingGift = true;
		}

		return measured;
	}

	public final boolean canSendFreeGift() {
		// Without a listener, free gifts are treated as unavailable.
		return this.giftActionListener != null ? this.giftActionListener.hasFreeGift() : false;
	}

	public final void sendGarteViaDanmaku() {
		String text;
		// In the vcall case targetInfo must be non-null, because its name goes into the text.
		if (this.isVCallGift()) {
			text = this.getString(R.string.first_recharge_union_danmaku, UserSession.getInstance().getCurrentAccount().nickname, this.targetInfo.getName());
		} else {
			text = this.getString(R.string.first_recharge_system_danmaku, UserSession.getInstance().getCurrentAccount().nickname);
		}

		DanmakuMsgContent danmakuMsgContent = new DanmakuMsgContent(text, UserSession.getInstance().getUserId(), "Streamly assistant", getDefaultIconUrl(), GiftListManager.getInstance().getDanmakuGold(), 2);
		danmakuMsgContent.setIsMine(true);
		f.a.b.c_2.c().l(danmakuMsgContent);
	}

	public final void showGiftPopup(View anchor) {
		if (this.selectedGift2 == null) {
			return;
		}
		List<GiftCount> counts;

		if (selectedGift2 instanceof Gift) {
			counts = ((Gift) this.selectedGift2).getSendNums();
		} else if (selectedGift2 instanceof GiftSession && ((GiftSession) selectedGift2).getGift() != null) {
			counts = ((GiftSession) this.selectedGift2).getGift().getSendNums();
		} else {
			return;
		}
		if (counts == null || counts.isEmpty()) {
			return;
		}

		// The popup is built only when none exists. The dismiss listener clears popupPair so that
		// the next call builds a fresh one.
		if (this.popupPair == null) {
			this.popupPair = GiftUtils.showGradePopup(anchor, counts, this.getContext(), this.currentGiftRecord, new GiftUtils.GradeSelectListener() {
				@Override
				public void onGradeSelected(GiftCount count, PopupWindow popup) {
					if (popup != null) {
						popup.dismiss();
					}

					ChatGiftFragmentV2.applyGradeSelection(ChatGiftFragmentV2.this, count);
				}
			});
		}

		if (this.popupPair != null) {
			this.popupPair.first.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (ChatGiftFragmentV2.getGradeArrow(ChatGiftFragmentV2.this) != null) {
						ChatGiftFragmentV2.getGradeArrow(ChatGiftFragmentV2.this).setBackgroundResource(R.drawable.grade_arrow_close);
					}

					// The arrow's click listener is removed while the popup shows and restored
					// only 500 ms after dismissal, so clicks in that window are ignored.
					ChatGiftFragmentV2.getHandler(ChatGiftFragmentV2.this).postDelayed(new Runnable() {
						@Override
						public void run() {
							ChatGiftFragmentV2.getMoreArrowButton(ChatGiftFragmentV2.this).setOnClickListener(ChatGiftFragmentV2.this);
						}

					}, 500L);
					ChatGiftFragmentV2.setPopupPair(ChatGiftFragmentV2.this, null);
				}
			});
			// second holds the x and y drop-down offsets returned together with the popup.
			this.popupPair.first.showAsDropDown(anchor, ((int[]) this.popupPair.second)[0], ((int[]) this.popupPair.second)[1]);
			this.gradeArrow.setBackgroundResource(R.drawable.grade_arrow_open);
			this.moreArrowButton.setOnClickListener((View.OnClickListener) null);
		}

	}

	public void dismiss() {
		if (this.buyDialog != null && this.buyDialog.isShowing()) {
			this.buyDialog.dismiss();
		}

	}

	public final void cancelAnimators() {
		if (this.animEnter != null) {
			this.animEnter.cancel();
			// Fields are nulled after cancelling so that repeated calls do nothing.
			this.animEnter = null;
		}

		if (this.animExit != null) {
			this.animExit.cancel();
			this.animExit = null;
		}

	}

	public final boolean hasRechargeCredit() {
		// Without a listener, this is always false.
		return this.giftActionListener != null ? this.giftActionListener.canSubscribe() : false;
	}

	public final void resendSelectedGift(boolean reuse) {
		if (this.selectedGift2 == null) {
			return;
		}
		// Without reuse, the previously chosen send count is dropped before resending.
		if (!reuse) {
			this.currentGiftRecord = null;
		}

		boolean consumed = false;
		Gift gift = null;
		if (this.selectedGift2 instanceof Gift) {
			gift = (Gift) this.selectedGift2;
			consumed = this.handleGiftClick(gift);
		} else if (this.selectedGift2 instanceof GiftSession) {
			gift = ((GiftSession) this.selectedGift2).getGift();
			// A reply count of 22 refreshes the bag count instead of consuming. consumed then
			// stays false, so no combo manager is set up for that case.
			if (((GiftSession) this.selectedGift2).getReplyCount() == 22) {
				this.refreshBagCount((GiftSession) this.selectedGift2);
			} else {
				consumed = this.consumeGiftBag((GiftSession) this.selectedGift2);
			}
		}

		this.dismissPopup();
		if (this.isFreeGift(gift) && consumed) {
			this.setupComboManager(this.selectedGift2);
		}

	}

	public final void showNewUserGuide(final int pos) {
		// The 100 ms delay lets the panel settle first. The alive check skips the guide if the
		// activity ended meanwhile.
		this.mBaseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!ChatGiftFragmentV2.this.isActivityAlive()) {
					return;
				}
				ChatGiftFragmentV2 fragment = ChatGiftFragmentV2.this;
				ChatGiftFragmentV2.setSelectedGift(fragment, ChatGiftFragmentV2.getSelectedGift(fragment));
				NewUserSendGiftGuideMaskView maskView = new NewUserSendGiftGuideMaskView(ChatGiftFragmentV2.this.getContext(), null, 0);
				maskView.bindGiftObservable(ChatGiftFragmentV2.getGiftObservable(ChatGiftFragmentV2.this));
				maskView.bindGiftFragment(ChatGiftFragmentV2.this);
				maskView.bindManager(ChatGiftFragmentV2.getNewUserGuide(ChatGiftFragmentV2.this));
				maskView.setGuideOffset(pos);
				maskView.setActivity(ChatGiftFragmentV2.this.getActivity());
				maskView.setParentId(R.id.chat_fragment_layout);
				maskView.setGuideTag(NewUserSendGiftGuide.getStepTag());
				maskView.show();
			}
		}, 100L);
	}

	/** Queues the animation resource of the gift for download, typed by its animation kind. */
	public final void prefetchGiftResource(Gift gift) {
		if (gift != null && gift.getAnimationType() != 0) {
			if (!TextUtils.isEmpty(gift.getResourceUrl())) {
				DownloadInfo.Builder downloadTask = new DownloadInfo.Builder(gift.getResourceUrl());
				downloadTask.setId(gift.getId());
				downloadTask.setUnzip(true);
				downloadTask.setDelZip(true);
				downloadTask.setPriority(1);
				DownloadInfo task = downloadTask.build();
				// Only the listed animation types are queued; any other type returns without
				// downloading.
				switch (gift.getAnimationType()) {
				case 1000:
				case 1001:
				case 1005:
					task.setType("engineSrc");
					task.setBqme(false);
					break;
				case 1002:
				case 1003:
				case 1004:
					task.setType("frameSrc");
					task.setBqme(false);
					break;
				case 4101:
					task.setType("engineSrc");
					task.setBqme(false);
					break;
				case 6500:
				case 6600:
				case 6700:
					task.setType("frameSrc");
					task.setBqme(false);
					break;
				default:
					return;
				}

				// This override runs only after the switch, so it takes effect only if vcallGiftId
				// equals one of the listed types. It also replaces the unzip and delete-zip
				// settings with the flavor flag.
				if (gift.getAnimationType() == GiftAnimator.vcallGiftId) {
					task.setType("stickerSrc");
					task.setBqme(false);
					task.setUnzip(CalvaTraCommonFlavor.isEnabled());
					task.setDelZip(CalvaTraCommonFlavor.isEnabled());
				}

				DownloadUtil.getInstance().sendDownloadMessage(task);
			}
		}
	}

	public final boolean isGiftAvailable(GiftBundle bundle) {
		// A null bundle counts as unavailable; otherwise availability is exactly isPrivate().
		return bundle != null ? bundle.isPrivate() : false;
	}

	/** 点击礼物派发 */
	public final void dispatchGiftClick(GiftSelectionObservable.Selectable item) {
		if (item == null) {
			return;
		}
		if (item instanceof Gift) {
			// The result is ignored here. Combo setup after a click happens only through
			// resendSelectedGift.
			handleGiftClick((Gift) item);
		} else if (item instanceof GiftSession) {
			GiftSession gift = (GiftSession) item;
			if (gift.getReplyCount() == 22) {
				refreshBagCount(gift);
			} else {
				consumeGiftBag(gift);
			}
		}
	}

	/** PK 对战 */
	public final void refreshPkTopbar() {
		if (pkTopBar != null && targetInfo != null) {
			pkTopBar.setVisible(true);
			liveId = targetInfo.getVid();
			targetInfo.getUid();
			// The first argument is 0 for the user's own team and 1 otherwise.
			pkTopBar.bind(1 ^ (targetInfo.isMyTeam() ? 1 : 0), targetInfo.getHeadUrl(), targetInfo.getName());
		}
		if (progressLayout != null) {
			progressLayout.setTopMoreLayoutsVisibility(View.VISIBLE);
		}
	}

	public Gift findGiftById(String giftId) {
		if (TextUtils.isEmpty(giftId)) {
			return null;
		}
		List<GiftBundle> bundles = getGiftBundles();
		if (bundles == null) {
			return null;
		}
		// Bundles are searched in order and the first gift with a matching id wins. Null bundles,
		// lists and gifts are skipped.
		for (GiftBundle bundle : bundles) {
			if (bundle == null) {
				continue;
			}
			List<Gift> gifts = bundle.gifts;
			if (gifts == null) {
				continue;
			}
			for (Gift gift : gifts) {
				if (gift == null || !TextUtils.equals(gift.getGiftId(), giftId)) {
					continue;
				}
				return gift;
			}
		}
		return null;
	}

	public boolean isGiftPanelEnabled() {
		return this.giftPanelEnabled;
	}

	/** 礼物点击 */
	public boolean handleGiftClick(Gift gift) {
		// Observers are notified of the selection before any check, so the panel updates even when
		// sending is then refused.
		if (bagModel != null) {
			bagModel.notifyGiftUpdated(gift);
		}
		try {
			// This gift kind short-circuits every lock, level and price check. It still counts as
			// handled (true), so callers treat it as consumed.
			if (Gift.isCategory23(gift.getLockType()) && NewUserSendGiftGuide.isFirstType(gift.getComboCount())) {
				if (giftDataManager != null) {
					giftDataManager.showGiftBean(gift);
				}
				return true;
			}
			long level = UserSession.getInstance().getCurrentAccount().level;
			double diamonds = UserSession.getInstance().getCurrentAccount().getDiamondCount();
			String diamondText = "==========" + diamonds;
			// Empty gold or star strings count as 0. A non-numeric string makes parseDouble throw,
			// and the catch below turns that into a false return.
			double balance = 0;
			if (!TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().goldCount)) {
				balance = Double.parseDouble(UserSession.getInstance().getCurrentAccount().goldCount);
			}
			double credits = 0;
			if (!TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().starCount)) {
				credits = Double.parseDouble(UserSession.getInstance().getCurrentAccount().starCount);
			}
			double price = calculateGiftValue(gift);
			String logStr = "ChatGiftFra:onGiftClick uid: " + UserSession.getInstance().getUserId() + " uname: " + UserSession.getInstance().getCurrentAccount().nickname + " vid: " + this.liveId + " userlevel: " + level + " currentGold: " + balance
					+ " currentStar: " + credits + " targetGold: " + price + " giftStr: " + gift.toString();
			KewlLiveLogger.log(logStr);

			// The member check here covers only locked gifts. Unlocked gifts reach the same check
			// only after the price checks further down.
			if (gift.isLockType2() || gift.isLockType5() || gift.isLockType3() || gift.isLockType4() || gift.isLockType16()) {
				if (UserSession.getInstance().isMemberValid()) {
					LoginGuideDialog.showLoginGuide(hostActivity, "5");
					return false;
				}
			}

			// This is an else-if chain, so only the first matching lock type is checked. The level
			// requirement applies only to gifts with none of these lock types.
			if (gift.isLockType2()) {
				if (!UserSession.getInstance().getCurrentAccount().isVip()) {
					showVipForbidDialog(gift.getId());
					return false;
				}
			} else if (gift.isLockType5()) {
				if (!canSendFreeGift()) {
					if (giftActionListener != null) {
						giftActionListener.hide();
					}
					return false;
				}
			} else if (gift.isLockType3()) {
				if (!hasRechargeCredit() && !isGuardianHeight()) {
					if (giftActionListener != null) {
						giftActionListener.setAutoRenew(false);
					}
					return false;
				}
			} else if (gift.isLockType4()) {
				if (!isGuardianHeight()) {
					if (giftActionListener != null) {
						giftActionListener.setAutoRenew(true);
					}
					return false;
				}
			} else if (gift.isLockType16()) {
				// With no VIP info the gift stays blocked. If the VIP types match, the levels are
				// compared. Otherwise the type alone decides: a gift of type 2 blocks a user of
				// type 1 at any level, and a gift of type 1 is allowed for a user of type 2.
				BaseContent.VipLevelInfo vipInfo = UserSession.getInstance().getCurrentAccount().getVipLevelInfo();
				boolean block = true;
				if (vipInfo != null) {
					if (gift.getVipType() == vipInfo.getVipType()) {
						block = gift.getVipLevelRequired() > vipInfo.getVipLevel();
					} else {
						block = gift.getVipType() > vipInfo.getVipType();
					}
				}
				if (block) {
					String msg = getResources().getString(R.string.vip_gift_tip, gift.getVipLevelRequired() + "");
					if (gift.getVipType() == 2 && msg.contains("VIP")) {
						msg = msg.replace("VIP", "SVIP");
					}

					ToastUtils.showToastFromText(getActivity(), msg, 0);
					return false;
				}
			} else {
				// A required level of 120 always rejects, even at level 120; only the toast text
				// differs. Otherwise, user level 50 with a requirement of 60 is rejected with
				// level_no_reach.
				if (level < gift.getLevelRequired() || gift.getLevelRequired() == 120) {

					String msg;
					if (gift.getLevelRequired() == 120) {
						if (level == 120L) {
							msg = getResources().getString(R.string.level_reach_120);
						} else {
							msg = getResources().getString(R.string.level_no_reach_120);
						}
					} else {
						msg = getResources().getString(R.string.level_no_reach, gift.getLevelRequired());
					}

					ToastUtils.showToastFromText(getActivity(), msg, 0);
					return false;
				}
			}

			long nowTimestamp = System.currentTimeMillis();
			int comboCount = 1;
			// Each click on the same gift id within countdownMap raises the stored count by one.
			// For example, a record {count 2, timestamp t} becomes count 3, and the stat reports
			// the gap now − t in milliseconds, cast to int. The stat is sent only on repeat
			// clicks, and a non-numeric gift id skips it silently.
			if (countdownMap != null && countdownMap.get(gift.getId()) != null) {
				comboCount = countdownMap.get(gift.getId()).count + 1;
				long prevTimestamp = countdownMap.get(gift.getId()).timestamp;
				try {
					int giftId = Integer.parseInt(gift.getId());
					EventBuilder stat = new ClientEvent("kewl_70021");
					stat.addInt("kid", giftId);
					stat.addString("kewld", String.valueOf(balance));
					stat.addInt("tag", comboCount);
					stat.addInt("time3", (int) (nowTimestamp - prevTimestamp));
					stat.addString("liveid2", liveId);
					stat.addString("userid2", UserSession.getInstance().getUserId());
					stat.send();
				} catch (Exception e) {
				}
			}

			// The record is written before the balance checks below, so a click rejected for lack
			// of gold, stars or diamonds still advances the count and timestamp.
			if (countdownMap != null) {
				GiftRecord newRec = new GiftRecord();
				newRec.count = comboCount;
				newRec.timestamp = nowTimestamp;
				countdownMap.put(gift.getId(), newRec);
			}
			// Type 102 gifts are priced against stars, type 103 against diamonds, and all others
			// against gold. Only a gold shortfall opens the purchase flow.
			if (gift.isFinanType102()) {
				if (credits < price) {
					this.notifyGiftListener();
					if (targetInfo != null && selectedGift2 != null && selectedGift2 instanceof Gift) {
						Gift g2 = (Gift) selectedGift2;
						StatReporter.Event.report(25, 0, 1, 2, getSelectedGiftTitle(), getSelectedGiftId(), getFromPageCode(), g2.getId(), g2.getGoldString(), 2, g2.getImgUrl(),
								targetInfo.getVid(), targetInfo.getUid(), targetInfo.getTime(), targetInfo.getCount(), targetInfo.getValue(), targetInfo.getGiftId(), targetInfo.getGiftUrl(), targetInfo.getGiftNum() == 1 ? 1 : 2, getGiftPanelType());
					}
					if (this.gradeMode) {
						ToastUtil.showToastText(this.getActivity(), this.getString(R.string.host_gift_send_no_stars), 1000);
					}

					return false;
				}
			} else if (gift.isFinanType103()) {
				if (diamonds < price) {
					ToastUtil.showToastText(this.getActivity(), this.getString(R.string.send_diamond_insuff), 1000);
					return false;
				}
			} else if (balance < price) {
				this.purchaseGift((short) 2, 101, null);
				if (targetInfo != null && selectedGift2 != null && selectedGift2 instanceof Gift) {
					Gift g2 = (Gift) selectedGift2;
					StatReporter.Event.report(25, 0, 1, 2, getSelectedGiftTitle(), getSelectedGiftId(), getFromPageCode(), g2.getId(), g2.getGoldString(), 1, g2.getImgUrl(),
							targetInfo.getVid(), targetInfo.getUid(), targetInfo.getTime(), targetInfo.getCount(), targetInfo.getValue(), targetInfo.getGiftId(), targetInfo.getGiftUrl(), targetInfo.getGiftNum() == 1 ? 1 : 2, getGiftPanelType());
				}
				if (this.gradeMode) {
					ToastUtil.showToastText(this.getActivity(), this.getString(R.string.chat_gift_send_no_money), 1000);
				}

				return false;
			}

			if (UserSession.getInstance().isMemberValid()) {
				LoginGuideDialog.showLoginGuide(this.hostActivity, "5");
				return false;
			}

			// The combo is recorded, and the gift is stamped from comboState, before the request
			// is sent. comboState must be non-null here; otherwise the exception is caught and the
			// click returns false.
			this.recordCombo(gift);
			gift.timeStamp = this.comboState.giftName;
			this.sendGiftRequest(gift, 101);
			return true;
		} catch (Exception e) {
			LogUtils.e(TAG, e);
			return false;
		}
	}

	/** Moves gifts of animation type 7700 and pinned gifts to the front, keeping their order. */
	public final void movePinnedGiftsToFront(List<Gift> list) {
		// Example: [A, P1, B, P2] becomes [P1, P2, A, B]. Entries must be non-null, since each one
		// is dereferenced.
		List<Gift> pinnedGifts = new ArrayList<>();
		if (list != null && list.size() > 0) {
			Iterator<Gift> iterator = list.iterator();
			while (iterator.hasNext()) {
				Gift gift = iterator.next();
				if (gift.getAnimationType() != 7700 && !gift.isPinned()) {
					continue;
				}
				pinnedGifts.add(gift);
				iterator.remove();
			}
			list.addAll(0, pinnedGifts);
		}
	}

}
