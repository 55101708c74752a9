/*
 * Wraps the cursor-backed search results and inserts a single ad row at position 2 once there are
 * more than two results. Each other position is mapped back to a cursor row by getOffsetPosition,
 * and the ad row has its own view type, so recycled result views and AdsView views are kept apart.
 * loadAd fills an AdsView by walking the adTypes codes in order and trying the next code whenever
 * a load fails. The index into adTypes is shared by all calls and only ever grows.
 */
package com.quarenor.ui.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.state.State;
import com.quarenor.ui.custom.AdsView;
import com.quarenor.util.UIUtil;

import java.util.Arrays;
import java.util.Map;

/**
 * Adapter for displaying Ads in the Search Result
 *
 */
public class SearchAdsAdapter extends SearchResultAdapter {
	/**
	 * Index of the ad row in the combined list; results at this index and after it shift down by
	 * one.
	 */
	private static final int AD_POSITION = 2;

	private PublisherAdView googleAdView;
	private IMBanner inmobiAdView;
	private NativeAd nativeFacebookAd;
	private PublisherAdRequest googleAdRequest;
	private Activity activity;

	private int[] adTypes;
	/**
	 * Next entry of adTypes to try. Once every code has been used, each later ad view is hidden.
	 */
	private int adTypeIndexLoaded = 0;

	public SearchAdsAdapter(Activity context, State state, int[] adTypes) {
		super(context, state);
		activity = context;
		this.adTypes = adTypes;
	}

	private void loadAd(final AdsView view) {
		Timber.i("I Want to load an ad ("+adTypeIndexLoaded+" from "+Arrays.toString(adTypes)+")");
		// All codes have been tried, so the ad view hides its content.
		if (adTypeIndexLoaded >= adTypes.length) {
			view.hideAll();
		} else {
			// Reads the current code and advances the index, so a failure callback that calls
			// loadAd again moves on to the next network. For example, adTypes {1, 0} tries InMobi,
			// then Google, then hides.
			int adId = adTypes[adTypeIndexLoaded++];
			Timber.i(" -> Going to load "+adId);
			switch (adId) {
				// Google ads
				case 0:
					googleAdView = new PublisherAdView(activity);
					// Final copy for the listener, so it shows the view this call created even if
					// the field is replaced later.
					final PublisherAdView googleAd = googleAdView;
					googleAdView.setAdUnitId("YOUR_GOOGLE_AD_UNIT_ID");
					googleAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
					// Converts the medium rectangle's dp width and height to pixels and centres
					// the view inside the AdsView's FrameLayout.
					googleAdView.setLayoutParams(new FrameLayout.LayoutParams(
							(int) UIUtil.getDipToPixel(activity, AdSize.MEDIUM_RECTANGLE.getWidth()),
							(int) UIUtil.getDipToPixel(activity, AdSize.MEDIUM_RECTANGLE.getHeight()),
							Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL));

					googleAdRequest = new PublisherAdRequest.Builder().build();

					googleAdView.loadAd(googleAdRequest);
					googleAdView.setAdListener(new AdListener(){
						@Override
						public void onAdLoaded(){
							super.onAdLoaded();
							Timber.i("googleAdView onAdLoaded");
							view.showGoogleAd(googleAd);
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							loadAd(view);
						}
					});
					break;

				// InMobi
				case 1:
					inmobiAdView = new IMBanner(activity, "YOUR_INMOBI_APP_ID", 15);
					inmobiAdView.setLayoutParams(new FrameLayout.LayoutParams
							(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL));

					inmobiAdView.loadBanner();
					inmobiAdView.setIMBannerListener(new IMBannerListener() {
						@Override
						public void onLeaveApplication(IMBanner ad) {}

						@Override
						public void onDismissBannerScreen(IMBanner ad) {}

						@Override
						public void onShowBannerScreen(IMBanner ad) {}

						@Override
						public void onBannerInteraction(IMBanner ad, Map<String, String> params) {}

						@Override
						public void onBannerRequestFailed(IMBanner ad, IMErrorCode errorCode) {
							loadAd(view);
						}

						@Override
						public void onBannerRequestSucceeded(IMBanner ad) {
							Timber.i("inmobiAdView onBannerRequestSucceeded");
							view.showAd(ad);
						}
					});
					break;

				// Facebook
				case 2:
					nativeFacebookAd = new NativeAd(mContext, "YOUR_FACEBOOK_PLACEMENT_ID");
					AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
					nativeFacebookAd.setAdListener(new com.facebook.ads.NativeAdListener() {

						@Override
						public void onAdLoaded(Ad ad) {
							Timber.i("nativeFacebookAd onAdLoaded");
							// showAd registers the view with the ad.
							view.showAd((NativeAd) ad);
						}

						@Override
						public void onError(Ad ad, AdError error) {
							Timber.e(error.getErrorCode() + " " + error.getErrorMessage());
							loadAd(view);
						}

						@Override
						public void onAdClicked(Ad ad) {}

						@Override
						public void onMediaDownloaded(Ad ad) {}

						@Override
						public void onLoggingImpression(Ad ad) {}
					});
					nativeFacebookAd.loadAd();
					break;
			}

		}
	}

	/**
	 *  ----------------------------
	 *  Based on Super Implementation
	 */


	@Override
	public int getCount() {
		// Adds one row for the ad only when the cursor has more than AD_POSITION rows; e.g. 5
		// results give 6 rows, and 2 results give 2.
		return super.getCount()+(canHaveAnAd()?1:0);
	}

	@Override
	public Object getItem(int position) {
		// The ad row has no data item behind it, so null is returned.
		return isItemAnAd(position)?null:super.getItem(getOffsetPosition(position));
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids because the ad row has no cursor id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (isItemAnAd(position)) {
			// A new AdsView is created and loaded only when nothing reusable is given; a recycled
			// AdsView keeps its earlier ad and starts no new load.
			if (convertView == null || !(convertView instanceof AdsView)) {
				Timber.d("I am creating a new ad");
				view = new AdsView(activity);
				loadAd((AdsView) view);
			} else {
				Timber.d("reusing");
				view = convertView;
			}
		} else {
			// A recycled AdsView can't show a result row, so it is dropped and the superclass
			// builds a fresh view.
			if (convertView != null && convertView instanceof AdsView) {
				convertView = null;
			}
			view = super.getView(getOffsetPosition(position), convertView, parent);
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// One extra view type for the ad row.
		return super.getViewTypeCount()+1;
	}

	@Override
	public int getItemViewType(int position) {
		// The ad row's type equals the superclass's type count, one past its highest type; e.g. 1
		// when the superclass has a single type.
		return isItemAnAd(position)?super.getViewTypeCount():super.getItemViewType(getOffsetPosition(position));
	}

	@Override
	public boolean areAllItemsEnabled() {
		return super.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(getOffsetPosition(position));
	}

	/**
	 *
	 * -----------------------
	 * Calculate the adds position
	 */
	private boolean isItemAnAd(int position) {
		return canHaveAnAd()&&position == AD_POSITION;
	}

	private int getOffsetPosition(int position) {
		// With 5 results, positions 0 and 1 map to 0 and 1, position 2 is the ad, and positions 3
		// to 5 map to cursor rows 2 to 4.
		return canHaveAnAd()&&position >= AD_POSITION?position-1:position;
	}

	private boolean canHaveAnAd() {
		// True only with more than two cursor rows; with 0, 1 or 2 results there is no ad row and
		// positions map straight through.
		return super.getCount() > AD_POSITION;
	}
}
