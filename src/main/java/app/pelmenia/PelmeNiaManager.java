/*
 * Receives batches of bonus messages for a live video and routes each by bullet type: types 1, 2
 * and 4 go straight to the BonusCallback, and type 3 is queued as a chest box. A BonusHandler on a
 * shared CPU looper runs processQueue, which polls one box only when the manager is resumed, the
 * current item is idle, no gift animation is playing and the host dialog lock is won; otherwise it
 * retries after 5 seconds on the UI handler. A polled box shows a chest dialog, whose task result
 * opens a receive dialog, and dismissing that dialog releases the lock, marks the item idle and
 * schedules the next pass 1.5 seconds later. init must run before any handler-driven pass happens,
 * and release stops queued work.
 */
package app.pelmenia;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.ChestDialog;
import com.torrovex.video.chat.pelmenia.PelmeNiaMessages;
import com.torrovex.video.chat.pelmenia.PelmeNiaReceiveDialog;
import com.app.live.utils.CommonsSDK;

import app.live.config.HandlerPool;
import app.chat.common.BonusDialogManager;
import app.chatroom.DialogLocks;
import app.gift.show.GiftMessageHandler;
import app.gift2.SendGiftRequest;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PelmeNiaManager {

  public static String TAG = "PelmeNiaManager";
  public Handler handler;

  /**
   * Set to null by clearQueue and release; processQueue then treats the queue as having nothing to
   * show.
   */
  public Queue<BonusItem> pendingQueue;
  /**
   * Its state drives the flow: STATE_NONE is idle, STATE_WAIT_CONFIRM covers the chest and
   * pending-result phase, and STATE_DISPLAYED means the receive dialog is up. It starts as an
   * empty item, so the queue can run before any box arrives.
   */
  public BonusItem currentItem;
  /**
   * Guards adding to and polling the queue, together with the swap and state change of
   * currentItem.
   */
  public final Object lock = new Object();
  /**
   * Keys combine the box id and the task schedule, and an entry is recorded only when a box result
   * has status 1.
   */
  public HashMap<String, Boolean> shownBoxes;

  public Activity activity;
  public VideoDataInfo videoInfo;
  public DialogLocks.DialogLock host;
  /**
   * Dialogs and the 5-second retries run here, while handler runs on the CPU looper.
   */
  public Handler uiHandler;

  public Dialog bonusDialog;
  public Dialog receiveDialog;

  public BonusCallback callback;
  public boolean isAnchor;
  public DialogListener listener;
  public GiftMessageHandler giftPanel;
  public boolean isResumed = false;
  public boolean autoShow = false;
  public boolean enabled = true;

  /**
   * handler stays null until init, so enqueueBonus, resetAndSchedule and setResumed schedule
   * nothing before then.
   */
  public PelmeNiaManager(Activity activity, DialogLocks.DialogLock host, Handler uiHandler,
      boolean isAnchor, VideoDataInfo videoInfo, GiftMessageHandler giftPanel) {
    currentItem = new BonusItem();
    pendingQueue = new ConcurrentLinkedQueue<>();
    shownBoxes = new HashMap<>();
    this.activity = activity;
    this.host = host;
    this.uiHandler = uiHandler;
    this.videoInfo = videoInfo;
    this.isAnchor = isAnchor;
    this.giftPanel = giftPanel;
  }

  /**
   * Resuming triggers one queue pass at once. Pausing only makes later passes return early and
   * does not close open dialogs.
   */
  public void setResumed(boolean isResumed) {
    this.isResumed = isResumed;
    if (isResumed && handler != null) {
      handler.sendEmptyMessage(BonusItem.MSG_BONUS_QUEUE);
    }
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setVideoInfo(VideoDataInfo videoInfo) {
    this.videoInfo = videoInfo;
  }

  public void setCallback(BonusCallback callback) {
    this.callback = callback;
  }

  /**
   * The host lock is tried with this manager as owner. With no host the result is always false, so
   * boxes keep retrying every 5 seconds.
   */
  public final boolean canShowBonus() {
    boolean canShow = false;
    DialogLocks.DialogLock toast = this.host;
    if (toast != null) {
      canShow = toast.tryLock(this);
    }
    return canShow;
  }

  /**
   * An early return here schedules no retry, so the pass chain ends until a new MSG_BONUS_QUEUE or
   * a setResumed(true) call starts it again.
   */
  public final void processQueue() {
    if (pendingQueue == null
        || pendingQueue.isEmpty()
        || !isResumed
        || !isCurrentReady()) {
      return;
    }
    
    // A playing gift animation defers the box without touching the dialog lock.
    if (isGiftAnimating()) {
      scheduleDelayedShow();
      return;
    }

    if (canShowBonus()) {
      synchronized (lock) {
        Queue<BonusItem> queue = pendingQueue;
        BonusItem next = queue != null ? queue.poll() : null;
        // The queue can drain or be cleared between the isEmpty check and poll, so the lock just
        // taken is released and the idle current item is kept.
        if (next == null) {
          notifyQueueEmpty();
          return;
        }else {
          currentItem = next;
          LogHelper.d("PelmeNiaManager", "[boxid]" + currentItem.getBean().boxId);
        }
        // Marking the item busy inside the lock makes isCurrentReady false before the dialog is
        // posted, so a concurrent pass cannot poll a second box.
        currentItem.state = BonusItem.STATE_WAIT_CONFIRM;
      }

      // processQueue can run on the CPU looper, so the dialog is created on the UI handler.
      uiHandler.post(new Runnable() {
        @Override public void run() {
          showChestDialog();
        }
      });
    } else {
      scheduleDelayedShow();
    }
  }

  public final void notifyQueueEmpty() {
    DialogLocks.DialogLock toastLock = this.host;
    if (toastLock != null) {
      toastLock.unlock(this);
    }
  }

  /**
   * A box whose key is already in shownBoxes is not queued. It pauses the manager instead, which
   * holds until something calls setResumed(true), such as a receive-dialog dismissal or init.
   */
  public void enqueueBonus(PelmeNiaMessages.PelmeNiaBean bean) {

    if (bean != null) {
      BonusItem item = new BonusItem(bean);
      String key = bean.getBoxId() + bean.getTaskSchedule();
      if (!shownBoxes.containsKey(key)) {
        // When an item is busy (state 0 or 3) or others are waiting, the box is only appended. It
        // is picked up by the pass that resetAndSchedule posts once the current dialog finishes.
        if(currentItem.state >=0 || !pendingQueue.isEmpty()){
          synchronized (lock) {
            LogHelper.d("PelmeNiaManager", "[boxid-add-other]" + currentItem.getBean().boxId);
            pendingQueue.add(item);
          }
        } else {
          if(!pendingQueue.contains(item)){
            synchronized (lock) {
              pendingQueue.add(item);
              LogHelper.d("PelmeNiaManager", "[boxid-add]" + currentItem.getBean().boxId);
            }
            if (handler != null) {
              // With the manager idle and the queue empty, the first box gets its own pass 1.5
              // seconds later.
              handler.sendEmptyMessageDelayed(BonusItem.MSG_BONUS_QUEUE, 1500);
            }
          }
        }
      } else {
        setResumed(false);
      }
    }
  }

  /**
   * Marks the current item idle and queues a pass after 1500 ms. The reset applies even before
   * init, when no pass can be sent.
   */
  public final void resetAndSchedule() {
    this.currentItem.state = BonusItem.STATE_NONE;
    if (handler != null) {

      handler.sendEmptyMessageDelayed(BonusItem.MSG_BONUS_QUEUE, 1500);
    }
  }

  public void clearQueue() {
    if (pendingQueue != null) {
      pendingQueue.clear();
      pendingQueue = null;
    }
  }

  public final boolean isCurrentReady() {
    return currentItem != null
        && currentItem.state == BonusItem.STATE_NONE;
  }

  /**
   * Each blocked pass posts exactly one retry after 5000 ms, so retries repeat until a pass either
   * shows a box or hits an early return.
   */
  public final void scheduleDelayedShow() {
    LogHelper.d(TAG, "delayShowBonusDialog");
    uiHandler.postDelayed(new Runnable() {
      @Override public void run() {
        processQueue();
      }
    }, 5 * 1000);
  }

  /**
   * The restricted flavor and a disabled manager drop whole batches. Unknown bullet types are
   * ignored, and type 3 is queued even when no callback is set.
   */
  public void dispatchMessages(PelmeNiaMessages messages) {
    if (CommonsSDK.isRestrictedFlavor()){
      return;
    }

    if (messages == null) return;
    List<PelmeNiaMessages.PelmeNiaBean> messageList = messages.getMessageBean();
    if (messageList != null && messageList.size() > 0) {
      if (!enabled) return;
      for (int i = 0; i < messageList.size(); i++) {
        if (messageList.get(i).bulletType == 1){
          if (callback != null) callback.onInstantBonus(messageList.get(i));
        }else if(messageList.get(i).bulletType == 2){
          if (callback != null) callback.onDelayedBonus(messageList.get(i));
        } else if (messageList.get(i).bulletType == 3){
          enqueueBonus(messageList.get(i));
        } else if (messageList.get(i).bulletType == 4){
          if (callback != null) callback.onDelayedBonus(messageList.get(i));
        }
      }
    }
  }

  /**
   * A dead activity returns without touching the state, while an item already in STATE_DISPLAYED
   * returns at once, so a second result for the same box is not shown twice.
   */
  public final void showReceiveDialog(OpenBoxRequest.BoxResult result) {
    if (!isActivityAlive()) {
      return;
    }

    if (currentItem.state == BonusItem.STATE_DISPLAYED) {
      return;
    }
    // The state is set before the lock attempt, so a retry posted below must reset it first or it
    // would stop at the check above.
    currentItem.state = BonusItem.STATE_DISPLAYED;

    if (result.status == 1) {
      if (shownBoxes != null) {
        // Recording the box here makes a later message with the same box id and task schedule
        // pause the manager instead of queueing.
        shownBoxes.put(currentItem.getBean().boxId + currentItem.getBean().taskSchedule, true);
      }
    }

    if (canShowBonus()) {
      receiveDialog = PelmeNiaReceiveDialog.showDialog(activity, listener,
          new PelmeNiaReceiveDialog.ReceiveDialogListener() {
            @Override public void onOpenGift() {
              setResumed(false);
              if (callback != null) {
                callback.onReceiveDismissed();
              }
              if (receiveDialog != null) {
                receiveDialog.dismiss();
              }
            }

            // An empty gift id or missing video info ignores the tap. When isMemberValid is true,
            // the login guide is shown and no gift is sent.
            @Override public void onSend(String id, int count) {
              if(TextUtils.isEmpty(id))return;
              if (videoInfo == null) return;

              if (UserSession.getInstance().isMemberValid()){
                LoginGuideDialog.showLoginGuide(activity, "5");
                return;
              }

              // The gift request is fired with an empty callback, and the dialog closes without
              // waiting for the server reply.
              SendGiftRequest req = new SendGiftRequest(1, id,
                  videoInfo.getUserId(), "1", "202", String.valueOf(count),
                  videoInfo.getVid(), null, new ResultCallback() {
                @Override public void onResult(int retCode, Object result) {

                }
              }, "", false);
              HttpManager httpMgr = HttpManager.getInstance();
              httpMgr.send(req);

              if (receiveDialog != null) {
                receiveDialog.dismiss();
              }
            }

            // The lock is released before resuming, so the immediate pass from setResumed and the
            // 1.5-second pass from resetAndSchedule can both try for it.
            @Override public void onDismiss(DialogInterface dialog) {
              notifyQueueEmpty();
              receiveDialog = null;
              setResumed(true);
              resetAndSchedule();
              if (callback == null) {
                return;
              }
              // hasNext is false only when the queue exists and is empty, so a queue set to null
              // by clearQueue reports true.
              if(pendingQueue != null && pendingQueue.isEmpty()){
                callback.onQueueAdvanced(currentItem.getBean(),false);
              }else{
                callback.onQueueAdvanced(currentItem.getBean(), true);
              }
            }
          });
      ((PelmeNiaReceiveDialog) receiveDialog).bind(isAnchor, result, videoInfo);
      receiveDialog.show();
    } else {
      // Without the lock the item stays busy and its result dialog is retried later.
      currentItem.state = BonusItem.STATE_WAIT_CONFIRM;
      final OpenBoxRequest.BoxResult pendingResult = result;
      uiHandler.postDelayed(new Runnable() {
        @Override public void run() {
          showReceiveDialog(pendingResult);
        }
      }, 5 * 1000);
    }
  }

  /**
   * The chest dialog only releases the lock on dismiss. The item's state is reset by the receive
   * dialog path or, for a null task result, by resetAndSchedule.
   */
  public final void showChestDialog() {
    if (isActivityAlive()) {
      LogHelper.d("PelmeNiaManager", "[boxid-slidin]" + currentItem.getBean().boxId);
      bonusDialog =
          ChestDialog.createTaskDialog(activity, videoInfo, currentItem.getBean().boxPhase,
              currentItem.getBean().boxId, autoShow,
              uiHandler,
              new ChestDialog.ResultListener() {
                @Override public void onTaskResult(OpenBoxRequest.BoxResult result) {
                  if (result != null) {
                    showReceiveDialog(result);
                  } else {
                    resetAndSchedule();
                  }
                }

                @Override public void onNormalResult(BonusDialogManager.BonusResult result) {
                }

                @Override public void onDismiss(DialogInterface dialog) {
                  notifyQueueEmpty();
                  bonusDialog = null;
                }
              }, true);
      bonusDialog.show();
      if (listener != null) {
        listener.onShow();
      }
    } else {
      if (handler != null) {
        // A dead activity drops every pending MSG_BONUS_QUEUE, leaving the current item in
        // STATE_WAIT_CONFIRM.
        handler.removeCallbacksAndMessages(null);
      }
    }
  }

  public List<Dialog> getDialogs() {
    List<Dialog>list = new ArrayList<>();
    if (bonusDialog != null){
      list.add(bonusDialog);
    }
    if (receiveDialog != null){
      list.add(receiveDialog);
    }
    return list;
  }

  /**
   * The handler is bound to the shared CPU looper, and resuming immediately sends the first queue
   * pass.
   */
  public void init(){
    handler = new BonusHandler(HandlerPool.getCpuHandler().getLooper());
    setResumed(true);
  }

  public final boolean isActivityAlive() {
    return activity != null && !activity.isFinishing() && !activity.isDestroyed();
  }

  public interface DialogListener {

    void onShow();

    void onHide();
  }

  /**
   * Only MSG_BONUS_QUEUE is handled, running processQueue on the CPU looper thread, and any other
   * message is ignored.
   */
  public class BonusHandler extends Handler {

    public BonusHandler(Looper looper) {
      super(looper);
    }

    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case BonusItem.MSG_BONUS_QUEUE:
          processQueue();
          break;
      }
    }
  }

  /**
   * Without a gift panel this is always false, so gift animations never delay boxes.
   */
  public final boolean isGiftAnimating() {
    boolean isGiftAnimating =
        giftPanel != null && giftPanel.isPlaying();

    LogHelper.d(TAG, "isGiftAnimating = " + isGiftAnimating);

    return isGiftAnimating;
  }

  /**
   * The chest dialog is dismissed only while showing, and the receive dialog whenever it is
   * non-null.
   */
  public void dismissDialogs() {
    if (bonusDialog != null && bonusDialog.isShowing()) {
      bonusDialog.dismiss();
    }
    if (receiveDialog != null) {
      receiveDialog.dismiss();
    }
  }

  /**
   * Only the CPU handler's messages are removed, so 5-second retries already posted on uiHandler
   * still run. They then find a null queue and return at once.
   */
  public void release() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    if (pendingQueue != null) {
      pendingQueue.clear();
      pendingQueue = null;
    }
    if (shownBoxes != null) {
      shownBoxes.clear();
      shownBoxes = null;
    }
  }

  public interface BonusCallback {

    void onInstantBonus(PelmeNiaMessages.PelmeNiaBean bean);

    void onDelayedBonus(PelmeNiaMessages.PelmeNiaBean bean);

    void onReceiveDismissed();

    void onQueueAdvanced(PelmeNiaMessages.PelmeNiaBean bean,boolean hasNext);
  }

  /**
   * MSG_BONUS_QUEUE is the one message BonusHandler acts on, and state moves from STATE_NONE (-1)
   * to STATE_WAIT_CONFIRM (0) to STATE_DISPLAYED (3).
   */
  public static class BonusItem {

    public static final int MSG_BONUS_QUEUE = 1000;
    public static final int STATE_NONE = -1;
    public static final int STATE_WAIT_CONFIRM = 0;
    public static final int STATE_DISPLAYED = 3;

    public int state = STATE_NONE;
    public PelmeNiaMessages.PelmeNiaBean bean;

    public PelmeNiaMessages.PelmeNiaBean getBean() {
      // A missing bean yields a new empty bean on every call without storing it, so log lines and
      // callbacks on the initial empty item get a non-null bean.
      return bean == null ? new PelmeNiaMessages.PelmeNiaBean() : bean;
    }

    public BonusItem() {
      state = STATE_NONE;
    }

    public BonusItem(PelmeNiaMessages.PelmeNiaBean bean) {
      this.bean = bean;
      state = STATE_NONE;
    }
  }
}
