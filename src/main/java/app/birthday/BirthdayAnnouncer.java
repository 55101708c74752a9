/*
 * Schedules a birthday animation message and a text announcement on a main-thread handler and
 * hands both to a listener. The constructor queues the animation 2.5 s later only for live rooms,
 * and scheduleAnnounce queues the announcement. Both runnables check the listener when they fire,
 * not when they are queued. release clears the listener and every pending runnable, so nothing is
 * delivered after it.
 */
package app.birthday;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.livesdk.R;
import com.app.user.account.BasicUserInfo;
import com.torrovex.lvvideo.chat.msgcontent.AnnounceMsgContent;
import com.live.immsgmodel.BirthdayAnimMsgContent;

import app.config.FeatureFlags;
import app.context.AppState;
import app.hostcheck.HostUrls;
import app.sticker.StickerManager;
import app.user.session.UserSession;

import io.rong.imlib.model.MessageContent;

public class BirthdayAnnouncer {

	/**
	 * Fallback animation URL, used only when the sticker lookup for BIRTHDAY_GIFT_ID yields null
	 * or an empty string.
	 */
	public static final String BIRTHDAY_ANIM_URL = FeatureFlags.isTestEnv ?
	"https://s3.amazonaws.com/streamapp.storage.test/streamappglb/201907101732/gifts/resource_manage/giftvideo_md5_67fd44021a279e4c828de3aad81fa692_.zip" : HostUrls.getEsxBaseUrl() + "/streamappglb/201907101731/gifts/resource_manage/giftvideo_md5_67fd44021a279e4c828de3aad81fa692_.zip";

	public static final String BIRTHDAY_GIFT_ID = FeatureFlags.isTestEnv ? "654" : "770";

	public Handler handler = new Handler(Looper.getMainLooper());
	public boolean isLive;
	public String nickname;
	public String animUrl;

	public interface BirthdayListener {
		void onAnnounce(AnnounceMsgContent announcemsg);
		void onMessage(MessageContent msg);
	}

	public BirthdayListener listener;

	public BirthdayAnnouncer(boolean isLive, String nickname, BirthdayListener listener) {
		this.isLive = isLive;
		this.nickname = nickname;
		this.listener = listener;
		if (isLive) {
			// When the object is built on the main thread, this runnable cannot run before the
			// constructor returns, so animUrl is already resolved by the time
			// sendBirthdayAnimation reads it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendBirthdayAnimation();
				}
			}, 2500L);
		}

		animUrl = StickerManager.getInstance().getUrlById(BIRTHDAY_GIFT_ID);
		if (TextUtils.isEmpty(animUrl)) {
			animUrl = BIRTHDAY_ANIM_URL;
		}
	}

	public final String buildMessage() {
		String msg;
		if (isLive) {
			msg = AppState.getApplication().getString(R.string.birthday_message_live, nickname);
		} else {
			// The non-live string fills two format arguments with the nickname, the live string
			// only one.
			msg = AppState.getApplication().getString(R.string.birthday_message, nickname, nickname);
		}
		return msg;
	}

	public void release() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	public void scheduleAnnounce() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAnnounce(new AnnounceMsgContent(buildMessage(), "3"));
				}
			}
		}, isLive ? 5000L : 1000L);
	}

	public final void sendBirthdayAnimation() {
		BasicUserInfo bi = UserSession.getInstance().getCurrentAccount();
		// The message is built from the current account's nickname, face and uid even when no
		// listener remains to receive it.
		BirthdayAnimMsgContent animationMsg = new BirthdayAnimMsgContent(bi.nickname, bi.face, bi.uid, animUrl);
		if (listener != null) {
			listener.onMessage(animationMsg);
		}
	}
}
