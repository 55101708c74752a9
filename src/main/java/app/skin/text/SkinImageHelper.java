/*
 * Skins an ImageView that has two images, one for the selected state and one for the normal state,
 * each given by resource name. With a scene theme it downloads the image for the view's current
 * selection from the theme's image host. Until the first download for that state completes, it
 * shows the local drawable of the same name, and it also starts one preload of the other state's
 * image. Without a theme it shows the local drawable. Selection changes and new resource ids
 * trigger applySkin again, and a download result is applied only if the view's selection still
 * matches the one requested.
 */
package app.skin.text;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.live.utils.ImageUtils;
import com.app.view.FrescoImageWarpper;
import com.app.view.R;

import app.config.EventLogger;
import app.config.ThrowableHolder;
import app.skin.SkinManager;
import app.skin.model.SkinTheme;

public class SkinImageHelper extends SkinResolver {
    public String selectedImageName;
    public String normalImageName;
    /**
     * Name last chosen for display; download callbacks compare it with the name for the present
     * selection to drop stale results.
     */
    public String currentImageName;
    public final ImageView view;
    /**
     * Set once a download for that state completes, including completions with a null bitmap;
     * after that the local placeholder is no longer shown before a download.
     */
    public boolean selectedLoaded;
    public boolean normalLoaded;
    /**
     * Guards preloadOtherState, so the other-state image is requested at most once per helper.
     */
    public boolean preloadStarted = false;
    /**
     * Default scene unless the skin_scene_name attribute or setSceneName overrides it.
     */
    public String sceneName = "home_page_style";

    public SkinImageHelper(ImageView imageView) {
        this.view = imageView;
    }

    public void loadAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.SkinView, defStyle, 0);
        try {
            if (a.hasValue(R.styleable.SkinView_skin_image_resource_name_selected)) {
                selectedImageName = a.getString(R.styleable.SkinView_skin_image_resource_name_selected);
            }
            if (a.hasValue(R.styleable.SkinView_skin_image_resource_name_normal)) {
                normalImageName = a.getString(R.styleable.SkinView_skin_image_resource_name_normal);
            }
            if (a.hasValue(R.styleable.SkinView_skin_scene_name)) {
                sceneName = a.getString(R.styleable.SkinView_skin_scene_name);
            }
        } catch (Exception x) {
            x.printStackTrace();
        } finally {
            a.recycle();
            // Computed in finally, so currentImageName reflects whatever names were read even
            // after an error.
            currentImageName = getCurrentImageName();
        }
        // A null theme here leads to the local drawable.
        applySkin(SkinManager.getInstance().getTheme(sceneName));
    }

    public void applySkin(SkinTheme skinEntity) {
        if (skinEntity == null) {
            EventLogger.logEvent(TAG, "[SkinImageHelper] applySkinMainThread, skinEntity = null");
            applyLocalImage();
        } else {
            // Recomputed from the view's selection on every call, so later callbacks compare
            // against this choice.
            currentImageName = getCurrentImageName();
            if (TextUtils.isEmpty(currentImageName)) {
                EventLogger.logEvent(TAG, "[SkinImageHelper] applySkinMainThread, return because mCurrentImageName = null");
                // With a theme but no name for the present state, the view is left unchanged.
                return;
            }
            final String realUrl = SkinManager.getInstance().buildImageUrl(sceneName, skinEntity, currentImageName);
            if (!TextUtils.isEmpty(realUrl)) {
                // The selection is captured now so the callback can tell whether it changed while
                // the download ran.
                final boolean selectedTemp = view != null && view.isSelected();
                // Local drawable of the same name, used as a placeholder and as the fallback when
                // the download yields no bitmap; 0 if no such drawable exists.
                final int defaultImageRes = getResourceId(currentImageName, "drawable");
                loadImage(selectedTemp, realUrl, false, defaultImageRes, skinEntity);
            } else {
                applyLocalImage();
            }
        }
    }

    public final void loadImage(final boolean selected, final String url, final boolean failRestImage, final int defaultImageRes, final SkinTheme skinEntity) {
        EventLogger.logEvent(TAG, "[SkinImageHelper] start download Image, url = " + url);
        if (view == null) {
            return;
        }
        // Example: selected is true and no selected-state download has completed yet, so the local
        // placeholder is shown; once selectedLoaded is set, the previous image stays until the new
        // one arrives.
        if ((selected ? !selectedLoaded : !normalLoaded) && defaultImageRes > 0) {
            view.setImageResource(defaultImageRes);
        }
        ImageUtils.loadImage(url, true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (getView(SkinImageHelper.this) == null) {
                    return;
                }
                // The state is marked loaded even when the result is then dropped or the bitmap is
                // null.
                markLoaded(SkinImageHelper.this, selected);
                // Compares the stored currentImageName with the name for the view's present
                // selection, and the requested state with the present selection. On a mismatch
                // the result is dropped unless failRestImage is set.
                boolean hasMatch = TextUtils.equals(getCurrentImageName(SkinImageHelper.this), resolveImageName(SkinImageHelper.this))
                        && selected == getView(SkinImageHelper.this).isSelected();
                // failRestImage forces a stale result onto the view; applySkin passes false, so
                // stale results from that path are dropped.
                if (!hasMatch && !failRestImage) {
                    return;
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    EventLogger.logEvent(TAG, "[SkinImageHelper] download success, setImage url = " + url);
                    getView(SkinImageHelper.this).setImageDrawable(bitmapDrawable);
                } else if (defaultImageRes > 0) {
                    getView(SkinImageHelper.this).setImageResource(defaultImageRes);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, ThrowableHolder error) {
                if (error != null && error.getThrowable() != null) {
                    EventLogger.logEvent(TAG, "[SkinImageHelper] download fail, " + error.getThrowable().toString() + ", setImage url = " + url);
                }
                // A failure restores the local drawable only when failRestImage is set; otherwise
                // the placeholder shown earlier stays.
                if (getView(SkinImageHelper.this) != null && failRestImage) {
                    refreshImage(SkinImageHelper.this);
                }
            }
        });
        // Passes the opposite state; the preload starts right after the main request begins, not
        // after it finishes.
        preloadOtherState(!selected, skinEntity);
    }

    public final String getUnselectedImageName() {
        if (view == null) {
            return null;
        }
        // Returns the name for the state the view is not in: the selected name while unselected,
        // the normal name while selected.
        if (view.isSelected() == false) {
            return selectedImageName;
        }

        return normalImageName;
    }

    public final String getCurrentImageName() {
        if (view == null) {
            return null;
        }
        if (view.isSelected() == true) {
            return selectedImageName;
        }

        return normalImageName;
    }

    public final void applyLocalImage() {
        String currentImageName = getCurrentImageName();
        if (!TextUtils.isEmpty(currentImageName) && view != null) {
            // The field is updated here and in applySkin, keeping the stale-result check of
            // pending downloads in step with what is shown.
            this.currentImageName = currentImageName;
            int imageId = getResourceId(currentImageName, "drawable");
            EventLogger.logEvent(TAG,"[SkinImageHelper] local imageRes id = " + currentImageName);
            if (imageId > 0) {
                // FrescoImageWarpper views receive the resource through displayImage instead of
                // setImageResource.
                if (view instanceof FrescoImageWarpper) {
                    ((FrescoImageWarpper)view).displayImage(imageId);
                } else {
                    view.setImageResource(imageId);
                }
            }
        }
    }

    public void onSelectedChanged(boolean selected) {
        EventLogger.logEvent(SkinResolver.TAG,"[SkinImageHelper] onDispatchSetSelected, selected = " + selected);
        // The selected argument is only logged; applySkin reads the selection from the view
        // itself, so this must run after the view's selected state has changed.
        applySkin(SkinManager.getInstance().getTheme(sceneName));
    }

    public final void preloadOtherState(final boolean selected, SkinTheme skinEntity) {
        if (preloadStarted) {
            return;
        }
        preloadStarted = true;
        // Name for the state the view is not in at this moment.
        String otherScene = getUnselectedImageName();
        final String otherUrl = SkinManager.getInstance().buildImageUrl(sceneName, skinEntity, otherScene);
        if (!TextUtils.isEmpty(otherUrl)) {
            ImageUtils.loadImage(otherUrl, true, true, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // selected is the negated state passed in by loadImage, so a completed preload
                    // marks the other state loaded and a later switch to it skips the placeholder.
                    markLoaded(SkinImageHelper.this, selected);
                }
                @Override
                public void onLoadingFailed(String s, View view, ThrowableHolder throwableHolder) {

                }
            });
            EventLogger.logEvent(SkinResolver.TAG, "preload another status image, url:" + otherUrl);
        }
    }

    public final void markLoaded(boolean selected) {
        if (selected) {
            selectedLoaded = true;
        } else {
            normalLoaded = true;
        }
    }

    /**
     * Name for the view's present selection, unlike getCurrentImageName(helper), which returns the
     * stored field.
     */
    public static String resolveImageName(SkinImageHelper skinImageHelper) {
        return skinImageHelper.getCurrentImageName();
    }

    /**
     * Returns the stored field, not a freshly computed name.
     */
    public static String getCurrentImageName(SkinImageHelper skinImageHelper) {
        return skinImageHelper.currentImageName;
    }

    public static ImageView getView(SkinImageHelper helper) {
        return helper.view;
    }

    public static void refreshImage(SkinImageHelper helper) {
        helper.applyLocalImage();
    }

    public static void markLoaded(SkinImageHelper skinImageHelper, boolean selected) {
        skinImageHelper.markLoaded(selected);
    }

    public void setImageResIds(int selectedResId, int normalResId, boolean reload) {
        if (view == null) {
            return;
        }
        // getResourceEntryName throws Resources.NotFoundException for an id that does not exist,
        // such as 0.
        selectedImageName = view.getContext().getResources().getResourceEntryName(selectedResId);
        normalImageName = view.getContext().getResources().getResourceEntryName(normalResId);
        EventLogger.logEvent(SkinResolver.TAG, "[SkinImageHelper] onDispatchSetSelected, selectedResId:" + selectedImageName + ", normalResId:" + normalImageName);
        // Without reload, the new names take effect at the next applySkin.
        if (reload) {
            applySkin(SkinManager.getInstance().getTheme(sceneName));
        }
    }

    public void setImageResId(boolean selected, int resId, boolean reload) {
        if (view == null) {
            return;
        }
        // A non-positive resId leaves the names unchanged, though reload still reapplies the skin.
        if (resId > 0) {
            String imageName = view.getContext().getResources().getResourceEntryName(resId);
            EventLogger.logEvent(SkinResolver.TAG, "[SkinImageHelper] onDispatchSetSelected, selected = " + selected + ", resId:" + imageName);
            if (selected) {
                selectedImageName = imageName;
            } else {
                normalImageName = imageName;
            }
        }
        if (reload) {
            applySkin(SkinManager.getInstance().getTheme(sceneName));
        }
    }

    /**
     * Affects the theme lookup of later onSelectedChanged calls and setter reloads; the current
     * image is not reapplied.
     */
    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
