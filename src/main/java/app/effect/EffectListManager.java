/*
 * Keeps effect values per type: a map from type string to effect for most types, plus a separate
 * field for type "1". requestEffectListDelayed posts a main-looper task that sends an
 * EffectListRequest. A code-1 result of the expected type is handed to refreshEffectMap, which
 * rebuilds the map in a further main-thread post. setEffectByType edits single entries directly on
 * the calling thread. getEffectByType reads the values, and adjustEffectId picks which of two
 * effect ids to keep.
 */
package app.effect;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.live.immsgmodel.BaseContent;

import app.effect.model.EffectConfig;
import app.effect.request.EffectListRequest;
import app.config.pref.ConfigPrefs;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

public class EffectListManager {
	
	/**
	 * Keyed by the type as a decimal string. It stays null until the first refresh or a status-1
	 * set. It is written both from main-thread posts and directly in setEffectByType, with no
	 * lock.
	 */
	public Map<String, Integer>  effectStates = null;
	/**
	 * Effect for type "1", which never goes into the map. It starts at 1, and setEffectByType puts
	 * it back to 1 for any status other than 1.
	 */
	public int danmakuEffect = 1;
	public Handler mainHandler = new Handler(Looper.getMainLooper());
	public volatile static EffectListManager instance;
	
	public static EffectListManager getInstance() {
		if (instance == null) {
			// The lock is a string literal, which Java interns, so every call locks the same
			// object.
			synchronized ("ProductEffectManager") {
				if (instance == null) {
					instance = new EffectListManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Clearing before refilling means types absent from the new result drop out. A null or empty
	 * effectMap leaves an empty map, not null. Keys are built as "" + getType(), so type 5 becomes
	 * "5", and two configs with the same type keep the later one.
	 */
	public final void refreshEffectMap(final Map<String, EffectConfig> effectMap) {
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (effectStates == null) {
					effectStates = new HashMap<>();
				} else {
					effectStates.clear();
				}
				
				if (effectMap != null && !effectMap.isEmpty()) {
					for  (EffectConfig config : effectMap.values()) {
						if (config != null) {
							effectStates.put("" + config.getType(), config.getEffect());
						}
					}
				}
			}
		});
	}
	
	public int getEffectByType(String type) {
		if (TextUtils.equals(type, "1")) {
			String msg = "EffectListManager::getEffectByType danmakuEffect " + danmakuEffect;
			return danmakuEffect;
		}
		// An unset map, an empty map or an unknown key all give 0, so a caller cannot tell
		// "absent" from an effect stored as 0.
		if (effectStates == null || effectStates.size() <= 0 || !effectStates.containsKey(type)) {
			return 0;
		}
		
		return effectStates.get(type);
	}
	
	public void requestEffectList(String userId, String anchorId, int needinit, ResultCallback callback) {
		EffectListRequest request = new EffectListRequest(userId, anchorId, needinit, callback);
		HttpManager.getInstance().send(request);
	}
	
	public void requestEffectListDelayed(int delayMillis) {
		// The init flag is read when the fetch is scheduled, not when the delayed task runs.
		final int effectInit = ConfigPrefs.getInstance().getEffectInit();
		mainHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				requestEffectList(UserSession.getInstance().getUserId(),
						"", effectInit, new ResultCallback() {
					
					@Override
					public void onResult(int code, Object data) {
						// Only code 1 with an EffectListResult changes state. Any other outcome
						// leaves the current map as it was.
						if (code != 1) {
							return;
						}
						
						if (data == null || !(data instanceof EffectListRequest.EffectListResult)) {
							return;
						}
						
						EffectListRequest.EffectListResult resultData = (EffectListRequest.EffectListResult) data;
						if (resultData == null) {
							return;
						}
						
						// When the server reports initStatus 1, the stored init flag is reset
						// before the map is replaced.
						if (resultData.initStatus == 1) {
							ConfigPrefs.getInstance().resetEffectInit();
						}
						
						refreshEffectMap(resultData.effectMap);
					}
				});
			}
		}, delayMillis);
	}
	
	public void onContent(BaseContent content) {
		// Each call schedules its own fetch 1500 ms later, so several calls in quick succession
		// each send a request.
		requestEffectListDelayed(1500);
	}
	
	public void setEffectByType(final String type, final int effect, final int status) {
		if (TextUtils.equals(type, "1")) {
			if (status == 1) {
				danmakuEffect = effect;
			} else {
				danmakuEffect = 1;
			}
			String msg = "EffectListManager::setEffectByType effect " + effect 
					+ " state " + status + " danmakuEffect " + danmakuEffect; 
			return;
		}
		// Status 1 stores the effect. Status 0 falls through to case 2, which removes the entry
		// only if the stored value equals effect; for example, removing effect 7 while 9 is stored
		// keeps 9. Other statuses do nothing.
		switch (status) {
		case 1:
			if (effectStates == null) {
				effectStates = new HashMap<>();
			}
			effectStates.put(type, effect);
			break;
		case 0:
			;
		case 2:
			if (effectStates != null && effectStates.containsKey(type)) {
				if (effectStates.get(type) == effect) {
					effectStates.remove(type);
				}
			}
			break;
		default:
			break;
		}
	}
	
	// Decides which effect id is kept when a new effect arrives over the current one.
	public int adjustEffectId(int oldEffectId, int newEffectId) {
		// 3003 always replaces the old id. 3020 replaces only 3010. 3030 and 3050 replace anything
		// but 3003. 3040 yields to 3003, 3030 and 3050. For example, old 3030 with new 3040 keeps
		// 3030, and an unlisted new id keeps the old one.
		switch (newEffectId) {
		case 3003:
			return newEffectId;
		case 3020:
			return oldEffectId == 3010 ? newEffectId : oldEffectId;
		case 3030:
		case 3050:
			return oldEffectId != 3003 ? newEffectId : oldEffectId;
		case 3040:
			if (oldEffectId != 3003
					&& oldEffectId != 3030
					&& oldEffectId != 3050) {
				return newEffectId;
			}
			return oldEffectId;
		default:
			return oldEffectId;
		}
	}
}
