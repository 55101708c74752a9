/*
 * Builds a floating chat window over other apps through WindowManager, with a chat list, a text
 * input with a send button, and a toggle button. The constructor sizes the expanded chat and
 * inflates and wires the views, but layoutParams exists only after show(), so toggle clicks,
 * touches and resetPosition need show() first. The toggle flips between collapsed (short chat,
 * input hidden, not focusable) and expanded (taller chat, input shown, focusable) and then re-adds
 * the view. Dragging the root view or the toggle moves the window, and sent text goes to the
 * default EventBus and is reported with the video id.
 */
package com.cmcm.record.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import callbacks.live.record.game.ChatScrollCallback;
import callbacks.live.record.game.InputEditorActionListener;
import callbacks.live.record.game.InputTouchListener;

import com.cmcm.GlobalEnv;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.BasicUserInfo;
import com.cmcm.user.login.presenter.util.StringUtil;
import com.cmcm.view.LowMemImageView;
import com.torrovex.cmvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.cmvideo.chat.msgcontent.ChatMessageListController;
import com.torrovex.cmvideo.chat.util.ChatInfocUtil;
import com.torrovex.cmvideo.chat.view.ChatMsgRelativeLayout;

import de.greenrobot.event.EventBus;

import io.rong.imlib.model.MessageContent;

public class GameFloatViewController implements View.OnClickListener, View.OnTouchListener {

    /**
     * Touch point of the last ACTION_DOWN; each ACTION_MOVE measures its offset from this point,
     * not from the previous move.
     */
    public float lastX;
    public float lastY;
    /**
     * Window position when the current gesture started, compared on ACTION_UP with the final
     * position to decide whether it was a click.
     */
    public int startX;
    public int startY;
    /**
     * 0 until the first ACTION_MOVE of a gesture and reset to 0 on ACTION_UP; while it is 0, every
     * event captures startX and startY again.
     */
    public int tag = 0;
    public Context mContext;
    public WindowManager mWindowManager;
    public WindowManager.LayoutParams layoutParams;
    public View rootView;
    public ChatMsgRelativeLayout chatLayout;
    public View listLayout;
    public TextView sendButton;
    public EditText emojiInput;
    public ChatMessageListController chatListController;
    public View inputArea;
    public LowMemImageView toggleButton;
    public boolean mIsClosed = true;
    public int expandedHeight;
    public String sVid;

    public GameFloatViewController(Context context, String vid, boolean isSplitMode) {
        this.mContext = context;
        sVid = vid;
        initHeight(isSplitMode);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        initView();
    }

    public static boolean accessIsClosed(GameFloatViewController controller) {
        return controller.mIsClosed;
    }

    public static void accessResetPosition(GameFloatViewController controller) {
        controller.resetPosition();
    }

    public static void accessShowSoftInput(GameFloatViewController controller) {
        controller.showSoftInput();
    }

    public static void accessSendMessage(GameFloatViewController controller) {
        controller.sendMessage();
    }

    /**
     * Split mode takes the screen width minus dp2px(71) and dp2px(28) and caps it at dp2px(224);
     * e.g. with width 1080 and those calls giving 213, 84 and 672, 1080-213-84=783 is capped to
     * 672, while a result below 672 is kept as is.
     */
    public final void initHeight(boolean isSplitMode) {
        if (isSplitMode) {
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            expandedHeight = screenWidth - DimenUtils.dp2px(71) - DimenUtils.dp2px(28);
            expandedHeight = expandedHeight > DimenUtils.dp2px(224) ? DimenUtils.dp2px(224) : expandedHeight;
        } else {
            expandedHeight = DimenUtils.dp2px(224);
        }
    }

    public final void initView() {
        rootView = View.inflate(mContext, R.layout.float_game_video_list, null);
        listLayout = rootView.findViewById(R.id.ll_list_layout);
        initChatView(rootView);
        initInputView(rootView);
        initToggleView(rootView);
    }

    public final void initInputView(View root) {
        inputArea = root.findViewById(R.id.input_area);
        emojiInput = (EditText) root.findViewById(R.id.emoji_input_view);
        emojiInput.setOnTouchListener(new InputTouchListener(this));

        emojiInput.setOnEditorActionListener(new InputEditorActionListener(this));

        sendButton = (TextView) root.findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
    }

    public final void sendMessage() {
        String content = emojiInput.getText().toString().trim();
        if (GlobalEnv.isJapan(GlobalEnv.getIsoCountryCode())) {
            // 去除用户输入首尾的全角空格
            final char targ = 0x3000;
            // The regex strips runs of whitespace or the U+3000 character at either end, so a
            // full-width space before or after "hi" is removed, leaving "hi"; input made only of
            // such characters returns here without clearing the field.
            content = content.replaceAll("^[\\s" + targ + "]+|[\\s" + targ + "]+$", "");

            if (TextUtils.isEmpty(content)) {
                return;
            }

            content = StringUtil.trimFullWidthSpaces(content);
        }
        // Empty input sends nothing and leaves the field as it was; the field is cleared only when
        // text is actually sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        emojiInput.setText("");
        EventBus.getDefault().ja(content);
        ChatInfocUtil.reportSendChat(sVid, 0);
    }

    public final void showSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            emojiInput.requestFocus();
            imm.showSoftInput(emojiInput, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initChatView(View root) {
        chatLayout = (ChatMsgRelativeLayout) root.findViewById(R.id.chat_fra_scroll);
        chatLayout.setCallBack(new ChatScrollCallback(this));
        // The controller is created here before bindChatView uses it; swapping these two calls
        // would leave chatListController null when it is bound.
        initChatController();
        chatListController.bindChatView(chatLayout);
    }

    public final void initToggleView(View root) {
        toggleButton = (LowMemImageView) root.findViewById(R.id.iv_down_up);
        toggleButton.setOnClickListener(this);
        toggleButton.setOnTouchListener(this);
    }

    public void addMessage(MessageContent msgContent) {
        // the upLiver bonus msg don't show when new playing game
        if (msgContent instanceof BonusMsgContent)
            return;
        chatListController.addMessage(msgContent);
    }

    public void initChatController() {
        // The constructor's context is cast to Activity, and a current account must exist because
        // its uid is read directly.
        chatListController = new ChatMessageListController((Activity) mContext);
        chatListController.setup(true, sVid);
        BasicUserInfo info = AccountManager.getInstance().getCurrentAccount();
        chatListController.setUid(info.uid);
    }


    public final void detachViews() {
        // Exceptions from removeView are ignored, so remove() may be called before show() or more
        // than once without failing.
        if (mWindowManager != null && rootView != null) {
            try {
                mWindowManager.removeView(rootView);
            } catch (Exception e) {
            }
        }
        if (rootView != null) {
            rootView.setOnClickListener(null);
            rootView.setOnTouchListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            sendMessage();
        } else if (v == toggleButton) {
            if (!mIsClosed) {
                collapse();
            } else {
                expand();
            }
            // Removing and re-adding the view makes the window manager apply the flags and height
            // just set by collapse or expand.
            mWindowManager.removeView(rootView);
            mWindowManager.addView(rootView, layoutParams);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int event_cord = event.getAction();
        float x2 = (event.getX());
        float y2 = (event.getY());
        if (tag == 0) {
            startX = layoutParams.x;
            startY = layoutParams.y;
        }
        if (event_cord == MotionEvent.ACTION_DOWN) {
            lastX = x2;
            lastY = y2;
        }
        if (event_cord == MotionEvent.ACTION_MOVE) {
            // 去抖动
            layoutParams.x += (int) (x2 - lastX) / 3;
            layoutParams.y += (int) (y2 - lastY) / 3;
            tag = 1;
            mWindowManager.updateViewLayout(rootView, layoutParams);
        }
        if (event_cord == MotionEvent.ACTION_UP) {
            int endX = layoutParams.x;
            int endY = layoutParams.y;
            int symlenx = startX - endX;
            int symleny = startY - endY;
            // Both axes must have moved at most 20 px: start (100,200) and end (115,190) give 15
            // and 10, so the view's click handler runs.
            if (Math.abs(symlenx) <= 20 && Math.abs(symleny) <= 20) {
                v.performClick();
            }
            tag = 0;

        }
        // Always returns true, so this listener consumes every event and clicks come only from
        // performClick above.
        return true;
    }

    public final void collapse() {
        mIsClosed = true;
        toggleButton.displayImage(R.drawable.game_popup_browser_down);
        inputArea.setVisibility(View.GONE);
        setChatHeight(DimenUtils.dp2px(54));
        // Flags are assigned, not combined; FLAG_NOT_FOCUSABLE keeps key input and the keyboard
        // away from the window and lets outside touches reach what is behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public final void expand() {
        mIsClosed = false;
        toggleButton.displayImage(R.drawable.game_popup_browser_up);
        inputArea.setVisibility(View.VISIBLE);
        setChatHeight(expandedHeight);
        // Replaces NOT_FOCUSABLE so the window can take focus for typing, while touches outside it
        // still pass to the windows behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public final void resetPosition() {
        layoutParams.y = 0;
        mWindowManager.updateViewLayout(rootView, layoutParams);
    }

    public void remove() {
        detachViews();
    }

    public void show() {
        rootView.setOnTouchListener(this);
        int width = DimenUtils.dp2px(239);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        int type;
        // Window type by API level: 26 and up uses APPLICATION_OVERLAY, 19 to 22 uses TOAST, and
        // below 19 or 23 to 25 uses PHONE; e.g. level 21 gives TOAST and level 24 gives PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT < 19 || Build.VERSION.SDK_INT >= 23) {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        int flag = 0;
        int format = PixelFormat.TRANSLUCENT;
        layoutParams = new WindowManager.LayoutParams(width, height,
                type, flag, format);
        // With START|TOP gravity, x and y are offsets from the top-left corner, which the drag
        // code adjusts.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // collapse() sets flags and height on the new params before addView, so the window always
        // first appears collapsed.
        collapse();
        mWindowManager.addView(rootView, layoutParams);
    }

    public final void setChatHeight(int height) {
        ViewGroup.LayoutParams params = chatLayout.getLayoutParams();
        params.height = height;
        chatLayout.setLayoutParams(params);
    }

}
