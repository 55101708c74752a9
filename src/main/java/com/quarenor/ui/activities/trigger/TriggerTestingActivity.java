/*
 * Shows a screen of buttons that each open one trigger activity through
 * IntentHelper.getIntentTrigger, so any trigger can be shown on demand. Three handlers add extras
 * taken from the current user held in getState(), and this screen listens to no bus events.
 */
package com.quarenor.ui.activities.trigger;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.IntentHelper;

public class TriggerTestingActivity extends AbstractActionBarActivity {

    /**
     * { @inheritDoc }
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trigger_testing);
        // Must follow setContentView, because binding looks up the button ids in the layout just
        // inflated.
        ButterKnife.bind(this);
    }

    /**
     * Both bus hooks are empty, since this screen reacts only to clicks.
     */
    @Override
    public void registerToEventBus() {
    }

    @Override
    public void unRegisterFromEventBus() {
    }

    @OnClick(R.id.trigger_testing_facebook)
    protected void onClickFacebook() {

        startActivity(IntentHelper.getIntentTrigger(this, TriggerFacebookInviteActivity.class));
    }

    @OnClick(R.id.trigger_testing_bv)
    protected void onClickBV() {

        Intent intent = IntentHelper.getIntentTrigger(this, TriggerBadVerificationActivity.class);
        // Passes the current avatar as the rejected photo, the same extra that onClickRejected
        // sends to TriggerPhotoRejectedActivity.
        intent.putExtra("com.quarenor.extra.EXTRA_REJECTED_PHOTO", getState().getCurrentUser().getAvatar());
        startActivity(intent);
    }

    @OnClick(R.id.trigger_testing_connect)
    protected void onClickConnect() {

        startActivity(IntentHelper.getIntentTrigger(this, TriggerConnectActivity.class));
    }

    @OnClick(R.id.trigger_testing_noavatar)
    protected void onClickNoAvatar() {

        startActivity(IntentHelper.getIntentTrigger(this, TriggerNoAvatarActivity.class));
    }

    /**
     * Opens the same activity as onClickNoAvatar, but adds the current user's full photo list
     * under the list extra.
     */
    @OnClick(R.id.trigger_testing_noavatar2)
    protected void onClickNoAvatar2() {

        Intent intent = IntentHelper.getIntentTrigger(this, TriggerNoAvatarActivity.class);
        intent.putExtra("com.quarenor.extra.EXTRA_LIST", getState().getCurrentUser().getPhotos().getAllPhotos());
        startActivity(intent);
    }

    @OnClick(R.id.trigger_testing_rejected)
    protected void onClickRejected() {

        Intent intent = IntentHelper.getIntentTrigger(this, TriggerPhotoRejectedActivity.class);
        intent.putExtra("com.quarenor.extra.EXTRA_REJECTED_PHOTO", getState().getCurrentUser().getAvatar());
        startActivity(intent);
    }

    @OnClick(R.id.trigger_testing_rate)
    protected void onClickRate() {

        startActivity(IntentHelper.getIntentTrigger(this, TriggerRateAppActivity.class));
    }
}
