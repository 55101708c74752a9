/*
 * A list-row view that shows one native ad, with title, subtitle, action button and ad-choices
 * badge, or a spinner while the ad loads. init inflates a merge layout into this frame and binds
 * its children, so every public method depends on the constructor having run init. showLoading,
 * showAd and hideAll only switch visibility, and the ad content stays hidden until showAd.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.quarenor.R;

public class AdsInboxView extends FrameLayout {
    /**
     * Filled by ButterKnife.bind in init and null before it.
     */
    @Bind(R.id.custom_fbad_loading)
    ProgressBar customFbadLoading;
    @Bind(R.id.custom_fbad_frame)
    LinearLayout customFbadFrame;
    @Bind(R.id.custom_fbad_image)
    ImageView customFbadImage;
    @Bind(R.id.custom_info_frame)
    LinearLayout customInfoFrame;
    @Bind(R.id.custom_fbad_text)
    TextView customFbadText;
    @Bind(R.id.custom_fbad_action)
    Button customFbadAction;
    @Bind(R.id.custom_adchoices_frame)
    FrameLayout customAdChoicesFrame;
    @Bind(R.id.custom_fbad_subtext)
    TextView customFbadSubText;

    public AdsInboxView(Context context) {
        super(context);
        init();

    }

    public AdsInboxView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        // A full-width list row.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // With this view as the root, the merge layout's children attach directly to this frame,
        // which is why bind can find them here.
        inflate(getContext(), R.layout.merge_inbox_custom_adview, this);
        ButterKnife.bind(this);

        // The ad content starts hidden, so a new row shows nothing until showLoading or showAd
        // runs.
        customFbadFrame.setVisibility(GONE);
    }

    /**
     * Hides the ad content and shows only the spinner.
     */
    public void showLoading() {
        customFbadFrame.setVisibility(GONE);
        customFbadLoading.setVisibility(VISIBLE);
    }

    /**
     * Hides both the spinner and the ad content, leaving the row empty.
     */
    public void hideAll() {
        customFbadFrame.setVisibility(GONE);
        customFbadLoading.setVisibility(GONE);

    }

    /**
     * Fills the title, subtitle and button from the ad's advertiser name, link description and
     * call to action. It registers the whole row for ad interaction with the image view as the
     * icon target, then switches from the spinner to the content.
     */
    public void showAd(NativeAd ad) {
        String title = ad.getAdvertiserName();
        ad.getAdCoverImage();
        ad.getAdIcon();
        ad.getAdBodyText();
        String button = ad.getAdCallToAction();
        String subtitle = ad.getAdLinkDescription();
        ad.getAdSocialContext();
        // The icon is shown when the view is registered with it (Audience Network 5).
        ad.registerViewForInteraction(this, new MediaView(getContext()), customFbadImage);
        customFbadText.setText(title);
        customFbadSubText.setText(subtitle);
        customFbadAction.setText(button);

        customFbadLoading.setVisibility(GONE);
        customFbadFrame.setVisibility(VISIBLE);
        customInfoFrame.setVisibility(VISIBLE);
        customFbadImage.setVisibility(VISIBLE);

        // The frame is cleared first, so only the current ad's AdChoicesView is shown.
        customAdChoicesFrame.removeAllViews();
        AdChoicesView ad_mChoices = new AdChoicesView(getContext(), ad);
        customAdChoicesFrame.addView(ad_mChoices);

    }
}
