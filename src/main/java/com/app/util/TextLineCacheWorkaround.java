package com.app.util;

import java.lang.reflect.Field;

/**
 * android.text.TextLine keeps its last used lines in a static cache, and they keep the texts
 * (and spans holding views of a closed screen) alive. The live screens clear it when they close.
 */
public class TextLineCacheWorkaround {

    public static void clearTextLineCache() {
        try {
            Field field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            field.setAccessible(true);
            Object cached = field.get(null);
            if (cached instanceof Object[]) {
                Object[] lines = (Object[]) cached;
                synchronized (cached) {
                    for (int i = 0; i < lines.length; i++) {
                        lines[i] = null;
                    }
                }
            }
        } catch (Throwable ignored) {
            // Not present on this platform version: nothing is cached there.
        }
    }
}
