/*
 * Tracks activities through two structures fed by lifecycle hooks. One is an ordered list of live
 * activities, added on create and removed on destroy. The other maps each activity to a state
 * code: 1 after create, 2 after start and 3 after stop. The last list entry is treated as the
 * foreground activity, and the map is used to count activities in a given state. Callers must
 * invoke the hooks from each activity's lifecycle for these lookups to stay accurate.
 */
package com.app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityManagerUtil {
    /**
     * Access is guarded by synchronizing on the list itself, and insertion order is kept, so the
     * most recently created activity is last.
     */
    private ArrayList<Activity> activities = new ArrayList<Activity>();

    private static ActivityManagerUtil mInstance;

    /**
     * Values are the state codes 1, 2 or 3. A ConcurrentHashMap lets getActStatusNumber iterate
     * while the hooks update entries without throwing ConcurrentModificationException.
     */
    public Map<Activity, Integer> mMapActivity;

    private ActivityManagerUtil() {
        mMapActivity = new ConcurrentHashMap<Activity, Integer>();
    }


    /**
     * 获取App_singleton
     *
     * @return
     */
    public static ActivityManagerUtil getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (ActivityManagerUtil.class) {
                if (mInstance == null) {
                    mInstance = new ActivityManagerUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 将activity加入列表（不重复添加）
     */
    private void addActivity(Activity activity) {
        synchronized (activities) {
            // A repeated create call for the same activity is ignored, so each activity appears in
            // the list once.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    private void removeActivity(Activity act) {
        synchronized (activities) {
            activities.remove(act);
        }
    }

    public void ActivityOnCreate(Activity activity) {
        addActivity(activity);
        mMapActivity.put(activity, 1);
    }

    public void ActivityOnDestroy(Activity activity) {
        removeActivity(activity);
        mMapActivity.remove(activity);
    }

    public int GetActivityNumber() {
        synchronized (activities) {
            return activities.size();
        }
    }

    public String GetForegroundActName() {
        synchronized (activities) {
            if (activities.size() == 0) {
                return "";
            } else {
                return activities.get(activities.size() - 1).getClass().getName();
            }
        }
    }

    public void activityOnStart(Activity activity) {
        mMapActivity.put(activity, 2);
    }

    public void activityOnStop(Activity activity) {
        mMapActivity.put(activity, 3);
    }

    /**
     * 结束队列中所有的activity
     */
    public void clearActivities() {
        if (null != activities) {
            synchronized (activities) {
                // Activities are finished from newest to oldest; finish does not remove them here,
                // and the list only shrinks when ActivityOnDestroy runs.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    activities.get(i).finish();
                }
            }
        }
    }

    /**
     * 查看栈内是否已经包含该activity
     */
    public boolean containActivity(String clazzName) {
        boolean bret = false;
        synchronized (activities) {
            for (Activity act : activities) {
                // Compares against the canonical name, while getActivitiesByName uses the simple
                // name, so callers must pass the matching form.
                if (clazzName.equals(act.getClass().getCanonicalName())) {
                    bret = true;
                }
            }
        }
        return bret;
    }

    public int getActStatusNumber(int status) {
        int length = 0;
        Set<Activity> keySet = mMapActivity.keySet();
        try {
            if (keySet != null && keySet.size() > 0) {
                Iterator<Activity> it = keySet.iterator();
                while (it.hasNext()) {
                    Activity entry = it.next();
                    Integer value = mMapActivity.get(entry);

                    // For example, status 2 counts activities whose last recorded hook was
                    // activityOnStart.
                    if (value != null && (value == status)) {
                        length++;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return length;
    }

    /**
     * 返回所有的activity
     */
    public ArrayList<Activity> getActivities() {
        return activities;
    }

    public ArrayList<Activity> getActivitiesByName(String activityName) {
        ArrayList<Activity> acts = new ArrayList<Activity>();
        synchronized (activities) {
            for (Activity act : activities) {
                if (activityName.equals(act.getClass().getSimpleName())) {
                    acts.add(act);
                }
            }
        }
        return acts;
    }

    public int getActivitySize() {
        return mMapActivity.size();
    }

    public Activity getForegroundAct() {
        synchronized (activities) {
            if (activities.size() == 0) {
                return null;
            } else {
                return activities.get(activities.size() - 1);
            }
        }
    }

    public Integer getForegroundActStatus(Activity activity) {
        return mMapActivity.get(activity);
    }
}
