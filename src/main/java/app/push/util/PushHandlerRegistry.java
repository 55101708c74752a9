/*
 * Maps numeric push channel ids to PushFunctionHandler implementations. The constructor seeds two
 * entries, ids 0 and 7, both naming the same handler class. getHandlerByName parses the channel to
 * a number and getHandler finds the first entry with that id. It returns the entry's handler or,
 * when none is set, a new instance built reflectively through the public no-argument constructor.
 * That instance is not stored back, so each lookup builds a fresh one.
 */
package app.push.util;

import android.content.Context;

import app.live.config.StringUtils;
import app.push.handler.PushFunctionHandler;

import java.util.ArrayList;
import java.util.Iterator;

public class PushHandlerRegistry {
    public static PushHandlerRegistry instance = null;
    public Context context;
    public ArrayList<HandlerEntry> handlers = new ArrayList<HandlerEntry>();

    public PushHandlerRegistry(Context context) {
        this.context = context;
        // The SDK's notification pushes: channels 0 and 7, NotiShowConfig's two push types.
        for (int id : new int[]{0, 7}) {
            HandlerEntry entry = new HandlerEntry();
            entry.id = id;
            entry.className = "app.push.handler.NotificationPushHandler";
            handlers.add(entry);
        }
    }

    public static synchronized PushHandlerRegistry getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new PushHandlerRegistry(context);
        }
        return instance;
    }

    /**
     * Returns null for a negative id, an id with no entry, or a failed instantiation.
     */
    public PushFunctionHandler getHandler(int id) {
        if (id < 0) {
            return null;
        }

        PushFunctionHandler pushFunctionHandler = null;
        HandlerEntry handlerEntry = null;
        Iterator<HandlerEntry> iterator = handlers.iterator();
        while (iterator.hasNext()) {
            HandlerEntry entry = iterator.next();
            if (entry.id == id) {
                handlerEntry = entry;
                pushFunctionHandler = entry.handler;
                break;
            }
        }

        // A matching entry without a handler instance is created from its class name.
        if (pushFunctionHandler == null && handlerEntry != null && handlerEntry.handler == null) {
            if (handlerEntry.className != null && handlerEntry.className.length() > 0) {
                try {
                    // A class that is missing, lacks a public no-argument constructor or is not a
                    // PushFunctionHandler throws here; the catch prints it and null is returned.
                    pushFunctionHandler = (PushFunctionHandler) Class.forName(handlerEntry.className).getConstructor().newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return pushFunctionHandler;
    }

    public PushFunctionHandler getHandlerByName(String name) {
        if(name == null) {
            return null;
        }

        // Passes 0 as the default, and the int cast keeps only the low 32 bits, so "7" gives 7 and
        // 4294967303 also gives 7.
        long id = StringUtils.parseLong(name, 0);
        return getHandler((int) id);
    }

    /**
     * Inner class, so each entry belongs to a registry instance; seeded entries leave handler null
     * and rely on className.
     */
    public class HandlerEntry {
        public PushFunctionHandler handler;
        public int id;
        public String className;
    }
}
