/*
 * Debug screen that launches test flows for other screens, fetches an upsell add-on and fires bulk
 * profile requests. Buttons are wired through ButterKnife in onCreate, and most of them start an
 * activity built by IntentHelper. The upsell test sends a request whose id is kept in
 * mGetAddonRequestId. The COMM bus handlers compare each finished or failed event with that id,
 * clear it, and open the upsell screen when the response succeeds. registerToEventBus and
 * unRegisterFromEventBus subscribe the activity to those two event types and remove it again.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.UpsellAddonResponse;
import com.quarenor.model.data.VideoBioQuestion;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetUpsellAddonRequest;
import com.quarenor.system.api.request.YourProfileRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.IntentHelper;

public class DebugActivity extends AbstractActionBarActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and hold no views before that call.
     */
    @Bind(R.id.DebugTriggers) TextView mDebugTriggers;
    @Bind(R.id.LocationDebug) TextView mLocationDebug;
    @Bind(R.id.MaxCache) TextView mMaxCache;
    @Bind(R.id.CacheSize) TextView mCacheSize;
    @Bind(R.id.CachePercentage) TextView mCachePercentage;
    @Bind(R.id.CacheHits) TextView mCacheHits;
    @Bind(R.id.CacheMisses) TextView mCacheMisses;
    @Bind(R.id.DownloadCount) TextView mDownloadCount;
    @Bind(R.id.DownloadSize) TextView mDownloadSize;
    @Bind(R.id.AverageDownloadSize) TextView mAverageDownloadSize;
    @Bind(R.id.BitmapTotal) TextView mBitmapTotal;
    @Bind(R.id.BitmapSize) TextView mBitmapSize;
    @Bind(R.id.TransBitmapTotal) TextView mTransBitmapTotal;
    @Bind(R.id.TransBitmapSize) TextView mTransBitmapSize;
    @Bind(R.id.AverageBitmapSize) TextView mAverageBitmapSize;
    @Bind(R.id.AverageTransBitmapSize) TextView mAverageTransBitmapSize;
    /**
     * The progress of this bar sets how many profile requests onDoApiRequests sends.
     */
    @Bind(R.id.AmountOfRequests) SeekBar mAmountOfRequests;
    @Bind(R.id.AmountText) TextView mAmountText;

    /**
     * Holds the id returned by Requestor.send for the pending upsell request. Both bus handlers
     * reset it to 0 once a matching event arrives.
     */
    private int mGetAddonRequestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug);

        // Binding has to follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void registerToEventBus() {
        // Only these two event classes are delivered from the COMM bus, so responses from every
        // other request type reach neither handler.
        Bus.COMM.register(this, CommFinishedEvent.class, CommErrorEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    /**
     * Events for other requests, including the bulk profile requests, fail the id check and are
     * ignored.
     */
    public void onEventMainThread(CommFinishedEvent aEvent) {
        if (aEvent.requestId == mGetAddonRequestId) {

            // Clearing the id first means a second event carrying the same id is not handled
            // again.
            mGetAddonRequestId = 0;

            // got response
            final UpsellAddonResponse response = (UpsellAddonResponse) aEvent.bundle.getSerializable("com.quarenor.services.executor.RESPONSE");

            // verify response
            if (response.isSuccess()) {
                // A response that is not successful is dropped without any message. Only success
                // opens the upsell screen with the returned add-on.
                startActivity(IntentHelper.getIntentUpsell(this, "DIAMOND_561833295", response.getAddon()));
            }
        }
    }

    /**
     * A failed upsell request just clears the pending id, so a later success event with that id is
     * ignored.
     */
    public void onEventMainThread(CommErrorEvent aEvent) {
        if (aEvent.requestId == mGetAddonRequestId) {
            mGetAddonRequestId = 0;
        }
    }

    @OnClick(R.id.TestUpgrade)
    protected void onTestBuyPackage() {
        startActivity(IntentHelper.getIntentBuyPackage(this, "bundle", "UNLIMITED_580259483", "Pipi kaka terms!"));
    }

    @OnClick(R.id.TestMediaRecorder)
    protected void onTestMediaRecorder() {
        startActivity(IntentHelper.getIntentRecordClip(this, getState().getCurrentUser()));
    }

    @OnClick(R.id.TestUpload)
    protected void onTestVideoBio() {
        // The question is built locally with id 0, so the video bio screen can be tried without
        // loading real questions.
        final VideoBioQuestion question = new VideoBioQuestion();
        question.setQuestion("Tis maar nen test");
        question.setQuestionId(0L);

        startActivity(IntentHelper.getIntentMakeVideoBio(this, getState().getCurrentUser(), question));
    }

    @OnClick(R.id.TestBuyUpsell)
    protected void onUpselltest() {
        final GetUpsellAddonRequest upsellAddonRequest = new GetUpsellAddonRequest("UNLIMITED_580259483");
        // Each tap overwrites the stored id. With two taps, only the response to the latest
        // request is acted on.
        mGetAddonRequestId = Requestor.send(this, upsellAddonRequest);
    }

    @OnClick(R.id.TestAddContacts)
    protected void onCNtest() {
        startActivity(IntentHelper.getIntentAddFriends(this));
    }

    @OnClick(R.id.TestWhoiknow)
    protected void onWhotest() {
        startActivity(IntentHelper.getIntentWhoIknow(this));
    }

    @OnClick(R.id.TestSMART)
    protected void onSMtest() {
        startActivity(IntentHelper.getIntentSmartMatch(this));
    }

    @OnClick(R.id.DebugTriggers)
    protected void onTriggerTest() {
        startActivity(IntentHelper.getIntentTriggerTesting(this));
    }

    @OnClick(R.id.TestingNotifications)
    protected void onNotificationsTest() {
        startActivity(IntentHelper.getIntentNotificationTesting(this));
    }

    @OnClick(R.id.TestingAddAvatar)
    protected void onAddAvatarTest() {
        startActivity(IntentHelper.getIntentAddAvatar(this));
    }

    @OnClick(R.id.TestAddPictures)
    protected void onAddFbpicsTest() {
        startActivity(IntentHelper.getIntentAddFacebookPictures(this));
    }

    @OnClick(R.id.TestingPhotobox)
    protected void onPhotoboxTest() {
        startActivity(IntentHelper.getIntentForPhotoBox(this, 0, getState().getCurrentUser()));
    }

    @OnClick(R.id.TestingCrash)
    protected void onCrash() {
    }

    @OnClick(R.id.DoRequests)
    protected void onDoApiRequests() {
        // The loop runs once per unit of progress. At 5 it sends five requests, and at 0 it sends
        // none. The ids returned by send are not kept, so the responses are matched by nothing
        // here.
        final int amountOfRequests = mAmountOfRequests.getProgress();
        for (int i = 0; i < amountOfRequests; i++) {
            Requestor.send(this, new YourProfileRequest());
        }
    }
}
