/*
 * Caches the CMS "sign_in" array as a JSON string under CHECK_IN_MSG_CMS in ServiceConfigManager
 * and reads it back as CheckInCmsInfo entries. getCheckInMsgFromCMS must first store a non-empty
 * array. Until then isLocalCache is false and both lookups return null. Each lookup re-reads and
 * re-parses the whole cached string. It then returns the first entry whose day matches, either
 * today or the next day in a seven-day cycle.
 */
package com.app.user.checkin.presenter.utils;

import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.user.checkin.presenter.info.CheckInCmsInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PUSH类
 */
public class CheckInPelreTo {
    public static final String TAG = CheckInPelreTo.class.getName();

    /**
     * Text that is not a valid JSON array is caught and yields an empty list. Each element's
     * "language" key fills area; missing string keys become empty strings, which CheckInCmsInfo's
     * getters then replace with defaults.
     */
    public static List<CheckInCmsInfo> parseList(String result) {
        List<CheckInCmsInfo> list = new ArrayList<CheckInCmsInfo>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(result);

            for (int i = 0; i < jsonArray.length(); i++) {
                CheckInCmsInfo cmsInfo = new CheckInCmsInfo();
                JSONObject msgInfo = jsonArray.optJSONObject(i);
                cmsInfo.setDay(msgInfo.optInt("day"));
                cmsInfo.setArea(msgInfo.optString("language"));
                cmsInfo.setContent(msgInfo.optString("content"));
                cmsInfo.setPush_time(msgInfo.optString("push_time"));
                cmsInfo.setPush_type(msgInfo.optInt("push_type"));
                cmsInfo.setTitle(msgInfo.optString("title"));
                cmsInfo.setImage_url(msgInfo.optString("image_url"));
                list.add(cmsInfo);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * 获取当日的推送信息
     *
     * @param checkDay
     */
    public static CheckInCmsInfo getCheckInCmsInfoFromLocal(int checkDay) {
        if (isLocalCache()) {
            String result = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getStringValue("CHECK_IN_MSG_CMS", "");
            List<CheckInCmsInfo> list = parseList(result);
            // A checkDay of 0 or less, or entries with day 0 or less, never match; with duplicate
            // days the first in array order wins.
            if (list.size() > 0 && checkDay > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDay() > 0 && checkDay == list.get(i).getDay()) {
                        CheckInCmsInfo currentCheckInCmsInfo = list.get(i);
                        LogHelper.d(TAG, "当日推送数据" + currentCheckInCmsInfo.toString());
                        return currentCheckInCmsInfo;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 保存推送信息
     *
     * @param dataResult
     */
    public static void getCheckInMsgFromCMS(JSONObject dataResult) {
        JSONArray jsonArray = dataResult.optJSONArray("sign_in");
        if (jsonArray != null && jsonArray.length() > 0) {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setStringValue("CHECK_IN_MSG_CMS", jsonArray.toString());
        }

    }

    /**
     * 获取次日的推送信息
     */
    public static CheckInCmsInfo getNextTime(int checkDayNum) {
        if (isLocalCache()) {
            String result = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getStringValue("CHECK_IN_MSG_CMS", "");
            List<CheckInCmsInfo> list = parseList(result);
            // Wraps after day 7: 3 gives 4, 7 gives 1; a start of -1 gives 0, which the check
            // below turns into null.
            if (checkDayNum + 1 > 7) {//如果次日大于7，则返回第一天状态
                checkDayNum = 1;
            } else {
                checkDayNum = checkDayNum + 1;
            }
            if (list.size() > 0 && checkDayNum > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDay() > 0 && checkDayNum == list.get(i).getDay()) {
                        CheckInCmsInfo nextCheckInCmsInfo = list.get(i);
                                LogHelper.d(TAG, "明日推送数据" + nextCheckInCmsInfo.toString());

                        return nextCheckInCmsInfo;
                    }
                }
            }

        }

        return null;
    }

    /**
     * True when the cached string is non-empty, whether or not it parses.
     */
    public static boolean isLocalCache() {
        String result = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getStringValue("CHECK_IN_MSG_CMS", "");
        if (TextUtils.isEmpty(result)) {
            return false;
        } else {
            return true;
        }
    }


}
