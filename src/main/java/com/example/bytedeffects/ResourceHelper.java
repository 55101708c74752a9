/*
 * Resolves paths inside the downloaded face-model resource directory and caches each one in a
 * static field once found. Each getter returns its cached value when non-empty; otherwise it
 * builds the path from getResourcePath, returning null when no base download directory is set. The
 * face model and license are found by scanning a directory for the first file whose name starts
 * with "tt_face_v" or ends with "licbag". The license directory is named after the package.
 */
package com.example.bytedeffects;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.net.callback.BaseUtils;
import app.download.DownloadUtil;

import java.io.File;

/**
 * @desc 资源加载类
 */
public class ResourceHelper {


    /**
     * Subdirectory under the resource root that is scanned for the face model file.
     */
    private static final String FACEATTRI = "ModelResource.bundle/ttfacemodel";

    private static String composeDir;

    private static String modelDir;
    private static String licensePath;
    private static String faceAttriPath;

    public static String getComposePath() {

        if (!TextUtils.isEmpty(composeDir))
            return composeDir;
        String resourceRoot = getResourcePath();

        if (TextUtils.isEmpty(resourceRoot))
            return null;

        composeDir = resourceRoot + "ComposeMakeup3922.bundle" + File.separator + "ComposeMakeup/";

        return composeDir;
    }


    public static String getFaceModelPath() {
        if (!TextUtils.isEmpty(faceAttriPath))
            return faceAttriPath;
        String resourceRoot = getResourcePath();

        if (TextUtils.isEmpty(resourceRoot))
            return null;

        // listFiles gives null for a missing or unreadable directory, so null is returned uncached
        // and the next call scans again; with no matching file the result is also null.
        String dirToFilter = resourceRoot + FACEATTRI;

        File directory = new File(dirToFilter);
        File[] files = directory.listFiles();
        if (files == null)
        {
            return null;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().startsWith("tt_face_v")) {
                faceAttriPath = files[i].getAbsolutePath();
                break;
            }
        }
        return faceAttriPath;
    }

    public static String getLicensePath() {
        if (!TextUtils.isEmpty(licensePath))
            return licensePath;
        String resourceRoot = getResourcePath();

        if (TextUtils.isEmpty(resourceRoot))
            return null;

        // Uses one license directory per package name; listFiles order is unspecified, so among
        // several matches any one may be picked.
        String dirToFilter = resourceRoot + "MultiPackLicenses.bundle/" + BaseUtils.getPackageName3();
        KewlLiveLogger.log("licenseDir" + dirToFilter);
        File directory = new File(dirToFilter);
        File[] files = directory.listFiles();
        if (files == null)
        {
            return null;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().endsWith("licbag")) {
                licensePath = files[i].getAbsolutePath();
                break;
            }
        }

        return licensePath;
    }

    public static String getModelDir() {
        if (!TextUtils.isEmpty(modelDir))
            return modelDir;
        String resourceRoot = getResourcePath();

        if (TextUtils.isEmpty(resourceRoot))
            return null;

        // The empty child name yields the path of ModelResource.bundle itself; the directory's
        // existence is not checked.
        modelDir = new File(new File(resourceRoot, "ModelResource.bundle"), "")
                .getAbsolutePath();


        return modelDir;
    }

    /**
     * Null when the base directory is empty; otherwise the download utility's path for "faceModel"
     * under that base.
     */
    private static String getResourcePath() {
        if(TextUtils.isEmpty(DownloadUtil.getBaseDir())) return null;
        return DownloadUtil.getInstance().getFilePath(DownloadUtil.getBaseDir(),"faceModel",false);
    }
}
