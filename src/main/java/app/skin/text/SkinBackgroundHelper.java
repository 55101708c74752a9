/*
 * Applies a skin to a view's background, using either a named color or a named image from the
 * theme of a scene, which defaults to "home_page_style". loadAttributes reads the names and the
 * scene from XML attributes, then calls applySkin with the scene's current theme; applySkin can be
 * called again later with another theme. When a color name is set it takes priority over the image
 * name. Without a theme the helper uses app resources of the same name. With a theme, a color
 * comes from the theme's color list, and an image is downloaded through Fresco from the URL
 * SkinManager builds, falling back to the local drawable if the download fails.
 */
package app.skin.text;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.app.view.R;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.config.EventLogger;
import app.skin.SkinManager;
import app.skin.model.SkinTheme;

public class SkinBackgroundHelper extends SkinResolver {
      /**
       * Target view whose background is replaced; pending download callbacks also hold it through
       * the helper.
       */
      public final View view;
      public String sceneName;
      public String imageName;
      public String colorName;

      public SkinBackgroundHelper(View view) {
          // Default scene, used unless the skin_scene_name attribute or setSceneName overrides it.
          this.sceneName = "home_page_style";
          this.view = view;
      }

      public void loadAttributes(AttributeSet attrs, int defStyle) {
          // Reads the SkinView styleable; attributes missing from the XML leave the current field
          // values unchanged.
          TypedArray a = this.view.getContext().obtainStyledAttributes(attrs, R.styleable.SkinView, defStyle, 0);
          try {
              if (a.hasValue(R.styleable.SkinView_skin_background_image_name)) {
                  imageName= a.getString(R.styleable.SkinView_skin_background_image_name);
              }
              if (a.hasValue(R.styleable.SkinView_skin_background_color_name)) {
                  colorName= a.getString(R.styleable.SkinView_skin_background_color_name);
              }
              if (a.hasValue(R.styleable.SkinView_skin_scene_name)) {
                  sceneName = a.getString(R.styleable.SkinView_skin_scene_name);
              }
          } finally {
              // recycle runs in finally, so the TypedArray is returned even if reading an
              // attribute throws.
              a.recycle();
          }
          // The theme may be null here, which selects the local-resource fallback in applySkin.
          applySkin(SkinManager.getInstance().getTheme(sceneName));
      }

      public void applySkin(SkinTheme skinEntity) {
          if (skinEntity == null) {
              EventLogger.logEvent(TAG, "[SkinBackgroundHelper] applySkinMainThread, skinEntity=null");
              // Without a theme, the color name is looked up as an app color resource of the same
              // name; a name that matches nothing gives id 0 and leaves the background as it was.
              if (!TextUtils.isEmpty(colorName)) {
                  int colorId = getResourceId(colorName, "color");
                  EventLogger.logEvent(TAG, "local backgroundColorRes id = " + colorId);
                  if (colorId > 0) {
                      view.setBackgroundColor(view.getContext().getResources().getColor(colorId));
                  }
              } else {
                  // The local image is tried only when no color name is set.
                  applyLocalBackground();
              }
              return;
          }
          // With a theme, colorName decides the branch: the image path is skipped whenever a color
          // name is set, even if the theme has no entry for it.
          if (!TextUtils.isEmpty(colorName)) {
              if (skinEntity.colors != null) {
                  for (SkinTheme.SkinEntry entry : skinEntity.colors) {
                      if (TextUtils.equals(colorName, entry.key)) {
                          try {
                              String color = entry.value.toString();
                              if (view != null) {
                                  EventLogger.logEvent(TAG, "[SkinBackgroundHelper] setBackgroundColor color=" + color);
                                  // Padding is saved first and restored afterwards, because
                                  // replacing a view's background drawable can reset its padding.
                                  int paddingLeft = view.getPaddingLeft();
                                  int paddingTop = view.getPaddingTop();
                                  int paddingRight = view.getPaddingRight();
                                  int paddingBottom = view.getPaddingBottom();
                                  int colorInt = parseColor(color);
                                  // parseColor returns 0 for an unparsable value, which leaves the
                                  // previous background in place.
                                  if (colorInt != 0) {
                                      ViewCompat.setBackground(view, new ColorDrawable(colorInt));
                                  }
                                  view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                              }
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                          // Stops at the first entry whose key matches, whether or not its color
                          // was applied.
                          return;
                      }
                  }
              }
          } else {
              final String realUrl = SkinManager.getInstance().buildImageUrl(sceneName, skinEntity, imageName);
              if (!TextUtils.isEmpty(realUrl)) {
                  Uri uri = Uri.parse(realUrl);
                  EventLogger.logEvent(TAG,"[SkinBackgroundHelper] start download BackgroundImage, url=" + realUrl);
                  ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
                  // fetchDecodedImage starts the request; the subscriber below then receives
                  // either the decoded bitmap or the failure.
                  DataSource<CloseableReference<CloseableImage>> dataSource = ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(request, null);
                  // The subscriber runs on Fresco's UI-thread executor, inline when already on the
                  // main thread, so it may touch the view.
                  dataSource.subscribe(new BaseBitmapDataSubscriber() {
                      @Override
                      public void onNewResultImpl(@Nullable Bitmap bitmap) {
                          // A null or recycled bitmap is ignored and the current background is
                          // kept.
                          if (bitmap != null && !bitmap.isRecycled()) {
                              final BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                              // Padding is captured before the background is replaced, for the
                              // same reason as in the color branch.
                              int paddingLeft = getView(SkinBackgroundHelper.this).getPaddingLeft();
                              int paddingTop = getView(SkinBackgroundHelper.this).getPaddingTop();
                              int paddingRight = getView(SkinBackgroundHelper.this).getPaddingRight();
                              int paddingBottom = getView(SkinBackgroundHelper.this).getPaddingBottom();
                              View view = getView(SkinBackgroundHelper.this);
                              if (view != null) {
                                  EventLogger.logEvent(TAG, "[SkinBackgroundHelper] download success, setBackgroundImage url=" + realUrl);
                                  ViewCompat.setBackground(getView(SkinBackgroundHelper.this), bitmapDrawable);
                                  getView(SkinBackgroundHelper.this).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                              }
                          }
                      }
                      @Override
                      public void onFailureImpl(DataSource dataSource) {
                          EventLogger.logEvent(TAG, "[SkinBackgroundHelper] download fail, setBackgroundImage url=" + realUrl);
                          // On failure the local drawable named imageName is used instead.
                          refreshBackground(SkinBackgroundHelper.this);
                      }
                      @Override
                      public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                          super.onCancellation(dataSource);
                      }
                  }, UiThreadImmediateExecutorService.getInstance());
              }
          }
      }

      /**
       * Sets the app drawable named imageName as the background; does nothing if the name is empty
       * or matches no drawable.
       */
      public final void applyLocalBackground() {
          if (!TextUtils.isEmpty(imageName)) {
              int imageId = getResourceId(imageName, "drawable");
              EventLogger.logEvent(TAG,"[SkinBackgroundHelper] local backgroundImageRes id = " + imageId);
              if (imageId > 0) {
                  view.setBackgroundResource(imageId);
              }
          }
      }

      /**
       * Changes the scene only for later lookups; the current background is not reapplied.
       */
      public void setSceneName(String sceneName) {
          this.sceneName = sceneName;
      }

      /**
       * Static accessors that let the anonymous download subscriber reach this helper's members.
       */
      public static View getView(SkinBackgroundHelper helper) {
          return helper.view;
      }

    public static void refreshBackground(SkinBackgroundHelper helper) {
        helper.applyLocalBackground();
    }
}
