/*
 * Keeps one listener list per event type and calls the listeners of a type when that event fires.
 * Callers register an IMonitor with addMonitor or addMonitorWithPriority, and remove it with
 * removeMonitor. A sender raises an event with triggerMonitor. Each list stays sorted by priority
 * through insertMonitor. Each list is locked while it is changed or dispatched, so registration
 * and dispatch on the same type do not overlap.
 */
package com.app.util;

import java.util.ArrayList;

public class MonitorManager {
    /**
     * Incremented once per event constant during static init, so typeOne is 0, typeTwo is 1 and
     * typeCount ends at 2; a new type must be added the same way, before monitorLists is built.
     */
    public static int typeCount;
    public static final int typeOne = typeCount++;
    public static final int typeTwo = typeCount++;
    /** typeOne: a broadcast ended (the home tabs refresh); typeTwo: a video starts playing. */
    public static final int TYPE_UP_LIVE_FINISH = typeOne;
    public static final int TYPE_WATCH_VIDEO_START = typeTwo;
    public ArrayList<ArrayList<MonitorEntry>> monitorLists = new ArrayList<ArrayList<MonitorEntry>>(typeCount);
    public static MonitorManager instance;

    public static synchronized MonitorManager getInstance() {
        if (instance == null) {
            instance = new MonitorManager();
        }
        return instance;
    }

    public MonitorManager() {
        for (int i = 0; i < typeCount; i++) {
            monitorLists.add(new ArrayList<MonitorEntry>());
        }
    }

    /**
     * Uses priority 0x4FFFFFFF, so plain monitors sit at a high, shared priority level.
     */
    public boolean addMonitor(int what, IMonitor monitor) {
        return addMonitorWithPriority(what, monitor, 0x4FFFFFFF);
    }

    public boolean removeMonitor(int what, IMonitor monitor) {
        if (what > -1 && what < typeCount) {
            ArrayList<MonitorEntry> list = monitorLists.get(what);
            synchronized (list) {
                return removeFromList(list, monitor);
            }
        }
        return false;
    }

    public final boolean addMonitorWithPriority(int what, IMonitor monitor, int priority) {
        if (what > -1 && what < typeCount) {
            ArrayList<MonitorEntry> list = monitorLists.get(what);
            synchronized (list) {
                return insertMonitor(list, monitor, priority);
            }
        }
        return false;
    }

    public int triggerMonitor(int whatEvent, Object sender, Object data) {
        return dispatchEvent(whatEvent, sender, data);
    }

    /**
     * Returns the result of the last monitor called, or 0 when the type is out of range or has no
     * monitors.
     */
    public int dispatchEvent(int whatEvent, Object sender, Object data) {
        int result = 0;
        if (whatEvent > -1 && whatEvent < typeCount) {
            ArrayList<MonitorEntry> list = monitorLists.get(whatEvent);
            synchronized (list) {
                if (!list.isEmpty()) {
                    // A result of 2 stops dispatching to the remaining monitors.
                    for (int index = list.size() - 1; result != 2 && index >= 0; --index) {
                        result = list.get(index).monitor.monitorNotify(whatEvent, sender, data);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Keeps the list in descending priority, and dispatch walks it from the end, so lower priority
     * values are notified first. Example: adding 5, then 3, then 7 gives [7,5,3], and the calls
     * run 3, 5, 7. A new entry with an equal priority goes before the older ones, so the older
     * entries are notified first. Returns false, and adds nothing, if the same instance is already
     * registered.
     */
    public static boolean insertMonitor(ArrayList<MonitorEntry> list, IMonitor monitor, int priority) {
        int index = list.size();
        for (int i = index - 1; i >= 0; --i) {
            MonitorEntry entry = list.get(i);
            if (entry.monitor == monitor) {
                return false;
            }
            if (priority >= entry.priority) {
                --index;
            }
        }
        list.add(index, new MonitorEntry(monitor, priority));
        return true;
    }

    /**
     * Matches by identity and removes only the first match.
     */
    public static boolean removeFromList(ArrayList<MonitorEntry> list, IMonitor monitor) {
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            if (list.get(i).monitor == monitor) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private static class MonitorEntry {
        public int priority;
        public IMonitor monitor;

        public MonitorEntry(IMonitor m, int p) {
            priority = p;
            monitor = m;
        }
    }

    public interface IMonitor {
        int monitorNotify(int msg, Object sender, Object data);
    }


}
