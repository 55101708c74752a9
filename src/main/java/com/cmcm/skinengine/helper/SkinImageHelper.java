/*
 * Skins an ImageView that shows one named image when selected and another when not. The names and
 * the scene come from XML attributes. Each apply picks the name for the current selection state.
 * Without a skin entity it shows the local drawable. With one, it shows the local drawable as a
 * placeholder while ImageUtils downloads the remote image. The first download also starts a single
 * preload of the opposite state's image. markImageLoaded sets per-state flags, and these decide
 * whether later applies still show the placeholder.
 */
package com.cmcm.skinengine.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.skin.engine.callback.SkinImageLoadCallback;
import app.skin.engine.callback.SkinImagePreloadCallback;

import com.app.live.utils.ImageUtils;
import com.cmcm.live.utils.LogUtils;
import com.app.skinengine.SkinManager;
import com.cmcm.skinengine.entity.SkinEntity;
import com.cmcm.view.R;

public class SkinImageHelper extends BaseSkinResourceHelper {
    public final ImageView mView;

    /**
     * Refreshed from the selection state on each apply and each local fallback.
     */
    public String currentImageName;
    public String selectedImageName;
    public String normalImageName;

    /**
     * Once true, downloads for that state skip the local placeholder; no method in this class
     * resets them.
     */
    public boolean selectedImageLoaded;
    public boolean normalImageLoaded;

    public String sceneName = "home_page_style";

    // 是否启动了另一个状态的预加载
    public boolean preloadStarted = false;

    public SkinImageHelper(ImageView view) {
        mView = view;
    }

    public static ImageView viewOf(SkinImageHelper helper) {
        return helper.mView;
    }

    public static String currentImageNameOf(SkinImageHelper helper) {
        return helper.currentImageName;
    }

    public static String resolveCurrentImageName(SkinImageHelper helper) {
        return helper.getCurrentImageName();
    }

    public static void applyLocalImageFor(SkinImageHelper helper) {
        helper.applyLocalImage();
    }

    public static void markImageLoadedFor(SkinImageHelper helper, boolean isSelected) {
        helper.markImageLoaded(isSelected);
    }

    public void setSceneName(String scene) {
        sceneName = scene;
    }

    /**
     * currentImageName is computed in finally, so it is set even if reading the attributes throws;
     * the scene's cached skin is then applied at once.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = mView.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinView, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.SkinView_skin_image_resource_name_selected)) {
                this.selectedImageName = a.getString(R.styleable.SkinView_skin_image_resource_name_selected);
            }
            if (a.hasValue(R.styleable.SkinView_skin_image_resource_name_normal)) {
                this.normalImageName = a.getString(R.styleable.SkinView_skin_image_resource_name_normal);
            }

            if (a.hasValue(R.styleable.SkinView_skin_scene_name)) {
                sceneName = a.getString(R.styleable.SkinView_skin_scene_name);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            a.recycle();
            currentImageName = getCurrentImageName();
        }

        SkinEntity skinEntity = SkinManager.getInstance().getSkinEntity(sceneName);
        applySkin(skinEntity);
    }

    /**
     * Also records the name as current; a name with no drawable leaves the image unchanged.
     */
    public final void applyLocalImage() {
        String localImageName = getCurrentImageName();

        if (!TextUtils.isEmpty(localImageName) && mView != null) {
            currentImageName = localImageName;
            int localImageRes = getResourceId(currentImageName, "drawable");
            LogUtils.d("SkinEngine", "[SkinImageHelper] local imageRes id = " + localImageName);

            if (localImageRes > 0) {
                mView.setImageResource(localImageRes);
            }
        }
    }

    /**
     * The selected argument is only logged. The state is read back from the view, so the view must
     * already hold the new state when this runs.
     */
    public void onSelectedChanged(boolean selected) {
        LogUtils.d("SkinEngine", "[SkinImageHelper] onDispatchSetSelected, selected = " + selected);

        SkinEntity skinEntity = SkinManager.getInstance().getSkinEntity(sceneName);
        applySkin(skinEntity);
    }

    /**
     * Returns null when the view is null or when the name for that state was never set.
     */
    public final String getCurrentImageName() {
        if (mView == null) return null;

        if (mView.isSelected()) {
            return selectedImageName;
        }else {
            return normalImageName;
        }
    }

    // 获取另一个状态图片name,用于预加载
    public final String getOppositeImageName() {
        if (mView == null) return null;

        if (mView.isSelected()) {
            return normalImageName;
        }else {
            return selectedImageName;
        }
    }

    /**
     * Flags the given state, independent of the view's current selection.
     */
    public final void markImageLoaded(boolean isSelected) {
        if (isSelected) {
            selectedImageLoaded = true;
        }else {
            normalImageLoaded = true;
        }
    }

    /**
     * With an entity, an unset name for the current state returns without touching the image.
     * Otherwise the download gets the current state, the URL, fromCache false and the local
     * drawable id as its placeholder.
     */
    public void applySkin(SkinEntity skinEntity) {
        if (skinEntity == null) {
            LogUtils.d("SkinEngine", "[SkinImageHelper] applySkinMainThread, skinEntity = null");

            applyLocalImage();
        } else {
            currentImageName = getCurrentImageName();

            if (TextUtils.isEmpty(currentImageName)) {
                LogUtils.d("SkinEngine", "[SkinImageHelper] applySkinMainThread, return because mCurrentImageName = null");
                return;
            }else {
                final String imageUrl = SkinManager.getInstance().getImageUrl(sceneName, skinEntity, currentImageName);
                if (!TextUtils.isEmpty(imageUrl)) {
                    downloadImage(mView != null && mView.isSelected(), imageUrl, false,
                            getResourceId(currentImageName,"drawable"), skinEntity);
                } else {
                    applyLocalImage();
                }
            }
        }
    }

    public final void downloadImage(final boolean isSelected, final String imageUrl, boolean fromCache,
                               final int localImageRes, final SkinEntity skinEntity) {
        LogUtils.d("SkinEngine", "[SkinImageHelper] start download Image, url = " + imageUrl);

        if (mView == null) {
            return;
        }

        // 同步本地的图片

        if ((isSelected && !selectedImageLoaded) || (!isSelected && !normalImageLoaded)) {
            if (localImageRes > 0) {
                mView.setImageResource(localImageRes);
            }
        }

        // The callback receives this helper, the state, the fromCache flag, the placeholder id and
        // the URL.
        ImageUtils.loadImage(imageUrl, true, true, new SkinImageLoadCallback(this, isSelected, fromCache, localImageRes, imageUrl));

        // Passes the opposite state: if the view is selected, the normal image is fetched and its
        // callback is told false.
        preloadOtherStatus(!isSelected, skinEntity);
    }

    // 预加载另一个状态的图片
    public final void preloadOtherStatus(boolean isSelected, SkinEntity skinEntity) {
        // The flag is set before the URL check, so at most one preload is attempted per helper,
        // even when that URL is empty.
        if (preloadStarted) return;
        preloadStarted = true;
        String oppositeImageName = getOppositeImageName();
        String oppositeImageUrl = SkinManager.getInstance().getImageUrl(sceneName, skinEntity, oppositeImageName);

        if (!TextUtils.isEmpty(oppositeImageUrl)) {
            ImageUtils.loadImage(oppositeImageUrl, true, true, new SkinImagePreloadCallback(this, isSelected));
            LogUtils.d("SkinEngine", "preload another status image, url:" + oppositeImageUrl);
        }
    }
}
