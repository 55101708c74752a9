/*
 * Runs the chat text-entry bar: an edit field, a send button, a danmaku toggle checkbox, a group
 * of share views and a separate world-message editor. Visibility is driven by inputState (0
 * hidden, 1 shown) and inputType (1 selects the world-message editor), and setInputState moves
 * between the two states by calling the keyboard and panel methods in a fixed order. When
 * danmakuOn is true, a different send listener is used, and the hint, text color and background
 * drawables are picked from DanmakuSwitchListener.getDanmakuFree, the effect manager and the
 * account's level. Views are only looked up in onViewCreated, so methods that touch them without a
 * null check need that to have run first.
 */
package com.torrovex.lvvideo.chat.emoji;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.live.utils.DimenUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.app.user.bag.EffectListManager;
import com.app.user.fra.BaseFra;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.lvvideo.chat.DanmakuManager;
import com.torrovex.lvvideo.chat.emoji.view.WorldMsgInputView;
import com.torrovex.lvvideo.chat.gift_v2.GiftsListManagerV2;
import com.torrovex.video.chat.activity.CustomFrameLayout;
import com.torrovex.video.chat.activity.ShareUVAnimation;

import msginput.listener.ChatResizeListener;
import msginput.listener.EditorActionListener;
import msginput.listener.EditTouchListener;
import msginput.listener.WorldMsgListenerImpl;

public class MsgInputFragment extends BaseFra implements View.OnClickListener {
    public ImageView emojiLeaf;
    public EditText inputEdit;
    public WorldMsgInputView worldInput;
    public TextView sendButton;
    public View inputPanel;
    public View inputLayout;
    public CheckBox danmakuSwitch;
    public View inputArea;
    public boolean isBoZhu;
    public ImageView shareCommand;
    public TextView shareNum;
    public TextView shareAniNum;
    public View shareAniBg;
    public TextView.OnEditorActionListener editorActionListener;
    public ChatFraSdk chatSdk;
    public CustomFrameLayout chatLayout;
    public WorldMsgInputView.WorldMsgListener worldMsgListener;
    public View.OnClickListener danmakuSendListener;
    public View.OnClickListener normalSendListener;
    public DanmakuSwitchListener danmakuSwitchListener;
    /**
     * Time in milliseconds of the last accepted danmaku checkbox tap, used by onClick to drop taps
     * within 500 ms of it.
     */
    public long lastToggleTime = 0;
    /**
     * Holds SCREEN_LAND (0) or SCREEN_PORT (1); it starts as portrait and is changed only in
     * onConfigurationChanged. showSendButton reads it.
     */
    public int mCurrentScreen = 1;
    /**
     * A value of 1 routes focus and the panel to worldInput; any other value uses inputEdit and
     * inputPanel. resetToNormalInput sets it back to 0.
     */
    public int inputType = 0;
    /**
     * 0 means the input is hidden and 1 means it is shown. showInputPanel and resetToNormalInput
     * write it directly, and setInputState only reads it to skip a state that is already current.
     */
    public int inputState = 0;
    public boolean chatFullScreen;
    public boolean danmakuOn = false;
    public static int SCREEN_LAND = 0;
    public static int SCREEN_PORT = 1;
    /**
     * Stored by setPanelMode and read back by getPanelMode; resetToNormalInput sets it to 0.
     */
    public int panelMode = 0;
    /**
     * Kept so that a setDanmakuSwitchVisible call made before the views exist is still applied
     * when onViewCreated calls it again.
     */
    public boolean danmakuSwitchShown = true;

    /**
     * Removes every "\n", then trims whitespace at both ends; null input returns null. For
     * example, "  hi\nyou \n" becomes "  hiyou " and then "hiyou".
     */
    public static String cleanMessage(String inputText) {
        if (inputText != null) {
            String message = inputText.replace("\n", "");
            return message.trim();
        } else {
            return null;
        }
    }

    // Accessors used by the input listeners.
    public static ChatFraSdk getChatSdk(MsgInputFragment fragment) {
        return fragment.chatSdk;
    }

    public static boolean isDanmakuOn(MsgInputFragment fragment) {
        return fragment.danmakuOn;
    }

    public static View.OnClickListener getNormalSendListener(MsgInputFragment fragment) {
        return fragment.normalSendListener;
    }

    public static TextView getSendButton(MsgInputFragment fragment) {
        return fragment.sendButton;
    }

    public static EditText getInputEdit(MsgInputFragment fragment) {
        return fragment.inputEdit;
    }

    public static View.OnClickListener getDanmakuSendListener(MsgInputFragment fragment) {
        return fragment.danmakuSendListener;
    }

    public static WorldMsgInputView.WorldMsgListener getWorldMsgListener(MsgInputFragment fragment) {
        return fragment.worldMsgListener;
    }

    public static int getInputState(MsgInputFragment fragment) {
        return fragment.inputState;
    }

    /**
     * Refreshes the hint and color first, then focuses the editor chosen by inputType and forces
     * the soft keyboard up. Any exception, such as a null activity while the fragment is detached,
     * is printed and swallowed, so setInputState still goes on to showInputPanel.
     */
    public final void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            this.refreshEditAppearance();
            // Input type 1 targets the world-message editor. It falls back to inputEdit when
            // worldInput is null.
            if (this.inputType == 1 && this.worldInput != null) {
                this.worldInput.getEditText().requestFocus();
                imm.showSoftInput(this.worldInput.getEditText(), InputMethodManager.SHOW_FORCED);
            } else {
                this.inputEdit.requestFocus();
                imm.showSoftInput(this.inputEdit, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the edit field's text color and hint from danmakuOn and from the danmakuFree value of
     * the listener, which counts as 0 when no listener is set. It is called from showKeyboard,
     * hideStandardKeyboard and toggleDanmaku, so it must work whether or not the input is shown.
     */
    public final void refreshEditAppearance() {
        // The color is set here first and is only overridden in some danmaku branches below.
        if (LVConfigManager.configEnable.is_shop) {
            this.inputEdit.setTextColor(Color.BLACK);
        } else {
            this.inputEdit.setTextColor(Color.WHITE);
        }

        int danmakuFree;
        if (!this.danmakuOn) {
            this.inputEdit.setHint(R.string.chat_hint);
        } else {
            danmakuFree = 0;
            if (this.danmakuSwitchListener != null) {
                danmakuFree = this.danmakuSwitchListener.getDanmakuFree();
            }

            // When danmakuFree is neither 175 nor 176, only effect 3030 changes the color: black
            // in shop mode, otherwise the literal color -6800. Any other effect keeps the base
            // color set above.
            if (danmakuFree != 175 && danmakuFree != 176) {
                int currentDanmakuEffect = EffectListManager.getInstance().getEffectByType("1");
                Log.i("zzww", "MsgInputFragment::setInputEditHintText currentDanmakuEffect " + currentDanmakuEffect);
                if (currentDanmakuEffect == 3030) {
                    if (LVConfigManager.configEnable.is_shop) {
                        this.inputEdit.setTextColor(Color.BLACK);
                    } else {
                        this.inputEdit.setTextColor(-6800);
                    }
                }
            } else if (LVConfigManager.configEnable.is_shop) {
                this.inputEdit.setTextColor(Color.BLACK);
            } else {
                this.inputEdit.setTextColor(Color.WHITE);
            }

            // Any positive danmakuFree, including 175 and 176, shows the free hint; 0 or a
            // negative value shows the priced hint from getDanmakuHintText.
            if (danmakuFree > 0) {
                this.inputEdit.setHint(R.string.danmaku_hint_free);
            } else {
                this.inputEdit.setHint(this.getDanmakuHintText());
            }
        }

    }

    /**
     * Collapses all four share views with GONE; onConfigurationChanged uses this for landscape.
     */
    public final void hideShareViews() {
        this.shareCommand.setVisibility(View.GONE);
        this.shareNum.setVisibility(View.GONE);
        this.shareAniNum.setVisibility(View.GONE);
        this.shareAniBg.setVisibility(View.GONE);
    }

    /**
     * When isBoZhu is true the share views are GONE and take no space. Otherwise they are
     * INVISIBLE, so they are hidden but keep their space in the layout.
     */
    public final void applyShareVisibility() {
        if (this.isBoZhu) {
            this.shareCommand.setVisibility(View.GONE);
            this.shareNum.setVisibility(View.GONE);
            this.shareAniNum.setVisibility(View.GONE);
            this.shareAniBg.setVisibility(View.GONE);
        } else {
            this.shareCommand.setVisibility(View.INVISIBLE);
            this.shareNum.setVisibility(View.INVISIBLE);
            this.shareAniNum.setVisibility(View.INVISIBLE);
            this.shareAniBg.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Goes through setInputState(1), which shows the keyboard and then the panel, and does nothing
     * if the input is already shown.
     */
    public void showChatInput() {
        this.setInputState(1);
    }

    /**
     * Stores the flag even when the views are absent; onViewCreated re-applies it. The edit
     * field's left margin is set to 6 dp whenever its layout params are RelativeLayout params,
     * whatever the flag's value.
     */
    public void setDanmakuSwitchVisible(boolean visible) {
        this.danmakuSwitchShown = visible;
        if (this.danmakuSwitch != null) {
            this.danmakuSwitch.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (this.inputEdit != null && this.inputEdit.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) this.inputEdit.getLayoutParams()).leftMargin = DimenUtils.dp2px(6.0F);
        }
    }

    /**
     * Sets inputState to 1 itself, then shows either the world-message editor or the standard
     * panel. The standard panel also gets its background restyled from danmakuOn and the send
     * button revealed.
     */
    public final void showInputPanel() {
        this.inputState = 1;
        if (this.inputType == 1) {
            if (this.inputPanel != null) {
                this.inputPanel.setVisibility(View.GONE);
            }

            if (this.worldInput != null) {
                this.worldInput.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.inputPanel != null) {
                this.inputPanel.setVisibility(View.VISIBLE);
            }

            if (this.worldInput != null) {
                this.worldInput.setVisibility(View.GONE);
            }

            if (this.danmakuOn) {
                this.applyDanmakuStyle();
            } else {
                this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg);
            }

            this.showSendButton();
        }

    }

    public final void hideInputControls() {
        if (this.shareCommand.getVisibility() == View.GONE && !this.isBoZhu) {
            this.shareCommand.setVisibility(View.GONE);
            this.shareNum.setVisibility(View.GONE);
            this.shareAniNum.setVisibility(View.GONE);
            this.shareAniBg.setVisibility(View.GONE);
        }

        // The send button is hidden only if it is currently visible; INVISIBLE is left alone.
        if (this.sendButton.getVisibility() == View.VISIBLE) {
            this.sendButton.setVisibility(View.GONE);
        }

    }

    /**
     * Called when the standard panel opens; if the share command is visible and isBoZhu is false,
     * all four share views are collapsed first.
     */
    public final void showSendButton() {
        if (this.shareCommand.getVisibility() == View.VISIBLE && !this.isBoZhu) {
            this.shareCommand.setVisibility(View.GONE);
            this.shareNum.setVisibility(View.GONE);
            this.shareAniNum.setVisibility(View.GONE);
            this.shareAniBg.setVisibility(View.GONE);
        }

        // The send button is only revealed in portrait.
        if (this.sendButton.getVisibility() == View.GONE && this.mCurrentScreen == SCREEN_PORT) {
            this.sendButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns "" when the fragment is not attached or inputEdit is null. Otherwise it returns the
     * field's text through cleanMessage; both branches make the same call, so isBoZhu and
     * emptiness do not change the result.
     */
    public String getMessage() {
        if (this.isAdded() && this.inputEdit != null) {
            String message = this.inputEdit.getText().toString();
            if (!this.isBoZhu && !TextUtils.isEmpty(message)) {
                return cleanMessage(message);
            } else {
                return cleanMessage(message);
            }
        } else {
            return "";
        }
    }

    /**
     * Refreshes the edit appearance, then hides the soft keyboard using inputEdit's window token,
     * even if the world-message editor was the one focused. Exceptions are printed and swallowed.
     */
    public final void hideStandardKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            this.refreshEditAppearance();
            imm.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isChatShowing() {
        return this.inputState != 0;
    }

    /**
     * Acts only when the requested state differs from inputState. For 0 it hides the keyboard and
     * then resets to normal input; for 1 it shows the keyboard before the panel, so the editor is
     * chosen from inputType before the panel changes. Any other value matches no case and changes
     * nothing.
     */
    public final void setInputState(int state) {
        if (this.inputState != state) {
            switch(state) {
                case 0:
                    this.hideStandardKeyboard();
                    this.resetToNormalInput();
                    break;
                case 1:
                    this.showKeyboard();
                    this.showInputPanel();
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In danmaku mode with the input shown, the input is hidden before the danmaku listener
        // runs. The reset inside that step also returns inputType to 0.
        if (id == R.id.send_button) {
            if (this.danmakuOn && this.inputState != 0) {
                this.hideChatInput();
            }

            if (!this.danmakuOn && this.normalSendListener != null) {
                this.normalSendListener.onClick(this.sendButton);
            }

            if (this.danmakuOn && this.danmakuSendListener != null) {
                this.danmakuSendListener.onClick(this.sendButton);
            }

            // After a normal send the field is always cleared. After a danmaku send it is cleared
            // only if getMessage, read after the listener ran, is empty, so a non-empty danmaku
            // text is left in place.
            if (!this.danmakuOn || TextUtils.isEmpty(this.getMessage())) {
                this.inputEdit.setText("");
            }
        } else if (id == R.id.danmaku_switch_checkbox) {
            // Ignore taps that come within 500 ms of the last toggle.
            if (System.currentTimeMillis() - this.lastToggleTime < 500L) {
                return;
            }

            // The timestamp only moves when a toggle is accepted, so every later tap is measured
            // from the last accepted toggle and not from the last tap.
            this.lastToggleTime = System.currentTimeMillis();
            this.toggleDanmaku();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape always hides the share views.
        // Portrait restores them according to isBoZhu.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape mCurrentScreen is SCREEN_LAND, so showSendButton will not reveal the
            // send button until the device is back in portrait.
            this.mCurrentScreen = SCREEN_LAND;
            this.hideShareViews();
        } else {
            this.mCurrentScreen = SCREEN_PORT;
            this.applyShareVisibility();
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the container argument is not used.
        return View.inflate(this.getActivity(), R.layout.emoj_input_view_constraint, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        this.emojiLeaf = (ImageView)view.findViewById(R.id.emoji_think_leaf);
        // ImageView.setAlpha(int) takes a value from 0 to 255, so 20 makes the leaf image almost
        // transparent.
        this.emojiLeaf.setAlpha(20);
        this.danmakuSwitch = (CheckBox)view.findViewById(R.id.danmaku_switch_checkbox);
        this.danmakuSwitch.setOnClickListener(this);
        // The remembered visibility is applied first; the config flag checked next can still force
        // the checkbox to GONE.
        this.setDanmakuSwitchVisible(this.danmakuSwitchShown);
        if (!LVConfigManager.configEnable.is_show_danmaku_switch) {
            this.danmakuSwitch.setVisibility(View.GONE);
        }

        this.shareNum = (TextView)view.findViewById(R.id.share_num);
        this.shareNum.setText(ShareUVAnimation.formatCount(0));
        this.shareAniNum = (TextView)view.findViewById(R.id.share_ani_num);
        // The animated count and its background start fully transparent.
        this.shareAniNum.setAlpha(0.0F);
        this.shareAniBg = view.findViewById(R.id.share_ani_bg);
        this.shareAniBg.setAlpha(0.0F);
        this.shareCommand = (ImageView)view.findViewById(R.id.chat_share_command);
        this.applyShareVisibility();
        // Share taps are forwarded to the chat SDK only after bindChatSdk has set it.
        this.shareCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getChatSdk(MsgInputFragment.this) != null) {
                    getChatSdk(MsgInputFragment.this).onShareClicked();
                }

            }
        });
        this.inputArea = view.findViewById(R.id.emoji_input_area_layout);
        this.inputEdit = (EditText)view.findViewById(R.id.emoji_input_view);
        // The touch and editor-action listeners are given this fragment and read its fields
        // through the static accessors above.
        this.inputEdit.setOnTouchListener(new EditTouchListener(this));
        this.editorActionListener = new EditorActionListener(this);
        this.inputEdit.setOnEditorActionListener(this.editorActionListener);
        this.inputEdit.requestFocus();
        this.sendButton = (TextView)view.findViewById(R.id.send_button);
        this.sendButton.setOnClickListener(this);
        this.inputLayout = view.findViewById(R.id.emoji_input_view_layout);
        // In shop mode the input layout gets a white dialog background with padding of 2, 8, 2 and
        // 2 dp.
        if (LVConfigManager.configEnable.is_shop) {
            this.inputLayout.setBackgroundResource(R.drawable.shape_withe_dialog);
            this.inputLayout.setPadding(DimenUtils.dp2px(2.0F), DimenUtils.dp2px(8.0F), DimenUtils.dp2px(2.0F), DimenUtils.dp2px(2.0F));
        }

        this.inputState = 0;
        // chatFullScreen is set only by bindChatSdk, so the layout stays visible only if
        // bindChatSdk with true ran before the view was created.
        if (!this.chatFullScreen) {
            this.setInputLayoutVisibility(View.GONE);
        }

        // inputPanel and worldInput are found last; the methods that use them check for null, so
        // calls made before this point skip them.
        this.inputPanel = view.findViewById(R.id.input_area);
        this.worldInput = (WorldMsgInputView)view.findViewById(R.id.worldmsg_input);
        this.worldInput.setMsgListener(new WorldMsgListenerImpl(this));
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setIsBoZhu(boolean isBoZhu) {
        this.isBoZhu = isBoZhu;
    }

    /**
     * Replaces the text and moves the cursor to the end; a null text or a missing field is
     * ignored.
     */
    public void setText(String text) {
        if (this.inputEdit != null && text != null) {
            this.inputEdit.setText(text);
            this.inputEdit.setSelection(text.length());
        }

    }

    /**
     * Picks the checkbox drawable, the leaf visibility and the input background for danmaku mode,
     * and every branch hides the leaf. danmakuFree values 175 and 176 are checked first; then the
     * type "1" effect code; then, for any unlisted code, VIP status; and finally the mapped user
     * level. For example, effect 0 gives the default danmaku background even for a VIP account,
     * because 0 is matched before the VIP check.
     */
    public final void applyDanmakuStyle() {
        int danmakuFree = 0;
        if (this.danmakuSwitchListener != null) {
            danmakuFree = this.danmakuSwitchListener.getDanmakuFree();
        }

        if (danmakuFree == 175) {
            this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on);
            this.emojiLeaf.setVisibility(View.GONE);
            this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg_valentine1_danmaku);
        } else {
            int currentDanmakuEffect;
            if (danmakuFree == 176) {
                this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on);
                this.emojiLeaf.setVisibility(View.GONE);
                this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg_valentine2_danmaku);
            } else {
                currentDanmakuEffect = EffectListManager.getInstance().getEffectByType("1");
                Log.i("zzww", "MsgInputFragment::ChangeStyle currentDanmakuEffect " + currentDanmakuEffect);
                if (currentDanmakuEffect == 3003) {
                    this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg_vip_danmaku);
                    this.danmakuSwitch.setButtonDrawable(R.drawable.vip_live_input_barrage_open);
                    this.emojiLeaf.setVisibility(View.GONE);
                } else if (currentDanmakuEffect == 3020) {
                    this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on);
                    this.emojiLeaf.setVisibility(View.GONE);
                    this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg_lv9_danmaku);
                } else if (currentDanmakuEffect == 3030) {
                    this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on);
                    this.emojiLeaf.setVisibility(View.GONE);
                    this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg_lv100_danmaku);
                } else if (currentDanmakuEffect == 3050) {
                    this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on);
                    this.emojiLeaf.setVisibility(View.GONE);
                    this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg_lv115_danmaku);
                } else if (currentDanmakuEffect == 3040) {
                    this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on);
                    this.emojiLeaf.setVisibility(View.GONE);
                    this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg_fans_danmaku);
                } else if (currentDanmakuEffect == 0 || currentDanmakuEffect == 3010) {
                    this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on);
                    this.emojiLeaf.setVisibility(View.GONE);
                    this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg_danmaku);
                } else if (AccountManager.getInst().getAccountInfo().isVip()) {
                    this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg_vip_danmaku);
                    this.danmakuSwitch.setButtonDrawable(R.drawable.vip_live_input_barrage_open);
                    this.emojiLeaf.setVisibility(View.GONE);
                } else {
                    // The level is mapped through DanmakuManager.getUserLevelType; only a result
                    // of 3020 gets a different background, and every other result uses the default
                    // one.
                    currentDanmakuEffect = DanmakuManager.getUserLevelType(AccountManager.getInst().getAccountInfo().getLevelRight());
                    if (currentDanmakuEffect == 3020) {
                        this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on);
                        this.emojiLeaf.setVisibility(View.GONE);
                        this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg_lv9_danmaku);
                    } else {
                        this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_on);
                        this.emojiLeaf.setVisibility(View.GONE);
                        this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg_danmaku);
                    }
                }
            }
        }

    }

    /**
     * Returns inputType to 0 so that the next showKeyboard targets inputEdit, restyles the
     * background from danmakuOn, hides the send button and sets panelMode to 0.
     */
    public final void resetToNormalInput() {
        this.setInputType(0);
        this.inputState = 0;
        if (this.danmakuOn) {
            this.applyDanmakuStyle();
        } else {
            this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg);
        }

        this.hideInputControls();
        this.setPanelMode(0);
    }

    public void setPanelMode(int mode) {
        this.panelMode = mode;
    }

    /**
     * Inserts the danmaku gold amount from GiftsListManagerV2 into the danmaku_hint format string.
     */
    public final String getDanmakuHintText() {
        return this.getString(R.string.danmaku_hint, new Object[]{GiftsListManagerV2.getInstance().getDanmakuGold()});
    }

    /**
     * Does nothing before onViewCreated has found the layout.
     */
    public void setInputLayoutVisibility(int visibility) {
        if (this.inputLayout != null) {
            this.inputLayout.setVisibility(visibility);
        }

    }

    public void hideChatInput() {
        this.setInputState(0);
    }

    public int getPanelMode() {
        return this.panelMode;
    }

    public void setWorldText(String text) {
        if (this.worldInput != null) {
            this.worldInput.setText(text);
        }

    }

    public boolean isDanmakuEnabled() {
        return this.danmakuOn;
    }

    /**
     * Runs only while the fragment is attached. It flips danmakuOn and tells the listener the new
     * value before any restyling. Turning it on also asks the chat SDK to show the chat when the
     * input is hidden; turning it off restores the horn-off drawable, the base hint and color, the
     * plain background and the leaf.
     */
    public void toggleDanmaku() {
        if (this.isAdded()) {
            this.danmakuOn = !this.danmakuOn;
            if (this.danmakuSwitchListener != null) {
                this.danmakuSwitchListener.onDanmakuSwitched(this.danmakuOn);
            }

            if (this.danmakuOn) {
                this.applyDanmakuStyle();
                if (this.inputState == 0 && this.chatSdk != null) {
                    this.chatSdk.showChatFra();
                }

                this.refreshEditAppearance();
            } else {
                this.danmakuSwitch.setButtonDrawable(R.drawable.live_chat_horn_off);
                this.refreshEditAppearance();
                this.inputArea.setBackgroundResource(R.drawable.chat_edittext_bg);
                this.emojiLeaf.setVisibility(View.VISIBLE);
            }

        }
    }

    public void setDanmakuSwitchListener(DanmakuSwitchListener listener) {
        this.danmakuSwitchListener = listener;
    }

    public void setDanmakuSendListener(View.OnClickListener listener) {
        this.danmakuSendListener = listener;
    }

    public void setNormalSendListener(View.OnClickListener listener) {
        this.normalSendListener = listener;
    }

    /**
     * ly must be non-null, because a resize listener holding this fragment is set on it right
     * away. isFullScreen only matters if this runs before onViewCreated.
     */
    public void bindChatSdk(ChatFraSdk chatSdk, CustomFrameLayout ly, boolean isFullScreen) {
        this.chatSdk = chatSdk;
        this.chatLayout = ly;
        this.chatFullScreen = isFullScreen;
        this.chatLayout.setOnResizeListener(new ChatResizeListener(this));
    }

    public void setWorldMsgListener(WorldMsgInputView.WorldMsgListener listener) {
        this.worldMsgListener = listener;
    }

    /**
     * Appends the text and moves the cursor to the end; a null text or a missing field is ignored.
     */
    public void appendText(CharSequence text) {
        if (this.inputEdit != null && text != null) {
            this.inputEdit.append(text);
            this.inputEdit.setSelection(this.inputEdit.getText().length());
        }

    }

    /**
     * getDanmakuFree is queried again on every appearance or style refresh; onDanmakuSwitched
     * receives the value after the flip.
     */
    public interface DanmakuSwitchListener {
        int getDanmakuFree();

        void onDanmakuSwitched(boolean enabled);
    }
}
