/*
 * Plays a two-video gift through the player runtime after checking the bean, the device and the
 * unpacked files. setCurrentBean resolves paths, loads the layout and player config, and may start
 * up to two asynchronous logo loads. Both load callbacks and setCurrentBean call configureAndPlay,
 * which waits until both logo flags are set and then uses the bean's position as a once-only
 * claim, so playback starts once per bean. Outcomes reach the parent controller as StatusEvents
 * through endShow, or through cancelShow after a successful play call.
 */
package app.gift.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import app.context.AppState;
import app.config.ThrowableHolder;
import app.download.DownloadUtil;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.util.CloudConfigDefine;
import com.app.util.LogUtils;
import com.torrovex.video.chat.R;
import com.torrovex.video.chat.gift.GiftShowItemBean;
import com.vvmedia.vvmedia.runtime.VVGiftPlayerRuntime;

import vvgift.config.VVGiftConfig;
import vvgift.config.VVGiftDevice;

public class VideoGiftAnimator extends GiftShowController {
    /**
     * Static and shared: only the first constructor reads the cloud-config looper setting, and
     * every later instance, including the V2 helper, reuses it.
     */
    public static boolean useLooperMode = false;
    public static boolean looperModeChecked = false;
    public Bitmap maskBitmap;
    /**
     * Becomes the width of the decoded round mask when it loads, otherwise stays 150. Both logos
     * are requested at this square size.
     */
    public int logoSize = 150;
    /**
     * Set when the family icon replaces the anchor logo; that logo is then applied with no mask.
     */
    public boolean useCustomLogo = false;
    public boolean checkDevice = true;
    public boolean soundEnabled = true;

    /**
     * configureAndPlay needs both flags true. A slot the config doesn't list is marked ready at
     * once.
     */
    public boolean anchorLogoReady = false;
    public boolean userLogoReady = false;

    public Bitmap anchorLogo = null;
    public Bitmap userLogo = null;
    public VideoConfig videoConfig = null;

    /**
     * Guards the check-and-set of the bean position in configureAndPlay, since the load callbacks
     * and setCurrentBean can all reach it.
     */
    public Object lock = new Object();

    public VideoGiftAnimator(final boolean checkDevice, GiftShowListener listener) {
        VVGiftPlayerRuntime.releaseWrapper();
        VVGiftPlayerRuntime.setLogPath(LogUtils.getOutputDirPath());
        this.checkDevice = checkDevice;
        this.setListener(listener);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the mask at its pixel size, so logoSize matches the bitmap rather
        // than a density-scaled width.
        options.inScaled = false;
        this.maskBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(), R.drawable.icon_round_mask, options);
        if (this.maskBitmap != null) {
            logoSize = maskBitmap.getWidth();
        }

        if (!looperModeChecked) {
            useLooperMode = CloudConfigDefine.isThreadRunlooperMode();
            looperModeChecked = true;
        }
    }

    @Override
    public void clearListener() {
        VVGiftPlayerRuntime.releaseWrapper();
        super.clearListener();
    }

    @Override
    public void reset() {
        VVGiftPlayerRuntime.releaseWrapper();
        super.reset();
    }

    @Override
    public void setCurrentBean(final GiftShowItemBean currentBean) {
        // Runs before the checks, so the parent sees every bean, including one this method then
        // drops.
        super.setCurrentBean(currentBean);
        if (handleNullBean(currentBean)) {
            return;
        }

        if (!checkDevice()) {
            return;
        }

        // Clears per-gift state so bitmaps and flags from the previous gift can't carry into this
        // one.
        anchorLogo = null;
        userLogo = null;
        anchorLogoReady = false;
        userLogoReady = false;
        useCustomLogo = false;
        // zip文件是否存在并且解压完成
        String resDir = DownloadUtil.getInstance().getFilePath(currentBean.getZipUrl(), "frameSrc", false);
        // Plain concatenation, so resDir must already end with a separator for these paths to land
        // inside it.
        final String videoA = resDir + "vvgift-a.mp4";
        final String videoB = resDir + "vvgift-b.mp4";
        if (TextUtils.isEmpty(resDir)
                || !DownloadUtil.getInstance().isFileNonEmpty(videoA)
                || !DownloadUtil.getInstance().isFileNonEmpty(videoB)) {
            // Missing or empty videos end the show at once with a type-1 status, and no logos are
            // loaded.
            endShow(currentBean, new StatusEvent(1, 1, 0, 0, soundEnabled));
            return;
        }

        final String layoutFile = resDir + "layout.txt";
        // A missing or unreadable layout falls back to default values instead of stopping
        // playback.
        videoConfig = VideoConfig.load(layoutFile);

        if (videoConfig == null) {
            videoConfig = new VideoConfig();
        }

        final String cfgFile = resDir + "vvgift.cfg";
        final VVGiftConfig config = new VVGiftConfig();
        int ret = config.parse(cfgFile);
        // With a failed parse or no logo keys, both slots count as ready and play starts at once.
        // Both bitmaps were just cleared, so configureAndPlay applies no logo even though config
        // is passed.
        if (ret != 0 || config.logoKeys == null || config.logoKeys.size() <= 0) {
            anchorLogoReady = true;
            userLogoReady = true;
            configureAndPlay(config, videoA, videoB);
            return;
        }

        int anchorLogoIndex = config.logoKeys.indexOf("anchorLogo");
        int userLogoIndex = config.logoKeys.indexOf("userLogo");
        if (anchorLogoIndex != -1) {
            // The anchor URL starts as tag. Non-COMMON gifts replace it with the receiver logo, or
            // "" if that is null. Lock type 12 with a non-empty family icon replaces it again and
            // turns off the mask.
            String logoUrl = tag;
            if (currentBean.getGiftType() != CommonsSDK.GiftType.COMMON) {
                logoUrl = currentBean.getReceiverLogo();
                if (logoUrl == null) {
                    logoUrl = "";
                }
            }
            if (currentBean.getLockType() == 12
                    && !TextUtils.isEmpty(currentBean.getFamilyIcon())) {
                logoUrl = currentBean.getFamilyIcon();
                useCustomLogo = true;
            }

            // Each success callback stores its bitmap, sets its flag and tries configureAndPlay,
            // which proceeds only once the other slot is ready too.
            CommonsSDK.loadImageSized(logoUrl, logoSize, logoSize, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    anchorLogo = loadedImage;
                    anchorLogoReady = true;
                    configureAndPlay(config, videoA, videoB);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                    // The default icon is substituted only while isPlaying() is true. Otherwise
                    // the flag stays false, so configureAndPlay cannot proceed for this gift from
                    // here.
                    if (!isPlaying()) {
                        return;
                    }
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    ops.inScaled = false;
                    anchorLogo = BitmapFactory.decodeResource(AppState.getApplication().getResources(),
                            R.drawable.default_icon_150, ops);
                    anchorLogoReady = true;
                    configureAndPlay(config, videoA, videoB);
                }
            });
        } else {
            // A slot absent from the config is ready with no bitmap.
            anchorLogo = null;
            anchorLogoReady = true;
        }

        if (userLogoIndex != -1) {
            String userLogoUrl = currentBean.getUserLogo();
            CommonsSDK.loadImageSized(userLogoUrl, logoSize, logoSize, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    userLogo = loadedImage;
                    userLogoReady = true;
                    configureAndPlay(config, videoA, videoB);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder failReason) {
                    if (!isPlaying()) {
                        return;
                    }
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    ops.inScaled = false;
                    userLogo = BitmapFactory.decodeResource(AppState.getApplication().getResources(),
                            R.drawable.default_icon_150, ops);
                    userLogoReady = true;
                    configureAndPlay(config, videoA, videoB);
                }
            });
        } else {
            userLogo = null;
            userLogoReady = true;
        }

        // This call starts play when no load is pending. If a load is still pending, the flag
        // check returns early and the later callback starts play. If both loads finished before
        // this line, the first configureAndPlay already moved position to 2, and this call stops
        // at the guard.
        configureAndPlay(config, videoA, videoB);
    }

    /**
     * Places and draws one logo slot, using index to pick the key, type and matrix from the parsed
     * config. It returns true only when both runtime calls return 0. Callers pass a bitmap only
     * for a key found in config.logoKeys, so index points at a real entry.
     */
    public final boolean applyLogo(VVGiftConfig config, Bitmap logo, Bitmap mask, int index) {
        int r1 = VVGiftPlayerRuntime.setLogoMatrix(config.logoKeys.get(index), config.width, config.height, config.renderWidth, config.renderHeight, config.logoTypes.get(index).intValue(), config.logoMatrices.get(index));
        int r2 = VVGiftPlayerRuntime.setLogoImage(config.logoKeys.get(index), logo, mask);
        if (r1 == 0 && r2 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns the runtime's end report into a StatusEvent for endShow. A nonzero what gives a
     * type-5, status-4 event carrying every reported value, with version stored as frame2; what 0
     * gives a plain type-0, status-5 event. currentBean is read when the callback fires, so the
     * event targets whatever bean is current then.
     */
    public VVGiftPlayerRuntime.VVGiftPlayerEventListener playerCallback = new VVGiftPlayerRuntime.VVGiftPlayerEventListener() {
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
                endShow(currentBean, statusEvent);
            } else {
                StatusEvent statusEvent = new
                        StatusEvent(0, -1, 5, 0, soundEnabled);
                endShow(currentBean, statusEvent);
            }
        }
    };

    /**
     * Returns while either logo is pending, then claims the bean by moving position from 0 to 2
     * under lock. Any later call sees 2 and returns, so the steps below run once per bean.
     */
    public final void configureAndPlay(VVGiftConfig config, String videoA, String videoB) {
        if (!anchorLogoReady || !userLogoReady) {
            return;
        }

        synchronized (lock) {
            if (currentBean.getPosition() != 0) {
                return;
            }
            currentBean.setPosition(2);
        }

        // Sound needs checkDevice, an animation type other than 67000 and device support; for
        // example, type 67000 always plays silently.
        if (checkDevice) {
            soundEnabled = (currentBean.getAnimationType() != 67000)
                    && (VVGiftDevice.isSupported());
        } else {
            soundEnabled = false;
        }

        if (videoConfig == null) {
            // Same values as VideoConfig's field defaults.
            VVGiftPlayerRuntime.setRendererLayoutParams(-1, 0f, 0f, -1, 1f);
        } else {
            VVGiftPlayerRuntime.setRendererLayoutParams(videoConfig.positionType, videoConfig.verticalOffsetRatio,
                    videoConfig.horizontalOffsetRatio, videoConfig.scaleType, videoConfig.scaleToScreenRatio);
        }

        int result = VVGiftPlayerRuntime.initializeWrapper(useLooperMode, videoA, soundEnabled, videoB,
                soundEnabled, currentBean.toString(), playerCallback);
        if (result == 0) {
            // Logos go in after the wrapper is set up and before playWrapper. The anchor logo
            // drops the mask when useCustomLogo is set.
            if (config != null && anchorLogo != null && maskBitmap != null) {
                applyLogo(config, anchorLogo, useCustomLogo ? null : maskBitmap, config.logoKeys.indexOf("anchorLogo"));
            }

            if (config != null && userLogo != null && maskBitmap != null) {
                applyLogo(config, userLogo, maskBitmap, config.logoKeys.indexOf("userLogo"));
            }

            int playResult = VVGiftPlayerRuntime.playWrapper();
            // A nonzero play result ends the show with a type-3 event; zero passes the bean to
            // cancelShow.
            if (playResult != 0) {
                StatusEvent statusEvent = new StatusEvent(3,
                        playResult, 1, 0, soundEnabled);
                endShow(currentBean, statusEvent);
            } else {
                cancelShow(currentBean);
            }
        } else {
            // For an initialization failure with sound on and a result at or below -20000, the
            // event has status 2 and extra 67000; any other failure gets status 3. Unlike
            // VideoGiftAnimatorV2, no silent retry happens here.
            if (soundEnabled && result <= -20000) {
                StatusEvent statusEvent = new StatusEvent(2, result,
                        2, 67000, soundEnabled);
                endShow(currentBean, statusEvent);
            } else {
                StatusEvent statusEvent = new StatusEvent(2, result,
                        3, 0, soundEnabled);
                endShow(currentBean, statusEvent);
            }
        }
    }
}
