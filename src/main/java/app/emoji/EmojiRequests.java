/*
 * Static helpers: one builds a SwitchModelRequest and sends it through the shared HttpManager, and
 * the other accepts only model types 1 and 2.
 */
package app.emoji;

import com.app.common.http.HttpManager;

import app.net.callback.ResultCallback;

public class EmojiRequests {

	public static void sendSwitchModel(String roomId, int modelType, ResultCallback callback) {
		SwitchModelRequest req = new SwitchModelRequest(roomId, modelType, callback);
		HttpManager.getInstance().send(req);
	}

	public static boolean isValidModelType(int modelType) {
		return modelType >= 1 && modelType <= 2;
	}

}
