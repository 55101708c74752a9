/*
 * Base class for gift playback businesses. It holds the GiftShowItemBean, the host animator, and
 * the file paths and image list that the init steps fill in. create picks a subclass from the
 * bean. prepareAll runs the init steps in a fixed order and stops at the first failure, while
 * start5 is left to subclasses. PathHelper builds every package path from the frameSrc directory
 * of the bean's zip URL.
 */
package app.gift.show;

import android.util.Pair;

import androidx.annotation.CallSuper;

import app.download.DownloadUtil;

import com.torrovex.video.chat.gift.GiftShowItemBean;

import java.util.List;

public abstract class GiftBusiness implements GiftStopListener {

    public GiftShowItemBean bean;

    public String cfgPath;
    public String mainVideoPath;
    public String secondVideoPath;
    public String layoutPath;
    public List<LogoInfo> imageInfos;

    /**
     * Receives status through dispatchStatus; create does not set it, so no status reaches it
     * until setHost is called.
     */
    public VideoGiftAnimatorV2 host;



    /**
     * In the egg business, null is passed when there was nothing to load or when setting up the
     * loads threw.
     */
    public interface BusinessCallback {
        void onImagesReady(List<LogoInfo> infos);
    }

    public abstract void start5(Runnable endRunnable);

    /**
     * Returns null when there is no host, the gift is empty or the device check fails; otherwise
     * the bean is stored on the new business.
     */
    public static GiftBusiness create(GiftShowItemBean bean, VideoGiftAnimatorV2 host) {
        if (host == null) {
            return null;
        }
        if (host.isEmptyGift(bean)) {
            return null;
        }
        if (!host.isValidDevice()) {
            return null;
        }
        GiftBusiness business;
        // Lock type 20 picks the egg business. Otherwise a bonus-enabled bean with rule id 1 picks
        // the high-five business, and any other bean gets the default one.
        if (bean.getLockType() == 20) {
            business = new EggGiftBusiness();
        } else if (bean.isBonusEnabled() && bean.getRuleId() == 1) {
            business = new HighFiveVideoGiftBusiness();
        } else {
            business = new DefaultGiftBusiness();
        }
        business.setBean(bean);
        return business;
    }

    @CallSuper
    public void onRelease() {
    }

    public boolean initBase() {
        return true;
    }

    /**
     * The video and matrix steps fail by default, so prepareAll can only pass in a subclass that
     * overrides both.
     */
    public boolean initVideo() {
        return false;
    }

    public boolean initMatrix() {
        return false;
    }

    public boolean initLayout() {
        return true;
    }

    public boolean initImages() {
        return true;
    }

    public final void dispatchStatus(GiftShowItemBean bean, int error, int step) {
        if (host != null) {
            host.sendStatus(bean, error, step);
        }
    }

    /**
     * The steps run as base, video, layout, matrix, images; after the first false, no later step
     * runs.
     */
    public final boolean prepareAll() {
        return initBase()
                && initVideo()
                && initLayout()
                && initMatrix()
                && initImages();
    }

    /**
     * Every path is the frameSrc directory plus a fixed file name; for example, the two videos are
     * vvgift-a.mp4 and vvgift-b.mp4 in that directory.
     */
    public static class PathHelper {

        public static String getFrameSrcDir(String zipFileUrl) {
            return DownloadUtil.getInstance().getFilePath(zipFileUrl, "frameSrc", false);
        }

        public static String getLayoutPath(String zipFileUrl) {
            return getFrameSrcDir(zipFileUrl) + "layout.txt";
        }

        public static Pair<String, String> getVideoPaths(String zipFileUrl) {
            String rootPath = getFrameSrcDir(zipFileUrl);
            return Pair.create(rootPath + "vvgift-a.mp4",
                    rootPath + "vvgift-b.mp4");
        }
    }

    public void setBean(GiftShowItemBean bean) {
        this.bean = bean;
    }

    public GiftShowItemBean getBean() {
        return bean;
    }

    public void setHost(VideoGiftAnimatorV2 host) {
        this.host = host;
    }

    public void setCfgPath(String cfgPath) {
        this.cfgPath = cfgPath;
    }

    public void setMainVideoPath(String mainVideoPath) {
        this.mainVideoPath = mainVideoPath;
    }

    public void setSecondVideoPath(String secondVideoPath) {
        this.secondVideoPath = secondVideoPath;
    }

    public void setLayoutPath(String layoutPath) {
        this.layoutPath = layoutPath;
    }

    public void setImageInfos(List<LogoInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    public String getCfgPath() {
        return cfgPath;
    }

    public String getMainVideoPath() {
        return mainVideoPath;
    }

    public String getSecondVideoPath() {
        return secondVideoPath;
    }

    public String getLayoutPath() {
        return layoutPath;
    }

    public List<LogoInfo> getImageInfos() {
        return imageInfos;
    }
}
