/*
 * Lists directory entries and copies single files or whole folder trees, reporting each step to an
 * optional callback that can skip, stop or overwrite. listDir wraps File.list in a name list that
 * splits into file and folder names only when one of them is first asked for. copyFile(String,
 * String, ICopyCallback) picks doCopyFolder or doCopyFile. doCopyFolder copies a folder's files
 * first and then recurses into its subfolders. Both return 1 so that every caller up the recursion
 * stops at once, and 0 to go on; the byte copy itself is done by copyFile(File, File).
 */
package com.app.crash;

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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PathOperFunc {
    /**
     * Holds one directory's entry names plus the parent path needed to test each name with
     * isDirectory. The file and folder sublists are built on demand and handed over to the caller,
     * who then owns them.
     */
    private static class KFilesAndFoldersStringListByArray extends
            KStringListByArray implements
            IFilesAndFoldersStringList {
        /**
         * The parent path must be non-empty because splitting resolves each name against it;
         * allNames is stored as mArray by reference, not copied.
         */
        public KFilesAndFoldersStringListByArray(String
                                                          parentPath, String[] allNames) {
            super(allNames);
            mParentPath = parentPath;
            if (TextUtils.isEmpty(mParentPath)) {
                throw new IllegalArgumentException();
            }
        }

        /**
         * Hands the held file list out at most once: the field is cleared on return, so the caller
         * owns the list and must release it. A later call rebuilds it, either from the folder list
         * still held or, if neither is held, by checking the disk again. Returns null once release
         * has cleared mArray.
         */
        @Override
        public IKStringList getFileNameList() {
            IKStringList ret;
            if (mFileList != null) {
                ret = mFileList;
                mFileList = null;
                return ret;
            }
            splitSubNamesIntoFilesAndFolders();
            ret = null;
            if (mFileList != null) {
                ret = mFileList;
                mFileList = null;
            }
            return ret;
        }

        /**
         * Mirror of getFileNameList for folder names, with the same one-shot hand-over.
         */
        @Override
        public IKStringList getFolderNameList() {
            IKStringList ret;
            if (mFolderList != null) {
                ret = mFolderList;
                mFolderList = null;
                return ret;
            }
            splitSubNamesIntoFilesAndFolders();
            ret = null;
            if (mFolderList != null) {
                ret = mFolderList;
                mFolderList = null;
            }
            return ret;
        }

        /**
         * Releases only the sublists not yet handed out, then drops the full name array; lists
         * already returned stay the caller's to release.
         */
        @Override
        public void release() {
            if (mFolderList != null) {
                mFolderList.release();
                mFolderList = null;
            }
            if (mFileList != null) {
                mFileList.release();
                mFileList = null;
            }
            super.release();
        }

        /**
         * Linear search, so deriving one sublist from the other costs the number of names times
         * the number of held entries.
         */
        private boolean containsInArray(String[]
                                                array, String element) {
            for (String e : array) {
                if (e.equals(element)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Fills whichever sublists are missing. With neither held, each name is tested on disk;
         * with one held, the other is derived as the names absent from it, without touching the
         * disk. Example: names {a, b, c} with a held file list {b} give the folder list {a, c}.
         */
        private void splitSubNamesIntoFilesAndFolders() {
            if (mFolderList == null && mFileList == null) {
                String[] array = mArray;
                if (array == null) {
                    return;
                }
                List<String> fileList = new
                        ArrayList<String>();
                List<String> folderList = new
                        ArrayList<String>();
                for (String sub : array) {
                    // Relative names are resolved against mParentPath, which is why the
                    // constructor rejects an empty path.
                    if (new File(mParentPath, sub)
                            .isDirectory()) {
                        folderList.add(sub);
                        continue;
                    }
                    fileList.add(sub);
                }
                mFileList = new KStringListByArray(
                        fileList.toArray(new String[fileList
                                .size()]));
                mFolderList = new KStringListByArray(
                        folderList.toArray(new String[folderList
                                .size()]));
            } else if (mFolderList == null) {
                String[] subFolderNameArr = mArray;
                if (subFolderNameArr == null) {
                    return;
                }
                String[] fileNameArr = mFileList.mArray;
                // An empty held file list means every name is a folder, so the whole array is
                // copied rather than filtered.
                if (fileNameArr == null || fileNameArr.length == 0) {
                    mFolderList = new KStringListByArray(
                            copyOf(subFolderNameArr, subFolderNameArr.length));
                    return;
                }
                List<String> folderList = new
                        ArrayList<String>();
                for (String name : subFolderNameArr) {
                    if (!containsInArray(mFileList.mArray,
                            name)) {
                        folderList.add(name);
                    }
                }
                mFolderList = new KStringListByArray(
                        folderList.toArray(new String[folderList
                                .size()]));
            } else if (mFileList == null) {
                String[] subFolderNameArr = mArray;
                if (subFolderNameArr == null) {
                    return;
                }
                String[] folderNameArr = mFolderList.mArray;
                // An empty held folder list means every name is a file, so the whole array is
                // copied rather than filtered.
                if (folderNameArr == null || folderNameArr.length == 0) {
                    mFileList = new KStringListByArray(
                            copyOf(subFolderNameArr, subFolderNameArr.length));
                    return;
                }
                List<String> fileList = new
                        ArrayList<String>();
                for (String name : subFolderNameArr) {
                    if (!containsInArray(mFolderList.mArray,
                            name)) {
                        fileList.add(name);
                    }
                }
                mFileList = new KStringListByArray(
                        fileList.toArray(new String[fileList
                                .size()]));
            }
        }

        public String mParentPath = null;
        /**
         * Null both before splitting and after the list was handed out or released;
         * splitSubNamesIntoFilesAndFolders picks its branch only from which of the two sublists is
         * still set.
         */
        public KStringListByArray mFileList = null;
        public KStringListByArray mFolderList = null;
    }

    /**
     * Fixed-size string list over an array; once release nulls the array, every accessor except
     * release throws NullPointerException.
     */
    private static class KStringListByArray implements IKStringList {
        public KStringListByArray(String[] array) {
            if (array == null) {
                throw new NullPointerException();
            }
            mArray = array;
        }

        @Override
        public int size() {
            if (mArray == null) {
                throw new NullPointerException();
            }
            return mArray.length;
        }

        @Override
        public String get(int i) {
            if (mArray == null) {
                throw new NullPointerException();
            }
            return mArray[i];
        }

        @Override
        public void set(int i, String v) {
            if (mArray == null) {
                throw new NullPointerException();
            }
            mArray[i] = v;
        }

        /**
         * Only truncates: a newSize equal to or above the length returns at once, so the list
         * never grows. Example: length 5 and shrink(3) keep the first three names in a new array.
         */
        @Override
        public void shrink(int newSize) {
            if (mArray == null) {
                throw new NullPointerException();
            }
            if (mArray.length <= newSize) {
                return;
            }
            mArray = copyOf(mArray, newSize);
        }

        @Override
        public Iterator<String> iterator() {
            // The iterator walks the array captured here; a later shrink or release replaces
            // mArray and does not affect an iteration already under way.
            final String[] array = mArray;
            if (array == null) {
                throw new NullPointerException();
            }
            return new Iterator<String>() {
                @Override
                public boolean hasNext() {
                    return mNowPos < array.length;
                }

                @Override
                public String next() {
                    return array[mNowPos ++];
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }

                // Index of the next element to return, advanced by next.
                public int mNowPos = 0;
            };
        }

        @Override
        public void release() {
            mArray = null;
        }

        public String[] mArray;
    }

    public interface IKStringList extends Iterable<String> {
        int size();

        String get(int i);

        void release();

        void set(int i, String v);

        void shrink(int newSize);
    }

    public interface IFilesAndFoldersStringList extends IKStringList {
        IKStringList getFileNameList();

        IKStringList getFolderNameList();
    }

    public interface INameFilter {
        /**
         * path is the directory being listed, filename the bare entry name, and isDir whether that
         * entry is a directory.
         */
        boolean accept(String path, String filename, boolean isDir);
    }

    public interface INameFilterTimeLimit extends INameFilter {
        boolean accept(String path, String filename, boolean isDir, long beginTime);
    }

    public static IFilesAndFoldersStringList listDir(String path) {
        return listDir(path, null);
    }

    /**
     * Returns null whenever File.list does, which happens when path is not a directory or cannot
     * be read.
     */
    public static IFilesAndFoldersStringList listDir(String path, final INameFilter callback) {
        if (callback == null) {
            String[] array = new File(path).list();
            if (array == null) {
                return null;
            }
            return new KFilesAndFoldersStringListByArray(path, array);
        } else {
            String[] array = new File(path).list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // The isDirectory check runs for every entry before the callback decides, so
                    // filtering costs one extra file-system query per entry.
                    return callback.accept(dir.getPath(), filename, new File(dir, filename).isDirectory());
                }

            });
            if (array == null) {
                return null;
            }
            return new KFilesAndFoldersStringListByArray(path, array);
        }
    }

    /**
     * Methods returning int steer the copy with the constants below. The copy code compares
     * failure answers against 1 directly, so any value other than 1 lets the copy go on.
     */
    public interface ICopyCallback {
        /**
         * For onExistFile this value keeps the existing target and skips it; for the failure
         * callbacks it moves on to the next entry.
         */
        int COPY_CALLBACK_CTRL_CONTINUE = 0; // 继续。
        int COPY_CALLBACK_CTRL_STOP = 1; // 中断不再继续。
        int COPY_CALLBACK_CTRL_OVER_WRITE = 2; // 覆盖同名文件。

        void onStartCopyFolder(String srcPath, String destPath);

        void onEndCopyFolder(String srcPath, String descPath);

        int onExistFile(File destFile); // 创建前或创建失败后找到的同名文件。

        int onCreateFolderFailed(File destFile);

        int onDeleteFileFailed(File destFileToDel);

        int onListFolderFailed(File srcFolder);

        void onStartCopyFile(String srcPath, String destPath);

        void onEndCopyFile(String srcPath, String destPath);

        int onCopyFileFailed(File srcFile, File destFile);

        /**
         * Adapter with no-op notifications that answers CONTINUE everywhere, so existing targets
         * are skipped and failures never stop the copy.
         */
        abstract class Stub implements ICopyCallback {
            @Override
            public void onStartCopyFolder(String srcPath, String destPath) {}

            @Override
            public void onEndCopyFolder(String srcPath, String descPath) {}

            @Override
            public int onExistFile(File destFile) {
                return COPY_CALLBACK_CTRL_CONTINUE;
            }

            @Override
            public int onCreateFolderFailed(File destFile) {
                return COPY_CALLBACK_CTRL_CONTINUE;
            }

            @Override
            public int onDeleteFileFailed(File destFileToDel) {
                return COPY_CALLBACK_CTRL_CONTINUE;
            }

            @Override
            public int onListFolderFailed(File srcFolder) {
                return COPY_CALLBACK_CTRL_CONTINUE;
            }

            @Override
            public void onStartCopyFile(String srcPath,
                                        String destPath) {}

            @Override
            public void onEndCopyFile(String srcPath, String destPath) {}

            @Override
            public int onCopyFileFailed(File srcFile, File destFile) {
                return COPY_CALLBACK_CTRL_CONTINUE;
            }
        }
    }

    /**
     * On FROYO and older, where Arrays.copyOf is not available, a manual loop is used instead.
     * That loop needs len to be at most src.length, which every caller here keeps; Arrays.copyOf
     * would instead pad with nulls.
     */
    @SuppressLint("NewApi")
    public static String[] copyOf(String[] src, int len) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            return Arrays.copyOf(src, len);
        } else {
            String[] dest = new String[len];
            for (int i = 0; i < len; ++ i) {
                dest[i] = src[i];
            }
            return dest;
        }
    }

    /**
     * Null paths throw NullPointerException, empty ones IllegalArgumentException, and a missing
     * source returns silently. The 0 or 1 result of the chosen helper is dropped.
     */
    public static void copyFile(String oldPathFile, String newPathFile, ICopyCallback callback) {
        if (null == oldPathFile || null == newPathFile) {
            throw new NullPointerException();
        }
        if (oldPathFile.equals("") || newPathFile.equals("")) {
            throw new IllegalArgumentException();
        }

        File oldFile = new File(oldPathFile);
        if (!oldFile.exists()) {
            return;
        }
        if (oldFile.isDirectory()) {
            doCopyFolder(oldFile, newPathFile, callback);
        } else {
            doCopyFile(oldFile, newPathFile, callback);
        }
    }

    /**
     * Returns 1 only when the callback asked to stop, otherwise 0, whether the file was copied,
     * skipped or failed. onEndCopyFile runs from the finally block, so it follows onStartCopyFile
     * on every exit path, early returns included.
     */
    public static int doCopyFile(File srcFile, String descFile, ICopyCallback callback) {
        if (null != callback) {
            callback.onStartCopyFile(srcFile.getPath(), descFile);
        }
        try {
            File destFile = new File(descFile);
            if (destFile.exists()) {
                int ctrl = ICopyCallback.COPY_CALLBACK_CTRL_CONTINUE;
                if (null != callback) {
                    ctrl = callback.onExistFile(destFile);
                }
                if (ctrl == ICopyCallback.COPY_CALLBACK_CTRL_STOP) {
                    return 1;
                } else if (ctrl == ICopyCallback.COPY_CALLBACK_CTRL_OVER_WRITE) {
                    try {
                        Commons.DeleteAllFile(destFile);
                    } catch (Exception e) {}
                    // The target is checked again because exceptions from the deletion are
                    // swallowed; a file still present is reported and this copy is skipped.
                    if (destFile.exists()) {
                        if (null != callback) {
                            if (1 == callback.onDeleteFileFailed(destFile)) {
                                return 1;
                            }
                        }
                        return 0;
                    }
                } else {
                    // Any other answer, CONTINUE included, keeps the existing file and skips the
                    // copy.
                    return 0;
                }
            }
            try {
                // A false result means the copy did not complete; whatever the output stream
                // already wrote stays at the destination.
                if (!copyFile(srcFile, destFile)) {
                    if (null != callback) {
                        if (1 == callback.onCopyFileFailed(srcFile, destFile)) {
                            return 1;
                        }
                    }
                    return 0;
                }
            } catch (Exception ex) {
                if (null != callback) {
                    if (1 == callback.onCopyFileFailed(srcFile, destFile)) {
                        return 1;
                    }
                }
                return 0;
            } catch (Throwable th) {
                if (null != callback) {
                    if (1 == callback.onCopyFileFailed(srcFile, destFile)) {
                        return 1;
                    }
                }
                return 0;
            }
            return 0;
        } finally {
            if (null != callback) {
                callback.onEndCopyFile(srcFile.getPath(), descFile);
            }
        }
    }

    /**
     * Copies srcFolder into newFolder, merging into a directory that already exists. Returns 1 as
     * soon as any callback or nested copy asks to stop, which unwinds the whole recursion;
     * onEndCopyFolder fires on every exit path through the finally block.
     */
    public static int doCopyFolder(File srcFolder, String newFolder, ICopyCallback callback) {
        if (null != callback) {
            callback.onStartCopyFolder(srcFolder.getPath(), newFolder);
        }
        try {
            File destFile = new File(newFolder);
            // Only a non-directory in the way is offered to onExistFile; an existing directory is
            // reused, and clashes inside it are handled file by file in doCopyFile.
            if (destFile.exists() && !destFile.isDirectory()) {
                int ctrl = ICopyCallback.COPY_CALLBACK_CTRL_CONTINUE;
                if (null != callback) {
                    ctrl = callback.onExistFile(destFile);
                }
                if (ctrl == ICopyCallback.COPY_CALLBACK_CTRL_STOP) {
                    return 1;
                } else if (ctrl == ICopyCallback.COPY_CALLBACK_CTRL_OVER_WRITE) {
                    try {
                        Commons.DeleteFile(destFile);
                    } catch (Exception e) {}
                    if (destFile.exists()) {
                        if (null != callback) {
                            if (1 == callback.onDeleteFileFailed(destFile)) {
                                return 1;
                            }
                        }
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
            if (!destFile.exists()) {
                // mkdirs also creates any missing parent directories of the target.
                if (!destFile.mkdirs()) {
                    if (null != callback) {
                        if (1 == callback.onCreateFolderFailed(destFile)) {
                            return 1;
                        }
                    }
                    return 0;
                }
            }
            // The folder is listed without a filter, and each entry is then tested with
            // isDirectory below.
            IFilesAndFoldersStringList list = listDir(srcFolder.getPath());
            if (null == list) {
                if (null != callback) {
                    if (1 == callback.onListFolderFailed(srcFolder)) {
                        return 1;
                    }
                }
                return 0;
            }
            // Child paths are built by joining these prefixes with each bare entry name.
            String srcPrefix = FileUtils.addSlash(srcFolder.getPath());
            String descPrefix = FileUtils.addSlash(newFolder);
            // Subfolders are only queued during the listing and copied after this folder's files,
            // once the listing has been released, so its name array is not held during the
            // recursion.
            Queue<String> folders = new LinkedList<String>();
            try {
                for (String name : list) {
                    File file = new File(srcPrefix + name);
                    if (file.isDirectory()) {
                        folders.offer(name);
                        continue;
                    }
                    if (1 == doCopyFile(file, descPrefix + name, callback)) {
                        return 1;
                    }
                }
            } finally {
                // Release runs even when a file copy returns 1 from inside the loop.
                list.release();
            }
            String folderName;
            // Each queued subfolder is copied in full before the next one starts; a stop from any
            // of them ends the loop and passes 1 up.
            while (null != (folderName = folders.poll())) {
                if (1 == doCopyFolder(new File(srcPrefix + folderName), descPrefix + folderName, callback)) {
                    return 1;
                }
            }
        } finally {
            if (null != callback) {
                callback.onEndCopyFolder(srcFolder.getPath(), newFolder);
            }
        }
        return 0;
    }

    /**
     * Copies a file to a new location.
     *
     * @param srcFile an existing file to copy, must not be <code>null</code>
     * @param destFile the new file, must not be <code>null</code>
     * @return whether the whole content was copied
     *
     * @throws NullPointerException if source or destination is <code>null</code>
     */
    public static boolean copyFile(File srcFile, File destFile) {
        // The raw streams are kept apart from their buffered wrappers so the finally block can
        // tell which of the two opens failed.
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        boolean ret = true;

        // Bytes move in 4096-byte chunks through buffered streams; a read or write IOException
        // ends the loop with false and leaves whatever was already written.
        byte[] cache = new byte[4096];
        int length;

        try {
            try {
                fileInputStream = new FileInputStream(srcFile);
                fileOutputStream = new FileOutputStream(destFile);

                in = new BufferedInputStream(fileInputStream);
                out = new BufferedOutputStream(fileOutputStream);

                while (true) {
                    // read src file, flush once the end is reached
                    try {
                        length = in.read(cache);
                        if (-1 == length) {
                            // Flushing at end of input pushes the last buffered chunk to the file
                            // before the streams are closed.
                            out.flush();
                            break;
                        }
                    } catch (IOException ex) {
                        ret = false;
                        break;
                    }
                    // write destination file
                    try {
                        out.write(cache, 0, length);
                    } catch (IOException ex) {
                        ret = false;
                        break;
                    }
                }
            } catch (FileNotFoundException ex) {
                ret = false;
            }
        } finally {
            // Closing a buffered wrapper also closes the raw stream beneath it; the separate raw
            // closes that follow also cover the case where the wrapper was never created.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                // A null raw stream means its open failed, so the result is forced to false.
                ret = false;
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                // A null input stream means the source could not be opened, so the result is
                // forced to false.
                ret = false;
            }
        }
        return ret;
    }
}
