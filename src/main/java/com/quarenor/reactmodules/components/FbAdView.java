/*
 * A React Native native view that loads a native banner ad for a placement id and shows it in an
 * inflated layout inside this frame. setPlacementId, driven by the manager's prop, destroys any
 * earlier ad, creates a new one and starts loading. The listener's onAdLoaded hands the ad to
 * showFacebookAd, which fills the layout, forces a native layout pass and emits FB_AD_LOAD. A load
 * error emits FB_AD_ERROR with the message. Both payloads are maps turned into JSON strings by
 * Gson.
 */
package com.quarenor.reactmodules.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarenor.R;

import java.util.ArrayList;
import java.util.List;

public class FbAdView extends FrameLayout {
  public NativeBannerAd nativeFacebookAd;
  public ThemedReactContext reactContext;
  public final Gson serializer;

  public FbAdView(ThemedReactContext context) {
    super(context);
    reactContext = context;
    // The frame fills its parent, so the ad layout gets the full space React gives this view.
    setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.serializeNulls();
    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
    serializer = gsonBuilder.create();
  }

  /**
   * The event goes out on the app-wide emitter, not as a view event, and carries a JSON string
   * rather than a map.
   */
  public void sendAppEvent(String eventName, String params) {
    reactContext.getJSModule(RCTNativeAppEventEmitter.class).emit(eventName, params);
  }

  /**
   * Each call replaces the ad. The old one is destroyed first, so only the newest placement can
   * load into this view.
   */
  public void setPlacementId(String placementId) {
    if (nativeFacebookAd != null) {
      nativeFacebookAd.destroy();
    }
    nativeFacebookAd = new NativeBannerAd(getContext(), placementId);
    nativeFacebookAd.setAdListener(new NativeAdListener() {
      @Override
      public void onMediaDownloaded(Ad ad) {

      }

      @Override
      public void onError(Ad ad, AdError error) {
        FbAdView.this.onError(error.getErrorMessage());
      }

      @Override
      public void onAdLoaded(Ad ad) {
        // A late callback from a replaced or invalidated ad is ignored. For example, if the
        // placement is set twice quickly, only the second ad fills the view.
        if (nativeFacebookAd == null || nativeFacebookAd != ad
            || nativeFacebookAd.isAdInvalidated()) {
          return;
        }

        // Clears any earlier view registration before showFacebookAd registers this frame again.
        nativeFacebookAd.unregisterView();
        showFacebookAd(nativeFacebookAd);
      }

      @Override
      public void onAdClicked(Ad ad) {

      }

      @Override
      public void onLoggingImpression(Ad ad) {

      }
    });
    nativeFacebookAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
  }

  public void showFacebookAd(NativeBannerAd ad) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // The layout is attached to this frame itself, so the lookups below search its children.
    // Only an earlier ad layout is removed; children added from JS stay.
    View oldAdLayout = findViewById(R.id.ad_fb_title);
    // Removes the title's parent, which takes out the previous inflated ad layout when the title
    // sits directly under its root, so reloads don't stack layouts.
    if (oldAdLayout != null) {
      removeView((View) oldAdLayout.getParent());
    }
    inflater.inflate(R.layout.ad_fb_react, this, true);

    TextView nativeAdTitle = findViewById(R.id.ad_fb_title);
    TextView nativeAdBody = findViewById(R.id.ad_fb_body);
    TextView nativeAdSocialContext = (TextView) findViewById(R.id.ad_fb_sponsored);
    AdIconView nativeAdIcon = findViewById(R.id.ad_fb_icon);
    Button nativeAdCallToAction = findViewById(R.id.ad_fb_call_to_action);
    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_fb_media_choices);

    nativeAdTitle.setText(ad.getAdvertiserName());
    nativeAdBody.setText(ad.getAdBodyText());
    nativeAdSocialContext.setText(ad.getSponsoredTranslation());

    // The button comes from a freshly inflated layout each time, so hiding it here doesn't carry
    // over to the next ad.
    if (ad.hasCallToAction()) {
      nativeAdCallToAction.setText(ad.getAdCallToAction());
    } else {
      nativeAdCallToAction.setVisibility(View.GONE);
    }

    AdChoicesView adChoicesView = new AdChoicesView(getContext(), ad, true);
    // Emptying the container first keeps exactly one choices view in it.
    adChoicesContainer.removeAllViews();
    adChoicesContainer.addView(adChoicesView, 0);

    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdIcon);
    clickableViews.add(nativeAdCallToAction);
    // The whole frame is the ad view and the icon is its media view. Only the icon and the button
    // take clicks.
    ad.registerViewForInteraction(this, nativeAdIcon, clickableViews);

    // React's layout does not measure children added natively, so the frame invalidates itself and
    // posts a pass that measures and lays out the new layout at its current size.
    requestLayout();
    forceLayout();
    post(measureAndLayout);
    invalidate();
    onSuccess();
  }

  /**
   * Uses EXACTLY specs at the view's current width and height; a frame still sized zero gives its
   * children zero size.
   */
  public final Runnable measureAndLayout = new Runnable() {
    @Override public void run() {
      measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
      layout(getLeft(), getTop(), getRight(), getBottom());
    }
  };

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void onError(String error) {
    WritableMap params = Arguments.createMap();
    params.putString("error", error);

    // Sent as {"error": message}.
    sendAppEvent("FB_AD_ERROR", serializer.toJson(params.toHashMap()));
  }

  public void onSuccess() {
    WritableMap params = Arguments.createMap();
    params.putBoolean("success", true);

    // Sent as {"success": true}, only after the ad views are filled and registered.
    sendAppEvent("FB_AD_LOAD", serializer.toJson(params.toHashMap()));
  }
}
