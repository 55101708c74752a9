/*
 * Runs a prize-wheel game screen with two plate types, 0 and 1, each described by a FentetraBo
 * taken from the shared plateData. Arguments are read in onCreate, then the view is inflated once;
 * initView binds controls, initData picks the plate (or queries it first) and refreshPlate paints
 * it. A tap on a play button calls doPlay, which records the pre-play score and price and hands
 * the server reply to PlayCallback. The result view, failed dialog and gift message all read
 * fentetraResult. The fields plateType, plateBo and mPlayMode are shared by every method and
 * decide what is drawn and whether input is accepted; delayed Handler messages 13 and 14 are
 * scheduled five seconds out.
 */
package com.app.game.fentetra;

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

import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.game.fentetra.data.FenteTraData;
import com.app.game.fentetra.data.FentetraBo;
import com.app.game.fentetra.data.FentetraResultBo;
import com.app.game.turnplate.msg.GetLastGiftMessage;
import com.app.game.turnplate.view.SemicircleProgressView;
import com.app.game.turnplate.view.FentetraFailedDialog;
import com.app.game.turnplate.view.FentetraInformAdapter;
import com.app.game.turnplate.view.WheelView;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.fra.BaseFra;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.util.LiveCommonReport;
import com.torrovex.money.util.Gift;
import com.live.immsgmodel.GiftMsgContent;

import app.game.fentetra.callback.InitRunnable;
import app.game.fentetra.callback.TipsActionCallback;
import app.game.fentetra.callback.FailedDialogListener;
import app.game.fentetra.callback.ResultDismissListener;
import app.game.fentetra.callback.DiamondDialogDismissListener;
import app.game.fentetra.callback.FragmentHandler;
import app.game.fentetra.callback.QueryPlateCallback;
import app.game.fentetra.callback.PlayCallback;
import app.game.fentetra.callback.WheelRotateListener;
import app.game.fentetra.callback.DiamondFlashListener;
import app.game.fentetra.callback.SwitchFlipListener;
import app.game.fentetra.callback.GiftCallback;
import app.game.fentetra.callback.TenFlashListener;
import app.game.fentetra.callback.GiftCatchListener;

import de.greenrobot.event.EventBus;

/**
 * Every clickable view bound in initView, including the root and the top area, is routed to the
 * single onClick below.
 */
public class FentetraFragment extends BaseFra implements View.OnClickListener {

    public View mView;

    public View mTopView;
    public WheelView wheelView;

    public FrameLayout playOneLayout;
    public FrameLayout playTenLayout;

    public TextView fullHintText;
    public TextView firstHintText;
    public TextView playOneCountText;
    public TextView playTenCountText;

    public LinearLayout mRecord;
    public LinearLayout mRank;
    public ImageView introduceImage;

    public TextView mGold;

    public SemicircleProgressView mProgressBar;
    public TextView progressText;
    public LowMemImageView pointerImage;

    public View giftLayout;
    public View playLayout;
    public View skipLayout;

    /**
     * Filled by index in initView from imgGiftIds and bgGiftIds, so the three ten-entry arrays
     * must stay the same length and order.
     */
    public LowMemImageView[] itemImages = new LowMemImageView[10];
    public LowMemImageView[] itemBgImages = new LowMemImageView[10];

    public FentetraInformAdapter informAdapter;

    public OnFenteTraCallBack mCallBack;
    public int animIndex = 0;
    //当前抽奖模式。 0为未播放。1为1抽。 10为10抽。
    public int mPlayMode = 0;
    /**
     * Entry source from the "from" argument: 1 shows the first-play guide, 0 allows the daily tip,
     * and 3 or 4 selects plate 0 or 1 in initData before being reset to 0.
     */
    public int mFrom = 0;

    /**
     * Used as an index into the two-entry resource arrays below, and flipped with 1 - plateType,
     * so it must only ever be 0 or 1.
     */
    public int plateType = FentetraPresenter.getPlateType();
    /**
     * Set to 1 for a single play and to 2 (not 10) for a ten-play in onClick.
     */
    public int playTimes = 0;
    /**
     * Price of the mode chosen in doPlay, captured before the request is sent.
     */
    public int playPrice = 0;

    /**
     * 1 when the score was already at its maximum when the play started, 2 otherwise, and 0 before
     * any play.
     */
    public int playFullState = 0;
    public int scoreBeforePlay = 0;
    public LowMemImageView diamondAnimView;
    public View tenFlashView;

    public TextView playOneText;
    public TextView playTenText;
    public View firstPlayView;
    public View normalPlayLayout;

    public View loadingView;
    /**
     * Number of wheel entries, taken from plateBo.mInfoList in initData.
     */
    public int infoCount = 0;
    public AnimatorSet scaleAnimatorSet;
    public ImageView giftSendOneImage;
    public ImageView giftSendTenImage;
    public ObjectAnimator scaleXAnimator, scaleYAnimator;
    /**
     * Set when a switch starts in onClick; while true, further switch taps are ignored.
     */
    public boolean switching = false;
    public TextView switchText;
    public AnimatorSet wheelAnimatorSet, switchAnimatorSet;
    public ObjectAnimator diamondFlashAnimator, tenFlashAnimator, loopRotateAnimator;
    public View wheelLayout;
    public ObjectAnimator wheelRotateInAnimator, wheelRotateOutAnimator;
    public View mSwitch;
    public LowMemImageView switchImage;
    public ObjectAnimator switchRotateAnimator;
    public View diamondFlashView;
    public boolean diamondDialogShown = false;
    /**
     * True once instance state has been saved; onStart, onResume and onActivityResult clear it. It
     * keeps the result fragment from being shown or dismissed while the state is saved.
     */
    public boolean paused = false;
    public PlateResultFragment resultFragment;
    public FentetraFailedDialog failedDialog;
    public FenteTraData plateData;

    public VideoDataInfo mVideoInfo;
    public AdapterViewFlipper msgFlipper;


    public int[] imgGiftIds = new int[]{
            R.id.img_gift_1,
            R.id.img_gift_2,
            R.id.img_gift_3,
            R.id.img_gift_4,
            R.id.img_gift_5,
            R.id.img_gift_6,
            R.id.img_gift_7,
            R.id.img_gift_8,
            R.id.img_gift_9,
            R.id.img_gift_10

    };

    public int[] bgGiftIds = new int[]{
            R.id.bg_gift_1,
            R.id.bg_gift_2,
            R.id.bg_gift_3,
            R.id.bg_gift_4,
            R.id.bg_gift_5,
            R.id.bg_gift_6,
            R.id.bg_gift_7,
            R.id.bg_gift_8,
            R.id.bg_gift_9,
            R.id.bg_gift_10

    };

    /**
     * Indexed with 1 - plateType, so the switch control names the plate that is not showing.
     */
    public int[] plateNameRes = new int[]{
            R.string.plate_normal,
            R.string.plate_diamond,
    };

    public int[] plateIconRes = new int[]{
            R.drawable.icon_plate_normal,
            R.drawable.icon_plate_diamond,
    };

    /**
     * Text colour for the price labels, indexed by plateType in refreshPrices.
     */
    public int[] mTextColors = new int[]{R.color.chat_msg_color, R.color.color_plate_txt_normal};

    public int[] bgOneRes = new int[]{
            R.drawable.bg_fentetra_one,
            R.drawable.bg_fentetra_one_diamond,
    };
    public int[] bgTenRes = new int[]{
            R.drawable.bg_fentetra_ten,
            R.drawable.bg_fentetra_ten_diamond,
    };

    public int[] pointerRes = new int[]{
            R.drawable.icon_pointer_fentetra,
            R.drawable.icon_pointer_diamond,
    };

    public FentetraBo plateBo;
    public FentetraResultBo fentetraResult;

    public int[] giftIconRes = new int[]{
            R.drawable.icon_gift_free_plate,
            R.drawable.icon_plate_diamond,
    };
    /**
     * Holds this fragment; all its pending messages are removed in onDestroy.
     */
    public Handler mHandler = new FragmentHandler(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before onCreateView, because initView and initData rely on
        // plateData, mVideoInfo and mFrom.
        init();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only once; later calls return the same view without
        // binding or loading again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fra_fentetra, container, false);
            initView();
            initData();
            // Does nothing while plateBo is still null, as it is when initData had to query the
            // plate first.
            refreshPlate();
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the host callback stops later replies from reaching the host after destruction.
        setCallBack(null);
        if (failedDialog != null) {
            failedDialog.hide();
            failedDialog = null;
        }
        if (tenFlashAnimator != null) {
            tenFlashAnimator.end();
        }
        if (loopRotateAnimator != null) {
            loopRotateAnimator.end();
        }
        // Passing null removes every pending message, so the delayed hint messages cannot run on a
        // destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        if (wheelView != null) {
            wheelView = null;
        }
        // Skipped while paused, because a dismiss after state is saved is a fragment transaction
        // the manager refuses.
        if (resultFragment != null && !paused) {
            resultFragment.dismiss();
            resultFragment = null;
        }
        if (scaleAnimatorSet != null) {
            scaleAnimatorSet.end();
            scaleAnimatorSet = null;
        }
        if (diamondFlashAnimator != null) {
            diamondFlashAnimator.end();
            diamondFlashAnimator = null;
        }
        if (wheelAnimatorSet != null) {
            wheelAnimatorSet.end();
            wheelAnimatorSet = null;
        }
        if (switchAnimatorSet != null) {
            switchAnimatorSet.end();
            switchAnimatorSet = null;
        }
    }

    /**
     * Returns early when the fragment is detached or its activity is gone, so account gold is only
     * written to a live view.
     */
    public void refreshGold() {
        if (!isActivityAlive() || !isAdded()) {
            return;
        }
        if (mGold != null) {
            mGold.setText("" + AccountManager.getInst()
                    .getAccountInfo().gold);
        }
    }

    /**
     * Paints everything for the current plateBo: wheel data, progress, prices, button backgrounds,
     * pointer, gift icons and the switch control.
     */
    public final void refreshPlate() {
        if (plateBo == null) {
            return;
        }
        giftLayout.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);
        wheelView.setPlateType(plateType);
        wheelView.setData(plateBo.mInfoList, plateBo.mLargeBack, plateBo.mMiddleBack);
        wheelView.setVisibility(View.VISIBLE);
        pointerImage.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        refreshPrices();

        // Background arrays have two entries, so plateType 0 or 1 picks the single-play and
        // ten-play look.
        playOneLayout.setBackgroundResource(bgOneRes[plateType]);
        playTenLayout.setBackgroundResource(bgTenRes[plateType]);
        // Progress shows score against maximum; for example a score of 30 with a maximum of 100
        // shows the lucky label followed by "30/100".
        mProgressBar.setProgressWithMax(plateBo.mMaxScore, plateBo.mScore);
        mProgressBar.setPlateType(plateType);
        progressText.setText(ApplicationDelegate.getApplication().getString(R.string.lucky_fentetra) + "  "
                + plateBo.mScore + "/" + plateBo.mMaxScore);
        mGold.setText("" + AccountManager.getInst().getAccountInfo().gold);

        // With one plate there is nothing to switch to, so the control is hidden; otherwise
        // plateType 0 shows name and icon entry 1, and vice versa.
        if (plateData.getPlateCount() == 1) {
            mSwitch.setVisibility(View.GONE);
        } else {
            mSwitch.setVisibility(View.VISIBLE);
            switchText.setText(plateNameRes[1 - plateType]);
            switchImage.setImageResource(plateIconRes[1 - plateType]);
        }

        pointerImage.setImageResource(pointerRes[plateType]);
        giftSendOneImage.setImageResource(giftIconRes[plateType]);
        giftSendTenImage.setImageResource(giftIconRes[plateType]);

        // Plate 1 starts the frame animation on the view's background, which must be an
        // AnimationDrawable or the cast fails.
        if (plateType == 1) {
            diamondAnimView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) diamondAnimView.getBackground()).start();
        } else {
            diamondAnimView.setVisibility(View.GONE);
        }
    }

    /**
     * Any non-zero mPlayMode blocks another play, so a tap while a draw is running is ignored.
     */
    public final void doPlay(int mode) {
        if (mPlayMode != 0) {
            return;
        }
        mPlayMode = mode;
        // For example, score 100 of maximum 100 gives 1, while 40 of 100 gives 2.
        playFullState = plateBo.mMaxScore == plateBo.mScore ? 1 : 2;
        scoreBeforePlay = plateBo.mScore;
        // Mode 10 charges tenPrice; any other mode charges onePrice.
        playPrice = mode == 10 ? plateBo.tenPrice : plateBo.onePrice;
        // The reply is delivered to PlayCallback, which holds this fragment.
        FentetraPresenter.doPlay(mVideoInfo.getVideoId(), plateBo.tid, plateBo.key, mode, new PlayCallback(this), mVideoInfo.getC());
    }

    /**
     * Without plate data from the arguments, queryPlate shows loading and fetches it; otherwise
     * the plate is chosen locally.
     */
    public final void initData() {
        if (plateData == null) {
            queryPlate();
        } else {

            // For example, mFrom 4 gives plateType 1; it is reset to 0 so a later call does not
            // force the type again.
            if (mFrom == 3 || mFrom == 4) {
                plateType = mFrom - 3;
                mFrom = 0;
            }
            plateBo = plateData.mPlateList.get(plateType);
            // When the chosen plate is missing, the other type is used instead, e.g. a null plate
            // 1 falls back to plate 0.
            if (plateBo == null) {
                plateType = 1 - plateType;
                plateBo = plateData.mPlateList.get(plateType);
            }
            // Plate 1 plays its flash sweep and may show its one-time dialog.
            if (plateType == 1) {
                playDiamondFlash();
                showDiamondDialog();
            }
            infoCount = plateBo.mInfoList.size();
            loadLastGift();
        }
    }

    /**
     * Switches to the other plate and plays both flip animations; refreshPlate repaints
     * immediately from the new plateBo.
     */
    public final void switchPlate() {
        // While the daily tip is showing, message 14 is pushed back so it fires five seconds after
        // this switch rather than from the earlier schedule.
        if (mFrom == 0 && 1 == plateData.mDayTips && firstHintText.getVisibility() == View.VISIBLE) {
            mHandler.removeMessages(14);
            mHandler.sendEmptyMessageDelayed(14, 5000);
        }
        plateType = 1 - plateType;
        plateBo = plateData.mPlateList.get(plateType);
        refreshPlate();
        playWheelFlip();
        playSwitchFlip();
    }

    /**
     * Does nothing for plate 0.
     */
    public final void playDiamondFlash() {
        if (plateType == 0) {
            return;
        }
        diamondFlashView.setVisibility(View.VISIBLE);

        // Sweeps the flash from -164dp to +164dp in 400 ms; one repeat makes two passes, 800 ms in
        // all.
        diamondFlashAnimator = ObjectAnimator.ofFloat(diamondFlashView, View.TRANSLATION_X, -DimenUtils.dp2px(164.0F), DimenUtils.dp2px(164.0F));
        diamondFlashAnimator.setDuration(400);
        diamondFlashAnimator.setRepeatCount(1);
        diamondFlashAnimator.addListener(new DiamondFlashListener(this));
        diamondFlashAnimator.start();
    }

    /**
     * Turns the wheel edge-on (0 to 80 degrees), then back in from -80 to 0, each over 350 ms, so
     * the swap of content is hidden mid-turn; the listener is on the second half.
     */
    public final void playWheelFlip() {
        wheelRotateOutAnimator = ObjectAnimator.ofFloat(wheelLayout, View.ROTATION_Y, 0.0F, 80.0F);
        wheelRotateInAnimator = ObjectAnimator.ofFloat(wheelLayout, View.ROTATION_Y, -80.0F, 0.0F);
        wheelRotateOutAnimator.setDuration(350);
        wheelRotateInAnimator.setDuration(350);
        wheelAnimatorSet = new AnimatorSet();
        wheelAnimatorSet.play(wheelRotateInAnimator).after(wheelRotateOutAnimator);
        wheelRotateInAnimator.addListener(new WheelRotateListener(this));
        wheelAnimatorSet.start();
    }

    /**
     * A 0 to 180 degree turn over 700 ms, the same total time as the two 350 ms halves of the
     * wheel flip.
     */
    public final void playSwitchFlip() {
        switchRotateAnimator = ObjectAnimator.ofFloat(switchImage, View.ROTATION_Y, 0.0F, 90.0F, 180.0F);
        switchRotateAnimator.setDuration(700);
        switchAnimatorSet = new AnimatorSet();
        switchAnimatorSet.play(switchRotateAnimator);
        switchAnimatorSet.addListener(new SwitchFlipListener(this));
        switchAnimatorSet.start();
    }

    /**
     * Slides the flash 60dp in 300 ms; one repeat makes two passes.
     */
    public final void playTenFlash() {
        tenFlashView.setVisibility(View.VISIBLE);
        tenFlashAnimator = ObjectAnimator.ofFloat(tenFlashView, View.TRANSLATION_X, 0.0F, DimenUtils.dp2px(60.0F));
        tenFlashAnimator.setDuration(300);
        tenFlashAnimator.setRepeatCount(1);
        tenFlashAnimator.addListener(new TenFlashListener(this));
        tenFlashAnimator.start();
    }

    /**
     * Requests the last gift for this video; the reply goes to GiftCallback.
     */
    public final void loadLastGift() {
        GetLastGiftMessage msg = new GetLastGiftMessage(mVideoInfo.getVideoId(), new GiftCallback(this));
        HttpManager.getInstance().send(msg);
    }

    /**
     * Prefers the host's recharge handler; without a host callback it opens recharge through
     * CalvaTraClient. Both paths pass source 105.
     */
    public final void openRecharge() {
        if (!isActivityAlive()) {
            return;
        }
        if (mCallBack != null) {
            mCallBack.onRecharge(105);
        } else {
            CalvaTraClient.getInstance().getCalvaTraInterface().toRechargeActivity(getActivity(), -1,
                    9, 105, null);
        }
    }

    public boolean isDiamondDialogShown() {
        return diamondDialogShown;
    }

    /**
     * Loading stays visible until something hides it; the reply is handled by QueryPlateCallback.
     */
    public final void queryPlate() {
        showLoading(true);
        FentetraPresenter.queryplate(mVideoInfo.getVideoId(), mVideoInfo.getUserId(), new QueryPlateCallback(this), null);
    }

    /**
     * Price texts come from plateBo, and colours from mTextColors by plateType.
     */
    public final void refreshPrices() {
        playTenCountText.setText(String.valueOf(plateBo.tenPrice));
        playOneCountText.setText(String.valueOf(plateBo.onePrice));

        playOneText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(mTextColors[plateType]));
        playTenText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(mTextColors[plateType]));
        playTenCountText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(mTextColors[plateType]));
        playOneCountText.setTextColor(ApplicationDelegate.getApplication().getResources().getColor(mTextColors[plateType]));

        // A plate with free plays left shows the first-play view in place of the priced buttons.
        if (plateBo.freeCount > 0) {
            firstPlayView.setVisibility(View.VISIBLE);
            normalPlayLayout.setVisibility(View.GONE);
        } else {
            firstPlayView.setVisibility(View.GONE);
            normalPlayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a gift message only when the last result has a gift and a non-zero count.
     */
    public final void sendGift() {
        if (fentetraResult != null && fentetraResult.gift != null && fentetraResult.giftCount != 0) {
            sendGiftMessage(fentetraResult.gift, fentetraResult.giftCount);
        }
    }

    /**
     * A new dialog is made on each call and kept in failedDialog so onDestroy can hide it.
     */
    public final void showFailedDialog() {
        failedDialog = new FentetraFailedDialog(getActivity(), fentetraResult, new FailedDialogListener(this));
        failedDialog.show();
    }

    /**
     * Keys "turn_plate", "vid" and "from" fill plateData, mVideoInfo and mFrom; with no arguments
     * they keep their defaults.
     */
    public final void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            plateData = bundle.getParcelable("turn_plate");
            mVideoInfo = (VideoDataInfo) bundle.getParcelable("vid");
            mFrom = bundle.getInt("from");
        }
    }

    public final void initView() {
        // Giving the root and the top area a listener makes taps there land in onClick and go no
        // further.
        mView.setOnClickListener(this);
        mTopView = mView.findViewById(R.id.layout_top);
        mTopView.setOnClickListener(this);
        playOneLayout = (FrameLayout) mView.findViewById(R.id.layout_play_one);
        playTenCountText = (TextView) mView.findViewById(R.id.txt_count_play_10);
        playTenLayout = (FrameLayout) mView.findViewById(R.id.layout_play_ten);
        playOneCountText = (TextView) mView.findViewById(R.id.txt_count_play_1);
        tenFlashView = mView.findViewById(R.id.bg_ten_flash);
        fullHintText = (TextView) mView.findViewById(R.id.txt_full_hint);
        firstHintText = (TextView) mView.findViewById(R.id.txt_first_hint);
        diamondAnimView = (LowMemImageView) mView.findViewById(R.id.anim_dimamond);
        playOneText = (TextView) mView.findViewById(R.id.txt_play_1);
        playTenText = (TextView) mView.findViewById(R.id.txt_play_10);
        mRecord = (LinearLayout) mView.findViewById(R.id.layout_history);
        mRank = (LinearLayout) mView.findViewById(R.id.layout_rank);
        introduceImage = (ImageView) mView.findViewById(R.id.img_introduce);
        loadingView = mView.findViewById(R.id.layout_loading);
        mGold = (TextView) mView.findViewById(R.id.txt_coin);
        skipLayout = mView.findViewById(R.id.layout_skip);
        msgFlipper = (AdapterViewFlipper) mView.findViewById(R.id.txt_msg_content);
        wheelView = (WheelView) mView.findViewById(R.id.id_wheel);
        wheelView.setOnGiftCatchListener(new GiftCatchListener(this));
        mProgressBar = (SemicircleProgressView) mView.findViewById(R.id.progressbar_score);
        progressText = (TextView) mView.findViewById(R.id.txt_progress);
        pointerImage = (LowMemImageView) mView.findViewById(R.id.img_pointer);
        giftLayout = mView.findViewById(R.id.layout_gift);
        playLayout = mView.findViewById(R.id.layout_play);
        // Pairs entry i of each id table with slot i of the image arrays.
        for (int i = 0; i < 10; i++) {
            itemImages[i] = (LowMemImageView) mView.findViewById(imgGiftIds[i]);
            itemBgImages[i] = (LowMemImageView) mView.findViewById(bgGiftIds[i]);
        }

        firstPlayView = mView.findViewById(R.id.txt_play_first);
        normalPlayLayout = mView.findViewById(R.id.layout_play_normal);
        mSwitch = mView.findViewById(R.id.layout_switch);
        switchImage = mView.findViewById(R.id.img_switch);
        switchText = mView.findViewById(R.id.text_switch);
        diamondFlashView = mView.findViewById(R.id.flash_dimamond);
        wheelLayout = mView.findViewById(R.id.layout_wheel);
        giftSendOneImage = (ImageView) mView.findViewById(R.id.img_gift_send_1);
        giftSendTenImage = (ImageView) mView.findViewById(R.id.img_gift_send_10);
        playOneLayout.setOnClickListener(this);
        playTenLayout.setOnClickListener(this);
        mRecord.setOnClickListener(this);
        mRank.setOnClickListener(this);
        introduceImage.setOnClickListener(this);
        skipLayout.setOnClickListener(this);
        progressText.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
        // InitRunnable runs on the base handler 200 ms after binding.
        mBaseHandler.postDelayed(new InitRunnable(this), 200);

        // Picks the hint: mFrom 1 shows the guide; mFrom 0 with day tips set shows the daily tip,
        // tells the host and reports action "200"; any other case hides it.
        if (mFrom == 1) {
            firstHintText.setText(R.string.guide_fentetra_first);
            firstHintText.setVisibility(View.VISIBLE);
        } else if (mFrom == 0 && plateData != null && 1 == plateData.mDayTips) {
            firstHintText.setText(R.string.plate_first_day_tips);
            firstHintText.setVisibility(View.VISIBLE);
            // mCallBack is used here without a null check, so setCallBack must have been called
            // before the view is created when the daily tip is shown.
            mCallBack.onTipsShown();
            FentetraPresenter.reportTipsAction(mVideoInfo.getVideoId(), "200", new TipsActionCallback(this));
        } else {
            firstHintText.setVisibility(View.GONE);
        }
        // Message 14 is scheduled five seconds after every view setup, whichever hint was chosen.
        mHandler.sendEmptyMessageDelayed(14, 5000);
    }

    /**
     * Only plate 1 has this dialog; it is shown when the per-user config flag says so, and the
     * config is updated for that user right after showing.
     */
    public final void showDiamondDialog() {
        if (plateType == 0) {
            return;
        }
        if (ServiceConfigManager.getInstanse(getActivity()).getPlateDiamondDialogShow(AccountManager.getInst().getCurrentUserId())) {
            diamondDialogShown = true;
            Dialog dialog = DialogSdkUtil.getDiamondPlateFirstDialog(getActivity());
            dialog.show();
            ServiceConfigManager.getInstanse(getActivity()).setPlateDiamondDialogShow(AccountManager.getInst().getCurrentUserId());
            dialog.setOnDismissListener(new DiamondDialogDismissListener(this));
        }
    }

    /**
     * True from doPlay until mPlayMode is set back to 0.
     */
    public boolean isPlaying() {
        return mPlayMode != 0;
    }

    /**
     * Coming back from another activity clears paused so a result can be shown again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        paused = false;
    }

    /**
     * Dispatches by view id; each branch except skip and progress reports a click with a code from
     * 1 to 6 to LiveCommonReport.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_play_one) {
            playTimes = 1;
            // Single play passes mode 1; the hints are hidden even when doPlay ignores the tap
            // because a play is running.
            doPlay(1);
            fullHintText.setVisibility(View.GONE);
            firstHintText.setVisibility(View.GONE);
            LiveCommonReport.LiveClickOrShowReport(22, 1, mVideoInfo.getVideoId(), 1);
        } else if (i == R.id.layout_play_ten) {
            playTimes = 2;
            // Ten-play passes mode 10, while playTimes records 2.
            doPlay(10);
            fullHintText.setVisibility(View.GONE);
            firstHintText.setVisibility(View.GONE);
            LiveCommonReport.LiveClickOrShowReport(22, 1, mVideoInfo.getVideoId(), 2);
        } else if (i == R.id.layout_history) {
            // The click is reported before the playing check, so taps during a draw are still
            // counted.
            LiveCommonReport.LiveClickOrShowReport(22, 1, mVideoInfo.getVideoId(), 3);
            if (isPlaying()) {
                return;
            }
            if (mCallBack != null) {
                mCallBack.onOpenWebPage(ApplicationDelegate.getApplication().getString(R.string.record_fentetra), plateData.mHistoryUrl);
            }
        } else if (i == R.id.layout_rank) {
            LiveCommonReport.LiveClickOrShowReport(22, 1, mVideoInfo.getVideoId(), 4);
            if (isPlaying()) {
                return;
            }
            if (mCallBack != null) {
                mCallBack.onOpenWebPage(ApplicationDelegate.getApplication().getString(R.string.rank_fentetra),
                        plateData.mRankUrl + "&ttype=" + String.valueOf(plateType + 1));
            }
        } else if (i == R.id.img_introduce) {
            LiveCommonReport.LiveClickOrShowReport(22, 1, mVideoInfo.getVideoId(), 5);
            if (isPlaying()) {
                return;
            }
            if (mCallBack != null) {
                mCallBack.onOpenWebPage(ApplicationDelegate.getApplication().getString(R.string.howplay_fentetra),
                        plateData.mIntroduceUrl);
            }
        } else if (i == R.id.layout_top) {
            // 拦截顶部区域的点击，不做处理
        } else if (i == R.id.layout_skip) {
            // Taps that come too soon after the last accepted one are dropped; the timestamp is
            // updated only for accepted taps.
            if (CommonsSDK.isQuickDoubleClick(mLastClickTsMs)) {
                return;
            }
            mLastClickTsMs = System.currentTimeMillis();
            skipLayout.setVisibility(View.GONE);
            // Skipping hides the control and tells the wheel to finish at once.
            wheelView.end();
        } else if (i == R.id.txt_progress) {
            // Shows the tips text only if hidden, and schedules message 13 only when none is
            // pending, so repeated taps do not stack timers.
            if (fullHintText.getVisibility() == View.GONE) {
                fullHintText.setText(plateBo.buildTipsString());
                fullHintText.setVisibility(View.VISIBLE);
                if (!mHandler.hasMessages(13)) {
                    mHandler.sendEmptyMessageDelayed(13, 5000);
                }
            }
        } else if (i == R.id.layout_switch) {
            // Switching is refused during a play and while a switch is in progress; the report is
            // sent only when not playing.
            if (isPlaying()) {
                return;
            }
            LiveCommonReport.LiveClickOrShowReport(22, 1, mVideoInfo.getVideoId(), 6);
            if (switching) {
                return;
            }
            // Any pending message 13 is replaced by one sent now, ahead of the switch.
            mHandler.removeMessages(13);
            mHandler.sendEmptyMessage(13);
            switching = true;
            switchPlate();
        }
    }

    /**
     * Skipped when the activity is gone or state is saved; the dismiss listener gets this
     * fragment.
     */
    public final void showResult() {
        if (isActivityAlive() && !paused) {
            resultFragment = PlateResultFragment.newInstance(getActivity(), mVideoInfo, fentetraResult, new ResultDismissListener(this));
            resultFragment.show(getActivity().getSupportFragmentManager(), "result");
        }
    }

    /**
     * Does nothing before the loading view is bound.
     */
    public final void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * After this point fragment transactions are refused, hence the flag.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        paused = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
    }

    /**
     * Stores the score in the plate of the given type; the progress view is redrawn only when that
     * type is showing, e.g. updating type 1 while plate 0 shows only stores it.
     */
    public void updatePlateScore(int score, int type) {
        if (plateData == null || plateData.mPlateList.get(type) == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        plateData.mPlateList.get(type).mScore = score;
        if (type == plateType) {
            // plateBo is the same object taken from mPlateList for plateType, so it already holds
            // the new score.
            mProgressBar.setProgressWithMax(plateBo.mMaxScore, plateBo.mScore);
            mProgressBar.setPlateType(plateType);
            progressText.setText(ApplicationDelegate.getApplication().getString(R.string.lucky_fentetra) + "  "
                    + plateBo.mScore + "/" + plateBo.mMaxScore);
        }
    }

    /**
     * Grows the view from nothing to full size on both axes together in 400 ms; the set is kept so
     * onDestroy can end it, and each call replaces the previous reference.
     */
    public final void startScaleIn(final View v) {
        scaleAnimatorSet = new AnimatorSet();
        scaleXAnimator = ObjectAnimator.ofFloat(v, View.SCALE_X, 0.0f, 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(v, View.SCALE_Y, 0.0f, 1.0f);
        scaleXAnimator.setDuration(400);
        scaleYAnimator.setDuration(400);
        scaleAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        scaleAnimatorSet.start();
    }

    public final void startRotation(View v) {
        // Turns a full 360 degrees from the current angle every 800 ms, restarting forever until
        // ended in onDestroy.
        loopRotateAnimator = ObjectAnimator.ofFloat(v, "rotation", v.getRotation(), v.getRotation() + 360.0f);
        loopRotateAnimator.setDuration(800);
        loopRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        loopRotateAnimator.start();
    }

    public void setCallBack(OnFenteTraCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Builds a gift chat message from the current account and posts it on the default EventBus;
     * gifts without an id are ignored.
     */
    public final void sendGiftMessage(Gift gift, int num) {
        if (gift != null && !TextUtils.isEmpty(gift.getId())) {
            String strUID = AccountManager.getInst().getAccountInfo().uid;
            String headImgUrl = AccountManager.getInst().getAccountInfo().face;
            String nickName = AccountManager.getInst().getAccountInfo().nickname;
            String giftUrl = gift.getIconUrl();
            String giftName = gift.getName();
            // Total price is one gift's gold times num, e.g. 50 gold and 10 gifts give "500".
            String giftPrice = String.valueOf(Integer.valueOf(gift.getGold()) * num);
            int animationType = gift.getAnimationType();
            GiftMsgContent giftMsgContent = new GiftMsgContent(nickName, headImgUrl, strUID, giftUrl,
                    giftName, gift.getGiftImage(), 1, giftPrice, "", 0, AccountManager.getInst()
                    .getAccountInfo().isVerified, 0, animationType, "", gift.getDownloaduri(), -1, 0);
            giftMsgContent.setGiftId(gift.getId());
            giftMsgContent.setIsMine(true);
            giftMsgContent.setOrderStamp(gift.timeStamp);
            giftMsgContent.setGiftCount(num);
            giftMsgContent.setCurLife(-1);

            EventBus.getDefault().post(giftMsgContent);
        }
    }

    /**
     * Implemented by the host: openRecharge calls onRecharge with 105, onClick calls onOpenWebPage
     * with a title and URL, and initView calls onTipsShown.
     */
    public interface OnFenteTraCallBack {

        void onRecharge(int source);

        void onPlateChanged(FentetraBo plate, int from);

        void onOpenWebPage(String title, String url);

        void onTipsShown();
    }


}
