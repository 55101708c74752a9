/*
 * Boost screen. It animates a popularity meter whose label and colour follow the current value,
 * lists extra purchasable features, and sends purchase actions through ActionFragment. The boost
 * button sends a BoostProfile action straight away. A feature row first opens a confirm dialog and
 * stores a fresh request id in that feature's field. The DialogEvent handler matches incoming
 * events against those ids and, on a positive answer, sends the matching FirstInSearch, PickMe or
 * Spotlight action. The meter animator is cancelled when the screen pauses.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.linearlistview.LinearListView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.BoostProfile;
import com.quarenor.system.action.actions.FirstInSearch;
import com.quarenor.system.action.actions.PickMe;
import com.quarenor.system.action.actions.Spotlight;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.BoostFeaturesItemAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.boost.BoostProgress;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;

import java.util.ArrayList;

public class BoostProfileActivity extends AbstractActionBarActivity implements LinearListView.OnItemClickListener {

    @Bind(R.id.boost_title) TextView mBoostTitle;
    @Bind(R.id.boost_tag) TextView mBoostTag;

    @Bind(R.id.boost_profile_information) TextView mBoostProfileInformation;
    @Bind(R.id.boost_profile_cost) TextView mBoostProfileCost;

    @Bind(R.id.boost_profile_feature_list_view) LinearListView mBoostProfileFeatureListView;
    @Bind(R.id.meter) BoostProgress mMeter;

    /**
     * Request ids of open purchase confirm dialogs, one per feature. Each one is reset to 0 when
     * its answer arrives, so a repeated event for the same dialog sends nothing.
     */
    private int mPickMeDialogRequestId;
    private int mSpotlightDialogRequestId;
    private int mFisDialogRequestId;
    private ObjectAnimator animator;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903068);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(Sentence.get(R.string.boost_profile_title));
        mBoostTitle.setText(Sentence.get(R.string.home_menu_boost_profile));

        mBoostProfileInformation.setText(Sentence.get(R.string.boost_profile_information));

        mMeter.setBackgroundColor(getResources().getColor(2131492904));

        // Puts the BOOST product's credit count from user settings into the "credits" placeholder
        // of the cost string.
        String creditsForBoost = Sentence.from(R.string.cost_boost)
                .put("credits", getState().getUserSettings().getProductById(SupportedProduct.BOOST.getId()).getCredits())
                .format();

        mBoostProfileCost.setText(creditsForBoost);

        ArrayList<SupportedProduct> mFeaturesList = new ArrayList<>();
        mFeaturesList.add(SupportedProduct.SPOTLIGHT);
        mFeaturesList.add(SupportedProduct.PICKME);
        // FIS is listed only when isFirstInSearch is false; SPOTLIGHT and PICKME are always
        // listed.
        if (!getState().getUserSettings().isFirstInSearch()) {
            mFeaturesList.add(SupportedProduct.FIS);
        }
        BoostFeaturesItemAdapter mBoostFeaturesAdapter = new BoostFeaturesItemAdapter(this, mFeaturesList, getState());
        mBoostProfileFeatureListView.setAdapter(mBoostFeaturesAdapter);
        mBoostProfileFeatureListView.setOnItemClickListener(this);

        animateBoost();
    }

    /**
     * Sorts popularity into five bands by upper bound: up to 25, 50, 75 and 99, then anything
     * higher. Each band uses the boost translation keyed by its bound and one colour for both the
     * label and the meter. For example, 60 fails the 25 and 50 checks, passes the 75 check, and so
     * shows translation 75.
     */
    private void setColors(float popularity) {
        if (popularity <= 25) {
            mBoostTag.setText(getState().getUserSettings().getBoost().getTranslations().get(25));
            mBoostTag.setTextColor(getResources().getColor(2131492920));
            mMeter.setForegroundColor(getResources().getColor(2131492920));
        } else if (popularity <= 50) {
            mBoostTag.setText(getState().getUserSettings().getBoost().getTranslations().get(50));
            mBoostTag.setTextColor(getResources().getColor(2131492918));
            mMeter.setForegroundColor(getResources().getColor(2131492918));
        } else if (popularity <= 75) {
            mBoostTag.setText(getState().getUserSettings().getBoost().getTranslations().get(75));
            mBoostTag.setTextColor(getResources().getColor(2131492916));
            mMeter.setForegroundColor(getResources().getColor(2131492916));
        } else if (popularity <= 99) {
            mBoostTag.setText(getState().getUserSettings().getBoost().getTranslations().get(99));
            mBoostTag.setTextColor(getResources().getColor(2131492917));
            mMeter.setForegroundColor(getResources().getColor(2131492917));
        } else {
            mBoostTag.setText(getState().getUserSettings().getBoost().getTranslations().get(100));
            mBoostTag.setTextColor(getResources().getColor(2131492919));
            mMeter.setForegroundColor(getResources().getColor(2131492919));
        }
    }

    private void animateBoost() {
        // Capped at 100 so the meter never targets more than full. ObjectAnimator sets the
        // "percentagefilled" property by name, so BoostProgress must have a matching setter. With
        // OvershootInterpolator the value briefly passes the target before settling, so a
        // popularity of 98 can briefly show the top band.
        float popularity = Math.min(100, getState().getUserCounters().getPopularity());
        animator = ObjectAnimator.ofFloat(mMeter, "percentagefilled", 0, popularity);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame recolours the label and meter from the current animated value, not
                // from the final target.
                Float value = (Float) animation.getAnimatedValue();
                setColors(value);
            }
        });

        animator.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the update listener from changing views while the screen is paused. animateBoost
        // is called only from onCreate, so a cancelled animation is not started again on resume.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @OnClick(R.id.BoostProfileButton)
    public void onBoostProfileButtonClick() {
        // Boost is sent without a confirm dialog, with a new request id generated on each click.
        int requestId = IntentHelper.generateServiceRequestId();
        ActionFragment.makeRequest(requestId, new BoostProfile(getState()));
    }

    @Override
    public void registerToEventBus() {
        Bus.DIALOG.register(this, DialogEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.DIALOG.unregister(this);
    }

    public void onEventMainThread(final DialogEvent event) {
        // Three separate checks, one for each pending dialog. A match clears the stored id before
        // acting, and only a POSITIVE answer sends the action, passing "popularity" as written.
        if (event.dialogclass.equals(ConfirmSomethingDialog.class) && event.requestId == mFisDialogRequestId) {
            mFisDialogRequestId = 0;
            if (event.action.equals(DialogEvent.Action.POSITIVE)) {
                int requestId = IntentHelper.generateServiceRequestId();
                ActionFragment.makeRequest(requestId, new FirstInSearch(getState(), "popularity"));
            }
        }

        if (event.dialogclass.equals(ConfirmSomethingDialog.class) && event.requestId == mPickMeDialogRequestId) {
            mPickMeDialogRequestId = 0;
            if (event.action.equals(DialogEvent.Action.POSITIVE)) {
                int requestId = IntentHelper.generateServiceRequestId();
                ActionFragment.makeRequest(requestId, new PickMe(getState(), "popularity"));
            }
        }

        if (event.dialogclass.equals(ConfirmSomethingDialog.class) && event.requestId == mSpotlightDialogRequestId) {
            mSpotlightDialogRequestId = 0;
            if (event.action.equals(DialogEvent.Action.POSITIVE)) {
                int requestId = IntentHelper.generateServiceRequestId();
                ActionFragment.makeRequest(requestId, new Spotlight(getState(), "popularity"));
            }
        }
    }

    @Override
    public void onItemClick(final LinearListView linearListView, final View view, final int i, final long l) {
        BoostFeaturesItemAdapter adapter = (BoostFeaturesItemAdapter) linearListView.getAdapter();
        SupportedProduct product = adapter.getItem(i);

        // Each feature stores a new request id before its dialog opens, so the answer can be
        // routed back to it. Products with no case here are ignored, but the list built in
        // onCreate only contains these three.
        switch (product) {
            case SPOTLIGHT:
                mSpotlightDialogRequestId = IntentHelper.generateServiceRequestId();
                DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), mSpotlightDialogRequestId, Sentence.get(product.getBuyTitleStringRes()), Sentence.get(product.getBuyStringRes()));
                break;
            case FIS:
                mFisDialogRequestId = IntentHelper.generateServiceRequestId();
                DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), mFisDialogRequestId, Sentence.get(product.getBuyTitleStringRes()), Sentence.get(product.getBuyStringRes()));
                break;
            case PICKME:
                mPickMeDialogRequestId = IntentHelper.generateServiceRequestId();
                DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), mPickMeDialogRequestId, Sentence.get(product.getBuyTitleStringRes()), Sentence.get(product.getBuyStringRes()));
                break;
        }
    }
}
