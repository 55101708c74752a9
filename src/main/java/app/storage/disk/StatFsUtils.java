/*
 * Reads a StatFs's available block count, total block count and block size as long values. Below
 * API 18 (JELLY_BEAN_MR2) each method calls the int getter. From API 18 on, each looks up the Long
 * getter by reflection and invokes it, and falls back to the int getter if the lookup or the call
 * fails. The three methods repeat this pattern with different getter names.
 */
package app.storage.disk;

import android.os.Build;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StatFsUtils {
    /**
     * Counts the blocks that are free and available to applications, as StatFs defines them.
     */
    public static long getAvailableBlockCount(StatFs statFs) {
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The int result widens to long.
            return statFs.getAvailableBlocks();
        } else {
            Method method = null;
            try {
                // A failed lookup is printed and leaves method null, which skips straight to the
                // int fallback.
                method = statFs.getClass().getMethod("getAvailableBlocksLong");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();

            }
            if (method != null) {
                Object result;
                try {
                    result = method.invoke(statFs);
                    // The invoke result is a boxed Long, which the cast unboxes.
                    return (Long)result;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            
            // On API 18 or later, reached only when reflection failed.
            return statFs.getAvailableBlocks();
        }
    }
    
    /**
     * Counts all blocks on the filesystem, both free and used.
     */
    public static long getTotalBlockCount(StatFs statFs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getBlockCount();
        } else {
            Method method = null;
            try {
                method = statFs.getClass().getMethod("getBlockCountLong");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (method != null) {
                Object result;
                try {
                    result = method.invoke(statFs);
                    return (Long)result;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return statFs.getBlockCount();
        }
    }
    
    /**
     * Size of one block in bytes, which DiskSpaceUtils multiplies by block counts to get byte
     * counts.
     */
    public static long getBlockSizeBytes(StatFs statFs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getBlockSize();
        } else {
            Method method = null;
            try {
                method = statFs.getClass().getMethod("getBlockSizeLong");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (method != null) {
                Object result;
                try {
                    result = method.invoke(statFs);
                    return (Long)result;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return statFs.getBlockSize();
        }
    }
}
