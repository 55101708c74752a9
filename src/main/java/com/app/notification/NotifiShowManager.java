/*
 * Tracks which notification IDs are in use for each notification type. A new notification either
 * reuses the slot of an earlier one with the same key or takes a free ID from the type's range in
 * NotiShowConfig. All state lives in the static notiListMap, which only the constructor assigns,
 * so an instance must exist before the static helpers run. getNotiId picks an ID and returns it in
 * a NotiCommInfo without storing it, and save adds a record. clear and clearByVid cancel through
 * the system NotificationManager and drop the record, while remove only drops the record. For type
 * 2, both picking and saving depend on NotiShowConfig.getDefaultChannel().
 */
package com.app.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.app.common.runtime.ApplicationDelegate;
import com.torrovex.push.common.utils.PushLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotifiShowManager {
    /**
     * Maps each notification type to its list of records, and most methods create an empty list on
     * first access. Records are appended at the end, so index 0 holds the ID that is reused once a
     * type is full.
     */
    public static Map<Integer, ArrayList<NotiCommInfo>> notiListMap;
    /**
     * Used as the id when getNotiId receives an empty one; findExistIndex never matches it, so
     * pickNotiInfo never reuses a slot for it by id.
     */
    public static final String GCM_UID_NONE = "gcm_uid_none";

    public static NotifiShowManager instance;

    /**
     * Lazily creates the shared instance; the constructor is public, and every extra instance
     * reassigns notiListMap from createDefaultMap.
     */
    public static synchronized NotifiShowManager getInstance() {
        if (instance == null) {
            instance = new NotifiShowManager();
        }
        return instance;
    }

    public NotifiShowManager() {
        notiListMap = NotiShowConfig.createDefaultMap(notiListMap);
    }

    /**
     * Equality and hashCode use notificationId only, so list contains, indexOf and remove find a
     * record by its ID regardless of id, uid or gid.
     */
    public static class NotiCommInfo {
        public int notificationId;
        public String id;
        public String uid;
        public String gid;
        public String vid;
        /**
         * Message texts collected by saveUser in grouped mode, newest at index 0.
         */
        public List<String> contents = new ArrayList<>();
        public int count = 0;

        public NotiCommInfo() {
        }

        public NotiCommInfo(int id){
            this.notificationId = id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            // The exact-class check means an instance of a subclass is never equal to a
            // NotiCommInfo.
            if (o == null || NotiCommInfo.class != o.getClass()) {
                return false;
            }

            NotiCommInfo that = (NotiCommInfo) o;
            if (notificationId == that.notificationId){
                return true;
            }

            return false;
        }

        @Override
        public int hashCode() {
            return notificationId;
        }
    }

    /**
     * 获取通知Notification的ID
     */
    public NotiCommInfo getNotiId(int type, String id, String id2) {
        if (TextUtils.isEmpty(id)) {
            id = GCM_UID_NONE;
        }
        ArrayList<NotiCommInfo> list = notiListMap.get(type);
        if (list == null) {
            list = new ArrayList<>();
            notiListMap.put(type, list);
        }

        int notificationId;
        // Private messages follow the channel value. Channel 0 picks the same way as other types,
        // and channel 1 shares one record and one ID for all senders. Any other value returns an
        // empty record with notificationId 0.
        if (type == 2) {
            //私信消息
            int configStatus = NotiShowConfig.getDefaultChannel();
            //关闭收件箱分组
            if (configStatus == 0) {
                return pickNotiInfo(type, id, list);
            }
            if (configStatus == 1) {
                NotiCommInfo notiCommInfo;
                if (list.size() > 0) {
                    // The returned object is the stored entry itself, so its uid and id are
                    // overwritten now, before save is called.
                    notiCommInfo = list.get(0);
                    notiCommInfo.uid = id;
                    notiCommInfo.id = id;
                } else {
                    notiCommInfo = new NotiCommInfo();
                    // The first grouped private message gets the fixed ID 3002.
                    notiCommInfo.notificationId = 3002;
                    notiCommInfo.uid = id;
                    notiCommInfo.id = id;
                }
                return notiCommInfo;
            } else {
                return new NotiCommInfo();
            }
        } else if (type == 1) {
            // Type 1 never reuses by id: it takes the first entry's ID when the list is full,
            // otherwise the lowest free ID.
            boolean isEnough = isFull(type);
            if (isEnough) {
                notificationId = list.get(0).notificationId;
            } else {
                notificationId = findAvailableId(type);
            }
            NotiCommInfo notiCommInfo = new NotiCommInfo();
            notiCommInfo.notificationId = notificationId;
            notiCommInfo.uid = id;
            notiCommInfo.id = id;
            return notiCommInfo;
        } else if (type == 4) {
            //群文字通知
            boolean isEnough = isFull(type);
            int count = 0;
            // Type 4 is keyed by id2, and a match also copies its current count into the returned
            // record.
            int existIndex = findExistIndex(type, id2);
            if (existIndex != -1) {
                NotiCommInfo notiCommInfo = list.get(existIndex);
                notificationId = notiCommInfo.notificationId;
                count = notiCommInfo.count;
            } else {
                if (isEnough) {
                    notificationId = list.get(0).notificationId;
                } else {
                    notificationId = findAvailableId(type);
                }
            }
            NotiCommInfo notiCommInfo = new NotiCommInfo();
            notiCommInfo.notificationId = notificationId;
            notiCommInfo.count = count;
            notiCommInfo.uid = id;
            notiCommInfo.gid = id2;
            notiCommInfo.id = id2;
            return notiCommInfo;
        } else if (type == 5) {
            // Same choice as type 1; gid carries id2 while id stays the sender id.
            boolean isEnough = isFull(type);
            if (isEnough) {
                notificationId = list.get(0).notificationId;
            } else {
                notificationId = findAvailableId(type);
            }
            NotiCommInfo notiCommInfo = new NotiCommInfo();
            notiCommInfo.notificationId = notificationId;
            notiCommInfo.uid = id;
            notiCommInfo.id = id;
            notiCommInfo.gid = id2;
            return notiCommInfo;
        } else {
            return pickNotiInfo(type, id, list);
        }
    }

    //查找即将插入的notificationId
    public static NotiCommInfo pickNotiInfo(int type, String id, ArrayList<NotiCommInfo> list) {
        // An in-range record with the same id keeps its ID; otherwise a full list gives up its
        // first entry's ID, and otherwise the lowest free ID is used. For example, with a limit of
        // 3, IDs [101, 102, 103] and no match, 101 is returned.
        boolean isEnough = isFull(type);
        int notificationId;
        int existIndex = findExistIndex(type, id);
        PushLog.getLogInstance().logCustom("getNotiId isEnough = " + isEnough + " existIndex = " + existIndex);
        if (existIndex != -1) {
            notificationId = list.get(existIndex).notificationId;
        } else {
            if (isEnough) {
                notificationId = list.get(0).notificationId;
            } else {
                notificationId = findAvailableId(type);
            }
        }
        NotiCommInfo notiCommInfo = new NotiCommInfo();
        notiCommInfo.notificationId = notificationId;
        notiCommInfo.uid = id;
        notiCommInfo.id = id;
        PushLog.getLogInstance().logCustom("getNotiId isEnough = " + isEnough + " existIndex = " + existIndex + " notificationId = " + notificationId + " uid = " + id);
        return notiCommInfo;
    }

    /**
     * 判断xxx.xxx.notificationId取值范围是否合法
     */
    public static boolean isIdInRange(int type, int notificationId) {
        // Both bounds are inclusive, so start 100 and max value 104 accept 100 through 104.
        return notificationId >= NotiShowConfig.getTypeConfig(type).getStartIndex() && notificationId <= NotiShowConfig.getTypeConfig(type).getMaxValue();
    }

    public static int findExistIndex(int type, String id) {
        if (TextUtils.isEmpty(id) || TextUtils.equals(id, GCM_UID_NONE)) {
            return -1;
        }

        ArrayList<NotiCommInfo> list = notiListMap.get(type);
        if (list == null) {
            list = new ArrayList<>();
            notiListMap.put(type, list);
        }
        int len = list.size();
        NotiCommInfo info;
        for (int i = 0; i < len; i++) {
            info = list.get(i);
            // A record whose ID is outside the type's range is skipped even if its id matches; the
            // first qualifying index wins.
            if (info != null && TextUtils.equals(id, info.id) && isIdInRange(type, info.notificationId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 查找到池子中可用的id值
     */
    public static int findAvailableId(int type) {
        // Tries startIndex up to startIndex+maxNum-1 and returns the first value no record uses.
        // For start 100, maxNum 3 and used IDs [100, 102] it returns 101. Returns -1 when every
        // candidate is taken.
        int isFind = -1;
        for (int i = 0; i < NotiShowConfig.getTypeConfig(type).getMaxNum(); i++) {
            // Reset to 1 for each candidate and cleared to 0 once a record already holds it.
            isFind = 1;
            int findId = NotiShowConfig.getTypeConfig(type).getStartIndex() + i;
            ArrayList<NotiCommInfo> list = notiListMap.get(type);
            if (list == null) {
                list = new ArrayList<>();
                notiListMap.put(type, list);
            }
            int len = list.size();
            NotiCommInfo info;
            for (int j = 0; j < len; j++) {
                info = list.get(j);
                if (findId == info.notificationId) {
                    isFind = 0;
                    break;
                }
            }
            if (isFind == 1) {
                return findId;
            }
        }
        return -1;
    }

    public int getCount(int type) {
        ArrayList<NotiCommInfo> list = notiListMap.get(type);
        if (list == null) {
            list = new ArrayList<>();
            notiListMap.put(type, list);
        }
        return list.size();
    }

    public static boolean isFull(int type) {
        ArrayList<NotiCommInfo> list = notiListMap.get(type);
        if (list == null) {
            list = new ArrayList<>();
            notiListMap.put(type, list);
        }
        // Full means the list holds at least maxNum records.
        return list.size() >= NotiShowConfig.getTypeConfig(type).getMaxNum();
    }

    /**
     * Builds a record with count 1 and dispatches by type as getNotiId does; id2 is used only for
     * type 2, as the message text passed to saveUser.
     */
    public void save(int type, String id, int notificationId, String uid, String gid, String id2, String vid) {
        ArrayList<NotiCommInfo> list = notiListMap.get(type);
        if (list == null) {
            list = new ArrayList<>();
            notiListMap.put(type, list);
        }
        NotiCommInfo notiCommInfo = new NotiCommInfo();
        notiCommInfo.notificationId = notificationId;
        notiCommInfo.id = id;
        notiCommInfo.gid = gid;
        notiCommInfo.uid = uid;
        notiCommInfo.vid = vid;
        notiCommInfo.count = 1;
        if (type == 2) {
            saveUser(type, list, notiCommInfo, id2);
        } else if (type == 1) {
            saveSys(type, list, notiCommInfo);
        } else if (type == 4) {
            saveGroup(type, list, notiCommInfo);
        } else if (type == 5) {
            saveGroupManger(type, list, notiCommInfo);
        } else {
            saveCommon(type, list, notiCommInfo);
        }
    }

    public void saveCommon(int type, ArrayList<NotiCommInfo> list, NotiCommInfo notiCommInfo) {
        // Removing by ID first moves a reused ID to the end, so saving 101 into [101, 102, 103]
        // gives [102, 103, 101]. A new ID is dropped when the list is full.
        if (list.contains(notiCommInfo)) {
            list.remove(notiCommInfo);
        }
        int len = list.size();
        if (len < NotiShowConfig.getTypeConfig(type).getMaxNum()) {
            list.add(notiCommInfo);
        }
    }

    /**
     * Appends without removing an earlier record with the same ID; a full list is left unchanged,
     * so a reused first-entry ID stays at index 0.
     */
    public void saveSys(int type, ArrayList<NotiCommInfo> list, NotiCommInfo notiCommInfo) {
        int len = list.size();
        if (len < NotiShowConfig.getTypeConfig(type).getMaxNum()) {
            list.add(notiCommInfo);
        }
    }

    /**
     * Channel 0 behaves like saveCommon. Channel 1 keeps a single record whose contents gain each
     * new text at the front, skipping repeats, and ignores the passed ID. Other channel values
     * store nothing.
     */
    public void saveUser(int type, ArrayList<NotiCommInfo> list, NotiCommInfo notiCommInfo, String msgContent) {
        //私信消息
        int configStatus = NotiShowConfig.getDefaultChannel();
        //关闭收件箱分组
        if (configStatus == 0) {
            saveCommon(type, list, notiCommInfo);
            return;
        }
        if (configStatus == 1) {
            if (list.size() > 0) {
                NotiCommInfo notiCommInfo1 = list.get(0);
                if (!notiCommInfo1.contents.contains(msgContent)) {
                    notiCommInfo1.contents.add(0, msgContent);
                }
            } else {
                notiCommInfo.contents.add(msgContent);
                list.add(notiCommInfo);
            }
        }
    }

    /**
     * A repeat for the same notificationId and id takes the old count plus one; any match moves
     * to the end.
     */
    public void saveGroup(int type, ArrayList<NotiCommInfo> list, NotiCommInfo notiCommInfo) {
        if (list.contains(notiCommInfo)) {
            int index = list.indexOf(notiCommInfo);
            if (index >= 0 && TextUtils.equals(list.get(index).id, notiCommInfo.id)) {
                notiCommInfo.count = list.get(index).count + 1;
            }
            list.remove(notiCommInfo);
        }
        int len = list.size();
        // When the list is still full after any removal, the new record is not stored.
        if (len < NotiShowConfig.getTypeConfig(type).getMaxNum()) {
            list.add(notiCommInfo);
        }
    }

    /**
     * Same rule as saveSys: append only while below maxNum, with no check for an existing ID.
     */
    public void saveGroupManger(int type, ArrayList<NotiCommInfo> list, NotiCommInfo notiCommInfo) {
        int len = list.size();
        if (len < NotiShowConfig.getTypeConfig(type).getMaxNum()) {
            list.add(notiCommInfo);
        }
    }

    /**
     * 清除特定通知
     */
    public void clear(int type, String id) {
        ArrayList<NotiCommInfo> list = notiListMap.get(type);
        if (list == null) {
            return;
        }

        NotificationManager mNotificationManager = (NotificationManager) ApplicationDelegate.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Walking backwards keeps remove(i) from shifting entries not yet visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            NotiCommInfo notiCommInfo = list.get(i);
            if (notiCommInfo != null) {
                // With inbox grouping on, every private-message (type 2) entry is cancelled and
                // removed, whatever its id.
                boolean isUser = type == 2 && NotiShowConfig.getDefaultChannel() == 1;
                if (isUser) {
                    mNotificationManager.cancel(notiCommInfo.notificationId);
                    list.remove(i);
                } else {
                    // Type 1 removes every record with the id, since saveSys can store several; a
                    // null id matches records whose id is null.
                    if (type == 1) {
                        if (TextUtils.equals(id, notiCommInfo.id)) {
                            mNotificationManager.cancel(notiCommInfo.notificationId);
                            list.remove(i);
                        }
                    } else {
                        if (TextUtils.equals(id, notiCommInfo.id)) {
                            mNotificationManager.cancel(notiCommInfo.notificationId);
                            list.remove(i);
                            // Other types stop after the last matching record, scanning from the
                            // end.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据vid清除通知
     */
    public void clearByVid(int type, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ArrayList<NotiCommInfo> list = notiListMap.get(type);
        if (list == null) {
            return;
        }

        NotificationManager mNotificationManager = (NotificationManager) ApplicationDelegate.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the last record with this vid is cancelled and removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            NotiCommInfo notiCommInfo = list.get(i);
            if (notiCommInfo != null) {
                if (id.equals(notiCommInfo.vid)) {
                    mNotificationManager.cancel(notiCommInfo.notificationId);
                    list.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Drops the first record with this notification ID without cancelling the notification itself.
     */
    public void remove(int type, int notiId) {
        PushLog.getLogInstance().logCustom("remove notiId = " + String.valueOf(notiId));
        ArrayList<NotiCommInfo> list = notiListMap.get(type);
        if (list == null) {
            list = new ArrayList<>();
            notiListMap.put(type, list);
        }
        NotiCommInfo notiCommInfo = new NotiCommInfo(notiId);

        list.remove(notiCommInfo);
    }
}
