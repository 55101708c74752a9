/*
 * A countdown panel offering a paid instant reply before a timer runs out. bind stores the user
 * and the seconds, sets the texts and starts the count. Each tick rewrites the subtitle and
 * reschedules itself one second later on a Handler. At zero it posts a FINISH component event on
 * the bus and stops. Pressing the button stops the count and sends a purchase request built from
 * the bound user's rules.
 */
package com.quarenor.ui.custom;

import com.quarenor.ui.helper.IntentHelper;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenor.system.logging.Timber;
import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.event.Bus;
import com.quarenor.util.DateUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup (R.layout.custom_ptsir)
public class PayToSendInstantReply extends LinearLayout
{

    @ViewById (R.id.custom_ptsir_header)
    TextView mHeader;
    @ViewById (R.id.custom_ptsir_subheader)
    TextView mSubheader;
    @ViewById (R.id.custom_ptsir_unlimited)
    Button mUnlimited;

    private User mUser;
    private long mTimeLeftInSeconds;
    // Created with the no-argument constructor, so ticks run on the looper of the thread that
    // built the view.
    private Handler mHandler = new Handler();
    private Runnable mCountDownRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            countDownTick();
        }
    };

    public PayToSendInstantReply(Context context)
    {
        super(context);

    }

    public PayToSendInstantReply(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public void bind(User user, int countdownseconds)
    {
        mUser = user;
        // A value of zero or less means startCountDown posts nothing, so no tick runs and no
        // FINISH event is sent.
        mTimeLeftInSeconds = countdownseconds;

        mHeader.setText(Sentence.get(R.string.ptsir_title));
        mSubheader.setText(Html.fromHtml(Sentence.from(R.string.ptsir_subtitle).put("timeleft", DateUtil.formatCountDown(mTimeLeftInSeconds)).format()));
        mUnlimited.setText(Sentence.get(R.string.conversation_trigger_button_positive));

        startCountDown();
    }

    public void startCountDown()
    {
        if (mTimeLeftInSeconds > 0)
        {
            // Removing pending ticks first keeps a repeated start from running two one-second
            // loops at once.
            mHandler.removeCallbacks(mCountDownRunnable);
            mHandler.post(mCountDownRunnable);
        }
    }

    private void countDownTick()
    {

        Timber.i("Countdown tick : " + mTimeLeftInSeconds + " seconds left.");
        mSubheader.setText(Html.fromHtml(Sentence.from(R.string.ptsir_subtitle).put("timeleft", DateUtil.formatCountDown(mTimeLeftInSeconds)).format()));

        // With a start of 2, the ticks show 2, 1 and then 0, and FINISH is posted on the third
        // tick, about two seconds after the start.
        if (mTimeLeftInSeconds > 0)
        {
            mTimeLeftInSeconds--;
            mHandler.postDelayed(mCountDownRunnable, 1000);
        }
        else
        {
            Bus.COMPONENT.post(new ComponentEvent(PayToSendInstantReply.class, ComponentEvent.Action.FINISH));
            stopCountDown();
        }
    }

    public void stopCountDown()
    {
        mHandler.removeCallbacks(mCountDownRunnable);
    }

    @Click (R.id.custom_ptsir_unlimited)
    protected void onClickUnlimited()
    {
        stopCountDown();
        // mUser is set only by bind, so bind has to run before this button can be used.
        ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new com.quarenor.system.action.actions.PayToSendInstantReply(), mUser.getRules());
    }
}
