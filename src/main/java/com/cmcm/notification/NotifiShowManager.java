/*
 * Tracks posted notifications per type and cancels them through the system NotificationManager.
 * getInstance lazily creates one shared instance, whose constructor fills the static map via
 * NotiShowConfig. For each type the map holds a list of NotiCommInfo records that link an id or
 * vid to a posted notification id. The cancel methods walk a type's list, cancel matching
 * notifications and drop their records, keeping the map in step with what is shown.
 */
package com.cmcm.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.cm.common.runtime.ApplicationDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotifiShowManager {
    public static NotifiShowManager mInstance  = null;
    //vid影响通知的删除
    public static Map<Integer, ArrayList<NotiCommInfo>> map = null;

    public NotifiShowManager() {
        // The map is static, so all instances share it; ensureConfigMap receives the current value
        // and its return replaces it.
        map = NotiShowConfig.ensureConfigMap(map);
    }

    public static synchronized NotifiShowManager getInstance() {
        if(mInstance == null) {
            mInstance = new NotifiShowManager();
        }
        return mInstance;
    }

    public void cancelNotifications(int type, String id) {
        ArrayList<NotiCommInfo> list = map.get(type);
        if (list == null) return;

        Context ctx = ApplicationDelegate.getApplication();
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Walking from the end lets list.remove(i) run without shifting entries still to be
        // visited.
        for (int i = list.size()-1; i >= 0; i--) {
            NotiCommInfo notiCommInfo = list.get(i);
            if (notiCommInfo == null) continue;

            // While the inbox bar switch is 1, every record in the list is cancelled and removed,
            // whatever its id.
            if(isNotifyDisabled(type)) {
                notificationManager.cancel(notiCommInfo.notifyId);
                list.remove(i);
                continue;
            }

            // Type 1 removes all records with a matching id; every other type stops after the
            // first match found from the end of the list.
            if (type == 1) {
                if(TextUtils.equals(id, notiCommInfo.id)) {
                    notificationManager.cancel(notiCommInfo.notifyId);
                    list.remove(i);
                }
                continue;
            } else if (TextUtils.equals(id, notiCommInfo.id)) {
                notificationManager.cancel(notiCommInfo.notifyId);
                list.remove(i);
                break;
            }
        }
    }

    /**
     * A null or empty vid does nothing; otherwise only the match nearest the end of the list is
     * cancelled.
     */
    public void cancelNotificationByVid(int type,String vid){
    	if(TextUtils.isEmpty(vid))
    		return;
    	ArrayList<NotiCommInfo> list = map.get(type);
    	if (list == null) return;

        Context ctx = ApplicationDelegate.getApplication();
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        for (int i = list.size()-1; i >= 0; i--) {
            NotiCommInfo notiCommInfo = list.get(i);
            if (notiCommInfo == null) continue;
            if(TextUtils.equals(vid, notiCommInfo.vid)) {
                notificationManager.cancel(notiCommInfo.notifyId);
                list.remove(i);
                break;
            }
        }
    }

    public final boolean isNotifyDisabled(int type) {
        // The result depends only on NotiShowConfig.getInboxBarSwitch(); type is not read.
        return NotiShowConfig.getInboxBarSwitch() == 1;
    }

    public static class NotiCommInfo {
        public String id;
        public String vid;
        public int notifyId;
        public int count = 0;
        public List<String> contents = new ArrayList<>();

        /**
         * Equality and hash use notifyId alone, so two records for the same posted notification
         * match even if their ids or contents differ; the exact-class check keeps subclasses
         * unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if ((obj == null) || (obj.getClass() != NotiCommInfo.class))
                return false;
            NotiCommInfo tmp = (NotiCommInfo)obj;
            return notifyId == tmp.notifyId;
        }

        @Override
        public int hashCode() {
            return notifyId;
        }
    }
}
