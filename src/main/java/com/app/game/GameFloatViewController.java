/*
 * A floating chat overlay attached straight to the WindowManager. The constructor sizes the
 * expanded chat area and inflates the views. show() creates the window LayoutParams and adds the
 * view in its collapsed state, and remove() detaches it. show() must run before collapse, expand,
 * onClick or onTouch, because it creates layoutParams. The toggle image switches between a
 * non-focusable strip and a focusable panel with an input row. Dragging the root or the toggle
 * moves the window, and a short drag counts as a click. Sent text is posted on the EventBus, and
 * incoming messages go to a ChatMessageListController.
 */
package com.app.game;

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

import com.app.GlobalEnv;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.account.BasicUserInfo;
import com.app.user.login.presenter.util.StringUtil;
import com.app.view.LowMemImageView;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.lvvideo.chat.msgcontent.ChatMessageListController;
import com.torrovex.lvvideo.chat.util.ChatDataReportUtil;
import com.torrovex.lvvideo.chat.view.ChatMsgRelativeLayout;

import app.game.callback.ChatAreaCallback;
import app.game.callback.InputEditorActionListener;
import app.game.callback.InputTouchListener;

import de.greenrobot.event.EventBus;

import io.linkv.imlib.model.MessageContent;

/**
 * @description 飘屏聊天
 */
public class GameFloatViewController implements View.OnClickListener, View.OnTouchListener {
    public WindowManager mWindowManager;
    public WindowManager.LayoutParams layoutParams;
    public View rootView;
    public String sVid;

    //列表区域布局
    public View listLayout;

    public LowMemImageView toggleImage;

    //输入区域整体
    public View inputArea;
    //输入框
    public EditText emojiInputView;
    //发送按钮
    public TextView sendButton;

    //列表高度
    public int openChatHeight;
    /**
     * This starts as true to match show(), which always attaches the view collapsed.
     */
    public boolean mIsClosed = true;

    public Context mContext;
    public ChatMessageListController mChatListController;

    public ChatMsgRelativeLayout mChatMessageArea;

    /**
     * These static wrappers expose state and actions to code that holds only a controller
     * reference.
     */
    public static boolean isClosed(GameFloatViewController controller) {
        return controller.mIsClosed;
    }

    public static void resetYPositionOf(GameFloatViewController controller) {
        controller.resetYPosition();
    }

    public static void showSoftInputViewOf(GameFloatViewController controller) {
        controller.showSoftInputView();
    }

    public static void sendInputTextOf(GameFloatViewController controller) {
        controller.sendInputText();
    }

    /**
     * The input view takes focus before SHOW_FORCED is requested. Any failure, such as a missing
     * service, is printed and ignored.
     */
    public final void showSoftInputView() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            emojiInputView.requestFocus();
            imm.showSoftInput(emojiInputView, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reassigning the LayoutParams triggers a relayout. This needs mChatMessageArea, which is set
     * by initChatArea.
     */
    public final void setChatAreaHeight(int height) {
        ViewGroup.LayoutParams lp = mChatMessageArea.getLayoutParams();
        lp.height = height;
        mChatMessageArea.setLayoutParams(lp);
    }

    /**
     * removeView throws when the view is not attached, and that error is swallowed here. This
     * means remove() can run before show() or twice. The listeners are cleared either way.
     */
    public final void removeFloatView() {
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

    /**
     * FLAG_NOT_FOCUSABLE keeps the strip from taking focus or the keyboard. This method only edits
     * layoutParams, so the caller must apply them with addView or updateViewLayout, as show() and
     * onClick do.
     */
    public final void collapse() {
        mIsClosed = true;
        toggleImage.displayImage(R.drawable.game_popup_browser_down);
        inputArea.setVisibility(View.GONE);
        setChatAreaHeight(DimenUtils.dp2px(54));

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * FLAG_NOT_TOUCH_MODAL (without NOT_FOCUSABLE) lets the window take focus for the EditText
     * while touches outside it still reach the windows behind. The new params take effect only
     * once they are re-applied.
     */
    public final void expand() {
        mIsClosed = false;
        toggleImage.displayImage(R.drawable.game_popup_browser_up);
        inputArea.setVisibility(View.VISIBLE);
        setChatAreaHeight(openChatHeight);

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The view must be attached, because updateViewLayout fails on a view the WindowManager does
     * not hold.
     */
    public final void resetYPosition() {
        layoutParams.y = 0;
        mWindowManager.updateViewLayout(rootView, layoutParams);
    }

    /**
     * String.trim removes only characters up to the space character. In the Japan region the regex
     * also strips runs of whitespace and char 12288 at both ends, so "  hi " becomes "hi". Empty
     * input returns without clearing the box. Otherwise the box is cleared and the text is posted
     * as a String event.
     */
    public final void sendInputText() {
        String content = emojiInputView.getText().toString().trim();
        if (GlobalEnv.isJapan(GlobalEnv.getISOCode())) {
            String separator = String.valueOf((char) 12288);
            content = content.replaceAll("^[\\s" + separator + "]+|[\\s" + separator + "]+$", "");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            content = StringUtil.trim(content);
        }
        if (TextUtils.isEmpty(content)) {
            return;
        } else {
            emojiInputView.setText("");
            EventBus.getDefault().post(content);
            // 发送后数据统计
            ChatDataReportUtil.reportChat(sVid, 0);
        }
    }

    /**
     * Bonus messages are dropped here. Every other message goes to the list controller.
     */
    public void addData2Adapter(MessageContent m) {
        if (m instanceof BonusMsgContent) {
            return;
        }
        mChatListController.addData2Adapter(m);
    }

    public final void initInputViews(View v) {
        inputArea = v.findViewById(R.id.input_area);
        emojiInputView = (EditText) v.findViewById(R.id.emoji_input_view);
        // Both listeners receive this controller so they can call back into it.
        emojiInputView.setOnTouchListener(new InputTouchListener(this));
        emojiInputView.setOnEditorActionListener(new InputEditorActionListener(this));

        sendButton = (TextView) v.findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
    }

    /**
     * 初始化消息区域
     */
    public final void initChatArea(View v) {
        // initChatListController must run before initRootView, because it creates
        // mChatListController.
        mChatMessageArea = (ChatMsgRelativeLayout) v.findViewById(R.id.chat_fra_scroll);
        mChatMessageArea.setCallBack(new ChatAreaCallback(this));
        initChatListController();
        mChatListController.initRootView(mChatMessageArea);
    }

    public void initChatListController() {
        // The cast requires the constructor's context to be an Activity; any other Context throws
        // ClassCastException here.
        mChatListController = new ChatMessageListController((Activity) mContext);
        mChatListController.setHostInfo(true, sVid);
        BasicUserInfo userInfo = AccountManager.getInst().getAccountInfo();
        // The anchor uid is the signed-in account's uid.
        mChatListController.setAnchorUid(userInfo.uid);
    }

    /**
     * The constructor calls this before show() can attach rootView.
     */
    public final void initView() {
        rootView = View.inflate(mContext, R.layout.float_game_video_list, null);
        listLayout = rootView.findViewById(R.id.ll_list_layout);
        initChatArea(rootView);
        initInputViews(rootView);
        initToggleButton(rootView);
    }

    public final void initToggleButton(View v) {
        toggleImage = (LowMemImageView) v.findViewById(R.id.iv_down_up);
        toggleImage.setOnClickListener(this);
        // The toggle has both listeners. onTouch consumes every event, so its clicks arrive only
        // through performClick on ACTION_UP.
        toggleImage.setOnTouchListener(this);
    }

    /**
     * The toggle flips the state and then removes and re-adds rootView, so the flags and height
     * changed by collapse or expand are applied. This requires the view to be attached already.
     */
    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            sendInputText();
        } else if (v == toggleImage) {
            if (!mIsClosed) {
                collapse();
            } else {
                expand();
            }
            mWindowManager.removeView(rootView);
            mWindowManager.addView(rootView, layoutParams);
        }
    }

    /**
     * startX and startY hold the window position at the start of a gesture. tag is 0 until the
     * first move of the gesture and 1 after it.
     */
    public int startX;
    public int startY;
    public int tag = 0;
    public float lastX;
    public float lastY;

    // 触摸监听事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getX and getY are relative to the touched view. lastX and lastY keep the down point, so
        // on each move the window shifts by a third of the finger's offset from that point. For
        // example, 30px to the right adds 10 to x.
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // The start position is captured only while no move has happened in the current gesture.
        if (tag == 0) {
            startX = layoutParams.x;
            startY = layoutParams.y;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        } else if (action == MotionEvent.ACTION_MOVE) {
            layoutParams.x += (int) (x - lastX) / 3;
            layoutParams.y += (int) (y - lastY) / 3;
            tag = 1;
            mWindowManager.updateViewLayout(rootView, layoutParams);
        } else if (action == MotionEvent.ACTION_UP) {
            int newX = layoutParams.x;
            int newY = layoutParams.y;
            // A release within 20px of the start on both axes is treated as a click. A start of
            // (100,50) and an end of (115,60) clicks, while (130,50) does not.
            if (Math.abs(startX - newX) <= 20 && Math.abs(startY - newY) <= 20) {
                v.performClick();
            }
            tag = 0;
        }
        // Returning true consumes every event, so the view's own click handling never fires on its
        // own.
        return true;
    }

    public void remove() {
        removeFloatView();
    }

    /**
     * This must be called once, after construction. It creates layoutParams and attaches the view.
     */
    public void show() {
        rootView.setOnTouchListener(this);

        // Despite its name, this is the fixed window width of 239dp.
        int screenWidth = DimenUtils.dp2px(239);

        int type;
        int sdkInt = Build.VERSION.SDK_INT;
        // The overlay window type depends on the API level: APPLICATION_OVERLAY from O on,
        // TYPE_TOAST from KitKat up to (but not including) M, and TYPE_PHONE otherwise.
        if (sdkInt >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (sdkInt >= Build.VERSION_CODES.KITKAT && sdkInt < Build.VERSION_CODES.M) {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams = new WindowManager.LayoutParams(screenWidth,
                WindowManager.LayoutParams.WRAP_CONTENT, type, 0,
                PixelFormat.TRANSLUCENT);

        // With top-start gravity, x and y are offsets from the screen's top-start corner, and
        // onTouch moves the window by changing them.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // collapse sets the flags and height on the new params before the first addView.
        collapse();
        mWindowManager.addView(rootView, layoutParams);
    }

    /**
     * In the live case, the height is the screen width minus 71dp and 28dp, capped at 224dp. If
     * those come to 213 and 84 pixels, a 1080-pixel width gives 783, which is capped at 672 when
     * 224dp equals 672 pixels. Otherwise the height is 224dp.
     */
    public final void computeExpandedHeight(boolean isLiving) {
        if (isLiving) {
            openChatHeight = mContext.getResources().getDisplayMetrics().widthPixels - DimenUtils.dp2px(71)
                    - DimenUtils.dp2px(28);
            if (openChatHeight > DimenUtils.dp2px(224)) {
                openChatHeight = DimenUtils.dp2px(224);
            }
        } else {
            openChatHeight = DimenUtils.dp2px(224);
        }
    }

    /**
     * The WindowManager is fetched from the given context. The view is inflated here but not
     * attached until show().
     */
    public GameFloatViewController(Context context, String vid, boolean isLiving) {
        mContext = context;
        sVid = vid;
        computeExpandedHeight(isLiving);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView();
    }
}
