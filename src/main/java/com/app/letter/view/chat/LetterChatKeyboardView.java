/*
 * Provides the chat input bar for the letter chat screen. It holds a text field with @mentions, a
 * send button, an audio-recording mode, a photo strip, and gift and game panels. Toolbar clicks go
 * through onClick, which checks follow and block state, the content limit, member state and share
 * permission before acting. It then sends text through KeyboardCallBack or hands photo, video,
 * camera and gift actions to the hosting LetterChatAct, to which the context is cast throughout.
 * Mentions are tracked in atList beside the text. The audio or text mode is stored per user once
 * setDefaultKeyboard has run, and the photo strip fills only after setHandler and then
 * initMediaPicker.
 */
package com.app.letter.view.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.CalvaTraCommonFlavor;
import com.app.chatview.R;
import com.app.game.match.dao.GameBean;
import com.app.letter.Gallery.activity.FolderListActivity;
import com.app.letter.Gallery.adapter.ImageRecycleAdapter;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.letter.data.UserInfo;
import com.app.util.PermissionUtil;
import com.app.util.CloudConfigDefine;
import com.app.util.LogUtils;
import com.app.util.SPHelper;
import com.app.view.SoftKeyBoardListener;

import app.user.session.UserSession;
import app.context.AppState;
import app.mmkv.MmkvStore;
import app.common.thread.MainThreadExecutor;
import app.live.config.ToastUtils;
import app.letter.chat2.LetterChatController;
import app.gallery.click.ItemClickListener;
import app.gallery.scan.GalleryScanner;
import app.gallery.scan.MediaChangeObserver;
import app.gallery.loader.GalleryFolderCache;
import app.letter.dispatch.LetterDispatcher;
import analytics.ClientEvent;
import analytics.EventBuilder;
import gift.model.Gift;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;

import java.util.ArrayList;
import java.util.List;

public class LetterChatKeyboardView extends RelativeLayout
        implements View.OnClickListener, ItemClickListener {

	private ImageView photoIcon, videoIcon, audioIcon, giftIcon, gameIcon;
	LinearLayout chooserGroup;
	private EmojiconEditText messageEditText;
	private LetterChatAudioSendView audioSendView;
	private TextView sendButton, photoSendButton;

	private LinearLayout toolsMenu;
	View giftChooseView, gameMatchView;

	private LinearLayout giftLayout;
	private Context context;
	private KeyboardCallBack callBack;
	private boolean keyboardShown = false;
	/**
	 * Time of the last text send in milliseconds, or -1 before the first one, so the first send
	 * skips the one-second repeat guard.
	 */
	private long lastSendTime = -1;
	/**
	 * Character appended after every inserted mention name; afterTextChanged watches for its
	 * deletion and getAtList looks for it to tell a whole mention from typed text.
	 */
	private char separator = (char) 8197;
	/**
	 * Previous contents of the field, compared in afterTextChanged to detect a single-character
	 * insert or delete.
	 */
	private String lastText = "";
	/**
	 * Every mention inserted so far, possibly with duplicates or with names already edited out of
	 * the text; getAtList filters it against the current text.
	 */
	private List<MentionItem> atList = new ArrayList<LetterChatKeyboardView.MentionItem>();
	private UserInfo userInfo;
	private boolean isAudioMode = false;
	private boolean followOff;
	private boolean isBlack;
	/**
	 * Selection limit handed to both the photo strip adapter and the folder list screen.
	 */
	public static int maxPhotoCount = 9;
	private ImageRecycleAdapter photoAdapter;
	private MediaChangeObserver imageObserver;
	private Handler mainHandler;
	private Handler callbackHandler;
	/**
	 * Stays null until setDefaultKeyboard runs, and saveAudioMode does nothing while it is null.
	 */
	private MmkvStore keyboardPrefs;
	private String defaultKeyboardKey = "live_keyboard";

	public LetterChatKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	/**
	 * Shows an enabled, highlighted send button only when the field has any text; otherwise it
	 * hides the button and brings the photo and video icons back.
	 */
	private void updateSendButtonState() {
		boolean sendable = false;
		Editable editable = messageEditText.getEditableText();

		if (editable != null && !TextUtils.isEmpty(editable.toString())) {
			sendButton.setVisibility(View.VISIBLE);
			sendable = true;
		} else {
			sendButton.setVisibility(View.GONE);
			photoIcon.setVisibility(View.VISIBLE);
			videoIcon.setVisibility(View.VISIBLE);
		}

		sendButton.setBackgroundResource(sendable ? R.drawable.letter_chat_send_bg_send
				: R.drawable.letter_chat_send_bg_common);
		int textColor = getResources().getColor(R.color.chat_msg_text_color);
		sendButton.setTextColor(sendable ? textColor : Color.parseColor("#7B7B7B"));
		sendButton.setEnabled(sendable);
	}

	private void syncSendButton() {
		updateSendButtonState();
	}

	/**
	 * Allowed when shareFlag is "1" or the user's channel equals the app channel, both compared
	 * case-insensitively. A null userInfo, or neither match, returns false after showing a toast.
	 */
	public boolean isShareAllowed() {
		boolean sendAllow = false;
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.shareFlag) && userInfo.shareFlag.toLowerCase().equals("1")) {
				sendAllow = true;
			}
			if (!TextUtils.isEmpty(userInfo.channel)
					&& userInfo.channel.toLowerCase().equals(CalvaTraCommonFlavor.getChannel().toLowerCase())) {
				sendAllow = true;
			}
		}
		if (!sendAllow) {
			ToastUtils.showToastFromRes(getContext(), R.string.no_share_twoo, 1000);
		}
		return sendAllow;
	}

	/**
	 * The key is "live_keyboard" followed by the user id, so each chat partner keeps its own mode;
	 * a stored 1 switches the bar into audio mode at once.
	 */
	public void setDefaultKeyboard(UserInfo userInfo) {
		keyboardPrefs = MmkvStore.open(getContext(), "live_keyboard");
		defaultKeyboardKey = "live_keyboard";
		if (userInfo != null) {
			defaultKeyboardKey += userInfo.userId;
		}
		if (SPHelper.getInt(keyboardPrefs, defaultKeyboardKey, 0) == 1) {
			isAudioMode = true;
			chooserGroup.setVisibility(View.GONE);
			showToolsMenu();
			messageEditText.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			audioSendView.setVisibility(View.VISIBLE);
			((LetterChatAct) context).hideKeyboard(false);
			audioIcon.setImageResource(R.drawable.chat_add_keybord);
		}
	}

	private void saveAudioMode() {
		if (keyboardPrefs == null) {
			return;
		}
		if (isAudioMode) {
			SPHelper.putInt(defaultKeyboardKey, 1);
		} else {
			SPHelper.putInt(defaultKeyboardKey, 0);
		}
	}

	@Override
	public void onClick(View v) {

		// Gates run in order: follow-off (not for the gift icon) or blocked shows the unfollow
		// tip, then the content limit (again not for gift), then the member check, which opens a
		// login guide instead of acting.
		if ((followOff && v.getId() != R.id.iv_gift) || isBlack) {
			((LetterChatAct) context).showUnfollowTip();
			return;
		}

		if (v.getId() != R.id.iv_gift && !canAddMoreContent()) {
			ToastUtils.showToastFromText(context,
					context.getString(R.string.letter_chat_tip_too_many),
					1000);
			return;
		}

		if (UserSession.getInstance().isMemberValid()) {
			if (context instanceof Activity) {
				if (v.getId() == R.id.iv_gift) {
					AppState.getActions().showLoginGuideDialog(((Activity) context), true);
				} else {
					AppState.getActions().showLoginGuideDialog(((Activity) context), false);
				}
			}
			return;
		}

		// Sending text requires, in order, no throttle, share permission and text that is not only
		// whitespace; whitespace-only text is neither sent nor cleared.
		if (v.getId() == R.id.toolbox_btn_send) {

			if (LetterChatKeyboardView.canSendMessage()) {
				((LetterChatAct) context).showTooFrequentTip();
				return;
			}

			if (!isShareAllowed()) {
				return;
			}

			CharSequence message = messageEditText.getText();

			if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.toString().trim())) {
				if (callBack != null) {
					// Elapsed time is divided down to whole seconds, so 999 ms gives 0 and is
					// rejected as a repeat while 1000 ms gives 1 and goes through; a rejected send
					// keeps the text.
					if (lastSendTime != -1
							&& (System.currentTimeMillis() - lastSendTime) / 1000 < 1) {
						ToastUtils.showToastFromText(context,
								context.getString(R.string.send_repeat_tip), 0);
						return;
					} else if (((LetterChatAct) context).getChatType() == 1) {
						callBack.onSendMessage(
								message.toString(), 1);
					} else if (((LetterChatAct) context).getChatType() == 4) {
						callBack.onSendMessage(
								message.toString(),
								1048577);
					}
				}

				lastSendTime = System.currentTimeMillis();

				messageEditText.setText("");
			}
			saveAudioMode();
		} else if (v.getId() == R.id.iv_photo) {
			if (!isShareAllowed()) {
				return;
			}

			if (((LetterChatAct) context).checkTypeTip(5)) {
				return;
			}

			// Opens or closes the photo strip and hides the soft keyboard and game panel so the
			// panels do not overlap.
			toggleChooserGroup();
			((LetterChatAct) context).hideKeyboard(false);
			hideGameMatch();
		} else if (v.getId() == R.id.iv_video) {
			if (!isShareAllowed()) {
				return;
			}

			if (((LetterChatAct) context).checkTypeTip(14)) {
				return;
			}

			if (callBack != null && callBack.isUpgradeNeeded()) {
				ToastUtils.showToastFromRes(AppState.getApplication(),
						R.string.upgrade_frature_unavailable, 0);
				return;
			}
			// The video picker is started by the hosting activity; the photo strip is closed
			// first.
			chooserGroup.setVisibility(View.GONE);
			((LetterChatAct) context).hideKeyboard(false);
			AppState.getActions().launchActForResult(((LetterChatAct) context),
					205);
		} else if (v.getId() == R.id.iv_audio) {
			// Switching into audio mode hides the field and send button; switching back shows the
			// send button again only when text is left in the field.
			if (!isAudioMode) {
				if (!isShareAllowed()) {
					return;
				}
				if (((LetterChatAct) context).checkTypeTip(20)) {
					return;
				}
				isAudioMode = true;
				chooserGroup.setVisibility(View.GONE);
				messageEditText.setVisibility(View.GONE);
				sendButton.setVisibility(View.GONE);
				audioSendView.setVisibility(View.VISIBLE);
				((LetterChatAct) context).hideKeyboard(false);

				audioIcon.setImageResource(R.drawable.chat_add_keybord);
			} else {
				isAudioMode = false;
				chooserGroup.setVisibility(View.GONE);
				messageEditText.setVisibility(View.VISIBLE);
				if (messageEditText.getText().toString().length() > 0) {
					sendButton.setVisibility(View.VISIBLE);
				}
				audioSendView.setVisibility(View.GONE);
				((LetterChatAct)context).hideKeyboard(false);

				audioIcon.setImageResource(R.drawable.chat_add_audio);
			}
			saveAudioMode();
		} else if (v.getId() == R.id.tv_camera) {
			if (!isShareAllowed()) {
				return;
			}
			if (((LetterChatAct) context).checkTypeTip(5)) {
				return;
			}
			launchCamera();
		} else if (v.getId() == R.id.tv_photo) {
			if (!isShareAllowed()) {
				return;
			}
			if (((LetterChatAct) context).checkTypeTip(5)) {
				return;
			}

			// Opens the full folder list with the cached folders and the selection limit, then
			// drops the strip's current selection and resets the send label.
			FolderListActivity.startWithList((Activity) context,
                    1,
					(ArrayList) GalleryFolderCache.getInstance().getCachedFolders(),
					maxPhotoCount);

			if (photoAdapter != null) {
				photoAdapter.removeSelectedItems();
				photoSendButton
						.setText(getResources().getString(R.string.letter_chat_send));
			}
		} else if (v.getId() == R.id.tv_photo_send) {
			if (!isShareAllowed()) {
				return;
			}
			if (((LetterChatAct) context).checkTypeTip(5)) {
				return;
			}

			if (LetterChatKeyboardView.canSendMessage()) {
				((LetterChatAct) context).showTooFrequentTip();
				return;
			}

			// Passing true sends the cached folders rather than the selected ones.
			sendSelectedPhotos(true);

			if (photoAdapter != null) {
				photoAdapter.removeSelectedItems();
				photoSendButton
						.setText(getResources().getString(R.string.letter_chat_send));
			}
		} else if (v.getId() == R.id.iv_gift) {
			if (!isShareAllowed()) {
				return;
			}

			showGiftPanel();
			if (userInfo != null) {
				// Reports the gift entry click for this chat partner; skipped when no user info is
				// set.
				AppState.getActions().giftSendReport(30, -1,
						3, 1, "", "", -1, "", "-1", -1, "", "", userInfo.userId,
						-1L, userInfo.verifyType, userInfo.level, "", "", -1, 2);
			}
		} else if (v.getId() == R.id.iv_game){
			if (!isShareAllowed()) {
				return;
			}

			if(((LetterChatAct) context).checkTypeTip(27)){
				return;
			}
			AppState.getActions().report("0");
			// The game icon toggles the game panel.
			if(gameMatchView.getVisibility() == View.VISIBLE) {
				hideGameMatch();
			} else {
				showGameMatch();
			}
		}
	}

	/**
	 * Sends the cached or the selected photos, then clears the selection.
	 *
	 * @param isSave
	 */
	public void sendSelectedPhotos(boolean isSave) {
		// With isSave true the cached folders are sent, otherwise the selected ones; each entry's
		// uri goes to the activity one by one, and an empty list sends nothing.
		List<ImageFolderBean> selectedFolder;

		if (isSave) {
			selectedFolder = GalleryFolderCache.getInstance().getCachedFolders();
		} else {
			selectedFolder = GalleryFolderCache.getInstance().getSelectedFolders();
		}

		for (ImageFolderBean folder : selectedFolder) {
			((LetterChatAct) context).sendPickedUri(folder.uri);
		}

		// Cleared in both cases, so the next pick starts with no selection.
		GalleryFolderCache.getInstance().getSelectedFolders().clear();
	}

	public LetterChatKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	@Override
	public void onItemClick(View view, int position) {
		// Relabels the photo send button with the current selection count, e.g. three picked
		// photos give the formatted label with 3.
		photoSendButton.setText(getResources().getString(
				R.string.letter_chat_send_format,
				Integer.valueOf(photoAdapter.getSelectedItems().size())));
	}

	public void setILetterChatKeyboardViewCallBack(KeyboardCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Only the value 1 turns the flag on; every other value turns it off.
	 */
	public void setFollowoff(int followOff) {
		if (followOff == 1) {
			this.followOff = true;
		} else {
			this.followOff = false;
		}
	}

	/**
	 * Only the value 1 marks the partner as blocked; every other value clears it.
	 */
	public void setIsBlack(int isBlack) {
		if (isBlack == 1) {
			this.isBlack = true;
		} else {
			this.isBlack = false;
		}
	}

	public interface KeyboardCallBack {
		void onKeyboardVisibilityChanged(boolean shown);

		void onSendMessage(Object message, int messageType);

		boolean isUpgradeNeeded();

		void onAtInput();

		void onGameSelected(GameBean bean);

		void onSendGift(Gift gift, LetterChatController.SendResultListener resultListener);
	}

	/**
	 * userInfo must not be null because accountType is read directly; any account type other than
	 * 1 hides both the gift and the game entries.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		if (userInfo.accountType != 1) {
			giftLayout.setVisibility(View.GONE);
			findViewById(R.id.ll_game).setVisibility(View.GONE);
		}
	}

	public void showGameMatchIfAvailable() {
		// Shows the game panel only when its entry was not hidden by the cloud setting or by
		// setUserInfo.
		if (findViewById(R.id.ll_game).getVisibility() == View.VISIBLE) {
			showGameMatch();
		}
	}

	public boolean canAddMoreContent() {
		// Delegates to the activity; false means the chat has reached its content limit and
		// onClick shows the too-many tip.
		return ((LetterChatAct) context).canSendMessage(false);
	}

	/**
	 * Whether sending is currently throttled for this account.
	 */
	public static boolean canSendMessage() {
		// Returns true when sending must be blocked: accounts exempt from the send limit are never
		// blocked, other accounts are blocked while the dispatcher reports throttling.
		if (UserSession.getInstance().getCurrentAccount().isSendLimitExempt()) {
			return false;
		}
		return LetterDispatcher.getInstance().isThrottled();
	}

	/**
	 * get the ids of the mentioned users still present in the text
	 *
	 * @return
	 */
	public List getAtList() {
		String text = "";
		List userIds = new ArrayList();
		// Skips the "-1" entry used for the all option and adds each user id once, only while
		// "@name" followed by the separator is still in the text. Two entries for the same user
		// yield one id, and a mention whose separator was deleted yields none.
		for (int i = 0; i < atList.size(); i++) {
			if (!atList.get(i).userId.equals("-1")) {
				if (!userIds.contains(atList.get(i).userId)) {
					text = messageEditText.getText().toString();
					if (text.contains("@" + atList.get(i).mentionName + separator)) {
						userIds.add(atList.get(i).userId);
					}
				}
			}
		}

		return userIds;
	}

	public void clearAtList(){
		atList.clear();
	}


	/**
	 * judge whether the atlist contains the @all
	 *
	 * @return
	 */
	public boolean containsAllOption() {
		// Works because MentionItem equality compares only userId, so any entry with id "-1"
		// matches whatever its name.
		String atAll = context.getString(R.string.all);
		return atList.contains(new MentionItem(atAll, "-1"));
	}

	public LetterChatAudioSendView getLetterChatAudioSendView() {
		return audioSendView;
	}

	public TextView getSendView() {
		return sendButton;
	}

	private void initLayout(Context context) {
		// Every view lookup below depends on this inflation, so both constructors run it before
		// any other method can touch the views.
		this.context = context;
		mainHandler = MainThreadExecutor.getHandler();
		View layoutFace = View.inflate(this.context, R.layout.letter_chat_tool_box, null);
		addView(layoutFace, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		findViews();
	}

	private void findViews() {
		photoIcon = (ImageView) findViewById(R.id.iv_photo);
		videoIcon = (ImageView) findViewById(R.id.iv_video);
		audioIcon = (ImageView) findViewById(R.id.iv_audio);
		giftIcon = (ImageView) findViewById(R.id.iv_gift);
		// The game entry is hidden when the cloud setting turns it off, and
		// showGameMatchIfAvailable respects that later.
		if (!CloudConfigDefine.showH5GameEntry()) {
			findViewById(R.id.ll_game).setVisibility(View.GONE);
		}
		gameIcon = (ImageView) findViewById(R.id.iv_game);

		photoIcon.setOnClickListener(this);
		videoIcon.setOnClickListener(this);
		audioIcon.setOnClickListener(this);
		giftIcon.setOnClickListener(this);
		gameIcon.setOnClickListener(this);
		toolsMenu = (LinearLayout) findViewById(R.id.ll_tools_menue);
		giftChooseView = findViewById(R.id.fl_choose_gift);
		giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
		gameMatchView = findViewById(R.id.game_match);
		chooserGroup = (LinearLayout) findViewById(R.id.ll_chooser_group);
		sendButton = (TextView) findViewById(R.id.toolbox_btn_send);
		sendButton.setOnClickListener(this);

		photoSendButton = (TextView) findViewById(R.id.tv_photo_send);
		photoSendButton.setOnClickListener(this);

		messageEditText = (EmojiconEditText) findViewById(R.id.toolbox_et_message);
		messageEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When follow is off or the partner is blocked, the touch is consumed, the field
				// is emptied, the keyboard hidden and the field made unfocusable; the tip appears
				// only on the press, not on every move event.
				if (followOff || isBlack) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						((LetterChatAct) LetterChatKeyboardView.this.context)
								.showUnfollowTip();
					}
					messageEditText.setText("");
					((LetterChatAct) LetterChatKeyboardView.this.context)
							.hideKeyboard(false);
					messageEditText.setFocusable(false);
					return true;
				}

				if (!canAddMoreContent()) {
					ToastUtils.showToastFromText(
							LetterChatKeyboardView.this.context,
							LetterChatKeyboardView.this.context
									.getString(R.string.letter_chat_tip_too_many), 1000);
					messageEditText.setText("");
					((LetterChatAct) LetterChatKeyboardView.this.context)
							.hideKeyboard(false);
					messageEditText.setFocusable(false);
					return true;
				}

				// The member check consumes only the press event; the later events of the gesture
				// fall through to the code below.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& UserSession.getInstance().isMemberValid()) {
					if (context instanceof Activity) {
						AppState.getActions().showLoginGuideDialog((Activity) context, false);
					}
					return true;
				}

				// Returning false lets the field handle the touch itself, placing the cursor and
				// raising the keyboard, after the other panels are closed.
				chooserGroup.setVisibility(View.GONE);
				gameMatchView.setVisibility(View.GONE);
				messageEditText.requestFocus();
				return false;
			}
		});

		messageEditText.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
									   Spanned dest, int dstart, int dend) {
				// Caps the field at 500 characters; the replaced range dstart to dend does not
				// count, and reaching exactly 500 already shows the toast. Example: with 495
				// characters present, a 10-character paste keeps only its first 5.
				if (null != dest) {
					int length = (end - start) + dest.length() - (dend - dstart);
					LogUtils.d("MSG_MAX_LENGH",
							"source = " + source.toString()
									+ " dest = " + dest.toString());
					if (length >= 500) {
						ToastUtils.showToastFromText(LetterChatKeyboardView.this.context,
								LetterChatKeyboardView.this.context.getString(
										R.string.chat_msg_max_len, 500), 0);
						// When the field already holds 500 characters and one more is typed,
						// length is 501 and newLength is 0, so the insertion becomes an empty
						// string.
						int newLength = 500 - (dest.length() - (dend - dstart));
						source = source.toString().substring(start, start + newLength);
					}
				}

				return source;
			}
		}});

		messageEditText.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// After a one-character delete the cursor sits where the removed character was, so
				// lastText at the cursor is that character; when it is the separator the rest of
				// the mention is removed. lastText is updated first because the removal changes
				// the text again.
				if (lastText.length() - 1 == s.length()
						&& lastText.charAt(messageEditText.getSelectionStart()) == separator) {// a mention separator was deleted
					lastText = s.toString();
					removeMentionAtCursor();
				} else {
					// Only a one-character growth with "@" just before the cursor asks the
					// callback for a user to mention; pasting "@x" grows the text by two and does
					// not.
					if (lastText.length() + 1 == s.length()
							&& messageEditText.getSelectionStart() > 0
							&& s.toString().charAt(
							messageEditText.getSelectionStart() - 1) == '@') {
						callBack.onAtInput();

					}
					lastText = s.toString();
				}
				syncSendButton();
			}

		});

		// The context must be an Activity; keyboard show and hide events are recorded and then
		// forwarded to the callback when one is set.
		SoftKeyBoardListener.setListener((Activity) context,
				new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

					@Override
					public void keyBoardShow(int height) {
						setShowKeyboard(true);
						if (callBack != null) {
							callBack.onKeyboardVisibilityChanged(true);
						}
					}

					@Override
					public void keyBoardHide(int height) {
						setShowKeyboard(false);
						if (callBack != null) {
							callBack.onKeyboardVisibilityChanged(false);
						}
					}
				});

		audioSendView = (LetterChatAudioSendView) findViewById(R.id.toolbox_audio);
		RecyclerView photoFolderRecycleView = (RecyclerView) findViewById(R.id.lv_photo_folder);
		// The photo strip scrolls horizontally and is backed by the shared gallery folder cache,
		// with this view receiving item clicks to update the send label.
		LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		manager.setAutoMeasureEnabled(false);
		photoFolderRecycleView.setLayoutManager(manager);
		photoFolderRecycleView.setItemAnimator(new DefaultItemAnimator());
		photoFolderRecycleView.setHasFixedSize(true);

		findViewById(R.id.tv_photo).setOnClickListener(this);
		findViewById(R.id.tv_camera).setOnClickListener(this);

		photoAdapter = new ImageRecycleAdapter(context,
				GalleryFolderCache.getInstance().getFolders(), maxPhotoCount);

		photoAdapter.setItemClickListener(this);
		photoFolderRecycleView.setAdapter(photoAdapter);
	}

	/**
	 * Loads the gallery images and watches the media store, reporting
	 * through the handler given to setHandler.
	 */
	public void initMediaPicker() {

		// Does nothing until setHandler has supplied a handler or while storage permission is
		// missing, so callers must set the handler first.
		if (callbackHandler == null) {
			return;
		}

		if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
			return;
		}

		GalleryScanner.loadGalleryImages(context, callbackHandler, 102);

		// Changes anywhere under the external images collection, including descendant URIs, are
		// reported to the same handler that receives the gallery load.
		imageObserver = new MediaChangeObserver(context, callbackHandler, 104);
		registerImageObserver();
	}

	private void registerImageObserver() {
		context.getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);
	}

	public void unregisterImageObserver() {
		// Safe to call when initMediaPicker never created an observer, as it returns early then.
		if (imageObserver == null) {
			return;
		}

		context.getContentResolver().unregisterContentObserver(imageObserver);
	}

	private void setShowKeyboard(boolean isShowKeyboard) {
		if (keyboardShown != isShowKeyboard) {
			keyboardShown = isShowKeyboard;
		}
	}

	private void launchCamera() {
		// Reuses the activity's crop parameters, setting the folder name, clearing the file name
		// and refreshing the URI before the capture intent is built from them.
		CropParams cropParams = ((LetterChatAct) context).getCropParams();
		cropParams.fileName = "";
		cropParams.folderName = "ChatPhotoCropper";
		cropParams.refreshUri();
		Intent intent = CropHelper.buildCaptureIntent(cropParams);

		// A null intent means capture cannot start, so a try-later toast is posted to the main
		// thread instead.
		if (intent == null) {
			// show common "try camera later" message
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToastFromText(context,
							context.getString(R.string.try_later), 0);
				}
			});
		} else {
			// The capture is started only after the camera permission check passes.
			AppState.getActions().checkPermissionForResult(
					((LetterChatAct) context), intent, PermissionUtil.PERMISSIONS_CAMERA, null,
					128);
		}
	}

	public void setHandler(Handler handler) {
		callbackHandler = handler;
	}

	public void notifyAdapter() {
		if (photoAdapter != null) {
			photoAdapter.notifyDataSetChanged();
		}
	}

	public void toggleChooserGroup() {
		// Opening the strip also scrolls the chat to its newest message and refreshes the photo
		// list so newly scanned images appear.
		if (chooserGroup.getVisibility() == View.VISIBLE) {
			chooserGroup.setVisibility(View.GONE);
		} else {
			chooserGroup.setVisibility(View.VISIBLE);
			LetterChatAdapter adapter = ((LetterChatAct) context).chatAdapter;
			if (adapter != null) {
				adapter.scrollToLatestNow();
			}
			if (photoAdapter != null) {
				photoAdapter.notifyDataSetChanged();
			}
		}
	}


	public void showToolsMenu() {
		// Showing the tool row hides the gift chooser because the two share the same space.
		giftChooseView.setVisibility(View.GONE);
		toolsMenu.setVisibility(View.VISIBLE);
	}

	public void hideGameMatch() {
		gameMatchView.setVisibility(View.GONE);
	}

	public void setAudioViewMoveListener(LetterChatAudioSendView.AudioViewMoveListener listener) {
		audioSendView.setAudioViewMoveListener(listener);
	}

	// 聊天界面礼物入口
	private void showGiftPanel() {
		// The gift, game and photo panels are mutually exclusive; opening the gift panel also
		// hides the tool row and the keyboard before the gift chooser is built for this user.
		giftChooseView.setVisibility(View.VISIBLE);
		toolsMenu.setVisibility(View.GONE);
		chooserGroup.setVisibility(View.GONE);
		gameMatchView.setVisibility(View.GONE);
		((LetterChatAct) context).hideKeyboard(false);
		AppState.getActions().initChooseGift(context,
				R.id.ll_choose_gift, userInfo, callBack);
	}
	private void showGameMatch() {
		// Opening the game panel hides the gift and photo panels and the keyboard but leaves the
		// tool row as it is.
		gameMatchView.setVisibility(View.VISIBLE);
		giftChooseView.setVisibility(View.GONE);
		chooserGroup.setVisibility(View.GONE);
		((LetterChatAct) context).hideKeyboard(false);
		AppState.getActions().initGameMatch(context, callBack, R.id.game_match);
	}


	/**
	 * One inserted mention: the display name as written into the text and the user id, "-1"
	 * standing for the all option.
	 */
	public class MentionItem {

		public String mentionName;

		public String userId;

		public MentionItem(String mentionName, String userId) {
			super();
			this.mentionName = mentionName;
			this.userId = userId;
		}

		@Override
		public boolean equals(Object o) {
			// Equality compares only userId, which lets list lookups such as containsAllOption
			// ignore the name.
			MentionItem item = (MentionItem) o;
			return userId.equals(item.userId);
		}

	}

	/**
	 * after an @ typed by the user, insert (nameseparator)
	 */
	public void insertMentionUser(String name, String userId) {
		// The "@" was already typed by the user, which triggered onAtInput, so only the name and
		// separator are inserted at the cursor.
		messageEditText.getText().insert(messageEditText.getSelectionStart(),
				name + separator);
		messageEditText.requestFocus();
		atList.add(new MentionItem(name, userId));

		// Records the mention of this user in analytics with a count of one.
		EventBuilder eventBuilder = new ClientEvent("kewl_fam024");
		eventBuilder.putString("userid2", userId);
		eventBuilder.putInt("num", 1);
		eventBuilder.send();
	}

	// insert (@nameseparator) and show the soft keyboard
	public void startMention(String name, String userId) {

		// A mention needs the text field, so audio mode is left and the stored mode updated before
		// inserting.
		if (isAudioMode) {
			isAudioMode = false;
			messageEditText.setVisibility(View.VISIBLE);

			audioSendView.setVisibility(View.GONE);

			audioIcon.setImageResource(R.drawable.chat_add_audio);
			saveAudioMode();
		}

		this.chooserGroup.setVisibility(View.GONE);
		showToolsMenu();
		toolsMenu.setVisibility(View.VISIBLE);
		messageEditText.getText().insert(
				messageEditText.getSelectionStart(),
				"@" + name + separator);
		messageEditText.requestFocus();
		atList.add(new MentionItem(name, userId));

		EventBuilder eventBuilder = new ClientEvent("kewl_fam023");
		eventBuilder.putString("userid2", userId);
		eventBuilder.putInt("num", 1);
		eventBuilder.send();

		// Raises the soft keyboard so the user can continue typing after the mention.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(messageEditText, InputMethodManager.SHOW_IMPLICIT);

	}

	/**
	 * when a separator is deleted, remove the nearest @mention before the cursor
	 */
	public void removeMentionAtCursor() {
		String text = messageEditText.getText().toString();
		String mentionName = "";
		int mentionIndex;
		int selectDelIndex = -1;
		// Finds the "@name" of every tracked mention that starts closest before the cursor; the
		// largest index wins.
		for (int i = 0; i < atList.size(); i++) {
			mentionIndex = text.substring(0,
					messageEditText.getSelectionStart()).lastIndexOf(
					"@" + atList.get(i).mentionName);
			if (mentionIndex != -1) {
				if (mentionIndex > selectDelIndex) {
					selectDelIndex = mentionIndex;
				}
			}
		}

		if (selectDelIndex >= 0) {

			// Takes the text from just after "@" up to the cursor. For "hi @Ann" with the cursor
			// at 7, the index is 3, the name is "Ann", and characters 3 to 7 are deleted, leaving
			// "hi ".
			mentionName = text.substring(selectDelIndex + 1,
					messageEditText.getSelectionStart());

			if (mentionName.length() > 0) {
				for (int i = 0; i < atList.size(); i++) {
					if (atList.get(i).mentionName.equals(mentionName)) {
						// Removes only the first entry with that name, so a name mentioned twice
						// keeps one entry for the remaining mention.
						atList.remove(i);
						break;
					}
				}
				messageEditText.getText().delete(
						messageEditText.getSelectionStart()
								- mentionName.length() - 1,
						messageEditText.getSelectionStart());
				messageEditText.requestFocus();
			}

		}
	}
}
