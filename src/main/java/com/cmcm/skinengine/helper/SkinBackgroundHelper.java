/*
 * Skins one View's background from either a named colour or a named image for a scene. The names
 * come from the view's XML attributes, and loading them applies the scene's cached skin at once.
 * Without a skin entity, the background comes from local color or drawable resources. With one,
 * the colour is looked up in the entity, or, when no colour name is set, the image URL is fetched
 * through Fresco and handed to BackgroundImageSubscriber. The colour name takes precedence over
 * the image name in both cases.
 */
package com.cmcm.skinengine.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.skin.engine.callback.BackgroundImageSubscriber;

import com.cmcm.live.utils.LogUtils;
import com.app.skinengine.SkinManager;
import com.cmcm.skinengine.entity.SkinEntity;
import com.cmcm.view.R;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class SkinBackgroundHelper extends BaseSkinResourceHelper {
    public final View mView;

    public String backgroundImageName;
    public String backgroundColorName;

    /**
     * Default scene, used when neither XML nor setSceneName supplies one.
     */
    public String sceneName = "home_page_style";

    public SkinBackgroundHelper(View view) {
        mView = view;
    }

    /**
     * Static wrappers that let code holding only the helper reach its view and its local fallback.
     */
    public static View viewOf(SkinBackgroundHelper helper) {
        return helper.mView;
    }

    public static void applyLocalBackgroundFor(SkinBackgroundHelper helper) {
        helper.applyLocalBackground();
    }

    /**
     * Only changes which scene later lookups use; it does not re-apply the skin.
     */
    public void setSceneName(String scene) {
        sceneName = scene;
    }

    /**
     * Leaves a field untouched when its attribute is absent, and recycles the TypedArray even if
     * reading throws. The scene attribute is read before the lookup, so it decides which entity is
     * applied.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = mView.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinView, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.SkinView_skin_background_image_name)) {
                backgroundImageName =  a.getString(R.styleable.SkinView_skin_background_image_name);
            }

            if (a.hasValue(R.styleable.SkinView_skin_background_color_name)) {
                backgroundColorName = a.getString(R.styleable.SkinView_skin_background_color_name);
            }

            if (a.hasValue(R.styleable.SkinView_skin_scene_name)) {
                sceneName = a.getString(R.styleable.SkinView_skin_scene_name);
            }
        }finally {
            a.recycle();
        }

        SkinEntity skinEntity = SkinManager.getInstance().getSkinEntity(sceneName);
        applySkin(skinEntity);
    }

    /**
     * Sets the named drawable only when the name resolves to an id above 0; otherwise the
     * background stays as it is.
     */
    public final void applyLocalBackground() {
        if (!TextUtils.isEmpty(backgroundImageName)) {
            int localImageRes = getResourceId(backgroundImageName, "drawable");
            LogUtils.d("SkinEngine", "[SkinBackgroundHelper] local " + "backgroundImageRes id = " + localImageRes);

            if (localImageRes > 0) {
                mView.setBackgroundResource(localImageRes);
            }
        }
    }

    public void applySkin(SkinEntity skinEntity) {
        if (skinEntity == null) {
            LogUtils.d("SkinEngine", "[SkinBackgroundHelper] applySkinMainThread, skinEntity=null");

            // With no entity, a colour name uses only the local color resource and never falls
            // back to the image; the local drawable is tried only when no colour name is set.
            if (!TextUtils.isEmpty(backgroundColorName)) {
                int localBackgroundColorRes = getResourceId(backgroundColorName, "color");
                LogUtils.d("SkinEngine", "local backgroundColorRes id = "+localBackgroundColorRes);

                if (localBackgroundColorRes > 0) {
                    mView.setBackgroundColor(mView.getContext().getResources().getColor(localBackgroundColorRes));
                }
            }else {
                applyLocalBackground();
            }
        }else {
            // a color name takes the color from the skin; without one, the image is downloaded
            if (!TextUtils.isEmpty(backgroundColorName)) {
                // Only the first entry with a matching key is used. If no key matches, the
                // background stays unchanged and there is no local fallback.
                if (skinEntity.resourceObjects != null) {
                    for (SkinEntity.RecourceObject pair:skinEntity.resourceObjects) {
                        if (TextUtils.equals(backgroundColorName, pair.key)) {
                            try {
                                // #AARRGGBB
                                String argb = pair.value.toString();

                                if (mView != null) {
                                    LogUtils.d("SkinEngine", "[SkinBackgroundHelper] setBackgroundColor color=" + argb);

                                    // Padding is saved before the background is replaced and
                                    // restored afterwards, so the view keeps its padding whatever
                                    // the new background does to it.
                                    int paddingLeft = mView.getPaddingLeft();
                                    int paddingTop = mView.getPaddingTop();
                                    int paddingRight = mView.getPaddingRight();
                                    int paddingBottom = mView.getPaddingBottom();

                                    int color = parseColor(argb);

                                    // A parsed 0, from a bad string or from fully transparent
                                    // black, leaves the old background in place.
                                    if (color != 0) {
                                        ViewCompat.setBackground(mView, new ColorDrawable(color));
                                    }

                                    mView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            } else {
                // Passes the entity in, so the URL is built from it rather than from a new cache
                // lookup.
                final String backgroundImageUrl = SkinManager.getInstance().getImageUrl(sceneName, skinEntity, backgroundImageName);

                if (!TextUtils.isEmpty(backgroundImageUrl)) {
                    Uri uri = Uri.parse(backgroundImageUrl);
                    LogUtils.d("SkinEngine", "[SkinBackgroundHelper] start download BackgroundImage, url=" + backgroundImageUrl);

                    ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .build();
                    // fetchDecodedImage returns at once. The subscriber receives this helper and
                    // the URL, and UiThreadImmediateExecutorService runs its callbacks on the main
                    // thread, directly if the result arrives there already.
                    DataSource<CloseableReference<CloseableImage>>
                    dataSource = ImagePipelineFactory.getInstance().getImagePipeline()
                         .fetchDecodedImage(request, null /* callerContext */);
                    dataSource.subscribe(new BackgroundImageSubscriber(this, backgroundImageUrl), UiThreadImmediateExecutorService.getInstance());
                }
            }
        }
    }
}
