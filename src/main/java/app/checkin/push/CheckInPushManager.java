/*
 * Reads the check-in push message list, stored as a JSON array string under the "CHECK_IN_MSG_CMS"
 * preference, and finds the entry for a given day or the day after it. Each lookup re-reads and
 * re-parses the stored string, and nothing is cached. Both lookups return the first entry whose
 * positive day matches, and null when nothing is stored or nothing matches.
 */
package app.checkin.push;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import app.checkin.info.CheckInCmsInfo;
import app.context.AppState;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInPushManager {
    public static final String TAG = "d.g.z0.o0.c.d.a";

    public static CheckInCmsInfo getTodayMessage(int day) {
        if(isConfigured()) {
            List<CheckInCmsInfo> cmsList = parseMessages(AppPreferences.initInstance(AppState.getApplication()).getString("CHECK_IN_MSG_CMS", ""));
            // A day of 0 or less never matches. Entries with day 0, including those with no "day"
            // key, are skipped too.
            if (cmsList.size() > 0 && day>0) {
                for (int i=0;i<cmsList.size();i++) {
                    if(cmsList.get(i).getDay()>0&&day == cmsList.get(i).getDay()) {
                        CheckInCmsInfo info = cmsList.get(i);
                        LogHelper.d(TAG, "当日推送数据" + info.toString());
                        return info;
                    }
                }
            }
        }
        return null;
    }

    public static CheckInCmsInfo getTomorrowMessage(int day) {
        if(isConfigured()) {
            List<CheckInCmsInfo> cmsList = parseMessages(AppPreferences.initInstance(AppState.getApplication()).getString("CHECK_IN_MSG_CMS", ""));
            // days run 1..7; the day after 7 wraps back to 1
            day = day+1;
            if(day>7)
                day=1;
            if (cmsList.size() > 0 && day>0) {
                for (int i=0;i<cmsList.size();i++) {
                    if(cmsList.get(i).getDay()>0&&day == cmsList.get(i).getDay()) {
                        CheckInCmsInfo info = cmsList.get(i);
                        LogHelper.d(TAG, "明日推送数据" + info.toString());
                        return info;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isConfigured() {
        // A missing or empty stored value counts as not configured.
        return !TextUtils.isEmpty(AppPreferences.initInstance(AppState.getApplication()).getString("CHECK_IN_MSG_CMS", ""));
    }

    public static List<CheckInCmsInfo> parseMessages(String pelreTo) {
        List<CheckInCmsInfo> infos = new ArrayList<CheckInCmsInfo>();
        try {
            // Text that is not a JSON array throws here, and the method then returns an empty
            // list.
            JSONArray jsonArray = new JSONArray(pelreTo);
            int size = jsonArray.length();
            for (int i=0;i<size;i++){
                CheckInCmsInfo info = new CheckInCmsInfo();
                JSONObject obj = jsonArray.optJSONObject(i);
                info.setDay(obj.optInt("day"));
                // The "language" key is stored as area.
                info.setArea(obj.optString("language"));
                info.setContent(obj.optString("content"));
                // optString returns "" for a missing "push_time", which replaces the "19:00"
                // default. getPushHour then falls back to 19 and getPushMinute to 0.
                info.setPushTime(obj.optString("push_time"));
                info.setPushType(obj.optInt("push_type"));
                info.setTitle(obj.optString("title"));
                info.setImageUrl(obj.optString("image_url"));
                infos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }
}
