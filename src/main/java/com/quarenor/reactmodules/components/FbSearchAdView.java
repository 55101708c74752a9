/*
 * A React Native frame that loads a full native ad for a placement id and shows it through the
 * ad_fb_react_search layout. Loading, the stale-callback guard and the FB_AD_LOAD and FB_AD_ERROR
 * JSON events work as in the banner view. This view differs in its wrap-content height, in using a
 * MediaView as the registered media view, and in skipping the explicit measure and layout pass
 * after filling.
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
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarenor.R;

import java.util.ArrayList;
import java.util.List;

public class FbSearchAdView  extends FrameLayout {
  public NativeAd nativeFacebookAd;
  public ThemedReactContext reactContext;
  public final Gson serializer;

  public FbSearchAdView(ThemedReactContext context) {
    super(context);
    reactContext = context;
    setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.serializeNulls();
    gsonBuilder.excludeFieldsWithoutExposeAnnotation();
    serializer = gsonBuilder.create();
  }

  public void sendAppEvent(String eventName, String params) {
    reactContext.getJSModule(RCTNativeAppEventEmitter.class).emit(eventName, params);
  }

  /**
   * Destroying the old ad before making the new one keeps a single live ad per view.
   */
  public void setPlacementId(String placementId) {
    if (nativeFacebookAd != null) {
      nativeFacebookAd.destroy();
    }
    nativeFacebookAd = new NativeAd(getContext(), placementId);
    nativeFacebookAd.setAdListener(new NativeAdListener() {
      @Override
      public void onMediaDownloaded(Ad ad) {

      }

      @Override
      public void onError(Ad ad, AdError error) {
        FbSearchAdView.this.onError(error.getErrorMessage());
      }

      @Override
      public void onAdLoaded(Ad ad) {
        // Drops callbacks from an ad that was replaced by a later placementId, or whose ad is
        // invalidated, so only the current ad fills the view.
        if (nativeFacebookAd == null || nativeFacebookAd != ad
            || nativeFacebookAd.isAdInvalidated()) {
          return;
        }

        // Releases the previous registration before showFacebookAd registers this frame again.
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

  public void showFacebookAd(NativeAd ad) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Only an earlier ad layout is removed; children added from JS stay.
    View oldAdLayout = findViewById(R.id.ad_fb_title);
    // Removing the title's parent takes out the previously inflated ad layout when the title is
    // its direct child. JS-added children are kept.
    if (oldAdLayout != null) {
      removeView((View) oldAdLayout.getParent());
    }
    inflater.inflate(R.layout.ad_fb_react_search, this, true);

    TextView nativeAdTitle = findViewById(R.id.ad_fb_title);
    TextView nativeAdBody = findViewById(R.id.ad_fb_body);
    // This MediaView is passed as the media view at registration and is one of the two clickable
    // views.
    MediaView nativeAdIcon = findViewById(R.id.ad_fb_media);
    TextView nativeAdSocialContext = (TextView) findViewById(R.id.ad_fb_sponsored);
    Button nativeAdCallToAction = findViewById(R.id.ad_fb_call_to_action);
    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_fb_media_choices);

    nativeAdTitle.setText(ad.getAdvertiserName());
    nativeAdBody.setText(ad.getAdBodyText());
    nativeAdSocialContext.setText(ad.getSponsoredTranslation());

    // A newly inflated button starts in its default state, so hiding it affects only this ad.
    if (ad.hasCallToAction()) {
      nativeAdCallToAction.setText(ad.getAdCallToAction());
    } else {
      nativeAdCallToAction.setVisibility(View.GONE);
    }

    AdChoicesView adChoicesView = new AdChoicesView(getContext(), ad, true);
    // Clearing first keeps a single choices view in the container.
    adChoicesContainer.removeAllViews();
    adChoicesContainer.addView(adChoicesView, 0);

    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdIcon);
    clickableViews.add(nativeAdCallToAction);
    // Registers the whole frame for the ad, with the media view and the call-to-action button as
    // the only click targets.
    ad.registerViewForInteraction(this, nativeAdIcon, clickableViews);

    // Fires right after the views are filled, with no manual layout pass as the banner view does.
    onSuccess();
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void onError(String error) {
    WritableMap params = Arguments.createMap();
    params.putString("error", error);

    // Payload is {"error": message}, sent on the app-wide emitter.
    sendAppEvent("FB_AD_ERROR", serializer.toJson(params.toHashMap()));
  }

  public void onSuccess() {
    WritableMap params = Arguments.createMap();
    params.putBoolean("success", true);

    // Payload is {"success": true}, sent once the ad is shown.
    sendAppEvent("FB_AD_LOAD", serializer.toJson(params.toHashMap()));
  }
}
