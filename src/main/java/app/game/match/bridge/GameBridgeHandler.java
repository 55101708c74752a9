package app.game.match.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.app.game.match.message.GameMatchConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;

public class GameBridgeHandler {
    public final GameBridgeCallback callback;
    /**
     * Replaced on each dispatchUrl call; handleAction reads its game id, so a report action
     * depends on the match passed with that same dispatch.
     */
    public GameMatchConstants.MatchSuccessBean matchResult;

    public GameBridgeHandler(WebView webView, GameBridgeCallback callback) {
        this.callback = callback;
    }

    public static boolean isBridgeUrl(String url) {
        // Case-sensitive prefix test on the raw url string.
        return url.startsWith("jsbridge://");
    }

    /**
     * Reads the "action" query value; an empty value or the text "null" is ignored. Numbers 1 to 4
     * each report an entrance event with page 3 and that number as act; other numbers report
     * nothing.
     */
    public void handleAction(Uri uri){
        String action = uri.getQueryParameter("action");
        if(!TextUtils.isEmpty(action) && !action.equals("null")){
            if(Integer.valueOf(action).intValue() == 1){
                GameEntranceReporter
                        .reportGameEntrance((byte) 3,1,matchResult.game.gameid);
            }else if(Integer.valueOf(action).intValue() == 2){
                GameEntranceReporter
                        .reportGameEntrance((byte) 3,2,matchResult.game.gameid);
            }else if(Integer.valueOf(action).intValue() == 3){
                GameEntranceReporter
                        .reportGameEntrance((byte) 3,3,matchResult.game.gameid);
            }else if(Integer.valueOf(action).intValue() == 4){
                GameEntranceReporter
                        .reportGameEntrance((byte) 3,4,matchResult.game.gameid);
            }
        }

    }

    /**
     * Without a usable "results" value, or when the JSON cannot be parsed, the callback gets
     * result 1 and reason 0. Otherwise the array is scanned in order: each entry for another
     * openid overwrites why with its own why, and the first entry matching the own uid sets result
     * and ends the scan. So why comes from the last other player listed before the own entry.
     */
    public void handleGameResult(Uri uri, GameMatchConstants.MatchSuccessBean matchResult){
        try {
            String resultStr = uri.getQueryParameter("results");
            if (TextUtils.isEmpty(resultStr) || resultStr.equals("null")) {
                callback.sendGameResult(1, 0);
                String msg = "game over: "+ resultStr;
                return;
            }
            // The value is decoded again as UTF-8 after Uri's own query decoding.
            resultStr = URLDecoder.decode(resultStr, "UTF-8");
            JSONArray results = null;
            results = new JSONArray(resultStr);
            String selfOpenId = matchResult.own.uid;
            int result = 0;
            int why = 0;
            for (int i = 0; i < results.length(); i++) {
                if (results.getJSONObject(i).getString("openid").equals(selfOpenId)) {
                    result = Integer.valueOf(results.getJSONObject(i).getString("result"));
                    break;
                } else {
                    why = Integer.valueOf(results.getJSONObject(i).getString("why"));
                }
            }
            // The result is negated before sending. Example:
            // [{openid:a,why:2},{openid:me,result:1}] sends (-1, 2); if the own uid never appears,
            // result stays 0.
            callback.sendGameResult(-result, why);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.sendGameResult(1, 0);
        } catch (UnsupportedEncodingException e) {
            // A decoding failure is only printed; no result is sent on this path.
            e.printStackTrace();
        }
    }

    public void dispatchUrl(String url, GameMatchConstants.MatchSuccessBean matchResult) {
        this.matchResult = matchResult;

        url = url.replaceFirst("jsbridge://", "");
        Uri uri = Uri.parse(url);
        // Because matching is by prefix, branch order would matter only if one command name began
        // with another, and none of the listed names do.
        if (url.startsWith("getGameInfo")) {
            callback.sendGameInfo();
        } else if (url.startsWith("getUserInfo")) {
            String openid = uri.getQueryParameter("openid");
            callback.sendUserInfo(openid);
        } else if (url.startsWith("toggleMic")) {
            int status = Integer.valueOf(uri.getQueryParameter("channel_status"));
            // A channel_status of 1 turns the microphone off; any other number turns it on.
            callback.setMicEnabled(status != 1);
        } else if (url.startsWith("gameResult")) {
            handleGameResult(uri, matchResult);
        } else if (url.startsWith("registerExitCallback")) {
            callback.setExitCallbackEnabled(true);
        } else if (url.startsWith("gamelog")) {
            String msg = "game message: "+ uri.toString();
        }else if (url.startsWith("reportData")) {
            String msg = "game report: "+ uri.toString();
            handleAction(uri);
        }
    }

    /**
     * Implemented by the WebView host to answer the game page; its methods are called
     * synchronously from dispatchUrl or handleGameResult.
     */
    public interface GameBridgeCallback {

        void sendGameInfo();

        void sendUserInfo(String openid);

        void setMicEnabled(boolean enabled);

        void sendGameResult(int result, int why);

        void setExitCallbackEnabled(boolean enabled);
    }
}
