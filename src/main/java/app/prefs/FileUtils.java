/*
 * Resolves app storage paths, deletes files and directory trees, and offers small helpers for
 * random numbers, crash reporting and path joining. getStorageDirectory prefers the external files
 * directory when storage is mounted and otherwise uses the internal data directory. Deletion runs
 * from deleteRecursively or deleteChildren through deleteEntry into deleteTree. deleteTree walks
 * directories through FileUtils2 listings with a depth budget of 10. The shared Random is created
 * on first use and reused afterwards.
 */
package app.prefs;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.context.AppState;
import app.crash.CrashHandler;

import java.io.File;
import java.util.Random;

public final class FileUtils {

    public static String getBaseDirectory() {
        return CrashHandler.buildReportInfo();
    }

    public static File getExternalFilesDirectory() {
        File localFile = null;
        try {
            // A NullPointerException, SecurityException or ArrayIndexOutOfBoundsException from
            // this lookup leaves the result null.
            File localFile2 = AppState.getApplication().getExternalFilesDir(null);
            localFile = localFile2;
        } catch (NullPointerException localNullPointerException) {
            localFile = null;
        } catch (SecurityException localSecurityException) {
            localFile = null;
        } catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {
        }
        return localFile;
    }

    public static String getStorageDirectory() {
        String path = null;
        Context context = AppState.getApplication();
        if (context == null) {
            return null;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File exFile = getExternalFilesDirectory();
            String exPath = null;
            if (exFile != null) {
                if (!exFile.exists()) {
                    // The result of mkdirs is ignored; the mkdir and exists check below decide
                    // whether the external path is used.
                    exFile.mkdirs();
                }
                exPath = withTrailingSeparator(exFile.getPath());
            }
            if (exPath != null) {
                File dir = new File(exPath);
                dir.mkdir();
                if (dir.exists()) {
                    path = exPath;
                }
            }
        }
        // Fall back to the internal data directory
        if (path == null) {
            path = withTrailingSeparator(context.getApplicationInfo().dataDir);
        }
        return path;
    }

    public static Random random = null;

    /**
     * The generator is seeded from the clock on first call. range must be positive, because
     * Random.nextInt throws for 0 or less.
     */
    public static int nextRandomInt(int range) {
        if (random == null) {
            random = new Random(System.currentTimeMillis());
        }
        return random.nextInt(range);
    }

    public static void deleteRecursively(File file) {
        deleteEntry(file, true);
    }

    public static void deleteChildren(File file) {
        deleteEntry(file, false);
    }

    public static void reportThrowable(Throwable t, boolean b) {
        CrashHandler.getInstance().handleException(t, b);
    }

    public static String withTrailingSeparator(String path) {
        if (TextUtils.isEmpty(path)) {
            return File.separator;
        }
        return path.charAt(path.length() - 1) != File.separatorChar ? path + File.separatorChar : path;
    }

    /**
     * Plain files are deleted whatever b is. b only decides whether a directory itself is removed
     * after its contents, which is the difference between deleteRecursively and deleteChildren.
     */
    public static void deleteEntry(File file, boolean b) {
        if (file == null) {
            return;
        }

        if (file.isFile()) {
            file.delete();
            return;
        }

        // The top directory gets a budget of 10 and each subdirectory one less. A directory ten
        // levels below therefore gets 0 and is left with its contents.
        deleteTree(file, 10, b);
    }

    // Recursion into subdirectories stops once the depth budget is used up
    public static void deleteTree(File file, int search, boolean b) {
        if (search <= 0) {
            return;
        }

        FileUtils2.SplitList list = FileUtils2.listFiles(file.getPath());
        if (list != null) {
            FileUtils2.StringList sublist = null;
            try {
                sublist = list.takeFiles();
                if (sublist != null) {
                    for (String child : sublist) {
                        deleteEntry(new File(PathUtils.withTrailingSeparator(file.getPath()) + child), b);
                    }
                    // The file list is released and nulled before the directory list is taken. The
                    // finally block then releases only the list still held, plus the outer
                    // listing.
                    sublist.release();
                    sublist = null;
                }
                sublist = list.takeDirs();
                if (sublist != null) {
                    for (String child : sublist) {
                        deleteTree(new File(PathUtils.withTrailingSeparator(file.getPath()) + child), search - 1, b);
                    }
                }
            } finally {
                if (sublist != null) {
                    sublist.release();
                }
                list.release();
            }
        }

        // This runs after the contents pass, so with b set an emptied directory is removed. A
        // directory that still holds entries makes File.delete fail, and it stays.
        if (b && file.exists()) {
            file.delete();
        }
    }
}
