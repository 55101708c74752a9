/*
 * Plays V2 video gifts for a host VideoGiftAnimator, with paths and logo images supplied by a
 * GiftBusiness request. bind stores the request, sets this object as its host, and gives start5 a
 * callback that runs start. start validates through the host and loads the layout. startPlayback
 * then claims the bean and sets up the runtime, retrying silently after a sound-related failure,
 * and tryStart applies logos and plays. Reports reach the host through endShow, startShow or
 * cancelShow, always for the stored giftBean.
 */
package app.gift.show;

import android.text.TextUtils;

import app.download.DownloadUtil;
import com.torrovex.video.chat.gift.GiftShowItemBean;
import com.vvmedia.vvmedia.runtime.VVGiftPlayerRuntime;

import java.util.List;

import vvgift.config.VVGiftConfig;
import vvgift.config.VVGiftDevice;

public class VideoGiftAnimatorV2 implements GiftStopListener {
    /**
     * Fixed at construction, so later changes to the host's static flag don't affect this
     * instance.
     */
    private final boolean instanceLooperMode;
    public boolean soundEnabled = true;
    public boolean checkDevice;

    /**
     * Set by bind; release and onStop forward to it and do nothing before a bind.
     */
    public GiftBusiness request;
    /**
     * Assigned first thing in start, and every report method sends its event for this bean.
     */
    public GiftShowItemBean giftBean;
    public VideoConfig videoConfig;

    public VideoGiftAnimator animator;


    public VideoGiftAnimatorV2(boolean checkDevice, boolean looperMode, VideoGiftAnimator animator) {
        this.checkDevice = checkDevice;
        this.instanceLooperMode = looperMode;
        this.animator = animator;
    }

    /**
     * Forwards to the host's startShow for the stored giftBean; nothing happens without a host.
     */
    public void dispatchFallback(GiftShowItemBean currentBean, ShowResult result) {
        if (this.animator != null) {
            animator.startShow(this.giftBean, result);
        }
    }

    /**
     * Builds a status with what 1, status 0 and the current sound flag; the caller supplies type
     * and extra.
     */
    public void sendStatus(GiftShowItemBean giftBean, int type, int extra) {
        sendMessage(giftBean, new StatusEvent(type, 1, 0, extra, soundEnabled));
    }

    public void sendMessage(GiftShowItemBean currentBean, ShowResult error) {
        if (this.animator != null) {
            animator.endShow(this.giftBean, error);
        }
    }

    /**
     * Parses cfgFile into config, then for each LogoInfo with a key and an image, sets the
     * matching slot's matrix and image; a null mask is passed through. Runtime results are only
     * logged. It returns without changes on a parse failure, no logo keys or a null list, and it
     * logs keys the config lacks.
     */
    public final void configureLogos(String cfgFile, VVGiftConfig config, List<LogoInfo> imageKeyInfos) {
        int ret = config.parse(cfgFile);
        if (ret != 0 || config.logoKeys == null || config.logoKeys.size() <= 0 || imageKeyInfos == null) {
            return;
        }

        int size = imageKeyInfos.size();
        for (int i = 0; i < size; i++) {
            LogoInfo imageKeyInfo = imageKeyInfos.get(i);
            if (imageKeyInfo == null || TextUtils.isEmpty(imageKeyInfo.key) || imageKeyInfo.image == null) {
                continue;
            }


            int index = config.logoKeys.indexOf(imageKeyInfo.key);
            if (index >= 0) {
                int r1 = VVGiftPlayerRuntime.setLogoMatrix(config.logoKeys.get(index), config.width, config.height,
                        config.renderWidth, config.renderHeight, config.logoTypes.get(index), config.logoMatrices.get(index));
                int r2 = VVGiftPlayerRuntime.setLogoImage(config.logoKeys.get(index), imageKeyInfo.image, imageKeyInfo.mask);
                GiftLogUtils.logInfo("VideoGiftAnimatorV2", "configImages imageKeyInfo.key = " +
                        imageKeyInfo.key + " r1 = " + r1 + " r2 = " + r2);
            } else {
                GiftLogUtils.logMessageWithFileOption("VideoGiftAnimatorV2", "configImages imageKeyInfo.key " + imageKeyInfo.key + " is invalid", true);
            }
        }
    }

    /**
     * Uses VideoConfig's default values when no layout is loaded, and runs before each
     * initializeWrapper, including the retry.
     */
    public final void applyRendererLayout() {
        if (videoConfig == null) {
            VVGiftPlayerRuntime.setRendererLayoutParams(-1, 0f, 0f, -1, 1f);
        } else {
            VVGiftPlayerRuntime.setRendererLayoutParams(videoConfig.positionType, videoConfig.verticalOffsetRatio,
                    videoConfig.horizontalOffsetRatio, videoConfig.scaleType, videoConfig.scaleToScreenRatio);
        }
    }

    /**
     * Same mapping as the host's playerCallback, but sent through sendMessage for giftBean.
     */
    public VVGiftPlayerRuntime.VVGiftPlayerEventListener callback = new VVGiftPlayerRuntime.VVGiftPlayerEventListener() {
        @Override
        public void onVVGiftPlayerPlayEnded(int what, int result, float alpha, int kind,
                      float tx, float ty, int layer, int version, boolean looping, boolean muted) {
            if (what != 0) {
                StatusEvent statusEvent = new StatusEvent(5, what, 4,
                        0, soundEnabled);
                statusEvent.setResult(result);
                statusEvent.setAlpha(alpha);
                statusEvent.setKind(kind);
                statusEvent.setOffsetX(tx);
                statusEvent.setOffsetY(ty);
                statusEvent.setLayer(layer);
                statusEvent.setFrame2(version);
                statusEvent.setLooping(looping);
                statusEvent.setMuted(muted);
                sendMessage(giftBean, statusEvent);
            } else {
                StatusEvent statusEvent = new
                        StatusEvent(0, -1, 5, 0, soundEnabled);
                sendMessage(giftBean, statusEvent);
            }
        }
    };

    /**
     * With no host, every bean counts as empty.
     */
    public boolean isEmptyGift(GiftShowItemBean giftBean) {
        if (animator != null) {
            return animator.handleNullBean(giftBean);
        }
        return true;
    }

    public void release() {
        if (request != null) {
            request.onRelease();
        }
    }

    /**
     * With no host, the device counts as invalid.
     */
    public boolean isValidDevice() {
        if (animator != null) {
            return animator.checkDevice();
        }
        return false;
    }

    public final void startPlayback(final String videoA, final String videoB, final String cfgFile,
                               final List<LogoInfo> imageInfos) {
        // Claims the bean once: position 0 becomes 2, and any other value is logged and dropped.
        if (giftBean.getPosition() != 0) {
            GiftLogUtils.logMessageWithFileOption("VideoGiftAnimatorV2", "unknown", true);
            return;
        }

        giftBean.setPosition(2);

        // Same sound rule as the host: with checkDevice, sound needs an animation type other than
        // 67000 plus device support.
        if (checkDevice) {
            soundEnabled = (giftBean.getAnimationType() != 67000)
                    && (VVGiftDevice.isSupported());
        } else {
            soundEnabled = false;
        }

        applyRendererLayout();

        int result = VVGiftPlayerRuntime.initializeWrapper(instanceLooperMode, videoA, soundEnabled, videoB,
                soundEnabled, giftBean.toString(), callback);
        int result2;
        // Example: with sound on, an initialization result of -20001 sends a type-2 event with
        // extra 67000 to the host's startShow. The wrapper is then set up again without sound, and
        // tryStart handles the second result. A result of -19999 or 0 goes straight to tryStart.
        if (soundEnabled && result <= -20000) {
            StatusEvent statusEvent = new StatusEvent(2, result,
                    2, 67000, soundEnabled);
            dispatchFallback(giftBean, statusEvent);
            // retry once with sound disabled
            soundEnabled = false;
            applyRendererLayout();
            result2 = VVGiftPlayerRuntime.initializeWrapper(instanceLooperMode, videoA, soundEnabled, videoB,
                    soundEnabled, giftBean.toString(), callback);
            tryStart(result2, cfgFile, imageInfos);
            GiftLogUtils.logInfoWithFileOption("VideoGiftAnimatorV2", "tryStartVideoGift playWrapper result = " + result2, true);
        } else {
            tryStart(result, cfgFile, imageInfos);
        }
    }


    /**
     * On init result 0, applies logos from a freshly parsed config and plays. A nonzero play
     * result sends a type-3 event, and zero calls the host's cancelShow. A failed initialization
     * sends a type-2 event by the host's rules; after the silent retry soundEnabled is false, so
     * that failure always gets status 3.
     */
    public final void tryStart(int result, String cfgFile, List<LogoInfo> imageInfos) {
        if (result == 0) {
            configureLogos(cfgFile, new VVGiftConfig(), imageInfos);
            int r = VVGiftPlayerRuntime.playWrapper();
            if (r != 0) {
                StatusEvent statusEvent = new StatusEvent(3,
                        r, 1, 0, soundEnabled);
                sendMessage(giftBean, statusEvent);
                GiftLogUtils.logMessageWithFileOption("VideoGiftAnimatorV2", "tryStartVideoGift playWrapper result = " + r, true);

            } else {
                animator.cancelShow(this.giftBean);
                GiftLogUtils.logWithFileOption("VideoGiftAnimatorV2", "tryStartVideoGift playWrapper result = " + r, true);
            }
        } else {
            if (soundEnabled && result <= -20000) {
                StatusEvent statusEvent = new StatusEvent(2, result,
                        2, 67000, soundEnabled);
                sendMessage(giftBean, statusEvent);
            } else {
                StatusEvent statusEvent = new StatusEvent(2, result,
                        3, 0, soundEnabled);
                sendMessage(giftBean, statusEvent);
            }
            GiftLogUtils.logMessageWithFileOption("VideoGiftAnimatorV2", "tryStartVideoGift initializeWrapper result = " + result, true);
        }
    }


    /**
     * Entry point from bind's start5 callback. It stores the bean and then returns if there is no
     * host, the host finds the bean empty, or the device check fails, logging the last two.
     * Missing or empty videos end the show with a type-1 event.
     */
    public void start(final GiftShowItemBean itemBean, final String videoA, final String videoB,
                      final String layoutFile, final String cfgFile,
                      final List<LogoInfo> imageInfos) {
        this.giftBean = itemBean;
        if (animator == null) {
            return;
        }

        if (animator.handleNullBean(itemBean)) {
            GiftLogUtils.logMessageWithFileOption("VideoGiftAnimatorV2", "isEmptyGiftShowItemBean", true);
            return;
        }

        if (!animator.checkDevice()) {
            GiftLogUtils.logMessageWithFileOption("VideoGiftAnimatorV2", "isValidDevice", true);
            return;
        }

        // zip文件是否存在并且解压完成

        if (!DownloadUtil.getInstance().isFileNonEmpty(videoA)
                || !DownloadUtil.getInstance().isFileNonEmpty(videoB)) {
            StatusEvent statusEvent = new StatusEvent(1, 1, 0, 0, soundEnabled);
            sendMessage(giftBean, statusEvent);
            return;
        }

        // A layout that can't be read falls back to defaults rather than stopping the gift.
        videoConfig = VideoConfig.load(layoutFile);

        if (videoConfig == null) {
            videoConfig = new VideoConfig();
        }

        startPlayback(videoA, videoB, cfgFile, imageInfos);
    }

    @Override
    public void onStop() {
        if (request != null) {
            request.onStop();
        }
    }

    /**
     * The host is set before start5. start runs from the start5 callback with the paths and
     * images taken from the asset.
     */
    public void bind(final GiftBusiness asset) {
        // Stored before start5 so release and onStop reach this request even before start runs.
        request = asset;
        asset.setHost(this);

        asset.start5(new Runnable() {
            @Override
            public void run() {
                VideoGiftAnimatorV2.this.start(asset.getBean(), asset.getMainVideoPath(),
                        asset.getSecondVideoPath(), asset.getLayoutPath(), asset.getCfgPath(),
                        asset.getImageInfos());
            }
        });
    }
}
