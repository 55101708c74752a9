/*
 * Lists a directory's entry names and copies single files or whole directory trees, reporting
 * progress and problems through a callback. listFiles and listFilesFiltered wrap File.list in a
 * DirFileList, which splits its names into file and directory sub-lists only when takeFiles or
 * takeDirs first asks. copyPath sends a directory to copyDir and anything else to copyFile.
 * copyDir copies the plain files of each level first, queues the subdirectories, then recurses
 * into each one, while copyFile settles an existing target through the callback before
 * copyFileContent copies the bytes. Each copy step returns 1 to abort all work above it and 0 to
 * go on, and the callback's int answers decide which one it returns.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

public class FileUtils2
{
    /**
     * Wraps a String array as a StringList; after release drops the array, size and get throw
     * NullPointerException through requireNonNull.
     */
    public static class ArrayStringList implements StringList
    {
        /**
         * Holds the caller's own array, not a copy, and is null only after release.
         */
        public String[] items = null;

        public ArrayStringList(String[] strings)
        {
            Objects.requireNonNull(strings);
            this.items = strings;
        }

        @Override
        public int size()
        {
            //noinspection ConstantConditions
            Objects.requireNonNull(items);
            return items.length;
        }

        @Override
        public String get(int index)
        {
            //noinspection ConstantConditions
            Objects.requireNonNull(items);
            return items[index];
        }

        @Override
        public java.util.Iterator<String> iterator()
        {
            // Capturing the array here lets an iterator already handed out keep walking the old
            // names even if release later nulls the field.
            final String[] snapshot = items;

            //noinspection ConstantConditions
            Objects.requireNonNull(snapshot);
            return new java.util.Iterator<String>() {
                public int index = 0;

                @Override
                public boolean hasNext()
                {
                    return index < snapshot.length;
                }

                @Override
                public String next()
                {
                    return snapshot[index++];
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }
        @Override
        public void release()
        {
            items = null;
        }
    }

    /**
     * Holds every entry name of one root directory and splits them into files and dirs on demand;
     * take methods hand each sub-list to the caller and clear the field.
     */
    public static class DirFileList extends ArrayStringList implements SplitList
    {
        public String root = null;

        public ArrayStringList files = null;
        public ArrayStringList dirs = null;

        public DirFileList(String root, String[] names)
        {
            super(names);
            this.root = root;

            // root is needed later to resolve each name through new File(root, n), so a null or
            // empty root fails construction.
            if (TextUtils.isEmpty(root))
            {
                throw new IllegalArgumentException();
            }
        }

        /**
         * Linear scan with equals, so each call costs one pass over names, and a null element in
         * names throws NullPointerException.
         */
        public final boolean containsName(String[] names, String name)
        {
            boolean found = false;
            for (String n : names)
            {
                if (n.equals(name))
                {
                    found = true;
                    break;
                }
            }
            return found;
        }

        /**
         * Builds whichever of files and dirs is missing. When both are null, each name is sorted
         * by isDirectory on disk; when only one is present, the other becomes items minus that
         * list with no disk access. Example: items {a, b, c} with files {b} gives dirs {a, c}. If
         * both are already set, or items was released, nothing changes.
         */
        public final void splitEntries()
        {
            if (dirs == null)
            {
                if (files == null)
                {
                    String[] allNames = items;
                    if (allNames == null) {
                        return;
                    }

                    List<String> fileNames = new ArrayList<String>();
                    List<String> dirNames = new ArrayList<String>();

                    for (String n : allNames) {
                        // A name whose entry has vanished or cannot be read counts as a file here,
                        // because isDirectory then returns false.
                        if ((new File(root, n).isDirectory())) {
                            dirNames.add(n);
                        }
                        else {
                            fileNames.add(n);
                        }
                    }

                    files = new ArrayStringList(fileNames.toArray(
                        new String[fileNames.size()]));
                    dirs = new ArrayStringList(dirNames.toArray(
                        new String[dirNames.size()]));
                }
                else
                {
                    String[] allNames = items;
                    if (allNames == null) {
                        return;
                    }

                    String[] fileNames = files.items;
                    // No file names means every name is a directory, so dirs becomes a copy of all
                    // of items.
                    if (fileNames == null || fileNames.length == 0) {
                        dirs = new ArrayStringList(FileUtils2.copyArray(allNames, allNames.length));
                        return;
                    }

                    List<String> dirNames = new ArrayList<String>();
                    for (String n : allNames) {
                        // Compares each name against every kept file name, so the cost grows as
                        // the product of the two list lengths.
                        if (!containsName(files.items, n)) {
                            dirNames.add(n);
                        }
                    }

                    dirs = new ArrayStringList(dirNames.toArray(
                        new String[dirNames.size()]));
                }
            }
            else
            {
                if (files == null)
                {
                    String[] allNames = items;
                    if (allNames == null) {
                        return;
                    }

                    String[] dirNames = dirs.items;
                    // No directory names means every name is a file, so files becomes a copy of
                    // all of items.
                    if (dirNames == null || dirNames.length == 0) {
                        files = new ArrayStringList(FileUtils2.copyArray(allNames, allNames.length));
                        return;
                    }

                    List<String> fileNames = new ArrayList<String>();
                    for (String n : allNames) {
                        if (!containsName(dirs.items, n)) {
                            fileNames.add(n);
                        }
                    }

                    files = new ArrayStringList(fileNames.toArray(
                        new String[fileNames.size()]));
                }
            }
        }

        /**
         * Transfers ownership of the list to the caller and clears the field. A later call
         * rebuilds dirs from items through splitEntries, so the result is null only once items has
         * been released.
         */
        @Override
        public StringList takeDirs()
        {
            ArrayStringList list = dirs;
            if (list != null)
            {
                dirs = null;
                return list;
            }
            else
            {
                splitEntries();
                list = dirs;
                if (list != null)
                {
                    dirs = null;
                    return list;
                }
            }
            return null;
        }

        /**
         * Same handover as takeDirs: the field is cleared, and a repeat call rebuilds files from
         * items, returning null only after release.
         */
        @Override
        public StringList takeFiles() {
            ArrayStringList list = files;
            if (list != null) {
                files = null;
                return list;
            }
            else {
                splitEntries();
                list = files;
                if (list != null) {
                    files = null;
                    return list;
                }
            }

            return null;
        }

        /**
         * Releases only the sub-lists not yet taken, then the name array; lists already handed out
         * by the take methods stay usable by their holders.
         */
        @Override
        public void release()
        {
            if (dirs != null) {
                dirs.release();
                dirs = null;
            }

            if (files != null)
            {
                files.release();
                files = null;
            }

            super.release();
        }
    }

    public interface StringList extends Iterable<String>
    {
        int size();
        String get(int index);
        void release();
    }

    public interface SplitList extends StringList
    {
        StringList takeFiles();
        StringList takeDirs();
    }

    public interface FileAcceptFilter
    {
        /**
         * parent is the listed directory's path from File.getPath, and isDir is looked up on disk
         * for each entry before it is kept.
         */
        boolean accept2(String parent, String name, boolean isDir);
    }

    /**
     * newLength may be smaller than src to truncate; on the Arrays.copyOf branch a larger value
     * pads the tail with nulls.
     */
    public static String[] copyArray(String[] src, int newLength)
    {
        return copyStrings(src, newLength);
    }

    @SuppressLint("NewApi")
    public static String[] copyStrings(String[] src, int newLength)
    {
        // Arrays.copyOf is used only above API level FROYO; older levels copy the elements one by
        // one in the loop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
        {
            return Arrays.copyOf(src, newLength);
        }
        else
        {
            String[] strings = new String[newLength];
            for (int i = 0; i < newLength; ++i)
            {
                strings[i] = src[i];
            }
            return strings;
        }
    }

    public static SplitList listFiles(String root)
    {
        return listFilesFiltered(root, null);
    }

    /**
     * Returns null when root cannot be listed, because File.list returns null then; an empty
     * directory gives an empty list instead.
     */
    public static SplitList listFilesFiltered(final String root, final FileAcceptFilter filter)
    {
        String[] strings = null;

        if (filter == null)
        {
            File rootDir = new File(root);
            strings = rootDir.list();
            if (strings == null) {
                return null;
            }

            return new DirFileList(root, strings);
        }
        else
        {
            File rootDir = new File(root);
            strings = rootDir.list(new FilenameFilter()
            {
                @Override
                public boolean accept(File dir, String name)
                {
                    // Each candidate's directory status is read from disk here, so a filtered
                    // listing checks the disk once per entry.
                    return filter.accept2(dir.getPath(), name, new File(dir, name).isDirectory());
                }
            });
            if (strings == null) {
                return null;
            }

            return new DirFileList(root, strings);
        }
    }
    
    /**
     * The int methods decide what happens on a problem; the void pairs bracket each directory and
     * file, and their end calls run from finally blocks so they follow every start.
     */
    public static interface FileOpCallback
    {
        /**
         * Defaults of 0 skip the failed item and carry on; onConflict has no default here, so a
         * subclass must still decide about existing targets.
         */
        public abstract static class FileOpCallbackAdapter implements FileOpCallback
        {
            @Override
            public void onDirStart(String src, String dst) {
            }

            @Override
            public void onDirEnd(String src, String dst) {
            }

            @Override
            public void onFileStart(String src, String dst) {
            }

            @Override
            public void onFileEnd(String src, String dst) {
            }

            @Override
            public int onTargetExists(File dst) {
                return 0;
            }

            @Override
            public int onMkdirFailed(File dir) {
                return 0;
            }

            @Override
            public int onListFailed(File dir) {
                return 0;
            }

            @Override
            public int onCopyFailed(File src, File dst) {
                return 0;
            }
        };

        // 1 aborts the whole operation; for onConflict, 2 replaces the target and any other value skips it
        public int onConflict(File dst);

        public int onTargetExists(File dst);

        public int onMkdirFailed(File dir);

        public int onListFailed(File dir);

        public int onCopyFailed(File src, File dst);

        public void onDirStart(String src, String dst);
        public void onDirEnd(String src, String dst);

        public void onFileStart(String src, String dst);
        public void onFileEnd(String src, String dst);
    }

    /**
     * A missing source does nothing. The result of copyDir or copyFile is dropped, so a caller
     * learns of an abort only through its callback.
     */
    public static void copyPath(String sourcePath, String dstPath, FileOpCallback callback) 
    {
        if (sourcePath == null || dstPath == null)
        {
            throw new NullPointerException();
        }
        if (sourcePath.equals("") || dstPath.equals(""))
        {
            throw new IllegalArgumentException();
        }
        File srcFile = new File(sourcePath);
        if (!srcFile.exists())
        {
            return;
        }
        if (srcFile.isDirectory())
        {
            copyDir(srcFile, dstPath, callback);
        }
        else
        {
            copyFile(srcFile, dstPath, callback);
        }       
    }

    /**
     * Returns 1 when the callback asked to abort anywhere in this subtree, else 0, which includes
     * a directory that was skipped.
     */
    public static int copyDir(File srcDir, String dstPath, FileOpCallback callback)
    {
        if (callback != null)
        {
            callback.onDirStart(srcDir.getPath(), dstPath);
        }

        try
        {
            File dstDir = new File(dstPath);
            // Only a non-directory at the target counts as a conflict; an existing directory is
            // merged into without asking.
            if (dstDir.exists() && !dstDir.isDirectory())
            {
                int ret_val = 0;

                // With no callback the answer stays 0, so the conflicting target is skipped.
                if (callback != null)
                {
                    ret_val = callback.onConflict(dstDir);
                }

                if (ret_val == 1)
                {
                    return 1;
                }
                else if (ret_val == 2)
                {
                    try
                    {
                        FileUtils.deleteChildren(dstDir);
                    }
                    catch (Exception e)
                    {
                        // a failed delete is caught by the existence check below
                    }

                    // Only when the target is gone does control fall through to mkdirs below;
                    // otherwise onTargetExists chooses between abort (1) and skip.
                    if (dstDir.exists())
                    {
                        ret_val = 0;
                        if (callback != null)
                        {
                            ret_val = callback.onTargetExists(dstDir);
                        }

                        if (ret_val == 1)
                        {
                            return 1;
                        }
                        return 0;
                    }
                }
                else
                {
                    return 0;
                }
            }

            if (!dstDir.exists())
            {
                // mkdirs also creates any missing parent directories of the target.
                if (!dstDir.mkdirs())
                {
                    int ret_val = 0;
                    if (callback != null)
                    {
                        ret_val = callback.onMkdirFailed(dstDir);
                    }

                    if (ret_val == 1)
                    {
                        return 1;
                    }
                    return 0;
                }
            }

            // 列出当前目录的文件
            SplitList list = FileUtils2.listFiles(srcDir.getPath());
            // A null listing means the source directory could not be read, so none of its contents
            // are copied.
            if (list == null) {
                int ret_val = 0;

                if (callback != null)
                {
                    ret_val = callback.onListFailed(srcDir);
                }

                if (ret_val == 1)
                {
                    return 1;
                }
                else
                {
                    return 0;
                }
            }

            boolean stop = false;

            // Both paths end in a separator so child names can be appended by plain string
            // concatenation.
            String currentDir = PathUtils.withTrailingSeparator(srcDir.getPath());
            String dstPathWithSep = PathUtils.withTrailingSeparator(dstPath);

            // Subdirectories wait in this queue until every plain file of this level is done, so
            // an abort during the files stops before any recursion.
            Queue<String> queue = new LinkedList<String>();

            try {
                // 遍历
                for (String name : list)
                {
                    File entry = new File(currentDir + name);
                    if (entry.isDirectory())
                    {
                        queue.offer(name);
                    }
                    else
                    {
                        if (copyFile(entry, dstPathWithSep + name,
                            callback) == 1) {
                            stop = true;
                            break;
                        }
                    }
                }
            }
            finally {
                // The listing is released even if a copy throws; iteration ran over the full name
                // array, not over the split sub-lists.
                list.release();
            }

            if (!stop) {
                String name;
                while ((name = queue.poll()) != null) {
                    // Recursion goes one level per directory depth; a 1 from any child is passed
                    // upward and the remaining sibling directories are skipped.
                    if (copyDir(new File(currentDir + name), dstPathWithSep
                        + name, callback) == 1) {
                        stop = true;
                        break;
                    }
                }
            }

            if (stop) {
                return 1;
            }

            return 0;
        }
        finally
        {
            if (callback != null)
            {
                // Running from finally, onDirEnd follows every onDirStart, including after early
                // returns, aborts and exceptions.
                callback.onDirEnd(srcDir.getPath(), dstPath);
            }
        }
    }

    /**
     * Copies srcFile into dstFile in 4096-byte chunks and returns true only if every read, write
     * and flush succeeded; FileOutputStream creates dstFile or truncates it.
     */
    public static boolean copyFileContent(File srcFile, File dstFile)
    {
        boolean result = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            try {
                fis = new FileInputStream(srcFile);
                // The destination is opened only after the source opened, so a missing source
                // never creates an empty target file.
                fos = new FileOutputStream(dstFile);
            }
            catch (FileNotFoundException e) {
                // an unopened stream stays null and the copy is reported as failed
            }

            if (fis != null && fos != null)
            {
                bis = new BufferedInputStream(fis);
                bos = new BufferedOutputStream(fos);

                try {
                    byte[] buffer = new byte[4096];

                    int readCount;
                    while ((readCount = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, readCount);
                    }
                    // Flushing inside the try turns a late write error into an IOException here,
                    // which leaves the result false.
                    bos.flush();

                    result = true;
                }
                catch (IOException e) {
                    // result stays false
                }
            }
        }
        finally {
            try
            {
                if (bos != null) {
                    try {
                        bos.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The raw streams are closed as well, which also covers a stream that was opened
                // but never wrapped.
                if (bis != null) {
                    bis.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns 1 to abort the whole copy and 0 otherwise, whether the file was copied, skipped or
     * failed.
     */
    public static int copyFile(File srcFile, String dstPath, FileOpCallback callback) 
    {
        if (callback != null)
        {
            callback.onFileStart(srcFile.getPath(), dstPath);
        }

        try
        {
            File dstFile = new File(dstPath);

            // Any existing entry at dstPath, file or directory, is a conflict; with no callback
            // ret_val stays 0 and the file is skipped.
            if (dstFile.exists())
            {
                int ret_val = 0;

                if (callback != null)
                {
                    ret_val = callback.onConflict(dstFile);
                }

                if (ret_val == 1)
                {
                    return 1;
                }
                else if (ret_val == 2)
                {
                    try {
                        FileUtils.deleteRecursively(dstFile);
                    }
                    catch (Exception e)
                    {
                        // a failed delete is caught by the existence check below
                    }

                    if (dstFile.exists())
                    {
                        ret_val = 0;
                        if (callback != null)
                        {
                            ret_val = callback.onTargetExists(dstFile);
                        }

                        if (ret_val == 1)
                        {
                            return 1;
                        }
                        return 0;
                    }
                }
                else
                {
                    return 0;
                }
            }

            boolean copied;
            try
            {
                copied = copyFileContent(srcFile, dstFile);
            }
            catch (Throwable e) 
            {
                // Any Throwable thrown by copyFileContent, errors included, is treated like a
                // false result and reported through onCopyFailed.
                int ret_val = 0;
                if (callback != null)
                {
                    ret_val = callback.onCopyFailed(srcFile, dstFile);
                }

                if (ret_val == 1)
                {
                    return 1;
                }
                else
                {
                    return 0;
                }
            }

            if (!copied)
            {
                int ret_val = 0;
                if (callback != null)
                {
                    ret_val = callback.onCopyFailed(srcFile, dstFile);
                }

                if (ret_val == 1)
                {
                    return 1;
                }
                return 0;
            }

            return 0;
        }
        finally
        {
            if (callback != null)
            {
                // Running from finally, onFileEnd follows every onFileStart, including skips,
                // aborts and exceptions.
                callback.onFileEnd(srcFile.getPath(), dstPath);
            }
        }
    }
}
