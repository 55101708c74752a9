/*
 * Drives a prize-wheel screen with two plates (index 0 and 1) inside a live video session. Startup
 * reads the fragment arguments, builds the view once, then binds plate data; if none was passed,
 * the data is fetched and the bind waits for the callback. Taps go through onClick. A play locks
 * the screen through mPlayMode and asks FentetraPresenter to spin; the callback classes built with
 * this fragment get the results and call back into the public methods here (result or failed
 * dialog, gift message, progress updates, animations). Switching plates toggles plateType, rebinds
 * currentBo, redraws and runs the flip and arrow animations together.
 */
package com.cmcm.game.fentetra;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import core.kit.impl.plate.ShowHintRunnable;
import core.kit.impl.plate.FirstDayTipsCallback;
import core.kit.impl.plate.FailedDialogCallback;
import core.kit.impl.plate.ResultDialogCallback;
import core.kit.impl.plate.DialogDismissListener;
import core.kit.impl.plate.TurnplateHandler;
import core.kit.impl.plate.PlateDataCallback;
import core.kit.impl.plate.PlayCallback;
import core.kit.impl.plate.FlipAnimListener;
import core.kit.impl.plate.DiamondAnimListener;
import core.kit.impl.plate.ArrowAnimListener;
import core.kit.impl.plate.LastGiftCallback;
import core.kit.impl.plate.FlashAnimListener;
import core.kit.impl.plate.GiftCatchListener;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.game.fentetra.data.FenteTraData;
import com.cmcm.game.fentetra.data.FentetraBo;
import com.cmcm.game.fentetra.data.FentetraResultBo;
import com.cmcm.game.fentetra.msg.GetLastGiftMessage;
import com.cmcm.game.fentetra.view.SemicircleProgressView;
import com.cmcm.game.fentetra.view.FentetraFailedDialog;
import com.cmcm.game.fentetra.view.FentetraInformAdapter;
import com.cmcm.game.fentetra.view.WheelView;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.DialogSdkUtil;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.view.LowMemImageView;
import com.torrovex.cmvideo.chat.util.LiveCommonReport;
import com.torrovex.money.util.Gift;
import com.calvatra.immsgmodel.GiftMsgContent;

import de.greenrobot.event.EventBus;

/**
 * Fragment that owns every view, animator and piece of play state for the wheel; most fields are
 * public so the helper callback and listener classes it creates can read and change them.
 */
public class FentetraFragment extends BaseFra implements View.OnClickListener {
    public View mView;
    public TextView mGold;
    public FrameLayout layoutPlayOne;
    public FrameLayout layoutPlayTen;
    public LinearLayout mRecord;
    public LinearLayout mRank;
    public ImageView imgIntroduce;
    public AdapterViewFlipper informFlipper;
    public FentetraInformAdapter informAdapter;
    public WheelView wheelView;
    public View layoutSkip;
    public SemicircleProgressView mProgressBar;
    public TextView progressText;
    public LowMemImageView pointerImage;
    public View layoutGift;
    public View layoutPlay;
    /**
     * Filled in initView by looking up giftIds and giftBgIds in parallel, so all four arrays must
     * keep the same length of 10.
     */
    public LowMemImageView[] giftImages = new LowMemImageView[10];
    public LowMemImageView[] giftBgImages = new LowMemImageView[10];
    public View playFirstText;
    public TextView countPlay10;
    public TextView countPlay1;
    public View bgTenFlash;
    public TextView fullHint;
    public TextView firstHint;
    public LowMemImageView animDiamond;
    public View layoutWheel;
    public TextView playOneText;
    public TextView playTenText;

    public int playIndex = 0;
    public int[] giftIds = new int[]{
            R.id.img_gift_1, R.id.img_gift_2, R.id.img_gift_3, R.id.img_gift_4, R.id.img_gift_5,
            R.id.img_gift_6, R.id.img_gift_7, R.id.img_gift_8, R.id.img_gift_9, R.id.img_gift_10,
    };

    public int[] giftBgIds = new int[]{
            R.id.bg_gift_1, R.id.bg_gift_2, R.id.bg_gift_3, R.id.bg_gift_4, R.id.bg_gift_5,
            R.id.bg_gift_6, R.id.bg_gift_7, R.id.bg_gift_8, R.id.bg_gift_9, R.id.bg_gift_10,
    };

    /**
     * Zero means no play is running; beginPlay stores the requested count here (1 or 10), and
     * isPlaying and every guarded click branch test it for non-zero.
     */
    public int mPlayMode = 0;

    public View layoutSwitch;
    public LowMemImageView imgSwitch;
    public TextView textSwitch;
    public View flashDiamond;
    public ImageView imgGiftSend1;
    public ImageView imgGiftSend10;

    public View layoutTop;

    /**
     * Host hooks; callBack can be null, and onDestroy clears it, so most callers here check it
     * first.
     */
    public interface OnFenteTraCallBack {
        /**
         * 页面点击
         *
         * @param title
         * @param url
         */
        void openPage(String title, String url);

        /**
         * 充值请求
         *
         * @param fromtype
         */
        void onRechargeRequest(int fromtype);

        /**
         * Called from initView when a default entry (mFrom 0) gets data whose mode is 1, just
         * before the first-day tip is reported.
         */
        void onFirstDayTips();

        void onPlateChanged(FentetraBo currentBo, int plateType);
    }

    public int mFrom = 0;
    public OnFenteTraCallBack callBack;
    public FentetraResultBo result;
    public PlateResultFragment resultDialog;

    /**
     * Set by the play buttons: 1 for a single play, 2 for ten plays.
     */
    public int selectedMode = 0;
    /**
     * Price of the play just started, taken from currentBo in beginPlay: tenPrice for a count of
     * 10, otherwise onePrice.
     */
    public int amount = 0;
    /**
     * Taken in beginPlay before the request: 1 when the lucky bar was already full (fireMine
     * equals fireFull), otherwise 2.
     */
    public int progressState = 0;
    /**
     * fireMine as it was just before the play started, kept so it can be compared with the value
     * after the play.
     */
    public int lastCount = 0;
    /**
     * Selects the shown plate and indexes every two-element resource array below; 1 - plateType
     * always names the other plate.
     */
    public int plateType = FentetraPresenter.getPlateType();

    public FentetraFailedDialog failedDialog;

    /**
     * Each pair holds the plate 0 resource first and the plate 1 resource second; refreshPlate and
     * refreshPlayButtons read them by plateType.
     */
    public int[] plateNameIds = new int[]{R.string.plate_normal, R.string.plate_diamond};
    public int[] plateIconIds = new int[]{R.drawable.icon_plate_normal, R.drawable.icon_plate_diamond};
    public int[] mTextColors = new int[]{R.color.chat_msg_color, R.color.color_plate_txt_normal};
    public int[] plateBgIds = new int[]{R.drawable.bg_fentetra_one, R.drawable.bg_fentetra_one_diamond};
    public int[] plateBgTenIds = new int[]{R.drawable.bg_fentetra_ten, R.drawable.bg_fentetra_ten_diamond};
    public int[] pointerIds = new int[]{R.drawable.icon_pointer_fentetra, R.drawable.icon_pointer_diamond};
    public int[] plateGiftIconIds = new int[]{R.drawable.icon_gift_free_plate, R.drawable.icon_plate_diamond};
    /**
     * Set when a switch starts so repeated taps on the switch button are ignored; onClick only
     * ever sets it to true.
     */
    public boolean switching = false;
    public FentetraBo currentBo;

    public FenteTraData fenteTraData;
    public VideoDataInfo videoInfo;
    public AnimatorSet scaleAnimSet;
    public ObjectAnimator scaleXAnim;
    public ObjectAnimator scaleYAnim;
    public AnimatorSet flipAnimSet;
    public ObjectAnimator flipInAnim;
    public ObjectAnimator flipOutAnim;
    public AnimatorSet arrowAnimSet;
    public ObjectAnimator arrowAnim;
    public ObjectAnimator diamondAnim;
    public int giftCount = 0;

    public View layoutLoading;

    public ObjectAnimator translationAnim;

    public ObjectAnimator spinAnim;

    /**
     * Carries the delayed messages 13 and 14 sent from this fragment; onDestroy removes every
     * pending message and callback.
     */
    public Handler mHandler = new TurnplateHandler(this);

    /**
     * Set when the one-time diamond dialog is shown; read through isPendingDialog.
     */
    public boolean pendingDialog = false;

    public FentetraFragment() {
    }

    /**
     * Reads the arguments before any view exists, so initView and bindPlateData can rely on mFrom,
     * fenteTraData and videoInfo.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached, so when the view is rebuilt the old one is returned and
        // initView, bindPlateData and refreshPlate run only once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fra_fentetra, container, false);
            initView();

            // bindPlateData must run first because it sets currentBo; when the data still has to
            // be fetched, currentBo stays null and refreshPlate returns at once.
            bindPlateData();
            refreshPlate();
        }

        return mView;
    }

    /**
     * Argument keys are "turn_plate" for the plate data, "vid" for the video and "from" for the
     * entry point; with no bundle the data and video stay null and mFrom stays 0.
     */
    public final void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fenteTraData = bundle.getParcelable("turn_plate");
            videoInfo = bundle.getParcelable("vid");
            mFrom = bundle.getInt("from");
        }
    }


    /**
     * Looks up and wires every view, then picks the entry hint; callBack and videoInfo must
     * already be set when the first-day branch runs, because they are used without a null check.
     */
    public final void initView() {

        // A click listener makes the root and top area clickable, so taps there are consumed
        // instead of reaching views underneath; onClick does nothing for them.
        mView.setOnClickListener(this);

        layoutTop = mView.findViewById(R.id.layout_top);
        layoutTop.setOnClickListener(this);

        layoutPlayOne = (FrameLayout) mView.findViewById(R.id.layout_play_one);

        countPlay10 = (TextView) mView.findViewById(R.id.txt_count_play_10);

        layoutPlayTen = (FrameLayout) mView.findViewById(R.id.layout_play_ten);
        countPlay1 = (TextView) mView.findViewById(R.id.txt_count_play_1);
        bgTenFlash = mView.findViewById(R.id.bg_ten_flash);
        fullHint = (TextView) mView.findViewById(R.id.txt_full_hint);
        firstHint = (TextView) mView.findViewById(R.id.txt_first_hint);
        animDiamond = (LowMemImageView) mView.findViewById(R.id.anim_dimamond);

        playOneText = (TextView) mView.findViewById(R.id.txt_play_1);
        playTenText = (TextView) mView.findViewById(R.id.txt_play_10);

        mRecord = (LinearLayout) mView.findViewById(R.id.layout_history);

        mRank = (LinearLayout) mView.findViewById(R.id.layout_rank);

        imgIntroduce = (ImageView) mView.findViewById(R.id.img_introduce);

        layoutLoading = mView.findViewById(R.id.layout_loading);

        mGold = (TextView) mView.findViewById(R.id.txt_coin);

        layoutSkip = mView.findViewById(R.id.layout_skip);

        informFlipper = (AdapterViewFlipper) mView.findViewById(R.id.txt_msg_content);

        wheelView = (WheelView) mView.findViewById(R.id.id_wheel);
        wheelView.setOnGiftCatchListener(new GiftCatchListener(this));

        mProgressBar = (SemicircleProgressView) mView.findViewById(R.id.progressbar_score);

        progressText = (TextView) mView.findViewById(R.id.txt_progress);

        pointerImage = (LowMemImageView) mView.findViewById(R.id.img_pointer);

        layoutGift = mView.findViewById(R.id.layout_gift);

        layoutPlay = mView.findViewById(R.id.layout_play);

        // Both slot arrays are filled by index from the matching id arrays, for example
        // giftImages[0] from R.id.img_gift_1.
        for (int i = 0; i < 10; i++) {
            giftImages[i] = (LowMemImageView) mView.findViewById(giftIds[i]);
            giftBgImages[i] = (LowMemImageView) mView.findViewById(giftBgIds[i]);
        }

        playFirstText = mView.findViewById(R.id.txt_play_first);

        layoutPlayNormal = mView.findViewById(R.id.layout_play_normal);

        layoutSwitch = mView.findViewById(R.id.layout_switch);

        imgSwitch = (LowMemImageView) mView.findViewById(R.id.img_switch);

        textSwitch = (TextView) mView.findViewById(R.id.text_switch);

        flashDiamond = mView.findViewById(R.id.flash_dimamond);

        layoutWheel = mView.findViewById(R.id.layout_wheel);

        imgGiftSend1 = (ImageView) mView.findViewById(R.id.img_gift_send_1);
        imgGiftSend10 = (ImageView) mView.findViewById(R.id.img_gift_send_10);

        layoutPlayOne.setOnClickListener(this);
        layoutPlayTen.setOnClickListener(this);
        mRecord.setOnClickListener(this);
        mRank.setOnClickListener(this);
        imgIntroduce.setOnClickListener(this);
        layoutSkip.setOnClickListener(this);
        progressText.setOnClickListener(this);

        layoutSwitch.setOnClickListener(this);

        // Uses the handler inherited from BaseFra to run the hint task 200 ms after setup.
        mBaseHandler.postDelayed(new ShowHintRunnable(this), 200);

        // Entry 1 shows the guide text. A default entry with mode 1 shows the first-day tip, tells
        // the host and reports it with the video id. Any other entry hides the hint.
        if (mFrom == 1) {
            firstHint.setText(R.string.guide_fentetra_first);
            firstHint.setVisibility(View.VISIBLE);
        } else if (mFrom == 0 && fenteTraData != null && 1 == fenteTraData.mode) {
            firstHint.setText(R.string.plate_first_day_tips);
            firstHint.setVisibility(View.VISIBLE);

            callBack.onFirstDayTips();
            FentetraPresenter.sendFirstDayTips(videoInfo.getVideoId(), "200", new FirstDayTipsCallback(this));
        } else {
            firstHint.setVisibility(View.GONE);
        }

        // The same message 14 is removed and sent again by switchPlate while the first-day hint is
        // visible, which restarts this 5-second delay.
        mHandler.sendEmptyMessageDelayed(14, 5000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both play buttons hide the hints and report even when beginPlay refuses because a play
        // is already running.
        if (id == R.id.layout_play_one) {
            selectedMode = 1;
            beginPlay(1);
            fullHint.setVisibility(View.GONE);
            firstHint.setVisibility(View.GONE);
            LiveCommonReport.report(22, 1, videoInfo.getVideoId(), 1);
        } else if (id == R.id.layout_play_ten) {
            selectedMode = 2;
            beginPlay(10);
            fullHint.setVisibility(View.GONE);
            firstHint.setVisibility(View.GONE);
            LiveCommonReport.report(22, 1, videoInfo.getVideoId(), 2);
        } else if (id == R.id.layout_history) {
            LiveCommonReport.report(22, 1, videoInfo.getVideoId(), 3);
            if (isPlaying()) {
                return;
            }
            if (callBack != null) {
                callBack.openPage(ApplicationDelegate.getApplication()
                        .getString(R.string.record_fentetra), fenteTraData.headerText);
            }
        } else if (id == R.id.layout_rank) {
            LiveCommonReport.report(22, 1, videoInfo.getVideoId(), 4);
            if (isPlaying()) {
                return;
            }
            if (callBack != null) {
                // The rank URL carries the plate as a 1-based number: with plateType 1 it ends in
                // "&ttype=2".
                callBack.openPage(ApplicationDelegate.getApplication()
                        .getString(R.string.rank_fentetra), fenteTraData.rules + "&ttype=" + String.valueOf(plateType + 1));
            }
        } else if (id == R.id.img_introduce) {
            LiveCommonReport.report(22, 1, videoInfo.getVideoId(), 5);
            if (isPlaying()) {
                return;
            }
            if (callBack != null) {
                callBack.openPage(ApplicationDelegate.getApplication()
                        .getString(R.string.howplay_fentetra), fenteTraData.shareUrl);
            }
        } else if (id == R.id.layout_top) {
            // clicks on the top area are consumed without action
        } else if (id == R.id.layout_skip) {
            // Debounces the skip button using lastActionTime, which is inherited, then ends the
            // wheel spin early.
            if (CommonsSDK.isRecentEvent(lastActionTime)) {
                return;
            }
            lastActionTime = System.currentTimeMillis();
            layoutSkip.setVisibility(View.GONE);
            wheelView.end();
        } else if (id == R.id.txt_progress) {
            // Shows the lucky hint only if it is hidden, and schedules message 13 only when none
            // is pending, so repeated taps do not stack timers.
            if (fullHint.getVisibility() == View.GONE) {
                fullHint.setText(currentBo.buildLuckyHint());
                fullHint.setVisibility(View.VISIBLE);
                if (!mHandler.hasMessages(13)) {
                    mHandler.sendEmptyMessageDelayed(13, 5000);
                }
            }
        } else if (id == R.id.layout_switch) {
            // A switch is refused while playing or while another switch is in progress; message 13
            // is cleared and sent right away before the plate changes.
            if (isPlaying()) return;

            LiveCommonReport.report(22, 1, videoInfo.getVideoId(), 6);
            if (switching) {
                return;
            }
            mHandler.removeMessages(13);
            mHandler.sendEmptyMessage(13);
            switching = true;
            switchPlate();
        }
    }


    /**
     * Starts a play of count spins on currentBo; a second call is ignored until mPlayMode returns
     * to 0, so a double tap cannot send two requests.
     */
    public final void beginPlay(int count) {

        if (mPlayMode != 0) {
            return;
        }

        mPlayMode = count;

        // Snapshot taken before the request. With fireFull 100 and fireMine 100, progressState is
        // 1 and lastCount is 100; with fireMine 40, progressState is 2.
        progressState = currentBo.fireFull == currentBo.fireMine ? 1 : 2;
        lastCount = currentBo.fireMine;
        amount = count == 10 ? currentBo.tenPrice : currentBo.onePrice;

        String vId = videoInfo.getVideoId();

        FentetraBo bo = currentBo;
        // The plate's tid and key identify the plate on the server; PlayCallback gets the response
        // through this fragment.
        FentetraPresenter.play(
                vId,
                bo.tid, bo.key, count, new PlayCallback(this), videoInfo.getExtraC());
    }

    /**
     * Showing a DialogFragment after onSaveInstanceState throws IllegalStateException, so the
     * result dialog is skipped once state is saved or the activity is gone.
     */
    public final void showResultDialog() {
        if (!isActivityAlive() || stateSaved) {
            return;
        }
        resultDialog = PlateResultFragment.newInstance(getActivity(), videoInfo, result, new ResultDialogCallback(this));
        resultDialog.show(getActivity().getSupportFragmentManager(), "result");
    }

    /**
     * Stores the new lucky progress on the given plate, even when that plate is not on screen; the
     * screen is redrawn only for the current plate. For example, progress 30 for plate 1 while
     * plate 0 is shown is saved and then drawn by refreshPlate after a switch.
     */
    public void updateProgress(int progress, int plate) {

        if (fenteTraData == null || fenteTraData.plates.get(plate) == null) {
            return;
        }

        // Stops before touching views when the fragment has been detached.
        if (!isAdded()) {
            return;
        }

        FentetraBo bo = fenteTraData.plates.get(plate);
        bo.fireMine = progress;
        if (plate == plateType) {
            mProgressBar.setMaxAndProgress(currentBo.fireFull, currentBo.fireMine);
            mProgressBar.setPlateType(plateType);
            progressText.setText(ApplicationDelegate.getApplication()
                    .getString(R.string.lucky_fentetra) + "  " + currentBo.fireMine + "/" + currentBo.fireFull);
        }
    }

    /**
     * Turns the last play result into a gift chat message, but only when it has a gift and a
     * non-zero count.
     */
    public final void sendGiftResult() {
        if (result != null) {
            com.torrovex.money.util.Gift gift = result.gift;
            if (gift != null && result.giftCount != 0) {
                sendGiftMessage(gift, result.giftCount);
            }
        }
    }

    public final void showFailedDialog() {
        failedDialog = new FentetraFailedDialog(getActivity(), result, new FailedDialogCallback(this));
        failedDialog.show();
    }

    /**
     * Rotates the view one full turn every 800 ms, starting from its current angle and repeating
     * without end. Only the latest animator is kept, so onDestroy ends only that one.
     */
    public final void spinView(View view) {
        spinAnim = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(),
                view.getRotation() + 360.f);
        spinAnim.setDuration(800);
        spinAnim.setRepeatCount(ValueAnimator.INFINITE);
        spinAnim.setRepeatMode(ValueAnimator.RESTART);
        spinAnim.start();
    }

    /**
     * Slides the ten-play flash bar 60 dp to the right in 300 ms; a repeat count of 1 plays it
     * twice, 600 ms in all, before FlashAnimListener gets the end.
     */
    public final void playFlashAnim() {
        bgTenFlash.setVisibility(View.VISIBLE);
        translationAnim = ObjectAnimator.ofFloat(bgTenFlash, View.TRANSLATION_X, 0.f,
                DimenUtils.dp2px(60.0F));
        translationAnim.setDuration(300);
        translationAnim.setRepeatCount(1);
        translationAnim.addListener(new FlashAnimListener(this));
        translationAnim.start();
    }

    /**
     * Grows the view from nothing to full size on both axes at once over 400 ms.
     */
    public final void playScaleIn(View view) {
        scaleAnimSet = new AnimatorSet();
        scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f);
        scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f);
        scaleXAnim.setDuration(400);
        scaleYAnim.setDuration(400);
        scaleAnimSet.playTogether(scaleXAnim, scaleYAnim);
        scaleAnimSet.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // stateSaved is set by onSaveInstanceState and cleared on activity result, start and
        // resume; it decides whether dialogs may be shown or dismissed.
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        stateSaved = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
    }

    public boolean stateSaved = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the host callback first, then hides the failed dialog and ends each running
        // animator so no listener fires into a destroyed fragment.
        setCallBack(null);

        if (failedDialog != null) {
            failedDialog.hide();
            failedDialog = null;
        }

        if (translationAnim != null) {
            translationAnim.end();
        }

        if (spinAnim != null) {
            spinAnim.end();
        }

        // A null token removes every pending message and posted runnable on this handler.
        mHandler.removeCallbacksAndMessages(null);

        if (wheelView != null) {
            wheelView = null;
        }

        // Dismissing a DialogFragment after state is saved throws, so in that case the result
        // dialog is left alone.
        if (resultDialog != null && !stateSaved) {
            resultDialog.dismiss();
            resultDialog = null;
        }

        if (scaleAnimSet != null) {
            scaleAnimSet.end();
            scaleAnimSet = null;
        }
        if (diamondAnim != null) {
            diamondAnim.end();
            diamondAnim = null;
        }
        if (flipAnimSet != null) {
            flipAnimSet.end();
            flipAnimSet = null;
        }
        if (arrowAnimSet != null) {
            arrowAnimSet.end();
            arrowAnimSet = null;
        }
    }

    /**
     * Builds a chat gift message for the current account and passes it to ja on the default
     * EventBus. Gifts without an id are skipped. The total price is the unit gold times num: a
     * 10-gold gift sent 10 times gives "100".
     */
    public final void sendGiftMessage(Gift gift, int num) {
        if (gift != null && !TextUtils.isEmpty(gift.getId())) {
            String mUserId = AccountManager.getInstance().getCurrentAccount().uid;

            String headUrl = AccountManager.getInstance().getCurrentAccount().headUrl;
            String nickName = AccountManager.getInstance().getCurrentAccount().nickName;
            String giftUrl = gift.getIconUrl();
            String giftName = gift.getName();
            String unitPrice = gift.getGold() + "";

            int num1 = num;
            String totalPrice = (Integer.valueOf(unitPrice) * num1 + "");
            int unity = gift.getAnimationType();

            GiftMsgContent msgBody = new GiftMsgContent(nickName, headUrl, mUserId,
                    giftUrl, giftName, gift.getGiftImage(), 1, totalPrice, "",
                    0, AccountManager.getInstance().getCurrentAccount().is_verified, 0, unity, "", gift.getGiftExtra(), -1, 0);
            msgBody.setGiftId(gift.getId());
            msgBody.setIsMine(true);
            msgBody.setOrderStamp(gift.timeStamp);
            msgBody.setGiftCount(num1);
            msgBody.setCurLife(-1);
            EventBus.getDefault().ja(msgBody);
        }
    }

    /**
     * Redraws the whole plate from currentBo and plateType: wheel data, pointer, lucky progress,
     * prices, button backgrounds, coin balance and switch button. It is a no-op while currentBo is
     * null.
     */
    public final void refreshPlate() {
        if (currentBo == null) return;
        layoutGift.setVisibility(View.GONE);
        layoutPlay.setVisibility(View.VISIBLE);
        wheelView.setPlateType(plateType);
        wheelView.setWheelData(currentBo.gifts, currentBo.originImage, currentBo.iconImage);
        wheelView.setVisibility(View.VISIBLE);
        pointerImage.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        refreshPlayButtons();
        layoutPlayOne.setBackgroundResource(plateBgIds[plateType]);
        layoutPlayTen.setBackgroundResource(plateBgTenIds[plateType]);
        mProgressBar.setMaxAndProgress(currentBo.fireFull, currentBo.fireMine);
        mProgressBar.setPlateType(plateType);
        progressText.setText(ApplicationDelegate.getApplication()
                .getString(R.string.lucky_fentetra) + "  " + currentBo.fireMine + "/" + currentBo.fireFull);
        mGold.setText("" + AccountManager.getInstance().getCurrentAccount().gold);

        // The switch button is hidden when countNonNull reports a single plate; otherwise it shows
        // the other plate's name and icon through 1 - plateType.
        if (fenteTraData.countNonNull() == 1) {

            layoutSwitch.setVisibility(View.GONE);
        } else {
            layoutSwitch.setVisibility(View.VISIBLE);
            textSwitch.setText(plateNameIds[1 - plateType]);
            imgSwitch.setImageResource(plateIconIds[1 - plateType]);
        }

        pointerImage.setImageResource(pointerIds[plateType]);
        imgGiftSend1.setImageResource(plateGiftIconIds[plateType]);
        imgGiftSend10.setImageResource(plateGiftIconIds[plateType]);

        // Only plate 1 shows the diamond sprite and starts its frame animation; this requires the
        // view's background to be an AnimationDrawable.
        if (plateType == 1) {
            animDiamond.setVisibility(View.VISIBLE);
            ((AnimationDrawable) animDiamond.getBackground()).start();
        } else {
            animDiamond.setVisibility(View.GONE);
        }
    }

    public View layoutPlayNormal;

    /**
     * Does nothing when called before initView has found the loading view.
     */
    public final void setLoading(boolean show) {
        if (layoutLoading != null) {
            layoutLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Turns the wheel 80 degrees away and then from -80 degrees back to face-on, 350 ms each, so
     * the new plate drawn just before appears to flip in. FlipAnimListener is attached to the
     * second half only.
     */
    public final void flipPlateAnim() {

        flipOutAnim = ObjectAnimator.ofFloat(layoutWheel, View.ROTATION_Y, 0, 80);
        flipInAnim = ObjectAnimator.ofFloat(layoutWheel, View.ROTATION_Y, -80, 0);

        flipOutAnim.setDuration(350);
        flipInAnim.setDuration(350);

        flipAnimSet = new AnimatorSet();

        flipAnimSet.play(flipInAnim)
                .after(flipOutAnim);

        flipInAnim.addListener(new FlipAnimListener(this));

        flipAnimSet.start();

    }

    /**
     * Shows both prices in the current plate's text color. A positive vouchNumber swaps the normal
     * price layout for the first-play text.
     */
    public final void refreshPlayButtons() {

        countPlay10.setText(String.valueOf(currentBo.tenPrice));
        countPlay1.setText(String.valueOf(currentBo.onePrice));

        playOneText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(mTextColors[plateType]));
        playTenText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(mTextColors[plateType]));
        countPlay10.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(mTextColors[plateType]));
        countPlay1.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(mTextColors[plateType]));

        if (currentBo.vouchNumber > 0) {
            playFirstText.setVisibility(View.VISIBLE);
            layoutPlayNormal.setVisibility(View.GONE);
        } else {
            playFirstText.setVisibility(View.GONE);
            layoutPlayNormal.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Turns the switch icon from 0 through 90 to 180 degrees in 700 ms, the same length as the two
     * halves of the plate flip.
     */
    public final void switchArrowAnim() {

        arrowAnim = ObjectAnimator.ofFloat(imgSwitch, View.ROTATION_Y, 0, 90, 180);

        arrowAnim.setDuration(700);

        arrowAnimSet = new AnimatorSet();

        arrowAnimSet.play(arrowAnim);

        arrowAnimSet.addListener(new ArrowAnimListener(this));

        arrowAnimSet.start();
    }

    /**
     * While a default-entry, mode 1 first-day hint is visible, a switch restarts the 5-second
     * message 14 timer.
     */
    public final void switchPlate() {
        if (mFrom == 0 && 1 == fenteTraData.mode && firstHint.getVisibility() == View.VISIBLE) {
            mHandler.removeMessages(14);
            mHandler.sendEmptyMessageDelayed(14, 5000);
        }

        // Toggles between plates 0 and 1. This relies on the other plate existing, which the
        // switch button's visibility rule in refreshPlate ensures.
        plateType = 1 - plateType;
        currentBo = fenteTraData.plates.get(plateType);

        // The plate is redrawn before the flip starts, so the new content is already in place when
        // it turns back in.
        refreshPlate();
        flipPlateAnim();
        switchArrowAnim();
    }

    /**
     * Plays only on plate 1: the flash sweeps from 164 dp left to 164 dp right in 400 ms and runs
     * twice because of the single repeat.
     */
    public final void playDiamondFlash() {

        final int selectedPlate = plateType;

        if (selectedPlate == 0) {
            return;
        }

        flashDiamond.setVisibility(View.VISIBLE);

        diamondAnim = ObjectAnimator.ofFloat(flashDiamond, View.TRANSLATION_X, -DimenUtils.dp2px(164.0F), DimenUtils.dp2px(164.0F));

        diamondAnim.setDuration(400);
        diamondAnim.setRepeatCount(1);

        diamondAnim.addListener(new DiamondAnimListener(this));

        diamondAnim.start();

    }

    /**
     * Asks the server for the latest gift of this video; LastGiftCallback handles the reply.
     */
    public final void requestLastGift() {

        GetLastGiftMessage message = new GetLastGiftMessage(videoInfo.getVideoId(), new LastGiftCallback(this));
        HttpManager.getInstance().send(message);
    }

    /**
     * Chooses the starting plate and sets currentBo. Without data it starts a fetch and returns,
     * leaving currentBo null until PlateDataCallback delivers.
     */
    public final void bindPlateData() {

        if (fenteTraData == null) {
            fetchPlateData();
            return;
        }

        // entries 3 and 4 open the coin or the diamond plate directly
        if (mFrom == 3) {
            plateType = 0;
            mFrom = 0;
        } else if (mFrom == 4) {
            plateType = 1;
            mFrom = 0;
        }

        currentBo = fenteTraData.plates.get(plateType);

        // Falls back to the other plate when the chosen one is missing, for example when only the
        // coin plate exists and plateType was 1.
        if (currentBo == null) {
            plateType = 1 - plateType;
            currentBo = fenteTraData.plates.get(plateType);
        }

        // Opening on plate 1 plays the diamond flash and may show the one-time diamond dialog.
        if (plateType == 1) {
            playDiamondFlash();
            showDialogIfNeeded();
        }

        giftCount = currentBo.gifts.size();

        requestLastGift();
    }

    /**
     * Shows the loading layer and requests plates for this video and its owner user id.
     */
    public final void fetchPlateData() {
        setLoading(true);
        FentetraPresenter.requestPlateData(videoInfo.getVideoId(), videoInfo.getUserId(), new PlateDataCallback(this), null);
    }

    public void setCallBack(OnFenteTraCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Runs only on plate 1. It shows the dialog only when isPlateDiamondDialogShown returns true
     * for this uid, then calls hidePlateDiamondDialog for the same uid right after showing it.
     */
    public final void showDialogIfNeeded() {

        if (plateType == 0) return;
        if (ServiceConfigManager.getInstance(getActivity()).isPlateDiamondDialogShown(AccountManager.getInstance().getUid())) {
            pendingDialog = true;

            Dialog dialog = DialogSdkUtil.createDiamondPlateDialog(getActivity());

            dialog.show();
            ServiceConfigManager.getInstance(getActivity()).hidePlateDiamondDialog(AccountManager.getInstance().getUid());

            dialog.setOnDismissListener(new DialogDismissListener(this));
        }
    }

    public boolean isPendingDialog() {
        return pendingDialog;
    }

    /**
     * Sends the user to recharge with source 105: through the host when a callback is set,
     * otherwise directly through CalvaTraClient. Nothing happens when the activity is gone.
     */
    public final void showRechargeDialog() {
        if (isActivityAlive()) {
            if (callBack != null) {
                callBack.onRechargeRequest(105);
            } else {
                CalvaTraClient.getInstance().getLiveInterface().toRechargeActivity(getActivity(), -1, 9, 105, null);
            }
        }
    }

    /**
     * True from beginPlay until mPlayMode is set back to 0.
     */
    public boolean isPlaying() {
        return mPlayMode != 0;
    }
}
