/*
 * Lists, as text files under the app's cache directory, the names of classes in the app's dex
 * files that match a package name: either Activity subclasses or classes whose names contain
 * "Dialog". Each public listing method builds its folder with getOutputDirPath and makeDirs, names
 * the file with genFileName, gets candidates from getClassesForDexFile, and narrows them with the
 * filter methods, which remove entries from the same list in place. Class discovery reads
 * class-loader internals by reflection and loads each matching entry with Class.forName, which
 * runs static initializers.
 */
package com.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;

import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class TestUtil {

    /**
     * Writes one canonical class name per line, in UTF-8, to
     * <cache>/test/activity/<genFileName()>. Every I/O failure is printed and swallowed, so
     * callers get no signal; a folder that could not be created shows up only as the caught
     * FileNotFoundException.
     */
    public static void getAllActivities(String packageName) {
        String key = "test";
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            String output_dir = getOutputDirPath();
            String test_data_dir = output_dir + File.separator + key + File.separator + "activity";
            makeDirs(test_data_dir);

            String filePath = test_data_dir + File.separator + genFileName();
            fos = new FileOutputStream(filePath);
            bos = new BufferedOutputStream(fos);

            List<Class> classes = getClassesForDexFile(packageName, Activity.class, Relation.Assigned);
            classes = filterAbstractAndInterface(classes);

            for (int i = 0; i < classes.size(); i++) {
                String clzName = classes.get(i).getCanonicalName();
                // Anonymous and local classes have no canonical name, so such an entry writes the
                // line "null".
                bos.write((clzName + "\n").getBytes("utf-8"));
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same output scheme as getAllActivities, under a "dialogs" folder, but classes are matched by
     * a name containing "Dialog" rather than by type, so non-Dialog classes with such names can be
     * listed too.
     */
    public static void getAllDialogs(String packageName) {
        String key = "test";
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            String output_dir = getOutputDirPath();
            String test_data_dir = output_dir + File.separator + key + File.separator + "dialogs";
            makeDirs(test_data_dir);

            String filePath = test_data_dir + File.separator + genFileName();
            fos = new FileOutputStream(filePath);
            bos = new BufferedOutputStream(fos);

            List<Class> classes = getClassesForDexFile(packageName, Dialog.class, Relation.NameContain);
            classes = filterAbstractAndInterface(classes);
            classes = filterThirdSdkAndInnerClassForDialogs(classes);

            for (int i = 0; i < classes.size(); i++) {
                String clzName = classes.get(i).getCanonicalName();
                bos.write((clzName + "\n").getBytes("utf-8"));
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gives local time to the second plus the millisecond remainder, which is not zero-padded: 42
     * ms ends the name in "-42" and 420 ms in "-420". Two calls in the same millisecond return the
     * same name, and the second FileOutputStream then replaces the first file.
     */
    public static String genFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        long currentTime = System.currentTimeMillis();
        return sdf.format(new Date(currentTime)) + "-" + currentTime % 1000;
    }

    /**
     * Assigned matches by type, meaning the given class or any subclass or implementation of it;
     * NameContain matches when the full class name contains the given class's simple name.
     */
    public enum Relation {Assigned, NameContain}

    /**
     * Returns the classes collected so far, possibly empty and never null, when a reflective
     * lookup fails.
     */
    private static List<Class> getClassesForDexFile(String pkgName, Class<?> cls, Relation relation) {
        // Works in two passes: first it gathers the DexFile objects held by the context class
        // loader, then it scans every entry name in them and loads the ones that match.
        final List<Class> classes = new ArrayList<Class>();

        List<DexFile> dexes = new ArrayList<DexFile>();
        try {
            // #1 get all dexes
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            // If the context loader is not a BaseDexClassLoader, this cast throws
            // ClassCastException, which no catch below handles.
            BaseDexClassLoader baseDexClassLoader = (BaseDexClassLoader) classLoader;
            // getDeclaredField sees only fields declared on that exact class, so the lookup moves
            // one level up; pathList must be declared on the loader's direct superclass.
            Class baseClass = baseDexClassLoader.getClass().getSuperclass();
            Field pathListField = baseClass.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            Object pathListObject = pathListField.get(baseDexClassLoader);
            Field dexElements = pathListObject.getClass().getDeclaredField("dexElements");
            dexElements.setAccessible(true);
            Object elements = dexElements.get(pathListObject);
            int len = Array.getLength(elements);
            Field dexField = null;
            for (int i = 0; i < len; i++) {
                Object element = Array.get(elements, i);

                // The dexFile Field is resolved once from the first element and reused, which
                // relies on every element sharing that class.
                if (dexField == null) {
                    dexField = element.getClass().getDeclaredField("dexFile");
                    dexField.setAccessible(true);
                }

                DexFile dex = (DexFile) dexField.get(element);

                if (dex != null) {
                    dexes.add(dex);
                }
            }

            // #2 collect classes in the package by type or by name
            for (int i = 0; i < dexes.size(); i++) {
                DexFile dex = dexes.get(i);
                Enumeration<String> files = dex.entries();
                while (files.hasMoreElements()) {
                    String name = files.nextElement();
                    // The package text can match anywhere in the name, so "com.app" also matches
                    // "com.apple.Z".
                    if (name.contains(pkgName)) {
                        switch (relation) {
                            case Assigned: {
                                Class tmp = null;
                                try {
                                    // A Throwable while loading only skips this entry.
                                    tmp = Class.forName(name);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                if (tmp != null && cls.isAssignableFrom(tmp)) {
                                    Class<?> activity = Class.forName(name);
                                    classes.add(activity);
                                }
                                break;
                            }
                            case NameContain:
                                // No type check happens in this mode: with Dialog as cls, both
                                // "com.app.ui.DialogHelper" and "com.app.Main$ErrorDialog" match.
                                if (name.contains(cls.getSimpleName())) {
                                    // An entry that cannot be loaded is skipped and the scan continues.
                                    try {
                                        Class<?> activity = Class.forName(name);
                                        classes.add(activity);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return classes;
    }

    /**
     * Turns the package into a resource path, for example "com.app" into "com/app", and collects
     * classes from each folder the loader reports for it. Only "%20" is decoded from the URL path.
     */
    private static List<Class> getClassesFromJarFile(String pkgName) {
        List<Class> classes = new ArrayList<Class>();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            String path = pkgName.replace(".", "/");

            Enumeration<URL> resources = cl.getResources(path);
            List<File> dirs = new ArrayList<File>();
            while (resources.hasMoreElements()) {
                URL resource = resources.nextElement();
                String file = resource.getFile();
                file = file.replace("%20", " ");
                dirs.add(new File(file));
            }

            for (File dir : dirs) {
                classes.addAll(findClass(dir, pkgName));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return classes;
    }

    /**
     * Recurses into subfolders, appending each folder name to the package. The 6 removed
     * characters are ".class", so "Foo$Bar.class" under com.app becomes com.app.Foo$Bar. The first
     * class that fails to load ends the whole walk with ClassNotFoundException.
     */
    private static List<Class> findClass(File dir, String pkgName) throws ClassNotFoundException {
        List<Class> classes = new ArrayList<Class>();
        if (!dir.exists()) {
            return classes;
        }

        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                classes.addAll(findClass(file, pkgName + "." + file.getName()));
            } else if (file.getName().endsWith(".class")) {
                Class<?> clazz = Class.forName(pkgName + "." + file.getName().substring(0, file.getName().length() - 6));
                classes.add(clazz);
            }
        }

        return classes;
    }

    /**
     * Uses the external cache when external storage is mounted or is not removable, and the
     * internal cache otherwise. If the chosen directory is null it returns "/", and a null
     * external cache does not fall back to the internal one.
     */
    public static String getOutputDirPath() {
        String output = "/";
        Context context = AppState.getContext();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                output = cacheDir.getPath();
            }
        } else {
            if (context.getCacheDir() != null) {
                output = context.getCacheDir().getPath();
            }
        }
        return output;
    }

    public static boolean makeDirs(String dirPath) {
        File dir = new File(dirPath);
        boolean result = dir.mkdirs();
        // mkdirs returns false when the folder already exists, so the isDirectory check counts an
        // existing folder as success.
        result |= dir.isDirectory();
        if (!result) {
            LogHelper.d("TestUtil", "----- makeDirs fail -----" + "path : " + dir.getAbsolutePath());
        }
        return result;
    }

    private static List<Class> filterAbstractAndInterface(List<Class> classList) {
        if (classList == null || classList.size() == 0) {
            return classList;
        }

        Iterator<Class> iterator = classList.iterator();
        while (iterator.hasNext()) {
            Class cls = iterator.next();
            // Removing through the iterator lets the list change while it is walked. The caller's
            // own list is changed and returned, and null or empty input comes back as it was.
            if (Modifier.isAbstract(cls.getModifiers())) {
                iterator.remove();
            } else if (Modifier.isInterface(cls.getModifiers())) {
                iterator.remove();
            }
        }

        return classList;
    }

    private static List<Class> filterThirdSdkAndInnerClassForDialogs(List<Class> classList) {
        if (classList == null || classList.size() == 0) {
            return classList;
        }

        Iterator<Class> iterator = classList.iterator();
        while (iterator.hasNext()) {
            Class cls = iterator.next();
            String name = cls.getName();
            // Drops any class whose name contains one of these five package strings, wherever it
            // appears in the name.
            if (name.contains("android.support")) {
                iterator.remove();
            } else if (name.contains("com.facebook")) {
                iterator.remove();
            } else if (name.contains("de.greenrobot")) {
                iterator.remove();
            } else if (name.contains("com.vk")) {
                iterator.remove();
            } else if (name.contains("com.google")) {
                iterator.remove();
            } else {
                // Names with a $ are nested or anonymous classes and stay only when the last
                // segment contains "Dialog": com.app.Main$ErrorDialog stays, com.app.DialogHost$1
                // goes. Names without a $ are kept.
                String[] classNames = cls.getName().split("\\$");
                if (classNames != null && classNames.length >= 2) {
                    // inner class
                    if (!classNames[classNames.length - 1].contains("Dialog")) {
                        iterator.remove();
                    }
                }
            }
        }

        return classList;
    }
}
