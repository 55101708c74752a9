/*
 * A centered dialog for guarding a host: it shows the current guardian with the guard time left,
 * up to three history guardians and a price stepper, and it can start a purchase. The constructor
 * registers the dialog as its own show and dismiss listener. onCreate sets the layout and window
 * and calls initView, which binds every clickable view to onClick. Each show calls loadGuardInfo,
 * which posts a request carrying a callback bound to this dialog. Helper objects built with the
 * dialog reach guardInfo, the listener, updateViews and several views through the static
 * accessors. The guardInfo field drives the click branches, the views and the price, which
 * updateViews resets to the minimum.
 */
package com.cmcm.user.guardin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import core.kit.base.module.GuardBuyCallback;
import core.kit.base.module.GuardInfoLoadCallback;
import core.kit.base.module.GuardInfoRequestRunnable;
import core.kit.base.module.GuardTimeCountDownListener;
import core.kit.base.module.HideMoreAnimationListener;
import core.kit.base.module.ShowMoreAnimationListener;

import com.cm.common.http.HttpManager;
import com.cm.common.run.MainThreadHandler;
import com.cm.common.util.ToastUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.util.MyCountDownTimer;
import com.cmcm.util.UserUtils;
import com.cmcm.util.YRotationAnimator;
import com.live.security.util.MemoryDialog;

/**
 * Dialog use in guard interact. Include show guardian info, select history guardian and start interact with guardian
 */
public class GuardInfoDialog extends MemoryDialog implements View.OnClickListener, DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {

    /**
     * Caps how many guardList entries updateViews draws; there are exactly three slot views to
     * fill.
     */
    private static final int HISTORY_MAX = 3;
    public String videoid;
    /**
     * An empty hostid stops both loadGuardInfo and buyGuard; a history entry whose uid equals it
     * may trigger the self toast.
     */
    public String hostid;
    /**
     * firstRoot, headTop and headLayout are made visible in initView and exposed to helpers
     * through the accessors.
     */
    public View firstRoot;
    public View headTop;
    /**
     * head icon layout
     */
    public View headLayout;
    /**
     * Stays null until the first showMorePanel inflates the stub; later calls reuse it.
     */
    public View moreView;
    /**
     * A ViewStub can inflate only once, which is why showMorePanel caches the result in moreView.
     */
    public ViewStub moreStub;
    /**
     * current guardian head icon
     */
    public RoundImageView headImage;
    /**
     * current guardian name
     */
    public TextView nameText;
    /**
     * duration of guard
     */
    public TextView timeText;
    /**
     * clock icon
     */
    public ImageView timeIcon;
    /**
     * sex of current guardian
     */
    public ImageView sexIcon;
    /**
     * Found in onCreate before initView, which looks up every child through it; both rotation
     * animators run on this view.
     */
    public View rootView;
    /**
     * history guardian icon
     */
    public RoundImageView historyIconThree, historyIconTwo, historyIconOne;
    /**
     * history guardian name
     */
    public TextView historyNameThree, historyNameTwo, historyNameOne;
    /**
     * updateViews resets price to the minimum only when this view exists.
     */
    public TextView moneyText;
    /**
     * Disabled while a purchase request is being sent and whenever the current guardian is the
     * signed-in user.
     */
    public TextView okButton;
    /**
     * Used for toasts, and to start the recharge screen only when it is an Activity.
     */
    public Context mContext;
    /**
     * animator used when switching between add page and more page
     */
    public YRotationAnimator showAnimator, hideAnimator;
    /**
     * Null until a load result is stored; every click branch and updateViews check it before use.
     */
    public GuardinInfoMessage.GuardInfoBean guardInfo;
    /**
     * Gold amount offered; it is 0 until updateViews or a stepper sets it, and buyGuard compares
     * it to the account's gold.
     */
    public int price;
    /**
     * Receives guardian selections, recharge requests when from is 2, and the dismiss event.
     */
    public GuardDialogInterface listener;
    /**
     * A value of 2 sends recharge requests to the listener instead of opening the recharge
     * activity.
     */
    public int from;
    /**
     * Time in milliseconds of the last recharge activity launch, used by openRecharge to ignore
     * repeats within 1000 ms.
     */
    public long lastRechargeTime;
    /**
     * Counts down the remaining guard time; updateViews replaces it on each refresh and onDismiss
     * cancels it.
     */
    public MyCountDownTimer countDownTimer;

    /**
     * The dialog listens to its own show (to load the guard info) and dismiss.
     */
    protected GuardInfoDialog(Context context, String hostid, String videoid, int from, GuardDialogInterface listener) {
        super(context);
        this.mContext = context;
        this.hostid = hostid;
        this.videoid = videoid;
        this.from = from;
        this.listener = listener;
        // Because the dialog is its own show listener, guard info is reloaded on every show, not
        // only the first.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guard_info);
        rootView = findViewById(R.id.dialog_guardian_root);
        Window window = getWindow();
        // The changed gravity takes effect only once the attributes are written back with
        // setAttributes below.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(lp);

        // Must follow setContentView and the rootView lookup, since initView finds all its views
        // through rootView.
        initView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each id is bound to this handler in initView or
        // showMorePanel.
        int i = v.getId();
        if (i == R.id.guardian_close) {
            dismiss();

        } else if (i == R.id.guardian_learnmore) {
            showMorePanel();

        } else if (i == R.id.guardian_back) {
            hideMorePanel();

        } else if (i == R.id.guardian_history_three) {
            if (guardInfo != null) {
                // The third slot maps to guardList index 2, so it needs at least three entries;
                // with two entries a tap on it does nothing.
                if (guardInfo.guardList != null && guardInfo.guardList.size() >= 3 && listener != null) {
                    GuardinInfoMessage.GuardBean guardBean = guardInfo.guardList.get(2);
                    if (guardBean == null) {
                        return;
                    }
                    // The toast is shown only when the entry is both the host and the signed-in
                    // user; any other entry is passed to the listener with its uid and name.
                    if (guardBean.uid.equals(hostid) && AccountManager.getInstance().getUid().equals(guardBean.uid)) {
                        ToastUtils.showToast(mContext, R.string.you, 0);
                        return;
                    }
                    listener.onGuardSelected(guardBean.uid, guardBean.name);
                }
            }
        } else if (i == R.id.guardian_history_two) {
            if (guardInfo != null) {
                // The second slot maps to index 1 and needs at least two entries.
                if (guardInfo.guardList != null && guardInfo.guardList.size() >= 2 && listener != null) {
                    GuardinInfoMessage.GuardBean guardBean = guardInfo.guardList.get(1);
                    if (guardBean == null) {
                        return;
                    }
                    if (guardBean.uid.equals(hostid) && AccountManager.getInstance().getUid().equals(guardBean.uid)) {
                        ToastUtils.showToast(mContext, R.string.you, 0);
                        return;
                    }
                    listener.onGuardSelected(guardBean.uid, guardBean.name);
                }
            }
        } else if (i == R.id.guardian_history_one) {
            if (guardInfo != null) {
                // The first slot maps to index 0 and needs a non-empty list.
                if (guardInfo.guardList != null && guardInfo.guardList.size() >= 1 && listener != null) {
                    GuardinInfoMessage.GuardBean guardBean = guardInfo.guardList.get(0);
                    if (guardBean == null) {
                        return;
                    }
                    if (guardBean.uid.equals(hostid) && AccountManager.getInstance().getUid().equals(guardBean.uid)) {
                        ToastUtils.showToast(mContext, R.string.you, 0);
                        return;
                    }
                    listener.onGuardSelected(guardBean.uid, guardBean.name);
                }
            }
        } else if (i == R.id.guardian_head_iv || i == R.id.guardian_head_layout) {
            // A tap on the head picture or its layout selects the current guardian only when one
            // exists.
            if (guardInfo != null && guardInfo.myGuard != null && guardInfo.hasGuard && listener != null) {
                GuardinInfoMessage.GuardBean bean = guardInfo.myGuard;
                if (bean.uid.equals(hostid) && AccountManager.getInstance().getUid().equals(bean.uid)) {
                    ToastUtils.showToast(mContext, R.string.you, 0);
                    return;
                }
                listener.onGuardSelected(bean.uid, bean.name);
            }
        } else if (i == R.id.guardian_minus) {
            decreasePrice();

        } else if (i == R.id.guardian_add) {
            increasePrice();

        } else if (i == R.id.guardian_ok) {
            buyGuard();

        }
    }

    /**
     * open recharge activity
     */
    public final void openRecharge() {
        long now = System.currentTimeMillis();
        // Throttles to one launch per 1000 ms; lastRechargeTime starts at 0, so the first call
        // always passes.
        if (now - lastRechargeTime > 1000) {
            // Only the activity branch records the time, so calls routed to the listener are not
            // throttled. When from is not 2 and mContext is not an Activity, nothing happens.
            if (from == 2) {
                if (listener != null) {
                    listener.onRechargeRequested();
                }
            } else if (mContext instanceof Activity) {
                CalvaTraClient.getInstance().getLiveInterface().
                        toRechargeActivity((Activity) mContext, -1, 6, 103, null);
                lastRechargeTime = now;
            }
        }
    }

    /**
     * guard host
     */
    public final void buyGuard() {
        // Nothing is sent before guard info has loaded or without a host.
        if (TextUtils.isEmpty(hostid) || guardInfo == null) {
            return;
        }
        AccountInfo info = AccountManager.getInstance().getCurrentAccount();
        long rich = info.gold;
        // With 500 gold and a price of 1000 the request is skipped and recharge opens instead.
        if (rich >= price) {// gold is enough
            okButton.setBackgroundResource(R.drawable.bg_edit_info_save);
            // The button is disabled and shows the loading text so that repeated taps cannot send
            // a second request.
            okButton.setEnabled(false);
            okButton.setText(R.string.guard_loading);
            // The request carries the host, price and video ids, and a callback bound to this
            // dialog.
            GuardinBuyMessage message = new GuardinBuyMessage(hostid,
                    price, videoid, new GuardBuyCallback(this));
            HttpManager.getInstance().sendRequest(message);

        } else {// recharge
            openRecharge();
        }
    }


    /**
     * change to more panel from add guard panel
     */
    public final void showMorePanel() {
        // Does nothing until initView has set moreStub.
        if (moreStub != null) {
            if (moreView == null) {
                moreView = moreStub.inflate();
                moreView.findViewById(R.id.guardian_back).setOnClickListener(this);
            }

            // moreView is hidden when the rotation starts, even if it was already showing.
            moreView.setVisibility(View.GONE);

            // The animator is built once and reused: a 500 ms linear rotation on rootView, with a
            // listener bound to this dialog.
            if (showAnimator == null) {
                showAnimator = new YRotationAnimator();
                showAnimator.setDuration(500);
                showAnimator.setInterpolator(new LinearInterpolator());
                showAnimator.setAnimationListener(new ShowMoreAnimationListener(this));
            }
            rootView.startAnimation(showAnimator);
        }
    }

    /**
     * Increase guard price
     */
    public final void increasePrice() {
        // Steps up by priceInterval, or by 1000 when the interval is not positive; before info
        // loads, the price is just set to 1000. Example: 2000 with an interval of 500 becomes
        // 2500. There is no upper bound.
        if (guardInfo != null) {
            if (guardInfo.priceInterval > 0) {
                price += guardInfo.priceInterval;
            } else {
                price += 1000;
            }
        } else {
            price = 1000;
        }
        if (moneyText != null) {
            moneyText.setText(UserUtils.formatCount(price));
        }

    }

    public final void decreasePrice() {
        if (guardInfo != null) {
            if (guardInfo.priceInterval > 0) {
                price -= guardInfo.priceInterval;
            } else {
                price -= 1000;
            }
            // Clamps at the minimum: 1500 minus an interval of 1000 gives 500, which is raised to
            // a minimum of 1000.
            int min = guardInfo.guardMinPrice;
            if (min > price) {
                price = min;
            }
        } else {
            price = 1000;
        }

        if (moneyText != null) {
            moneyText.setText(UserUtils.formatCount(price));
        }
    }

    /**
     * change back to add guard panel from more panel
     */
    public final void hideMorePanel() {
        // Built once like the show animator; it runs on rootView without checking whether the more
        // panel was ever inflated.
        if (hideAnimator == null) {
            hideAnimator = new YRotationAnimator();
            hideAnimator.setDuration(500);
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.setAnimationListener(new HideMoreAnimationListener(this));
        }
        rootView.startAnimation(hideAnimator);
    }

    /**
     * load guard info
     */
    public void loadGuardInfo() {
        // With no host nothing is requested, and guardInfo stays as it was.
        if (TextUtils.isEmpty(hostid)) {
            return;
        }
        GuardinInfoMessage message = new GuardinInfoMessage(hostid, "", new GuardInfoLoadCallback(this));
        // The request is wrapped in a runnable bound to this dialog and posted through
        // MainThreadHandler; the result comes back through the GuardInfoLoadCallback built above.
        MainThreadHandler.post2(new GuardInfoRequestRunnable(this, message));
    }


    /**
     * update dialog with guard info bean
     */
    public final void updateViews() {
        // A result that arrives after the dialog is dismissed is ignored here, so no views or
        // timers are touched.
        if (!isShowing()) {
            return;
        }
        if (guardInfo != null) {
            //guard info
            if (guardInfo.hasGuard) {// has guardian
                headImage.loadImage(guardInfo.myGuard.avatar, R.drawable.default_icon);
                nameText.setText(guardInfo.myGuard.name);

                // Cancelling the old timer keeps repeated updates from leaving two countdowns
                // running.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Remaining time is duration minus the milliseconds elapsed since lastUpdateTime.
                // Example: a duration of 60000 updated 20000 ms ago gives 40000. When the elapsed
                // time is at least the duration, time stays 0. A missing or future update time
                // uses the full duration.
                long time = 0;
                if (guardInfo.lastUpdateTime <= 0) {// no update time, use the full duration
                    time = guardInfo.guardDuration;
                } else {
                    long diff = System.currentTimeMillis() - guardInfo.lastUpdateTime;
                    if (diff >= 0) {
                        if (guardInfo.guardDuration > diff) {
                            time = guardInfo.guardDuration - diff;
                        }
                    } else {// update time is in the future, use the raw duration
                        time = guardInfo.guardDuration;
                    }
                }
                // Ticks every 1000 ms; the listener is bound to this dialog and can reach timeText
                // through getTimeText.
                countDownTimer = new MyCountDownTimer(time, 1000);
                countDownTimer.setListener(new GuardTimeCountDownListener(this));
                timeIcon.setVisibility(View.VISIBLE);
                countDownTimer.start();

                // Asks for the gender icon in style 4; -1 means there is none, so the icon is
                // hidden.
                int sexId = AccountInfo.getGenderIcon(guardInfo.myGuard.sex, 4);
                if (sexId != -1) {// has sex icon
                    sexIcon.setVisibility(View.VISIBLE);
                    sexIcon.setImageResource(sexId);
                } else {// not show
                    sexIcon.setVisibility(View.GONE);
                }

                // Buying is disabled when the signed-in user is already the current guardian.
                if (guardInfo.myGuard.uid.equals(AccountManager.getInstance().getUid())) {
                    okButton.setEnabled(false);
                    okButton.setBackgroundResource(R.drawable.bg_btn_shop_buy_disable);
                } else {
                    okButton.setBackgroundResource(R.drawable.bg_edit_info_save);
                    okButton.setEnabled(true);
                }

            } else {// no guardian, set default view
                // Without a guardian, the default picture, title and description are shown, and
                // any running countdown is stopped.
                headImage.setImageResource(R.drawable.guardin_head_def);
                nameText.setText(R.string.guard_title);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                timeText.setText(R.string.guard_content);
                timeIcon.setVisibility(View.GONE);
                sexIcon.setVisibility(View.GONE);

                okButton.setBackgroundResource(R.drawable.bg_edit_info_save);
                okButton.setEnabled(true);
            }

            //history guard list
            if (guardInfo.guardList != null && !guardInfo.guardList.isEmpty()) {

                // Draws at most three entries: a list of 5 gives size 3, filled from index 2 down
                // to 0. A null entry, or a slot beyond a shorter list, keeps whatever it showed
                // before.
                final int size = guardInfo.guardList.size() > HISTORY_MAX ? HISTORY_MAX : guardInfo.guardList.size();
                for (int i = size - 1; i >= 0; i--) {
                    GuardinInfoMessage.GuardBean bean = guardInfo.guardList.get(i);
                    if (bean != null) {
                        if (i == 0) {
                            historyIconOne.loadImage(bean.avatar, R.drawable.default_icon);
                            historyNameOne.setText(bean.name);
                            historyIconOne.setAlpha(1.0f);
                        } else if (i == 1) {
                            historyIconTwo.loadImage(bean.avatar, R.drawable.default_icon);
                            historyNameTwo.setText(bean.name);
                            historyIconTwo.setAlpha(1.0f);
                        } else if (i == 2) {
                            historyIconThree.loadImage(bean.avatar, R.drawable.default_icon);
                            historyNameThree.setText(bean.name);
                            historyIconThree.setAlpha(1.0f);
                        }
                    }
                }
            } else {
                // With an empty list all three slots show the placeholder picture and name at 0.8
                // alpha.
                historyIconThree.setImageResource(R.drawable.guardin_dialog_head_def);
                historyIconThree.setAlpha(0.8f);
                historyNameThree.setText(R.string.guard_name);
                historyIconTwo.setImageResource(R.drawable.guardin_dialog_head_def);
                historyNameTwo.setText(R.string.guard_name);
                historyIconTwo.setAlpha(0.8f);
                historyIconOne.setImageResource(R.drawable.guardin_dialog_head_def);
                historyNameOne.setText(R.string.guard_name);
                historyIconOne.setAlpha(0.8f);
            }

            // Each refresh resets the price to the minimum, dropping any stepper changes made
            // before the reload.
            if (moneyText != null) {
                moneyText.setText(UserUtils.formatCount(guardInfo.guardMinPrice));
                price = guardInfo.guardMinPrice;
            }

            okButton.setText(R.string.guard_fight);
        } else {// load failed
            okButton.setText(R.string.guard_fight);
            okButton.setBackgroundResource(R.drawable.bg_edit_info_save);
            okButton.setEnabled(true);
        }
    }

    /**
     * init view attr and listener
     */
    public final void initView() {
        // Close and learn-more share onClick, which tells them apart by id.
        rootView.findViewById(R.id.guardian_close).setOnClickListener(this);
        rootView.findViewById(R.id.guardian_learnmore).setOnClickListener(this);
        firstRoot = rootView.findViewById(R.id.first_root);
        headTop = rootView.findViewById(R.id.head_top);
        headLayout = rootView.findViewById(R.id.guardian_head_layout);
        headLayout.setOnClickListener(this);
        firstRoot.setVisibility(View.VISIBLE);
        headTop.setVisibility(View.VISIBLE);
        headLayout.setVisibility(View.VISIBLE);
        // Kept as a stub so the more panel is inflated only on first use.
        moreStub = (ViewStub) rootView.findViewById(R.id.guardian_more);

        // The head picture and the head layout both route to the same current-guardian branch in
        // onClick.
        headImage = (RoundImageView) rootView.findViewById(R.id.guardian_head_iv);
        headImage.setOnClickListener(this);
        nameText = (TextView) rootView.findViewById(R.id.guardian_name);
        timeText = (TextView) rootView.findViewById(R.id.guardian_time);
        timeIcon = (ImageView) rootView.findViewById(R.id.guardian_timeicon);
        sexIcon = (ImageView) rootView.findViewById(R.id.guardian_sex);

        // Hidden until updateViews finds a current guardian.
        timeIcon.setVisibility(View.GONE);
        sexIcon.setVisibility(View.GONE);

        // History guard models
        View three = rootView.findViewById(R.id.guardian_history_three);
        // Each history slot holds children with the same ids, so icon and name are looked up
        // inside the slot view, not rootView.
        three.setOnClickListener(this);
        historyIconThree = (RoundImageView) three.findViewById(R.id.history_icon);
        historyNameThree = (TextView) three.findViewById(R.id.history_name);

        View two = rootView.findViewById(R.id.guardian_history_two);
        two.setOnClickListener(this);
        historyIconTwo = (RoundImageView) two.findViewById(R.id.history_icon);
        historyNameTwo = (TextView) two.findViewById(R.id.history_name);

        View one = rootView.findViewById(R.id.guardian_history_one);
        one.setOnClickListener(this);
        historyIconOne = (RoundImageView) one.findViewById(R.id.history_icon);
        historyNameOne = (TextView) one.findViewById(R.id.history_name);

        // Guard and prerogative views
        View prerogativeTwo = rootView.findViewById(R.id.guardian_prerogative_two);
        ((ImageView) prerogativeTwo.findViewById(R.id.prerogative_icon)).setImageResource(R.drawable.guard_prerogative2);
        ((TextView) prerogativeTwo.findViewById(R.id.prerogative_tv)).setText(R.string.guard_prerogative_2);
        // The privilege rows get fixed icons and texts here and are not touched again.
        View prerogativeThree = rootView.findViewById(R.id.guardian_prerogative_three);
        ((ImageView) prerogativeThree.findViewById(R.id.prerogative_icon)).setImageResource(R.drawable.guard_prerogative3);
        ((TextView) prerogativeThree.findViewById(R.id.prerogative_tv)).setText(R.string.guard_prerogative_3);

        // Money views
        moneyText = (TextView) rootView.findViewById(R.id.guardian_money);
        rootView.findViewById(R.id.guardian_minus).setOnClickListener(this);
        rootView.findViewById(R.id.guardian_add).setOnClickListener(this);

        // The button starts enabled; updateViews later disables it if the user is the current
        // guardian.
        okButton = (TextView) rootView.findViewById(R.id.guardian_ok);
        okButton.setOnClickListener(this);
        okButton.setBackgroundResource(R.drawable.bg_edit_info_save);
        okButton.setEnabled(true);

    }

    /**
     * Lets dismissDialog close the dialog from a helper holding only the dialog reference.
     */
    public final void dismissSelf() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the countdown when the dialog closes; the timer reference is kept and is cancelled
        // again when updateViews replaces it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Each show starts a fresh load, so reopening the dialog refreshes the data.
        loadGuardInfo();
    }

    // Static accessors for helper classes
    public static GuardinInfoMessage.GuardInfoBean getGuardInfo(GuardInfoDialog dialog) {
        return dialog.guardInfo;
    }

    public static GuardDialogInterface getListener(GuardInfoDialog dialog) {
        return dialog.listener;
    }

    /**
     * Helpers refresh through this; updateViews itself does nothing unless the dialog is showing.
     */
    public static void updateViewsOf(GuardInfoDialog dialog) {
        dialog.updateViews();
    }

    public static TextView getTimeText(GuardInfoDialog dialog) {
        return dialog.timeText;
    }

    public static Context getDialogContext(GuardInfoDialog dialog) {
        return dialog.mContext;
    }

    public static void dismissDialog(GuardInfoDialog dialog) {
        dialog.dismissSelf();
    }

    public static View getFirstRoot(GuardInfoDialog dialog) {
        return dialog.firstRoot;
    }

    public static View getHeadLayout(GuardInfoDialog dialog) {
        return dialog.headLayout;
    }

    public static View getHeadTop(GuardInfoDialog dialog) {
        return dialog.headTop;
    }

    public static View getMoreView(GuardInfoDialog dialog) {
        return dialog.moreView;
    }

    /**
     * Returns the bean it stores, so a helper can assign and pass it on in one expression.
     */
    public static GuardinInfoMessage.GuardInfoBean setGuardInfo(GuardInfoDialog dialog, GuardinInfoMessage.GuardInfoBean bean) {
        dialog.guardInfo = bean;
        return bean;
    }

    /**
     * Callbacks the host implements: onGuardSelected receives the chosen uid and name, and
     * onRechargeRequested is called when from is 2. onDismiss follows the dialog's own dismiss.
     */
    public interface GuardDialogInterface {
        void onInfoLoaded(GuardinInfoMessage.GuardInfoBean bean);

        void onGuardSelected(String uid, String name);

        void onRechargeRequested();

        void onDismiss(DialogInterface dialog);

    }
}
