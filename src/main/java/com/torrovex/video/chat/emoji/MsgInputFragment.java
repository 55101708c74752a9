/*
 * Runs the chat input bar of a live room. The bar holds a text field, a danmaku switch, a fan-tag
 * badge with its fans board, a world-message input and a horizontal row of preset messages. The
 * value in inputState (hidden, editing or fans board) changes only through setInputState. That
 * method shows or hides the keyboard, swaps the panels and refreshes the preset row, while
 * danmakuEnabled decides which send listener fires and how the field is styled. The host sets
 * listeners, hostId, anchor, fansTagEnabled and attachChatLayout before the view exists, because
 * onViewCreated reads them once. A FansTagManager listener is added in onViewCreated and removed
 * in onDestroy.
 */
package com.torrovex.video.chat.emoji;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.adapter.AdminInputMsgListAdapter;
import com.app.letter.view.adapter.AdminMsgListAdapter;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.fansTag.FansBoardView;
import com.app.user.fansTag.FansTagView;
import com.app.user.fra.BaseFra;
import com.app.util.configManager.LVConfigManager;
import com.app.view.FrescoImageWarpper;
import com.torrovex.video.chat.DanmakuManager;
import com.torrovex.video.chat.activity.CustomConstraintLayout;
import com.torrovex.video.chat.emoji.view.WorldMsgInputView;

import app.net.callback.DensityUtil;
import app.effect.EffectListManager;
import app.fans.FansTagManager;
import app.fans.model.FansTagItem;
import app.user.session.UserSession;
import app.gift2.GiftListManager;

import java.util.List;

/**
 * One click handler serves the send button, the danmaku switch and both fan-tag views; onClick
 * tells them apart by view id.
 */
public class MsgInputFragment extends BaseFra implements View.OnClickListener {
    public int inputState = 0; // 0未弹出 1输入框  2个人资料框
    /**
     * Flipped only by toggleDanmaku; at send time it picks danmakuSendListener over
     * normalSendListener, and every restyle reads it.
     */
    public boolean danmakuEnabled = false;
    /**
     * Time of the last accepted danmaku switch click, used by the 500 ms debounce in onClick.
     */
    public long lastSwitchClickTime = 0;
    /**
     * Stays null until onViewCreated builds it and attaches it to inputEdit.
     */
    public TextView.OnEditorActionListener editorActionListener;
    public View.OnClickListener normalSendListener;
    public View.OnClickListener danmakuSendListener;
    /**
     * Gets H5 requests from the fans board and from the world-message view, and the world-message
     * sends.
     */
    public WorldMsgInputView.WorldMsgListener msgListener;
    /**
     * Supplies the current danmaku effect code and hears each toggle; when it is null, the effect
     * is read as 0.
     */
    public DanmakuStateListener danmakuStateListener;
    /**
     * Set by attachChatLayout; toggleDanmaku uses it to open the chat when danmaku is turned on
     * while the bar is hidden.
     */
    public ChatFraSdk chatFraSdk;

    /**
     * Read by showKeyboard and applyInputLayout when the bar opens, and reset to 0 each time the
     * bar hides, so set it again before every showEditMode that should open the world-message
     * input.
     */
    public void setEditTarget(int target) {
        editTarget = target;
    }

    public int editTarget = 0; // 0 IM界面 ，1 WorldMsg界面

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public boolean anchor;

    /**
     * Which of the two send listeners runs is decided at send time from danmakuEnabled, so both
     * can be set up front.
     */
    public void setDanmakuSendListener(View.OnClickListener danmakuSendListener) {
        this.danmakuSendListener = danmakuSendListener;
    }

    public void setNormalSendListener(View.OnClickListener normalSendListener) {
        this.normalSendListener = normalSendListener;
    }

    /**
     * Set back to 0 each time the bar hides; in this class it is otherwise only stored and
     * returned.
     */
    public int extraState = 0;

    /**
     * Ends up true only when the caller asks for it and the fan-group config flag is also on.
     * onViewCreated reads it once, so a call after view creation does not change fansTagLayout.
     */
    public void setFansTagEnabled(boolean fansTagEnabled) {
        this.fansTagEnabled = fansTagEnabled && LVConfigManager.configEnable.is_support_fan_group;
    }

    public boolean fansTagEnabled;

    public void setExtraState(int state) {
        extraState = state;
    }

    /**
     * Replaces the whole text; does nothing before onViewCreated or for null. The preset-message
     * row uses it when an item is picked.
     */
    public void setInputText(String text) {
        if (inputEdit != null && text != null) {
            inputEdit.setText(text);
        }
    }

    /**
     * The stored flag makes each later restyle use the plain edit-text background. Passing false
     * restores only the bar background and the board line; the input area changes at its next
     * restyle, and the send button is not shown again here.
     */
    public void setTransparentBackground(boolean isTransparentBackground) {
        this.transparentBackground = isTransparentBackground;
        if (inputLayoutView != null) {
            inputLayoutView.setBackgroundResource(isTransparentBackground ? R.drawable.transparent_drawable : R.drawable.letter_act_dialog_title_bg);
        }
        if (fansBoardLine != null) {
            fansBoardLine.setVisibility(isTransparentBackground ? View.GONE : View.VISIBLE);
        }
        if (isTransparentBackground) {
            if (inputAreaLayout != null) {
                inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg);
            }
            if (sendButton != null) {
                // sendButton is checked first because hideSendButton dereferences it.
                hideSendButton();
            }
        }
    }

    public boolean transparentBackground = false;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isDanmakuOn() {
        return danmakuEnabled;
    }

    public String roomId;

    /**
     * Does nothing before the view exists; onViewCreated itself hides the bar when inputBarEnabled
     * is false.
     */
    public void setInputBarVisibility(int visibility) {
        if (inputLayoutView != null) {
            inputLayoutView.setVisibility(visibility);
        }
    }

    public void setMsgListener2(WorldMsgInputView.WorldMsgListener msgListener) {
        this.msgListener = msgListener;
    }

    /**
     * Does nothing before onViewCreated has found worldMsgInput.
     */
    public void setWorldMsgText(String content) {
        if (worldMsgInput != null) {
            worldMsgInput.setText(content);
        }
    }

    /**
     * Has no effect when the bar is already in the editing state, because setInputState ignores
     * repeats.
     */
    public void showEditMode() {
        setInputState(1);
    }

    /**
     * The caller's request can only be narrowed: the shop config, or a disabled switch config,
     * forces it hidden. For example, is_shop true with isShow true gives GONE. The result is
     * stored so onViewCreated can apply a value set before the view existed.
     */
    public void updateDanmakuSwitch(boolean isShow) {
        // 如果是商店就不显示弹幕开关
        if (LVConfigManager.configEnable.is_shop) {
            isShow = false;
        }else{
            if (!LVConfigManager.configEnable.is_show_danmaku_switch) {
                isShow = false;
            }
        }
        danmakuSwitchVisible = isShow;
        if (danmakuSwitch != null) {
            danmakuSwitch.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        // The 6 dp left margin is set whether the switch ends up visible or not. It is skipped
        // while inputEdit is still null.
        if (null != inputEdit && inputEdit.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) inputEdit.getLayoutParams()).leftMargin = DensityUtil.dp2px(6);
        }
    }

    /**
     * Opens the fans board state; keyboard hiding and the preset row are handled by setInputState.
     */
    public void showFansMode() {
        setInputState(2);
    }

    /**
     * Shows the button only in portrait input mode; in landscape it stays hidden. sendButton must
     * already be bound by onViewCreated.
     */
    public final void showSendButton() {
        if (sendButton.getVisibility() == View.GONE && inputMode == portraitInputMode) {
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Text colour and hint are set before focusing. With editTarget 1 and a world-message view,
     * that view's field takes focus; otherwise the main field does. Any exception, such as a
     * missing activity, is caught and printed, so the keyboard simply does not appear.
     */
    public final void showKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            updateInputTextColor();
            if (editTarget == 1) { // worldMsg
                if (worldMsgInput != null) {
                    worldMsgInput.getEditText().requestFocus();
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    return;
                }
            }
            inputEdit.requestFocus();
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the switch drawable, the leaf visibility and the input-area background. The listener's
     * effect is checked first (175 or 176, then 1). Otherwise the effect registered for type "1"
     * in EffectListManager picks the style. When that effect matches none of the listed codes, the
     * account decides. Example: with no listener the effect is 0, and a registered 3020 gives the
     * normal horn and the lv9 background.
     */
    public final void updateDanmakuStyle() {
        // A missing listener counts as effect 0, so the style falls through to the
        // EffectListManager lookup.
        int currentDanmakuEffect = danmakuStateListener == null ? 0 : danmakuStateListener.getDanmakuEffect();
        if (currentDanmakuEffect == 175 || currentDanmakuEffect == 176) {
            if (currentDanmakuEffect == 175) {
                danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                thinkLeaf.setVisibility(View.GONE);
                inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_valentine1_danmaku);
            } else if (currentDanmakuEffect == 176) {
                danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                thinkLeaf.setVisibility(View.GONE);
                inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_valentine2_danmaku);
            }
        } else if (currentDanmakuEffect == 1) {
            danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_colorful);
            inputAreaLayout.setBackgroundResource(transparentBackground ? R.drawable.chat_edittext_bg : R.drawable.chat_edittext_bg_1);
            thinkLeaf.setVisibility(View.GONE);
        } else {
            int danmakuEffect = EffectListManager.getInstance().getEffectByType("1");
            String msgDanmakuEffect = "MsgInputFragment::ChangeStyle currentDanmakuEffect " + danmakuEffect;
            if (danmakuEffect == 3003) {
                inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_vip_danmaku);
                danmakuSwitch.setButtonDrawable(R.drawable.vip_live_input_barrage_open);
                thinkLeaf.setVisibility(View.GONE);
            } else if (danmakuEffect == 3020) {
                danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                thinkLeaf.setVisibility(View.GONE);
                inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_lv9_danmaku);
            } else if (danmakuEffect == 3030) {
                danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                thinkLeaf.setVisibility(View.GONE);
                inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_lv100_danmaku);
            } else if (danmakuEffect == 3050) {
                danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                thinkLeaf.setVisibility(View.GONE);
                inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_lv115_danmaku);
            } else if (danmakuEffect == 3040) {
                danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                thinkLeaf.setVisibility(View.GONE);
                inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_fans_danmaku);
            } else if (danmakuEffect == 0 || danmakuEffect == 3010) {
                danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_colorful);
                thinkLeaf.setVisibility(View.GONE);
                inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_danmaku);
            } else {
                // Last fallback: a VIP account gets the VIP style. For anyone else, the level
                // right resolved by DanmakuManager selects the lv9 style only when it equals 3020,
                // and the default danmaku style otherwise.
                if (UserSession.getInstance().getCurrentAccount().isVip()) {
                    inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_vip_danmaku);
                    danmakuSwitch.setButtonDrawable(R.drawable.vip_live_input_barrage_open);
                    thinkLeaf.setVisibility(View.GONE);
                } else {
                    int level = DanmakuManager.resolveDanmakuType(UserSession.getInstance().getCurrentAccount().getLevelRight());
                    if (level == 3020) {
                        danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_normal);
                        thinkLeaf.setVisibility(View.GONE);
                        inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_lv9_danmaku);
                    } else {
                        danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_colorful);
                        thinkLeaf.setVisibility(View.GONE);
                        inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg_danmaku);
                    }
                }
            }
        }

        // Runs after every branch so it always wins: in transparent mode the background is always
        // the plain one, and only the 175/176 horn is swapped for the colourful one.
        if (transparentBackground) {
            if (currentDanmakuEffect == 175 || currentDanmakuEffect == 176) {
                danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on_colorful);
            }
            inputAreaLayout.setBackgroundResource(R.drawable.chat_edittext_bg);
        }
    }

    /**
     * Queried again by updateMsgList each time the editing panel opens.
     */
    public void setMsgListProvider(MsgListProvider msgListProvider) {
        this.msgListProvider = msgListProvider;
    }

    public MsgListProvider msgListProvider;

    /**
     * isMsgAvailable gates the preset row. getMsgList can be called up to three times in one
     * update, so it should give the same list each time.
     */
    public interface MsgListProvider {
        boolean isMsgAvailable();

        List<AdminMsgListAdapter.AdminMsgItem> getMsgList();
    }


    /**
     * The landscape value is left at its default of 0, so the two modes differ.
     */
    public static int portraitInputMode = 1;
    public static int landscapeInputMode;
    /**
     * Starts in portrait mode and changes only in onConfigurationChanged, so it reflects
     * orientation only after a configuration change has been delivered.
     */
    public int inputMode = portraitInputMode;
    public RecyclerView msgRecycler = null;
    public AdminInputMsgListAdapter inputMsgAdapter;

    /**
     * onDanmakuToggled is called after the flag flips; getDanmakuEffect is read on each restyle
     * and each hint update.
     */
    public interface DanmakuStateListener {
        void onDanmakuToggled(boolean enabled);

        int getDanmakuEffect();
    }

    public void setDanmakuStateListener(DanmakuStateListener listener) {
        this.danmakuStateListener = listener;
    }

    /**
     * Must run before onViewCreated for isInputBar to take effect there. chatLayout is
     * dereferenced at once, so it must not be null, and its resize listener is replaced.
     */
    public void attachChatLayout(ChatFraSdk chatFraSdk, CustomConstraintLayout chatLayout, boolean isInputBar) {
        this.chatFraSdk = chatFraSdk;
        this.resizeLayout = chatLayout;
        this.inputBarEnabled = isInputBar;
        this.resizeLayout.setOnResizeListener(new CustomConstraintLayout.OnResizeListener() {
            @Override
            public void onResize(int srcSizeW, int srcSizeH, int sizeNoActionW, int sizeNoActionH) {
                FragmentActivity activity = getActivity();
                // A height below the no-action height means the keyboard shows: the player's room
                // scroll is turned off; a greater height (keyboard hidden) turns it on again. Equal
                // heights change nothing. Only LiveVideoPlayerActivity receives these calls.

                if (srcSizeH < sizeNoActionH && activity != null && activity instanceof LiveVideoPlayerActivity) {
                    LiveVideoPlayerActivity liveVideoPlayerActivity = (LiveVideoPlayerActivity) activity;
                    liveVideoPlayerActivity.getPlayerFragment().setScrollEnabled(false);
                }
                if (srcSizeH > sizeNoActionH && activity != null && activity instanceof LiveVideoPlayerActivity) {
                    LiveVideoPlayerActivity liveVideoPlayerActivity = (LiveVideoPlayerActivity) activity;
                    liveVideoPlayerActivity.getPlayerFragment().setScrollEnabled(true);
                }
            }
        });
    }

    /**
     * Read only in onViewCreated, where false hides the whole bar.
     */
    public boolean inputBarEnabled;
    public CustomConstraintLayout resizeLayout;
    public EditText inputEdit;
    public ImageView thinkLeaf;
    public CheckBox danmakuSwitch;
    public View inputAreaLayout;
    public View fansBoardLine;

    public TextView sendButton;
    public View fansTagLayout;
    public FansTagView fansTagView;
    public FrescoImageWarpper fansTagDefault;
    public FansBoardView fansBoardView;
    public View inputLayoutView;
    public WorldMsgInputView worldMsgInput;
    public View inputArea;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; every view field stays null until onViewCreated binds it from
        // this layout.
        return View.inflate(getActivity(), R.layout.emoj_input_view_constraint, null);
    }

    /**
     * Last visibility asked of updateDanmakuSwitch, so a request made before the view exists is
     * applied in onViewCreated.
     */
    public boolean danmakuSwitchVisible = true;

    /**
     * Binds views and listeners in layout order. updateDanmakuSwitch runs before inputEdit is
     * assigned, so on first creation its margin step is skipped. inputState is then forced to 0
     * directly, without the keyboard and panel work of setInputState.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        thinkLeaf = view.findViewById(R.id.emoji_think_leaf);
        // thinkLeaf is an ImageView, so the int overload applies: 20 out of 255, about 8% opacity.
        thinkLeaf.setAlpha(20);

        danmakuSwitch = view.findViewById(R.id.danmaku_switch_checkbox);
        danmakuSwitch.setOnClickListener(this);
        updateDanmakuSwitch(danmakuSwitchVisible);

        fansBoardLine = view.findViewById(R.id.fansBoardLine);

        inputAreaLayout = view.findViewById(R.id.emoji_input_area_layout);
        inputEdit = view.findViewById(R.id.emoji_input_view);
        // Touching the field opens the editing state on ACTION_DOWN. Returning false lets EditText
        // still handle the touch for focus and cursor placement.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        String msg = "onTouch ==  " + System.currentTimeMillis();
                        setInputState(1);
                    }
                }
                return false;
            }
        });
        // Handles the keyboard's send action in the same way the send button does. The normal path
        // clears the text only when normalSendListener exists. The danmaku path keeps the text
        // unless it trims to empty. Returning false leaves the action to default handling as well.
        editorActionListener = new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!isDanmakuOn()) {
                        if (normalSendListener != null) {
                            normalSendListener.onClick(sendButton);
                            inputEdit.setText("");
                        }
                    }

                    if (isDanmakuOn() && danmakuSendListener != null) {
                        danmakuSendListener.onClick(sendButton);
                    }

                    // getInputText drops newlines and trims, so text such as two spaces and a
                    // newline counts as empty and the field is cleared.
                    if (TextUtils.isEmpty(getInputText())) {
                        inputEdit.setText("");
                    }
                }
                return false;
            }
        };

        inputEdit.setOnEditorActionListener(editorActionListener);
        inputEdit.requestFocus();

        sendButton = view.findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);

        fansTagLayout = view.findViewById(R.id.fans_tag_view_layout);
        // fansTagEnabled is applied only here, at view creation.
        fansTagLayout.setVisibility(fansTagEnabled ? View.VISIBLE : View.GONE);
        fansTagView = (FansTagView) view.findViewById(R.id.fans_tag_view);
        fansTagDefault = (FrescoImageWarpper) view.findViewById(R.id.fans_tag_default);
        fansBoardView = view.findViewById(R.id.fans_board_view);
        // Q&A links on the fans board go to msgListener as H5 requests; they are dropped when no
        // listener is set.
        fansBoardView.setOnFansBoardListener(new FansBoardView.FansBoardListener() {
            @Override
            public void onQaClick(String url) {

                if (msgListener != null) {
                    msgListener.onGotoH5(url);
                }
            }
        });
        // anchor reaches the board only here, so a later setAnchor does not update it. hostId
        // also reaches it through refreshFansTag.
        fansBoardView.setHostId(hostId);
        fansBoardView.setBoZhu(anchor);

        fansTagView.setOnClickListener(this);
        if (!LVConfigManager.configEnable.is_support_fan_group) {
            fansTagDefault.setVisibility(View.GONE);
        }
        fansTagDefault.setOnClickListener(this);
        // The badge is drawn once now, and later changes arrive through chatStateListener.
        refreshFansTag();
        FansTagManager.getInstance().addListener(chatStateListener);

        inputLayoutView = view.findViewById(R.id.emoji_input_view_layout);
        // The shop config gives the bar a white dialog shape with 2/8/2/2 dp padding.
        if (LVConfigManager.configEnable.is_shop) {
            inputLayoutView.setBackgroundResource(R.drawable.shape_withe_dialog);
            inputLayoutView.setPadding(DensityUtil.dp2px(2), DensityUtil.dp2px(8), DensityUtil.dp2px(2), DensityUtil.dp2px(2));
        }
        // Set directly because setInputState ignores a state equal to the current one and would
        // also touch the keyboard.
        inputState = 0;
        if (!inputBarEnabled) {
            setInputBarVisibility(View.GONE);
        }

        inputArea = view.findViewById(R.id.input_area);
        worldMsgInput = (WorldMsgInputView) view.findViewById(R.id.worldmsg_input);
        // After a world message is sent, the bar always hides, even when no msgListener is set.
        worldMsgInput.setMsgListener(new WorldMsgInputView.WorldMsgListener() {
            @Override
            public void onGotoH5(String url) {
                if (msgListener != null) {
                    msgListener.onGotoH5(url);
                }
            }

            @Override
            public void onSendWorldMsg(String extraString) {
                if (msgListener != null) {
                    msgListener.onSendWorldMsg(extraString);
                }
                resetInputMode();
            }
        });
        msgRecycler = view.findViewById(R.id.recycler_msg);
        // Preset messages scroll horizontally.
        msgRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Picking a preset replaces the field's text with the item's text.
        inputMsgAdapter = new AdminInputMsgListAdapter(getContext(), new AdminInputMsgListAdapter.OnMsgClickListener() {
            @Override
            public void onSelect(AdminMsgListAdapter.AdminMsgItem item) {
                if (item != null) {
                    setInputText(item.text);
                }
            }
        });
        msgRecycler.setAdapter(inputMsgAdapter);
    }

    /**
     * A single field instance is used for both addListener and removeListener. Updates are skipped
     * when isActivityAlive reports false.
     */
    public FansTagManager.TagChangeListener chatStateListener = new FansTagManager.TagChangeListener() {
        @Override
        public void onChanged() {
            if (!isActivityAlive()) {
                return;
            }

            refreshFansTag();
        }
    };

    /**
     * Text colour and hint are refreshed before hiding. The window token comes from inputEdit, and
     * exceptions are caught and printed.
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            updateInputTextColor();
            inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onViewCreated.
        FansTagManager.getInstance().removeListener(chatStateListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!LVConfigManager.configEnable.is_shop) {
            // Outside shop mode, each resume asks FansTagManager to update the tag for this host
            // and room; a change reported to chatStateListener then refreshes the badge.
            FansTagManager.getInstance().updateTag(hostId, roomId);
        }
    }

    /**
     * Must be set before onViewCreated to reach fansBoardView.setHostId; refreshFansTag and the
     * tag update calls read it later.
     */
    public String hostId;

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /**
     * Does nothing before the views exist. With no tag item, the default placeholder shows when
     * fan groups are supported. With an item, the real tag shows, fixed at 36 dp high and measured
     * with unspecified width before its data is set. The board is refreshed with hostId in both
     * cases.
     */
    public final void refreshFansTag() {
        if (fansTagDefault != null && fansTagView != null) {
            FansTagItem fansTagItem = FansTagManager.getInstance().getTagUrl();
            if (fansTagItem == null) {
                if (!LVConfigManager.configEnable.is_support_fan_group) {
                    fansTagDefault.setVisibility(View.GONE);
                } else {
                    fansTagDefault.setVisibility(View.VISIBLE);
                }
                fansTagView.setVisibility(View.GONE);
            } else {
                fansTagDefault.setVisibility(View.GONE);
                if (!LVConfigManager.configEnable.is_support_fan_group) {
                    fansTagView.setVisibility(View.GONE);
                } else {
                    fansTagView.setVisibility(View.VISIBLE);
                }
                int height = DensityUtil.dp2px(36);
                fansTagView.getLayoutParams().height = height;
                fansTagView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                fansTagView.setData(fansTagItem);
            }

            if (fansBoardView != null) {
                fansBoardView.refresh(hostId);
            }
        }
    }

    /**
     * Hidden state value; toggleDanmaku and onClick compare inputState against it.
     */
    private static int INPUT_STATE_HIDE = 0;

    public boolean isChatShowing() {
        return (inputState != 0);
    }

    public boolean isFansBoardShowing(){
        return (fansBoardView != null && inputState == 2);
    }

    /**
     * A repeated state returns at once. Hiding (0) drops the keyboard, resets editTarget and
     * extraState, restyles, and hides the board and presets. Editing (1) shows the keyboard first,
     * since showKeyboard reads editTarget, then lays out the panel and, outside shop mode, asks
     * for a tag update. Board (2) hides the keyboard and shows the board.
     */
    public final void setInputState(int state) {
        if (inputState == state) {
            return;
        }
        // Values other than 0, 1 and 2 fall through the switch and leave inputState unchanged.
        switch (state) {
            case 0: // hide
                hideKeyboard();
                this.inputState = state;
                setEditTarget(0);
                if (danmakuEnabled) {
                    updateDanmakuStyle();
                } else {
                    inputAreaLayout.setBackgroundResource(transparentBackground ? R.drawable.chat_edittext_bg : R.drawable.chat_edittext_bg_1);
                }
                setExtraState(0);
                if (fansBoardView != null) {
                    fansBoardView.setVisibility(View.GONE);
                }
                updateMsgList(false);
                break;
            case 1: // 输入框
                showKeyboard();
                this.inputState = state;
                applyInputLayout();
                if (!LVConfigManager.configEnable.is_shop) {
                    FansTagManager.getInstance().updateTag(hostId, roomId);
                }
                break;
            case 2: // 个人资料框
                hideKeyboard();
                this.inputState = state;
                if (fansBoardView != null) {
                    fansBoardView.setVisibility(View.VISIBLE);
                }
                updateMsgList(false);
                break;
        }
    }

    public void resetInputMode() {
        // Hiding goes through setInputState, so it is a no-op when the bar is already hidden.
        setInputState(INPUT_STATE_HIDE);
    }

    /**
     * With editTarget 1, the world-message input replaces the normal input area. Otherwise the
     * area is restyled for the danmaku state and the send button may be shown. The board is hidden
     * and presets are offered in both cases.
     */
    public final void applyInputLayout() {
        if (editTarget == 1) {
            if (inputArea != null) {
                inputArea.setVisibility(View.GONE);
            }
            if (worldMsgInput != null) {
                worldMsgInput.setVisibility(View.VISIBLE);
            }
        } else {
            if (inputArea != null) {
                inputArea.setVisibility(View.VISIBLE);
            }
            if (worldMsgInput != null) {
                worldMsgInput.setVisibility(View.GONE);
            }
            if (danmakuEnabled) {
                updateDanmakuStyle();
            } else {
                inputAreaLayout.setBackgroundResource(transparentBackground ? R.drawable.chat_edittext_bg : R.drawable.chat_edittext_bg_1);
            }
            showSendButton();
        }
        if (fansBoardView != null) {
            fansBoardView.setVisibility(View.GONE);
        }
        updateMsgList(true);
    }

    /**
     * The row shows only when asked and the provider reports it is available with a non-empty
     * list; in every other case it is hidden and its items cleared. msgRecycler and
     * inputMsgAdapter must already be bound.
     */
    public final void updateMsgList(boolean isShowInputState) {
        if (isShowInputState && msgListProvider != null && msgListProvider.isMsgAvailable() && msgListProvider.getMsgList() != null && msgListProvider.getMsgList().size() > 0) {
            msgRecycler.setVisibility(View.VISIBLE);
            inputMsgAdapter.addItems(msgListProvider.getMsgList());
        } else {
            msgRecycler.setVisibility(View.GONE);
            inputMsgAdapter.clearItems();
        }
    }

    public final String getDanmakuHint() {
        // Fills the danmaku hint string with the danmaku price that GiftListManager reports.
        return getString(R.string.danmaku_hint, GiftListManager.getInstance().getDanmakuGold());
    }

    /**
     * Base colour is black in shop mode and 0xff171717 otherwise. With danmaku on, effects 175 and
     * 176 give white text (black in shop), while effect 1 or a registered 3030 gives the dark
     * colour. Example: no listener gives effect 0, so the hint shows the price.
     */
    public final void updateInputTextColor() {
        if (LVConfigManager.configEnable.is_shop) {
            inputEdit.setTextColor(Color.BLACK);
        } else {
            inputEdit.setTextColor(0xff171717);
        }

        if (!danmakuEnabled) {
            inputEdit.setHint(R.string.chat_hint);
        } else {
            int effect = danmakuStateListener == null ? 0 : danmakuStateListener.getDanmakuEffect();
            if (effect == 175 || effect == 176) {
                if (LVConfigManager.configEnable.is_shop) {
                    inputEdit.setTextColor(Color.BLACK);
                } else {
                    inputEdit.setTextColor(0xffffffff);
                }
            } else if (effect == 1) {
                inputEdit.setTextColor(0xff171717);
            } else {
                int currentDanmakuEffect = EffectListManager.getInstance().getEffectByType("1");
                String msgDanmakuEffect = "MsgInputFragment::setInputEditHintText currentDanmakuEffect " + currentDanmakuEffect;
                if (currentDanmakuEffect == 3030) {
                    if (LVConfigManager.configEnable.is_shop) {
                        inputEdit.setTextColor(Color.BLACK);
                    } else {
                        inputEdit.setTextColor(0xff171717);
                    }
                }
            }
            // Only the listener's effect picks the hint; a registered effect from
            // EffectListManager does not make it free.
            if (effect > 0) {
                inputEdit.setHint(R.string.danmaku_hint_free);
            } else {
                inputEdit.setHint(getDanmakuHint());
            }
        }
    }

    /**
     * sendButton must already be bound, or this throws.
     */
    public final void hideSendButton() {
        if (sendButton.getVisibility() == View.VISIBLE) {
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing once the fragment is detached. The flag flips before the listener is told, so
     * the listener sees the new value. Turning danmaku on while the bar is hidden opens the chat
     * through chatFraSdk, if set; turning it off restores the off horn, the default background and
     * the leaf.
     */
    public void toggleDanmaku() {
        if (isAdded()) {
            danmakuEnabled = !danmakuEnabled;
            if (danmakuStateListener != null) {
                danmakuStateListener.onDanmakuToggled(danmakuEnabled);
            }
            if (danmakuEnabled) {
                updateDanmakuStyle();
                if (inputState == INPUT_STATE_HIDE) {
                    if (chatFraSdk != null) {
                        chatFraSdk.showChatFra();
                    }
                }
                updateInputTextColor();
            } else {
                danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_off_1);
                updateInputTextColor();
                inputAreaLayout.setBackgroundResource(transparentBackground ? R.drawable.chat_edittext_bg : R.drawable.chat_edittext_bg_1);
                thinkLeaf.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inputMode = landscapeInputMode;
        } else {
            inputMode = portraitInputMode;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_button) {
            if (isDanmakuOn() && inputState != INPUT_STATE_HIDE) {
                hideKeyboard();
            }
            if (!isDanmakuOn()) {
                if (normalSendListener != null) {
                    normalSendListener.onClick(sendButton);
                }
            }

            if (isDanmakuOn()) {
                if (danmakuSendListener != null) {
                    danmakuSendListener.onClick(sendButton);
                }
            }

            if (!isDanmakuOn() || TextUtils.isEmpty(getInputText())) {
                inputEdit.setText("");
            }
        } else if (id == R.id.danmaku_switch_checkbox) {
            // Debounce: clicks at 1000 and 1300 ms leave the second ignored, and since the time is
            // not updated on ignore, a click at 1600 ms is accepted.
            if (System.currentTimeMillis() - lastSwitchClickTime < 500) {
                return;
            }
            lastSwitchClickTime = System.currentTimeMillis();
            toggleDanmaku();
        } else if (id == R.id.fans_tag_view || id == R.id.fans_tag_default) {
            // Either fan-tag view opens the fans board state.
            setInputState(2);
        }
    }

    /**
     * Returns "" before the fragment is added or the field exists. Otherwise it removes every
     * newline, then trims: "  hi\n there " becomes "hi there".
     */
    public String getInputText() {
        if (isAdded() && inputEdit != null) {
            String inputText = inputEdit.getText().toString();
            if (!anchor && !TextUtils.isEmpty(inputText)) {
                return trimMessage(inputText);
            }
            return trimMessage(inputText);
        }
        return "";
    }

    /**
     * Null comes back as null. Only "\n" is removed everywhere, so in "a\r\nb" the inner "\r"
     * stays, giving "a\rb".
     */
    public static String trimMessage(String inputMsg) {
        return inputMsg != null ? inputMsg.replace("\n", "").trim() : inputMsg;
    }

    public int getExtraState() {
        return extraState;
    }

    /**
     * Appends at the end and moves the cursor after the new text; ignored before onViewCreated or
     * for null.
     */
    public void appendText(CharSequence text) {
        if (null != inputEdit && text != null) {
            inputEdit.append(text);
            inputEdit.setSelection(inputEdit.getText().length());
        }
    }
}
