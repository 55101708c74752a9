package com.quarenor.ui.activities.trigger;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.TimeoutSeenRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;

/**
 * Displays a warning when user is blocked or warned when he misbehaves
 */
public class TriggerTimeoutActivity extends AbstractActionBarActivity {

    /**
     * type of the timeout: "block", "permanent" or a warning
     */
    public static final String EXTRA_TYPE = "com.quarenor.extra.EXTRA_TYPE";

    /**
     * activity to start once the timeout has been confirmed as seen
     */
    public static final String EXTRA_PREVIOUS_ACTIVITY = "com.quarenor.extra.EXTRA_PREVIOUS_ACTIVITY";

    /**
     * hours the user remains blocked
     */
    public static final String EXTRA_HOURS_BLOCKED = "com.quarenor.extra.EXTRA_HOURS_BLOCKED";

    /**
     * helpdesk url
     */
    public static final String EXTRA_HELPDESKURL = "com.quarenor.extra.EXTRA_HELPDESKURL";

    /**
     * blocked, temporarily or permanently
     */
    boolean isBlocked;

    /**
     * permanent ban
     */
    boolean isPerm;

    /**
     * hours that remain for this block
     */
    int hoursLeft;

    /**
     * The SKIP request that has been pressed
     */
    private int mPressedSkipRequestId;

    String helpdeskurl;

    /**
     * Controls
     */
    @Bind(R.id.trigger_timeout_icon) ImageView    triggerTimeoutIcon;
    @Bind(R.id.trigger_timeout_title) TextView     triggerTimeoutTitle;
    @Bind(R.id.trigger_timeout_subtitle) TextView     triggerTimeoutSubtitle;
    @Bind(R.id.trigger_timeout_contact) TextView     triggerTimeoutContact;

    /**
     * { @inheritDoc }
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trigger_timeout);
        ButterKnife.bind(this);

        // init bundle
        isBlocked = getIntent().getStringExtra(EXTRA_TYPE).equalsIgnoreCase("block") || getIntent().getStringExtra(EXTRA_TYPE).equalsIgnoreCase("permanent");
        // "permanent" also sets isBlocked. Because isPerm is checked first, the block branch below
        // only ever covers temporary blocks.
        isPerm = getIntent().getStringExtra(EXTRA_TYPE).equalsIgnoreCase("permanent");
        // Defaults to 0 hours when the extra is absent.
        hoursLeft = getIntent().getIntExtra(EXTRA_HOURS_BLOCKED, 0);
        helpdeskurl = getIntent().getStringExtra(EXTRA_HELPDESKURL);

        triggerTimeoutContact.setText(Sentence.get(R.string.feature_timeout_contact));

        // When permanently blocked
        if (isPerm) {
            triggerTimeoutIcon.setImageResource(R.drawable.ic_friends_box_states_ban);
            triggerTimeoutTitle.setText(Sentence.get(R.string.feature_timeout_perm_title));
            triggerTimeoutSubtitle.setText(Sentence.get(R.string.feature_timeout_perm_subtitle));
        }
        // If blocked
        else if (isBlocked) {
            triggerTimeoutIcon.setImageResource(R.drawable.ic_mail_content_alert);
            // The title's "hours" placeholder is filled with hoursLeft.
            triggerTimeoutTitle.setText(Sentence.from(R.string.feature_timeout_block_title).put("hours", hoursLeft).format());
            triggerTimeoutSubtitle.setText(Sentence.get(R.string.feature_timeout_block_subtitle));
        }
        // if Timeout
        else {
            triggerTimeoutIcon.setImageResource(R.drawable.ic_mail_content_important);
            triggerTimeoutTitle.setText(Sentence.get(R.string.feature_timeout_warning_title));
            triggerTimeoutSubtitle.setText(Sentence.get(R.string.feature_timeout_warning_subtitle));
        }
    }

    @OnClick(R.id.trigger_timeout_contact)
    protected void onClickHelpdesk() {

        try {
            // Any failure to open the URL, such as no app handling it, is logged instead of
            // crashing the screen.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpdeskurl)));

        } catch (Exception e) {

            Timber.e(e);
        }
    }


    /**
     * Defines the events this class will register for
     */
    @Override
    public void registerToEventBus() {

        Bus.COMM.register(this, CommFinishedEvent.class);
    }

    /**
     * Un registers from the registered events
     */
    @Override
    public void unRegisterFromEventBus() {

        Bus.COMM.unregister(this);
    }

    /**
     * Handles the action bar items
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {

            // Home and OK only send the seen request. The screen closes after the server replies.
            case android.R.id.home:
            case R.id.trigger_timeout_action_ok:
                escapeThisHell();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Constructs the action bar items
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.trigger_timeout, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Callback for comm response.
     *
     * @param event
     */
    public void onEventMainThread(CommFinishedEvent event) {

        // Only the reply to the most recent seen request moves on. Each press replaces the id, so
        // replies to earlier presses are ignored.
        if (event.requestId == mPressedSkipRequestId) {

            // EXTRA_PREVIOUS_ACTIVITY must hold a Class, or this cast throws. That screen is
            // started before this one finishes, so it takes this screen's place.
            Intent intentReplacePrevious = new Intent(this, (Class<?>) getIntent().getSerializableExtra(EXTRA_PREVIOUS_ACTIVITY));
            startActivity(intentReplacePrevious);
            finish();
        }
    }

    /**
     * We need to catch the back key so that escapeThisHell is called
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed only exists from ECLAIR on, so older versions route back through here. A
        // repeat count of 0 stops a held key from sending the request again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            escapeThisHell();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Override the OnBackPressed Method
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly. It only sends the seen
        // request.
        escapeThisHell();
    }

    /**
     * Sends the SKIP trigger to the server; the activity finishes once it has been confirmed.
     */
    private void escapeThisHell() {

        // confirm this has been seen!!!
        mPressedSkipRequestId = Requestor.send(this, new TimeoutSeenRequest());
    }
}
