/*
 * Holds banner data, feature tags and feature videos, each mirrored in its own file under the
 * app's files directory. Building the object starts a pool task that reloads all three files. The
 * banner and tag reads there run under the instance lock, which the synchronized save methods also
 * hold. saveBanner and saveFeatureTags write the raw string and reparse it. saveFeatureVideos only
 * writes its file on a pool thread and does not update featureVideos.
 */
package app.task.banner;

import android.text.TextUtils;

import com.app.live.activity.VideoDataInfo;
import com.torrovex.tasksystem.banner.BannerData;

import app.context.AppState;
import app.core.base.file.FileUtils;
import app.common.thread.AppExecutors;
import app.live.request2.NavigationRequest;
import app.fond.model.VideoItemFilter;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerManager {

    /**
     * Set by loadCache and saveBanner; stays null when no file exists and may be null when parsing
     * fails.
     */
    public BannerData banner = null;

    /**
     * Starts empty and in this class is only replaced by a new list in parseFeatureVideos, so
     * getFeatureVideos returns a list.
     */
    public ArrayList<VideoDataInfo> featureVideos = new ArrayList<>();

    /**
     * Null until loadCache or saveFeatureTags parses a response with status 200.
     */
    public NavigationRequest.NavigationResult featureTags;

    /**
     * Lazily created by getInstance; volatile lets the unlocked check see a fully constructed
     * object.
     */
    public static volatile BannerManager instance;

    public BannerManager() {
        loadCache();
    }

    public static BannerManager getInstance() {
        if (instance == null) {
            synchronized ("BannerManager") {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty string is not written; the file only reaches featureVideos on the next loadCache.
     */
    public void saveFeatureVideos(final String origin) {
        if (!TextUtils.isEmpty(origin)) {
            AppExecutors.runOnPool(new Runnable() {
                @Override
                public void run() {
                    FileUtils.write(origin, getFeatureVideoPath());
                }
            });
        }
    }

    /**
     * True when any tag has type 1; items added by parseFeatureTags have already passed
     * isSupportedType.
     */
    public boolean hasLiveFeatureTag() {
        if(featureTags != null) {
            ArrayList<VideoItemFilter> list = featureTags.items;
            if(list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    VideoItemFilter filterItem = list.get(i);
                    if(filterItem != null && filterItem.type == 1) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public ArrayList<VideoDataInfo> getFeatureVideos() {
        // Takes the same lock as the swap in parseFeatureVideos, so the newest assigned list is
        // visible here.
        synchronized (this) {
            return featureVideos;
        }
    }

    public BannerData getBanner() {
        return banner == null ? null : banner;
    }

    public String getBannerPath() {
        File dir = AppState.getApplication().getFilesDir();
        if (dir != null) {
            return dir.getAbsolutePath() + File.separatorChar + "banner_data";
        }
        return null;
    }

    public final String getFeatureTagPath() {
        File dir = AppState.getApplication().getFilesDir();
        if (dir != null) {
            return dir.getAbsolutePath() + File.separatorChar + "feature_tag_data";
        }
        return null;
    }

    public final String getFeatureVideoPath() {
        File dir = AppState.getApplication().getFilesDir();
        if (dir != null) {
            return dir.getAbsolutePath() + File.separatorChar + "feature_video_data";
        }
        return null;
    }

    public void loadCache() {
        AppExecutors.runOnPool(new Runnable() {
            public void run() {

                // Reading under the instance lock stops this from interleaving with saveBanner and
                // saveFeatureTags, which lock the same object.
                synchronized (BannerManager.this) {
                    if (FileUtils.exists(getBannerPath())) {
                        String origin = FileUtils.read(getBannerPath());
                        BannerData bannerData = BannerData.parse(origin);
                        // The banner file is parsed without the emptiness check used for the tag
                        // and video files below.
                        banner = bannerData;
                    }

                    if (FileUtils.exists(getFeatureTagPath())) {
                        String origin = FileUtils.read(getFeatureTagPath());
                        if (!TextUtils.isEmpty(origin)) {
                            featureTags = parseFeatureTags(origin);
                        }
                    }
                }

                // Video parsing runs outside the lock because parseFeatureVideos takes it itself
                // for the final swap.
                if (FileUtils.exists(getFeatureVideoPath())) {
                    String origin = FileUtils.read(getFeatureVideoPath());
                    if (!TextUtils.isEmpty(origin)) {
                        parseFeatureVideos(origin);
                    }
                }
            }
        });

    }

    public final NavigationRequest.NavigationResult parseFeatureTags(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        try {

            JSONObject json = new JSONObject(result);
            // Any status other than 200 returns null, including a missing status, for which optInt
            // gives 0.
            int status = json.optInt("status");
            if (status != 200)
                return null;

            NavigationRequest.NavigationResult feature = new NavigationRequest.NavigationResult();
            JSONArray array = json.optJSONArray("data");

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws for a non-object element, which ends the whole parse
                    // with null instead of skipping that item.
                    JSONObject objData = array.getJSONObject(i);

                    if (objData != null) {
                        VideoItemFilter videoItem = new VideoItemFilter();

                        videoItem.type = objData.optInt("type");
                        videoItem.vid = objData.optString("name");
                        String area = objData.optString("area");
                        videoItem.title = objData.optString("icon");
                        String navigation_id = objData.optString("navigation_id");

                        // Only items whose isSupportedType returns true are kept; name is stored
                        // in vid and icon in title.
                        if (videoItem.isSupportedType()) {
                            feature.items.add(videoItem);
                        }
                    }
                }
            }

            // An empty or missing data array still gives an empty, non-null result.
            return feature;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public final void parseFeatureVideos(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            JSONObject resultObj = new JSONObject(result);
            int status = resultObj.optInt("status");
            // Nothing changes unless status is 200 and data holds a non-empty video_info array;
            // otherwise the previous list stays.
            if (status == 200) {
                JSONObject data = resultObj.optJSONObject("data");
                if (data != null) {
                    JSONArray video_info = data.optJSONArray("video_info");
                    if (video_info != null) {
                        int size = video_info.length();
                        if (size > 0) {
                            ArrayList<VideoDataInfo> infos = new ArrayList<VideoDataInfo>();

                            for (int i = 0; i < size; i++) {
                                // Non-object entries are skipped here instead of failing the whole
                                // parse, unlike parseFeatureTags.
                                JSONObject videoData = video_info.optJSONObject(i);
                                if (videoData != null) {
                                    VideoDataInfo dataInfo = VideoDataInfo.fromJson(videoData);
                                    infos.add(dataInfo);
                                }
                            }
                            // Swapped in under the lock that getFeatureVideos takes; a list
                            // already handed out is never changed.
                            synchronized (this) {
                                featureVideos = infos;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void requestBanner2() {
        AppState.getActions().requestBanner();
    }

    /**
     * The file is written before the emptiness check, so an empty origin still goes to
     * FileUtils.write while banner keeps its old value.
     */
    public synchronized void saveBanner(String origin) {
        FileUtils.write(origin, getBannerPath());
        if (!TextUtils.isEmpty(origin)) {
            BannerData bannerData = BannerData.parse(origin);
            banner = bannerData;
        }
    }

    /**
     * Same order as saveBanner; a response whose status is not 200 sets featureTags to null.
     */
    public synchronized void saveFeatureTags(String origin) {
        FileUtils.write(origin, getFeatureTagPath());
        if (!TextUtils.isEmpty(origin)) {
            featureTags = parseFeatureTags(origin);
        }
    }

}
