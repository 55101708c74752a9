/*
 * Builds the Android intents that move the user between the app's screens, plus a few outward
 * actions such as sending email or opening a store link. Nearly every method creates an explicit
 * intent for one activity class and attaches extras under string keys that the receiving activity
 * must read with exactly the same spelling. Top-level screens go through addClearStackFlags, so
 * they start a fresh task. Screens that should reuse a running instance get
 * FLAG_ACTIVITY_REORDER_TO_FRONT, and sub-screens get no flags at all. The only mutable state is
 * the static request-id counter, and checkForTimeout reads the timeout response held in the passed
 * State to decide whether a blocking timeout screen must be shown.
 */
package com.quarenor.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;

import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.constant.PaymentProvider;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.constant.PhotoOrigin;
import com.quarenor.model.constant.SettingsMode;
import com.quarenor.model.data.Bottle;
import com.quarenor.model.data.Clip;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.ImportToolWithData;
import com.quarenor.model.data.OpenConversation;
import com.quarenor.model.data.OpenGroupedConversation;
import com.quarenor.model.data.Order;
import com.quarenor.model.data.Pack;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Product;
import com.quarenor.model.data.ProfileEditDetailCategory;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.UpsellAddon;
import com.quarenor.model.data.User;
import com.quarenor.model.data.VideoBioQuestion;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.state.State;
import com.quarenor.ui.activities.AddAvatarActivity;
import com.quarenor.ui.activities.MIABActivity;
import com.quarenor.ui.activities.AddFacebookPicturesActivity;
import com.quarenor.ui.activities.AdvancedFilterActivity;
import com.quarenor.ui.activities.BoostProfileActivity;
import com.quarenor.ui.activities.BrowsingActivity;
import com.quarenor.ui.activities.ClipsOnboardingActivity;
import com.quarenor.ui.activities.ConnectActivity;
import com.quarenor.ui.activities.ConversationActivity;
import com.quarenor.ui.activities.DebugActivity;
import com.quarenor.ui.activities.EditQuestionActivity;
import com.quarenor.ui.activities.FilterActivity;
import com.quarenor.ui.activities.GameActivity;
import com.quarenor.ui.activities.InboxActivity;
import com.quarenor.ui.activities.LoginActivity;
import com.quarenor.ui.activities.LogoutActivity;
import com.quarenor.ui.activities.MediaCaptureActivity;
import com.quarenor.ui.activities.MediaViewActivity;
import com.quarenor.ui.activities.MyProfileActivity;
import com.quarenor.ui.activities.MyProfileEditActivity;
import com.quarenor.ui.activities.MyQAActivity;
import com.quarenor.ui.activities.NotificationTestingActivity;
import com.quarenor.ui.activities.PeopleActivity;
import com.quarenor.ui.activities.PhotoBoxActivity;
import com.quarenor.ui.activities.RegisterActivity;
import com.quarenor.ui.activities.SettingsActivity;
import com.quarenor.ui.activities.SettingsDetailActivity;
import com.quarenor.ui.activities.SingleProfileActivity;
import com.quarenor.ui.activities.SplashActivity;
import com.quarenor.ui.activities.StickerStoreActivity;
import com.quarenor.ui.activities.StickerStorePackDetailsActivity;
import com.quarenor.ui.activities.TheirQAActivity;
import com.quarenor.ui.activities.UploadWithToolActivity;
import com.quarenor.ui.activities.VerificationActivity;
import com.quarenor.ui.activities.WhoIKnowActivity;
import com.quarenor.ui.activities.groupednotifications.GNAskToRevealActivity;
import com.quarenor.ui.activities.groupednotifications.GNPeopleWhoLikeMeActivity;
import com.quarenor.ui.activities.groupednotifications.GNRevealYourselfActivity;
import com.quarenor.ui.activities.payments.CreditsPaymentActivity;
import com.quarenor.ui.activities.payments.PackagePaymentActivity;
import com.quarenor.ui.activities.payments.TermsConditionsActivity;
import com.quarenor.ui.activities.payments.UnlimitedPaymentActivity;
import com.quarenor.ui.activities.payments.UpSellActivity;
import com.quarenor.ui.activities.payments.providers.FortumoActivity;
import com.quarenor.ui.activities.payments.providers.BeltaNiaActivity;
import com.quarenor.ui.activities.payments.providers.GooglePlayActivity;
import com.quarenor.ui.activities.payments.providers.MobileActivity;
import com.quarenor.ui.activities.payments.providers.PayWebViewActivity;
import com.quarenor.ui.activities.smartmatch.SmartMatchActivity;
import com.quarenor.ui.activities.trigger.TriggerTestingActivity;
import com.quarenor.ui.activities.trigger.TriggerTimeoutActivity;
import com.quarenor.ui.searchfilter.FilterFragment;
import com.quarenor.ui.verification.VerificationFragment;

public class IntentHelper {

    /**
     * Public extra keys for the auto-login trio, so the code that builds the intent and the code
     * that reads it share one spelling instead of repeating literals.
     */
    public static final String EXTRA_IS_AUTOLOGIN = "EXTRA_IS_AUTOLOGIN";
    public static final String EXTRA_LOGINKEY = "EXTRA_LOGINKEY";
    public static final String EXTRA_RANDOMKEY = "EXTRA_RANDOMKEY";


    /**
     * Process-wide counter behind generateServiceRequestId; the shown code touches it only inside
     * that synchronized method. It starts again at 1 whenever the class is loaded in a new
     * process.
     */
    private static int mRequestIdCounter = 1;

    /**
     * Being static synchronized, two threads can never receive the same value from one increment.
     * The first call returns 1, the next 2, and so on. After Integer.MAX_VALUE the post-increment
     * wraps to negative values, as Java int arithmetic does.
     */
    public synchronized static int generateServiceRequestId(){
    	return mRequestIdCounter++;
    }
    
    /**
     * Changes the intent it is given and returns that same object so the call can be chained. Null
     * keys are still stored, as null extras, so the receiver sees the auto-login flag set to true
     * even when a key is missing.
     */
    public static Intent addAutoLoginDetailsToIntent(Intent traffic, String loginKey, String randomKey) {
   		traffic.putExtra(EXTRA_IS_AUTOLOGIN, true);
    	traffic.putExtra(EXTRA_LOGINKEY, loginKey);
    	traffic.putExtra(EXTRA_RANDOMKEY, randomKey);

    	return traffic;
    }

    public static Intent getIntentSplash(Context context) {
        // Clearing the stack makes the splash the root of a new task; the extra no-animation flag
        // suppresses the transition that a full task switch would otherwise play.
        Intent intent = addClearStackFlags(new Intent(context, SplashActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    public static Intent getIntentLogin(Context context) {
        // Login always starts a fresh task, so back navigation cannot return to screens left over
        // from an earlier session.
        return addClearStackFlags(new Intent(context, LoginActivity.class));
    }

    public static Intent getIntentLoginWithLocation(Context context, Location location) {
        Intent intent = addClearStackFlags(new Intent(context, LoginActivity.class));
        // Location is placed under the key constant defined by LoginActivity, so that activity's
        // constant and this call stay in step.
        intent.putExtra(LoginActivity.EXTRA_LOGIN_LOCATION, location);
        return intent;
    }

    public static Intent getIntentLogout(Context context) {
        // Same stack handling as the splash: a new task with no animation, leaving nothing behind
        // the logout screen.
        Intent intent = addClearStackFlags(new Intent(context, LogoutActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    public static Intent getIntentDebug(Context context) {
        return new Intent(context, DebugActivity.class);
    }

    /**
     * Gets an intent to start the Upsell activity.
     *
     * @param context       context to use.
     * @param orderid       orderid to use for this upsell.
     * @param addon         addon to offer.
     * @return Intent to start the activity.
     */
    public static Intent getIntentUpsell(Context context, String orderid, UpsellAddon addon) {
        // The order id and addon travel under literal keys that UpSellActivity must read with
        // identical strings.
        Intent intent = new Intent(context, UpSellActivity.class);
        intent.putExtra("EXTRA_ADDON", addon);
        intent.putExtra("EXTRA_ORDERID", orderid);
        return intent;
    }

    public static Intent getIntentBoostProfile(Context context) {
        // Like the other top-level destinations, the boost screen replaces the current task
        // instead of stacking on it.
        return addClearStackFlags(new Intent(context, BoostProfileActivity.class));
    }

    public static Intent getIntentAddFriends(Context context) {
        return addClearStackFlags(new Intent(context, ConnectActivity.class));
    }
    
    public static Intent getIntentAddFriends(Context context, ImportToolWithData detailsToPassToTheNextActivity) {
        return addClearStackFlags(new Intent(context, ConnectActivity.class));
    }
    
    public static Intent getIntentWhoIknow(Context context) {
        return addClearStackFlags(new Intent(context, WhoIKnowActivity.class));
    }

    /**
     * Each payment-provider intent carries the order under the shared key "EXTRA_WANTED_ORDER", so
     * a provider screen can be swapped without changing how the order is handed over.
     */
    public static Intent getIntentForCellPhone(Context context, Order order) {
        Intent intent = new Intent(context, MobileActivity.class);
        intent.putExtra("EXTRA_WANTED_ORDER", order);
        return intent;
    }
    
    public static Intent getIntentForBeltaNia(Context context, Order order) {
        Intent intent = new Intent(context, BeltaNiaActivity.class);
        intent.putExtra("EXTRA_WANTED_ORDER", order);
        return intent;
    }
    
    public static Intent getIntentForFortumo(Context context, Order order) {
        Intent intent = new Intent(context, FortumoActivity.class);
        intent.putExtra("EXTRA_WANTED_ORDER", order);
        return intent;
    }
    
    public static Intent getIntentForPayWebView(Context context, PaymentProvider provider, Order order) {
        Intent intent = new Intent(context, PayWebViewActivity.class);
        // The web-view payer is the one provider screen that also needs to know which provider it
        // represents, so it gets a second extra.
        intent.putExtra("EXTRA_WANTED_ORDER", order);
        intent.putExtra("EXTRA_WANTED_PROVIDER", provider);
        return intent;
    }

    public static Intent getIntentHome(Context context) {
        // The browsing mode is stored under the literal key "PeopleActivity.EXTRA_MODE" as a
        // string, which is not a field reference, so PeopleActivity must read this exact text.
        Intent intent = new Intent(context, PeopleActivity.class);
        intent.putExtra("PeopleActivity.EXTRA_MODE", BrowsingMode.SEARCH);

        // The comparison uses the exact runtime class, so the stack is kept only when the caller
        // is a PeopleActivity itself. In that case the people screen switches mode in place rather
        // than wiping its own task. Any other caller, subclasses and non-activity contexts
        // included, gets a fresh task.
        if (!context.getClass().equals(PeopleActivity.class)) {
            addClearStackFlags(intent);
        }

        return intent;
    }
    
    public static Intent getIntentVisitors(Context context) {
        Intent intent = new Intent(context, PeopleActivity.class);
        intent.putExtra("PeopleActivity.EXTRA_MODE", BrowsingMode.VISITORS);

        // Same rule as getIntentHome: the task is cleared only when the caller is not already the
        // people screen.
        if (!context.getClass().equals(PeopleActivity.class)) {
            addClearStackFlags(intent);
        }

        return intent;
    }

    public static Intent getIntentPeopleWhoILike(Context context) {
        Intent intent = new Intent(context, PeopleActivity.class);
        intent.putExtra("PeopleActivity.EXTRA_MODE", BrowsingMode.ILIKE);

        // Keeps the current task when a PeopleActivity asks for this mode, and clears it for any
        // other caller.
        if (!context.getClass().equals(PeopleActivity.class)) {
            addClearStackFlags(intent);
        }

        return intent;
    }

    public static Intent getIntentPeopleWhoLikeMe(Context context) {
        Intent intent = new Intent(context, PeopleActivity.class);
        intent.putExtra("PeopleActivity.EXTRA_MODE", BrowsingMode.LIKESME);

        // The stack rule matches the other PeopleActivity mode intents above.
        if (!context.getClass().equals(PeopleActivity.class)) {
            addClearStackFlags(intent);
        }

        return intent;
    }

    /**
     * A's favourites screen (D's people screen has no favourites mode).
     */
    public static Intent getIntentFavorites(Context context) {
        // Favourites open a separate activity class instead of a PeopleActivity mode, so the
        // self-check below compares against that class.
        Intent intent = new Intent(context, com.quarenor.ui.activities.FavoritesActivity_.class);

        // Calling from a FavoritesActivity_ keeps its task; any other caller gets a new task.
        if (!context.getClass().equals(com.quarenor.ui.activities.FavoritesActivity_.class)) {
            addClearStackFlags(intent);
        }

        return intent;
    }

    public static Intent getIntentMyMatches(Context context) {
        Intent intent = new Intent(context, PeopleActivity.class);
        // Uses the same mode key and stack rule as the other PeopleActivity entry points.
        intent.putExtra("PeopleActivity.EXTRA_MODE", BrowsingMode.MATCHES);

        if (!context.getClass().equals(PeopleActivity.class)) {
            addClearStackFlags(intent);
        }

        return intent;
    }

    public static Intent getIntentInbox(Context context) {
        return addClearStackFlags(new Intent(context, InboxActivity.class));
    }

    public static Intent getIntentSettings(Context context) {
        return addClearStackFlags(new Intent(context, SettingsActivity.class));
    }

    public static Intent getIntentSettingsDetail(Context context, SettingsMode mode) {
        // The settings section travels under the generic key "EXTRA_MODE", which
        // SettingsDetailActivity must read.
        Intent intent = new Intent(context, SettingsDetailActivity.class);
        intent.putExtra("EXTRA_MODE", mode);
        return intent;
    }

    public static Intent getIntentAutoReplySettings(Context context) {
        // Opens the ordinary settings screen, with a boolean extra telling it to show the
        // auto-reply section. The extra is set before the flags are added, but both end up on the
        // same intent object.
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("EXTRA_SHOW_AUTOREPLY_SETTINGS", true);
        return addClearStackFlags(intent);
    }

    public static Intent getIntentMyProfile(Context context) {
        return addClearStackFlags(new Intent(context, MyProfileActivity.class));
    }

    public static Intent getIntentMyQAProfile(Context context) {
        return new Intent(context, MyQAActivity.class);
    }

    public static Intent getIntentTheirQAProfile(Context context, User otheruser) {
        Intent intent = new Intent(context, TheirQAActivity.class);
        // The other user goes under the key constant defined by TheirQAActivity.
        intent.putExtra(TheirQAActivity.EXTRA_USER, otheruser);
        return intent;
    }
    
    public static Intent getIntentMyProfileEditQuestion(Context context, Question question, boolean isnew) {
        // The isnew flag lets the editor tell a question being created from one being changed;
        // both values travel with the intent.
        Intent intent = new Intent(context, EditQuestionActivity.class);
        intent.putExtra("EXTRA_QUESTION", question);
        intent.putExtra("EXTRA_ISNEW", isnew);
        return intent;
    }
    
    public static Intent getIntentMyProfileEditCategory(Context context, ProfileEditDetailCategory category) {
        Intent intent = new Intent(context, MyProfileEditActivity.class);
        intent.putExtra("EXTRA_CATEGORY", category);
        return intent;
    }

    public static Intent getIntentAddSpotlight(Context context) {
        // Same target and mode as getIntentHome, plus a spotlight flag. Unlike getIntentHome, the
        // stack is cleared here even when the caller is a PeopleActivity.
        Intent intent = new Intent(context, PeopleActivity.class);
        intent.putExtra("EXTRA_DO_SPOTLIGHT", true);
        intent.putExtra("PeopleActivity.EXTRA_MODE", BrowsingMode.SEARCH);
        addClearStackFlags(intent);
        return intent;
    }

    public static Intent getIntentRegister(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        // Reorder-to-front brings a running RegisterActivity forward instead of stacking a second
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static Intent getIntentAddAvatar(Context context) {
        Intent intent = new Intent(context, AddAvatarActivity.class);
        // Reuses a running avatar screen rather than creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static Intent getIntentAddFacebookPictures(Context context) {
        Intent intent = new Intent(context, AddFacebookPicturesActivity.class);
        // Reuses a running Facebook-pictures screen rather than creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Returns an intent so the user can upload pictures for the specified origin/album.
     *
     * @param context   Context to use.
     * @param origin    Origin of the upload
     * @param album     Album where the photo is located.
     * @return          Intent to start the upload tool.
     */
    public static Intent getIntentToUploadWithTool(Context context, PhotoOrigin origin, PhotoAlbum album) {
        Intent intent = new Intent(context, UploadWithToolActivity.class);
        // Enums are passed by name() as plain strings, so the receiver has to convert them back,
        // for example with valueOf. A null origin or album throws NullPointerException here,
        // before any intent is returned.
        intent.putExtra("EXTRA_ORIGIN", origin.name());
        intent.putExtra("EXTRA_ALBUM", album.name());
        return intent;
    }

    /**
     * Returns an intent so that we start a browsing activity using a specific mode. Useful when starting
     * an activity with a filtered set of people. Enables paging using the given pager.
     *
     * @param context               context to use.
     * @param mode                  mode for the browsing activity.
     * @param currentIndex          current index in the set.
     * @param pagingDataHolder      pager to use.
     * @param useFilter             if true, use the current filters.
     * @return intent to use to start the activity.
     */
    public static Intent getIntentStartBrowsing(Context context, BrowsingMode mode, int currentIndex, Pager pagingDataHolder, boolean useFilter) {
        Intent intent = new Intent(context, BrowsingActivity.class);
        // The extras share the "com.quarenor.extra." prefix with the shorter overload, so
        // BrowsingActivity reads the same keys whichever overload built the intent.
        intent.putExtra("com.quarenor.extra.EXTRA_PROFILE_INDEX", currentIndex);
        intent.putExtra("com.quarenor.extra.EXTRA_PAGER", pagingDataHolder);
        // The mode is stored as its enum name, not as the enum itself, so BrowsingActivity must
        // turn the string back into a BrowsingMode.
        intent.putExtra("com.quarenor.extra.EXTRA_MODE", mode.name());
        intent.putExtra("com.quarenor.extra.EXTRA_FILTER", useFilter);
        return intent;
    }

    public static Intent getIntentToGame(Context context) {
        // The game screen is a top-level destination and starts a fresh task.
        return addClearStackFlags(new Intent(context, GameActivity.class));
    }

    public static Intent getIntentStartBrowsing(Context context, BrowsingMode mode, int currentIndex) {
        // Unlike the five-argument overload, no pager or filter extras are set here, so
        // BrowsingActivity receives only the index and the mode.
        Intent intent = new Intent(context, BrowsingActivity.class);
        intent.putExtra("com.quarenor.extra.EXTRA_PROFILE_INDEX", currentIndex);
        intent.putExtra("com.quarenor.extra.EXTRA_MODE", mode.name());
        return intent;
    }

    public static Intent getIntentShowProfile(Context context, String userID) {
        Intent intent = new Intent(context, SingleProfileActivity.class);
        // Only the user id is sent; SingleProfileActivity works from that id.
        intent.putExtra("com.quarenor.extra.EXTRA_PROFILE_ID", userID);
        return intent;
    }
    
    public static Intent getIntentShowGetReal(Context context, VerificationFragment.Mode mode, User aboutuser) {
        Intent intent = new Intent(context, VerificationActivity.class);
        // Extras use VerificationActivity's own key constants. This overload also names the user
        // the verification is about.
        intent.putExtra(VerificationActivity.EXTRA_MODE, mode);
        intent.putExtra(VerificationActivity.EXTRA_ABOUT_USER, aboutuser);
        return intent;  
    }
    
    public static Intent getIntentShowGetReal(Context context, VerificationFragment.Mode mode) {
        Intent intent = new Intent(context, VerificationActivity.class);
        // Same as the overload above but without the user extra, so the receiver finds no
        // EXTRA_ABOUT_USER.
        intent.putExtra(VerificationActivity.EXTRA_MODE, mode);
        return intent;  
    }

    public static Intent getIntentShowGamingProfile(Context context, Game game) {
        Intent intent = new Intent(context, SingleProfileActivity.class);
        // The profile id is taken from the game's first user, so the game and its getUserone()
        // result must both be non-null, or this line throws NullPointerException. The whole game
        // is sent as well, under a separate key.
        intent.putExtra("com.quarenor.extra.EXTRA_PROFILE_ID", game.getUserone().getUserid());
        intent.putExtra("com.quarenor.extra.EXTRA_PROFILE_GAME", game);
        return intent;
    }

    public static Intent getIntentConversation(Context context, String userid) {
        // Logs the user id at warning level before the intent is built.
        Timber.w("Opening thread : " + userid);

        Intent intent = new Intent(context, ConversationActivity.class);
        // The user id fills both of the first two OpenConversation arguments, and the rule falls
        // back to Rule.generateDefault(). The two-argument-plus-rule overload below differs only
        // in the rule it passes.
        intent.putExtra("EXTRA_CONVERSATION_TO_OPEN", new OpenConversation(userid, userid, true, false, Rule.generateDefault()));
        return intent;
    }
    
    public static Intent getIntentConversation(Context context, String userid, Rule rule) {
        
        Intent intent = new Intent(context, ConversationActivity.class);
        // Identical to the overload above except that the caller supplies the rule instead of the
        // default one.
        intent.putExtra("EXTRA_CONVERSATION_TO_OPEN", new OpenConversation(userid, userid, true, false, rule));
        return intent;
    }

    public static Intent getIntentConversation(Context context, OpenConversation conversationToOpen) {
        Intent intent = new Intent(context, ConversationActivity.class);
        // For callers that already hold a fully built OpenConversation, for example one with two
        // different ids.
        intent.putExtra("EXTRA_CONVERSATION_TO_OPEN", conversationToOpen);
        return intent;
    }

    public static Intent getIntentSmartMatch(Context context) {
        return new Intent(context, SmartMatchActivity.class);
    }

    public static Intent getEmailIntent(String emailAddress, String subject, String text) {
        // This intent names no activity class; ACTION_SEND with the message/rfc822 type lets the
        // system offer apps that accept that type. The context parameter is not needed.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        // Each part is optional. A null argument leaves its extra out entirely rather than storing
        // null. The address is wrapped in a one-element array because Intent.EXTRA_EMAIL is read
        // as a String array.
        if(emailAddress != null){
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});
        }
        if(subject != null){
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }
        if(text != null){
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        }

        return emailIntent;
    }

    public static Intent getIntentMarket(Context context, String marketUri) {
        // Intent to open market on app
        return addClearStackFlags(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
    }

    /** The message-in-a-bottle screen composing a bottle to throw. */
    public static Intent getIntentMIABComposer(Context context) {
        Intent intent = new Intent(context, MIABActivity.class);
        // One MIABActivity serves both composing and opening a bottle, and the mode extra tells it
        // which one to show.
        intent.putExtra(MIABActivity.EXTRA_MODE, MIABActivity.MIABMode.COMPOSING);
        return intent;
    }

    /** The message-in-a-bottle screen showing a received bottle. */
    public static Intent getIntentMIABOpen(Context context, Bottle bottle) {
        Intent intent = new Intent(context, MIABActivity.class);
        // Opening needs the bottle itself as well as the OPEN mode; the composer intent above
        // sends no bottle.
        intent.putExtra(MIABActivity.EXTRA_MODE, MIABActivity.MIABMode.OPEN);
        intent.putExtra(MIABActivity.EXTRA_BOTTLE, bottle);
        return intent;
    }

    public static Intent getIntentTriggerTesting(Context context) {
        return new Intent(context, TriggerTestingActivity.class);
    }

    public static Intent getIntentNotificationTesting(Context context) {
        return new Intent(context, NotificationTestingActivity.class);
    }

    public static Intent getIntentTrigger(Context context, Class<? extends Activity> activityClass) {
        // A plain explicit intent for any activity class, with no extras or flags; checkForTimeout
        // builds on it and then adds its own extras.
        return new Intent(context, activityClass);
    }

    public static Intent getIntentForGooglePlay(Context context, Order wantedOrder) {
        Intent intent = new Intent(context, GooglePlayActivity.class);
        // Google Play uses the same order key as the other provider screens.
        intent.putExtra("EXTRA_WANTED_ORDER", wantedOrder);
        return intent;
    }

    public static Intent getIntentForUnlimited(Context context) {
        return new Intent(context, UnlimitedPaymentActivity.class);
    }

    public static Intent getIntentForCredits(Context context, Product wantedProduct, String trigger) {
        Intent intent = new Intent(context, CreditsPaymentActivity.class);
        // The trigger string travels next to the product, under its own key.
        intent.putExtra("EXTRA_WANTED_PRODUCT", wantedProduct);
        intent.putExtra("EXTRA_TRIGGER", trigger);
        return intent;
    }

    public static Intent getIntentForTermsConditionsPricepoint(Context context, String url) {
        // Gives TermsConditionsActivity a URL to load, under "EXTRA_URL". The sibling method below
        // passes raw HTML under "EXTRA_HTML" instead, so the receiver tells the two apart by which
        // key is present.
        Intent intent = new Intent(context, TermsConditionsActivity.class);
        intent.putExtra("EXTRA_URL", url);
        return intent;
    }

    public static Intent getIntentForTermsConditionsWithData(Context context, String data) {
        Intent intent = new Intent(context, TermsConditionsActivity.class);
        // Raw markup is sent in place of a URL; see getIntentForTermsConditionsPricepoint.
        intent.putExtra("EXTRA_HTML", data);
        return intent;
    }

    public static Intent getIntentForPhotoBox(Context context, int startAt, User user) {
        Intent intent = new Intent(context, PhotoBoxActivity.class);
        // startAt is the index of the first photo to show and is stored under "EXTRA_PHOTO".
        intent.putExtra("EXTRA_PHOTO", startAt);
        intent.putExtra("EXTRA_USER", user);
        return intent;
    }

    public static Intent getIntentFilter(Context context, FilterFragment.FilterMode currentMode) {
        Intent intent = new Intent(context, FilterActivity.class);
        // Reuses a running filter screen. The current mode goes along under "FILTER_MODE".
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("FILTER_MODE", currentMode);
        return intent;
    }
    
    public static Intent getIntentAdvancedFilter(Context context) {
        Intent intent = new Intent(context, AdvancedFilterActivity.class);
        // Reuses a running advanced-filter screen; no extras are attached.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    return intent;
    }

    /**
     * Convenience method for starting the clip recorder.
     *
     * @param context   Context to use.
     * @param toUser    User to send the clip to.
     * @return          Intent to start the recorder.
     */
    public static Intent getIntentRecordClip(Context context, User toUser) {
        Intent intent = new Intent(context, MediaCaptureActivity.class);
        intent.putExtra("EXTRA_TOUSER", toUser);
        // Clip recording and video bios share MediaCaptureActivity. The mode constant picks the
        // behaviour, and both use the "EXTRA_TOUSER" key for the recipient.
        intent.putExtra("EXTRA_MODE", MediaCaptureActivity.MODE_CLIPS);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }
    
    public static Intent getIntentMakeVideoBio(Context context, User otheruser, VideoBioQuestion vbquestion) {
        Intent intent = new Intent(context, MediaCaptureActivity.class);
        intent.putExtra("EXTRA_TOUSER", otheruser);
        intent.putExtra("EXTRA_VIDEOBIOQUESTION", vbquestion);
        // Video-bio mode also needs the question being answered, which clip mode does not send.
        intent.putExtra("EXTRA_MODE", MediaCaptureActivity.MODE_VIDEOBIO);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Convenience method for starting the clip player.
     *
     * @param context   Context to use.
     * @param clip      Clip to play.
     * @return          Intent to start the player.
     */
    public static Intent getIntentMediaPlayback(Context context, Clip clip) {
        Intent intent = new Intent(context, MediaViewActivity.class);
        // Both playback overloads open MediaViewActivity. This one sends "EXTRA_CLIP" and the
        // other sends "EXTRA_VIDEOBIO", so the viewer decides what to play by which extra is
        // present.
        intent.putExtra("EXTRA_CLIP", clip);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }
    
    public static Intent getIntentMediaPlayback(Context context, VideoBioQuestion addedvideoBio) {
        Intent intent = new Intent(context, MediaViewActivity.class);
        // A video-bio answer is played in place of a clip; see the Clip overload.
        intent.putExtra("EXTRA_VIDEOBIO", addedvideoBio);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }
    
    public static Intent getIntentClipsOnboarding(Context context, User mytouser) {
        Intent intent = new Intent(context, ClipsOnboardingActivity.class);
        // The recipient is passed on under the same key the capture screen uses.
        intent.putExtra("EXTRA_TOUSER", mytouser);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static Intent getIntentBuyPackage(Context context, String wantedPackage, String wantedOrderId, String paymentTerms) {
        Intent intent = new Intent(context, PackagePaymentActivity.class);
        // Package type, order id and payment terms are all plain strings under their own keys.
        intent.putExtra("EXTRA_WANTED_PACKAGETYPE", wantedPackage);
        intent.putExtra("EXTRA_WANTED_ORDERID", wantedOrderId);
        intent.putExtra("EXTRA_PAYMENT_TERMS", paymentTerms);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static Intent getIntentForConversationGroup(Context context, OpenGroupedConversation openGroupedConversation) {
        // Stays null for any id not matched below. The caller must check for null before starting
        // an activity with the result, and a null openGroupedConversation throws
        // NullPointerException at the first comparison.
        Intent intent = null;

        // Grouped conversation template ids
        if (openGroupedConversation.id == 12) {
            // Unlike getIntentMyProfile, this opens the profile without clear-stack flags and asks
            // it to show the edit view.
            intent = new Intent(context, MyProfileActivity.class);
            intent.putExtra("EXTRA_SHOW_EDIT", true);

        } else if (openGroupedConversation.id == 40) {
            intent = new Intent(context, GNPeopleWhoLikeMeActivity.class);

        } else if (openGroupedConversation.id == 35) {
            intent = new Intent(context, GNAskToRevealActivity.class);

        } else if (openGroupedConversation.id == 15) {
            intent = new Intent(context, GNRevealYourselfActivity.class);
        }
        
        return intent;
    }

    public static Intent getIntentStickerStore(Context context) {
        return new Intent(context, StickerStoreActivity.class);
    }

    public static Intent getIntentStickerStorePackDetails(Context context, Pack pack) {
        Intent intent = new Intent(context, StickerStorePackDetailsActivity.class);
        // This key is lowercase, unlike most keys here, so StickerStorePackDetailsActivity must
        // read "extra_pack" exactly.
        intent.putExtra("extra_pack", pack);
        return intent;
    }

    /**
     * Returns null unless the cached timeout response has a non-null type. When checkTimeleft is
     * true, an expired timeout also gives null. When it is false, the screen is built even after
     * the timeout has expired.
     */
    public static Intent checkForTimeout(android.content.Context context, State internalCache, boolean checkTimeleft) {
        Intent intent = null;

        if (internalCache.getTimeoutResponse() != null && internalCache.getTimeoutResponse().getType() != null) {
            // The server's remaining seconds are converted to milliseconds, minus the time passed
            // since the response was stored. For example, timeleft 60 stored 20,000 ms ago gives
            // 60,000 - 20,000 = 40,000 ms left. The long literal keeps the multiplication in long
            // arithmetic. The stored timestamp must come from the same System.currentTimeMillis
            // clock for the subtraction to mean anything.
            long timeLeftInMS = (internalCache.getTimeoutResponse().getTimeleft() * 1000L) - (System.currentTimeMillis() - internalCache.getTimeoutResponse().getInternalTimestamp());

            // With a time left of 0 or less and checking enabled, this branch leaves intent null,
            // so no timeout screen is returned.
            if (checkTimeleft && timeLeftInMS <= 0) {
                // The timeout is already expired. Ignore it.
            } else {
                intent = getIntentTrigger(context, TriggerTimeoutActivity.class);
                intent.putExtra("com.quarenor.extra.EXTRA_TYPE", internalCache.getTimeoutResponse().getType());
                intent.putExtra("com.quarenor.extra.EXTRA_HOURS_BLOCKED", internalCache.getTimeoutResponse().getHoursblocked());
                intent.putExtra("com.quarenor.extra.EXTRA_HELPDESKURL", internalCache.getTimeoutResponse().getHelpdeskurl());
                // The caller's class is passed along so the timeout screen knows which activity it
                // was launched from.
                intent.putExtra("com.quarenor.extra.EXTRA_PREVIOUS_ACTIVITY", context.getClass());
                // setFlags replaces any earlier flags, where addFlags would add to them. NEW_TASK
                // with CLEAR_TASK makes the timeout screen the only activity in its task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }

        return intent;
    }

    /**
     * Changes the given intent in place and returns that same object, so callers such as
     * getIntentHome may ignore the return value. The "INTENT_IS_MAIN_LAUNCHED" extra marks each
     * intent that passed through here.
     */
    private static Intent addClearStackFlags(Intent intent) {
        intent.putExtra("INTENT_IS_MAIN_LAUNCHED", true);
        // FLAG_ACTIVITY_CLEAR_TASK only exists from Honeycomb on, so older systems fall back to
        // CLEAR_TOP. That only removes activities above an existing instance of the target. Newer
        // systems pair CLEAR_TASK with NEW_TASK, which CLEAR_TASK needs, so the whole task is
        // emptied and the target becomes its root.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }
}
