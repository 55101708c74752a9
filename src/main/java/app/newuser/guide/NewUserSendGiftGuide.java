/*
 * Drives the new-user gift-sending guide as a stage machine over GuideStage, reporting each step
 * to registered NewUserGuideListener observers and to a NewUserGuideHost. The constructor decides
 * once whether the guide applies. startFirstStage sends the "sendgift" flag and
 * onGuideAnimationStart sends "sendgiftdone". The handler then waits for both a one-coin grant and
 * the end of the first animation before offering the gift dialog. A refused coin, closing or
 * dismissing the dialog and the end of the second animation all go through endSendGiftGuide, which
 * takes effect only while the stage is below SEND_GIFT_GUIDE_END.
 */
package app.newuser.guide;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Observable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.common.http.HttpManager;
import app.common.thread.MainThreadExecutor;
import app.context.AppState;
import app.dialog.ManagedDialog;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import com.app.user.account.AccountInfo;
import app.user.session.UserSession;
import com.torrovex.video.chat.gift.GiftShowItemBean;
import com.torrovex.video.chat.guide.GuideStage;
import com.torrovex.video.chat.guide.NewUserSendGiftGuideDialog;
import gift.model.Gift;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NewUserSendGiftGuide extends Observable<NewUserGuideListener> {
    private static final String TAG = "tag_new_user_send_gift_guide_step1";
    /**
     * Milliseconds used by fadeView and fadeViewWithListener.
     */
    private static final int FADE_DURATION = 200;
    /**
     * Delay in milliseconds between showGiftDialogIfReady and the dialog opening; showGiftDialog
     * rechecks its conditions once it runs.
     */
    private static final long DELAY_MS = 500;

    public NewUserGuideHost host;
    /**
     * 1 when the account held exactly one gold at startFirstStage, otherwise 0. It is sent as the
     * first stage's count and later picks the second-stage gift's send count.
     */
    public int firstStageGiftFlag = 0;

    /**
     * Outcome of the "sendgiftdone" reply: 0 while waiting, 1 once exactly one coin was granted, 2
     * for any other reply. Both updates compare against 0, so only the first result is kept.
     */
    public AtomicInteger coinState = new AtomicInteger(0);
    /**
     * Set by message 1. Together with coinState == 1 it gates the gift dialog.
     */
    public AtomicBoolean firstAnimationEnded = new AtomicBoolean(false);
    /**
     * Gate for onFirstChargeStart, set by enableFirstCharge and never cleared in this class.
     */
    public AtomicBoolean firstChargeEnabled = new AtomicBoolean(false);

    // what 0: result of the "sendgiftdone" request, what 1: first stage animation finished
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Both messages run on the main looper, so they never interleave. Whichever of the
            // coin grant and the animation end arrives second triggers the dialog, exactly once.
            if (msg.what == 0) {
                try {
                    @SuppressWarnings("unchecked")
                    Pair<Integer, Object> pair = (Pair<Integer, Object>) msg.obj;
                    // Built by postCoinResult: first is the request callback's result code, second
                    // its result object, which is the gold Integer for "sendgiftdone".
                    int status = pair.first;
                    Object data = pair.second;

                    if (status == 1 && data instanceof Integer) {
                        int gold = (Integer) data;
                        // Only a grant of exactly 1 counts; data 0 or 5, for example, marks
                        // coinState 2 and ends the guide with cancel type 1.
                        if (gold == 1) {
                            coinState.compareAndSet(0, 1);
                            AccountInfo info = UserSession.getInstance().getCurrentAccount();
                            // Mirrors the granted coin locally: gold "4.5" becomes "5.5", and
                            // empty or null becomes "1". BigDecimal keeps the decimal string
                            // exact.
                            info.gold = TextUtils.isEmpty(info.gold) ? "1" : new BigDecimal(info.gold).add(BigDecimal.ONE).toPlainString();
                            if (firstAnimationEnded.get()) {
                                showGiftDialogIfReady();
                            }
                        } else {
                            coinState.compareAndSet(0, 2);
                            endSendGiftGuide(1);
                        }
                        logDebug("new user get 1 coin success gold = " + gold);
                    } else {
                        // A failed request, or a success without an Integer gold such as a reply
                        // with no data object, ends the guide like a refused coin.
                        coinState.compareAndSet(0, 2);
                        endSendGiftGuide(1);
                    }
                } catch (Exception e) {
                    // Any exception, such as an unexpected msg.obj type, ends the guide with
                    // cancel type 1 but leaves coinState as it was.
                    if (e.getMessage() != null) {
                        logDebug(e.getMessage());
                    }
                    endSendGiftGuide(1);
                }
            } else if (msg.what == 1) {
                firstAnimationEnded.compareAndSet(false, true);
                if (coinState.get() == 1) {
                    showGiftDialogIfReady();
                }
            }
        }
    };

    /**
     * Current position, compared by GuideStage.getValue() in isStageReached.
     */
    public GuideStage stage;
    /**
     * NEED_SHOW or NOT_SHOW as decided by the constructor; nothing in this class changes it
     * afterwards.
     */
    public GuideStage initialStage;
    /**
     * Set when the user accepts the dialog, so the dismiss listener does not end the guide
     * afterwards.
     */
    public boolean guideCompleted = false;

    public boolean isNeedShow() {
        return isCurrentStageNeedShow();
    }

    /**
     * True only for guides that started as NEED_SHOW and now sit at the gift guide's end or in the
     * second animation.
     */
    public boolean isSecondStageReady() {
        if (initialStage == GuideStage.NEED_SHOW) {
            return stage == GuideStage.SEND_GIFT_GUIDE_END || stage == GuideStage.SECOND_ANIMATION_START || stage == GuideStage.SECOND_ANIMATION_END;
        }
        return false;
    }

    /**
     * Compares numeric stage values, so it covers every stage whose value lies strictly between
     * NEED_SHOW and SECOND_ANIMATION_START, not a fixed list.
     */
    public boolean isInFirstStageRange() {
        int current = stage.getValue();
        int needShow = GuideStage.NEED_SHOW.getValue();
        int secondStart = GuideStage.SECOND_ANIMATION_START.getValue();
        return initialStage == GuideStage.NEED_SHOW && current > needShow && current < secondStart;
    }

    /**
     * Excludes the second animation, the gift guide's end and both first-charge stages; any other
     * stage of a NEED_SHOW guide still counts as needing it.
     */
    public boolean isSecondStageNeedShow() {
        if (initialStage == GuideStage.NEED_SHOW) {
            return stage != GuideStage.SECOND_ANIMATION_START
                    && stage != GuideStage.SECOND_ANIMATION_END
                    && stage != GuideStage.SEND_GIFT_GUIDE_END
                    && stage != GuideStage.FIRST_CHARGE_GUIDE_START
                    && stage != GuideStage.FIRST_CHARGE_GUIDE_END;
        }
        return false;
    }

    public boolean isNeedShowRefreshed() {
        UserSession.getInstance().getUserId();
        // Same answer as isInitialNeedShow.
        return isInitialNeedShow();
    }

    public boolean isInitialNeedShow() {
        return initialStage == GuideStage.NEED_SHOW;
    }

    public boolean isInitialNotShow() {
        return initialStage == GuideStage.NOT_SHOW;
    }

    /**
     * All three conditions must hold for NEED_SHOW: the preference store has not disabled the
     * guide for this user, the account is not flagged by isNoSendGiftUser, and a non-null host
     * reports its guide showing. A null host therefore gives NOT_SHOW.
     */
    public NewUserSendGiftGuide(NewUserGuideHost host) {
        this.host = host;
        String userId = UserSession.getInstance().getUserId();
        boolean hasLocalShowGuide = AppPreferences.initInstance(AppState.getAppContext()).isDisabled(userId);
        boolean hasSendGiftGuide = UserSession.getInstance().getCurrentAccount().isNoSendGiftUser();
        boolean isShowGuideOuter = host != null && host.isGuideShowing();
        logDebug("isShowNewUserSendGiftGuide hasLocalShowGuide = " + hasLocalShowGuide + " hasSendGiftGuide = " + hasSendGiftGuide + " isShowGuideOuter = " + isShowGuideOuter);
        GuideStage init = !hasLocalShowGuide && !hasSendGiftGuide && isShowGuideOuter ? GuideStage.NEED_SHOW : GuideStage.NOT_SHOW;
        setStage(init);
        initialStage = init;
        logDebug("isShowNewUserSendGiftGuide init stage = " + init);
    }

    /**
     * Same check as isSkippable: true when the guide never applied or has reached one of the ended
     * stages.
     */
    public boolean canSkipGuide() {
        return initialStage == GuideStage.NOT_SHOW || isEndedStage();
    }

    public boolean isSkippable() {
        return initialStage == GuideStage.NOT_SHOW || isEndedStage();
    }

    /**
     * The gift guide's end and both first-charge stages count as ended.
     */
    public final boolean isEndedStage() {
        return stage == GuideStage.SEND_GIFT_GUIDE_END || stage == GuideStage.FIRST_CHARGE_GUIDE_START || stage == GuideStage.FIRST_CHARGE_GUIDE_END;
    }

    public boolean isCurrentStageNeedShow() {
        return stage == GuideStage.NEED_SHOW;
    }

    public boolean isFirstAnimationEnd() {
        return stage == GuideStage.FIRST_ANIMATION_END;
    }

    public final void setStage(GuideStage newStage) {
        stage = newStage;
    }

    /**
     * Stores the flag in AppPreferences under the current user id.
     */
    public static void setSendGiftGuideShown(boolean shown) {
        String userId = UserSession.getInstance().getUserId();
        AppPreferences.initInstance(AppState.getAppContext()).setShowHasNewUserGuideHot(userId, shown);
    }

    /**
     * Forward-only guard: a transition to target is skipped once current's value is at or past it,
     * so repeated callbacks do nothing.
     */
    public final boolean isStageReached(GuideStage current, GuideStage target) {
        return current.getValue() >= target.getValue();
    }

    /**
     * Empty body, so every message passed here produces no output.
     */
    public static void logDebug(String msg) {
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Passes no extra, so listeners taking isTimeOut receive false.
     */
    public final void notifyStage(NewUserGuideEvent event, int count, int cancelType) {
        postStage(event, count, cancelType, null);
    }

    /**
     * Null events are ignored. Dispatch is posted to MainThreadExecutor's handler, so listeners
     * run later from that queue rather than inside this call.
     */
    public final void postStage(NewUserGuideEvent event, int count, int cancelType, Object extra) {
        if (event == null) {
            return;
        }
        MainThreadExecutor.getHandler().post(() -> dispatchStage(event, count, extra, cancelType));
    }

    /**
     * Walks android.database.Observable's mObservers list in registration order and calls the
     * listener method named like the event. A Boolean extra becomes isTimeOut and anything else
     * gives false. count goes to the count parameters, and cancelType goes only to
     * onNewUserSendGiftGuideEnd.
     */
    private void dispatchStage(NewUserGuideEvent event, int count, Object extra, int cancelType) {
        int n = mObservers.size();
        for (int i = 0; i < n; i++) {
            NewUserGuideListener l = mObservers.get(i);
            switch (event) {
                case onFirstStageGuideStart:
                    l.onFirstStageGuideStart(count);
                    break;
                case onFirstStageGuideAnimationStart:
                    l.onFirstStageGuideAnimationStart(count, (extra instanceof Boolean) ? (Boolean) extra : false);
                    break;
                case onFirstStageGuideAnimationEnd:
                    l.onFirstStageGuideAnimationEnd(count);
                    break;
                case onNewUserSendGiftGuideEnd:
                    l.onNewUserSendGiftGuideEnd(cancelType);
                    break;
                case onSecondStageGuideStart:
                    l.onSecondStageGuideStart(count);
                    break;
                case onSecondStageGuideAnimationStart:
                    l.onSecondStageGuideAnimationStart((extra instanceof Boolean) ? (Boolean) extra : false);
                    break;
                case onSecondStageGuideAnimationEnd:
                    l.onSecondStageGuideAnimationEnd();
                    break;
                case onNewUserFirstChargeStart:
                    l.onNewUserFirstChargeStart();
                    break;
                case onNewUserFirstChargeEnd:
                    l.onNewUserFirstChargeEnd();
                    break;
                default:
                    logDebug("notify unknown");
                    break;
            }
        }
    }

    /**
     * With a null host nothing is forwarded. Pairs sent are (0,1) at the first stage's start,
     * (0,2) at the second's, (1,0) on accepting the dialog, (2,0) on closing it, (3,0) when ending
     * with cancel type 1 or 3, and (4,0) after the dialog opens.
     */
    public void notifyHostEvent(int param1, int param2) {
        if (host != null) {
            host.onGuideStep(param1, param2);
        }
    }

    /**
     * Constant names match NewUserGuideListener methods one to one; dispatchStage maps each to its
     * call.
     */
    public enum NewUserGuideEvent {
        onFirstStageGuideStart,
        onFirstStageGuideAnimationStart,
        onFirstStageGuideAnimationEnd,
        onSecondStageGuideStart,
        onSecondStageGuideAnimationStart,
        onSecondStageGuideAnimationEnd,
        onNewUserSendGiftGuideEnd,
        onNewUserFirstChargeStart,
        onNewUserFirstChargeEnd
    }

    /**
     * Types 0 and 1 both end the first-stage animation and type 2 ends the second; other types do
     * nothing. Message 1 lets the handler open the dialog once the coin grant is in, and the
     * second animation's end closes the guide with cancel type 0.
     */
    public void onGuideAnimationEnd(int type) {
        logDebug("guideAnimationEnd newUserSendGiftGuideType = " + type);
        if (isFirstType(type) || isSecondType(type)) {
            GuideStage target = GuideStage.FIRST_ANIMATION_END;
            if (isStageReached(stage, target)) return;
            setStage(target);
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessage(msg);
            notifyStage(NewUserGuideEvent.onFirstStageGuideAnimationEnd, type, -1);
        } else if (type == 2) {
            GuideStage target = GuideStage.SECOND_ANIMATION_END;
            if (isStageReached(stage, target)) return;
            setStage(target);
            notifyStage(NewUserGuideEvent.onSecondStageGuideAnimationEnd, type, -1);
            endSendGiftGuide(0);
        }
    }

    /**
     * Type 0 or 1 moves to FIRST_ANIMATION_START and sends "sendgiftdone", whose reply reaches the
     * handler as message 0; type 2 only moves to SECOND_ANIMATION_START. A repeat call at or past
     * the target stage returns before any of this.
     */
    public void onGuideAnimationStart(int type, boolean isTimeout) {
        logDebug("guideAnimationStart newUserSendGiftGuideType = " + type);
        if (isFirstType(type) || isSecondType(type)) {
            GuideStage target = GuideStage.FIRST_ANIMATION_START;
            if (isStageReached(stage, target)) return;
            setStage(target);
            NewUserGuideEvent ev = NewUserGuideEvent.onFirstStageGuideAnimationStart;
            postStage(ev, type, -1, isTimeout);
            sendRequest("sendgiftdone", (callback_type, content) -> postCoinResult(callback_type, content));
        } else if (type == 2) {
            GuideStage target = GuideStage.SECOND_ANIMATION_START;
            if (isStageReached(stage, target)) return;
            setStage(target);
            NewUserGuideEvent ev2 = NewUserGuideEvent.onSecondStageGuideAnimationStart;
            postStage(ev2, type, -1, isTimeout);
        }
    }

    public void dismissHost() {
        if (host != null) {
            host.dismiss();
        }
    }

    /**
     * Wrapping the result in message 0 moves its handling from the callback's thread onto the main
     * looper, where the animation message is also handled.
     */
    private void postCoinResult(int status, Object content) {
        Message processMsg = Message.obtain();
        processMsg.what = 0;
        processMsg.obj = Pair.create(status, content);
        handler.sendMessage(processMsg);
    }

    /**
     * Sets the stage without the forward-only check, then notifies listeners.
     */
    public void onFirstChargeEnd() {
        setStage(GuideStage.FIRST_CHARGE_GUIDE_END);
        notifyStage(NewUserGuideEvent.onNewUserFirstChargeEnd, -1, -1);
    }

    /**
     * Requires both enableFirstCharge and the session holder's isFirstCharge; otherwise the stage
     * stays as it is.
     */
    public void onFirstChargeStart() {
        boolean garteVia = UserSession.getInstance().getHolder().isFirstCharge();
        if (!firstChargeEnabled.get() || !garteVia) {
            logDebug("guideFirstChargeStart not show garteVia = " + garteVia);
            return;
        }
        setStage(GuideStage.FIRST_CHARGE_GUIDE_START);
        notifyStage(NewUserGuideEvent.onNewUserFirstChargeStart, -1, -1);
    }

    public void enableFirstCharge() {
        firstChargeEnabled.compareAndSet(false, true);
    }

    /**
     * Gold "1" or "1.00" gives flag 1, while "0", "2" or empty gives 0. The gift takes that flag
     * as its combo count with a send count of zero, and then listeners, the "sendgift" request and
     * the host learn of the start. The stage is set without the forward-only check.
     */
    public void startFirstStage(Gift gift) {
        String userId = UserSession.getInstance().getUserId();
        AppPreferences.initInstance(AppState.getAppContext()).setCenterKingdomGuideFor(userId, true);
        setStage(GuideStage.FIRST);
        String gold = UserSession.getInstance().getCurrentAccount().gold;
        int flag = 0;
        double value = !TextUtils.isEmpty(gold) ? Double.parseDouble(gold) : 0;
        if (value == 1.0) {
            flag = 1;
        }
        firstStageGiftFlag = flag;
        if (gift != null) {
            gift.setComboCount(flag);
            gift.setSendCount(0);
        }
        notifyStage(NewUserGuideEvent.onFirstStageGuideStart, flag, -1);
        requestSendGiftCoin();
        notifyHostEvent(0, 1);
    }

    /**
     * Builds a GiftShowItemBean from the current account's uid, face and nickname plus the gift's
     * key, images, name and lock type, and hands it to the host. A null gift or null host shows
     * nothing.
     */
    public void showGiftBean(Gift gift) {
        if (gift == null) {
            return;
        }
        GiftShowItemBean item = new GiftShowItemBean();
        String userId = UserSession.getInstance().getCurrentAccount().uid;
        String userLogo = UserSession.getInstance().getCurrentAccount().face;
        String userName = UserSession.getInstance().getCurrentAccount().nickname;
        item.setUserLogo(userLogo);
        item.setUserName(userName);
        item.setUserId(userId);
        item.setGiftId(gift.getGiftKey());
        item.setGradeCount(1);
        item.setZipUrl(gift.getLuckyUrl());
        item.setGiftIcon(item.getGiftIcon());
        item.setGiftUrl(gift.getGiftImage());
        item.setAnimationType(6700);
        item.setGiftOnFailed(true);
        item.setRetryCount(0);
        item.setGiftName(gift.getName());
        item.setRank(0);
        item.setLockType(gift.getLockType());
        if (host != null) host.showGiftItem(item);
    }

    /**
     * Returns at once when SECOND or a later stage is already reached.
     */
    public void startSecondStage(Gift gift) {
        if (gift == null) return;
        GuideStage target = GuideStage.SECOND;
        if (isStageReached(stage, target)) {
            return;
        }
        if (isStageReached(stage, target)) {
            endSendGiftGuide(1);
            return;
        }
        setStage(target);
        String gold = UserSession.getInstance().getCurrentAccount().gold;
        double value = !TextUtils.isEmpty(gold) ? Double.parseDouble(gold) : 0;
        // With at least one gold the gift gets combo count 2 and send count 1 when the first stage
        // saw exactly one gold, otherwise 0; then listeners and host learn of the second stage.
        if (value >= 1.0) {
            gift.setComboCount(2);
            gift.setSendCount(firstStageGiftFlag == 1 ? 1 : 0);
            notifyStage(NewUserGuideEvent.onSecondStageGuideStart, 2, -1);
            notifyHostEvent(0, 2);
        } else {
            setStage(GuideStage.SEND_GIFT_GUIDE_END);
            endSendGiftGuide(1);
        }
    }

    public static boolean isFirstType(int type) {
        return type == 0;
    }

    public static boolean isSecondType(int type) {
        return type == 1;
    }

    public static void fadeView(View view, boolean fadeIn) {
        animateFadeView(view, fadeIn, null, FADE_DURATION);
    }

    public static void fadeViewWithListener(View view, boolean fadeIn, Animator.AnimatorListener listener) {
        animateFadeView(view, fadeIn, listener, FADE_DURATION);
    }

    /**
     * Fading in starts from alpha 0 and makes the view visible before animating to 1, while fading
     * out only animates to 0 and leaves visibility alone. A null view is ignored. Passing a null
     * listener clears any earlier listener on the view's animator.
     */
    public static void animateFadeView(View view, boolean fadeIn, Animator.AnimatorListener listener, int duration) {
        if (view == null) return;
        if (fadeIn) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(duration).setListener(listener).start();
        } else {
            view.animate().alpha(0f).setDuration(duration).setListener(listener).start();
        }
    }

    /**
     * Rechecks host, activity and FIRST_ANIMATION_END because it runs DELAY_MS after they were
     * last checked. Accepting sets guideCompleted so the dismiss listener skips ending the guide.
     * Closing ends it with cancel type 2, and the dismiss that follows finds the stage already
     * ended.
     */
    private void showGiftDialog() {
        NewUserGuideHost dialogHost = this.host;
        if (dialogHost == null || !dialogHost.isActivityAlive() || !isFirstAnimationEnd()) {
            return;
        }
        ManagedDialog dialog = NewUserSendGiftGuideDialog.newInstance(host.getContext(), new NewUserSendGiftGuideDialog.GuideDialogListener() {
            @Override
            public void onAgain() {
                guideCompleted = true;
                if (host.isActivityAlive()) {
                    host.onGuideAccepted();
                }
                notifyHostEvent(1, 0);
            }

            @Override
            public void onClose() {
                endSendGiftGuide(2);
                notifyHostEvent(2, 0);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!guideCompleted) {
                    endSendGiftGuide(2);
                }
            }
        });
        dialog.show();
        notifyHostEvent(4, 0);
        NewUserGuideHost shownHost = host;
        if (shownHost != null) {
            shownHost.onGuideShown();
        }
    }

    /**
     * Same checks as showGiftDialog, made up front so nothing is posted when they already fail.
     */
    public final void showGiftDialogIfReady() {
        if (host == null || !host.isActivityAlive() || !isFirstAnimationEnd()) {
            return;
        }
        MainThreadExecutor.getHandler().postDelayed(this::showGiftDialog, DELAY_MS);
    }

    public final void requestSendGiftCoin() {
        sendRequest("sendgift", (callback_type, content) -> {
            // On result code 1 the account's new-user send-gift flag is cleared to 0.
            if (callback_type == 1) {
                UserSession.getInstance().getCurrentAccount().setIsNewUserSendGift(0);
            }
        });
    }

    public void sendRequest(String type, ResultCallback callback) {
        // Each call builds a fresh request carrying the type and callback, which HttpManager then
        // sends.
        NewGuideFlagRequest request = new NewGuideFlagRequest(type, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Takes effect only while the stage is below SEND_GIFT_GUIDE_END, so later calls from the
     * dialog, its dismiss listener or the handler return early. Cancel types 1 and 3 report (3,0)
     * to the host, type 3 also re-sends "sendgift", and listeners receive the cancel type.
     */
    public void endSendGiftGuide(int cancelType) {
        logDebug("sendGiftGuideEnd status = " + cancelType + Log.getStackTraceString(new Exception()));
        GuideStage target = GuideStage.SEND_GIFT_GUIDE_END;
        if (isStageReached(stage, target)) return;
        if (cancelType == 1 || cancelType == 3) {
            notifyHostEvent(3, 0);
        }
        if (cancelType == 3) {
            requestSendGiftCoin();
        }
        setStage(target);
        notifyStage(NewUserGuideEvent.onNewUserSendGiftGuideEnd, -1, cancelType);
    }

    /**
     * What the guide needs from the screen hosting it: a context for the dialog, liveness and
     * showing checks, gift display, and step reports through onGuideStep.
     */
    public interface NewUserGuideHost {
        Context getContext();

        void dismiss();

        void showGiftItem(GiftShowItemBean item);

        void onGuideShown();

        boolean isActivityAlive();

        void onGuideAccepted();

        boolean isGuideShowing();

        void onGuideStep(int step, int type);
    }
}
