/*
 * Bottom-anchored dialog that fills its views from a LuckyCardMsgContent and hands the gift id to
 * a SendListener when the send button is tapped. onCreate sets the content view, then initView
 * finds the views and sizes the window, then initData writes the avatar, title, gift image, count
 * and gold value. A null content dismisses the dialog during onCreate.
 */
package com.torrovex.video.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.torrovex.video.chat.msgcontent.LuckyCardMsgContent;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.dialog.ManagedDialog;

public class LuckyCardInviteDialog extends ManagedDialog implements View.OnClickListener{
    public SendListener sendListener;
    public LuckyCardMsgContent msgContent;

    public RoundImageView avatarImage;
    public TextView nicknameText;
    public FrescoImageWarpper giftImage;
    public TextView coinValueText;
    public TextView giftCountText;
    public TextView sendButton;

    public interface SendListener {
        void onSend(String giftId);
    }

    public LuckyCardInviteDialog(@NonNull Context context, LuckyCardMsgContent msgContent) {
        super(context, R.style.christmasResultDialog);
        this.msgContent = msgContent;
    }

    public void setSendListener(SendListener l) {
        this.sendListener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_first_recharge_invite);
        // initView must run before initData, which writes into the views that initView finds.
        initView();
        initData();
    }

    public final void initData() {
        // With no content there is nothing to show, so the dialog closes at once.
        if (null == msgContent) {
            dismiss();
            return;
        }
        String imagUri = msgContent.getFace();
        // A null or empty URL skips loading and leaves the layout's own image.
        if (!TextUtils.isEmpty(imagUri)) {
            avatarImage.displayImage(imagUri, R.drawable.default_icon);
        }
        // The anchor name fills the title string's placeholder.
        nicknameText.setText(AppState.getAppContext().getString(R.string.lucky_card_invite_title, msgContent.getAnchorName()));
        imagUri = msgContent.getGiftImg();
        if (!TextUtils.isEmpty(imagUri)) {
            giftImage.displayImage(imagUri, 0);
        }
        // A count of 3 shows as "x3".
        giftCountText.setText("x" + msgContent.getGiftCnt());
        coinValueText.setText(msgContent.getGiftGold());
    }

    public final void initView() {
        avatarImage = findViewById(R.id.face_img);
        nicknameText = findViewById(R.id.nickname_tv);
        giftImage = findViewById(R.id.gift_iv);
        coinValueText = findViewById(R.id.coin_value_tv);
        giftCountText = findViewById(R.id.gift_count_tv);
        sendButton = findViewById(R.id.send_tv);
        sendButton.setOnClickListener(this);
        // Both a tap outside and the back key close the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window win = getWindow();
        if (null != win) {
            WindowManager.LayoutParams lp = win.getAttributes();
            win.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
            lp.x = 0;// 新位置X坐标
            lp.y = 0;// 新位置Y坐标
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
            // The dialog spans the full screen width and is 160 dp tall, converted to pixels by
            // DensityUtil.
            lp.height = DensityUtil.dp2px(160.0f);// 高度
            win.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            // Needs both a listener and content, otherwise the tap does nothing; the dialog is not
            // dismissed here.
            if (null != sendListener && null != msgContent) {
                sendListener.onSend(msgContent.getGiftId());
            }
        }
    }
}
