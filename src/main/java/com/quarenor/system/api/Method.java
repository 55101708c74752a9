/*
 * Catalog of remote API method names and their request parameter keys, grouped as nested
 * interfaces that hold nothing but String constants. Each group pairs a NAME value, written as a
 * dotted module.action string, with the keys that method's parameters are sent under, so callers
 * write Method.X.NAME and Method.X.KEY instead of repeating literals. Interface fields are
 * implicitly public, static and final, and these are compile-time constants, so the Java compiler
 * copies their values into any class that uses them. A changed value only reaches those classes
 * once they are recompiled. No state or call order lives here.
 */
package com.quarenor.system.api;

/**
 * Declares no methods despite its name; it acts as a namespace, and because nested interfaces are
 * implicitly static, each group is reached as Method.Group.KEY without any instance.
 */
public interface Method {

    /**
     * The one group in this file without a NAME: it holds just the orderid and locale parameter
     * keys. The checkout-URL groups right after it each carry a NAME and no keys of their own.
     */
    interface PaymentCheckoutUrl {
        String ORDER_ID = "orderid";
        String LOCALE = "locale";
    }

    interface RequestAydenCheckoutUrl {
        String NAME = "Payment.requestAdyenCheckoutUrl";
    }

    interface RequestPayPalExpressCheckoutUrl {
        String NAME = "Payment.requestPaypalExpressCheckoutUrl";
    }

    interface RequestCashuCheckoutUrl {
        /**
         * From here the prefix is lowercase payment., while the two entries above use Payment.;
         * nothing in this file normalizes case, so each value must be kept character for
         * character.
         */
        String NAME = "payment.requestCashuCheckoutUrl";
    }

    interface RequestOnebipCheckoutUrl {
        String NAME = "payment.requestOnebipCheckoutUrl";
    }

    interface RequestOnebipDslCheckoutUrl {
        String NAME = "payment.requestOnebipDslCheckoutUrl";
    }

    interface RequestKlarnaCheckoutUrl {
        String NAME = "payment.requestKlarnaCheckoutUrl";
    }

    interface RequestAllpagoCheckoutUrl {
        /**
         * The value names a PayPal Express flow under Allpago, so it is a separate method string
         * from RequestPayPalExpressCheckoutUrl.NAME above, not an alias of it.
         */
        String NAME = "payment.requestAllpagoPaypalExpressCheckoutUrl";
    }

    interface RequestAdyenCreditCardCheckoutUrl {
        String NAME = "payment.requestAdyenCreditCardCheckoutUrl";
    }

    /**
     * Carries no parameter keys, like StopUnlimitedRecurring below; StopProductRecurring further
     * down does carry a productId key.
     */
    interface StopCreditsTopup {
        String NAME = "payment.stopCreditsTopup";
    }

    interface StopUnlimitedRecurring {
        String NAME = "payment.stopUnlimitedRecurring";
    }

    interface GetBoost {
        String NAME = "boost.get";
    }

    interface BoostAdd {
        String NAME = "boost.add";
    }

    interface FirstInSearch {
        String NAME = "search.addfirst";
    }

    /**
     * Keys here are camelCase (productId, pricepointId, itemId, promoId), while CreateCreditsOrder
     * further down uses lowercase productid, pricepointid and itemid for the same concepts. Take
     * keys from the group whose NAME is being called rather than borrowing a same-named constant
     * from another group.
     */
    interface DoCreditsAliasPayment {
        String NAME = "Payment.doCreditsAliasPayment";
        String PROVIDER = "provider";
        String PRODUCTID = "productId";
        String PRICEPOINTID = "pricepointId";
        String ITEMID = "itemId";
        String PROMO_ID = "promoId";
    }

    /**
     * promoId and pricepointId here are camelCase; CreateDiamondOrder below uses promoid and
     * pricepointid, so the two diamond groups' constants are not interchangeable.
     */
    interface DoDiamondAliasPayment {
        String NAME = "Payment.doDiamondAliasPayment";
        String PROVIDER = "provider";
        String PRICEPOINTID = "pricepointId";
        String TRIGGER = "trigger";
        String PROMO_ID = "promoId";
    }

    interface GetPromo {
        String NAME = "promo.get";
        String PAGE = "page";
    }

    interface GetNTHServiceDetails {
        String NAME = "nth.getNthServiceDetails";
        String PRICEPOINTID = "pricepointId";
        /**
         * The camelCase orderId key differs from the lowercase orderid used by VerifyOrder,
         * CheckPaymentState and CancelOrder.
         */
        String ORDERID = "orderId";
    }

    interface StartNTHMoWebPayment {
        /**
         * Same three keys as StartNTHWebPayment below; the NAME value is the one thing that tells
         * the two methods apart.
         */
        String NAME = "nth.startNthMoWebPayment";
        String ORDERID = "orderId";
        String TERMSCHECKBOX = "termsCheckbox";
        String PHONENUMBER = "phoneNumber";
    }

    interface StartNTHWebPayment {
        String NAME = "nth.startNthWebPayment";
        String ORDERID = "orderId";
        String TERMSCHECKBOX= "termsCheckbox";
        String PHONENUMBER = "phoneNumber";
    }

    interface RemoveFilterOption {
        /**
         * Removal is addressed by an id key, while AddFilterOption below sends an entry key
         * instead.
         */
        String NAME = "filter.removeFilterOption";
        String ID = "id";
    }

    interface AddFilterOption {
        String NAME = "filter.addFilterOption";
        String ENTRY = "entry";
    }

    interface GetAdvancedOptions {
        String NAME = "filter.getAdvancedOptions";
    }

    interface ClickDiscoveryStream {
        /**
         * Shares its userid and type keys with HideDiscoveryStream; the two differ only in the
         * click versus hide action.
         */
        String NAME = "discoverystream.click";
        String USER_ID = "userid";
        String TYPE = "type";
    }

    interface HideDiscoveryStream {
        String NAME = "discoverystream.hide";
        String USER_ID = "userid";
        String TYPE = "type";
    }

    interface SaveQuestion {
        /**
         * The NAME value is qa.answerQuestion, which does not echo the identifier, so a search for
         * the method string will not turn up the word SaveQuestion.
         */
        String NAME = "qa.answerQuestion";
        String QUESTIONID = "questionid";
        String ANSWER = "answer";
        String EXPLANATION = "explanation";
        String IMPORTANCE = "importance";
        String ACCEPTED = "accepted";
        /**
         * The constant is PRIVATEANSWER, but the key string sent is the bare word private.
         */
        String PRIVATEANSWER = "private";
    }

    interface GetQuestionsForOther {
        /**
         * Paging uses start and limit, as in GetQuestionsForMe, plus a userid key; the method
         * string is qa.getQuestionsForUser.
         */
        String NAME = "qa.getQuestionsForUser";
        String LIMIT = "limit";
        String START = "start";
        String USERID = "userid";
    }

    interface GetQuestionsForMe {
        String NAME = "qa.getQuestionsForMe";
        String LIMIT = "limit";
        String START = "start";
    }

    interface GetNewQuestion {
        /**
         * The method string is qa.getNextQuestion, differing from the GetNewQuestion identifier.
         */
        String NAME = "qa.getNextQuestion";
    }

    interface SkipQuestion {
        String NAME = "qa.skipQuestion";
        String QUESTIONID = "questionid";
    }

    interface GetMatchScoreForUser {
        String NAME = "qa.getMatchScoreForUser";
        String USERID = "userid";
    }

    interface GetHighestPossibleMatchScore {
        String NAME = "qa.getHighestPossibleMatchScore";
    }

    interface SuggestionsMIAB {
        String NAME = "miab.getSuggestion";
    }

    interface ThrowbackMIAB {
        String NAME = "Miab.throwback";
        /**
         * The Miab. prefix here is capitalized, while SuggestionsMIAB just above uses lowercase
         * miab.; keep each as written.
         */
        String BOTTLE_ID = "bottleid";
    }

    interface ReplyMIAB {
        String NAME = "Miab.reply";
        String BOTTLE_ID = "bottleid";
        String MESSAGE = "message";
    }

    interface CreateMIAB {
        String NAME = "Miab.create";
        String MESSAGE = "message";
        String AMOUNT = "amount";
    }

    interface CreateDiamondOrder {
        String NAME = "Payment.createDiamondOrder";
        /**
         * Lowercase pricepointid and promoid, unlike the camelCase pricepointId and promoId in
         * DoDiamondAliasPayment.
         */
        String PRICEPOINT_ID = "pricepointid";
        String TRIGGER = "trigger";
        String PROMO_ID = "promoid";
    }

    interface FilterSave {
        String NAME = "filter.saveFilter";
        String FILTER = "filter";
    }

    interface PickMe {
        String NAME = "game.pickMe";
    }

    interface GetGames {
        String NAME = "game.getGames";
        String AMOUNT = "amount";
    }

    interface GetGame {
        String NAME = "game.getGame";
    }

    interface GameVote {
        /**
         * A vote is sent with four keys together: userid, game, vote and rules.
         */
        String NAME = "game.gameVote";
        String USERID = "userid";
        String GAME = "game";
        String VOTE = "vote";
        String RULES = "rules";
    }

    interface LogStats {
        /**
         * Event payload keys are timestamp, type, action, subaction and value; this file fixes
         * their names but not the format of their values.
         */
        String NAME = "stats.logEvent";
        String TIMESTAMP = "timestamp";
        String TYPE = "type";
        String ACTION = "action";
        String SUBACTION = "subaction";
        String VALUE = "value";
    }

    interface SaveSexualOrientation {
        String NAME = "userClustering.saveSexualOrientation";
        String ORIENTATION = "orientation";
    }

    interface GetRelationshipstatusses {
        String NAME = "userClustering.getRelationshipStatusses";
    }

    interface GetWorkstatusses {
        String NAME = "userClustering.getWorkStatusses";
    }

    interface GetEducations {
        String NAME = "userClustering.getEducations";
    }

    interface RateAppFeedback {
        String NAME = "user.saveAppFeedback";
        String SELECTED = "selected";
        String FEEDBACK = "feedback";
    }

    interface LogTrackInstall {
        String NAME = "log.trackinstall";
        String REFERER = "referer";
    }

    interface TimeoutGetStats {
        String NAME = "timeout.getStats";
    }

    interface TimeoutShownAtChatAttempt {
        String NAME = "timeout.shownAtChatAttempt";
    }

    interface UploadPhotoUrls {
        String NAME = "photo.uploadURL";
        String URLS = "urls";
        String TYPE = "type";
    }

    interface JobSuggest {
        /**
         * The UserClustering. prefix is capitalized here, while the groups above use
         * userClustering.; keep the string as it stands.
         */
        String NAME = "UserClustering.getJobSuggestions";
        String QUERY = "query";
        String GENDER = "gender";
    }

    interface VisitorsAskReveal {
        String NAME = "Visitors.askrevealidentity";
        String VISIT_ID = "visitid";
    }

    interface SpotlightChange {
        String NAME = "Spotlight.change";
        String PHOTO_ID = "photoid";
    }

    interface SpotlightAdd {
        String NAME = "Spotlight.add";
        String PHOTO_ID = "photoid";
        String MESSAGE = "message";
    }

    interface SpotlightGet {
        String NAME = "Spotlight.get";
    }

    interface EventsRequest {
        String NAME = "Events.request";
        String EVENTS = "events";
    }

    interface EventsGet {
        String NAME = "Events.get";
    }

    interface RecoverPassword {
        String NAME = "auth.recoverpassword";
        String EMAIL = "email";
    }

    interface PushNotificationDoAction {
        String NAME = "pushnotifications.doaction";
        String TYPE = "type";
    }

    interface ReleasePushNotifications {
        String NAME = "pushnotifications.release";
        String DEVICE_ID = "deviceid";
    }

    interface RegisterPushNotifications {
        String NAME = "pushnotifications.register";
        String DEVICE_ID = "deviceid";
    }

    interface VerifyOrder {
        String NAME = "Payment.verifyAndroidPayment";
        String ORDER_ID = "orderid";
        String DATA = "data";
        String TOKEN = "token";
        /**
         * SIGNATURE maps to the short key sig, while DATA and TOKEN are sent under their own
         * names.
         */
        String SIGNATURE = "sig";
    }

    interface CheckPaymentState {
        String NAME = "Payment.checkPaymentState";
        String ORDER_ID = "orderid";
    }

    interface CancelOrder {
        String NAME = "Payment.cancelOrder";
        String ORDER_ID = "orderid";
    }

    interface DoAddonAliasPayment {
        String NAME = "payment.doAddonAliasPayment";
        String PACKAGETYPE = "packageType";
        String ORDER_ID = "orderId";
    }

    interface CreateProductOrder {
        String NAME = "payment.createProductOrder";
        String PRICEPOINT_ID = "pricepointid";
    }

    interface CreateCreditsOrder {
        /**
         * Capital-P Payment. here, whereas CreateProductOrder just above uses payment.; the
         * lowercase keys also differ from the camelCase ones in DoCreditsAliasPayment.
         */
        String NAME = "Payment.createCreditsOrder";
        String PRODUCT_ID = "productid";
        String PRICEPOINT_ID = "pricepointid";
        String ITEM_ID = "itemid";
        String FORWARD_URL = "fowardUrl";
    }

    interface GetDiamondPricepoints {
        String NAME = "Payment.getDiamondPricepoints";
        String PROMO_ID = "promoId";
    }

    interface GetCreditPricepoints {
        String NAME = "Payment.getCreditPricePoints";
        /**
         * Within this one group, casing is mixed: amountneeded is all lowercase while promoId is
         * camelCase.
         */
        String AMOUNT_NEEDED = "amountneeded";
        String PROMO_ID = "promoId";
    }

    interface GetUpsellAddon {
        String NAME = "Payment.getAddon";
        String ORDER_ID = "orderId";
    }

    interface StopProductRecurring {
        String NAME = "Payment.stopProductRecurring";
        String PRODUCTID = "productId";
    }

    interface GiftsSend {
        String NAME = "Gifts.sendGift";
        String RECEIVER_ID = "recieverid";
        String MESSAGE = "message";
        String GIFT_ID = "giftid";
    }

    interface GiftsRetrieve {
        String NAME = "Gifts.getGifts";
    }

    /**
     * Carries the most keys of any group here. The birth date is split into birthday, birthmonth
     * and birthyear, and the gender preference into two keys, filtermale and filterfemale.
     */
    interface RegisterCreate {
        String NAME = "Register.create";
        String FIRST_NAME = "firstname";
        String LOCATION_ID = "locationid";
        String WORKSTATE = "workstate";
        String EDUCATION = "education";
        String ORIENTATION = "orientation";
        String GENDER = "gender";
        String FILTERMALE = "filtermale";
        String FILTERFEMALE = "filterfemale";
        String BIRTH_DAY = "birthday";
        String BIRTH_MONTH = "birthmonth";
        String BIRTH_YEAR = "birthyear";
        String PASSWORD = "password";
        String EMAIL = "email";
        String FACEBOOK_ID = "facebookid";
        String JOB = "job";
        String FOS = "fos";
        String LOVESTATE = "lovestate";
        String JOBNAME = "jobname";


    }

    interface InviteInviteAllContacts {
        String NAME = "invite.inviteAll";
    }

    interface InviteInviteContacts {
        String NAME = "invite.inviteList";
        String CONTACT_LIST = "contactIdList";
    }

    interface GetImportTools {
        String NAME = "invite.getImportTools";
    }

    interface PhotoUpdateDescription {
        String NAME = "Photo.updatedescription";
        String PHOTO_ID = "photoid";
        String DESCRIPTION = "description";
    }

    interface PhotoComment {
        String USER_ID = "userid";
        String MESSAGE = "message";
        /**
         * Member order inside a group carries no meaning; NAME sits third here but is still the
         * method string, like in every other group.
         */
        String NAME = "Photo.comment";
        String PHOTO_ID = "photoid";
    }

    interface PhotoLike {
        String NAME = "Photo.like";
        String PHOTO_ID = "photoid";
    }

    interface PhotoMove {
        String NAME = "Photo.move";
        String PHOTO_ID = "photoid";
        /**
         * The constant is NEW_PHOTO_TYPE, but the key is plain type, the same string PhotoUpload
         * uses for its TYPE key.
         */
        String NEW_PHOTO_TYPE = "type";
    }

    interface PhotoDelete {
        String NAME = "Photo.delete";
        String PHOTO_ID = "photoid";
    }

    interface PhotoUpload {
        String NAME = "Photo.upload";
        String PHOTO = "photo";
        String TYPE = "type";
        String SOURCE = "source";
        /**
         * The key strings carry is and set prefixes (isverified, setavatar) that the constant
         * names leave out.
         */
        String VERIFIED = "isverified";
        String AVATAR = "setavatar";
    }

    interface UserReport {
        String NAME = "User.report";
        String USER_ID = "userid";
        String MESSAGE = "message";
        String REASON = "reason";
    }

    interface MessagesSend {
        String NAME = "Messages.send";
        String RECEIVER = "receiver";
        String MESSAGE = "message";
        /**
         * HELPDESK is sent as ishelpdeskreply.
         */
        String HELPDESK = "ishelpdeskreply";
        String PREMIUM = "premium";
    }

    interface LoppyChatServerGet {
        String NAME = "Messages.getChatServer";
    }

    interface MessagesRevealMyself {
        String NAME = "Messages.grantAnonymousAccess";
        String USERIDS = "userids";
    }

    interface MessagesgetGroupedNotificationInfo {
        String NAME = "Messages.getGroupedNotificationInfo";
        String GROUP_ID = "groupid";
    }

    interface MessagesGetConversation {
        String NAME = "Messages.getConversation";
        String THREAD_ID = "threadid";
        String START_FROM_ID = "startfrommessageid";
    }

    interface MessagesDelete {
        String NAME = "Messages.delete";
        String THREAD_ID = "threadid";
    }

    interface MessagesGetSingleMessage {
        String NAME = "Messages.getMessage";
        String THREAD_ID = "threadid";
        String MESSAGE_ID = "messageid";
    }

    interface MessagesGetGroupsInbox {
        String NAME = "Messages.getGroupsInInbox";
    }

    interface MessagesGetInbox {
        String NAME = "Messages.getInbox";
        /**
         * ONLY_NEW is sent as onlyunread, not onlynew.
         */
        String ONLY_NEW = "onlyunread";
        String ONLY_ONLINE = "onlyonline";
    }

    interface RequestVerification {
        String NAME = "User.requestVerification";
        String USER_ID = "userid";
    }

    interface RequestMoreInformation {
        String NAME = "User.requestMoreInformation";
        String USER_ID = "userid";
    }

    interface PhotoSetAsAvatar {
        String NAME = "Photo.setAsAvatar";
        String PHOTO_ID = "photoid";
    }

    interface PhotoRemovePrivateAccess {
        String NAME = "Photo.removePrivateAccess";
        String USER_IDS = "userids";
    }

    interface RequestUploadProfilePhoto {
        String NAME = "Photo.requestUploadProfilePhoto";
        String USER_ID = "userid";
    }

    interface RequestPrivatePhotos {
        String NAME = "Photo.requestPrivateAccess";
        String USER_ID = "userid";
    }

    interface Vote {
        String NAME = "User.vote";
        String USER_ID = "userid";
        String VOTE = "vote";
    }

    interface UnBlock {
        String NAME = "User.unblock";
        String USER_ID = "userid";
    }

    interface Block {
        String NAME = "User.block";
        String USER_ID = "userid";
    }

    interface VisitorsVisit {
        String NAME = "Visitors.visit";
        String USER_ID = "userid";
    }

    interface VisitorsGet {
        String NAME = "Visitors.get";
        /**
         * The camelCase useFilter key is also used by MatchesLikesMe below.
         */
        String USEFILTER = "useFilter";
    }

    interface MatchesMyMatches {
        String NAME = "Matches.mymatches";
    }

    interface MatchesILike {
        String NAME = "Matches.ilike";
    }

    interface MatchesLikesMe {
        String NAME = "Matches.likesme";
        String USEFILTER = "useFilter";
    }

    interface UserGetBlockedListCount {
        String NAME = "User.getBlockedListCount";
    }

    interface UserGetBlockedList {
        String NAME = "User.getBlockedList";
    }

    interface UserGetPrivateAccessListCount {
        String NAME = "User.getPrivateAccessListCount";
    }

    interface UserGetPrivateAccessList {
        String NAME = "User.getPrivateAccessList";
    }

    interface UserGetCounters {
        String NAME = "User.getcounters";
    }

    interface SettingsUpdateEmailNotifications {
        String NAME = "Settings.updateEmailNotifications";
    }

    interface SettingsGet {
        String NAME = "Settings.get";
    }

    interface UserSaveMyInformation {
        String NAME = "User.saveMyInformation";
        String MY_INFORMATION = "myInformation";
    }

    interface UserSaveProfileDetailEntry {
        String NAME = "User.saveProfileDetailEntry";
        String ENTRY = "entry";
    }

    interface UserGetEditProfile {
        String NAME = "User.getEditProfile";
        String USER_ID = "userid";
    }

    interface UserGetProfile {
        /**
         * The value spells getprofile in lowercase, unlike getEditProfile just above;
         * fromspotlight is an extra key only this group has.
         */
        String NAME = "User.getprofile";
        String USER_ID = "userid";
        String FROM_SPOTLIGHT = "fromspotlight";
    }

    interface UserSelf {
        String NAME = "User.self";
    }

    interface DeleteContactFromList {
        String NAME = "invite.deleteContact";
        String CONTACTID = "contactid";
    }

    interface ImportWithTool {
        String NAME = "invite.importwithtool";
        String EMAIL = "email";
        String PASSWORD = "password";
        String TOOL = "tool";
        String CAPTCHA = "captcha";
    }

    interface InviteImportList{
        String NAME = "invite.importList";
        /**
         * IS_VERIFICATION is sent under the key googleverified.
         */
        String IS_VERIFICATION = "googleverified";
        String CONTACTS = "contactList";
    }

    interface getImportedCompleteContactList {
        String NAME = "invite.getCompleteList";
    }

    interface getImportedContactListByTool {
        String NAME = "invite.getList";
        String TOOL = "tool";
    }

    interface ImportWithFacebook {
        String NAME = "invite.importWithFacebook";
        /**
         * Both this group and LoginByFacebook send accesstoken, while VerifyWithFacebook sends its
         * token under the key token.
         */
        String TOKEN = "accesstoken";
    }

    interface GetNetworkUsers {
        String NAME = "network.searchUsers";
        /**
         * SEARCHNAME is sent under the generic key value.
         */
        String SEARCHNAME = "value";
    }

    interface GetFriends {
        String NAME = "invite.getFriends";
    }

    interface GetFilter {
        String NAME = "filter.getFilter";
    }

    interface GetInviteMail {
        String NAME = "invite.getInviteMail";
    }

    interface GetConfig {
        String NAME = "Auth.getConfig";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
    }

    interface GetToken {
        String NAME = "Auth.getToken";
    }

    interface SettingsDeleteAccount {
        String NAME = "Settings.deleteaccount";
        String REASON = "reason";
        String PASSWORD = "password";
    }

    interface SettingsResetState {
        /**
         * The identifier says reset, but the method string is Settings.refreshaccount.
         */
        String NAME = "Settings.refreshaccount";
    }

    interface SettingsChangeState {
        String NAME = "Settings.changeAccountState";
        String STATE = "state";
    }

    interface SettingsBrowseAnonymously {
        String NAME = "Settings.browseAnonymously";
        String STATE = "state";
    }

    interface LocationNearest {
        String NAME = "location.getNearestKnown";
        /**
         * Longitude is listed before latitude here and after it in GetConfig and LocationSet; the
         * listing order has no effect, since each key is looked up by name.
         */
        String LONGITUDE = "longitude";
        String LATITUDE = "latitude";
    }

    interface LocationSuggest {
        String NAME = "location.suggest";
        String ALL_COUNTRIES = "allCountries";
        String CITY = "city";
    }

    interface LocationSetById {
        String NAME = "location.setGeoLocationById";
        String ID = "id";
    }

    interface LocationSet {
        String NAME = "location.setGeoLocation";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String SOURCE = "source";
        String ACCURACY = "accuracy";
        String IS_HIGH_ACCURATE = "ishighaccurate";
    }

    interface SearchGetWithFilter {
        /**
         * Paged search with filter, start and limit; SearchGet below takes no keys.
         */
        String NAME = "Search.getwithfilter";
        String FILTER = "filter";
        String START = "start";
        String LIMIT = "limit";
    }

    interface   SearchGet {
        String NAME = "Search.get";
    }

    interface Logout {
        String NAME = "Auth.logout";
    }

    interface  VerifyWithFacebook {
        String NAME = "Verification.verifyWithFacebook";
        String PARAM_TOKEN = "token";
    }

    interface LoginWithToken {
        String NAME = "Auth.loginByAutoLoginToken";
        /**
         * The PARAM_ prefix appears only in these login and verification identifiers; it is not
         * part of the key strings sent, which here are lk and rk.
         */
        String PARAM_LK = "lk";
        String PARAM_RK = "rk";
    }

    interface LoginByFacebook {
        String NAME = "Auth.logInByFacebook";
        String PARAM_TOKEN =  "accesstoken";
    }

    interface LoginByUserPass {
        String NAME = "Auth.logInByUserPass";
        String PARAM_EMAIL = "email";
        String PARAM_PASSWORD = "password";
    }

    interface ConversationMarkAsRead {
        String  NAME = "messages.markAsRead";
        String THREADID = "threadid";
    }

    interface SaveAndroidAdvertisingID {
        String NAME = "user.saveAID";
        String AID = "aid";
    }

    interface VoteOnSmartMatch {
        String NAME = "smartmatch.vote";
        /**
         * TO is sent under the key toid.
         */
        String TO = "toid";
        String VOTE = "vote";
    }

    interface GetSmartMatch {

        String NAME = "smartmatch.get";

    }

    interface OfferWallCreateOffer {

        String NAME = "offerwall.createnewoffer";
        String PRODUCTID = "productid";
        String ITEMID = "itemid";

    }

    interface OfferWallCheckState {

        String NAME = "offerwall.checkofferstate";
        String OFFERID = "offerid";

    }

    interface TimeoutHasViewed {
        String NAME = "timeout.hasViewed";
    }

    interface GetUserRules {
        String NAME = "user.getMultipleRules";
        String USERIDS = "userids";
    }

    interface GetGameUnlockTriggers {

        String NAME = "payment.getGameUnlockTriggers";

    }

    interface SettingsSaveAutoReply {
        String NAME = "Settings.saveAutoReply";
        /**
         * The Hi auto-reply pair and the Thanks pair each have an enabled flag and a message key,
         * all in camelCase.
         */
        String AUTOREPLYENABLED = "autoReplyHiEnabled";
        String AUTOREPLYMESSAGE = "autoReplyHiMessage";
        String THANKSREPLYENABLED = "autoReplyThanksEnabled";
        String THANKSREPLYMESSAGE = "autoReplyThanksMessage";
    }

    interface SendCrashReport {
        /**
         * No parameter keys are defined here; the method string is Error.Androidreport.
         */
        String NAME = "Error.Androidreport";
    }

}
