/*
 * Runs user-requested actions through rule checks, purchases, photo uploads and API calls, and
 * reports the outcome as ActionEvents on the component bus. A caller posts a REQUEST_ACTION event
 * through makeRequest. request stores the action and its request code, and checkRules branches on
 * the rule's known restriction: it may show a confirmation dialog, open the unlimited or credits
 * screen, start an upload or send the matching API request. Each sent request's id is kept in its
 * own field, so comm events reach the right finish handler, which ends with done or cancel.
 * Activity results are held until onResume, and only one action is tracked at a time.
 */
package com.quarenor.system.action;

import android.content.Intent;
import android.os.Bundle;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.UploadedPhotoEvent;
import com.quarenor.model.constant.ActionError;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.constant.Relation;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.ActivityResult;
import com.quarenor.model.data.GameVoteResponse;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.Product;
import com.quarenor.model.data.RelationChangeResponse;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.Rules;
import com.quarenor.model.data.UnlimitedTrigger;
import com.quarenor.model.data.UploaderFragmentRequest;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.SendMessageException;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.AskMoreDetails;
import com.quarenor.system.action.actions.AskPrivateAccess;
import com.quarenor.system.action.actions.AskProfilePhoto;
import com.quarenor.system.action.actions.BlockUser;
import com.quarenor.system.action.actions.BrowseFavorites;
import com.quarenor.system.action.actions.BrowseLikesMe;
import com.quarenor.system.action.actions.BrowseVisitors;
import com.quarenor.system.action.actions.BuyStickerPack;
import com.quarenor.system.action.actions.ChatLimitReached;
import com.quarenor.system.action.actions.LikeOnProfile;
import com.quarenor.system.action.actions.LikePhoto;
import com.quarenor.system.action.actions.SendGift;
import com.quarenor.system.action.actions.SendMessage;
import com.quarenor.system.action.actions.Spotlight;
import com.quarenor.system.action.actions.StartChat;
import com.quarenor.system.action.actions.SwitchBrowseAnonState;
import com.quarenor.system.action.actions.ThrowMIAB;
import com.quarenor.system.action.actions.VoteOnGame;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.AskPrivateAccessRequest;
import com.quarenor.system.api.request.AskProfileInformationRequest;
import com.quarenor.system.api.request.AskUploadProfilePhotoRequest;
import com.quarenor.system.api.request.BlockRequest;
import com.quarenor.system.api.request.BoostProfileRequest;
import com.quarenor.system.api.request.BrowseAnonymouslyRequest;
import com.quarenor.system.api.request.BuyPackRequest;
import com.quarenor.system.api.request.CreateMIABRequest;
import com.quarenor.system.api.request.GameVoteRequest;
import com.quarenor.system.api.request.GetSettingsRequest;
import com.quarenor.system.api.request.LikePhotoRequest;
import com.quarenor.system.api.request.LoadUserRequest;
import com.quarenor.system.api.request.PickMeRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.api.request.SendGiftRequest;
import com.quarenor.system.api.request.SendMessagesRequest;
import com.quarenor.system.api.request.SetFirstInSearchRequest;
import com.quarenor.system.api.request.SpotlightAddRequest;
import com.quarenor.system.api.request.SpotlightChangeRequest;
import com.quarenor.system.api.request.UnBlockRequest;
import com.quarenor.system.api.request.UserUpdateRequest;
import com.quarenor.system.api.request.VoteRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.dialog.ChangeSpotlightPhotoDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.ui.messages.composer.ComposerFragment;
import com.quarenor.util.DatabaseUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The fragment owns no UI of its own here: all input arrives as bus events or activity results,
 * and all output leaves as ActionEvents, toasts, dialogs or started activities.
 */
public class ActionFragment extends TwooFragment {
    /**
     * The caller's code for the current action; every ACTION_RULE_TRIGGERED, ACTION_COMPLETED or
     * error ActionEvent carries it back so the caller can tell its own request apart from others.
     */
    protected int mRequestId = ACTION_REQUEST;
    /**
     * Starting value of every request-id field; finish handlers set their field to 0 afterwards,
     * not back to this value.
     */
    private final static int ACTION_REQUEST = -2;
    /**
     * Request codes for startActivityForResult; processOnActivityResult tells the credits screen
     * and the unlimited screen apart by these.
     */
    private static final int REQUEST_BUY_CREDITS = 104;
    private static final int REQUEST_UNLIMITED = 105;
    /**
     * Each of these holds the id returned by Requestor.send for the latest request of its kind;
     * the CommFinishedEvent and CommErrorEvent handlers compare incoming ids against them to pick
     * a handler.
     */
    private int mSendMessageRequestId = ACTION_REQUEST;
    private int mBoostProfileRequestId = ACTION_REQUEST;
    private int mBuyStickerPackRequestId = ACTION_REQUEST;
    private int mSpotlightAddRequestId = ACTION_REQUEST;
    private int mUpdateUserRequestId = ACTION_REQUEST;
    private int mVoteRequestId = ACTION_REQUEST;
    private int mSendGiftRequestId = ACTION_REQUEST;
    private int mPickMeRequestId = ACTION_REQUEST;
    private int mThrowMIABRequestId = ACTION_REQUEST;
    private int mGameVoteRequestId = ACTION_REQUEST;
    private int mPhotoVoteRequestId = ACTION_REQUEST;
    private int mAskPrivateAccessRequestId = ACTION_REQUEST;
    private int mAskMoreInfoRequestId = ACTION_REQUEST;
    private int mBrowseAnonStateChangeRequestId = ACTION_REQUEST;
    private int mSpotlightChangeRequestId = ACTION_REQUEST;
    private int mFirstInSearchRequestId = ACTION_REQUEST;
    private int mGetSettingsRequestId = ACTION_REQUEST;
    private int mUploadPhotoRequestId = ACTION_REQUEST;
    private int mBlockUserRequestId = ACTION_REQUEST;
    private int mAskProfilePhotoRequestId = ACTION_REQUEST;

    /**
     * Ids from IntentHelper.generateServiceRequestId, matched against DialogEvent.requestId to
     * recognise answers from the spotlight photo dialog and the product confirmation dialog.
     */
    private int mSpotlightChangeDialogRequestId = ACTION_REQUEST;
    private int mConfirmSelectedProductDialogRequestId = ACTION_REQUEST;

    /**
     * The action in progress, replaced by every call to request, so a new request while another is
     * pending takes over all later results.
     */
    protected Action mRequestedAction;
    /**
     * True once a profile photo upload succeeded during the current action; request resets it, and
     * finishOnGameVote copies it onto the VoteOnGame action.
     */
    protected boolean uploadedPic;
    /**
     * Kept so the confirmation dialog's positive answer can look the same product up again in the
     * user settings.
     */
    protected SupportedProduct mConfirmProduct;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the pending request ids and the current action across activity
        // recreation, so results that arrive later still match.
        setRetainInstance(true);
    }

    @Override public void onResume() {
        super.onResume();
        // Results from onActivityResult are only stored there and are handled here once the
        // fragment has resumed.
        if (mOnActivityResultData != null) processOnActivityResult();
    }



    /**
     * Dialog answers, API completions and failures, upload results and action requests each come
     * in on their own bus.
     */
    @Override public void registerToEventBus() {
        Bus.DIALOG.register(this, DialogEvent.class);
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, UploadedPhotoEvent.class, ActionEvent.class);
    }

    /**
     * Unregisters from the same three buses that registerToEventBus registered on.
     */
    @Override public void unRegisterFromEventBus() {
        Bus.DIALOG.unregister(this);
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    public void onEventMainThread(ActionEvent event) {
        Timber.d("Found ActionEvent "+ event.toString() );
        // The fragment posts other modifiers, such as ACTION_COMPLETED and ACTION_RULE_TRIGGERED,
        // on this same bus itself, so only REQUEST_ACTION starts a flow here.
        if (event.modifier.equals(ActionEvent.Modifier.REQUEST_ACTION)) request(event.requestId, event.requestedAction);
    }

    /**
     * Attaches the rule for the action's name before posting, so checkRules sees that rule's
     * restriction. The other overload posts the action with whatever rule it already carries.
     */
    public static void makeRequest(int requestCode, Action action, Rules rules) {
        action.setRule( rules.getRuleFor(action.getName()) );
        Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, action, requestCode));
    }

    public static void makeRequest(int requestCode, Action action){
        Bus.COMPONENT.post( new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, action, requestCode) );
    }

    /**
     * Also used by finishOnSendMessage to swap in a ChatLimitReached action under the same request
     * code.
     */
    private void request(int requestCode, Action action){
        Timber.d("I'm starting with "+action.getName()+" : "+action.getRule().getRestriction());
        // The reset comes before the new action is stored, so a photo uploaded for an earlier
        // action is not reported for this one.
        uploadedPic = false;
        mRequestedAction = action;
        mRequestId = requestCode;

        checkRules();
    }

    /**
     * Posts the action object itself, so any user, response or flag a finish handler set on it
     * reaches the listener.
     */
    private void done() {
        Timber.d("I'm done with " + mRequestedAction.getName());
        Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.ACTION_COMPLETED, mRequestedAction, mRequestId));
    }

    /**
     * Uses the ActionEvent constructor that takes an ActionError, and tags the event with the
     * current request code like done does.
     */
    protected void cancel(ActionError cause) {
        Timber.d("I'm done with "+mRequestedAction.getName()+" because something went wrong. ("+cause.name()+")");
        Bus.COMPONENT.post(new ActionEvent(mRequestedAction, cause, mRequestId));
    }


    /**
     * Opens the credit purchase screen for this product and the action's trigger; the result comes
     * back through onActivityResult under REQUEST_BUY_CREDITS.
     */
    private void wantProduct(Product product) {
        Timber.d("I want this product ("+product.getName() +" for "+product.getCredits()+"ç) for "+ mRequestedAction.getName());

        Intent intent = IntentHelper.getIntentForCredits(getActivity(), product, mRequestedAction.getTrigger());
        startActivityForResult(intent, REQUEST_BUY_CREDITS);
    }

    /**
     * Asks the user to confirm spending credits on a product; the answer arrives as a DialogEvent
     * matching mConfirmSelectedProductDialogRequestId.
     */
    private void wantProductWithConfirmation(SupportedProduct supportedProduct) {
        Timber.d("I want this supportedProduct ("+supportedProduct.name() +" for "+mRequestedAction.getName());
        // A new id for every dialog, so an answer to an older confirmation dialog does not match.
        mConfirmSelectedProductDialogRequestId = IntentHelper.generateServiceRequestId();

        // Price and details come from the user's current settings, not from the rule, looked up by
        // the supported product's id.
        Product product = getState().getUserSettings().getProductById(supportedProduct.getId());

        // username and gender are filled only when the action has a user; count always gets the
        // product's credits, so a product costing 10 credits puts 10 into both the title and the
        // body.
        HashMap<String, Object> variables = new HashMap<>();
        if (mRequestedAction.getWithUser() != null) {
            variables.put("username", mRequestedAction.getWithUser().getFirstName());
            variables.put("gender", mRequestedAction.getWithUser().getGender());
        }
        variables.put("count", product.getCredits());

        // Stored before the dialog is shown, because the dialog answer handler reads it to find
        // the product again.
        mConfirmProduct = supportedProduct;
        DialogHelper.showConfirmSomethingDialog(
                getFragmentManager(),
                mConfirmSelectedProductDialogRequestId,
                Sentence.from(supportedProduct.getBuyTitleStringRes()).put(variables).format(),
                Sentence.from(supportedProduct.getBuyStringRes()).put(variables).format()
        );
    }

    /**
     * Shows a toast, then asks the uploader component for a profile album photo. forFilter is true
     * on the boost "no avatar" path and false under the uploadPhoto restriction. The result
     * returns as an UploadedPhotoEvent.
     */
    private void uploadPic(boolean forFilter) {
        Toaster.show(getActivity(), Sentence.get(R.string.avatar_needed_forfeature));
        mUploadPhotoRequestId = IntentHelper.generateServiceRequestId();
        // The upload id is generated here and compared in the UploadedPhotoEvent handler, so
        // uploads started elsewhere are ignored.
        Bus.COMPONENT.post( new ComponentEvent(ActionFragment.class, ComponentEvent.Action.UPLOAD, new UploaderFragmentRequest(mUploadPhotoRequestId, PhotoAlbum.PROFILE, forFilter, true)) );
    }

    /**
     * Reloads the action's user from the server; finishOnUserRulesUpdated then takes the fresh
     * rule and runs checkRules again. Without a user nothing is sent, so both callers check for a
     * user first.
     */
    private void updateRulesAndCheck() {
        if (mRequestedAction.getWithUser() != null){
            mUpdateUserRequestId = Requestor.send(getActivity(), new LoadUserRequest(mRequestedAction.getWithUser().getUserid()));
        }
    }

    /**
     * The rule's known restriction decides the path: none sends or completes the action itself,
     * and the other restrictions first require payment, an upload, a chat screen or a notice.
     */
    private void checkRules() {
        Rule.Restriction currentRestriction = mRequestedAction.getRule().getKnowRestriction();
        Timber.d("Checking rules for : " + currentRestriction.name());
        // Listeners hear that a rule stepped in before any dialog, screen or toast follows.
        if (!currentRestriction.equals(Rule.Restriction.none)) Bus.COMPONENT.post( new ActionEvent(ActionEvent.Modifier.ACTION_RULE_TRIGGERED, mRequestedAction, mRequestId));
        switch (currentRestriction) {
            // Under a credits restriction only three action names are handled: two likes need a
            // paid confirmation, and a chat opens with the rule passed to the conversation.
            case credits:
                switch (mRequestedAction.getName()){
                    case LIKE_PROFILE:
                        wantProductWithConfirmation(mRequestedAction.getRule().getSupportedProduct());
                        break;
                    case LIKE_ON_GAME:
                        wantProductWithConfirmation(mRequestedAction.getRule().getSupportedProduct());
                        break;
                    case CHAT:
                        continueOnStartChattingWithAppliedRule();
                        break;
                }
                break;
            // With a user, the trigger is built with that user as well as the rule; the unlimited
            // screen's result returns under REQUEST_UNLIMITED.
            case unlimited:
                UnlimitedTrigger unlimitedTrigger;
                if (mRequestedAction.hasUser()) unlimitedTrigger = UnlimitedTrigger.from(mRequestedAction.getRule(), mRequestedAction.getWithUser());
                else unlimitedTrigger = UnlimitedTrigger.from(mRequestedAction.getRule());

                Intent unlimitedIntent = IntentHelper.getIntentForUnlimited(getActivity());
                unlimitedIntent.putExtra("EXTRA_UNLIMITED_REQUEST_TRIGGER", unlimitedTrigger);
                startActivityForResult(unlimitedIntent, REQUEST_UNLIMITED);
                break;
            // The action may go ahead. Names that need a server call send it here and finish in
            // their handler; names such as CHECK_IF_MESSAGEREAD or OPENDISCOVER complete at once.
            case none:
                switch (mRequestedAction.getName()) {
                    case SENDMESSAGE: continueOnSendMessage(); break;
                    case SPOTLIGHT: continueOnSpotlight(); break;
                    case CHECK_IF_MESSAGEREAD: done(); break;
                    case BOOST: continueOnBoostProfile(); break;
                    case CHAT: continueOnStartChatting();  break;
                    case BUYSTICKERPACK: continueOnBuyStickerPack(); break;
                    case LIKE_ON_GAME:  continueOnGameVote(); break;
                    case ACCESS_PROFILE_ON_GAME: done(); break;
                    case LIKE_PROFILE: continueOnUserVote(); break;
                    case GIFT: continueOnGift(); break;
                    case PICKME: continueOnPickMe(); break;
                    case MIAB: continueOnThrowMIAB(); break;
                    case FIRSTINSEARCH: continueOnFis(); break;
                    case UNLIMTED_PROFILE: done(); break;
                    case LIKE_PHOTO: continueOnPhotoVote(); break;
                    case ASK_PRIVATEPIC_ACCESS: continueOnAskPrivateAccess(); break;
                    case ASK_FILLOUTPROFILE: contineuOnAskMore(); break;
                    case OPENDISCOVER: done(); break;
                    case VERIFY_PROFILE: done(); break;
                    case ANONYMOUS: continueOnAnonBrowsing(); break;
                    case BLOCK_USER: continueOnBlockUser(); break;
                    case UNBLOCK_USER: continueOnBlockUser(); break;
                    case ASK_PROFILEPIC: continueOnAskProfilePhoto(); break;
                    case BUY_CREDITS: wantProduct(mRequestedAction.getProduct()); break;
                    // done is posted before the browse screen opens, and the screen opens only
                    // when the action carries an intent to fire.
                    case LIKESME: {
                        done();
                        BrowseLikesMe action = ((BrowseLikesMe) mRequestedAction);
                        if (action.hasIntentToFire()) startActivity(action.getIntentToFireIfOk(getActivity()));
                    } break;
                    case VISITORS: {
                        done();
                        BrowseVisitors action = ((BrowseVisitors) mRequestedAction);
                        if (action.hasIntentToFire()) startActivity(action.getIntentToFireIfOk(getActivity()));
                    } break;
                    case FAVORITEDME: {
                        done();
                        BrowseFavorites action = ((BrowseFavorites) mRequestedAction);
                        if (action.hasIntentToFire()) startActivity(action.getIntentToFireIfOk(getActivity()));
                    } break;
                }
                break;
            // Completes the action and, when it has a user, opens the conversation with that user
            // directly.
            case openchat:
                done();
                if (mRequestedAction.hasUser() ){
                    startActivity(IntentHelper.getIntentConversation(getActivity(), mRequestedAction.getWithUser().getUserid()));
                }
                break;
            // Handled like a chat under a credits restriction: the conversation opens with the
            // rule attached.
            case chat_onewaymatch_announcement: continueOnStartChattingWithAppliedRule(); break;
            // Unlike the unlimited case, the trigger is always built with the action's user.
            case chat_newuser:
                UnlimitedTrigger unlimitedTriggerChatting = UnlimitedTrigger.from(mRequestedAction.getRule(), mRequestedAction.getWithUser());

                Intent unlimitedIntentChatting = IntentHelper.getIntentForUnlimited(getActivity());
                unlimitedIntentChatting.putExtra("EXTRA_UNLIMITED_REQUEST_TRIGGER", unlimitedTriggerChatting);
                startActivityForResult(unlimitedIntentChatting, REQUEST_UNLIMITED);
                break;
            // These three restrictions show the rule's restriction text and then report
            // completion, not an error.
            case chat_verifiedonly: //drop through on purpose
            case chat_limitreached: //drop through on purpose
            case nolikesremaining:
                Toaster.show(getActivity(), mRequestedAction.getRule().getRestrictionText().getBody());
                done();
                break;
            // The upload result comes back through the UploadedPhotoEvent handler, which checks
            // the rules again.
            case uploadPhoto:
                uploadPic(false);
                break;
        }
    }

    /**
     * Sends the message with its thread, helpdesk and premium flags; the outcome is sorted out in
     * finishOnSendMessage.
     */
    private void continueOnSendMessage() {
        SendMessage action = (SendMessage) mRequestedAction;
        mSendMessageRequestId = Requestor.send(getActivity(), new SendMessagesRequest(action.threadId, action.message, action.isFromHelpdesk, action.isPremium));
    }

    /**
     * Adding to the spotlight needs a photo on the action; without one the action is cancelled
     * with a general error and nothing is sent.
     */
    private void continueOnSpotlight() {
        Spotlight action = (Spotlight)mRequestedAction;
        if (action.getPhoto() != null) mSpotlightAddRequestId = Requestor.send(getActivity(), new SpotlightAddRequest(action.getPhoto().getId(), null));
        else cancel(ActionError.GENERAL);
    }

    /**
     * Shows the spotlight photo chooser with the given message resource and the current user's
     * profile photos. The action ends only when the dialog is answered.
     */
    private void continueAfterSpotlightAdd(int msgId) {
        Tracker.getTracker().trackEvent("spotlight", "change", "show-choose-photo", 0);
        mSpotlightChangeDialogRequestId = IntentHelper.generateServiceRequestId();
        DialogHelper.showChangeSpotlightDialog(
                getActivity().getSupportFragmentManager(),
                mSpotlightChangeDialogRequestId,
                msgId,
                getState().getCurrentUser().getPhotos().getPhotosProfile());
    }

    /**
     * Sent only after a photo is chosen in the spotlight dialog; as with the add request, a
     * missing photo cancels the action.
     */
    private void continueOnSpotlightChange(){
        Spotlight action = (Spotlight)mRequestedAction;
        if (action.getPhoto() != null) mSpotlightChangeRequestId = Requestor.send(getActivity(), new SpotlightChangeRequest(action.getPhoto().getId()));
        else cancel(ActionError.GENERAL);
    }

    /**
     * The pack id comes from the action; the result is handled in finishOnBuyStickerPack.
     */
    private void continueOnBuyStickerPack() {
        BuyStickerPack action = (BuyStickerPack)mRequestedAction;
        mBuyStickerPackRequestId =  Requestor.send(getActivity(), new BuyPackRequest(action.getPack().getId()));
    }

    private void continueOnBoostProfile() {
        mBoostProfileRequestId = Requestor.send(getActivity(), new BoostProfileRequest());
    }

    /**
     * Sends the user vote; finishOnVoteUser picks a toast from the relation the server returns.
     */
    private void continueOnUserVote() {
        LikeOnProfile action = (LikeOnProfile)mRequestedAction;
        mVoteRequestId = Requestor.send(getActivity(), new VoteRequest(action.getWithUser(), action.getVote()));
    }


    private void continueOnGift() {
        SendGift action = (SendGift)mRequestedAction;
        mSendGiftRequestId = Requestor.send(getActivity(), new SendGiftRequest(action.getGift(), action.getUserid(), action.getMessage()));
    }

    private void continueOnPickMe() {
        mPickMeRequestId = Requestor.send(getActivity(), new PickMeRequest());
    }

    /**
     * The bottle's message and amount both come from the action; credits are refreshed only on
     * success.
     */
    private void continueOnThrowMIAB() {
        ThrowMIAB action = (ThrowMIAB)mRequestedAction;
        mThrowMIABRequestId = Requestor.send(getActivity(), new CreateMIABRequest(action.getMessage(), action.getAmount()));
    }

    private void continueOnFis() {
        mFirstInSearchRequestId = Requestor.send(getActivity(), new SetFirstInSearchRequest());
    }

    /**
     * The game vote goes out with the other user's id, the game and the vote; the response is
     * stored on the action in finishOnGameVote.
     */
    private void continueOnGameVote() {
        VoteOnGame action = (VoteOnGame)mRequestedAction;
        mGameVoteRequestId = Requestor.send(getActivity(), new GameVoteRequest(action.getWithUser().getUserid(), action.getGame(), action.getVote()));
    }

    private void continueOnPhotoVote() {
        LikePhoto action = (LikePhoto)mRequestedAction;
        mPhotoVoteRequestId = Requestor.send(getActivity(), new LikePhotoRequest(action.getWithUser(), action.getPhoto().getId()));
    }

    /**
     * Opens the conversation only when the action asks for it, and may also close the host
     * activity. Completion is posted either way.
     */
    private void continueOnStartChatting() {
        StartChat action = (StartChat)mRequestedAction;
        if (action.isStartIntent()) {
            startActivity(IntentHelper.getIntentConversation(getActivity(), action.getWithUser().getUserid()));
            // The host activity is closed after the conversation is started, so the new screen
            // replaces it.
            if (action.isFinish()) getActivity().finish();
        }
        done();
    }

    /**
     * Same as continueOnStartChatting, except that the rule is passed on to the conversation
     * screen.
     */
    private void continueOnStartChattingWithAppliedRule() {
        StartChat action = (StartChat) mRequestedAction;
        if (action.isStartIntent()) {
            startActivity(IntentHelper.getIntentConversation(getActivity(), action.getWithUser().getUserid(), mRequestedAction.getRule()));
            if (action.isFinish()) getActivity().finish();
        }
        done();
    }

    private void continueOnAskPrivateAccess() {
        AskPrivateAccess action = (AskPrivateAccess)mRequestedAction;
        mAskPrivateAccessRequestId = Requestor.send(getActivity(), new AskPrivateAccessRequest(action.getWithUser()));
    }

    private void continueOnAskProfilePhoto() {
        AskProfilePhoto action = (AskProfilePhoto)mRequestedAction;
        mAskProfilePhotoRequestId = Requestor.send(getActivity(),new AskUploadProfilePhotoRequest(action.getWithUser()));
    }

    private void contineuOnAskMore() {
        AskMoreDetails action = (AskMoreDetails) mRequestedAction;
        mAskMoreInfoRequestId = Requestor.send(getActivity(), new AskProfileInformationRequest(action.getWithUser()));
    }

    /**
     * One handler serves both block and unblock: isBlocked picks the request, and
     * finishOnBlockUser handles both results.
     */
    private void continueOnBlockUser() {
        BlockUser action = (BlockUser) mRequestedAction;
        mBlockUserRequestId = Requestor.send(getActivity(), action.isBlocked() ?
                new BlockRequest(action.getWithUser()) :
                new UnBlockRequest(action.getWithUser()));
    }

    /**
     * The boolean switch is sent as 1 for on and 0 for off.
     */
    private void continueOnAnonBrowsing() {
        SwitchBrowseAnonState action = (SwitchBrowseAnonState) mRequestedAction;
        mBrowseAnonStateChangeRequestId = Requestor.send(getActivity(), new BrowseAnonymouslyRequest(action.isOnoff()?1:0 ));
    }

    /**
     * Updates the action's user from the result; a toast appears only after a successful block,
     * not an unblock. The action completes whether or not the request succeeded.
     */
    private void finishOnBlockUser(final Bundle result) {
        // Like every finish handler, this clears its id first, so a repeat event for the same
        // request no longer reaches it.
        mBlockUserRequestId = 0;
        if (result.getBoolean(Request.RESULT_SUCCESS, false)) {
            User user = (User) result.getSerializable(UserUpdateRequest.RESULT_USER);
            mRequestedAction.setUser(user);
            // The message is built from the blocked user's first name and the current user's
            // gender.
            if (((BlockUser) mRequestedAction).isBlocked()){
                HashMap<String, Object> vars = new HashMap<>();
                vars.put("userfirstname", user.getFirstName());
                vars.put("login", getState().getCurrentUser().getGender());
                Toaster.show(getActivity(), Sentence.from(R.string.their_prof_you_blocked).put(vars).format());
            }
        }
        done();
    }

    /**
     * On success the action's user is refreshed and a confirmation appears; a failed request still
     * ends with done, not cancel.
     */
    private void finishOnAskMoreInfo(final Bundle result) {
        mAskMoreInfoRequestId = 0;

        if (result.getBoolean(Request.RESULT_SUCCESS, false)) {
            User user = (User) result.getSerializable(UserUpdateRequest.RESULT_USER);
            mRequestedAction.setUser(user);
            Toaster.show(getActivity(), Sentence.from(R.string.their_prof_request_sent).put("user", user.getGender()).format());
        }
        done();
    }

    /**
     * Takes the user from the result without checking for success, then confirms with a toast
     * worded by that user's gender and completes.
     */
    private void finishOnAskPrivateAccess(final Bundle result) {
        mAskPrivateAccessRequestId = 0;

        User user = (User) result.getSerializable(UserUpdateRequest.RESULT_USER);
        mRequestedAction.setUser(user);
        AskPrivateAccess action = (AskPrivateAccess)mRequestedAction;
        Toaster.show(getActivity(), Sentence.from(R.string.their_prof_request_private_photo).put("user", action.getWithUser().getGender()).format());
        done();
    }

    /**
     * Only refreshes the action's user from the result before completing; no toast is shown.
     */
    private void finishOnAskProfilePhoto(final Bundle result) {
        mAskProfilePhotoRequestId = 0;

        User user = (User) result.getSerializable(UserUpdateRequest.RESULT_USER);
        mRequestedAction.setUser(user);
        done();
    }

    /**
     * Success tracks the spend and refreshes credits. A not-enough-credits reason opens the
     * purchase screen. Already being first in search and any other failure show their own toast
     * and still complete with done rather than cancel.
     */
    private void finishOnFirstInSearch(final Bundle result){
        mFirstInSearchRequestId = 0;
        if (Boolean.valueOf(result.getBoolean(SetFirstInSearchRequest.RESULT_SUCCESS))) {
            Toaster.show(getActivity(), R.string.fis_add_success);
            Tracker.getTracker().trackEvent("credits", "spend", mRequestedAction.getProduct().getName(), mRequestedAction.getProduct().getCredits());
            spendLocalCredits(mRequestedAction.getProduct().getCredits());
            done();
        } else if (result.containsKey(Request.RESULT_REASON)) {
            String reason = result.getString(Request.RESULT_REASON);
            // The reason string is compared with equals, so a present but null reason would throw
            // here; the else branch covers only a missing key.
            if (reason.equals(REASON_NOT_ENOUGH_CREDITS)) notEnoughCreditsForProduct(result);
            else if (reason.equals(REASON_ALREADY_FIS)) {
                Toaster.show(getActivity(), R.string.fis_add_alreadyfis);
                done();
            }
            else {
                Toaster.show(getActivity(), R.string.fis_add_fail);
                done();
            }
        } else {
            Toaster.show(getActivity(), R.string.fis_add_fail);
            done();
        }
    }

    /**
     * Unlike the similar handlers, a failure other than missing credits cancels with API_ERROR
     * instead of completing, and success tracks no spend.
     */
    private void finishOnThrowMIAB(final Bundle result){
        mThrowMIABRequestId = 0;
        if (result.getBoolean(Request.RESULT_SUCCESS)) {
            spendLocalCredits(mRequestedAction.getProduct().getCredits());
            done();
        } else if (REASON_NOT_ENOUGH_CREDITS.equals(result.getString(Request.RESULT_REASON))) {
            notEnoughCreditsForProduct(result);
        } else {
            Toaster.show(getActivity(), R.string.error_general);
            cancel(ActionError.API_ERROR);
        }
    }

    /**
     * Same result pattern as first in search: success tracks and refreshes credits, a shortfall
     * opens the purchase screen, and other failures toast and complete.
     */
    private void finishOnPickMe(final Bundle result){
        mPickMeRequestId = 0;
        if (Boolean.valueOf(result.getBoolean(PickMeRequest.RESULT_SUCCESS))) {
            Toaster.show(getActivity(), R.string.game_pickme_add_success);
            Tracker.getTracker().trackEvent("credits", "spend", mRequestedAction.getProduct().getName(), mRequestedAction.getProduct().getCredits());
            spendLocalCredits(mRequestedAction.getProduct().getCredits());
            done();
        } else if (result.containsKey(Request.RESULT_REASON)) {
            String reason = result.getString(Request.RESULT_REASON);
            if (reason.equals(REASON_NOT_ENOUGH_CREDITS)) notEnoughCreditsForProduct(result);
            else {
                Toaster.show(getActivity(), R.string.game_pickme_add_fail);
                done();
            }
        } else { Toaster.show(getActivity(), R.string.game_pickme_add_fail);
            done(); }
    }


    /**
     * On success the composer is told to update, so the gift can show in the open conversation
     * before the spend is tracked and credits are refreshed.
     */
    private void finishOnSendGift(final Bundle result){
        mSendGiftRequestId = 0;
        if (result.getBoolean(Request.RESULT_SUCCESS)) {
            // Sent as a ComponentEvent aimed at ComposerFragment with the UPDATE action.
            Bus.COMPONENT.post( new ComponentEvent(ComposerFragment.class, ComponentEvent.Action.UPDATE) );
            Toaster.show(getActivity(), Sentence.from(R.string.gift_sent_by_you_chat_bubble).put("user", getState().getCurrentUser().getGender()).format());
            Tracker.getTracker().trackEvent("credits", "spend", mRequestedAction.getProduct().getName(), mRequestedAction.getProduct().getCredits());
            spendLocalCredits(mRequestedAction.getProduct().getCredits());
            done();
        }
        else if (result.containsKey(Request.RESULT_REASON))
        {
            String reason = result.getString(Request.RESULT_REASON);
            if (reason.equals(REASON_NOT_ENOUGH_CREDITS)) notEnoughCreditsForProduct(result);
            else
            {
                Toaster.show(getActivity(), R.string.add_gift_error);
                done();
            }
        }
        else
        {
            Toaster.show(getActivity(), R.string.add_gift_error);
            done();
        }
    }

    /**
     * Only a successful like refreshes the action's user and shows a toast with that user's first
     * name; the action completes either way.
     */
    private void finishOnPhotoVote(final Bundle result){
        mPhotoVoteRequestId = 0;
        if (result.getBoolean(LikePhotoRequest.RESULT_SUCCESS)) {
            User user = (User)result.getSerializable(UserUpdateRequest.RESULT_USER);
            mRequestedAction.setUser(user);
            HashMap<String, Object> vars = new HashMap<>();
            vars.put("username", user.getFirstName());
            Toaster.show(getActivity(), Sentence.from(R.string.photo_liked_notif).put(vars).format());
        }
        done();
    }

    /**
     * Follows the gift result pattern, error toast string included: success tracks and refreshes
     * credits, a shortfall opens the purchase screen, and any other outcome completes.
     */
    private void finishOnBuyStickerPack(final Bundle result){
        mBuyStickerPackRequestId = 0;
        if (result.getBoolean(Request.RESULT_SUCCESS)) {
            Tracker.getTracker().trackEvent("credits", "spend", mRequestedAction.getProduct().getName(), mRequestedAction.getProduct().getCredits());
            spendLocalCredits(mRequestedAction.getProduct().getCredits());
            done();
        }
        else if (result.containsKey(Request.RESULT_REASON))
        {
            String reason = result.getString(Request.RESULT_REASON);
            if (reason.equals(REASON_NOT_ENOUGH_CREDITS)) notEnoughCreditsForProduct(result);
            else
            {
                Toaster.show(getActivity(), R.string.add_gift_error);
                done();
            }
        }
        else
        {
            Toaster.show(getActivity(), R.string.add_gift_error);
            done();
        }
    }

    /**
     * The server's vote response is read from the "GameVoteExecutor" key, and the upload flag is
     * copied so the caller knows whether a photo was uploaded during this action. It always
     * completes.
     */
    private void finishOnGameVote(final Bundle result){
        mGameVoteRequestId = 0;
        VoteOnGame action = (VoteOnGame) mRequestedAction;
        action.setResponse((GameVoteResponse)result.getSerializable("GameVoteExecutor"));
        action.setUploadedPic(uploadedPic);
        done();
    }

    /**
     * Refreshes the user, then picks one toast from the returned relation: a match is checked
     * first, then an outgoing like, then a negative vote. A relation matching none of them
     * completes without a toast.
     */
    private void finishOnVoteUser(final Bundle result){
        mVoteRequestId = 0;
        RelationChangeResponse response = (RelationChangeResponse)result.getSerializable("com.quarenor.services.VoteExecutor.extra.USER_EXTRA");
        User user = (User) result.getSerializable(UserUpdateRequest.RESULT_USER);
        mRequestedAction.setUser(user);
        // Checked first, so a match shows the match message even if the relation also contains a
        // like.
        if (Relation.contains(response.getRelation(), Relation.MATCH)) {
            HashMap<String, Object> vars = new HashMap<>();
            vars.put("login", getState().getCurrentUser().getGender());
            vars.put("user", user.getGender());
            Toaster.show(getActivity(), Sentence.from(R.string.their_prof_you_match).put(vars).format());
        }
        else
        if (Relation.containsiLikeRelationship(response.getRelation())) {
            HashMap<String, Object> vars = new HashMap<>();
            vars.put("login", getState().getCurrentUser().getGender());
            vars.put("user", user.getGender());
            Toaster.show(getActivity(), Sentence.from(R.string.their_prof_you_like).put(vars).format());
        }
        else if(Relation.containsNegativeVote(response.getRelation())) {
            HashMap<String, Object> vars = new HashMap<>();
            vars.put("login", getState().getCurrentUser().getGender());
            vars.put("username", user.getFirstName());
            Toaster.show(getActivity(), Sentence.from(R.string.their_prof_you_dislike).put(vars).format());
        }

        done();
    }

    /**
     * Checks the outcomes in this order: a conversation limit, a message limit, success, a
     * countdown, a credit shortage and finally failure. Only the conversation limit restarts a
     * flow; the others complete, buy or cancel the current message action.
     */
    private void finishOnSendMessage(final Bundle result) {
        mSendMessageRequestId = 0;
        // The server's user is used to build a ChatLimitReached action with that user's rule for
        // it; request then replaces the SendMessage action, so no completion is posted for the
        // message itself.
        if (result.containsKey("RESULT_CONVERSATION_LIMIT")) {
            User user = (User) result.getSerializable("com.quarenor.services.TheirProfileExecutor.extra.USER_EXTRA");
            ChatLimitReached limitReachedAction = new ChatLimitReached(user);
            limitReachedAction.setRule( user.getRules().getRuleFor(limitReachedAction.getName()) );
            // Reusing mRequestId means the caller sees the chat limit flow's events under its
            // original request code.
            request(mRequestId, limitReachedAction); // start the chatlimitreached flow
        } else
        if (result.getBoolean("RESULT_MESSAGELIMITREACHED", false)) {
            ((SendMessage)mRequestedAction).setMessageLimitReached(true);
            done();
        } else
        {
            SendMessage action = (SendMessage) mRequestedAction;
            if (Boolean.valueOf(result.getBoolean(Request.RESULT_SUCCESS))) {
                if (action.isPremium) { // We need to spend local credits
                    spendLocalCredits(action.getProduct().getCredits());
                }
                done();
            }else
            if (result.getInt("RESULT_PTSIR_COUNTDOWN", 0) > 0) {
                action.setPtsirCountdown(result.getInt("RESULT_PTSIR_COUNTDOWN"));
                action.setPtsirReply(result.getBoolean("RESULT_PTSIR_ISREPLY" , false));
                action.setCanUnLockPtsir(result.getBoolean("RESULT_PTSIR_CANUNLOCK", false));
                done();
            }else
            if (result.containsKey(Request.RESULT_REASON))
            {
                // Other failures remove the thread's temporary messages, so the unsent text does
                // not stay in the local conversation, and then cancel.
                if(result.getString(Request.RESULT_REASON, "").equals(REASON_NOT_ENOUGH_CREDITS)) notEnoughCreditsForProduct(result);
                else {
                    Toaster.show(getActivity(), R.string.message_in_a_bottle_reply_fail);
                    DatabaseUtil.removeTemporaryMessagesFromThread(getActivity(), action.threadId);
                    cancel(ActionError.API_ERROR);
                }
            }
            else
            {
                Toaster.show(getActivity(), R.string.message_in_a_bottle_reply_fail);
                DatabaseUtil.removeTemporaryMessagesFromThread(getActivity(), action.threadId);
                cancel(ActionError.API_ERROR);
            }
        }
    }

    /**
     * On success the spend is tracked and credits refreshed, and the photo chooser opens instead
     * of completing. A "spotlightqueued" reason swaps the message, so the dialog shows
     * spotlight_add_queued rather than spotlight_add_success.
     */
    private void finishOnSpotlightAdd(final Bundle result){
        mSpotlightAddRequestId = 0;
        if (Boolean.valueOf(result.getBoolean(Request.RESULT_SUCCESS))) {
            int messageId = R.string.spotlight_add_success;
            if (result.containsKey(Request.RESULT_REASON)) {
                if (result.getString(Request.RESULT_REASON).equals("spotlightqueued")) messageId = R.string.spotlight_add_queued;
            }

            Tracker.getTracker().trackEvent("credits", "spend", mRequestedAction.getProduct().getName(), mRequestedAction.getProduct().getCredits());
            spendLocalCredits(mRequestedAction.getProduct().getCredits());
            // The action is not done yet: the spotlight dialog's answer either sends a photo
            // change or completes.
            continueAfterSpotlightAdd(messageId);
        } else
        if (result.containsKey(Request.RESULT_REASON)) {
            String reason = result.getString(Request.RESULT_REASON);
            if (reason.equals(REASON_NOT_ENOUGH_CREDITS)) notEnoughCreditsForProduct(result);
            else {
                Toaster.show(getActivity(), R.string.spotlight_add_fail);
                done();
            }
        } else {
            Toaster.show(getActivity(), R.string.spotlight_add_fail);
            done();
        }
    }

    /**
     * The change result is not inspected; the action always completes.
     */
    private void finishOnSpotlightChange(final Bundle result){
        mSpotlightChangeRequestId = 0;
        done();
    }

    /**
     * On success this shows the spotlight photo dialog, whose answer completes the action. A "no avatar"
     * reason starts a profile photo upload for a filter instead of failing.
     */
    private void finishOnBoostProfile(final Bundle result){
        // Success shows the photo chooser through continueAfterSpotlightAdd, just as a spotlight
        // add does.
        mBoostProfileRequestId = 0;
        if (Boolean.valueOf(result.getBoolean(Request.RESULT_SUCCESS))) {
            Toaster.show(getActivity(), R.string.boost_profile_add_success);
            Tracker.getTracker().trackEvent("credits", "spend", mRequestedAction.getProduct().getName(), mRequestedAction.getProduct().getCredits());
            spendLocalCredits(mRequestedAction.getProduct().getCredits());
            continueAfterSpotlightAdd(R.string.spotlight_add_success);
        } else if (result.containsKey(Request.RESULT_REASON)) {
            String reason = result.getString(Request.RESULT_REASON);
            if (reason.equals(REASON_NOT_ENOUGH_CREDITS)) notEnoughCreditsForProduct(result);
            else if (reason.equals(REASON_NO_AVATAR)) uploadPic(true);
            else {
                Toaster.show(getActivity(), R.string.spotlight_add_fail);
                done();
            }
        } else {
            Toaster.show(getActivity(), R.string.boost_profile_add_fail);
            done();
        }
    }

    /**
     * The server result is not read; switching anonymous browsing always completes.
     */
    private void finishAnonBrowsing() {
        mBrowseAnonStateChangeRequestId = 0;
        done();
    }

    /**
     * Takes the freshly loaded user and that user's rule for this action name, then runs
     * checkRules again. After a purchase or upload the new rule can let the action go ahead; if it
     * still restricts, the same restriction flow starts again.
     */
    private void finishOnUserRulesUpdated(Bundle result) {
        Timber.d("User rules were updated!");
        User user = (User) result.getSerializable("com.quarenor.services.TheirProfileExecutor.extra.USER_EXTRA");
        mRequestedAction.setUser(user);
        mRequestedAction.setRule(user.getRules().getRuleFor(mRequestedAction.getName()));
        // This re-entry into checkRules posts a fresh ACTION_RULE_TRIGGERED whenever the new rule
        // still restricts.
        checkRules();
    }

    /////////////////////////////////////////////
    ////////// Results

    public void onEventMainThread(CommErrorEvent event) {
        // Any tracked request that fails shows a general error and cancels with API_ERROR. The
        // settings refresh id is not in the list, so a failed credit refresh leaves the action
        // alone.
        Timber.i(event.toString());

        // Message send failures are also logged as a SendMessageException wrapping the comm
        // exception.
        if (event.requestId == mSendMessageRequestId) Timber.e(new SendMessageException("ActionFrag, comm error", event.exception));
        if (   event.requestId == mBrowseAnonStateChangeRequestId
            || event.requestId == mBoostProfileRequestId
            || event.requestId == mBuyStickerPackRequestId
            || event.requestId == mSpotlightAddRequestId
            || event.requestId == mSpotlightChangeRequestId
            || event.requestId == mVoteRequestId
            || event.requestId == mGameVoteRequestId
            || event.requestId == mPhotoVoteRequestId
            || event.requestId == mSendGiftRequestId
            || event.requestId == mPickMeRequestId
            || event.requestId == mThrowMIABRequestId
            || event.requestId == mFirstInSearchRequestId
            || event.requestId == mAskPrivateAccessRequestId
            || event.requestId == mAskMoreInfoRequestId
            || event.requestId == mBlockUserRequestId
            || event.requestId == mAskProfilePhotoRequestId
            || event.requestId == mSendMessageRequestId
            || event.requestId == mUpdateUserRequestId
           ) {
            Toaster.show(getActivity(), R.string.error_general);
            cancel(ActionError.API_ERROR);
        }
    }

    /**
     * Each id is compared on its own rather than in an else chain. mGetSettingsRequestId is not
     * checked, so the credit refresh result is not handled here.
     */
    public void onEventMainThread(CommFinishedEvent event){
        Timber.i(event.toString());
        // The user reload is checked first, so rules are re-run before any other handler that
        // might match the same id.
        if (event.requestId == mUpdateUserRequestId) finishOnUserRulesUpdated(event.bundle);
        if (event.requestId == mBrowseAnonStateChangeRequestId) finishAnonBrowsing();
        if (event.requestId == mBoostProfileRequestId) finishOnBoostProfile(event.bundle);
        if (event.requestId == mSpotlightAddRequestId) finishOnSpotlightAdd(event.bundle);
        if (event.requestId == mSendMessageRequestId) finishOnSendMessage(event.bundle);
        if (event.requestId == mSpotlightChangeRequestId) finishOnSpotlightChange(event.bundle);
        if (event.requestId == mVoteRequestId) finishOnVoteUser(event.bundle);
        if (event.requestId == mGameVoteRequestId) finishOnGameVote(event.bundle);
        if (event.requestId == mPhotoVoteRequestId) finishOnPhotoVote(event.bundle);
        if (event.requestId == mSendGiftRequestId) finishOnSendGift(event.bundle);
        if (event.requestId == mPickMeRequestId) finishOnPickMe(event.bundle);
        if (event.requestId == mThrowMIABRequestId) finishOnThrowMIAB(event.bundle);
        if (event.requestId == mFirstInSearchRequestId) finishOnFirstInSearch(event.bundle);
        if (event.requestId == mAskPrivateAccessRequestId) finishOnAskPrivateAccess(event.bundle);
        if (event.requestId == mAskMoreInfoRequestId) finishOnAskMoreInfo(event.bundle);
        if (event.requestId == mBlockUserRequestId) finishOnBlockUser(event.bundle);
        if (event.requestId == mAskProfilePhotoRequestId) finishOnAskProfilePhoto(event.bundle);
        if (event.requestId == mBuyStickerPackRequestId) finishOnBuyStickerPack(event.bundle);
    }

    /**
     * Handles the product confirmation dialog and the spotlight photo dialog, each recognised by
     * its own stored request id.
     */
    public void onEventMainThread(DialogEvent event) {
        Timber.i(event.toString());

        // Negative cancels with CREDIT_PAYMENT_CANCEL. Positive checks the user's balance against
        // the product price: a balance of 5 against a price of 10 opens the purchase screen, while
        // 12 against 10 refreshes credits and runs the rules again.
        if (event.requestId == mConfirmSelectedProductDialogRequestId ) {
            if (event.action.equals(DialogEvent.Action.NEGATIVE)) {
                cancel(ActionError.CREDIT_PAYMENT_CANCEL);
            }

            if (event.action.equals(DialogEvent.Action.POSITIVE)) {
                Product product = getState().getUserSettings().getProductById(mConfirmProduct.getId());
                if (getState().getUserSettings().getCredits() < product.getCredits()) wantProduct(product);
                else {
                    spendLocalCredits(product.getCredits());
                    // Replacing the rule with the default before checkRules runs keeps the credits
                    // restriction from showing the same confirmation again.
                    mRequestedAction.setRule(Rule.generateDefault());
                    checkRules();
                }
            }
        }

        // Positive with a selected Photo on a Spotlight action sends the spotlight change; any
        // other answer completes the action with the photo unchanged.
        if (event.dialogclass.equals(ChangeSpotlightPhotoDialog.class) && event.requestId == mSpotlightChangeDialogRequestId) {
            if (event.action.equals(DialogEvent.Action.POSITIVE)) {
                try {
                    ((Spotlight)mRequestedAction).changePhoto(getState(), (Photo)event.selectedData);
                    continueOnSpotlightChange();
                }catch (ClassCastException e) { done(); }
            }
            else
            done();
        }
    }

    /**
     * Only the upload this fragment started is handled. Cancellation cancels the action with
     * GENERAL; an upload that is neither cancelled nor available changes nothing.
     */
    public void onEventMainThread(UploadedPhotoEvent event) {
        if (event.requestId == mUploadPhotoRequestId) {
            if (!event.isCancelled){
                if (event.isAvailable){
                    // Without an action there is nothing to attach the photo to.
                    if (mRequestedAction != null) {
                        Timber.d("Photo uploaded successfully for " + mRequestedAction.getName());
                        uploadedPic = true;
                        try {
                            // getDeclaredMethod finds only a setPhoto declared on the action's own
                            // class, not one it inherits. Actions without one throw, the error is
                            // logged and the flow carries on.
                            Method method = mRequestedAction.getClass().getDeclaredMethod("setPhoto", Photo.class);
                            method.invoke(mRequestedAction, event.photo);
                        }catch (Exception ex) {
                            Timber.e(ex, "Couldn't set photo to requested action (" + mRequestedAction.getName() + "), this might not be such a big deal.");
                        }
                        // The reloaded rules decide whether the action can now go ahead; without
                        // a user the action's current rule is checked again.
                        if (mRequestedAction.getWithUser() != null) updateRulesAndCheck();
                        else checkRules();
                    }else done();
                }
            }else {
                Timber.d("Photo uploaded cancelled.");
                cancel(ActionError.GENERAL);
            }
        }
    }

    /**
     * Does not subtract locally: it asks the server for fresh settings, which carry the current
     * balance. The credits argument is not used in this method.
     */
    private void spendLocalCredits(final int credits) {
        mGetSettingsRequestId = Requestor.send(getActivity(), new GetSettingsRequest());
    }

    /**
     * Takes the item id and required credits from the server result, with defaults of 0 and 1, and
     * puts them on the action's product before opening the purchase screen. For example,
     * RESULT_CREDITS_NEEDED of 30 makes the product cost 30.
     */
    private void notEnoughCreditsForProduct(Bundle result){
        Product product = mRequestedAction.getProduct();
        // The long from the Bundle is cast to int for the credit count.
        product.setItemId(result.getLong(Request.RESULT_ITEM_ID, 0l));
        product.setCredits((int) result.getLong(Request.RESULT_CREDITS_NEEDED, 1l));
        wantProduct(product);
    }


    /////////////////////////////////////////////
    ////////// Boring on activity result

    private static final String REASON_NO_AVATAR = "no avatar";
    /**
     * Compared with the server's RESULT_REASON string in the finish handlers.
     */
    private static final String REASON_NOT_ENOUGH_CREDITS = "not enough credits";
    private static final String REASON_ALREADY_FIS = "already first in search";

    /**
     * Holds at most one result; a second result arriving before onResume replaces the first.
     */
    private ActivityResult mOnActivityResultData;

    /**
     * Only stores the result; processOnActivityResult handles it in onResume.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mOnActivityResultData = new ActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the stored result by the screen that produced it, then clears it. Each checked
     * response code either cancels, reloads the rules or completes the action.
     */
    private void processOnActivityResult() {
        // A result code of 0 cancels. On code 79845 the action reloads its user's rules when it
        // has a user and otherwise completes.
        if (mOnActivityResultData.requestCode == REQUEST_UNLIMITED) { // we asked the user to unlock
            if (mOnActivityResultData.responseCode == 0){ // the user pressed 'back'
                cancel(ActionError.UNLIMITED_PAYMENT_CANCEL);
            } else {
                if (mOnActivityResultData.responseCode == 79847)
                    cancel(ActionError.UNLIMITED_PAYMENT_CANCEL);
                if (mOnActivityResultData.responseCode == 79846) {     // something went wrong
                    Toaster.show(getActivity(), R.string.error_operation_fail);
                    cancel(ActionError.UNLIMITED_PAYMENT_CANCEL);
                }
                if (mOnActivityResultData.responseCode == 79845){
                    if (mRequestedAction.getWithUser() != null){
                        updateRulesAndCheck();
                    } else {
                        done();
                    }
                }
            }
        }
        // When the purchase is not made, a pending message's temporary copies are removed from its
        // thread before cancelling, so the unsent message does not stay visible.
        if (mOnActivityResultData.requestCode == REQUEST_BUY_CREDITS) { // we asked the user to buy credits
            if (mOnActivityResultData.responseCode == 0){
                switch (mRequestedAction.getName()){
                    case SENDMESSAGE:
                        DatabaseUtil.removeTemporaryMessagesFromThread(getActivity(), ((SendMessage) mRequestedAction).threadId);
                        break;
                }
                cancel(ActionError.CREDIT_PAYMENT_CANCEL);
            } else {
                if (mOnActivityResultData.responseCode == 79847){
                    switch (mRequestedAction.getName()){
                        case SENDMESSAGE:
                            DatabaseUtil.removeTemporaryMessagesFromThread(getActivity(), ((SendMessage) mRequestedAction).threadId);
                            break;
                    }
                    cancel(ActionError.CREDIT_PAYMENT_CANCEL);
                }
                if (mOnActivityResultData.responseCode == 79846){ // something went wrong
                    Toaster.show(getActivity(), R.string.recover_purchase_transaction_fail);
                    cancel(ActionError.CREDIT_PAYMENT_CANCEL);
                }
                // Outcomes after a purchase: boost, gift and pick-me show their success toast and
                // complete, spotlight opens the photo chooser, a credits purchase completes, and
                // any other name cancels with GENERAL.
                if (mOnActivityResultData.responseCode == 79845){ // the product is bought
                    if (mRequestedAction != null) {
                        switch (mRequestedAction.getName()) {
                            case BOOST:
                                Toaster.show(getActivity(), R.string.boost_profile_add_success);
                                done();
                                break;
                            case SPOTLIGHT:
                                continueAfterSpotlightAdd(R.string.spotlight_add_success);
                                break;
                            case GIFT:
                                Toaster.show(getActivity(), Sentence.from(R.string.gift_sent_by_you_chat_bubble).put("user", getState().getCurrentUser().getGender()).format());
                                done();
                                break;
                            case PICKME:
                                Toaster.show(getActivity(), R.string.game_pickme_add_success);
                                done();
                                break;
                            case BUY_CREDITS:
                                done();
                                break;
                            default:
                                cancel(ActionError.GENERAL);
                                break;
                        }
                    }else cancel(ActionError.GENERAL);
                }
            }
        }
        // Cleared at the end, so a later onResume does not handle the same result twice.
        mOnActivityResultData = null;
    }
}
