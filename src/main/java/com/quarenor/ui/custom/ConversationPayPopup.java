/*
 * Paywall panel for a conversation with two states: a message-limit notice set by
 * bindMessageLimitReached, or an instant-reply offer with a per-second countdown set by
 * bindPtsirCountdown. The countdown runs on mHandler: startCountDown posts mCountDownRunnable, and
 * each tick rewrites the subtitle through setCountdownMessage and reposts itself one second later.
 * When the time reaches zero, a FINISH ComponentEvent is posted on the component bus. The main
 * button stops the countdown and requests the stored payment action for the bound user. The unlock
 * button stops it, disables itself and posts a CLICK event.
 */
package com.quarenor.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.Relation;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.PayForChatlimitReached;
import com.quarenor.system.action.actions.PayToSendInstantReply;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

public class ConversationPayPopup extends LinearLayout {
    @Bind(R.id.conversation_paywall_unlimited_notmatched_title) TextView mHeader;
    @Bind(R.id.conversation_paywall_unlimited_notmatched_subtitle) TextView mSubheader;
    @Bind(R.id.conversation_paywall_unlock_like) Button mUnlock;
    @Bind(R.id.conversation_paywall_see_premium_offers) Button mUnlimited;

    /**
     * Seconds remaining. Each tick takes one off, and a value of zero both ends the countdown and
     * stops startCountDown from posting.
     */
    private long mTimeLeftInSeconds;
    private User mUser;
    /**
     * Payment request sent by the main button; which action it holds depends on the last bind
     * call.
     */
    private Action actionToExecute;
    /**
     * Created with the view, so it belongs to the thread that built the view, and every countdown
     * tick and subtitle update runs there.
     */
    private Handler mHandler = new Handler();
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            countDownTick();
        }
    };
    /**
     * Both flags are stored by bindPtsirCountdown and read on every tick by setCountdownMessage to
     * choose the subtitle string.
     */
    private boolean mIsReply;
    private boolean mCanUnlock;

    public ConversationPayPopup(final Context context) {
        super(context);
        // The layout is attached as children first because ButterKnife.bind looks the ids up among
        // them.
        inflate(context, R.layout.conversation_paywall, this);
        ButterKnife.bind(this);
    }

    public ConversationPayPopup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.conversation_paywall, this);
        ButterKnife.bind(this);
    }

    /**
     * @param user The user you want to buy unlimited messaging with
     */
    public void bindMessageLimitReached(User user) {
        this.mUser = user;
        this.actionToExecute = new PayForChatlimitReached();
        // No time left, so the host's startCountDown on resume does not restart the countdown.
        mTimeLeftInSeconds = 0;
        // Removing pending ticks keeps an earlier countdown from overwriting the subtitle set
        // below.
        stopCountDown();

        // The header is hidden in this state; bindPtsirCountdown makes it visible again.
        mHeader.setVisibility(View.GONE);

        mSubheader.setText(Sentence.from(R.string.chatlimitreached_body).put("username", user.getFirstName()).format());

        mUnlimited.setText(Sentence.get(R.string.conversation_trigger_button_positive));
    }

    /**
     * @param user             The user you want to buy an instant reply with
     * @param countdownseconds The time left in seconds
     * @param isReply          Whether the reply texts are shown instead of the message texts
     * @param canUnlock        Whether the unlock button is shown
     */
    public void bindPtsirCountdown(final User user, final int countdownseconds, final boolean isReply, final boolean canUnlock) {
        mUser = user;
        mIsReply = isReply;
        mCanUnlock = canUnlock;
        mTimeLeftInSeconds = countdownseconds;
        actionToExecute = new PayToSendInstantReply();

        // The unlock button has to be shown?
        if (!canUnlock) {
            mUnlock.setVisibility(View.GONE);
        } else {
            mUnlock.setText(Sentence.from(R.string.like_username).put("username", user.getFirstName()).format());
            mUnlock.setVisibility(View.VISIBLE);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setText(Sentence.get(R.string.conversation_paywall_unlimited_notmatched_title));
        mUnlimited.setText(Sentence.get(R.string.conversation_paywall_unlimited_notmatched_action));

        // Renders the text at once. The first tick posted by startCountDown renders the same value
        // again before decrementing.
        setCountdownMessage();
        startCountDown();
    }

    public void startCountDown() {
        // Removing before posting leaves only one pending tick chain, so repeated calls do not
        // make the clock run faster.
        if (mTimeLeftInSeconds > 0) {
            mHandler.removeCallbacks(mCountDownRunnable);
            mHandler.post(mCountDownRunnable);
        }
    }

    /**
     * Set the translation that belongs to the current state of the popup
     */
    private void setCountdownMessage() {
        final Map<String, Object> fields = new HashMap<>();
        fields.put("timeleft", DateUtil.formatCountDown(mTimeLeftInSeconds));
        fields.put("username", mUser.getFirstName());
        fields.put("gender", mUser.getGender());

        int translation;

        final int MATCHED = 0;
        final int NOT_MATCHED = 1;
        // A user whose relation includes I_VOTE_YES counts as MATCHED; any other relation counts
        // as NOT_MATCHED.
        final int user = Relation.contains(mUser.getDetails().getRelation(), Relation.I_VOTE_YES) ? MATCHED : NOT_MATCHED;

        // mCanUnlock overrides the match result. For example, not a reply, matched and canUnlock
        // true gives the _message_unlock text, while not a reply, not matched and canUnlock false
        // gives _message_nolike.
        if (!mIsReply) {
            translation = R.string.conversation_paywall_unlimited_notmatched_subtitle_message_nolike;
            if (user == MATCHED) {
                translation = R.string.conversation_paywall_unlimited_notmatched_subtitle_message;
            }

            if (mCanUnlock) {
                translation = R.string.conversation_paywall_unlimited_notmatched_subtitle_message_unlock;
            }
        } else {
            translation = R.string.conversation_paywall_unlimited_notmatched_subtitle_reply_nolike;
            if (user == MATCHED) {
                translation = R.string.conversation_paywall_unlimited_notmatched_subtitle_reply;
            }

            if (mCanUnlock) {
                translation = R.string.conversation_paywall_unlimited_notmatched_subtitle_reply_unlock;
            }
        }

        // The formatted sentence is parsed as HTML, so the translation may carry markup.
        mSubheader.setText(Html.fromHtml(Sentence.from(translation).put(fields).format()));
    }

    /**
     * Trace from 2 seconds: the first tick shows 2 and stores 1; the next shows 1 and stores 0;
     * the last shows 0 and posts FINISH. A start of N therefore gives N+1 renders about N seconds
     * apart.
     */
    private void countDownTick() {
        setCountdownMessage();
        if (mTimeLeftInSeconds > 0) {
            mTimeLeftInSeconds--;
            mHandler.postDelayed(mCountDownRunnable, 1000L);
        } else {
            // The event carries this class as its source; whatever listens on the bus decides what
            // follows.
            Bus.COMPONENT.post(new ComponentEvent(ConversationPayPopup.class, ComponentEvent.Action.FINISH));
            stopCountDown();
        }
    }

    public void stopCountDown() {
        mHandler.removeCallbacks(mCountDownRunnable);
    }

    @OnClick(R.id.conversation_paywall_see_premium_offers)
    protected void onClickUnlimited() {
        stopCountDown();
        // A bind method must have run first, because mUser and actionToExecute are set only there.
        // Each click gets a fresh request id.
        ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), actionToExecute, mUser.getRules());
    }

    @OnClick(R.id.conversation_paywall_unlock_like)
    protected void onClickUnlock() {
        stopCountDown();
        // Disabled so the CLICK event cannot be posted again from this button while it stays
        // disabled.
        mUnlock.setEnabled(false);
        Bus.COMPONENT.post(new ComponentEvent(ConversationPayPopup.class, ComponentEvent.Action.CLICK));
    }
}
