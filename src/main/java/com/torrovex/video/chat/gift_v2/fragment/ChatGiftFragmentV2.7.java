package com.torrovex.video.chat.gift_v2.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.app.common.http.HttpManager;
import com.app.game.pk.rendabex.PkGiftTopbar;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.MatchUriUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.UaHelper;
import com.app.util.configManager.LVConfigManager;
import com.app.view.SlideViewPager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.GiftUtils;
import com.torrovex.video.chat.gift_v2.hand.JalviVelBusiness;
import com.torrovex.video.chat.gift_v2.view.GiftProgressLayout;
import com.live.immsgmodel.StarMsgContent;
import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import lib.core.image.load.FailReason;
import analytics.ClientEvent;
import analytics.EventBuilder;
import lib.core.track.DataTrackEvent;
import app.user.session.AccountUtils;
import app.user.session.UserSession;
import vip.SwitchState;
import app.context.AppState;
import app.net.callback.ResultCallback;
import lib.core.widget.PanelHelper;
import app.gift2.GiftListManager;
import app.gift2.GiftSelectionObservable;
import lib.video.chat.live.gift.GiftSendManager;
import app.gift2.GiftTipManager;
import app.gift2.StatReporter;
import gift.model.Gift;
import gift.model.GiftBundle;
import gift.model.GiftSession;
import lib.video.chat.live.gift.model.TabSelection;
import app.live.room.chat.common.LiveGameController;
import lib.video.chat.live.recharge.RechargeBanner;
import lib.video.chat.live.request.BagCountRequest;
import app.chatroom.DialogLocks;

public class ChatGiftFragmentV2 extends BaseFra implements GiftListManager.AreaGiftListener, View.OnClickListener {
   public static final String TAG = ChatGiftFragmentV2.class.getCanonicalName();
   public Dialog buyDialog;
   public LiveGameController giftBag;
   public GiftSelection comboState;
   public HashMap<String, GiftRecord> countdownMap;
   public GiftProgressLayout progressLayout;
   public Pair<PopupWindow, int[]> popupPair;
   public SendGiftTargetInfo targetInfo;
   public PanelHelper panelHelper;
   public View backgroundView;
   public View contentView;
   public View panelTabLayout;
   public DialogLocks.DialogLock bagCallback;
   public GiftPanelListener panelListener;
   public Gift selectedGift;
   public String liveId;
   public boolean giftTypeFlag;
   public int sendState;
   public String pkLiveId;
   public boolean isOwner;
   public GiftSelectionObservable.Selectable selectedGift2;
   public PkGiftTopbar pkTopBar;
   public Activity mActivity;
   public boolean resumed;
   public JalviVelBusiness jalviVelBusiness;
   public ViewGroup viewPagerRoot;
   public SlideViewPager viewPager;
   public ChatGiftPagerAdapter pagerAdapter;
   public RechargeBanner rechargeBanner;
   public LinearLayout contentLayout;
   public ViewGroup previewCoinLayout;
   public View closeView;
   public Map<String, TabSelection> giftMap = new ArrayMap<>();
   public long lastClickTime = 0L;
   public int selectedCount = 1;
   public GiftSelectionObservable bagModel = new GiftSelectionObservable();
   public int pageMode = 1;
   public String extraInfo = "";

   /**
    * Per-gift click tally: number of clicks and the time of the last one in milliseconds.
    */
   public class GiftRecord {
      public int count;
      public long timestamp;
   }

   public static class GiftSelection {
      public String giftId;
      public String giftName;
      public Gift gift;
      public int count = 0;
      public long expireTime = 0L;

      /**
       * Ids and names reset to empty strings, not null.
       */
      public void reset() {
         this.giftId = "";
         this.count = 0;
         this.giftName = "";
         this.expireTime = 0L;
         this.gift = null;
      }
   }

   /**
    * Matches on tabId, not a gift id, and returns the first match. As a side effect it scrolls the
    * pager to that tab. Returns null for an empty or missing adapter.
    */
   public final GiftBundle findGiftById2(int tabId, int type) {
      if (this.pagerAdapter != null && this.pagerAdapter.getCount() > 0) {
         List tabs = ChatGiftPagerAdapter.getTabs(this.pagerAdapter);

         for (int i = 0; i < tabs.size(); ++i) {
            GiftBundle bundle = (GiftBundle) tabs.get(i);
            if (bundle != null && bundle.tabId == tabId) {
               this.scrollToPage(i);
               return bundle;
            }
         }
      }

      return null;
   }

   /**
    * Index of the first bundle flagged default, or -1 for a null list or when none is flagged.
    */
   public final int findDefaultIndex(List<GiftBundle> bundles) {
      if (bundles == null) {
         return -1;
      } else {
         for (int i = 0; i < bundles.size(); ++i) {
            GiftBundle bundle = bundles.get(i);
            if (bundle != null && bundle.isDefault) {
               return i;
            }
         }

         return -1;
      }
   }

   /**
    * Page index remembered for the current target. Returns -1 with no target, no entry, or a
    * negative position.
    */
   public final int getTargetPageIndex() {
      if (this.targetInfo != null && this.giftMap.containsKey(this.targetInfo.getTargetId())) {
         TabSelection selection = this.giftMap.get(this.targetInfo.getTargetId());
         int index = selection == null ? -1 : selection.getPosition();
         if (index >= 0) {
            return index;
         }
      }

      return -1;
   }

   public final void postStarMessage(Gift gift, GiftSendManager.SendGiftResponse response, SendGiftTargetInfo info) {
      // Nothing is posted unless the gift has an id and a send response exists.
      if (gift != null && !TextUtils.isEmpty(gift.getId()) && response != null) {
         String uid = UserSession.getInstance().getAccountInfo().uid;
         String avatar = UserSession.getInstance().getAccountInfo().avatar;
         String nickname = UserSession.getInstance().getAccountInfo().nickname;
         String iconUrl = gift.getIconUrl();
         String giftName = gift.getName();
         String giftValue = String.valueOf(response.giftValue);
         int giftLevel = gift.getGiftLevel();
         StarMsgContent content = new StarMsgContent(nickname, avatar, uid, iconUrl, giftName, gift.getAnimUrl(), response.timeStamp, response.count, gift.getExtraInfo(), giftLevel, giftValue, "", 0);
         content.setIsMine(true);
         content.setTrans(response.trans);
         String value;
         // Without target info, the receiver logo, name and uid are sent as empty strings, but the
         // gift type is sent as null.
         if (info != null) {
            value = info.getLogo();
         } else {
            value = "";
         }

         content.setrLogo(value);
         if (info != null) {
            value = info.getName();
         } else {
            value = "";
         }

         content.setrName(value);
         if (info != null) {
            value = info.getUid();
         } else {
            value = "";
         }

         content.setrUid(value);
         if (info != null) {
            value = info.getGiftType();
         } else {
            value = null;
         }

         content.setGiftType(value);
         content.setPanelStyle(response.panelStyle);
         content.setComboStyle(response.comboStyle);
         content.setGradeCount(response.gradeCount);
         content.setLockType(gift.getLockType());
         // The family badge is shown only from family level 2 upward.
         if (UserSession.getInstance().getAccountInfo().familyLevel >= 2) {
            value = UserSession.getInstance().getAccountInfo().familyBadgeUrl;
         } else {
            value = "";
         }

         content.setFamilyBadgeUrl(value);
         content.setShowContent(response.showContent);
         content.setShowLogo(response.showLogo);
         content.setShowContentBg(response.showContentBg);
         content.setShowTxtColor(response.showTxtColor);
         content.setShowHeadBg(response.showHeadBg);
         // For grade gifts, both experience and origin price scale with the grade count.
         // Experience is truncated to int, e.g. exp 2.5 × grade 3 = 7.5 becomes 7.
         boolean gradeGift = content.isGradeGift();
         double amount = gift.getExp();
         if (gradeGift) {
            amount *= (double) content.getGradeCount();
         }

         content.setExpAdd((int) amount);
         if (gradeGift) {
            amount = (double) content.getGradeCount() * gift.getOriginPrice();
         } else {
            amount = gift.getOriginPrice();
         }

         content.setOriginPrice(amount);
         String log = "====== star " + giftName + " timeStamp " + response.timeStamp + " count " + response.count + " panelStyle " + response.panelStyle + " comboStyle " + response.comboStyle + " gradeCount " + response.gradeCount;
         EventBus.getDefault().post(content);
      }
   }

   public void trackGiftAction(String content) {
      DataTrackEvent event = new DataTrackEvent();
      event.action = 15;
      event.content = content;
      event.liveId = this.liveId;
      LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(event);
   }

   public final void updateLayoutForOrientation(Configuration configuration) {
      ViewGroup root = this.viewPagerRoot;
      if (root != null && this.viewPager != null) {
         GiftUtils.adjustForOrientation(configuration, root, new GiftUtils.OrientationCallback() {
            @Override
            public void onOrientationChanged(int orientation) {
               // 2 is ORIENTATION_LANDSCAPE. Landscape centers the content layout (gravity 17,
               // CENTER), and other orientations center it only vertically (16, CENTER_VERTICAL).
               if (orientation == 2) {
                  if (ChatGiftFragmentV2.getContentLayout(ChatGiftFragmentV2.this) != null) {
                     ChatGiftFragmentV2.getContentLayout(ChatGiftFragmentV2.this).setGravity(17);
                  }
               } else if (ChatGiftFragmentV2.getContentLayout(ChatGiftFragmentV2.this) != null) {
                  ChatGiftFragmentV2.getContentLayout(ChatGiftFragmentV2.this).setGravity(16);
               }

               ChatGiftFragmentV2.applyOrientation(ChatGiftFragmentV2.this, orientation);
            }
         });
      }
   }

   // Uses the configured board background image, falling back to the plain bottom color.
   public final void loadBoardBackground() {
      if (this.backgroundView != null) {
         if (GiftUtils.isDefaultBoard()) {
            this.backgroundView.setBackgroundColor(AppState.getApplication().getResources().getColor(R.color.gift_board_bottom));
            return;
         }

         String url = GiftListManager.getInstance().getBoardBackground();
         if (TextUtils.isEmpty(url)) {
            this.backgroundView.setBackgroundColor(AppState.getApplication().getResources().getColor(R.color.gift_board_bottom));
            return;
         }

         CommonsSDK.loadImage(url, true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
               // The image arrives asynchronously, so the fragment may have been detached by then.
               // A recycled bitmap cannot back a drawable.
               if (ChatGiftFragmentV2.this.isActivityAlive() && ChatGiftFragmentV2.this.isAdded()
                     && ChatGiftFragmentV2.getBoardView(ChatGiftFragmentV2.this) != null && bitmap != null
                     && !bitmap.isRecycled()) {
                  ChatGiftFragmentV2.getBoardView(ChatGiftFragmentV2.this).setBackground(new BitmapDrawable(bitmap));
               }
            }

            // On failure the view keeps whatever background it already had.
            @Override
            public void onLoadingFailed(String imageUrl, View view, FailReason reason) {
            }
         });
      }
   }

   // Asks the server for the remaining count of a bag gift; clears the selection once it runs out.
   public final void refreshBagGiftCount(GiftSession session) {
      boolean guest = UserSession.getInstance().isGuest();
      String empty = "";
      if (guest) {
         LoginGuideDialog.show(this.mActivity, "");
         return;
      }

      SendGiftTargetInfo info = this.targetInfo;
      String targetId = info != null ? info.getTargetId() : empty;
      BagCountRequest request = new BagCountRequest(targetId, new ResultCallback() {
         @Override
         public void onResult(int code, Object result) {
            // The result is posted to the UI handler and dropped if the activity is gone, because
            // it touches views and the selection.
            ChatGiftFragmentV2.getUiHandler(ChatGiftFragmentV2.this).post(new Runnable() {
               @Override
               public void run() {
                  if (!ChatGiftFragmentV2.this.isActivityAlive()) {
                     return;
                  }

                  // Both the transport code and the body code must be 1. Any other result leaves
                  // the local count untouched.
                  if (code == 1 && result instanceof BagCountRequest.Result) {
                     BagCountRequest.Result countResult = (BagCountRequest.Result) result;
                     if (countResult.code == 1) {
                        session.setCount(countResult.count);
                        if (ChatGiftFragmentV2.getBagModel(ChatGiftFragmentV2.this) != null) {
                           ChatGiftFragmentV2.getBagModel(ChatGiftFragmentV2.this).updateGift(session, "bag_tab_id_local");
                        }

                        // A count of 0 or below removes the gift from the bag UI, resets the bag
                        // count and drops the current selection.
                        if (countResult.count < 1) {
                           ChatGiftFragmentV2.refreshGiftBagUi(ChatGiftFragmentV2.this);
                           ChatGiftFragmentV2.resetGiftBagCount(ChatGiftFragmentV2.this);
                           ChatGiftFragmentV2.this.clearSelection();
                        }
                     }
                  }
               }
            });
         }
      });
      HttpManager.getInstance().send(request);
   }

   public final void trackGiftClick(int value, int index, int type) {
      DataTrackEvent event = new DataTrackEvent();
      event.action = 15;
      event.content = "" + value;
      event.liveId = this.liveId;
      LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(event);
   }

   /**
    * Sends a bag gift. Returns false when the session has no gift or the user is a guest, and true
    * once the send has been handed to sendGiftFromBundle. The call log is written before the guest
    * check, so guests are logged too.
    */
   public boolean consumeGiftBag(GiftSession session) {
      String gold = UserSession.getInstance().getAccountInfo().gold;
      Gift gift = session.getGift();
      if (gift == null) {
         return false;
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append("ChatGiftFra:consumeGiftBag uid: ");
         builder.append(UserSession.getInstance().getUid());
         builder.append(" uname: ");
         builder.append(UserSession.getInstance().getAccountInfo().nickname);
         builder.append(" vid: ");
         builder.append(this.liveId);
         builder.append(" giftStr: ");
         builder.append(gift.toString());
         KewlLiveLogger.log(builder.toString());
         if (UserSession.getInstance().isGuest()) {
            LoginGuideDialog.show(this.mActivity, "5");
            return false;
         } else {
            long now = System.currentTimeMillis();
            int clickCount;
            // Clicks are counted per gift id. A repeat click bumps the stored count and reports
            // the gap since the previous click, e.g. clicks at 1000 ms and 1800 ms give tag 2 and
            // time3 800.
            if (this.countdownMap != null && this.countdownMap.get(gift.getId()) != null) {
               clickCount = this.countdownMap.get(gift.getId()).count + 1;
               long lastTime = this.countdownMap.get(gift.getId()).timestamp;

               try {
                  // A non-numeric gift id throws here and only skips the analytics event. The
                  // click record below is still stored.
                  int giftId = Integer.parseInt(gift.getId());
                  EventBuilder event = new ClientEvent("kewl_70021");
                  event.putInt("kid", giftId);
                  event.putString("kewld", gold);
                  event.putInt("tag", clickCount);
                  event.putInt("time3", (int) (now - lastTime));
                  event.putString("liveid2", this.liveId);
                  event.putString("userid2", UserSession.getInstance().getUid());
                  event.send();
               } catch (Exception e) {
               }
            } else {
               clickCount = 1;
            }

            if (this.countdownMap != null) {
               GiftRecord record = new GiftRecord();
               record.count = clickCount;
               record.timestamp = now;
               this.countdownMap.put(gift.getId(), record);
            }

            // comboState must be updated by recordCombo before its count and name are read. Its
            // gift reference is cleared before sending, while its count and name stay.
            this.recordCombo(gift);
            int comboCount = this.comboState.count;
            gift.sendName = this.comboState.giftName;
            this.comboState.gift = null;
            this.sendGiftFromBundle(session, comboCount, "bag_tab_id_local");
            return true;
         }
      }
   }

   public final int measureViewHeight(View view) {
      // Both specs are UNSPECIFIED (mode 0), so this returns the view's natural height with no
      // parent limit.
      view.measure(0, View.MeasureSpec.makeMeasureSpec(0, 0));
      return view.getMeasuredHeight();
   }

   public final void trackSendGiftSuccess(Gift gift, boolean free) {
      if (gift != null && LVConfigManager.configEnable.isToB) {
         this.trackGiftAction(gift.getId());
      }

      int goldValue = 0;
      int officialId = 0;
      if (this.giftBag != null) {
         officialId = this.giftBag.getOfficialId();
      }

      try {
         EventBuilder event = new ClientEvent("kewl_sendgift_success_t");
         event.putString("userid2", UserSession.getInstance().getUid());
         // A null targetInfo, a null gift or a non-numeric gold string throws here, and the whole
         // event is silently skipped.
         event.putString("f_userid2", this.targetInfo.getUid());
         // kid is 1 when the receiver is the current anchor, otherwise 2.
         event.putInt("kid", TextUtils.equals(this.targetInfo.getUid(), this.getCurrentAnchorId()) ? 1 : 2);
         event.putString("liveid2", this.liveId);
         event.putString("giftid", gift.getId());
         // Free gifts report gold 0.
         if (!free) {
            goldValue = Integer.parseInt(gift.getGold());
         }

         event.putInt("gold", goldValue);
         event.putInt("officialid", officialId);
         event.send();
      } catch (Exception e) {
      }
   }

   public final boolean canSendGift() {
      // No lock means sending is not allowed.
      return this.bagCallback != null ? this.bagCallback.isAllowed(this) : false;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 1000 && resultCode == -1 && data != null) {
         String totalGold = data.getStringExtra("totalGold");
         String orderId = data.getStringExtra("orderId");
         double gold;
         if (!TextUtils.isEmpty(totalGold)) {
            gold = Double.parseDouble(totalGold);
         } else {
            gold = 0.0D;
         }

         LogHelper.d(TAG, " totalGold : " + gold);
         if (!TextUtils.isEmpty(UserSession.getInstance().getAccountInfo().gold)) {
            gold = Double.parseDouble(UserSession.getInstance().getAccountInfo().gold);
         }

         if (gold > 0.0D) {
            // Subtracting 0 makes the reported increment equal the whole balance, e.g. a balance
            // of "250" reports 250 and 250.
            double added = gold - 0.0D;
            UserSession.getInstance().setGold(String.valueOf(gold));
            this.refreshBalance();
            MatchUriUtils.reportRecharge(100, 8, orderId, String.valueOf(gold), String.valueOf(added));
         }
      }
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      double price = 1.0D;
      int count = 1;
      // A hand gift that is disabled, or whose business is still drawing or playing, ends the
      // click here. No vibration, send or report happens.
      if (id == R.id.gift_send_btn) {
         GiftSelectionObservable.Selectable selected = this.selectedGift2;
         if (selected != null && selected.isJalviVel()) {
            if (this.selectedGift2.isDisabled()) {
               return;
            }

            JalviVelBusiness business = this.jalviVelBusiness;
            if (business != null && (business.isDrawing() || this.jalviVelBusiness.isPlaying())) {
               return;
            }
         }

         this.vibrateOnSend();
         this.resendSelectedGift(false);
         if (this.targetInfo != null && this.selectedGift2 instanceof Gift) {
            Gift gift = (Gift) this.selectedGift2;
            StatReporter.reporter.report(23, -1, 1, 2, this.getSelectedGiftTitle(), this.getSelectedGiftId(), this.getPanelSource(), gift.getId(), gift.getGold(), gift.isSpecial() ? 2 : 1, gift.getIconUrl(), this.targetInfo.getTargetId(),
                  this.targetInfo.getUid(), this.targetInfo.getSeatIndex(), this.targetInfo.isHost(), this.targetInfo.isGuest(), this.targetInfo.getExtraId(), this.targetInfo.getSource(), this.targetInfo.getTargetType() == 1 ? 1 : 2, this.getGiftPanelType());
            if (!TextUtils.isEmpty(gift.getGold())) {
               price = Double.parseDouble(gift.getGold());
            }

            if (gift.getGradeInfo() != null) {
               count = gift.getGradeInfo().getCount();
            }
         }

         // The tracked value is unit gold times grade count, e.g. gold "10" with a grade count of
         // 5 gives 50. It falls back to 1 × 1 without a target or a Gift selection.
         UaHelper.getInstance(AppState.getApplication().getApplicationContext()).trackSendGift("send_gift", "send_gift", null, price * count);
         this.sendState = 4;
         this.reportGiftSendDefault();
         // Only the plain send button cancels animators. The grade send button does not.
         this.cancelAnimators();
      } else if (id == R.id.gift_send_btn_grade) {
         this.vibrateOnSend();
         this.resendSelectedGift(true);
         if (this.targetInfo != null && this.selectedGift2 instanceof Gift) {
            Gift gift = (Gift) this.selectedGift2;
            StatReporter.reporter.report(24, -1, 1, 2, this.getSelectedGiftTitle(), this.getSelectedGiftId(), this.getPanelSource(), gift.getId(), gift.getGold(), gift.isSpecial() ? 2 : 1, gift.getIconUrl(), this.targetInfo.getTargetId(),
                  this.targetInfo.getUid(), this.targetInfo.getSeatIndex(), this.targetInfo.isHost(), this.targetInfo.isGuest(), this.targetInfo.getExtraId(), this.targetInfo.getSource(), this.targetInfo.getTargetType() == 1 ? 1 : 2, this.getGiftPanelType());
            if (!TextUtils.isEmpty(gift.getGold())) {
               price = Double.parseDouble(gift.getGold());
            }

            if (gift.getGradeInfo() != null) {
               count = gift.getGradeInfo().getCount();
            }
         }

         UaHelper.getInstance(AppState.getApplication().getApplicationContext()).trackSendGift("send_gift", "send_gift", null, price * count);
         this.sendState = 4;
         this.reportGiftSendDefault();
      } else if (id == R.id.gift_select_grade_layout) {
         this.showGiftPopup(view);
      } else if (id == R.id.first_recharge_banner) {
         if (this.giftBag != null) {
            this.giftBag.onBannerClick();
         }
      }
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      this.updateLayoutForOrientation(configuration);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Registered here and unregistered in onDestroy. The isRegistered check there keeps a second
      // destroy from failing.
      EventBus.getDefault().register(this);
      return View.inflate(this.getActivity(), R.layout.chat_gift_viewpager_fragment_v2, null);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.buyDialog != null && this.buyDialog.isShowing()) {
         this.buyDialog.dismiss();
      }

      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

      this.cancelVibrate();
      // Unchecks the selected gift and drops its view reference so the gift object does not hold
      // the destroyed view.
      if (this.selectedGift2 != null) {
         this.selectedGift2.setChecked(false);
         this.selectedGift2.setGiftView(null);
         this.selectedGift2 = null;
      }

      this.dismissPopup();
      this.popupPair = null;
      // Observers are removed before the model is dropped. After this, bagModel and giftMap are
      // null.
      Observable model = this.bagModel;
      if (model != null) {
         model.deleteObservers();
         this.bagModel = null;
      }

      GiftTipManager.getInstance().releasePopup();
      if (this.progressLayout != null) {
         this.progressLayout.release();
      }

      if (this.giftMap != null) {
         this.giftMap.clear();
         this.giftMap = null;
      }

      this.cancelAnimators();
      StatReporter.reporter.clear();
   }

   public void onEventMainThread(SwitchState state) {
      boolean subscribed = state != null && state.isSubscribed();
      // Any open buy dialog closes on every switch event, subscribed or not.
      if (this.buyDialog != null && this.buyDialog.isShowing()) {
         this.buyDialog.dismiss();
      }

      // A subscription the local account does not yet reflect sets VIP state 1, then refreshes the
      // account. The balance text is updated only if the returned uid still matches the session
      // uid.
      if (subscribed && !UserSession.getInstance().getAccountInfo().isVip()) {
         UserSession.getInstance().setVipState(1);
         AccountUtils.refreshAccountInfo(new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
               if (code == 1) {
                  AccountInfo info = (AccountInfo) result;
                  if (info != null && UserSession.getInstance().getUid().equals(info.uid)
                        && ChatGiftFragmentV2.getBalanceText(ChatGiftFragmentV2.this) != null) {
                     ChatGiftFragmentV2.getBalanceText(ChatGiftFragmentV2.this).setText("" + info.gold);
                  }
               }
            }
         }, this.getHttpMsgTag());
      } else if (UserSession.getInstance().getAccountInfo().isVip()) {
         AccountUtils.refreshAccountInfo(null, this.getHttpMsgTag());
      }

      if (subscribed) {
         this.refreshVipStatus();
         EventBuilder event = new ClientEvent("kewl_vip_subscribe");
         event.putString("userid2", UserSession.getInstance().getUid());
         event.putInt("source", 2);
         event.send();
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      // Cleared on pause so other code can tell the panel is not in the foreground.
      this.resumed = false;
   }
}
