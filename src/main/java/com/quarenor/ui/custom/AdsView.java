/*
 * A list-row view that hosts one of three ad kinds. A native ad is drawn into the view's own
 * title, button, media and ad-choices views, and either kind of banner is added whole into
 * customAdFrame. All three paths use customFbadFrame as the outer container. The native path shows
 * the info frame and media view and hides customAdFrame, and both banner paths do the opposite.
 * init must run first so that the bound fields exist.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.inmobi.monetization.IMBanner;
import com.quarenor.R;

public class AdsView extends FrameLayout {
    /**
     * Holds a banner passed to showGoogleAd or showAd(IMBanner), and is emptied before each new
     * banner or native ad.
     */
    @Bind(R.id.custom_ad_frame)
    FrameLayout customAdFrame;
    @Bind(R.id.custom_fbad_loading)
    ProgressBar customFbadLoading;
    @Bind(R.id.custom_fbad_frame)
    LinearLayout customFbadFrame;
    /**
     * Typed as MediaView and passed to registerViewForInteraction as the media target.
     */
    @Bind(R.id.custom_fbad_image)
    MediaView customFbadImage;
    @Bind(R.id.custom_info_frame)
    LinearLayout customInfoFrame;
    @Bind(R.id.custom_fbad_text)
    TextView customFbadText;
    @Bind(R.id.custom_fbad_action)
    Button customFbadAction;
    @Bind(R.id.custom_adchoices_frame)
    FrameLayout customAdChoicesFrame;

    public AdsView(Context context) {
        super(context);
        init();

    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // A full-width list row.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.merge_chat_custom_adview, this);
        ButterKnife.bind(this);

        // Starts hidden, so the row is empty until a show method runs.
        customFbadFrame.setVisibility(GONE);
    }

    public void showLoading() {
        customFbadFrame.setVisibility(GONE);
        customFbadLoading.setVisibility(VISIBLE);
    }

    /**
     * Hides the spinner and the outer frame but leaves any banner attached in customAdFrame.
     */
    public void hideAll() {
        customFbadFrame.setVisibility(GONE);
        customFbadLoading.setVisibility(GONE);

    }

    /**
     * customAdFrame is cleared and hidden here, so a banner added before does not show beside the native ad.
     */
    public void showAd(NativeAd ad) {
        // Only the advertiser name and the call to action reach the text views.
        String title = ad.getAdvertiserName();
        ad.getAdCoverImage();
        ad.getAdIcon();
        ad.getAdBodyText();
        String button = ad.getAdCallToAction();
        ad.getAdLinkDescription();
        ad.getAdSocialContext();
        // The MediaView gets the ad when the view is registered with it (Audience Network 5).
        ad.registerViewForInteraction(this, customFbadImage);
        customFbadText.setText(title);
        customFbadAction.setText(button);

        customAdFrame.removeAllViews();
        customAdFrame.setVisibility(GONE);
        customFbadLoading.setVisibility(GONE);
        customFbadFrame.setVisibility(VISIBLE);
        customInfoFrame.setVisibility(VISIBLE);
        customFbadImage.setVisibility(VISIBLE);


        // A new ad-choices view is built for each ad and replaces the previous one, so repeated
        // calls still show a single badge.
        AdChoicesView ad_mChoices = new AdChoicesView(getContext(), ad);
        customAdChoicesFrame.removeAllViews();
        customAdChoicesFrame.addView(ad_mChoices);
    }

    /**
     * Shows a PublisherAdView as a banner. The info frame and media view are hidden while the
     * outer frame stays visible around customAdFrame. Clearing first keeps one banner at a time.
     * It also detaches adView if it was added here before, since addView refuses a child that
     * still has a parent.
     */
    public void showGoogleAd(PublisherAdView adView) {
        customAdFrame.removeAllViews();
        customFbadLoading.setVisibility(GONE);
        customInfoFrame.setVisibility(GONE);
        customFbadImage.setVisibility(GONE);

        customAdFrame.setVisibility(VISIBLE);
        customFbadFrame.setVisibility(VISIBLE);

        customAdFrame.addView(adView);
    }

    /**
     * Same steps as showGoogleAd, for an IMBanner. Because showAd is overloaded, the argument's
     * static type chooses between this method and the native-ad one.
     */
    public void showAd(IMBanner adView) {
        customAdFrame.removeAllViews();
        customFbadLoading.setVisibility(GONE);
        customInfoFrame.setVisibility(GONE);
        customFbadImage.setVisibility(GONE);

        customAdFrame.setVisibility(VISIBLE);
        customFbadFrame.setVisibility(VISIBLE);

        customAdFrame.addView(adView);

    }


}
