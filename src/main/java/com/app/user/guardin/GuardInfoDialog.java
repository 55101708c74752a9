/*
 * Dialog showing a host's current guard, the last three guards and a gold bid for becoming guard.
 * Each show starts loadGuardInfo. Its callback stores guardInfo on the UI thread, tells the
 * listener, and bindData fills the head, a countdown, the history slots and the starting price.
 * The minus and add buttons step selectedPrice. OK sends a buy request, or opens recharge when
 * gold is short. "Learn more" lazily inflates a second panel and flips between it and the head
 * panel with Y-rotation animations. Dismissing cancels the countdown and notifies the listener.
 */
package com.app.user.guardin;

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
import android.widget.Toast;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.run.MainThreadHandler;
import com.app.common.util.ToastUtils;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.view.RoundImageView;
import com.app.util.CountDownTimerUtil;
import com.app.util.MyCountDownTimer;
import com.app.util.UserUtils;
import com.app.util.YRotationAnimator;
import com.live.security.util.MemoryDialog;

public class GuardInfoDialog extends MemoryDialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    public interface GuardDialogInterface{
        void onDismiss(DialogInterface dialog);
        void onClickGuardHead(String userid, String name);
        void onBuyGold();
        void onGuardinInfoChange(GuardinInfoMessage.GuardInfoBean guardInfo);
    }

    public View rootView;
    public View firstRoot;
    public View headTop;
    public View headLayout;    //用户守护信息
    /**
     * Inflated on the first showMoreInfo; until then moreLayout is null.
     */
    public ViewStub moreStub;
    public View moreLayout;    //更多守护信息
    public Context mContext;
    public String hostid;
    public String videoid;
    public GuardInfoDialog.GuardDialogInterface listener;

    public RoundImageView headImage;
    public TextView nameText;
    public TextView timeText;
    public ImageView timeIcon;
    public ImageView sexIcon;

    public RoundImageView history1Icon;
    public TextView history1Name;
    public RoundImageView history2Icon;
    public TextView history2Name;
    public RoundImageView history3Icon;
    public TextView history3Name;

    public TextView moneyText;
    public TextView okButton;

    /**
     * Reset to guardMinPrice by every bindData with data, stepped by increasePrice and
     * decreasePrice, and sent as the bid by buyGuard.
     */
    public int selectedPrice; //当前选择的守护价格
    /**
     * Written only when the recharge activity is opened. goRecharge ignores calls within 1000 ms
     * of it.
     */
    public long lastRechargeTime;//上一次充值提示的时间
    /**
     * Null until a load succeeds, and set back to null by a failed load. The click branches,
     * buyGuard and the price steps check it first.
     */
    public GuardinInfoMessage.GuardInfoBean guardInfo;
    /**
     * The value 2 sends recharge to listener.onBuyGold instead of opening the recharge activity.
     */
    public int from;

    public YRotationAnimator showAnimator;
    public YRotationAnimator hideAnimator;

    /**
     * One timer per bind that has a guard. bindData cancels it on rebind and onDismiss cancels it
     * on dismiss.
     */
    public MyCountDownTimer countDownTimer;

    protected GuardInfoDialog(Context context, String hostid, String videoid, int from, GuardDialogInterface listener) {
        // The dialog listens to its own show (to load the guard info) and dismiss.
        super(context);
        this.mContext = context;
        this.hostid = hostid;
        this.videoid = videoid;
        this.from = from;
        this.listener = listener;
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.dialog_guard_info);
        rootView = findViewById(R.id.dialog_guardian_root);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(lp);

        initView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the timer so it no longer writes timeText after the dialog closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs on every show, so reopening the dialog reloads the data.
        loadGuardInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.guardian_close) {
            dismissDialog();
        } else if (id == R.id.guardian_learnmore) {
            showMoreInfo();
        } else if (id == R.id.guardian_back) {
            hideMoreInfo();
        } else if (id == R.id.guardian_history_three) {
            // History slots map to list positions: three to index 2, two to index 1, one to index
            // 0. A tap on a slot past the end of the list does nothing.
            if (guardInfo == null || guardInfo.guardList == null || guardInfo.guardList.size() < 3) {
                return;
            }
            if (listener == null) {
                return;
            }
            GuardinInfoMessage.GuardBean guardBean = guardInfo.guardList.get(2);
            if (guardBean == null) {
                return;
            }
            // When this guard is both the host and the current user, a toast is shown instead of
            // passing the user on.
            if (guardBean.guardUid.equals(hostid) && AccountManager.getInst().getCurrentUserId().equals(guardBean.guardUid)) {
                ToastUtils.showToast(mContext, R.string.you, Toast.LENGTH_SHORT);
                return;
            }
            listener.onClickGuardHead(guardBean.guardUid, guardBean.guardName);
        } else if (id == R.id.guardian_history_two) {
            if (guardInfo == null || guardInfo.guardList == null || guardInfo.guardList.size() < 2) {
                return;
            }
            if (listener == null) {
                return;
            }
            GuardinInfoMessage.GuardBean guardBean = guardInfo.guardList.get(1);
            if (guardBean == null) {
                return;
            }
            if (guardBean.guardUid.equals(hostid) && AccountManager.getInst().getCurrentUserId().equals(guardBean.guardUid)) {
                ToastUtils.showToast(mContext, R.string.you, Toast.LENGTH_SHORT);
                return;
            }
            listener.onClickGuardHead(guardBean.guardUid, guardBean.guardName);
        } else if (id == R.id.guardian_history_one) {
            if (guardInfo == null || guardInfo.guardList == null || guardInfo.guardList.size() < 1) {
                return;
            }
            if (listener == null) {
                return;
            }
            GuardinInfoMessage.GuardBean guardBean = guardInfo.guardList.get(0);
            if (guardBean == null) {
                return;
            }
            if (guardBean.guardUid.equals(hostid) && AccountManager.getInst().getCurrentUserId().equals(guardBean.guardUid)) {
                ToastUtils.showToast(mContext, R.string.you, Toast.LENGTH_SHORT);
                return;
            }
            listener.onClickGuardHead(guardBean.guardUid, guardBean.guardName);
        } else if (id == R.id.guardian_head_iv || id == R.id.guardian_head_layout) {
            // The head only responds when a current guard exists and hasGuard is true.
            if (guardInfo == null || guardInfo.myGuard == null || !guardInfo.hasGuard) {
                return;
            }
            if (listener == null) {
                return;
            }
            GuardinInfoMessage.GuardBean guardBean = guardInfo.myGuard;
            if (guardBean.guardUid.equals(hostid) && AccountManager.getInst().getCurrentUserId().equals(guardBean.guardUid)) {
                ToastUtils.showToast(mContext, R.string.you, Toast.LENGTH_SHORT);
                return;
            }
            listener.onClickGuardHead(guardBean.guardUid, guardBean.guardName);
            return;
        } else if (id == R.id.guardian_minus) {
            decreasePrice();
        } else if (id == R.id.guardian_add) {
            increasePrice();
        } else if (id == R.id.guardian_ok) {
            buyGuard();
        }
    }

    public final void dismissDialog() {
        dismiss();
    }

    /**
     * Caches every view that bindData writes to, so it must run after setContentView and before
     * any bind.
     */
    public final void initView() {
        rootView.findViewById(R.id.guardian_close).setOnClickListener(this);
        rootView.findViewById(R.id.guardian_learnmore).setOnClickListener(this);
        firstRoot = rootView.findViewById(R.id.first_root);
        headTop = rootView.findViewById(R.id.head_top);
        headLayout = rootView.findViewById(R.id.guardian_head_layout);
        headLayout.setOnClickListener(this);
        firstRoot.setVisibility(View.VISIBLE);
        headTop.setVisibility(View.VISIBLE);
        headLayout.setVisibility(View.VISIBLE);
        moreStub = (ViewStub) rootView.findViewById(R.id.guardian_more);

        headImage = (RoundImageView) rootView.findViewById(R.id.guardian_head_iv);
        headImage.setOnClickListener(this);
        nameText = (TextView) rootView.findViewById(R.id.guardian_name);
        timeText = (TextView) rootView.findViewById(R.id.guardian_time);
        timeIcon = (ImageView) rootView.findViewById(R.id.guardian_timeicon);
        sexIcon = (ImageView) rootView.findViewById(R.id.guardian_sex);

        // Kept hidden until bindData finds a current guard.
        timeIcon.setVisibility(View.GONE);
        sexIcon.setVisibility(View.GONE);

        View historyThree = rootView.findViewById(R.id.guardian_history_three);
        historyThree.setOnClickListener(this);
        history3Icon = (RoundImageView) historyThree.findViewById(R.id.history_icon);
        history3Name = (TextView) historyThree.findViewById(R.id.history_name);

        View historyTwo = rootView.findViewById(R.id.guardian_history_two);
        historyTwo.setOnClickListener(this);
        history2Icon = (RoundImageView) historyTwo.findViewById(R.id.history_icon);
        history2Name = (TextView) historyTwo.findViewById(R.id.history_name);

        View historyOne = rootView.findViewById(R.id.guardian_history_one);
        historyOne.setOnClickListener(this);
        history1Icon = (RoundImageView) historyOne.findViewById(R.id.history_icon);
        history1Name = (TextView) historyOne.findViewById(R.id.history_name);

        // The two prerogative rows get their icon and text set here from resources.
        View prerogativeTwo = rootView.findViewById(R.id.guardian_prerogative_two);
        ImageView icon1 = (ImageView) prerogativeTwo.findViewById(R.id.prerogative_icon);
        icon1.setImageResource(R.drawable.guard_prerogative2);
        TextView text1 = (TextView) prerogativeTwo.findViewById(R.id.prerogative_tv);
        text1.setText(R.string.guard_prerogative_2);

        View prerogativeThree = rootView.findViewById(R.id.guardian_prerogative_three);
        ImageView icon3 = (ImageView) prerogativeThree.findViewById(R.id.prerogative_icon);
        icon3.setImageResource(R.drawable.guard_prerogative3);
        TextView text3 = (TextView) prerogativeThree.findViewById(R.id.prerogative_tv);
        text3.setText(R.string.guard_prerogative_3);

        //第三部分：打钱
        moneyText = (TextView) rootView.findViewById(R.id.guardian_money);
        ImageView minusIcon = (ImageView) rootView.findViewById(R.id.guardian_minus);
        minusIcon.setOnClickListener(this);
        ImageView addIcon = (ImageView) rootView.findViewById(R.id.guardian_add);
        addIcon.setOnClickListener(this);
        okButton = (TextView) rootView.findViewById(R.id.guardian_ok);
        okButton.setOnClickListener(this);
        // OK starts enabled, but until guardInfo loads, buyGuard does nothing.
        okButton.setBackgroundResource(R.drawable.bg_edit_info_save);
        okButton.setEnabled(true);
    }

    //底部更多 详细守护信息
    public final void showMoreInfo () {
        // Without the stub nothing happens.
        if (moreStub != null) {
            if (moreLayout == null) {
                // A ViewStub inflates only once, so moreLayout is cached and reused by later
                // calls.
                moreLayout = moreStub.inflate();
                ImageView backIcon = (ImageView) moreLayout.findViewById(R.id.guardian_back);
                backIcon.setOnClickListener(this);
            }
            // Stays hidden while the root rotates; onAnimationEnd then swaps the head panel for
            // this one.
            moreLayout.setVisibility(View.GONE);
            // Built once and reused on later calls.
            if (showAnimator == null) {
                showAnimator = new YRotationAnimator();
                showAnimator.setDuration(500);
                showAnimator.setInterpolator(new LinearInterpolator());
                showAnimator.setAnimationListener(new YRotationAnimator.AnimationListener() {
                    @Override
                    public void onAnimationStart(android.view.animation.Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(android.view.animation.Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(android.view.animation.Animation animation) {
                        headLayout.setVisibility(View.GONE);
                        moreLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
            // The animation runs on the whole root, so both panels turn together.
            rootView.startAnimation(showAnimator);
        }
    }

    public final void hideMoreInfo () {
        // Mirrors showMoreInfo. When the rotation ends, the head comes back with focus and the
        // more panel is hidden.
        if (hideAnimator == null) {
            hideAnimator = new YRotationAnimator();
            hideAnimator.setDuration(500);
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.setAnimationListener(new YRotationAnimator.AnimationListener() {
                @Override
                public void onAnimationStart(android.view.animation.Animation animation) {

                }

                @Override
                public void onAnimationRepeat(android.view.animation.Animation animation) {
                }

                @Override
                public void onAnimationEnd(android.view.animation.Animation animation) {
                    headLayout.setVisibility(View.VISIBLE);
                    headLayout.requestFocus();
                    moreLayout.setVisibility(View.GONE);
                }
            });
        }
        // Only the back icon calls this, and that icon exists only after showMoreInfo has inflated
        // moreLayout.
        rootView.startAnimation(hideAnimator);
    }

    public void loadGuardInfo() {
        // Without a host id, no request is made and the dialog keeps its initial layout.
        if (!TextUtils.isEmpty(hostid)) {
            final GuardinInfoMessage getMessage = new GuardinInfoMessage(hostid, "", new AsyncActionCallback() {
                @Override
                public void onResult(int result, final Object bean) {
                    // The callback may arrive on another thread, so the result is handled on the
                    // UI thread.
                    MainThreadHandler.postOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply that arrives after dismissal is dropped.
                            if (!isShowing()) {
                                return;
                            }
                            // A result of 1 counts as success. Any other result clears guardInfo
                            // and skips binding, so the screen keeps what it last showed.
                            guardInfo = result == 1 ? (GuardinInfoMessage.GuardInfoBean) bean : null;
                            if (guardInfo == null) {
                                return;
                            }
                            if (listener != null) {
                                listener.onGuardinInfoChange(guardInfo);
                            }

                            bindData();
                        }
                    });
                }
            });
            // Sending the request is posted to the UI thread as well.
            MainThreadHandler.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HttpManager.getInstance().send(getMessage);
                }
            });
        }
    }

    public final void bindData () {
        // Views are left alone once the dialog is no longer showing.
        if (!isShowing()) {
            return;
        }
        if (guardInfo != null) {
            // Cancels the old timer so a second bind does not leave two timers writing
            // timeText, nor one writing over the text of a bind without a guard.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            //当前守护者信息
            if (guardInfo.hasGuard) {
                headImage.setImageURL(guardInfo.myGuard.avatar, R.drawable.default_icon);
                nameText.setText(guardInfo.myGuard.guardName);

                //倒计时
                long time = 0;
                // Remaining time in ms. With no lastUpdateTime it is the full guardDuration.
                // Otherwise it is guardDuration minus the time since then: 3,600,000 with 600,000
                // elapsed gives 3,000,000. When elapsed time reaches guardDuration it stays 0, and
                // a lastUpdateTime in the future gives the full duration.
                if (guardInfo.lastUpdateTime <= 0) {
                    time = guardInfo.guardDuration;
                } else {
                    long current = System.currentTimeMillis();
                    long duration = current - guardInfo.lastUpdateTime;
                    if (duration >= 0) {
                        if (guardInfo.guardDuration > duration) {
                            time = guardInfo.guardDuration - duration;
                        }
                    } else {
                        time = guardInfo.guardDuration;
                    }
                }
                // Ticks every 1000 ms, and onTick shows the remainder in whole seconds.
                countDownTimer = new MyCountDownTimer(time, 1000);
                countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        timeText.setText(MyCountDownTimer.formatStringHHMMss(millisUntilFinished /1000));
                    }

                    @Override
                    public void onFinish() {
                        timeText.setText(MyCountDownTimer.formatStringHHMMss(0));
                    }
                });
                timeIcon.setVisibility(View.VISIBLE);
                countDownTimer.start();

                //性别
                int guardinSexIcon = AccountInfo.getGenderIcon(guardInfo.myGuard.sex, 4);
                // -1 means the sex has no icon, so the icon is hidden.
                if (guardinSexIcon != -1) {
                    sexIcon.setVisibility(View.VISIBLE);
                    sexIcon.setImageResource(guardinSexIcon);
                } else {
                    sexIcon.setVisibility(View.GONE);
                }

                //如果守护者是自己，不能再次购买
                if (guardInfo.myGuard.guardUid.equals(AccountManager.getInst().getCurrentUserId())) {
                    okButton.setEnabled(false);
                    okButton.setBackgroundResource(R.drawable.bg_btn_shop_buy_disable);
                } else {
                    okButton.setBackgroundResource(R.drawable.bg_edit_info_save);
                    okButton.setEnabled(true);
                }
            } else {
                headImage.setImageResource(R.drawable.guardin_head_def);
                nameText.setText(R.string.guard_title);
                timeText.setText(R.string.guard_content);

                timeIcon.setVisibility(View.GONE);
                sexIcon.setVisibility(View.GONE);

                okButton.setBackgroundResource(R.drawable.bg_edit_info_save);
                okButton.setEnabled(true);
            }

            //最近守护者信息
            if (guardInfo.guardList == null || guardInfo.guardList.isEmpty()) {
                history3Icon.setImageResource(R.drawable.guardin_dialog_head_def);
                history3Icon.setAlpha(0.8f);
                history3Name.setText(R.string.guard_name);

                history2Icon.setImageResource(R.drawable.guardin_dialog_head_def);
                history2Name.setText(R.string.guard_name);
                history2Icon.setAlpha(0.8f);

                history1Icon.setImageResource(R.drawable.guardin_dialog_head_def);
                history1Name.setText(R.string.guard_name);
                history1Icon.setAlpha(0.8f);
            } else {
                // At most the first three entries are shown. The slots match onClick's mapping,
                // and slots past the list size or with null entries keep their earlier content.
                int sum = guardInfo.guardList.size() > 3 ? 3 : guardInfo.guardList.size();
                for(int i = sum -1; i >= 0 ; i--) {
                    GuardinInfoMessage.GuardBean bean = guardInfo.guardList.get(i);
                    if (bean == null) {
                        continue;
                    }
                    switch (i) {
                        case 2:
                            history3Icon.setImageURL(bean.avatar, R.drawable.default_icon);
                            history3Name.setText(bean.guardName);
                            history3Icon.setAlpha(1f);
                            break;
                        case 1:
                            history2Icon.setImageURL(bean.avatar, R.drawable.default_icon);
                            history2Name.setText(bean.guardName);
                            history2Icon.setAlpha(1f);
                            break;
                        case 0:
                            history1Icon.setImageURL(bean.avatar, R.drawable.default_icon);
                            history1Name.setText(bean.guardName);
                            history1Icon.setAlpha(1f);
                            break;
                    }
                }
            }

            //打钱
            if (moneyText != null) {
                // Each bind resets both the display and selectedPrice to the minimum, which
                // discards earlier steps.
                moneyText.setText(UserUtils.followNumFormat(guardInfo.guardMinPrice));
                selectedPrice = guardInfo.guardMinPrice;
            }
            okButton.setText(R.string.guard_fight);
        } else {
            // Without guard info, only the OK button is reset.
            okButton.setText(R.string.guard_fight);
            okButton.setBackgroundResource(R.drawable.bg_edit_info_save);
            okButton.setEnabled(true);
        }
    }

    public final void buyGuard () {
        // Needs a host id and loaded guard info; otherwise the tap does nothing.
        if (!TextUtils.isEmpty(hostid) && guardInfo != null) {
            // The account's gold balance is stored as text and parsed here.
            int has = Integer.parseInt(AccountManager.getInst().getAccountInfo().gold);
            // With 5000 gold and a 6000 bid, this goes to recharge instead of sending.
            if (has >= selectedPrice) {
                okButton.setBackgroundResource(R.drawable.bg_edit_info_save);
                // While the request is in flight, OK is disabled and shows loading text, so it
                // cannot be sent twice.
                okButton.setEnabled(false);
                okButton.setText(R.string.guard_loading);
                GuardinBuyMessage buyMessage = new GuardinBuyMessage(hostid, selectedPrice, videoid, new AsyncActionCallback() {
                    @Override
                    public void onResult(final int result, Object data) {
                        MainThreadHandler.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isShowing()) {
                                    return;
                                }
                                if (result == 1) {
                                    // Dismissing runs onDismiss, which stops the countdown and
                                    // notifies the listener.
                                    dismiss();
                                } else {
                                    // On failure, OK is restored and a retry toast is shown.
                                    okButton.setEnabled(true);
                                    okButton.setBackgroundResource(R.drawable.bg_edit_info_save);
                                    okButton.setText(R.string.guard_fight);
                                    ToastUtils.showToast(mContext, R.string.try_later, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                });
                HttpManager.getInstance().send(buyMessage);
            } else {
                goRecharge();
            }
        }
    }

    public final void increasePrice () {
        // Without guard info, the price is set to 1000, not stepped. With info it steps by
        // priceInterval, or by 1000 when that is not positive; 3000 with interval 500 gives 3500.
        // There is no upper bound.
        if (guardInfo == null) {
            selectedPrice = 1000;
        } else {
            if (guardInfo.priceInterval > 0) {
                selectedPrice += guardInfo.priceInterval;
            } else {
                selectedPrice += 1000;
            }
        }
        if (moneyText != null) {
            moneyText.setText(UserUtils.followNumFormat(selectedPrice));
        }
    }

    /**
     * Steps down the same way as increasePrice, then clamps to guardMinPrice. With minimum 2000
     * and interval 500, 2300 becomes 1800 and is clamped to 2000.
     */
    public final void decreasePrice() {
        if (guardInfo == null) {
            selectedPrice = 1000;
        } else {
            if (guardInfo.priceInterval > 0) {
                selectedPrice -= guardInfo.priceInterval;
            } else {
                selectedPrice -= 1000;
            }
            if (guardInfo.guardMinPrice > selectedPrice) {
                selectedPrice = guardInfo.guardMinPrice;
            }
        }
        if (moneyText != null) {
            moneyText.setText(UserUtils.followNumFormat(selectedPrice));
        }
    }

    public final void goRecharge () {
        long current = System.currentTimeMillis();
        // Calls within 1000 ms of the last opened recharge are ignored.
        if (current - lastRechargeTime > 1000) {
            // This branch does not update lastRechargeTime, so calls to the listener are not
            // limited by the 1000 ms check.
            if (from == 2) {
                if(listener != null) {
                    listener.onBuyGold();
                }
            } else {
                //跳转充值页面
                if (mContext instanceof Activity) {
                    CalvaTraClient.getInstance().getCalvaTraInterface().toRechargeActivity((Activity) mContext, -1, 6, 103, null);
                    lastRechargeTime = current;
                }
            }
        }
    }

}
