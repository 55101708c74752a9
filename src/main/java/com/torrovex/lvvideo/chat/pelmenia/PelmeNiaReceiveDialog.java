/*
 * Shows the result of opening a reward box in a centered dialog and passes the user's choice to a
 * callback. openDialog configures the dialog and calls show, which runs onCreate and initView, so
 * the views exist only after that. setRewardData must then store the reward and video info and
 * fill the views through bindRewardMessages. onClick reads the stored fields to call
 * IChestResultDialogInterface and send a click report, and a dialog built by openDialog forwards
 * each dismissal to the same callback. A granted reward also refreshes the gold balance or posts
 * an UpdateTaskDiamond event, depending on its finance type.
 */
package com.torrovex.lvvideo.chat.pelmenia;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.common.runtime.ApplicationDelegate;
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.util.HandlerUtils;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;
import com.torrovex.lvvideo.chat.bonus.BonusReport;
import com.live.security.util.MemoryDialog;

import de.greenrobot.event.EventBus;

public class PelmeNiaReceiveDialog extends MemoryDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Set only by setRewardData; true selects the host layout in bindRewardMessages and role value
     * 1 instead of 2 in every report.
     */
    public boolean isHost = false;
    public Context mContext;
    public View rootView;
    public ImageView closeButton;
    public FrameLayout nameLayout;
    public AsyncCircleImageView headImage;
    public TextView anchorNameText;
    public LinearLayout giftLayout;
    public LowMemImageView giftImage;
    public TextView giftCountText;
    public TextView emptyText;

    public LinearLayout tipsLayout;
    public TextView coinTotalText;
    public TextView sendButton;
    public TextView openGiftButton;
    public ServerImageView titleImage;
    public ImageView valueImage;
    public Handler mMainHandler;
    /**
     * May be null; every call on it is null-checked.
     */
    public IChestResultDialogInterface chestResultCallback;

    /**
     * Set together with rewardMessages by setRewardData; onClick reads both fields, not the
     * arguments last passed to bindRewardMessages.
     */
    public VideoDataInfo videoDataInfo;

    public PelmeNiaDetailMessages.PelmeNiaRewardMessages rewardMessages;
    public PelmeNiaManager.OnPelmeNiaResultListener resultListener;

    /**
     * Compared with rewardMessages.boxPhase to pick the title image and the name-line string; any
     * other value leaves both as they were.
     */
    public final int phaseBronze = 1;
    public final int phaseSilver = 2;
    public final int phaseGolden = 3;
    public final int phaseDiamond = 4;

    /**
     * requestWindowFeature must come before show, because show runs onCreate, which sets the
     * content view, and Android rejects window features requested after content is added. The
     * dialog listens to its own dismissal. The returned dialog has its views but no data until
     * setRewardData is called.
     */
    public static PelmeNiaReceiveDialog openDialog(Context context, PelmeNiaManager.OnPelmeNiaResultListener listener,
                                                    IChestResultDialogInterface cc) {
        PelmeNiaReceiveDialog dialog = new PelmeNiaReceiveDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.chestResultCallback = cc;
        dialog.resultListener = listener;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(dialog);
        dialog.show();
        return dialog;
    }

    public PelmeNiaReceiveDialog(@NonNull Context context) {
        super(context, R.style.TransparentBgDialog);
        mContext = context;
        mMainHandler = HandlerUtils.getBaseHandlerForContext(mContext);
    }

    public final int getLayoutId() {
        return R.layout.dialog_task_bonus_root;
    }

    /**
     * Needs the layout inflated by setContentView first; binding data before this runs hits null
     * view fields.
     */
    public final void initView() {
        rootView = findViewById(R.id.dialog_task_bonus_root);
        closeButton = (ImageView) findViewById(R.id.task_bonus_close);
        nameLayout = (FrameLayout) findViewById(R.id.task_bonus_name_layout);
        headImage = (AsyncCircleImageView) findViewById(R.id.task_bonus_img_head);
        anchorNameText = (TextView) findViewById(R.id.task_bonus_anchor_name);
        giftLayout = (LinearLayout) findViewById(R.id.task_bonus_gift_layout);
        giftImage = (LowMemImageView) findViewById(R.id.task_bonus_gift_img);
        giftCountText = (TextView) findViewById(R.id.task_bonus_gift_count);
        emptyText = (TextView) findViewById(R.id.task_bonus_empty);
        tipsLayout = findViewById(R.id.task_bonus_tips_layout);
        coinTotalText = (TextView) findViewById(R.id.task_bonus_coin_total);
        sendButton = (TextView) findViewById(R.id.task_bonus_send);
        openGiftButton = (TextView) findViewById(R.id.task_bonus_open_gift);
        titleImage = findViewById(R.id.task_bonus_title_img);
        valueImage = (ImageView) findViewById(R.id.task_bonus_value_img);

        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        openGiftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.task_bonus_close) {// 关闭

            dismiss();

        } else if (i == R.id.task_bonus_send) {// 发送或确定
            // With no reward of status 1 the button only dismisses. Both branches send the same report; only
            // the callback differs. videoDataInfo must be set whenever rewardMessages is.
            if (rewardMessages != null && rewardMessages.status == 1) {
                // isCanSendGift picks the callback: onOpenGift when false, and onSendGift with the
                // gift id and finance type when true.
                if (!rewardMessages.isCanSendGift()) {
                    if (chestResultCallback != null) {
                        chestResultCallback.onOpenGift();
                    }
                    BonusReport.reportClick(videoDataInfo.getVid(), isHost ? 1 : 2, rewardMessages.giftId,
                            0,
                            7,
                            4, 2);
                } else {
                    if (chestResultCallback != null) {
                        chestResultCallback.onSendGift(rewardMessages.giftId, rewardMessages.getFinanType());
                    }
                    BonusReport.reportClick(videoDataInfo.getVid(), isHost ? 1 : 2, rewardMessages.giftId,
                            0,
                            7,
                            4, 2);
                }

            }
            // Runs on every path of this button; dismiss also fires onDismiss, which reaches the
            // callback.
            dismiss();
        } else if (i == R.id.task_bonus_open_gift) {// 打开动态礼物
            // Calls onOpenGift whatever the reward state, although bindRewardMessages hides this
            // button in several cases.
            if (chestResultCallback != null) {
                chestResultCallback.onOpenGift();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, since initView finds every view in this
        // layout.
        setContentView(getLayoutId());

        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(params);
        initView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (chestResultCallback != null) {
            chestResultCallback.onDismiss(dialog);
        }
    }

    /**
     * Fills the views from the arguments without storing them, so calling it directly leaves
     * onClick using older fields. videoDataInfo must be non-null in both branches because each
     * reads it for the report; only the phase block at the end checks it for null. Status 1 shows
     * the reward; null or any other status shows the empty text.
     */
    public void bindRewardMessages(PelmeNiaDetailMessages.PelmeNiaRewardMessages rewardMessages, VideoDataInfo videoDataInfo) {
        if (rewardMessages != null && rewardMessages.status == 1) {
            nameLayout.setVisibility(View.VISIBLE);
            giftLayout.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.VISIBLE);
            openGiftButton.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            headImage.loadImageWithDefault(videoDataInfo.getUface(), false, R.drawable.default_icon);
            anchorNameText.setText(videoDataInfo.getUname());

            // For the host, the send button only confirms, and the tips and open-gift button are
            // hidden even though they were just shown.
            if (isHost) {
                openGiftButton.setVisibility(View.GONE);
                sendButton.setText(R.string.ok);
                giftCountText.setVisibility(View.VISIBLE);
                giftCountText.setText(String.valueOf(rewardMessages.num));
                tipsLayout.setVisibility(View.GONE);
            } else {
                if (rewardMessages.isCanSendGift()) {
                    sendButton.setVisibility(View.VISIBLE);
                    sendButton.setText(R.string.task_bonus_send_gift);
                    giftCountText.setVisibility(View.VISIBLE);
                    giftCountText.setText(String.valueOf(rewardMessages.num));

                    // 102 pairs the value with the star icon and 101 with the coin icon; for any
                    // other finance type, valueImage and coinTotalText stay unchanged.
                    if (rewardMessages.getFinanType() == 102) {
                        valueImage.setImageResource(R.drawable.task_star_icon);
                        coinTotalText.setText(rewardMessages.values + "");
                    } else if (rewardMessages.getFinanType() == 101) {
                        valueImage.setImageResource(R.drawable.task_coins);
                        coinTotalText.setText(rewardMessages.values + "");
                    }
                } else {
                    giftCountText.setVisibility(View.VISIBLE);
                    giftCountText.setText(String.valueOf(rewardMessages.num));
                    sendButton.setText(R.string.task_bonus_send_other_gift);
                    tipsLayout.setVisibility(View.GONE);
                    openGiftButton.setVisibility(View.GONE);
                }
                // Covers both viewer cases, including the cannot-send case, which sets the text
                // but not the visibility.
                sendButton.setVisibility(View.VISIBLE);
            }


            // Falls back to the given drawable for the gift image.
            giftImage.displayImage(rewardMessages.img, R.drawable.leader_board_big_coin);

            // These finance-type checks are separate from the 101/102 display checks above: type 2
            // sets the account's gold to remainGold, and type 1 posts num as a diamond count on
            // the default EventBus.
            if (rewardMessages.getFinanType() == 2) {
                AccountManager.getInst().refreshCurrentGold(rewardMessages.remainGold);
            }

            if (rewardMessages.getFinanType() == 1) {
                EventBus.getDefault().post(new UpdateTaskDiamond(rewardMessages.num));
            }
            // The result listener hears about a granted reward only and is never told in the empty
            // branch.
            if (resultListener != null) {
                resultListener.onResultDismissed();
            }
            // The last argument is 2 here and 3 in the empty branch, which also reports an empty
            // gift id.
            BonusReport.reportClick(videoDataInfo.getVid(), isHost ? 1 : 2, rewardMessages.giftId,
                    0,
                    7,
                    0, 2);
        } else {
            // Empty result: the send button reads OK, and per onClick it only dismisses.
            nameLayout.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            openGiftButton.setVisibility(View.GONE);
            sendButton.setText(R.string.ok);
            emptyText.setVisibility(View.VISIBLE);
            BonusReport.reportClick(videoDataInfo.getVid(), isHost ? 1 : 2, "",
                    0,
                    7,
                    0, 3);
        }

        // Runs for both branches and overrides the plain name set above. For example, boxPhase 3
        // shows the "ic_task_bonus_open_sliver.webp" title and formats task_bonus_golden with the
        // user name from videoDataInfo.
        if (rewardMessages != null && videoDataInfo != null) {
            if (rewardMessages.boxPhase == phaseBronze) {
                titleImage.displayImageByTag("ic_task_bonus_open_wood.webp");
                anchorNameText.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_bronze, videoDataInfo.getUname()));
            } else if (rewardMessages.boxPhase == phaseSilver) {
                titleImage.displayImageByTag("ic_task_bonus_open_copper.webp");
                anchorNameText.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_silver, videoDataInfo.getUname()));
            } else if (rewardMessages.boxPhase == phaseGolden) {
                titleImage.displayImageByTag("ic_task_bonus_open_sliver.webp");
                anchorNameText.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_golden, videoDataInfo.getUname()));
            } else if (rewardMessages.boxPhase == phaseDiamond) {
                titleImage.displayImageByTag("ic_task_bonus_open_gold.webp");

                anchorNameText.setText(ApplicationDelegate.getApplication().getString(R.string.task_bonus_diamond, videoDataInfo.getUname()));
            }
        }

    }


    /**
     * Stores the values onClick depends on and then binds them. Call it after the dialog is shown
     * so that the views exist.
     */
    public void setRewardData(boolean isHost, PelmeNiaDetailMessages.PelmeNiaRewardMessages rewardMessages, VideoDataInfo videoDataInfo) {
        this.isHost = isHost;
        this.rewardMessages = rewardMessages;
        this.videoDataInfo = videoDataInfo;
        bindRewardMessages(rewardMessages, videoDataInfo);
    }

    /**
     * Implemented by whoever calls openDialog. onDismiss follows every dismissal, onSendGift
     * follows the send button on a sendable status-1 reward, and onOpenGift follows the open-gift
     * button or the send button on a reward that cannot be sent.
     */
    public interface IChestResultDialogInterface {
        void onDismiss(DialogInterface dialog);

        void onSendGift(String giftId, int financeType);

        void onOpenGift();
    }
}
