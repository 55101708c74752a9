/*
 * Extends the inbox by putting one native ad row at position 0 whenever the cursor has rows,
 * shifting every thread row down by one. Methods that take a position convert it with
 * getOffsetPosition before delegating, and the ad has its own view type so its view is not handed
 * to a thread row. Example: three threads give a count of 4; position 0 is the ad and position 2
 * shows cursor row 1.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.quarenor.system.logging.Timber;
import com.quarenor.ui.custom.AdsInboxView;

public class InboxAdsAdapter extends InboxAdapter {

    private static final int AD_POSITION = 0;
    private NativeAd nativeFacebookAd;

    public InboxAdsAdapter(Context context, boolean useCondensedView) {
        super(context, useCondensedView);
    }

    /**
     * Called only for a newly created ad view; the listener hides the view on error and fills it
     * once the ad arrives. The field keeps only the latest request.
     */
    private void loadAd(final AdsInboxView view) {
        nativeFacebookAd = new NativeAd(view.getContext(), "YOUR_PLACEMENT_ID");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        Timber.i("I Want to load an ad");

        nativeFacebookAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Timber.e(adError.getErrorCode() + " " + adError.getErrorMessage());
                view.hideAll();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Timber.i("nativeFacebookAd onAdLoaded");
                // showAd registers the view with the ad.
                view.showAd((NativeAd) ad);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        nativeFacebookAd.loadAd();
    }

    @Override
    public int getCount() {
        int parentCount = super.getCount();
        // An empty cursor gives 0, not 1, so no lone ad row appears.
        return parentCount + (canHaveAnAd() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The ad row has no cursor data, so it yields null.
        return (isItemAnAd(position)) ? null : super.getItem(getOffsetPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        if (isItemAnAd(position)) {
            // A reused ad view keeps the ad already loaded into it, so no new request is made.
            if (convertView instanceof AdsInboxView) {
                Timber.d("reusing");
                view = convertView;
            } else {
                Timber.d("I am creating a new ad");
                AdsInboxView newView = new AdsInboxView(parent.getContext());
                loadAd(newView);
                view = newView;
            }

        } else {
            // Dropped so the parent builds a fresh thread view instead of handing an ad view to
            // bindView, which would skip it.
            convertView = (convertView instanceof AdsInboxView) ? null : convertView;
            view = super.getView(getOffsetPosition(position), convertView, parent);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The ad takes the index equal to the parent's type count, one past the parent's last
        // type, which the extra count above makes valid.
        return isItemAnAd(position) ?
                super.getViewTypeCount() :
                super.getItemViewType(getOffsetPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(getOffsetPosition(position));
    }

    @Override
    public void addChecked(int id) {
        // Callers pass list positions; subtracting one stores cursor positions, which the parent
        // compares against in getView after the offset.
        super.addChecked(id - 1);
    }

    @Override
    public void removeChecked(int id) {
        super.removeChecked(id - 1);
    }

    private boolean isItemAnAd(int position) {
        return canHaveAnAd() && position == AD_POSITION;
    }

    private int getOffsetPosition(int position) {
        return (canHaveAnAd() && position >= AD_POSITION) ? position - 1 : position;
    }

    private boolean canHaveAnAd() {
        return super.getCount() > 0;
    }


}
