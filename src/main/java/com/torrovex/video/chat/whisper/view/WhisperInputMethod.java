/*
 * A chat input bar built on FrameLayout: it inflates a text field, a send button, one icon slot
 * and a panel area, and switches between soft-keyboard mode and a gift panel hosted as a child
 * fragment. Typed text goes through length, sensitive-word and chat-permission checks, and gift
 * picks arrive through keyboardListener; both become a BaseMsg in buildMessage and are handed to
 * inputListener. The int state (-1, 0, 1) is shared by the touch handler, the icon slot, the
 * keyboard-hide callback and resetPanel. setPresenter must run before any touch, send or gift
 * toggle, and setParentFra before the gift panel can be attached.
 */
package com.torrovex.video.chat.whisper.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.app.game.match.dao.GameBean;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.BaseMsg;
import com.app.letter.view.chat.LetterChatChooseGiftFragment;
import com.app.letter.view.chat.LetterChatKeyboardView;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.LogUtils;
import com.app.util.UaHelper;
import com.app.view.SoftKeyBoardListener;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.context.AppState;
import app.live.config.ToastUtils;
import app.letter.chat2.LetterChatController;
import app.family.data.ConvState;
import app.letter.chat.MessageJsonUtil;
import com.app.letter.util.LetterUtil;
import app.user.session.UserSession;
import app.config.AppDiagnostics;
import app.gift2.StatReporter;
import gift.model.Gift;
import app.chatroom.ToastUtil;
import app.whisper.presenter.WhisperMessageListener;
import app.whisper.presenter.WhisperPresenter;
import app.stats3.ClickStats;

/**
 * Constructing the view runs init, which inflates the layout and wires the listeners, so setters
 * called afterwards only fill in collaborators.
 */
public class WhisperInputMethod extends FrameLayout {

    public TextView sendView; //发送按钮
    public EditText inputEdit; //文本输入框
    public FrameLayout func_entry_container; //功能缺省图表区域 (礼物、键盘切换显示的位置)
    public FrameLayout func_panel_container; //功能面板区域
    public ImageView keyboradIcon;  //键盘图标
    public ImageView giftIcon;//礼物图标

    /**
     * Kept from init so the Activity-only paths (keyboard listener, current-focus fallback) can
     * test for an Activity.
     */
    public Context context;
    /**
     * Host fragment whose child FragmentManager carries the gift panel; while it is null or
     * detached, the panel is never attached.
     */
    public BaseFra parentFra;
    //当前状态 -1：无功能，0：键盘， 1：礼物面板
    public int state = -1;

    /**
     * Passed to the gift fragment when it is first created, so it must be set before the gift
     * panel is first opened.
     */
    public VideoDataInfo videoInfo;
    public WhisperPresenter presenter;
    public LetterChatChooseGiftFragment giftFragment;
    /**
     * Callback kept from the latest onSendGift so onGiftResult can report success or failure for
     * that gift.
     */
    public LetterChatController.SendResultListener selectedGiftInfo;
    /**
     * Receives each built message; when it is null, sendMessage drops the message silently.
     */
    public WhisperMessageListener inputListener;//消息监听者

    /**
     * Read by loadAccountInfo; its gold value becomes the remaining-coin figure in gift messages.
     */
    public AccountInfo accountInfo;//账号信息

    /**
     * Focuses the field and forces the soft keyboard open; setKeyboardVisible posts it with a
     * delay and cancels it on hide.
     */
    public class FocusInputRunnable implements Runnable {

        @Override
        public void run() {
            inputEdit.requestFocus();
            ((InputMethodManager) AppState.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * A single shared instance, so that removeCallbacks in setKeyboardVisible can cancel the same
     * pending post.
     */
    public FocusInputRunnable focusRunnable = new FocusInputRunnable();
    // 初始化点击事件绑定
    public final void initListeners() {
        // Returning false leaves editor actions to the default handling.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        //点击输入框、唤起键盘
        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch-down runs the checks; moves and ups go on to the EditText
                // untouched.
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                // When chat is blocked, the down event is consumed and the field made
                // non-focusable, so the EditText cannot take focus or raise the keyboard.
                if (presenter != null && presenter.isBanned()) {
                    ToastUtil.showToastText(AppState.getApplication(),
                            AppState.getApplication().getString(R.string.letter_chat_tip_rejected), 1000);
                    setKeyboardVisible(false);
                    inputEdit.setFocusable(false);
                    if (null != presenter) {
                        // channelId is 1 when the viewer is the host and 2 otherwise; the same
                        // rule is used by every click report in this class.
                        int channelId = presenter.isSelfHost() ? 1 : 2;
                        ClickStats.reportFunctionClick(3, 23, channelId, presenter.getHostAccount()!= null ? presenter.getHostAccount().uid : "", UserSession.getInstance().getUserId(),
                                presenter.getVideoInfo() != null ? presenter.getVideoInfo().getVid() : "");
                    }
                    return true;
                }else if(presenter != null && presenter.canChat()){
                    // Same blocking path as above, with a different toast, taken when canChat()
                    // returns true.
                    ToastUtil.showToastText(AppState.getApplication(),
                            AppState.getApplication().getString(R.string.letter_chat_tip_too_many), 1000);
                    setKeyboardVisible(false);
                    inputEdit.setFocusable(false);
                    if (null != presenter) {
                        int channelId = presenter.isSelfHost() ? 1 : 2;
                        ClickStats.reportFunctionClick(3, 23, channelId, presenter.getHostAccount()!= null ? presenter.getHostAccount().uid : "", UserSession.getInstance().getUserId(),
                                presenter.getVideoInfo() != null ? presenter.getVideoInfo().getVid() : "");
                    }
                    return true;
                }
                // Switches to keyboard mode without posting the focus runnable; returning false
                // lets the EditText focus itself and raise the keyboard from this touch.
                showKeyboardMode(false);
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; the send button is enabled exactly when the text
                // is non-empty, including clearing after a send.
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    sendView.setEnabled(false);
                } else {
                    sendView.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Caps the resulting text at 500 characters: it adds the incoming length to what
                // remains of dest after the replaced range.
                if (dest != null) {
                    // Example: dest holds 495 chars, nothing is replaced, and 10 chars are pasted,
                    // so value_length is 505.
                    int source_length = end - start;
                    int dest_lenght = dest.length() - (dend - dstart);

                    int value_length = source_length + dest_lenght;
                    LogUtils.d("MSG_MAX_LENGH", "source = " + source.toString() + " dest = "
                            + dest.toString());
                    // The toast also shows when the result is exactly 500 characters long, even
                    // though nothing is then cut.
                    if (value_length >= 500) {
                        ToastUtils.showToastFromText(context, context.
                                getString(R.string.chat_msg_max_len, Integer.valueOf(500)), Toast.LENGTH_SHORT);
                        // Keeps only 500 - dest_lenght chars of the input; in the example, 5 of
                        // the 10 pasted characters are kept.
                        source = source.toString().substring(start, start + 500 - dest_lenght);
                    }
                }
                // Returning the source unchanged accepts the input as typed.
                return source;
            }
        }});

        //发送文本消息
        sendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first failing one shows a toast and stops the
                // send: blank text, sensitive words, send rate, chat permission, rejected session.
                String content = inputEdit.getText().toString();
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showToastFromText(AppState.getApplication(),
                            AppState.getApplication().getString(R.string.send_content_empty), Toast.LENGTH_SHORT);
                    return;
                }

                if (WordChecker.getInstance().containsSensitiveWord(content)) {
                    ToastUtils.showToastFromText(AppState.getApplication(),
                            AppState.getApplication().getString(R.string.sensitive_word_tip), Toast.LENGTH_SHORT);
                    return;
                }
                //回测房主的可以不做，直接发，
                if (!presenter.isHostUser() && LetterChatKeyboardView.canSendMessage()) {
                    ToastUtils.showToastFromText(AppState.getApplication(),
                            AppState.getApplication().getString(R.string.letter_chat_tip_too_frequently), Toast.LENGTH_SHORT);
                    return;
                }
                // Tracking is counted here, before the permission and session checks, so a send
                // blocked by them is still counted.
                UaHelper.getInstance(AppState.getApplication().getApplicationContext()).addPrivateLetterAndTrack();

                if (presenter != null && presenter.canChat()) {
                    ToastUtil.showToastText(AppState.getApplication(),
                            AppState.getApplication().getString(R.string.letter_chat_tip_too_many),  1000);
                    return;
                }

                ConvState state = presenter.getSession();
                // Session position 1 shows the rejected tip and blocks the send.
                if (state != null && state.getPosition() == 1) {
                    ToastUtils.showToastFromText(AppState.getApplication(),
                            AppState.getApplication().getString(R.string.letter_chat_tip_rejected), Toast.LENGTH_SHORT);
                    return;
                }

                // Type 1 is the text case in buildMessage; clearing the field afterwards also
                // disables the send button through the TextWatcher.
                sendMessage(1, inputEdit.getText().toString());
                inputEdit.setText("");
            }
        });

        //功能缺省图标区域
        func_entry_container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot holds only one icon at a time, so child 0 tells which mode a tap should
                // switch to.
                if (func_entry_container.getChildCount() > 0) {
                    View view = func_entry_container.getChildAt(0);
                    // 当前在键盘模式的时候，点击礼物图标
                    if (view == giftIcon) {
                        showGiftPanel();
                    } else if (view == keyboradIcon) {
                        // 当前在礼物面板模式的时候，点击键盘图标
                        showKeyboardMode(true);
                    }
                }
            }
        });
        // The soft-keyboard listener needs an Activity; with any other context, a hidden keyboard
        // never resets state.
        if (context != null && context instanceof Activity) {
            SoftKeyBoardListener.setListener((Activity) context, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {

                }

                @Override
                public void keyBoardHide(int height) {
                    // Only keyboard mode falls back to -1 when the keyboard hides; while the gift
                    // panel shows, state stays 1.
                    if (state == 0) {
                        state = -1;
                    }
                }
            });
        }
    }

    /**
     * Order matters: the slot shows the keyboard icon so the next tap returns to typing, the
     * keyboard is hidden, then the gift fragment is attached.
     */
    public final void showGiftPanel() {
        state = 1;
        showKeyboardIcon();
        setKeyboardVisible(false);
        toggleGiftFragment(true);

        if (presenter != null) {
            int channelId = presenter.isSelfHost() ? 1 : 2;
            ClickStats.reportFunctionClick(3, 41, channelId, presenter.getHostAccount()!= null ? presenter.getHostAccount().uid : "", UserSession.getInstance().getUserId(),
                    presenter.getVideoInfo() != null ? presenter.getVideoInfo().getVid() : "");
        }
        // The second report runs only when presenter, host account and video info are all present,
        // so its inner null check on video info always sees a value.
        if (presenter != null && presenter.getHostAccount() != null && presenter.getVideoInfo() != null) {
            StatReporter.instance.report(30, -1, 2, 1, "", "", -1, "", "-1", -1, "", presenter.getVideoInfo() == null ? ""
                    : presenter.getVideoInfo().getVid(), presenter.getHostAccount().uid,
                    presenter.getHostAccount().anchorLevel, presenter.getHostAccount().isVerified,
                    presenter.getHostAccount().level, presenter.getHostAccount().countryCode, "", -1, 2);
        }

    }

    /**
     * removeAllViews comes first because an ImageView can have only one parent, and the icon is
     * re-added each time the mode changes.
     */
    public final void showKeyboardIcon() {
        func_entry_container.removeAllViews();
        func_entry_container.addView(keyboradIcon, 0);
    }

    public final void showGiftIcon() {
        func_entry_container.removeAllViews();
        func_entry_container.addView(giftIcon, 0);
    }

    /**
     * bool is true when the user taps the keyboard icon, so focus and the keyboard are requested
     * here; from a field touch it is false and the EditText raises the keyboard itself.
     */
    public final void showKeyboardMode(boolean bool) {
        state = 0;
        showGiftIcon();
        toggleGiftFragment(false);
        if (bool) {
            setKeyboardVisible(true);
        }
        if (null != presenter) {
            int channelId = presenter.isSelfHost() ? 1 : 2;
            ClickStats.reportFunctionClick(3, 22, channelId, presenter.getHostAccount()!= null ? presenter.getHostAccount().uid : "",
                                                UserSession.getInstance().getUserId(),
                                    presenter.getVideoInfo() != null ? presenter.getVideoInfo().getVid() : "");
        }
    }

    public int getState() {
        return state;
    }

    /**
     * With no listener set, or when buildMessage returns null, nothing is sent.
     */
    public final void sendMessage(int type, Object o) {
        if (inputListener != null) {
            BaseMsg msg = buildMessage(type, o);
            if (msg != null) {
                inputListener.onMessageSent(msg);
            }
        }
    }

    /**
     * Returns null when presenter has no user info; otherwise a message of the given type, filled
     * with text or gift data.
     */
    public final BaseMsg buildMessage(int type, Object object) {
        UserInfo info = presenter.getUserInfo();
        ConvState session = presenter.getSession();

        if (info == null) {
            return null;
        }

        // The base message is built from type and user info; content and extra are set per type
        // below, and other types keep what this call filled in.
        BaseMsg msg = LetterUtil.constructLetterMsg(type, info);

        switch (type) {
            case 1:
                // A non-String object leaves the content unset.
                if (object != null && (object instanceof String)) {
                    String message = (String) object;
                    msg.content = message;
                }
                break;
            case 24:
                // Gift messages always carry the bracketed "gift sent" text as content, even when
                // the object is not a Gift.
                msg.content = "[" + getResources().getString(R.string.gift_sent) + "]";
                if (object != null && (object instanceof Gift)) {
                    Gift gift = (Gift) object;
                    MessageJsonUtil.CoinGiftInfo coinGiftInfo = new MessageJsonUtil.CoinGiftInfo();
                    // accountInfo comes from loadAccountInfo during init and is not refreshed
                    // here, so the coin figure is the one read at that time.
                    coinGiftInfo.restCoin = accountInfo.gold;
                    // The expiry is the local send time plus 86,400,000 ms (24 hours), stored as a
                    // decimal string.
                    coinGiftInfo.expire = "" + (msg.localTime + 86400000L); //礼物过期时间
                    coinGiftInfo.addExg = gift.getGoldString();
                    coinGiftInfo.giftItem = new MessageJsonUtil.CoinGiftInfo.GiftItem();
                    coinGiftInfo.giftItem.id = gift.getId();
                    coinGiftInfo.giftItem.name = gift.getName();
                    coinGiftInfo.giftItem.gold = gift.getGoldString();
                    coinGiftInfo.giftItem.animationType = gift.getAnimationType();
                    coinGiftInfo.giftItem.img = gift.getImgUrl();
                    coinGiftInfo.giftItem.giftImage = gift.getGiftImage();

                    // The gift details are serialized into the message extra, which is built with
                    // the message itself passed in.
                    msg.extra = MessageJsonUtil.buildCoinGiftJson(coinGiftInfo, msg);
                }
                if (null != presenter) {
                    int channelId = presenter.isSelfHost() ? 1 : 2;
                    ClickStats.reportFunctionClick(3, 42, channelId, presenter.getHostAccount() != null ? presenter.getHostAccount().uid : "",
                                                       UserSession.getInstance().getUserId(),
                                        presenter.getVideoInfo() != null ? presenter.getVideoInfo().getVid() : "");
                }
                break;
        }

        // Copies the session position onto the message, the same value the send path checks for 1.
        if (session != null) {
            msg.offOn = session.getPosition();
        }

        return msg;
    }

    public void setParentFra(BaseFra fra) {
        this.parentFra = fra;
    }

    /**
     * Needs presenter set; returns early when no user info exists, so the panel cannot open before
     * the user info is loaded.
     */
    public final void toggleGiftFragment(boolean show) {
        UserInfo info = presenter.getUserInfo();

        if (info == null) {
            return;
        }

        // The fragment is created lazily and given keyboardListener, which routes gift picks back
        // into sendMessage.
        if (giftFragment == null) {
            giftFragment = new LetterChatChooseGiftFragment();
            giftFragment.setGiftContext(videoInfo, info, keyboardListener);
            giftFragment.setRechargeSource((short) 11);
        }

        // The transaction runs only while the host fragment is attached and its activity is alive;
        // otherwise the call changes nothing.
        if (parentFra != null && parentFra.isAdded() && parentFra.isActivityAlive()) {
            FragmentTransaction transaction = parentFra.getChildFragmentManager().beginTransaction();
            if (show) {
                transaction.replace(R.id.container_func_panel, giftFragment);
            } else {
                transaction.remove(giftFragment);
                // Removing also drops the reference, so each later show builds a new fragment with
                // the current videoInfo.
                giftFragment = null;
            }
            // commitAllowingStateLoss lets the toggle run even after the host's state has been
            // saved.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Showing is posted asynchronously; hiding is immediate and first cancels any pending show, so
     * a later hide wins over an earlier show.
     */
    public void setKeyboardVisible(boolean show) {
        Handler handler = getHandler();
        if (show) {
            if (handler != null) {
                // A 200 ms delay lets the panel change finish before focus and the keyboard are
                // requested; with no handler (view not attached), nothing happens.
                handler.postDelayed(focusRunnable, 200);
            }
        } else {
            if (null != handler) {
                handler.removeCallbacks(focusRunnable);
            }

            // result is true only when the field's window token closed the keyboard; otherwise the
            // current focus in the Activity is tried.
            boolean result = false;
            if (null != inputEdit) {
                InputMethodManager imm = (InputMethodManager) AppState.getApplication()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    result = imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                }
            }
            // 输入框未能关闭软键盘时，通过当前焦点关闭
            if (context != null && context instanceof Activity) {
                if (!result) {
                    View view = ((Activity) context).getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) AppState.getApplication()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing in state -1; otherwise it closes whichever of keyboard or gift panel is open
     * and returns to -1.
     */
    public void resetPanel() {
        if (!isActive()) {
            return;
        }
        switch (state) {
            case 0:
                setKeyboardVisible(false);
                state = -1;
                break;
            case 1:
                toggleGiftFragment(false);
                state = -1;
                break;
        }
    }

    /**
     * Read once during init; buildMessage uses the stored value for gift messages.
     */
    public final void loadAccountInfo() {
        accountInfo = UserSession.getInstance().getCurrentAccount();
    }

    /**
     * 对外接口，设置消息监听者
     */
    public void setOnInputListener(WhisperMessageListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Besides storing the presenter, this resets the hint to the default text.
     */
    public void setPresenter(WhisperPresenter presenter) {
        this.presenter = presenter;
        inputEdit.setHint(R.string.say_something);
    }

    public void setVideoInfo(VideoDataInfo info) {
        this.videoInfo = info;
    }

    /**
     * Layout inflation must come before the findViewById calls, and the listeners are wired last,
     * once all views exist.
     */
    public final void init(Context context) {
        setClickable(true);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_whisper_input, this);
        inputEdit = findViewById(R.id.edit_input);
        sendView = findViewById(R.id.txt_send);
        func_entry_container = findViewById(R.id.container_func_entry0);
        func_panel_container = findViewById(R.id.container_func_panel);
        // Only the gift icon gets match-parent layout params; the keyboard icon is added with the
        // container's defaults.
        giftIcon = new ImageView(context);
        FrameLayout.LayoutParams gLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        giftIcon.setLayoutParams(gLp);
        giftIcon.setImageResource(R.drawable.chat_gift_ico);
        keyboradIcon = new ImageView(context);
        keyboradIcon.setImageResource(R.drawable.keyboard);

        //初始化图标
        func_entry_container.addView(giftIcon, 0);
        // Loads the account before listeners exist, so no path can build a gift message without
        // it.
        loadAccountInfo();
        initListeners();
    }

    /**
     * Field initializers run before the constructor body, so this callback already exists when
     * init and later toggleGiftFragment use it.
     */
    public LetterChatKeyboardView.KeyboardCallBack keyboardListener = new LetterChatKeyboardView.KeyboardCallBack() {

        @Override
        public void onSendGift(Gift gift, LetterChatController.SendResultListener info) {
            // Stores the result callback before sending so onGiftResult can reach it; a later gift
            // replaces it.
            selectedGiftInfo = info;
            // Type 24 is the gift case in buildMessage.
            WhisperInputMethod.this.sendMessage(24, gift);
            UaHelper.getInstance(AppState.getApplication().getApplicationContext()).addPrivateLetterAndTrack();
        }

        @Override
        public void onGameSelected(GameBean gameBean) {

        }

        @Override
        public void onSendMessage(Object message, int type) {
            // Only counts tracking; the message itself is not sent from here.
            UaHelper.getInstance(AppState.getApplication().getApplicationContext()).addPrivateLetterAndTrack();
        }

        @Override
        public boolean isUpgradeNeeded() {
            return false;
        }

        @Override
        public void onAtInput() {

        }

        @Override
        public void onKeyboardVisibilityChanged(boolean isVisible) {
        }
    };

    /**
     * A null result with success only refreshes the gift panel's coin count; every other outcome
     * goes to the stored callback on the handler's thread.
     */
    public void onGiftResult(final Object result, final boolean success, final int errorCode) {
        if (result == null && success) {
            if (giftFragment != null) {
                giftFragment.refreshCoins();
            }
            return;
        }
        AppDiagnostics.getBaseHandlerForContext(context).post(new Runnable() {
            @Override
            public void run() {
                // If no gift was sent through the panel, the result is dropped.
                if (selectedGiftInfo == null) {
                    return;
                }
                if (success) {
                    selectedGiftInfo.success(result);
                } else {
                    selectedGiftInfo.onSendFail(result, errorCode);
                }
            }
        });
    }

    /**
     * Posted through the handler, so it can be called from any thread while the hint is set on the
     * handler's thread.
     */
    public void resetHint() {
        AppDiagnostics.getBaseHandlerForContext(context).post(new Runnable() {
            @Override
            public void run() {
                inputEdit.setHint(AppState.getApplication().getString(R.string.say_something));
            }
        });
    }

    /**
     * True in keyboard (0) or gift (1) mode.
     */
    public boolean isActive() {
        return state >= 0 ? true : false;
    }

    /**
     * Both constructors take attributes and call init after super, so every instance is fully
     * built before use.
     */
    public WhisperInputMethod(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WhisperInputMethod(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
