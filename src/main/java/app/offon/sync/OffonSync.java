/*
 * Static entry points for server-side switches. requestOffonSet sends one key through
 * OffonSetRequest. applyOffonSettings fetches a list of keys through OffonAllRequest and, in the
 * callback, writes each recognised key into ConfigPrefs, AppPreferences (several keyed by the
 * current user id) or FollowRemindManager. Values come back as objects, are turned into strings
 * and then parsed as int or long per key, so each branch decides its own type; unlisted keys are
 * ignored.
 */
package app.offon.sync;

import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.user.follow.manager.FollowRemindManager;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.config.pref.ConfigPrefs;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.offon.request.OffonAllRequest;
import app.offon.request.OffonSetRequest;
import app.offon.request.UserMessageOffEvent;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OffonSync {

    /**
     * The request is sent without waiting; the outcome reaches only the given callback, which gets
     * 1 when the server's data.ok is 1.
     */
    public static void requestOffonSet(String key, ResultCallback callback) {
        OffonSetRequest request = new OffonSetRequest(key, callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Fetches the values of the given switch keys and stores each returned value locally.
     */
    public static void applyOffonSettings(List<String> keys) {
        // A null or empty list returns at once, so no request is sent and the callback never runs.
        if (keys == null || keys.size() == 0) {
            return;
        }

        OffonAllRequest request = new OffonAllRequest(keys, new ResultCallback() {
            @Override
            public void onResult(int status, Object object) {
                // Only status 1 carries the key-to-value map built by OffonAllRequest; any other
                // result is dropped without touching stored settings.
                if (status == 1 && object != null && object instanceof HashMap) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (Map.Entry<?, ?> raw : ((HashMap<?, ?>) object).entrySet()) {
                        Object value = raw.getValue();
                        // Each value is turned into its string form, so a JSON number 1 becomes
                        // "1" for the parsers below; keys are handled in HashMap order, not in the
                        // order requested.
                        map.put(String.valueOf(raw.getKey()), value == null ? null : String.valueOf(value));
                    }
                    Set<Map.Entry<String, String>> set = map.entrySet();
                    for (Map.Entry<String, String> entry : set) {
                        if (TextUtils.equals(entry.getKey(), "userfollowtipsoff")) {
                            // A value that is not an integer string makes the parse throw
                            // NumberFormatException, which nothing here catches, ending the loop;
                            // the same holds for every parsed key below.
                            Integer state = Integer.valueOf(entry.getValue());
                            // A value of 0 opens the reminder switch: setSwitchOpen(true) and kid
                            // 1 are reported. Any other value closes the switch and reports kid 2.
                            FollowRemindManager.getInstance().setSwitchOpen(state == 0);

                            // Each time this key arrives, a batch analytics event records the
                            // current user id, the resulting state and act 1.
                            EventBuilder eventBuilder = BatchEvent.createBatchEvent("kewl_followed_switch");
                            eventBuilder.putString("userid2", UserSession.getInstance().getUserId());
                            eventBuilder.putInt("kid", state == 0 ? 1 : 2);
                            eventBuilder.putInt("act", 1);
                            eventBuilder.send();
                        } else if (TextUtils.equals(entry.getKey(), "online_abtest")) {
                            Integer state = Integer.valueOf(entry.getValue());
                            // For this and the other A/B flags only 1 enables the setting; 0 or
                            // any other number disables it.
                            ConfigPrefs.getInstance().setOnlineTestAb(state == 1);
                        } else if (TextUtils.equals(entry.getKey(), "usershareanchoroff")) {
                            Integer state = Integer.valueOf(entry.getValue());
                            AppPreferences.initInstance(AppState.getApplication()).setSwipeLiveFlag(
                                    UserSession.getInstance().getUserId(), state == 1);
                        } else if (TextUtils.equals(entry.getKey(), "live_getdetails_abtest")) {
                            int state = Integer.parseInt(entry.getValue());
                            ConfigPrefs.getInstance().setLiveDetailsTestAb(state == 1);
                        } else if (TextUtils.equals(entry.getKey(), "uplive_end")) {
                            int state = Integer.parseInt(entry.getValue());
                            ConfigPrefs.getInstance().setUpliveEndAb(state == 1);
                        } else if (TextUtils.equals(entry.getKey(), "user_simple_pk_on")) {
                            Integer state = Integer.valueOf(entry.getValue());
                            AppPreferences.initInstance(AppState.getApplication()).setShowNoScreen(state == 1);
                        } else if (TextUtils.equals(entry.getKey(), "pk_friend")) {
                            int state = Integer.parseInt(entry.getValue());
                            // The three pk keys store the parsed integer unchanged, without
                            // reducing it to a boolean.
                            AppPreferences.initInstance(AppState.getApplication()).setFriendsPk(state);
                        } else if (TextUtils.equals(entry.getKey(), "pk_challenge")) {
                            int state = Integer.parseInt(entry.getValue());
                            AppPreferences.initInstance(AppState.getApplication()).setChallengePk(state);
                        } else if (TextUtils.equals(entry.getKey(), "pk_filter")) {
                            int state = Integer.parseInt(entry.getValue());
                            AppPreferences.initInstance(AppState.getApplication()).setFilterPk(state);
                        } else if (TextUtils.equals(entry.getKey(), "user_message_off")) {
                            int state = Integer.parseInt(entry.getValue());
                            // The event is posted only when something subscribes to
                            // UserMessageOffEvent, while the preference below is written either
                            // way.
                            if (EventBus.getDefault().hasSubscriberForEvent(UserMessageOffEvent.class)) {
                                EventBus.getDefault().post(new UserMessageOffEvent("", state));
                            }
                            AppPreferences.initInstance(AppState.getApplication()).setUserMessageOff(
                                    UserSession.getInstance().getUserId(), state);
                        } else if (TextUtils.equals(entry.getKey(), "follow_offon")) {
                            int state = Integer.parseInt(entry.getValue());
                            AppPreferences.initInstance(AppState.getApplication()).setUserFollowOffon(
                                    UserSession.getInstance().getUserId(), state);
                        } else if (TextUtils.equals(entry.getKey(), "follow_desc")) {
                            // The description is stored as its string form without parsing.
                            String s = entry.getValue();
                            AppPreferences.initInstance(AppState.getApplication()).setUserFollowAutoreplyTips(
                                    UserSession.getInstance().getUserId(), s);
                        } else if (TextUtils.equals(entry.getKey(), "twoo_status")) {
                            int twooStatus = Integer.parseInt(entry.getValue());
                            ConfigPrefs.getInstance().setTwooStatus(twooStatus);
                        }else if (TextUtils.equals(entry.getKey(), "twoo_current_len")) {
                            // Both length values are parsed as long, so numbers beyond the int
                            // range are kept.
                            long currentLen = Long.parseLong(entry.getValue());
                            ConfigPrefs.getInstance().setTwooCurrentLen(currentLen);
                        }else if (TextUtils.equals(entry.getKey(), "twoo_config_len")) {
                            long configLen = Long.parseLong(entry.getValue());
                            ConfigPrefs.getInstance().setTwooConfigLen(configLen);
                        }
                    }
                }
            }
        });
        HttpManager.getInstance().send(request);
    }
}
