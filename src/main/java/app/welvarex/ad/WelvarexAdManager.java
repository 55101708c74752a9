/*
 * Decides whether a promotional dialog may appear after a live event, shows it, and counts how
 * often it has been shown in each period. showWithCallback runs shouldShow, then builds
 * WelvarexAdParams from cloud-configured links and the source's guide image, and hands them to
 * showDialog. shouldShow applies its gates in order: no dialog already showing, the local
 * preference, the cloud switch, per-source settings, downloaded guide material, and finally the
 * period and count limits kept in ConfigPrefs. The singleton's dialog field is shared state, set
 * when the dialog is shown and cleared when it is dismissed.
 */
package app.welvarex.ad;

import android.content.Context;
import android.content.DialogInterface;

import com.app.live.welvarex.WelvarexSurpriseDialog;
import com.app.util.CloudConfigDefine;
import com.app.view.FrescoImageWarpper;

import app.config.pref.ConfigPrefs;
import app.download.DownloadUtil;

/**
 * Welvarex 推广显示 Dialog 管理
 */
public class WelvarexAdManager {
    /**
     * Non-null only while a dialog is showing; shouldShow refuses while it is.
     */
    public WelvarexSurpriseDialog dialog;

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, that is on the first getInstance call, and
         * the JVM runs that class initialization only once.
         */
        public static WelvarexAdManager instance = new WelvarexAdManager();

        public static WelvarexAdManager getInstance() {
            return instance;
        }
    }

    public WelvarexAdManager() {
    }

    public static WelvarexAdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void onAdEvent(int event) {

    }

    public final boolean shouldShow(int source, int duration) {
        if (dialog != null && dialog.isShowing()) {
            return false;
        }
        if (!ConfigPrefs.getInstance().isWelvarexAdEnable()) {
            return false;
        }
        // 云开关
        if (!CloudConfigDefine.isWelvarexAdSwitchOpen()) {
            return false;
        }
        // 观看点
        int watchDuration = CloudConfigDefine.getWelvarexAdWatchTime() * 60;
        if (source == 3) {
            if (!CloudConfigDefine.isWelvarexAdWatchEndOpen()) {
                return false;
            }
            if (duration < watchDuration) {
                return false;
            }
        }
        // 直播点
        int upliveDuration = CloudConfigDefine.getWelvarexAdUpliveTime() * 60;
        if (source == 1) {
            if (!CloudConfigDefine.isWelvarexAdUpliveEndOpen()) {
                return false;
            }
            if (duration < upliveDuration) {
                return false;
            }
        }
        // 连麦
        if (source == 2) {
            if (!CloudConfigDefine.isWelvarexAdBeamOpen()) {
                return false;
            }
        }
        // 素材是否可用
        DownloadUtil download = DownloadUtil.getInstance();
        // The guide images for the current user under welvarexGuide must already be downloaded, or
        // nothing is shown.
        if (!download.checkFileAvailable(download.getUserId(), "welvarexGuide", false)) {
            return false;
        }

        // 展示间隔
        int interval = CloudConfigDefine.getWelvarexAdInterval(); // 天
        long first = ConfigPrefs.getInstance().getWelvarexAdFirst();
        long now = System.currentTimeMillis();
        // The (long) cast keeps the day count from overflowing int, which it would from 25 days
        // upward. Example: interval 7, first show 8 days ago, so gap is one day in ms, greater
        // than 0, and a new period starts.
        long gap = now - first - (long) interval * 24 * 3600 * 1000;
        if (gap > 0) {
            // 超过展示间隔了
            ConfigPrefs.getInstance().setWelvarexAdFirst(System.currentTimeMillis());
            ConfigPrefs.getInstance().setWelvarexAdTimes(0);
            return true;
        }
        // 次数
        int times = ConfigPrefs.getInstance().getWelvarexAdTimes();
        int count = CloudConfigDefine.getWelvarexAdDisPlayCount();
        // With count 3, showing is allowed while times is 0, 1 or 2.
        if (count > times) {
            return true;
        }
        return false;
    }

    public final void showDialog(Context context, WelvarexAdParams params, WelvarexAdCallback callback) {
        // Assigned before show so shouldShow sees isShowing true while the dialog is up.
        dialog = WelvarexSurpriseDialog.newInstance(context, params, callback);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the reference lets the next shouldShow pass the first gate.
                dialog = null;
            }
        });
        dialog.show();
        // add count
        int times = ConfigPrefs.getInstance().getWelvarexAdTimes();
        times++;
        // The count rises on every show, whatever the user then does in the dialog.
        ConfigPrefs.getInstance().setWelvarexAdTimes(times);
    }

    public final void loadGuideImage(int type, WelvarexAdParams params) {
        DownloadUtil download = DownloadUtil.getInstance();
        // The directory is joined to the file name with no separator, so it must already end with
        // one for the path to resolve.
        String dirName = download.getFilePath(download.getUserId(), "welvarexGuide", false);
        switch (type) {
            case 3:
                params.setGuideUri(FrescoImageWarpper.getUriFromSDCard(dirName + "welvarex_guide/watch.webp").toString());
                break;
            case 1:
                params.setGuideUri(FrescoImageWarpper.getUriFromSDCard(dirName + "welvarex_guide/end.webp").toString());
                break;
            case 2:
                params.setGuideUri(FrescoImageWarpper.getUriFromSDCard(dirName + "welvarex_guide/mic.webp").toString());
                break;
        }
    }

    public void show(Context context, int source, int duration) {
        showWithCallback(context, source, duration, null);
    }

    public void showWithCallback(Context context, int source, int duration, WelvarexAdCallback callback) {
        // msg is built but never used.
        String msg = "show: duration: " + duration + " type: " + source;
        if (!shouldShow(source, duration)) {
            return;
        }
        WelvarexAdParams params = new WelvarexAdParams();
        params.setType(source);
        params.setH5Link(CloudConfigDefine.getWelvarexAdH5Link());
        params.setDownloadLink(CloudConfigDefine.getWelvarexAdDownloadLink());
        loadGuideImage(source, params);
        showDialog(context, params, callback);
    }
}
