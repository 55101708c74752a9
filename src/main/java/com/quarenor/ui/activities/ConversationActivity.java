/*
 * Shows one conversation, taken from the intent extra EXTRA_CONVERSATION_TO_OPEN, and lets the
 * user reply to it. Each onStart requests the other user's profile. When that CommFinishedEvent
 * arrives, the conversation and composer fragments are bound to the user, and loadConversation
 * uses the conversation's rule and the user's credits to decide whether the composer is shown.
 * Composer events for messages, gifts and stickers become ActionFragment or Requestor requests,
 * and the results are matched against the stored request ids. Every handler shares
 * mOpenConversation, which is replaced when the tablet inbox opens another conversation.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SendGiftEvent;
import com.quarenor.model.busevents.SendMessageEvent;
import com.quarenor.model.busevents.SendStickerEvent;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.model.constant.Relation;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.OpenConversation;
import com.quarenor.model.data.OpenGroupedConversation;
import com.quarenor.model.data.Product;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.SendMessageException;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.BuyCredits;
import com.quarenor.system.action.actions.SendGift;
import com.quarenor.system.action.actions.SendMessage;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.LoadUserRequest;
import com.quarenor.system.api.request.SendStickerRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.custom.ConversationPayPopup;
import com.quarenor.ui.empty.pages.ConversationPaywallPage;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.messages.ConversationFragment;
import com.quarenor.ui.messages.InboxFragment;
import com.quarenor.ui.messages.composer.ComposerFragment;
import com.quarenor.util.DatabaseUtil;
import com.quarenor.util.UIUtil;

import net.hockeyapp.android.ExceptionHandler;

public class ConversationActivity extends AbstractActionBarActivity {

    /**
     * Package-private so the state helper in the same package can save and restore it. The
     * handlers dereference it without null checks once onCreate has accepted it.
     */
    OpenConversation mOpenConversation;

    /** RequestId for asking to load a user. */
    private int mGetUserRequestId;

    /** RequestId for buying credits at the conversation paywall. */
    private int mConversationPaywallRequestId;

    /** RequestId used for asking to send a message. */
    private int mSendMessageRequestId;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.loading);

        if (getIntent().hasExtra("EXTRA_CONVERSATION_TO_OPEN")) {
            mOpenConversation = (OpenConversation) getIntent().getSerializableExtra("EXTRA_CONVERSATION_TO_OPEN");
        }
        // The id is also rejected when it is the literal text "null", and otherwise it must parse
        // as a long in the else branch. On rejection the problem is recorded and the activity
        // finishes; calling finish() from onCreate makes Android skip onStart, where
        // mOpenConversation is dereferenced.
        if (mOpenConversation == null || mOpenConversation.id == null || mOpenConversation.id.equals("null")) {
            ExceptionHandler.saveException(new NullPointerException("OpenConversation is Null! OpenConversation was not passed from intent : " + getIntent().getSerializableExtra("EXTRA_CONVERSATION_TO_OPEN")), null);
            finish();
        } else {

            //Cancel all notifications of receiving message or match from this user
            GCMHelper.deleteNotificationsOfTypeWithUser(this, Long.parseLong(mOpenConversation.id), PushNotificationType.MESSAGE, PushNotificationType.MATCH);

            //Check if tablet
            if (getResources().getBoolean(R.bool.isTablet) && UIUtil.isLandscape(this)) {
                //Show inbox fragment in landscape tablet mode
                FragmentTransaction t = FragmentHelper.getMainTransaction();
                // On a landscape tablet an inbox list sits beside the conversation. Its
                // OPEN_CONVERSATION and OPEN_GROUP events are handled in the ComponentEvent
                // handler.
                t.add(R.id.inbox_container, new InboxFragment(), "inboxTag");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the profile and the composer state are refreshed each time. The
        // reply lands in the CommFinishedEvent handler, which calls loadConversation.
        mGetUserRequestId = Requestor.send(this, new LoadUserRequest(mOpenConversation.userId));
    }

    /**
     * The canreply flag sets the starting composer visibility, and the rule checks after it can
     * only hide the composer, never show it again. For example, with canreply true, a
     * CONTACTPOPULAR rule, 3 credits and a product costing 5, the composer is first shown and then
     * hidden.
     */
    private void loadConversation() {
        if (!mOpenConversation.canreply) {
            FragmentHelper.hide(getSupportFragmentManager(), getSupportFragmentManager().findFragmentById(R.id.fcomposer));
        } else {
            FragmentHelper.show(getSupportFragmentManager(), getSupportFragmentManager().findFragmentById(R.id.fcomposer));
        }

        //conversation
        ConversationFragment f = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.fconversation);
        // An unlimited restriction always hides the composer, but the rule is still passed to the
        // fragment.
        if (mOpenConversation.rule.getKnowRestriction()
                                  .equals(Rule.Restriction.unlimited)) {
            FragmentHelper.hide(getSupportFragmentManager(), getSupportFragmentManager().findFragmentById(R.id.fcomposer));

            f.getConversation(mOpenConversation, mOpenConversation.rule);
        } else if (!mOpenConversation.rule.getKnowRestriction()
                                          .equals(Rule.Restriction.none)) {
            SupportedProduct sp = mOpenConversation.rule.getSupportedProduct();
            Product p = getState().getUserSettings()
                                  .getProductById(sp.getId());
            boolean tooLittleCredits = getState().getUserSettings()
                                                 .getCredits() < p.getCredits();
            // Only the three contact products depend on the credit balance; any other product
            // leaves the visibility that canreply chose.
            switch (sp) {
                case CONTACTPOPULAR:
                case CONTACTMOREPEOPLE:
                case CONTACTLOCATIONMATCH:
                    if (tooLittleCredits) {
                        FragmentHelper.hide(getSupportFragmentManager(), getSupportFragmentManager().findFragmentById(R.id.fcomposer));
                    }
                    break;
            }
            if (mOpenConversation.rule.getKnowRestriction()
                                      .equals(Rule.Restriction.chat_onewaymatch_announcement)) {
                FragmentHelper.hide(getSupportFragmentManager(), getSupportFragmentManager().findFragmentById(R.id.fcomposer));

            }

            f.getConversation(mOpenConversation, mOpenConversation.rule);

        } else {
            // With no restriction, the fragment is loaded without a rule.
            f.getConversation(mOpenConversation);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.conversation_normal_mode_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean handled;
        switch( item.getItemId() ) {
            case R.id.conversation_action_open_profile:
                startActivity(IntentHelper.getIntentShowProfile(this, mOpenConversation.userId));
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class, ActionEvent.class, SendMessageEvent.class, SendGiftEvent.class, SendStickerEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister( this );
        Bus.COMPONENT.unregister( this );
    }

    public void onEventMainThread(CommFinishedEvent event) {
        Timber.i(event.toString());

        if (event.requestId == mGetUserRequestId) {
            // Clearing the id stops a later event that carries the old id from binding and
            // reloading again. A new onStart or the pay-popup refresh stores a fresh id.
            mGetUserRequestId = -1;
            loadConversation();

            User u = (User) event.bundle.getSerializable("com.quarenor.services.TheirProfileExecutor.extra.USER_EXTRA");

            ConversationFragment f = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.fconversation);
            ComposerFragment c = (ComposerFragment) getSupportFragmentManager().findFragmentById(R.id.fcomposer);

            f.bind(u);
            c.bind(u);

            //Pref check to show clipsis explanation
            Preference module = new Preference(this, getState().getCurrentUser().getUserid());

            // The flag lives in the current user's preferences, and the explanation is shown only
            // for a MATCH relation. The flag is stored before the dialog opens, so the dialog
            // appears at most once per account.
            boolean hasSeenClipsis = module.get("com.quarenor.preferences.HASSEENCLIPSISNEW", false);
            boolean isMatch = Relation.contains(u.getDetails().getRelation(), Relation.MATCH);

            if (!hasSeenClipsis && isMatch) {
                module.put("com.quarenor.preferences.HASSEENCLIPSISNEW", true);
                DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), IntentHelper.generateServiceRequestId(),
                        R.string.clips_explanation_title, R.string.clips_explanation_body );
            }
        }
    }

    public void onEventMainThread(ComponentEvent event) {
        // Reloading the user after the pay popup finishes repeats the onStart path, so
        // loadConversation re-evaluates the composer.
        if (event.componentClass.equals(ConversationPayPopup.class) && event.action.equals(ComponentEvent.Action.FINISH)) {
            //refresh User
            mGetUserRequestId = Requestor.send(this, new LoadUserRequest(mOpenConversation.userId));
        }
        if (event.componentClass.equals(ConversationPaywallPage.class) && event.action.equals(ComponentEvent.Action.CONTINUE)) {
            // The purchase result comes back as an ActionEvent with this id. On completion the
            // rule is reset to the default and the conversation is reloaded.
            mConversationPaywallRequestId = IntentHelper.generateServiceRequestId();
            ActionFragment.makeRequest(mConversationPaywallRequestId, new BuyCredits((Product) event.selectedData));
        }
        if (event.componentClass.equals(ConversationFragment.class) && event.action.equals(ComponentEvent.Action.NEGATIVE)) {
            FragmentHelper.hide(getSupportFragmentManager(), getSupportFragmentManager().findFragmentById(R.id.fcomposer));
        }

        if (event.componentClass.equals(InboxFragment.class) && event.action.equals(ComponentEvent.Action.OPEN_CONVERSATION)) {
            mOpenConversation = (OpenConversation) event.selectedData;
            // Writing the new conversation back into the intent keeps the extra that onCreate
            // reads in step with what is shown. The conversation is reloaded directly, without a
            // new user request.
            getIntent().putExtra("EXTRA_CONVERSATION_TO_OPEN", mOpenConversation);
            loadConversation();
        }

        if (event.componentClass.equals(InboxFragment.class) && event.action.equals(ComponentEvent.Action.OPEN_GROUP)) {
            Intent i = IntentHelper.getIntentForConversationGroup(this, (OpenGroupedConversation) event.selectedData);
            // When the helper returns null, no group screen is opened.
            if (i != null) {
                startActivity(i);
            }
        }


    }

    public void onEventMainThread( SendMessageEvent event ) {
        //Store a local copy of the message under a temporary id close to Long.MAX_VALUE
        try {
            // Math.random() * 9999 truncates to 0 through 9998, so the id lies between
            // Long.MAX_VALUE - 9998 and Long.MAX_VALUE. For example, a random value of 0.5 gives
            // Long.MAX_VALUE - 4999.
            long temporaryId = Long.MAX_VALUE - (long)(Math.random() * 9999);
            String currentUserId = getState().getCurrentUser().getUserid();
            DatabaseUtil.saveTemporaryMessage(this, temporaryId, event.message, event.isPrio, currentUserId, mOpenConversation.id);
        } catch (Exception e) {
            ExceptionHandler.saveException(e, null);
        }

        // Kept in a separate try block so that a failed local save is only logged and the send
        // still goes out.
        try {
            mSendMessageRequestId = IntentHelper.generateServiceRequestId();
            // An empty id is only logged; the send is still attempted with it.
            if (mOpenConversation.id == null || mOpenConversation.id.length() == 0) {
                Timber.e(new SendMessageException("Problem with conversation: " + mOpenConversation));
            }
            if (!mOpenConversation.rule.getKnowRestriction()
                                      .equals(Rule.Restriction.none)) {
                SupportedProduct sp = mOpenConversation.rule.getSupportedProduct();
                // A priority message is charged with the PRIOMESSAGE product, and any other
                // message with the product of the conversation's rule. Without a restriction, no
                // product is passed.
                Product p = event.isPrio ? getState().getUserSettings()
                                                   .getProductById(SupportedProduct.PRIOMESSAGE.getId()) : getState().getUserSettings()
                                                                                                                           .getProductById(sp.getId());
                ActionFragment.makeRequest(mSendMessageRequestId, new SendMessage(getState(), mOpenConversation.id, event.message,
                        mOpenConversation.helpdesk, event.isPrio, p));

            } else {
                ActionFragment.makeRequest(mSendMessageRequestId, new SendMessage(getState(), mOpenConversation.id, event.message,
                        mOpenConversation.helpdesk, event.isPrio));
            }
        } catch (Exception e) {
            Timber.e(new SendMessageException("Couldn't create SendMessage Action", e));
        }

    }

    public void onEventMainThread( SendGiftEvent event ) {
        // The gift's request id is not stored, so neither check in the ActionEvent handler is tied
        // to it.
        ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new SendGift(getState(), event.gift, event.message, mOpenConversation.userId, "chat"));
    }

    public void onEventMainThread( SendStickerEvent event ) {
        // The sticker request's id goes into mSendMessageRequestId, the field that the ActionEvent
        // handler compares for sent messages.
        mSendMessageRequestId = Requestor.send(this, new SendStickerRequest(mOpenConversation.userId, event.sticker.getId()));
    }

    public void onEventMainThread(ActionEvent event) {
        Timber.i(event.toString());

        // After a purchase the rule is reset to the default, and loadConversation then takes
        // whichever branch that rule's restriction selects.
        if (event.requestId == mConversationPaywallRequestId && event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            mOpenConversation.rule = Rule.generateDefault();
            loadConversation();
        }

        if (event.requestId == mSendMessageRequestId && event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {
            // The completed action for this id is read as the SendMessage whose result fields
            // decide the composer state.
            SendMessage message = (SendMessage) event.requestedAction;

            ConversationFragment f = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.fconversation);
            Fragment c = getSupportFragmentManager().findFragmentById(R.id.fcomposer);

            f.scrollToTop();

            // A positive PTSIR countdown takes precedence over the message limit. Either one hides
            // the composer; otherwise the composer is shown again.
            if (message.getPtsirCountdown() > 0) {
                f.bindPTSIR(message.getPtsirCountdown(), message.isPtsirReply(), message.isCanUnLockPtsir());  // Call PTSIR
                FragmentHelper.hide(getSupportFragmentManager(), c);
            } else if (message.isMessageLimitReached()) {
                f.bindMessageLimitReached();
                FragmentHelper.hide(getSupportFragmentManager(), c);
            } else {
                FragmentHelper.show(getSupportFragmentManager(), c);
            }
        }
    }

}
