/*
 * Plays a two-video gift animation from a downloaded gift folder and can overlay the anchor's and
 * the user's avatars on sprites named in vvgift.cfg. showGift resets per-gift state, checks that
 * both mp4 files exist, reads layout.txt and vvgift.cfg, then starts an async image load for each
 * avatar tag that is present. Each load callback, and a final direct call, goes to initPlayer.
 * initPlayer continues only once both loaded flags are true, and only the first call that finds
 * the gift's anim state at 0 proceeds. It then picks the decoder, applies the layout, initializes
 * the player, sets the logos, plays, and reports start or failure; a stopped event reports finish.
 */
package com.torrovex.cmvideo.chat.giftanim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.app.common.download.DownloadUtil;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.util.CloudConfigDefine;
import com.app.util.LogUtils;
import com.vvmedia.vvmedia.runtime.VVGiftPlayerRuntime;
import com.cmcm.vvmedia.utils.VVDeviceChecker;
import com.cmcm.vvmedia.utils.VVMatrixConfig;
import com.torrovex.cmvideo.chat.R;
import com.torrovex.cmvideo.chat.gift.GiftShowItemBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoGiftAnimator extends BaseGiftAnimator {
    /**
     * Replaced by the mask's pixel width when the mask decodes, and used as both the requested
     * width and height of each avatar load.
     */
    public int logoSize = 150;
    public boolean isLockedAnchorLogo = false;
    public boolean hwDecodeEnabled = true; // 是否允许硬解
    /**
     * Recomputed on every play in initPlayer and recorded in every failure result, while
     * hwDecodeEnabled stays as given to the constructor.
     */
    public boolean useHwDecoder = true; // 是否硬解
    /**
     * Gate flags for initPlayer, set when an avatar arrives or when no avatar is needed for that
     * sprite.
     */
    public boolean anchorLoaded = false;
    public boolean userLoaded = false;
    public Bitmap anchorLogoBitmap = null;
    public Bitmap userLogoBitmap = null;
    public Bitmap mask = null;
    public VideoConfig layoutConfig = null;
    /**
     * Guards the check-and-set of the current gift's anim state so that two initPlayer calls
     * cannot both start playback.
     */
    public Object lock = new Object();

    /**
     * Static, so runLooperMode is read from cloud config once per process and shared by every
     * instance.
     */
    public static boolean configLoaded = false;
    public static boolean runLooperMode = false;

    public VideoGiftAnimator(boolean hwDecodeEnabled, BaseGiftAnimatorInterface.BigGiftAnimatorListener listener) {
        // Drops any player left from an earlier animator before this one sets the log path.
        VVGiftPlayerRuntime.releaseWrapper();
        VVGiftPlayerRuntime.setLogPath(LogUtils.getOutputDirPath());
        this.hwDecodeEnabled = hwDecodeEnabled;
        setAnimatorListener(listener);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off density scaling keeps the mask at its real pixel size, so logoSize matches
        // the bitmap that is actually used.
        options.inScaled = false;
        mask = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.icon_round_mask, options);
        if (mask != null)
            logoSize = mask.getWidth();

        if (!configLoaded) {
            runLooperMode = CloudConfigDefine.isThreadRunlooperMode();
            configLoaded = true;
        }
    }

    @Override
    public void showGift(GiftShowItemBean bean) {
        super.showGift(bean);

        if (shouldSkipGift(bean))
            return;

        if (!isValidDevice())
            return;

        // Reset state
        anchorLogoBitmap = null;
        userLogoBitmap = null;
        anchorLoaded = false;
        userLoaded = false;
        isLockedAnchorLogo = false;

        // File names are appended directly to fileDir, so the paths only resolve if fileDir
        // already ends with a separator.
        String fileDir = DownloadUtil.getInstance().getFileDir(bean.getZipUrl(), "frameSrc", false);
        String videoAFile = fileDir + "vvgift-a.mp4";
        String videoBFile = fileDir + "vvgift-b.mp4";
        // Fails with result (1, 1, 0, 0) before any config is read or any image load starts if
        // either video is missing.
        if (TextUtils.isEmpty(fileDir) || !DownloadUtil.getInstance().isFileExists(videoAFile)
                || !DownloadUtil.getInstance().isFileExists(videoBFile)) {
            onAnimFailed(bean, new VideoGiftAnimResult(1, 1, 0, 0, useHwDecoder));
            return;
        }

        // A missing or unparsable layout.txt falls back to VideoConfig defaults, so layoutConfig
        // is non-null from here on.
        layoutConfig = VideoConfig.parseLayout(fileDir);
        if (layoutConfig == null)
            layoutConfig = new VideoConfig();

        VVMatrixConfig vcfg = new VVMatrixConfig();  //vvgift.cfg
        int ret = vcfg.loadConfigFile(fileDir + "vvgift.cfg");
        // With no usable sprite config, both flags are forced true and the gift plays without
        // logos; the reset bitmaps stay null, so initPlayer skips setLogo.
        if (ret != 0 || vcfg.mSpriteTags == null || vcfg.mSpriteTags.size() <= 0) {
            anchorLoaded = true;
            userLoaded = true;
            initPlayer(vcfg, videoAFile, videoBFile);
            return;
        }

        // indexOf returns -1 for an absent tag, which selects the no-load branch below.
        int anchorLogoNdx = vcfg.mSpriteTags.indexOf("anchorLogo");
        int userLogoNdx = vcfg.mSpriteTags.indexOf("userLogo");
        if (anchorLogoNdx != -1) {
            // Final copies are captured by the anonymous callback.
            final VVMatrixConfig fvcfg = vcfg;
            final String faVideo = videoAFile;
            final String fbVideo = videoBFile;

            // Common gifts use the inherited anchorLogoUrl; other types use the bean's rLogo, or
            // an empty string when it is null.
            String logoUrl = anchorLogoUrl;
            if (bean.getGiftType() != CommonsSDK.GiftType.COMMON)
                logoUrl = bean.getrLogo() == null ? "" : bean.getrLogo();
            // 锁头
            if(bean.getLockType() == 12&&!TextUtils.isEmpty(bean.getLockLogoUrl())){

                logoUrl = bean.getLockLogoUrl();
                isLockedAnchorLogo = true;
            }

            // The result code is ignored; the bitmap is stored as delivered, the flag is set, and
            // initPlayer is tried again.
            CommonsSDK.loadImage(logoUrl, logoSize,
                    logoSize, new ImageLoader.OnBitmapLoaded() {
                        @Override
                        public void onLoaded(int result, Bitmap bitmap) {
                            anchorLogoBitmap = bitmap;
                            anchorLoaded = true;
                            initPlayer(fvcfg, faVideo, fbVideo);
                        }
                    });
        } else {
            anchorLogoBitmap = null;
            anchorLoaded = true;
        }

        if (userLogoNdx != -1) {
            final VVMatrixConfig fvcfg = vcfg;
            final String faVideo = videoAFile;
            final String fbVideo = videoBFile;

            CommonsSDK.loadImage(bean.getUserLogo(), logoSize,
                    logoSize, new ImageLoader.OnBitmapLoaded() {
                        @Override
                        public void onLoaded(int result, Bitmap bitmap) {
                            userLogoBitmap = bitmap;
                            userLoaded = true;
                            initPlayer(fvcfg, faVideo, fbVideo);
                        }
                    });
        } else {
            userLogoBitmap = null;
            userLoaded = true;
        }

        // This call covers the case where no avatar needed loading. Otherwise it returns at the
        // flag check, and the last callback starts playback instead.
        initPlayer(vcfg, videoAFile, videoBFile);
    }

    @Override
    public void onActivityDestroy() {
        // The player is released on both destroy and stop, before the base handling.
        VVGiftPlayerRuntime.releaseWrapper();
        super.onActivityDestroy();
    }

    @Override
    public void onActivityStop() {
        VVGiftPlayerRuntime.releaseWrapper();
        super.onActivityStop();
    }

    /**
     * Only the stopped state is acted on, reporting that the animation finished; the other states
     * are ignored.
     */
    public VVGiftPlayerRuntime.VVGiftPlayerEventListener playerListener = new VVGiftPlayerRuntime.VVGiftPlayerEventListener() {
        @Override
        public void onPlayingStateChanged(int state, final String errMsg) {
            switch (state) {
                case VVGiftPlayerRuntime.VVGIFT_PLAYER_GIFT_INFO_READY:
                    break;
                case VVGiftPlayerRuntime.VVGIFT_PLAYER_GIFT_SHOWN:
                    break;
                case VVGiftPlayerRuntime.VVGIFT_PLAYER_GIFT_STOPPED:
                    onAnimFinished();
                    break;
                case VVGiftPlayerRuntime.VVGIFT_PLAYER_GIFT_RELEASED:
                    break;
            }
        }
    };

    public final void initPlayer(VVMatrixConfig vcfg, String videoA, String videoB) {
        if (!anchorLoaded || !userLoaded)
            return;

        synchronized (lock) {
            // Only the first caller that finds state 0 moves it to 2; later calls, such as a
            // callback that arrives after the direct call has already played, return here.
            if (currentGift.getAnimState() != 0)
                return;
            else
                currentGift.setAnimState(2);
        }

        // Check useHwDecoder flag
        if (hwDecodeEnabled) {
            // Animation type 67000 forces software decoding even when hardware decoding is
            // allowed.
            if (currentGift.getAnimationType() == 67000) {
                useHwDecoder = false;
            } else {
                useHwDecoder = VVDeviceChecker.isVVMediaSupportedHWDecoder();
            }
        } else {
            useHwDecoder = false;
        }

        // These literal values equal VideoConfig's defaults.
        if (layoutConfig == null)
            VVGiftPlayerRuntime.setRendererLayoutParams(-1, 0, 0, -1, 1.0f);
        else
            VVGiftPlayerRuntime.setRendererLayoutParams(layoutConfig.positionType, layoutConfig.verticalOffsetRatio,
                    layoutConfig.horizontalOffsetRatio, layoutConfig.scaleType, layoutConfig.scaleToScreenRatio);

        // Both videos use the same decoder choice, and currentGift.toString() is passed along with
        // the listener.
        int ret = VVGiftPlayerRuntime.initializeWrapper(runLooperMode, videoA, useHwDecoder, videoB, useHwDecoder,
                currentGift.toString(), playerListener);

        if (ret != 0) {
            // A hardware-decoded init that returns -20000 or lower reports category 2 with 67000,
            // the type that forces software decoding above. For example, -20005 under software
            // decoding takes the else branch with category 3.
            if (useHwDecoder && ret <= -20000) {
                VideoGiftAnimResult result = new VideoGiftAnimResult(2, ret, 2, 67000, useHwDecoder);
                onAnimFailed(currentGift, result);
            } else {
                // Error
                VideoGiftAnimResult result = new VideoGiftAnimResult(2, ret, 3, 0, useHwDecoder);
                onAnimFailed(currentGift, result);
            }
            return;
        }

        // Logos are applied after a successful init and before play. Each needs both its bitmap
        // and the mask, and a locked anchor logo is drawn without the mask.
        if (vcfg != null && anchorLogoBitmap != null && mask != null) {
            setLogo(vcfg, anchorLogoBitmap, isLockedAnchorLogo ? null : mask, vcfg.mSpriteTags.indexOf("anchorLogo")); //锁头不需要mask
        }

        if (vcfg != null && userLogoBitmap != null && mask != null) {
            setLogo(vcfg, userLogoBitmap, mask, vcfg.mSpriteTags.indexOf("userLogo"));
        }

        // A play failure reports (3, ret, 1, 0); success reports the start.
        ret = VVGiftPlayerRuntime.playWrapper();
        if (ret != 0) {
            VideoGiftAnimResult result = new VideoGiftAnimResult(3, ret, 1, 0, useHwDecoder);
            onAnimFailed(currentGift, result);
        } else {
            onAnimStarted(currentGift);
        }
    }

    /**
     * spriteNdx indexes the parallel lists mSpriteTags, mSpriteFrames and mSpriteMatrix. Both
     * player calls always run, and the result is true only when both return 0.
     */
    public final boolean setLogo(VVMatrixConfig config, Bitmap bitmap, Bitmap maskBitmap, int spriteNdx) {
        int ret = VVGiftPlayerRuntime.setLogoMatrix(config.mSpriteTags.get(spriteNdx), //UserLogo or AnchorLogo
                config.mFps, config.mFrames, config.mImageCanvasWidth, // Fps, Frames, Width, Height
                config.mImageCanvasHeight, config.mSpriteFrames.get(spriteNdx), config.mSpriteMatrix.get(spriteNdx)); //totalFrames, rect

        int imageRet = VVGiftPlayerRuntime.setLogoImage(config.mSpriteTags.get(spriteNdx), bitmap, maskBitmap); //bitmap, mask

        return ret == 0 && imageRet == 0;
    }

    /**
     * Renderer layout values whose defaults (-1, 0, 0, -1, 1.0) are also used whenever a key is
     * missing.
     */
    public static class VideoConfig {
        public int positionType = -1;
        public float verticalOffsetRatio = 0;
        public float horizontalOffsetRatio = 0;
        public int scaleType = -1;
        public float scaleToScreenRatio = 1.0f;

        public VideoConfig() {
        }

        /**
         * Reads dir/layout.txt as a JSON object holding a "layout" object. It returns null for an
         * empty dir, a missing file, a short read, no layout object, or a parse error.
         */
        public static VideoConfig parseLayout(String dir) { // 数据来源layout.txt
            if (TextUtils.isEmpty(dir))
                return null;

            VideoConfig result = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(dir, "layout.txt"));
                // available() is taken as the file length, and a read that does not fill the whole
                // buffer is treated as failure.
                int len = fis.available();
                byte[] data = new byte[len];
                if (fis.read(data) != len)
                    return null;
                // Decodes with the platform default charset.
                String text = new String(data);
                JSONObject json = new JSONObject(text);
                JSONObject layout = json.optJSONObject("layout");
                if (layout != null) {
                    result = new VideoConfig();
                    result.positionType = layout.optInt("positionType", -1);
                    result.verticalOffsetRatio = (float) layout.optDouble("verticalOffsetRatio", 0);
                    result.horizontalOffsetRatio = (float) layout.optDouble("horizontalOffsetRatio", 0);
                    result.scaleType = layout.optInt("scaleType", -1);
                    result.scaleToScreenRatio = (float) layout.optDouble("scaleToScreenRatio", 1.0);
                } else {
                    result = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            } catch (IOException e) {
                e.printStackTrace();
                result = null;
            } finally {
                // Close errors are ignored so that a parsed result is still returned.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                }
            }

            return result;
        }
    }
}
