/*
 * Keeps an in-memory, file-backed cache of banner data, feature tags and a video list. The single
 * instance, built lazily by getInstance, queues initData on BackgroundThreadPool to read three
 * files under the app's files directory. save and saveTag later write new server responses to disk
 * and re-parse them into memory, while cacheVideoData only writes its file. Banner and tag loads
 * and saves share the instance lock, and the video list is swapped under the same lock. The tag
 * and video JSON are used only when they carry status 200.
 */
package com.torrovex.tasksystem.banner;

import android.text.TextUtils;

import app.core.base.file.FileUtils;
import com.app.common.run.BackgroundThreadPool;
import com.app.common.runtime.ApplicationDelegate;
import com.app.homepage.bo.FeatureTagBo;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountManager;
import com.app.user.message.FeatureTagListMessage;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerManager {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance.
     */
    public static volatile BannerManager sInstance;

    /**
     * Last parsed tag list. It is null until a non-empty tag file or saveTag has been parsed, and
     * it goes back to null when a parse fails.
     */
    public FeatureTagListMessage.Result cacheTagData;
    /**
     * Starts empty and is only ever replaced as a whole by loadVideoList, never edited in place.
     */
    public ArrayList<VideoDataInfo> cacheVideoList;

    /**
     * Stays null until initData or save has parsed banner text into it.
     */
    public BannerData defaultData = null;

    /**
     * Queues the background load from disk; until that task has run, the cached fields keep their
     * initial values.
     */
    public BannerManager() {
        cacheVideoList = new ArrayList<>();
        initData();
    }

    public static BannerManager getInstance() {
        // Double-checked: the second null test inside the lock stops two threads that both saw
        // null from each building an instance.
        if (sInstance == null) {
            synchronized ("BannerManager") {
                if (sInstance == null) {
                    sInstance = new BannerManager();
                }
            }
        }
        return sInstance;
    }

    public void initData() {
        BackgroundThreadPool.executeIoTask(new Runnable() {
            @Override
            public void run() {
                // Holding the instance lock keeps this load from interleaving with save and
                // saveTag, which lock the same object.
                synchronized (BannerManager.this) {
                    if (FileUtils.exists(getPath())) {
                        String result = FileUtils.read(getPath());
                        setBannerData(BannerData.parse(result));
                    }
                    if (FileUtils.exists(getTagFilePath())) {
                        String tags = FileUtils.read(getTagFilePath());
                        if (!TextUtils.isEmpty(tags)) {
                            cacheTagData = parseTagData(tags);
                        }
                    }
                }
                // Read outside the lock; loadVideoList takes the lock itself only to swap in the
                // parsed list.
                if (FileUtils.exists(getVideoDataPath())) {
                    String videos = FileUtils.read(getVideoDataPath());
                    if (!TextUtils.isEmpty(videos)) {
                        loadVideoList(videos);
                    }
                }
            }
        });
    }

    public static String getTagFilePath() {
        return getTagDataPath();
    }

    /**
     * Returns null when the files directory is unavailable; otherwise the result is the files
     * directory joined with the file name by the platform separator.
     */
    public static String getTagDataPath() {
        String tags = null;
        File filesDir;
        filesDir = ApplicationDelegate.getApplication().getFilesDir();
        if (filesDir != null) {
            tags = filesDir.getAbsolutePath() + File.separatorChar + "feature_tag_data";
        }
        return tags;
    }

    public static String getVideoDataPath() {
        String videos = null;
        File filesDir;
        filesDir = ApplicationDelegate.getApplication().getFilesDir();
        if (filesDir != null) {
            videos = filesDir.getAbsolutePath() + File.separatorChar + "feature_video_data";
        }
        return videos;
    }

    /**
     * Persists the raw video JSON only and leaves the in-memory list untouched; within this class
     * the file is read back only by initData. Empty or null input is ignored before any task is
     * queued.
     */
    public void cacheVideoData(final String data) {

        if (TextUtils.isEmpty(data)) {
            return;
        }

        BackgroundThreadPool.executeIoTask(new Runnable() {
            @Override
            public void run() {
                FileUtils.write(data, getVideoDataPath());
            }
        });
    }

    /**
     * Expects {"status":200,"data":{"video_info":[...]}}. Any other status, a missing data object,
     * a missing or empty array, or a parse error leaves the current list unchanged. Array entries
     * that are not objects are skipped.
     */
    private void loadVideoList(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(data);
            int statusCode = object.optInt("status");
            if (statusCode != 200) {
                return;
            }
            JSONObject dataObj = object.optJSONObject("data");
            if (dataObj == null) {
                return;
            }
            JSONArray items = dataObj.optJSONArray("video_info");
            if (items != null) {
                int length = items.length();
                if (length > 0) {
                    ArrayList<VideoDataInfo> list = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        JSONObject itemJson = items.optJSONObject(i);
                        if (itemJson != null) {
                            list.add(VideoDataInfo.fromJSon(itemJson));
                        }
                    }

                    // Swapping the reference under the lock pairs with getCacheVideoList, so a
                    // reader gets either the old list or the complete new one.
                    synchronized (BannerManager.this) {
                        cacheVideoList = list;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static FeatureTagListMessage.Result parseTagData(String result) {
        return parseTagList(result);
    }

    /**
     * Returns null for empty input, for a status other than 200, or on any JSONException,
     * including the one getJSONObject throws for an entry that is not an object. With status 200
     * it returns a Result even when data is missing, keeping only entries that pass isValid. The
     * JSON key icon fills ico and navigation_id fills id.
     */
    public static FeatureTagListMessage.Result parseTagList(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(data);
            int statusCode = object.optInt("status");
            if (statusCode == 200) {
                FeatureTagListMessage.Result result = new FeatureTagListMessage.Result();
                JSONArray array = object.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        if (json != null) {
                            FeatureTagBo bo = new FeatureTagBo();
                            bo.type = json.optInt("type");
                            bo.name = json.optString("name");
                            bo.area = json.optString("area");
                            bo.ico = json.optString("icon");
                            bo.id = json.optString("navigation_id");
                            if (bo.isValid()) {
                                result.mList.add(bo);
                            }
                        }
                    }
                }
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public FeatureTagListMessage.Result getCacheTagData() {
        return cacheTagData;
    }

    /**
     * Returns the live list, not a copy. A reload in loadVideoList swaps in a new list instead of
     * changing this instance.
     */
    public ArrayList<VideoDataInfo> getCacheVideoList() {
        synchronized (this) {
            return cacheVideoList;
        }
    }

    /**
     * Returns true as soon as any cached tag has type 1, and false when no tags are cached.
     */
    public boolean containShortVideoTag() {
        if (cacheTagData != null && cacheTagData.mList != null && !cacheTagData.mList.isEmpty()) {
            for (int i = 0; i < cacheTagData.mList.size(); i++) {
                FeatureTagBo bo = cacheTagData.mList.get(i);
                if (bo != null && bo.type == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public BannerData getDefaultData() {
        return defaultData == null ? null : defaultData;
    }

    /**
     * Does nothing when no account is logged in.
     */
    public void requestBannerFromWeb() {
        if (AccountManager.getInst().isAccountLogIn()) {
            ApplicationDelegate.getCommonInfo().requestBanner();
        }
    }

    /**
     * Returns null when no banner data is cached; otherwise it returns that data's default item.
     */
    public BannerItemData getDefaultDataItem() {
        return defaultData == null ? null : defaultData.getDefaultData();
    }

    public void setBannerData(BannerData data) {
        defaultData = data;
    }

    /**
     * Writes the raw text first, even when it is empty. Only non-empty text is re-parsed, so an
     * empty save leaves defaultData as it was.
     */
    public synchronized void save(String data) {
        FileUtils.write(data, getPath());
        if (!TextUtils.isEmpty(data)) {
            setBannerData(BannerData.parse(data));
        }
    }

    /**
     * Works like save, except that a non-empty response rejected by parseTagList sets cacheTagData
     * to null.
     */
    public synchronized void saveTag(String data) {
        FileUtils.write(data, getTagDataPath());
        if (!TextUtils.isEmpty(data)) {
            cacheTagData = parseTagList(data);
        }
    }

    /**
     * Returns null when the files directory is unavailable.
     */
    public String getPath() {
        String path = null;
        File filesDir = ApplicationDelegate.getApplication().getFilesDir();
        if (filesDir != null) {
            path = filesDir.getAbsolutePath() + File.separatorChar + "banner_data";
        }
        return path;
    }
}
