/*
 * Plays a gift animation built from two downloaded videos, optionally overlaying an anchor logo
 * and a user logo on sprite layers named in a config file. setGiftBean clears the per-gift state,
 * finds vvgift-a.mp4, vvgift-b.mp4, vvgift.cfg and layout.txt in the gift folder, and requests a
 * sized image for each logo tag the config lists; a tag that is absent marks that logo missing at
 * once. startPlayback does nothing until both missing flags are true, so it can be reached both
 * right after the requests and later through requestPlayback. The item-status check under syncLock
 * lets only the first call that finds status 0 start the player. Outcomes go to the base class
 * through notifyResult and notifyShow.
 */
package com.torrovex.lvvideo.chat.giftanim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.app.common.download.DownloadUtil;
import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.util.CloudConfigDefine;
import com.app.util.LogUtils;
import com.torrovex.lvvideo.chat.R;
import com.torrovex.lvvideo.chat.gift.GiftShowItemBean;
import com.vvmedia.vvmedia.runtime.VVGiftPlayerRuntime;
import com.vvmedia.vvmedia.utils.VVDeviceChecker;
import com.vvmedia.vvmedia.utils.VVMatrixConfig;

import gift.anim.video.player.listener.PlayerEventListener;
import gift.anim.video.player.listener.AnchorLogoLoadListener;
import gift.anim.video.player.listener.UserLogoLoadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoGiftAnimator extends BaseGiftAnimator {

    public static boolean threadRunLooperMode = false;
    public static boolean configLoaded = false;

    public Bitmap mask;
    /**
     * Fallback edge length in pixels for logo requests; the constructor replaces it with the mask
     * bitmap's width when the mask decodes, so logos are requested at the mask's size.
     */
    public int logoSize = 150;
    public boolean useCustomAnchorLogo = false;
    /**
     * The caller's permission, fixed at construction; useHwDecoder below is the choice recomputed
     * on each startPlayback call and reported in every VideoGiftAnimResult.
     */
    public boolean hwDecodeAllowed = true;
    public boolean useHwDecoder = true;
    public boolean anchorLogoMissing = false;  // 如果查询到该礼物的配置文件中没有 logo， 则认为该 logo 获取失败
    public boolean userLogoMissing = false;  // 如果查询到该礼物的配置文件中没有 logo， 则认为该 logo 获取失败
    public Bitmap anchorLogoBitmap = null;
    public Bitmap userLogoBitmap = null;
    public VideoConfig videoConfig = null;
    /**
     * Guards the check-then-set of the gift item status in startPlayback, so two callers cannot
     * both start the same gift.
     */
    public Object syncLock = new Object();

    public VVGiftPlayerRuntime.VVGiftPlayerEventListener playerListener;

    public VideoGiftAnimator(boolean hwDecoderAllowed, BaseGiftAnimatorInterface.BigGiftAnimatorListener l) {

        playerListener = new PlayerEventListener(this);
        // Releases whatever player the runtime still holds before this animator sets the log path
        // and later initializes its own.
        VVGiftPlayerRuntime.releaseWrapper();
        VVGiftPlayerRuntime.setLogPath(LogUtils.getOutputDirPath());
        hwDecodeAllowed = hwDecoderAllowed;
        setAnimatorListener(l);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled false the mask keeps its resource pixel size instead of being
        // density-scaled, so its width is the true logo size.
        options.inScaled = false;
        mask = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.icon_round_mask, options);
        if (mask != null) {
            logoSize = mask.getWidth();
        }

        // The static flag makes the cloud-config lookup happen only in the first constructor call;
        // later animators reuse the stored threadRunLooperMode.
        if (!configLoaded) {
            threadRunLooperMode = CloudConfigDefine.isThreadRunlooperMode();
            configLoaded = true;
        }
    }

    public static boolean isUseHwDecoder(VideoGiftAnimator animator) {
        return animator.useHwDecoder;
    }

    public static Bitmap setUserLogoBitmap(VideoGiftAnimator animator, Bitmap bitmap) {
        animator.userLogoBitmap = bitmap;
        return bitmap;
    }

    @Override
    public void setGiftBean(GiftShowItemBean giftBean) {
        super.setGiftBean(giftBean);
        if (checkNullBean(giftBean)) return;
        if (!isValidDevice()) {
            return;
        }

        // Cleared on every call so bitmaps or missing flags left by an earlier gift are neither
        // drawn nor able to let startPlayback run early.
        anchorLogoBitmap = null;
        userLogoBitmap = null;
        anchorLogoMissing = false;
        userLogoMissing = false;
        useCustomAnchorLogo = false;

        // The three file names are appended directly to the returned directory string; unless the
        // directory is non-empty and both videos exist, the gift is reported through notifyResult
        // without playing.
        String filePath = DownloadUtil.getInstance().getFileDir(giftBean.getZipUrl(), "frameSrc", false);
        String videoPathA = filePath + "vvgift-a.mp4";
        String videoPathB = filePath + "vvgift-b.mp4";
        String configPath = filePath + "vvgift.cfg";
        if (!TextUtils.isEmpty(filePath) && DownloadUtil.getInstance().isFileExists(videoPathA)
                && DownloadUtil.getInstance().isFileExists(videoPathB)) {
            // A missing or unreadable layout.txt still yields a default VideoConfig, whose field
            // values equal the fixed layout used when videoConfig is null.
            videoConfig = VideoConfig.loadFromDir(filePath);
            if (videoConfig == null) {
                videoConfig = new VideoConfig();
            }

            VVMatrixConfig vCfg = new VVMatrixConfig();
            int errorCode = vCfg.loadConfigFile(configPath);
            // Overlays are attempted only when the sprite config loads with code 0 and lists at
            // least one tag; otherwise both logos are marked missing and playback starts at once
            // without overlays.
            if (errorCode == 0 && vCfg.mSpriteTags != null && vCfg.mSpriteTags.size() > 0) {
                int anchorTagIndex = vCfg.mSpriteTags.indexOf("anchorLogo");
                int userTagIndex = vCfg.mSpriteTags.indexOf("userLogo");
                if (anchorTagIndex != -1) {
                    // COMMON gifts use the inherited tag field as the anchor logo URL, others use
                    // getrLogo with null turned into "". Lock type 12 with a non-empty family icon
                    // overrides both and sets useCustomAnchorLogo, which later sends this logo
                    // without the mask.
                    String anchorLogoUrl = giftBean.getGiftType() == CommonsSDK.GiftType.COMMON ? tag : (giftBean.getrLogo() == null ? "" : giftBean.getrLogo());
                    if (giftBean.getLockType() == 12) {
                        String familyLogoUrl = giftBean.getFamilyIcon();
                        if (!TextUtils.isEmpty(familyLogoUrl)) {
                            anchorLogoUrl = familyLogoUrl;
                            useCustomAnchorLogo = true;
                        }
                    }

                    // anchorLogoMissing stays false here, so if the image has not been delivered
                    // yet, the startPlayback call below returns without playing.
                    CommonsSDK.loadImageSized(anchorLogoUrl, logoSize, logoSize, new AnchorLogoLoadListener(this, vCfg, videoPathA, videoPathB));
                } else {
                    anchorLogoBitmap = null;
                    anchorLogoMissing = true;
                }

                if (userTagIndex != -1) {
                    String userLogoUrl = giftBean.getUserLogo();
                    CommonsSDK.loadImageSized(userLogoUrl, logoSize, logoSize, new UserLogoLoadListener(this, vCfg, videoPathA, videoPathB));
                } else {
                    userLogoBitmap = null;
                    userLogoMissing = true;
                }

                // Plays now only when neither logo is pending, for example when the config lists
                // neither tag; otherwise a later requestPlayback is needed.
                startPlayback(vCfg, videoPathA, videoPathB);
            } else {
                anchorLogoMissing = true;
                userLogoMissing = true;
                startPlayback(vCfg, videoPathA, videoPathB);
            }

        } else {
            notifyResult(giftBean, new VideoGiftAnimResult(1, 1, 0, 0, useHwDecoder));
        }
    }

    @Override
    public void onActivityDestroy() {
        VVGiftPlayerRuntime.releaseWrapper();
        super.onActivityDestroy();
    }

    @Override
    public void onActivityStop() {
        VVGiftPlayerRuntime.releaseWrapper();
        super.onActivityStop();
    }

    public static Bitmap setAnchorLogoBitmap(VideoGiftAnimator animator, Bitmap bitmap) {
        animator.anchorLogoBitmap = bitmap;
        return bitmap;
    }

    public static boolean setUserLogoMissing(VideoGiftAnimator animator, boolean missing) {
        animator.userLogoMissing = missing;
        return missing;
    }

    public static boolean setAnchorLogoMissing(VideoGiftAnimator animator, boolean missing) {
        animator.anchorLogoMissing = missing;
        return missing;
    }

    public static void requestPlayback(VideoGiftAnimator animator, VVMatrixConfig vCfg, String videoPathA, String videoPathB) {
        animator.startPlayback(vCfg, videoPathA, videoPathB);
    }

    /**
     * Claims the gift, picks the decoder, applies the layout, initializes the player with both
     * videos, attaches whichever logos arrived and then plays. Each failure stage sends a
     * VideoGiftAnimResult carrying the error code and decoder choice; success sends notifyShow.
     */
    public final void startPlayback(VVMatrixConfig vCfg, String videoPathA, String videoPathB) {
        if (anchorLogoMissing && userLogoMissing) {
            // Start only a gift that is still in status 0 and mark it as status 2
            synchronized (syncLock) {
                if(giftBean.getItemStatus() != 0){
                    return;
                }
                giftBean.setItemStatus(2);
            }

            if (hwDecodeAllowed) {
                // Animation type 67000 never uses the hardware decoder
                useHwDecoder = giftBean.getAnimationType() != 67000 && VVDeviceChecker.isVVMediaSupportedHWDecoder();
            } else {
                useHwDecoder = false;
            }

            if (videoConfig == null) {
                // These values are the same defaults that VideoConfig's fields start with.
                VVGiftPlayerRuntime.setRendererLayoutParams(-1, 0f, 0f, -1, 1f);
            } else {
                VVGiftPlayerRuntime.setRendererLayoutParams(
                        videoConfig.positionType,
                        videoConfig.verticalOffsetRatio,
                        videoConfig.horizontalOffsetRatio,
                        videoConfig.scaleType,
                        videoConfig.scaleToScreenRatio);
            }

            // Both video streams use the same decoder choice.
            int errorCode = VVGiftPlayerRuntime.initializeWrapper(threadRunLooperMode, videoPathA, useHwDecoder, videoPathB, useHwDecoder, giftBean.toString(), playerListener);
            if (errorCode == 0) {

                // Logos are attached after a successful initializeWrapper and before playWrapper.
                // A logo is skipped when its bitmap is null or the mask field failed to decode;
                // the local mask below shadows the field only for the anchor logo.
                if (vCfg != null && anchorLogoBitmap != null && mask != null) {
                    Bitmap mask = useCustomAnchorLogo ? null : this.mask;
                    setLogoLayer(vCfg, anchorLogoBitmap, mask, vCfg.mSpriteTags.indexOf("anchorLogo"));
                }

                if (vCfg != null && userLogoBitmap != null && mask != null) {
                    setLogoLayer(vCfg, userLogoBitmap, mask, vCfg.mSpriteTags.indexOf("userLogo"));
                }


                errorCode = VVGiftPlayerRuntime.playWrapper();
                if (errorCode != 0) {
                    VideoGiftAnimResult result = new VideoGiftAnimResult(
                            3,
                            errorCode,
                            1,
                            0,
                            useHwDecoder
                    );

                    notifyResult(giftBean, result);
                } else {
                    notifyShow(giftBean);
                }
            } else if (useHwDecoder && errorCode <= -20000) {
                VideoGiftAnimResult result = new VideoGiftAnimResult(
                        2,
                        errorCode,
                        2,
                        67000,
                        useHwDecoder
                );

                notifyResult(giftBean, result);
            } else {
                VideoGiftAnimResult result = new VideoGiftAnimResult(
                        2,
                        errorCode,
                        3,
                        0,
                        useHwDecoder
                );

                notifyResult(giftBean, result);
            }
        }
    }

    /**
     * Sends the frame matrices for the sprite at index, then its bitmap and mask under the same
     * tag, and returns true only when both calls return 0; startPlayback does not use the return
     * value.
     */
    public final boolean setLogoLayer(VVMatrixConfig config, Bitmap bb, Bitmap mask, int index) {
        int matrixErrorCode = VVGiftPlayerRuntime.setLogoMatrix(
                config.mSpriteTags.get(index),
                config.mFps,
                config.mFrames,
                config.mImageCanvasWidth,
                config.mImageCanvasHeight,
                config.mSpriteFrames.get(index),
                config.mSpriteMatrix.get(index));

        int imageErrorCode = VVGiftPlayerRuntime.setLogoImage(config.mSpriteTags.get(index),
                bb, mask);

        return matrixErrorCode == 0 && imageErrorCode == 0;
    }

    public static class VideoConfig {
        public int positionType = -1;
        public float verticalOffsetRatio = 0F;
        public float horizontalOffsetRatio = 0F;
        public int scaleType = -1;
        public float scaleToScreenRatio = 1F;

        /**
         * Returns null for an empty dir, an unreadable file, a short read, malformed JSON or JSON
         * without a "layout" object. Keys missing inside "layout" fall back to the field defaults;
         * {"layout":{"scaleType":2}} yields scaleType 2 with every other field at its default.
         */
        public static VideoConfig loadFromDir(String fileDir) {
            VideoConfig videoConfig = null;
            FileInputStream configIn = null;

            try {
                if(TextUtils.isEmpty(fileDir)) return null;

                configIn = new FileInputStream(new File(fileDir, "layout.txt"));
                // The buffer is sized by available(), and the content is parsed only when one read
                // fills it completely.
                int length = configIn.available();
                byte[] buffer = new byte[length];
                if (configIn.read(buffer) == length) {
                    JSONObject jsonObject = new JSONObject(new String(buffer));
                    JSONObject layoutObject = jsonObject.optJSONObject("layout");
                    if (layoutObject != null) {
                        videoConfig = new VideoConfig();
                        videoConfig.positionType = layoutObject.optInt("positionType", -1);
                        videoConfig.verticalOffsetRatio = (float) layoutObject.optDouble("verticalOffsetRatio", 0.0);
                        videoConfig.horizontalOffsetRatio = (float) layoutObject.optDouble("horizontalOffsetRatio", 0.0);
                        videoConfig.scaleType = layoutObject.optInt("scaleType", -1);
                        videoConfig.scaleToScreenRatio = (float) layoutObject.optDouble("scaleToScreenRatio", 1.0);
                    }
                }

            } catch (JSONException | IOException e) {
                e.printStackTrace();
            } finally {
                if (configIn != null) {
                    try {
                        configIn.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return videoConfig;
        }
    }
}
