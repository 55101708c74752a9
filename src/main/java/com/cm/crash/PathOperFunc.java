/*
 * Lists a directory's entry names and splits them lazily into files and folders, handing each part
 * out once through take methods. Arrays are wrapped in StringArrayList objects whose release drops
 * the array, after which iterating throws. FilesAndFoldersStringListImpl keeps the full listing
 * plus cached file and folder lists, and classifies entries with File.isDirectory against its base
 * path. A listing returns null whenever File.list does.
 */
package com.cm.crash;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import crash.upload.support.NameFilterAdapter;
import crash.upload.support.StringArrayIterator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PathOperFunc {
    public interface IKStringList extends Iterable<String> {
        void release();
    }

    /**
     * Wraps a non-null string array as an iterable list; the public field holds the caller's array
     * itself.
     */
    public static class StringArrayList implements IKStringList {
        public String[] mArray;

        public StringArrayList(String[] array) {
            if (array == null) {
                throw new NullPointerException();
            }
            this.mArray = array;
        }

        public Iterator<String> iterator() {
            // After release the array is null, so iterating a released list throws
            // NullPointerException.
            if (this.mArray == null) {
                throw new NullPointerException();
            }
            return new StringArrayIterator(this, this.mArray);
        }

        public void release() {
            this.mArray = null;
        }
    }

    /**
     * Full listing that also caches its split. Each of files and folders stays null until
     * partition builds it and becomes null again when taken, so a later take rebuilds it.
     */
    private static class FilesAndFoldersStringListImpl extends StringArrayList implements IFilesAndFoldersStringList {
        public StringArrayList files = null;
        public StringArrayList folders = null;
        public String path = null;

        public FilesAndFoldersStringListImpl(String path, String[] array) {
            super(array);
            this.path = path;
            // The base path is needed to resolve entries for isDirectory, so an empty path is
            // rejected once the array is stored.
            if (TextUtils.isEmpty(this.path)) {
                throw new IllegalArgumentException();
            }
        }

        /**
         * Linear search by equals, so every element of array must be non-null, as File.list
         * results are.
         */
        public final boolean containsString(String[] array, String s) {
            for (String e : array) {
                if (e.equals(s)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Fills whichever of files and folders is null. With both null it checks each entry on
         * disk; with one present it derives the other as the entries missing from it, without
         * touching disk, and takes all entries when the present list is empty or released. Does
         * nothing once mArray is released.
         */
        public final void partition() {
            String[] array;
            List<String> files;
            List<String> folders;
            if (this.folders == null && this.files == null) {
                array = this.mArray;
                if (array != null) {
                    files = new ArrayList();
                    folders = new ArrayList();
                    for (String entry : array) {
                        // Entries that are not directories, or no longer exist, count as files.
                        if (new File(this.path, entry).isDirectory()) {
                            folders.add(entry);
                        } else {
                            files.add(entry);
                        }
                    }
                    this.files = new StringArrayList((String[]) files.toArray(new String[files.size()]));
                    this.folders = new StringArrayList((String[]) folders.toArray(new String[folders.size()]));
                }
            } else if (this.folders == null) {
                array = this.mArray;
                if (array == null) {
                    return;
                }
                if (this.files.mArray == null || this.files.mArray.length == 0) {
                    this.folders = new StringArrayList(PathOperFunc.copyOfStrings(array, array.length));
                } else {
                    files = new ArrayList();
                    for (String entry : array) {
                        // Example: entries {a, b, c} with files {a, c} give folders {b}; each
                        // check scans the whole file list.
                        if (!containsString(this.files.mArray, entry)) {
                            files.add(entry);
                        }
                    }
                    this.folders = new StringArrayList((String[]) files.toArray(new String[files.size()]));
                }
            } else if (this.files == null) {
                array = this.mArray;
                if (array == null) {
                    return;
                }
                if (this.folders.mArray == null || this.folders.mArray.length == 0) {
                    this.files = new StringArrayList(PathOperFunc.copyOfStrings(array, array.length));
                } else {
                    files = new ArrayList();
                    for (String entry : array) {
                        if (!containsString(this.folders.mArray, entry)) {
                            files.add(entry);
                        }
                    }
                    this.files = new StringArrayList((String[]) files.toArray(new String[files.size()]));
                }
            }
        }

        /**
         * Returns the folder list and clears the cached reference, passing it to the caller. A
         * second call partitions again, deriving folders from cached files or rescanning the disk
         * if both were taken. Returns null after release.
         */
        public IKStringList takeFolders() {
            IKStringList ret;
            if (this.folders != null) {
                ret = this.folders;
                this.folders = null;
                return ret;
            }
            partition();
            ret = this.folders;
            this.folders = null;
            return ret;
        }

        /**
         * Same handoff as takeFolders, for the file list.
         */
        public IKStringList takeFiles() {
            IKStringList ret;
            if (this.files != null) {
                ret = this.files;
                this.files = null;
                return ret;
            }
            partition();
            ret = this.files;
            this.files = null;
            return ret;
        }

        /**
         * Releases only the lists still cached; lists already taken belong to their callers and
         * keep their arrays.
         */
        public void release() {
            if (this.folders != null) {
                this.folders.release();
                this.folders = null;
            }
            if (this.files != null) {
                this.files.release();
                this.files = null;
            }
            super.release();
        }
    }

    public interface IFilesAndFoldersStringList extends IKStringList {
        IKStringList takeFolders();

        IKStringList takeFiles();
    }

    public interface ICopyCallback {

        abstract class Stub implements ICopyCallback {
        }
    }

    public interface INameFilter {
        boolean accept(String str, String str2, boolean z);
    }

    public interface INameFilterTimeLimit extends INameFilter {
    }

    public static String[] copyOfStrings(String[] original, int newLength) {
        return copyOf(original, newLength);
    }

    /**
     * Returns the first newLength entries of original. Above SDK 8 it uses Arrays.copyOf; the
     * older loop reads original[i] for each index below newLength, so there newLength must not
     * exceed original.length.
     */
    @SuppressLint("NewApi")
    public static String[] copyOf(String[] original, int newLength) {
        if (Build.VERSION.SDK_INT > 8) {
            return Arrays.copyOf(original, newLength);
        }
        String[] copy = new String[newLength];
        for (int i = 0; i < newLength; i++) {
            copy[i] = original[i];
        }
        return copy;
    }

    public static IFilesAndFoldersStringList listFilesAndFolders(String folderToList) {
        return listFilesAndFoldersFiltered(folderToList, null);
    }

    /**
     * Lists folderToList, passing names through filenameFilter via NameFilterAdapter when one is
     * given. Returns null when File.list returns null, as for a path that is not a directory.
     */
    public static IFilesAndFoldersStringList listFilesAndFoldersFiltered(String folderToList, INameFilter filenameFilter) {
        if (filenameFilter == null) {
            String[] files = new File(folderToList).list();
            if (files == null) {
                return null;
            }
            return new FilesAndFoldersStringListImpl(folderToList, files);
        }
        String[] files2 = new File(folderToList).list(new NameFilterAdapter(filenameFilter));
        if (files2 == null) {
            return null;
        }
        return new FilesAndFoldersStringListImpl(folderToList, files2);
    }
}
