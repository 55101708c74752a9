/*
 * A chat input bar that inflates the message toolbox layout and routes its text field, tool
 * buttons and photo strip through one click handler to the hosting chat activity, which it casts
 * to LetterChatAct and FragmentActivity. Typed text, @-mentions tracked in atList and selected
 * photos leave through submitAll, which sends images first and then text via the callback, each
 * subject to rate limits. The audio toggle swaps the text field for the recorder view and saves
 * the choice per peer in preferences, while the gift and game panels are lazily created fragments
 * swapped into their containers. Callers set the callback, handler and user info before using the
 * matching features.
 */
package com.cmcm.letter.view.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.sp.SharedPreferencesStore;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.chatview.R;
import com.cmcm.game.match.GameMatchReporter;
import com.cmcm.letter.Gallery.activity.FolderListActivity;
import com.cmcm.letter.Gallery.adapter.ImageRecycleAdapter;
import com.cmcm.letter.Gallery.bean.ImageFolderBean;
import com.cmcm.letter.Gallery.core.ImageSelectObservable;
import com.cmcm.letter.Gallery.listener.OnRecyclerViewClickListener;
import com.cmcm.letter.Gallery.utils.ImageUtils;
import com.cmcm.letter.Gallery.utils.PhotoContentObserver;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.letter.util.LetterDispatcher;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.CustomToast;
import com.cmcm.util.HandlerUtils;
import com.cmcm.util.PermissionUtil;
import com.cmcm.util.SPHelper;
import com.cmcm.view.SoftKeyBoardListener;
import com.torrovex.cmvideo.chat.gift_v2.GiftSendReport;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;

import java.util.ArrayList;
import java.util.List;

import org.nordaza.android.library.CropHelper;

/**
 * Also listens to photo-strip item taps so the send label can show how many photos are selected.
 */
public class LetterChatKeyboardView extends RelativeLayout implements View.OnClickListener,
        OnRecyclerViewClickListener {

    /**
     * PageSize
     */
    public static int pageSize = 9;

    /**
     * Receives outgoing messages and keyboard show or hide events, and is handed to the gift and
     * game fragments; the keyboard and send paths check it for null first.
     */
    public ILetterChatKeyboardViewCallBack callBack;
    /**
     * Obtained from HandlerUtils for the context at init; openCamera uses it to post its toast.
     */
    public Handler mBaseHandler;
    public ImageRecycleAdapter mAdapter;
    /**
     * Supplied through setHandler; registerPhotoObserver does nothing while it is null, and it is
     * passed to the image loader and the photo observer.
     */
    public Handler mHandler;
    public PhotoContentObserver photoObserver;
    public Context context;
    public EmojiconEditText inputEditText;
    public LinearLayout toolsMenu;
    public LinearLayout chooserGroup;
    public ImageView sendButton;
    public TextView sendText;
    /**
     * toolbox_audio
     */
    public LetterChatAudioSendView toolbox_audio;
    /**
     * addImage
     */
    public ImageView photoButton;
    public ImageView videoButton;
    /**
     * addVoice
     */
    public ImageView audioButton;
    public ImageView giftButton;
    public ImageView gameButton;
    public LinearLayout ll_gift;
    public View giftContainer;
    public View gameMatchContainer;
    public boolean isBlack;
    public boolean followOff;
    public UserInfo userInfo;
    // if keyboard is visible
    public boolean showKeyboard = false;

    /**
     * -1 means nothing has been sent yet; sendText needs a whole second between sends, so a gap of
     * 1500 ms gives 1500 / 1000 = 1 and passes, while 999 ms gives 0 and is refused.
     */
    public long lastSendTime = -1;
    /**
     * Ends every inserted mention; getAtList only counts a mention while "@" + name + this
     * character is still in the text.
     */
    public char atSeparator = 8197;
    /**
     * Holds the full text after any change that inserted more than one character and differs from
     * the stored text.
     */
    public String pendingText = "";
    /**
     * Mentions in insertion order; entries are added without a duplicate check, and AtData
     * equality compares uid only.
     */
    public List<LetterChatKeyboardView.AtData> atList = new ArrayList<>();
    /**
     * True while the recorder replaces the text field; saveAudioMode persists it.
     */
    public boolean audioMode = false;

    public final String defaultPrefName = "live_keyboard";
    public final int stateOff = 0;
    public final int stateOn = 1;
    /**
     * Becomes "live_keyboard" followed by the peer's userId once setDefaultKeyboard runs with user
     * info.
     */
    public String prefName = "live_keyboard";
    /**
     * Stays null until setDefaultKeyboard runs, and saveAudioMode writes nothing while it is null.
     */
    public SharedPreferencesStore keyboardPrefs;
    /**
     * Both panel fragments are created on first show and reused after that.
     */
    public LetterChatChooseGiftFragment giftFragment = null;
    public GameMatchFragment gameFragment = null;

    /**
     * Accounts exempt from the send limit are never blocked; for all others the dispatcher's rate
     * limit decides.
     */
    public static boolean isSendBlocked() {
        return AccountManager.getInstance().getCurrentAccount().isExemptFromSendLimit()
                ? false : LetterDispatcher.getDefault().isRateLimited();
    }

    private void setShowKeyboard(boolean pShowKeyboard) {
        if (this.showKeyboard != pShowKeyboard) {
            this.showKeyboard = pShowKeyboard;
        }

    }

    public void clearAtList() {
        this.atList.clear();
    }

    /**
     * Delegates to the activity, so the context must be a LetterChatAct or the cast throws.
     */
    public boolean checkMessageLimit() {
        return ((LetterChatAct) context).canSendMessage(false);
    }

    public void hideGameMatch() {
        gameMatchContainer.setVisibility(GONE);
    }

    /**
     * Equality is by uid alone, so hasAtAll finds the everyone entry with uid "-1" whatever name
     * it carries.
     */
    public class AtData {
        public String username;
        public String uid;

        public AtData(String u, String userId) {
            username = u;
            uid = userId;
        }

        @Override
        public boolean equals(Object o) {
            AtData another = (AtData) o;
            return uid.equals(another.uid);
        }
    }

    public ImageView getSendView() {
        return sendButton;
    }

    /**
     * Images go out before text, and the send button is recomputed afterwards because both sends
     * may have cleared their input.
     */
    public void submitAll() {
        sendSelectedImages();
        sendText();
        updateSendButton();
    }

    /**
     * Hides the tools, chooser and game panels and the keyboard before showing gifts;
     * commitAllowingStateLoss lets the transaction commit even after the activity saved its state.
     */
    public final void showGiftPanel() {
        giftContainer.setVisibility(VISIBLE);
        toolsMenu.setVisibility(GONE);
        chooserGroup.setVisibility(GONE);
        gameMatchContainer.setVisibility(GONE);
        ((LetterChatAct) context).hideKeyboard(false);
        if (giftFragment == null) {
            giftFragment = new LetterChatChooseGiftFragment();
            giftFragment.bindData(null, userInfo, callBack);
            giftFragment.setGiftType((short) 21);
            giftFragment.setSourceType(3);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ll_choose_gift, giftFragment)
                    .commitAllowingStateLoss();
        }
    }

    public LetterChatAudioSendView getLetterChatAudioSendView() {
        return toolbox_audio;
    }

    public interface ILetterChatKeyboardViewCallBack {
        void sendMessage(Object data, int contentType);

        void onPanelClosed();

        void onInputFocusChanged(boolean focus);

        void sendGift(GiftV2 giftV2, LetterChatMessageHandler.ISendMsgResultCallback
                iSendMsgResultCallback);
    }

    public LetterChatKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public LetterChatKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LetterChatKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    @TargetApi(21)
    public LetterChatKeyboardView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors end here; the layout is inflated without a parent and then added with
     * full width and wrapped height.
     */
    public final void init(Context context) {
        this.context = context;
        mBaseHandler = HandlerUtils.getHandlerFor(this.context);
        View view = inflate(this.context, R.layout.letter_chat_tool_box, null);
        this.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
    }

    public final void initView() {

        photoButton = (ImageView) findViewById(R.id.iv_photo);
        videoButton = (ImageView) findViewById(R.id.iv_video);
        audioButton = (ImageView) findViewById(R.id.iv_audio);
        giftButton = (ImageView) findViewById(R.id.iv_gift);
        // The game entry starts hidden when cloud config turns the message game off; setUserInfo
        // can also hide it.
        if (!CloudConfigDefine.isMessageH5GameOn()) {
            findViewById(R.id.ll_game).setVisibility(GONE);
        }
        gameButton = (ImageView) findViewById(R.id.iv_game);

        photoButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        gameButton.setOnClickListener(this);

        toolsMenu = (LinearLayout) findViewById(R.id.ll_tools_menue);
        giftContainer = findViewById(R.id.fl_choose_gift);

        ll_gift = (LinearLayout) findViewById(R.id.ll_gift);
        gameMatchContainer = findViewById(R.id.game_match);

        chooserGroup = (LinearLayout) findViewById(R.id.ll_chooser_group);

        sendButton = (ImageView) findViewById(R.id.toolbox_btn_send);
        sendButton.setOnClickListener(this);

        sendText = (TextView) findViewById(R.id.tv_photo_send);
        sendText.setBackgroundResource(R.drawable.letter_chat_send_bg_send);
        sendText.setOnClickListener(this);

        inputEditText = (EmojiconEditText) findViewById(R.id.toolbox_et_message);
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release marks the keyboard shown, and returning false lets the EditText
                // still take focus and move the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setShowKeyboard(true);
                }

                return false;
            }
        });
        // The filter returns its input unchanged, so any text is accepted; setFilters replaces
        // whatever filters the layout declared.
        inputEditText.setFilters(new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest,
                                               int dstart, int dend) {
                        return source;
                    }
                }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deleting exactly one character triggers removeLastAtUser when the text before
                // the deletion point ends with "@" + username, i.e. a mention's separator was removed.
                if (before == 1 && count == 0) {
                    if (atList != null) {
                        for (int i = 0; i < atList.size(); ++i) {
                            // For example, deleting the separator after "hi @Ann" makes the text
                            // before start "hi @Ann", which ends with "@Ann", so the mention is
                            // removed as a whole.
                            if (s.subSequence(0, start).toString().endsWith("@" + atList.get(i).username)) {
                                removeLastAtUser();
                                break;
                            }
                        }
                    }

                } else if (!pendingText.equals(s.toString()) && count > 1) {
                    pendingText = s.toString();
                }

                // Runs after every edit so the send button tracks the text.
                refreshSendButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Needs the context to be an Activity; keyboard hide reports onPanelClosed rather than a
        // focus loss.
        SoftKeyBoardListener.setListener((Activity) context,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        setShowKeyboard(true);
                        if (callBack != null) {
                            callBack.onInputFocusChanged(true);
                        }
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        setShowKeyboard(false);
                        if (callBack != null) {
                            callBack.onPanelClosed();
                        }
                    }
                });
        toolbox_audio = (LetterChatAudioSendView) findViewById(R.id.toolbox_audio);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lv_photo_folder);
        // A horizontal strip with auto-measure off and fixed size, so adapter changes do not
        // resize the RecyclerView.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);

        // The adapter reads folders from the shared ImageSelectObservable and reports taps to
        // onItemClick.
        mAdapter = new ImageRecycleAdapter(context,
                ImageSelectObservable.getInstance().getFolders(), pageSize);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Reads the saved mode for this peer, so userId "123" uses the key "live_keyboard123"; only
     * stateOn switches into audio mode, and anything else leaves the layout as inflated.
     */
    public void setDefaultKeyboard(UserInfo info) {
        keyboardPrefs = SharedPreferencesStore.createWithId(getContext(),
                "live_keyboard");
        prefName = defaultPrefName;
        if (info != null) {
            prefName = prefName + info.userId;
        }
        if (SPHelper.getInt(keyboardPrefs, prefName, 0) == stateOn) {
            audioMode = true;
            chooserGroup.setVisibility(View.GONE);
            showToolsMenu();
            inputEditText.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            toolbox_audio.setVisibility(View.VISIBLE);
            ((LetterChatAct) context).hideKeyboardAndPanels();
            audioButton.setImageResource(R.drawable.chat_add_keybord);
        }
    }

    /**
     * Any value other than 1, including 0 or negative, clears the flag; setIsBlack below follows
     * the same rule.
     */
    public void setFollowoff(int followoff) {
        if (followoff == 1) {
            this.followOff = true;
        } else {
            this.followOff = false;
        }
    }

    public void setIsBlack(int isBlack) {
        if (isBlack == 1) {
            this.isBlack = true;
        } else {
            this.isBlack = false;
        }
    }

    /**
     * info must not be null because it is dereferenced; any userType other than 1 hides both the
     * gift and game entries.
     */
    public void setUserInfo(UserInfo info) {
        this.userInfo = info;
        if (info.userType != 1) {
            ll_gift.setVisibility(GONE);
            findViewById(R.id.ll_game).setVisibility(GONE);
        }
    }

    public void showToolsMenu() {
        giftContainer.setVisibility(GONE);
        toolsMenu.setVisibility(VISIBLE);
    }

    /**
     * Unlike showGiftPanel it leaves the tools menu visible and only hides the gift and chooser
     * panels.
     */
    public final void showGameMatch() {
        gameMatchContainer.setVisibility(VISIBLE);
        giftContainer.setVisibility(GONE);
        chooserGroup.setVisibility(GONE);
        ((LetterChatAct) context).hideKeyboard(false);
        if (gameFragment == null) {
            gameFragment = new GameMatchFragment();
            gameFragment.setKeyboardCallback(callBack);

            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.game_match, gameFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * keyboardPrefs only gates the write; the value itself goes through SPHelper under prefName.
     */
    public final void saveAudioMode() {
        if (keyboardPrefs != null) {
            if (audioMode) {
                SPHelper.putInt(prefName, stateOn);
            } else {
                SPHelper.putInt(prefName, stateOff);
            }
        }
    }

    /**
     * register ContentObserver
     */
    public void registerPhotoObserver() {
        // setHandler must run first; if storage permissions are missing, nothing is loaded and no
        // observer is created.
        if (mHandler != null) {
            if (PermissionUtil.hasMissingPermission(PermissionUtil.storagePermissions)) {
                return;
            }
            // All images are loaded once before the observer starts reporting changes to the same
            // handler.
            ImageUtils.loadAllImages(context, mHandler, 102);
            photoObserver = new PhotoContentObserver(context, mHandler, 104);

            registerMediaObserver();
        }
    }

    public final void registerMediaObserver() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The second argument is true, so changes to the images collection URI and to its
        // descendants are reported.
        context.getContentResolver().registerContentObserver(uri, true, photoObserver);
    }


    public void unregisterPhotoObserver() {
        // Does nothing if no observer was ever created; the field is not cleared, so a later call
        // passes the same observer again.
        if (photoObserver != null) {
            context.getContentResolver().unregisterContentObserver(photoObserver);
        }
    }

    public void notifyAdapterChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    public void showGameMatchIfVisible() {
        // The game entry's visibility already reflects cloud config and user type, so the panel
        // opens only where it is offered.
        if (findViewById(R.id.ll_game).getVisibility() == View.VISIBLE) {
            showGameMatch();
        }
    }

    public void openFolderList() {
        // A true checkTypeTip(5) aborts the open; openCamera's click paths and sendSelectedImages
        // check the same type.
        if (((LetterChatAct) context).checkTypeTip(5)) {
            return;
        }

        // start returns immediately, so the strip selection and send label are reset before the
        // folder list comes back.
        FolderListActivity.start((Activity) context, 1,
                (ArrayList) ImageSelectObservable.getInstance().getCropImages(), pageSize);
        if (mAdapter != null) {
            refreshAfterSelection();
        }
    }

    public void sendSelectedImages() {
        // With no cropped images nothing happens; when rate limited a tip is shown and the images
        // stay queued.
        if (ImageSelectObservable.getInstance().getCropImages().size() == 0) {
            return;
        }

        if (((LetterChatAct) context).checkTypeTip(5)) {
            return;
        }

        if (isSendBlocked()) {
            ((LetterChatAct) context).showTooFrequentTip();
        } else {
            addSelectedImages(true);
            if (mAdapter != null) {
                refreshAfterSelection();
            }
        }
    }

    public void addSelectedImages(boolean isCrop) {
        for (ImageFolderBean folderBean : isCrop ? ImageSelectObservable.getInstance().getCropImages() :
                ImageSelectObservable.getInstance().getCropSelected()) {
            ((LetterChatAct) context).sendImage(Uri.parse("file://" + folderBean.path));
        }
        ImageSelectObservable.getInstance().getCropSelected().clear();
    }

    /**
     * add at user
     *
     * @param name
     * @param uid
     */
    public void insertAtUser(String name, String uid) {
        // Inserts the name and separator without an "@" at the cursor, so getAtList counts this
        // entry only if an "@" precedes the name in the text.
        inputEditText.getText().insert(inputEditText.getSelectionStart(), name + atSeparator);
        inputEditText.requestFocus();
        atList.add(new LetterChatKeyboardView.AtData(name, uid));
        new BaseTracerImpl("kewl_fam024").putString("userid2", uid)
                .putInt("num", 1).report();
    }

    public boolean hasAtAll() {
        // uid "-1" marks the everyone mention, and equality ignores the name.
        return atList.contains(new LetterChatKeyboardView.AtData(context.getString(R.string.all),
                "-1"));
    }

    public void insertAtAndShowKeyboard(String name, String uid) {
        // Leaves audio mode first so the text field is visible to receive the mention, and saves
        // that change.
        if (audioMode) {
            audioMode = false;
            inputEditText.setVisibility(View.VISIBLE);
            toolbox_audio.setVisibility(View.GONE);
            audioButton.setImageResource(R.drawable.chat_add_audio);
            saveAudioMode();
        }
        chooserGroup.setVisibility(View.GONE);
        showToolsMenu();
        toolsMenu.setVisibility(VISIBLE);
        // Unlike insertAtUser this inserts "@" before the name, and the soft keyboard is then
        // requested with SHOW_IMPLICIT.
        inputEditText.getText().insert(inputEditText.getSelectionStart(), "@" +
                name + atSeparator);
        inputEditText.requestFocus();
        atList.add(new LetterChatKeyboardView.AtData(name, uid));
        new BaseTracerImpl("kewl_fam023").putString("userid2", uid)
                .putInt("num", 1).report();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void removeLastAtUser() {
        int index = -1;
        boolean b = false;
        String text = inputEditText.getText().toString();
        // Finds the latest "@" + username that starts before the cursor across all tracked
        // mentions.
        for (int i = 0; i < atList.size(); ++i) {
            int idx = text.substring(0, inputEditText.getSelectionStart()).lastIndexOf("@" +
                    atList.get(i).username);
            if (idx != -1) {
                if (idx > index) {
                    b = true;
                    index = idx;
                }
            }
        }

        if (b) {
            // With text "hi @Ann" and the cursor at 7, index is 3 and name is "Ann"; the first
            // entry with that exact username is dropped and characters 3 to 7 are deleted, leaving
            // "hi ".
            String name = text.substring(index + 1, inputEditText.getSelectionStart());
            if (name.length() > 0) {
                for (int j = 0; j < atList.size(); ++j) {
                    if (atList.get(j).username.equals(name)) {
                        atList.remove(j);
                        break;
                    }
                }
                inputEditText.getText().delete(inputEditText.getSelectionStart() - name.length() -
                        1, inputEditText.getSelectionStart());
                inputEditText.requestFocus();
            }
        }
    }

    public List getAtList() {
        // Returns distinct uid strings of mentions still intact in the text, skipping the everyone
        // entry "-1".
        List atUsers = new ArrayList();
        for (int i = 0; i < atList.size(); ++i) {
            if (!atList.get(i).uid.equals("-1") && !atUsers.contains(atList.get(i).uid) &&
                    inputEditText.getText().toString().contains("@" +
                            atList.get(i).username + atSeparator)) {
                atUsers.add(atList.get(i).uid);
            }
        }
        return atUsers;
    }

    public void sendText() {
        // A blocked sender gets a tip and the text stays in the field.
        if (isSendBlocked()) {
            ((LetterChatAct) context).showTooFrequentTip();
            return;
        }

        CharSequence et = inputEditText.getText();
        // Empty or whitespace-only text is neither sent nor cleared.
        if (!TextUtils.isEmpty(et) && !TextUtils.isEmpty(et.toString().trim())) {
            if (callBack != null) {
                // Chat type 1 sends with content type 1 and type 4 with 1048577; for any other
                // type, or with no callback, nothing is sent, yet the text is still cleared and
                // the time recorded.
                if (lastSendTime == -1 || (System.currentTimeMillis() - lastSendTime) / 1000L >= 1) {
                    if (((LetterChatAct) context).getChatType() == 1) {
                        callBack.sendMessage(et.toString(), 1);
                    } else if (((LetterChatAct) context).getChatType() == 4) {
                        callBack.sendMessage(et.toString(), 1048577);
                    }
                } else {
                    // The early return keeps the text and skips saveAudioMode.
                    ToastUtils.showToast(context,
                            context.getString(R.string.send_repeat_tip), Toast.LENGTH_SHORT);
                    return;
                }
            }

            lastSendTime = System.currentTimeMillis();
            inputEditText.setText("");
        }
        saveAudioMode();
    }

    @Override
    public void onClick(View v) {
        // followOff blocks every button except gift, isBlack blocks every button, and the message
        // limit is checked for every button except gift.
        if ((followOff && v.getId() != R.id.iv_gift) || isBlack) {
            ((LetterChatAct) context).showUnfollowTip();
            return;
        } else if (v.getId() != R.id.iv_gift && !checkMessageLimit()) {
            CustomToast.showToast(context,
                    context.getString(R.string.letter_chat_tip_too_many), 1000);
            return;
        }

        // When AccountManager reports isSupported, the click opens login with "9" for gift or "10"
        // for the rest, and nothing else runs.
        if (AccountManager.getInstance().isSupported()) {
            if (context instanceof Activity) {
                if (v.getId() == R.id.iv_gift) {
                    ChatSDKUtil.getInstance().getChatInterface().openLogin(((Activity)
                            context), "9");
                } else {
                    ChatSDKUtil.getInstance().getChatInterface().openLogin(((Activity)
                            context), "10");
                }
            }

            return;
        }

        if (v.getId() == R.id.toolbox_btn_send) {
            submitAll();
        } else if (v.getId() == R.id.iv_photo) {
            if (((LetterChatAct) context).checkTypeTip(5)) {
                return;
            }

            openFolderList();
            ((LetterChatAct) context).hideKeyboardAndPanels();
            hideGameMatch();
        } else if (v.getId() == R.id.iv_video) {
        } else if (v.getId() == R.id.iv_audio) {
            // checkTypeTip(20) is checked only when entering audio mode; leaving it shows the send
            // button again only if text remains.
            if (!audioMode) {
                if (((LetterChatAct) context).checkTypeTip(20)) {
                    return;
                }

                audioMode = true;
                chooserGroup.setVisibility(View.GONE);
                inputEditText.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                toolbox_audio.setVisibility(View.VISIBLE);
                ((LetterChatAct) context).hideKeyboardAndPanels();
                audioButton.setImageResource(R.drawable.chat_add_keybord);
            } else {
                audioMode = false;
                chooserGroup.setVisibility(View.GONE);
                inputEditText.setVisibility(View.VISIBLE);
                if (inputEditText.getText().toString().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                }
                toolbox_audio.setVisibility(View.GONE);
                ((LetterChatAct) context).hideKeyboardAndPanels();
                audioButton.setImageResource(R.drawable.chat_add_audio);
            }
            // Persists the new mode in either direction.
            saveAudioMode();
        } else if (v.getId() == R.id.iv_camera) {
            if (((LetterChatAct) context).checkTypeTip(5)) {
                return;
            }

            openCamera();
        } else if (v.getId() == R.id.tv_camera) {
            if (((LetterChatAct) context).checkTypeTip(5)) {
                return;
            }

            openCamera();
        } else if (v.getId() == R.id.tv_photo) {
            openFolderList();
        } else if (v.getId() == R.id.tv_photo_send) {
            sendSelectedImages();
        } else if (v.getId() == R.id.iv_gift) {
            showGiftPanel();
            UserInfo info = userInfo;
            // The gift entrance is reported only when user info has been set.
            if (info != null) {
                GiftSendReport.INSTANCE.report(30,
                        -1,
                        3,
                        1,
                        "",
                        "",
                        -1,
                        "",
                        "-1",
                        -1,
                        "",
                        "",
                        info.userId,
                        -1L,
                        info.verifyType,
                        info.level,
                        "",
                        "",
                        -1,
                        2
                        );
            }
        } else if (v.getId() == R.id.iv_game) {
            // The game button toggles the panel and reports the entrance before each toggle.
            if (((LetterChatAct) context).checkTypeTip(27)) {
                return;
            }
            GameMatchReporter.reportEntrance((byte) 9, 1
                    , "0");
            if (gameMatchContainer.getVisibility() == VISIBLE) {
                hideGameMatch();
            } else {
                showGameMatch();
            }
        }
    }

    public final void openCamera() {
        ((LetterChatAct) context).getCropParams().setCropInfo("", "ChatPhotoCropper");
        Intent intent = CropHelper.a(((LetterChatAct) context).getCropParams());
        if (intent != null) {
            PermissionUtil.startActivityWithPermissions(((LetterChatAct) context), intent,
                    PermissionUtil.cameraPermissions,
                    null, 128);
        } else {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    CustomToast.showToast(context, context.getString(R.string
                            .cm_theme_tip_no_camera_permission), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    public void setHandler(Handler handler) {
        // Must be set before registerPhotoObserver, which does nothing without it.
        this.mHandler = handler;
    }

    public void setILetterChatKeyboardViewCallBack(ILetterChatKeyboardViewCallBack iCallBack) {
        callBack = iCallBack;
    }

    public void setAudioViewMoveListener(LetterChatAudioSendView.AudioViewMoveListener
                                                 listener) {
        // toolbox_audio is bound in initView, so this works at any time after construction.
        toolbox_audio.setAudioViewMoveListener(listener);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The label becomes the send string followed by the count, for example with "(3)" appended
        // for three selected photos, or the bare string when none are selected.
        String value = ApplicationDelegate.getApplication().getString(R.string.emoji_msg_send);
        if (mAdapter.getSelectedPhotos().size() !=
                0) {
            value = value + "(" + mAdapter.getSelectedPhotos().size() + ")";
        }

        sendText.setText(value);
        updateSendButton();
    }

    public void refreshAfterSelection() {
        // Requires a non-null adapter; both callers check for it.
        mAdapter.clearSelection();

        sendText.setText(getResources().getString(R.string.letter_chat_send));
        updateSendButton();
    }

    public final void refreshSendButton() {
        updateSendButton();
    }

    public void updateSendButton() {
        boolean isSendBtnEnable = false;

        Editable editable = inputEditText.getEditableText();
        // Empty text shows the photo and video buttons; non-empty text shows the send button and
        // enables it, and nothing here hides it again.
        if (editable == null || TextUtils.isEmpty(editable.toString())) {
            photoButton.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            isSendBtnEnable = true;
        }

        // Selected photos in the visible chooser also enable sending even when the text is empty.
        if (chooserGroup.getVisibility() == View.VISIBLE && mAdapter != null &&
                mAdapter.getSelectedPhotos
                        () != null && mAdapter.getSelectedPhotos().size() != 0) {
            isSendBtnEnable = true;
        }

        // The enabled state and the orange icon always change together.
        sendButton.setImageResource(isSendBtnEnable ? R.drawable.message_sendorange_ico
                : R.drawable.message_send_ico);
        sendButton.setEnabled(isSendBtnEnable);
    }

}
