/*
 * Dialog that shows the result of opening a box. showDialog builds and shows it, and show runs
 * onCreate, which inflates the layout and finds the views. bind then stores the result, the source
 * flag and the video info and fills the views through updateView, so bind must follow showDialog.
 * Button clicks go to ReceiveDialogListener and dismiss the dialog, and every dismissal is passed
 * on to the same listener.
 */
package com.torrovex.video.chat.pelmenia;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.context.AppState;
import app.dialog.ManagedDialog;
import app.user.session.UserSession;
import app.live.redpacket.CoinDropTracker;
import com.torrovex.lvvideo.chat.pelmenia.UpdateTaskDiamond;
import app.pelmenia.OpenBoxRequest;
import app.pelmenia.PelmeNiaManager;

import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.util.HandlerUtils;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;
import de.greenrobot.event.EventBus;

public class PelmeNiaReceiveDialog extends ManagedDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    public View rootView;
    public ImageView closeButton;
    public FrameLayout nameLayout;
    public AsyncCircleImageView headImage;
    public TextView anchorName;
    public LinearLayout giftLayout;
    public LowMemImageView giftImage;
    public TextView giftCount;
    public TextView emptyText;
    public LinearLayout tipsLayout;
    public TextView coinTotal;
    public TextView sendButton;
    public TextView openGiftButton;
    public ServerImageView titleImage;
    public ImageView valueImage;

    public Context context;
    /**
     * When true, the success view shows only the count and an OK button; it is also reported to
     * CoinDropTracker as 1, otherwise as 2.
     */
    public boolean fromRank = false;
    public OpenBoxRequest.BoxResult bonusResult;
    public VideoDataInfo videoInfo;
    public ReceiveDialogListener callback;
    public PelmeNiaManager.DialogListener boxOpenListener;

    public PelmeNiaReceiveDialog(@NonNull Context context) {
        super(context, R.style.TransparentBgDialog);
        this.context = context;
        HandlerUtils.getBaseHandlerForContext(context);
    }

    /**
     * Returns the dialog already shown; fill it with bind afterwards.
     */
    public static PelmeNiaReceiveDialog showDialog(Context context, PelmeNiaManager.DialogListener boxOpenListener, ReceiveDialogListener callback) {
        PelmeNiaReceiveDialog dialog = new PelmeNiaReceiveDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.callback = callback;
        dialog.boxOpenListener = boxOpenListener;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is its own dismiss listener, which is how callback.onDismiss is reached.
        dialog.setOnDismissListener(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Status 1 selects the success layout, and anything else or a null result selects the empty
     * one. Both branches call videoInfo methods, so videoInfo must not be null.
     */
    public void updateView(final OpenBoxRequest.BoxResult bonusResult, final VideoDataInfo videoInfo) {
        if (bonusResult != null && bonusResult.status == 1) {
            nameLayout.setVisibility(View.VISIBLE);
            giftLayout.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.VISIBLE);
            openGiftButton.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            // The anchor's face loads with default_icon as its placeholder.
            headImage.loadImageWithDefault(videoInfo.getUface(), false, R.drawable.default_icon);

            anchorName.setText(context.getString(R.string.rank_box_result_dialog_title, videoInfo.getUname()));

            // From the rank entry, the open-gift button and tips are hidden and the send button
            // reads OK.
            if (fromRank) {
                openGiftButton.setVisibility(View.GONE);
                sendButton.setText(R.string.ok);
                giftCount.setVisibility(View.VISIBLE);
                giftCount.setText(String.valueOf(bonusResult.count));
                tipsLayout.setVisibility(View.GONE);

            } else {

                if (bonusResult.isCanSendGift()) {
                    sendButton.setVisibility(View.VISIBLE);
                    sendButton.setText(R.string.task_bonus_send_gift);
                    giftCount.setVisibility(View.VISIBLE);
                    giftCount.setText(String.valueOf(bonusResult.count));
                    // Finance types 102 and 101 pick the icon next to the value; other types leave
                    // valueImage and coinTotal as laid out.
                    if (bonusResult.getFinanceType() == 102) {
                        valueImage.setImageResource(R.drawable.task_star_icon);
                        coinTotal.setText(bonusResult.value + "");
                    } else if (bonusResult.getFinanceType() == 101) {
                        valueImage.setImageResource(R.drawable.task_coins);
                        coinTotal.setText(bonusResult.value + "");
                    }

                } else {
                    // Without a sendable gift, the button offers another gift and the tips and
                    // open button are hidden.
                    giftCount.setVisibility(View.VISIBLE);
                    giftCount.setText(String.valueOf(bonusResult.count));
                    sendButton.setText(R.string.task_bonus_send_other_gift);
                    tipsLayout.setVisibility(View.GONE);
                    openGiftButton.setVisibility(View.GONE);
                }
                // Visible in both cases of the non-rank path.
                sendButton.setVisibility(View.VISIBLE);


            }

            giftImage.displayImage(bonusResult.image, R.drawable.leader_board_big_coin);
            //更新gold余额
            if (bonusResult.getFinanceType() == 2) {
                UserSession.getInstance().setNickname(String.valueOf(bonusResult.remainGold));
            }

            // Finance type 1 announces the received count on the default EventBus as
            // UpdateTaskDiamond.
            if (bonusResult.getFinanceType() == 1) {
                EventBus.getDefault().post(new UpdateTaskDiamond(bonusResult.count));
            }

            // Only a successful result tells the box listener to hide.
            if (boxOpenListener != null) {
                boxOpenListener.onHide();
            }

            // 统计
            CoinDropTracker.reportClickDetailed(videoInfo.getVid(), fromRank ? 1 : 2, bonusResult.giftId, 0, 7, 0, 2);
        } else {
            nameLayout.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            openGiftButton.setVisibility(View.GONE);
            sendButton.setText(R.string.ok);

            emptyText.setVisibility(View.VISIBLE);
            // 统计
            CoinDropTracker.reportClickDetailed(videoInfo.getVid(), fromRank ? 1 : 2, "", 0, 7, 0, 3);
        }
        // Runs after either branch and overrides the title set earlier. Example: boxPhase 3 shows
        // the tag ic_task_bonus_open_sliver.webp and the task_bonus_golden string; phases outside
        // 1 to 4 keep the earlier title and image.
        if (bonusResult != null && videoInfo != null) {
            int boxPhase = bonusResult.boxPhase;
            if (boxPhase == 1) {
                titleImage.displayImageByTag("ic_task_bonus_open_wood.webp");
                anchorName.setText(AppState.getApplication().getString(R.string.task_bonus_bronze, videoInfo.getUname()));
            } else if (boxPhase == 2) {
                titleImage.displayImageByTag("ic_task_bonus_open_copper.webp");
                anchorName.setText(AppState.getApplication().getString(R.string.task_bonus_silver, videoInfo.getUname()));
            } else if (boxPhase == 3) {
                titleImage.displayImageByTag("ic_task_bonus_open_sliver.webp");
                anchorName.setText(AppState.getApplication().getString(R.string.task_bonus_golden, videoInfo.getUname()));
            } else if (boxPhase == 4) {
                titleImage.displayImageByTag("ic_task_bonus_open_gold.webp");
                anchorName.setText(AppState.getApplication().getString(R.string.task_bonus_diamond, videoInfo.getUname()));
            }
        }
    }

    /**
     * Needs setContentView to have run, as in onCreate, or every lookup returns null.
     */
    public final void initView() {
        rootView = findViewById(R.id.dialog_task_bonus_root);
        closeButton = findViewById(R.id.task_bonus_close);
        nameLayout = findViewById(R.id.task_bonus_name_layout);
        headImage = findViewById(R.id.task_bonus_img_head);
        anchorName = findViewById(R.id.task_bonus_anchor_name);
        giftLayout = findViewById(R.id.task_bonus_gift_layout);
        giftImage = findViewById(R.id.task_bonus_gift_img);
        giftCount = findViewById(R.id.task_bonus_gift_count);
        emptyText = findViewById(R.id.task_bonus_empty);
        tipsLayout = findViewById(R.id.task_bonus_tips_layout);
        coinTotal = findViewById(R.id.task_bonus_coin_total);
        sendButton = findViewById(R.id.task_bonus_send);
        openGiftButton = findViewById(R.id.task_bonus_open_gift);
        titleImage = findViewById(R.id.task_bonus_title_img);
        valueImage = findViewById(R.id.task_bonus_value_img);
        closeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        openGiftButton.setOnClickListener(this);
    }

    public final int getLayoutId() {
        return R.layout.dialog_task_bonus_root;
    }

    /**
     * Stores the data that onClick uses later, then renders it. Call it after showDialog, since
     * updateView touches the views found in onCreate.
     */
    public void bind(boolean fromRank, OpenBoxRequest.BoxResult bonusResult, VideoDataInfo videoInfo) {
        this.fromRank = fromRank;
        this.bonusResult = bonusResult;
        this.videoInfo = videoInfo;
        updateView(bonusResult, videoInfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.task_bonus_close) {
            dismiss();
        } else if (id == R.id.task_bonus_send) {
            // Without a successful result, the send button just dismisses.
            if (bonusResult != null && bonusResult.status == 1) {
                // A result that cannot be sent asks the listener to open gifts; otherwise onSend
                // receives the gift id and finance type. Both paths report the same tracker
                // values.
                if (!bonusResult.isCanSendGift()) {
                    if (callback != null) {
                        callback.onOpenGift();
                    }
                    CoinDropTracker.reportClickDetailed(videoInfo.getVid(), fromRank ? 1 : 2, bonusResult.giftId, 0, 7, 4, 2);
                } else {
                    if (callback != null) {
                        callback.onSend(bonusResult.giftId, bonusResult.getFinanceType());
                    }
                    CoinDropTracker.reportClickDetailed(videoInfo.getVid(), fromRank ? 1 : 2, bonusResult.giftId, 0, 7, 4, 2);
                }
            }
            // Every send click ends in dismiss, which reaches callback.onDismiss through onDismiss
            // below.
            dismiss();
        } else if (id == R.id.task_bonus_open_gift) {
            if (callback != null) {
                callback.onOpenGift();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        // The window is centered and given the anchor_dialog_anim window animations before the
        // views are looked up.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(lp);
        initView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismiss(dialog);
        }
    }

    /**
     * Implemented by the caller of showDialog; gift_id and financeType come straight from the
     * bound BoxResult.
     */
    public interface ReceiveDialogListener {

        void onDismiss(DialogInterface dialog);

        void onSend(String gift_id, int financeType);

        void onOpenGift();
    }
}
