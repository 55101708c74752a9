/*
 * Converts network value objects into proto models and domain objects, and converts proto models
 * back into value objects. There is one overloaded method per source type, so each call is chosen
 * by the static type of its argument. Composite conversions for people, users, settings and
 * profile details pass each nested field to a smaller overload. Those overloads in turn use the
 * protected array, list and map helpers near the end to convert each element. Some direction pairs
 * are not mirror images: a field may be parsed from text one way and printed with String.valueOf
 * the other way, and some pairs copy different field sets. The class declares no fields of its
 * own, so its methods can be called in any order.
 */
package com.quarenor.mapping;

import com.quarenor.discover.Game;
import com.quarenor.discover.SmartMatch;
import com.quarenor.net.api.structure.ConfigVO;
import com.quarenor.net.api.structure.CountersVO;
import com.quarenor.net.api.structure.FilterEntryVO;
import com.quarenor.net.api.structure.FilterPairVO;
import com.quarenor.net.api.structure.FilterVO;
import com.quarenor.net.api.structure.GameVO;
import com.quarenor.net.api.structure.GenericResponseVO;
import com.quarenor.net.api.structure.JobVO;
import com.quarenor.net.api.structure.LocationVO;
import com.quarenor.net.api.structure.PersistentCountersVO;
import com.quarenor.net.api.structure.PersonVO;
import com.quarenor.net.api.structure.PhotoCollectionVO;
import com.quarenor.net.api.structure.PhotoVO;
import com.quarenor.net.api.structure.ProductPricepointVO;
import com.quarenor.net.api.structure.ProductVO;
import com.quarenor.net.api.structure.ProfileDetailCategoryVO;
import com.quarenor.net.api.structure.ProfileDetailEditEntryVO;
import com.quarenor.net.api.structure.ProfileDetailEntryVO;
import com.quarenor.net.api.structure.ProfileDetailsVO;
import com.quarenor.net.api.structure.ProfileEditDetailCategoryVO;
import com.quarenor.net.api.structure.RecurringProductVO;
import com.quarenor.net.api.structure.RelationshipStatusVO;
import com.quarenor.net.api.structure.ResponsePaywallUrlVO;
import com.quarenor.net.api.structure.RuleVO;
import com.quarenor.net.api.structure.SettingsAlertDataVO;
import com.quarenor.net.api.structure.SettingsAlertVO;
import com.quarenor.net.api.structure.SettingsNotificationVO;
import com.quarenor.net.api.structure.SettingsNotificationsVO;
import com.quarenor.net.api.structure.SettingsSplitTestVO;
import com.quarenor.net.api.structure.SettingsVO;
import com.quarenor.net.api.structure.SmartMatchVO;
import com.quarenor.net.api.structure.SplitTestVO;
import com.quarenor.net.api.structure.SuccessModelVO;
import com.quarenor.net.api.structure.ThreadVO;
import com.quarenor.net.api.structure.UserDetailVO;
import com.quarenor.net.api.structure.UserVO;
import com.quarenor.net.api.structure.VerifiedVO;
import com.quarenor.payment.PaywallData;
import com.quarenor.product.ProductPricepoint;
import com.quarenor.model.constant.AccountState;
import com.quarenor.proto.CountersModel;
import com.quarenor.proto.FilterEntryModel;
import com.quarenor.proto.FilterModel;
import com.quarenor.proto.FilterPairModel;
import com.quarenor.model.constant.GenderEnum;
import com.quarenor.proto.GenericResponseModel;
import com.quarenor.proto.InboxThreadModel;
import com.quarenor.proto.JobModel;
import com.quarenor.proto.ListPersonModel;
import com.quarenor.proto.LocationModel;
import com.quarenor.proto.PersistentCountersModel;
import com.quarenor.proto.PersonDetailModel;
import com.quarenor.proto.PersonModel;
import com.quarenor.proto.PhotoCollectionModel;
import com.quarenor.proto.PhotoModel;
import com.quarenor.proto.ProductModel;
import com.quarenor.proto.ProfileDetailCategoryModel;
import com.quarenor.proto.ProfileDetailEditEntryModel;
import com.quarenor.proto.ProfileDetailEntryModel;
import com.quarenor.proto.ProfileDetailsEditModel;
import com.quarenor.proto.ProfileDetailsModel;
import com.quarenor.proto.QaSettingsValueTextModel;
import com.quarenor.proto.RecurringProductModel;
import com.quarenor.proto.RuleModel;
import com.quarenor.proto.SettingsAlertDataModel;
import com.quarenor.proto.SettingsAlertModel;
import com.quarenor.proto.SettingsModel;
import com.quarenor.proto.SettingsNotificationModel;
import com.quarenor.proto.SettingsNotificationsModel;
import com.quarenor.proto.SmartMatchModel;
import com.quarenor.proto.SplitTestModel;
import com.quarenor.proto.SpotlightItemModel;
import com.quarenor.proto.SuccessModel;
import com.quarenor.proto.UserDetailModel;
import com.quarenor.proto.UserModel;
import com.quarenor.proto.VerifiedModel;
import com.quarenor.user.Config;
import com.quarenor.user.ProfileDetailEditEntry;
import com.quarenor.user.ProfileEditDetailCategory;
import com.quarenor.user.RelationshipStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts between the value objects of com.quarenor.net.api.structure and the proto models, plus a
 * few domain types such as Game, Config and PaywallData. Rules kept by every conversion below: a
 * null argument returns null without throwing, and a non-null argument yields a freshly built
 * object, never the argument itself. Nested objects go through the overload that matches their
 * static type, so a null nested value becomes null. Maps and arrays are copied one level deep: the
 * container is new, but its elements are the same objects. The only exceptions raised here come
 * from number parsing and Enum.valueOf.
 */
public class StructureModelMapperImpl extends StructureModelMapper {

    /**
     * Builds a PersonModel from a PersonVO field by field. Scalar fields and flags are copied as
     * read. The avatar, location, photo collection, details, filter, verification and profile
     * details each go through the map overload for their static type. The rule list becomes an
     * array through mapRuleModelArray. Details go to the PersonDetailModel overload, which keeps
     * both blocking flags; the UserVO conversion uses mapUserDetailModel instead, which does not.
     */
    @Override
    public PersonModel map(PersonVO value) {
        PersonModel personModel;

        if ( value == null ) {
            personModel = null;
        }
        else {

            personModel = new PersonModel();

            personModel.setUserid( value.getUserid() );
            personModel.setBirthdate( value.getBirthdate() );
            personModel.setFirstName( value.getFirstName() );
            personModel.setGender( value.getGender() );
            personModel.setRelationshipStatus( value.getRelationshipStatus() );
            personModel.setOnline( value.isOnline() );
            personModel.setHelpdesk( value.isHelpdesk() );
            personModel.setFirstinsearch( value.isFirstinsearch() );
            personModel.setHasConversation( value.isHasConversation() );
            personModel.setHasRealConversation( value.isHasRealConversation() );
            personModel.setLike( value.islike() );
            personModel.setSuperLike( value.isSuperLike() );
            personModel.setHasSuperLikedMe( value.isHasSuperLikedMe() );
            personModel.setMatch( value.ismatch() );
            personModel.setHaslikedme( value.isHaslikedme() );
            personModel.setMobileApp( value.isMobileApp() );
            personModel.setNew( value.isnew() );
            personModel.setBoost( value.isboost() );
            // Each nested call returns null for a null part, so a person without an avatar or a
            // location gets null in that slot rather than an empty object.
            personModel.setAvatar( map( value.getAvatar() ) );
            personModel.setLocation( map( value.getLocation() ) );
            personModel.setMatchscore( value.getMatchscore() );
            personModel.setActivityTrigger( value.getActivityTrigger() );
            personModel.setExpiresdate( value.getExpiresdate() );
            personModel.setPhotos( map( value.getPhotos() ) );
            // UserDetailVO has two targets in this class; the plain map overload used here
            // produces a PersonDetailModel.
            personModel.setDetails( map( value.getDetails() ) );
            personModel.setFilter( map( value.getFilter() ) );
            personModel.setVerified( map( value.getVerified() ) );
            personModel.setProfileDetails( map( value.getProfileDetails() ) );
            // Rules are a list on the VO side and an array on the model side. A list of three
            // rules becomes a three-slot array in the same order, and a null list stays null.
            personModel.setRules( mapRuleModelArray( value.getRules() ) );
            personModel.setHereTo( value.getHereTo() );
            personModel.setPremium( value.ispremium() );
            personModel.setPremiumvip( value.ispremiumvip() );
        }

        return personModel;
    }

    /**
     * Copies the five location fields one to one. map(LocationModel) further down is the exact
     * reverse, so a round trip gives back the same values.
     */
    @Override
    public LocationModel map(LocationVO value) {
        LocationModel locationModel;

        if ( value == null ) {
            locationModel = null;
        }
        else {

            locationModel = new LocationModel();

            locationModel.setLocationId( value.getLocationId() );
            locationModel.setName( value.getName() );
            locationModel.setCountry( value.getCountry() );
            locationModel.setCountryiso( value.getCountryiso() );
            locationModel.setShowCountryFlag( value.isShowCountryFlag() );
        }

        return locationModel;
    }

    /**
     * Copies the thread's date, message, notification type and its reply and state flags into a
     * new InboxThreadModel.
     */
    @Override
    public InboxThreadModel map(ThreadVO vo) {
        InboxThreadModel inboxThreadModel;

        if ( vo == null ) {
            inboxThreadModel = null;
        }
        else {

            inboxThreadModel = new InboxThreadModel();

            // The cast to int leaves ids inside the int range unchanged; a larger id does not
            // survive the cast intact.
            inboxThreadModel.setThreadid( (int) vo.getThreadid() );
            inboxThreadModel.setDate( vo.getDate() );
            inboxThreadModel.setUnread( vo.isUnread() );
            inboxThreadModel.setCanreply( vo.isCanreply() );
            inboxThreadModel.setPremium( vo.isPremium() );
            inboxThreadModel.setReplied( vo.isReplied() );
            inboxThreadModel.setPending( vo.isPending() );
            inboxThreadModel.setHiReply( vo.isHiReply() );
            inboxThreadModel.setThanksReply( vo.isThanksReply() );
            inboxThreadModel.setMessage( vo.getMessage() );
            inboxThreadModel.setFavorite( vo.isFavorite() );
            inboxThreadModel.setNotificationType( vo.getNotificationType() );
        }

        return inboxThreadModel;
    }

    /**
     * Wraps the notification conversion. The VO's array goes through the protected array overload
     * below, which converts each element with map(SettingsNotificationVO).
     */
    @Override
    public SettingsNotificationsModel map(SettingsNotificationsVO value) {
        SettingsNotificationsModel settingsNotificationsModel;

        if ( value == null ) {
            settingsNotificationsModel = null;
        }
        else {

            settingsNotificationsModel = new SettingsNotificationsModel();

            // map on an array here resolves to the protected SettingsNotificationVO[] overload,
            // not the single-element one, because the argument's static type is an array.
            settingsNotificationsModel.setNotifications( map( value.getNotifications() ) );
        }

        return settingsNotificationsModel;
    }

    /**
     * Reverse of the previous overload. The model's array is converted by mapList, which walks it
     * element by element with map(SettingsNotificationModel).
     */
    @Override
    public SettingsNotificationsVO map(SettingsNotificationsModel value) {
        SettingsNotificationsVO settingsNotificationsVO;

        if ( value == null ) {
            settingsNotificationsVO = null;
        }
        else {

            settingsNotificationsVO = new SettingsNotificationsVO();

            settingsNotificationsVO.setNotifications( mapList( value.getNotifications() ) );
        }

        return settingsNotificationsVO;
    }

    /**
     * Converts a notification VO array into a model array of the same length, position for
     * position. A null slot stays null, and a zero-length input yields a zero-length array rather
     * than null.
     */
    @Override
    protected SettingsNotificationModel[] map(SettingsNotificationVO[] notifications) {
        SettingsNotificationModel[] settingsNotificationModelTmp;

        if ( notifications == null ) {
            settingsNotificationModelTmp = null;
        }
        else {
            // The result is sized from the input length, and _index advances once per element, so
            // slot i of the output holds the conversion of slot i of the input.
            settingsNotificationModelTmp = new SettingsNotificationModel[notifications.length];
            int _index = 0;
            for ( SettingsNotificationVO settingsNotificationVO : notifications ) {
                settingsNotificationModelTmp[_index] = map( settingsNotificationVO );
                _index++;
            }
        }

        return settingsNotificationModelTmp;
    }

    /**
     * Photo lists are ArrayLists in the VO and arrays in the model. The three lists are converted
     * separately, so profile, public and private photos stay in their own groups and keep their
     * order. The counts are copied as given and are not recomputed from the list sizes.
     */
    @Override
    public PhotoCollectionModel map(PhotoCollectionVO value) {
        PhotoCollectionModel photoCollectionModel;

        if ( value == null ) {
            photoCollectionModel = null;
        }
        else {

            photoCollectionModel = new PhotoCollectionModel();

            photoCollectionModel.setHasPrivateAccess( value.isHasPrivateAccess() );
            photoCollectionModel.setHasAskedPrivateAccess( value.isHasAskedPrivateAccess() );
            photoCollectionModel.setHasAskedUploadProfilePhoto( value.isHasAskedUploadProfilePhoto() );
            photoCollectionModel.setPhotoCountProfile( value.getPhotoCountProfile() );
            photoCollectionModel.setPhotoCountPublic( value.getPhotoCountPublic() );
            photoCollectionModel.setPhotoCountPrivate( value.getPhotoCountPrivate() );
            // A null list yields a null array here, and it is written straight into the model. The
            // reverse overload skips null lists instead.
            photoCollectionModel.setPhotosProfile( photoVOArrayListToPhotoModelArray( value.getPhotosProfile() ) );
            photoCollectionModel.setPhotosPublic( photoVOArrayListToPhotoModelArray( value.getPhotosPublic() ) );
            photoCollectionModel.setPhotosPrivate( photoVOArrayListToPhotoModelArray( value.getPhotosPrivate() ) );
        }

        return photoCollectionModel;
    }

    /**
     * Reverse of the previous overload. Each photo list is written only when its converted list is
     * non-null. A null model array therefore leaves the value a fresh PhotoCollectionVO starts
     * with in that slot, instead of overwriting it with null.
     */
    @Override
    public PhotoCollectionVO map(PhotoCollectionModel photoCollection) {
        PhotoCollectionVO photoCollectionVO;

        if ( photoCollection == null ) {
            photoCollectionVO = null;
        }
        else {

            photoCollectionVO = new PhotoCollectionVO();

            photoCollectionVO.setHasAskedPrivateAccess( photoCollection.isHasAskedPrivateAccess() );
            photoCollectionVO.setHasAskedUploadProfilePhoto( photoCollection.isHasAskedUploadProfilePhoto() );
            photoCollectionVO.setHasPrivateAccess( photoCollection.isHasPrivateAccess() );
            photoCollectionVO.setPhotoCountPrivate( photoCollection.getPhotoCountPrivate() );
            photoCollectionVO.setPhotoCountProfile( photoCollection.getPhotoCountProfile() );
            photoCollectionVO.setPhotoCountPublic( photoCollection.getPhotoCountPublic() );
            // The helper returns null only when the model array itself is null. An empty array
            // still yields an empty list, and that list is written.
            ArrayList<PhotoVO> photosPrivate = photoModelArrayToPhotoVOArrayList( photoCollection.getPhotosPrivate() );
            if ( photosPrivate != null ) {
                photoCollectionVO.setPhotosPrivate( photosPrivate );
            }
            ArrayList<PhotoVO> photosProfile = photoModelArrayToPhotoVOArrayList( photoCollection.getPhotosProfile() );
            if ( photosProfile != null ) {
                photoCollectionVO.setPhotosProfile( photosProfile );
            }
            ArrayList<PhotoVO> photosPublic = photoModelArrayToPhotoVOArrayList( photoCollection.getPhotosPublic() );
            if ( photosPublic != null ) {
                photoCollectionVO.setPhotosPublic( photosPublic );
            }
        }

        return photoCollectionVO;
    }

    /**
     * Builds the domain SmartMatch from its VO. The expiry date is copied without conversion. The
     * requested user goes through the map overload for its type, so a missing user stays null.
     */
    @Override
    public SmartMatch map(SmartMatchVO value) {
        SmartMatch smartMatch;

        if ( value == null ) {
            smartMatch = null;
        }
        else {

            smartMatch = new SmartMatch();

            smartMatch.setExpired( value.isExpired() );
            smartMatch.setExpiryDate( value.getExpiryDate() );
            smartMatch.setRequestedUser( map( value.getRequestedUser() ) );
            smartMatch.setRequestedUserExpired( value.isRequestedUserExpired() );
            smartMatch.setVotedNo( value.isVotedNo() );
            smartMatch.setVotedYes( value.isVotedYes() );
        }

        return smartMatch;
    }

    /**
     * Builds a SmartMatchVO from the proto model. The model holds the expiry date as text and the
     * VO holds it as a number, so the text is parsed with Long.parseLong. For example, "12345"
     * becomes 12345L. Text with a decimal point or letters throws NumberFormatException, which
     * aborts the whole conversion.
     */
    @Override
    public SmartMatchVO map(SmartMatchModel smartmatchModel) {
        SmartMatchVO smartMatchVO;

        if ( smartmatchModel == null ) {
            smartMatchVO = null;
        }
        else {

            smartMatchVO = new SmartMatchVO();

            smartMatchVO.setExpired( smartmatchModel.isExpired() );
            // A null expiry text skips parsing, so the VO keeps its initial expiry value instead
            // of throwing.
            if ( smartmatchModel.getExpiryDate() != null ) {
                smartMatchVO.setExpiryDate( Long.parseLong( smartmatchModel.getExpiryDate() ) );
            }
            // The requested user resolves to the overload for the model's user type, so the user
            // follows the same null rule as every other nested part.
            smartMatchVO.setRequestedUser( map( smartmatchModel.getRequestedUser() ) );
            smartMatchVO.setRequestedUserExpired( smartmatchModel.isRequestedUserExpired() );
            smartMatchVO.setVotedNo( smartmatchModel.isVotedNo() );
            smartMatchVO.setVotedYes( smartmatchModel.isVotedYes() );
        }

        return smartMatchVO;
    }

    /**
     * Takes only the paywall URL and the perks URL from the response VO into PaywallData; nothing
     * else in the response is carried over.
     */
    @Override
    public PaywallData map(ResponsePaywallUrlVO vo) {
        PaywallData paywallData;

        if ( vo == null ) {
            paywallData = null;
        }
        else {

            paywallData = new PaywallData();

            paywallData.setUrl( vo.getUrl() );
            paywallData.setPerksUrl( vo.getPerksUrl() );
        }

        return paywallData;
    }

    /**
     * Array counterpart of map(SettingsNotificationModel). It keeps length and order, maps a null
     * slot to null, and returns null only for a null array. The SettingsNotificationsModel reverse
     * conversion reaches its elements through this method.
     */
    @Override
    public SettingsNotificationVO[] mapList(SettingsNotificationModel[] value) {
        SettingsNotificationVO[] settingsNotificationVOTmp;

        if ( value == null ) {
            settingsNotificationVOTmp = null;
        }
        else {
            settingsNotificationVOTmp = new SettingsNotificationVO[value.length];
            int _index = 0;
            for ( SettingsNotificationModel settingsNotificationModel : value ) {
                settingsNotificationVOTmp[_index] = map( settingsNotificationModel );
                _index++;
            }
        }

        return settingsNotificationVOTmp;
    }

    /**
     * Copies the six notification fields one to one. map(SettingsNotificationVO) further down
     * copies the same six fields the other way, so a round trip keeps every value.
     */
    @Override
    public SettingsNotificationVO map(SettingsNotificationModel value) {
        SettingsNotificationVO settingsNotificationVO;

        if ( value == null ) {
            settingsNotificationVO = null;
        }
        else {

            settingsNotificationVO = new SettingsNotificationVO();

            settingsNotificationVO.setValue( value.getValue() );
            settingsNotificationVO.setId( value.getId() );
            settingsNotificationVO.setTranslation( value.getTranslation() );
            settingsNotificationVO.setSelected( value.isSelected() );
            settingsNotificationVO.setMailid( value.getMailid() );
            settingsNotificationVO.setNotificationid( value.getNotificationid() );
        }

        return settingsNotificationVO;
    }

    /**
     * Model-to-VO job conversion. Its reverse is mapJob rather than a map overload, and mapJobList
     * calls mapJob for each list element.
     */
    @Override
    public JobVO map(JobModel job) {
        JobVO jobVO;

        if ( job == null ) {
            jobVO = null;
        }
        else {

            jobVO = new JobVO();

            jobVO.setJobId( job.getJobId() );
            jobVO.setJob( job.getJob() );
        }

        return jobVO;
    }

    /**
     * Builds the client Config from its VO. Login version, build numbers, import interval,
     * translation file references, splash image and the error-reporting fields are copied as read.
     * The about-pages map is the only container, and it is copied into a new HashMap.
     */
    @Override
    public Config map(ConfigVO value) {
        Config config;

        if ( value == null ) {
            config = null;
        }
        else {

            config = new Config();

            config.setFacebookLoginVersion( value.getFacebookLoginVersion() );
            config.setTranslationsfilereact( value.getTranslationsfilereact() );
            // The map is copied only when present; with a null map the setter is never called, so
            // Config keeps the value its constructor gave that field. The copy detaches the
            // Config's map from the VO: adding a key to one afterwards does not show in the other,
            // though the String values are shared.
            Map<String, String> aboutpages = value.getAboutpages();
            if ( aboutpages != null ) {
                config.setAboutpages( new HashMap<String, String>( aboutpages ) );
            }
            config.setForceupdate( value.getForceupdate() );
            config.setImportinterval( value.getImportinterval() );
            config.setLatestbuild( value.getLatestbuild() );
            config.setSplashBackgroundImageUrl( value.getSplashBackgroundImageUrl() );
            config.setTranslationsfile( value.getTranslationsfile() );
            config.setSentryPercentage( value.getSentryPercentage() );
            config.setSentryNativeDsn( value.getSentryNativeDsn() );
            config.setSentryReactDsn( value.getSentryReactDsn() );
        }

        return config;
    }

    /**
     * VO-to-model job conversion. The two job fields are copied directly, so this method and
     * map(JobModel) round-trip without loss.
     */
    @Override
    public JobModel mapJob(JobVO value) {
        JobModel jobModel;

        if ( value == null ) {
            jobModel = null;
        }
        else {

            jobModel = new JobModel();

            jobModel.setJobId( value.getJobId() );
            jobModel.setJob( value.getJob() );
        }

        return jobModel;
    }

    /**
     * Builds the discover Game from its VO. The smart match and the first user go through the
     * overloads for their static types, so a missing one stays null. The id, texts, type and uuid
     * are copied as read.
     */
    @Override
    public Game map(GameVO value) {
        Game game;

        if ( value == null ) {
            game = null;
        }
        else {

            game = new Game();

            game.setGameid( value.getGameid() );
            game.setGametext( value.getGametext() );
            game.setSmartmatch( map( value.getSmartmatch() ) );
            game.setType( value.getType() );
            game.setUserone( map( value.getUserone() ) );
            game.setUuid( value.getUuid() );
            game.setVotetext( value.getVotetext() );
        }

        return game;
    }

    /**
     * Builds a UserModel from a UserVO. Most steps match the PersonVO conversion, with two
     * differences. The details go through mapUserDetailModel and become a UserDetailModel. It also
     * copies the question count, highest possible match, orientation and boost end date, none of
     * which the person conversion sets.
     */
    @Override
    public UserModel map(UserVO value) {
        UserModel userModel;

        if ( value == null ) {
            userModel = null;
        }
        else {

            userModel = new UserModel();

            userModel.setUserid( value.getUserid() );
            userModel.setBirthdate( value.getBirthdate() );
            userModel.setFirstName( value.getFirstName() );
            userModel.setGender( value.getGender() );
            userModel.setRelationshipStatus( value.getRelationshipStatus() );
            userModel.setOnline( value.isOnline() );
            userModel.setHelpdesk( value.isHelpdesk() );
            userModel.setFirstinsearch( value.isFirstinsearch() );
            userModel.setNew( value.isnew() );
            userModel.setAvatar( map( value.getAvatar() ) );
            userModel.setLocation( map( value.getLocation() ) );
            userModel.setPhotos( map( value.getPhotos() ) );
            // mapUserDetailModel copies the same detail fields as the PersonDetailModel overload
            // except the two blocking flags, so those flags are not carried on this path.
            userModel.setDetails( mapUserDetailModel( value.getDetails() ) );
            userModel.setFilter( map( value.getFilter() ) );
            userModel.setVerified( map( value.getVerified() ) );
            userModel.setProfileDetails( map( value.getProfileDetails() ) );
            // Uses the same mapRuleModelArray as the person conversion, so users and persons get
            // identical rule handling.
            userModel.setRules( mapRuleModelArray( value.getRules() ) );
            userModel.setQuestionsAnsweredCount( value.getQuestionsAnsweredCount() );
            userModel.setHighestMatchPossible( value.getHighestMatchPossible() );
            userModel.setOrientation( value.getOrientation() );
            userModel.setBoostEndDate( value.getBoostEndDate() );
        }

        return userModel;
    }

    /**
     * Copies the three counts and their three preformatted text forms. The text forms are not
     * derived from the counts here, so they carry whatever the VO held even if the two differ.
     */
    @Override
    public PersistentCountersModel map(PersistentCountersVO persistentCountersVO) {
        PersistentCountersModel persistentCountersModel;

        if ( persistentCountersVO == null ) {
            persistentCountersModel = null;
        }
        else {

            persistentCountersModel = new PersistentCountersModel();

            persistentCountersModel.setLikesCount( persistentCountersVO.getLikesCount() );
            persistentCountersModel.setVisitorCount( persistentCountersVO.getVisitorCount() );
            persistentCountersModel.setMatchesCount( persistentCountersVO.getMatchesCount() );
            persistentCountersModel.setFormattedLikesCount( persistentCountersVO.getFormattedLikesCount() );
            persistentCountersModel.setFormattedVisitorCount( persistentCountersVO.getFormattedVisitorCount() );
            persistentCountersModel.setFormattedMatchesCount( persistentCountersVO.getFormattedMatchesCount() );
        }

        return persistentCountersModel;
    }

    /**
     * Builds a RuleModel, copying the translation parameter map into a new HashMap when present.
     * The map's values are Objects shared with the VO: changing a value object inside is seen from
     * both sides, while adding or removing keys is not.
     */
    @Override
    public RuleModel map(RuleVO value) {
        RuleModel ruleModel;

        if ( value == null ) {
            ruleModel = null;
        }
        else {

            ruleModel = new RuleModel();

            ruleModel.setRuleId( value.getRuleId() );
            ruleModel.setAction( value.getAction() );
            Map<String, Object> translationParams = value.getTranslationParams();
            if ( translationParams != null ) {
                ruleModel.setTranslationParams( new HashMap<String, Object>( translationParams ) );
            }
        }

        return ruleModel;
    }

    /**
     * Converts a person list element by element into a new ArrayList, keeping order and size. A
     * null element becomes a null entry, and an empty input gives an empty, non-null list.
     */
    @Override
    public List<PersonModel> mapPersonList(List<PersonVO> value) {
        List<PersonModel> list;

        if ( value == null ) {
            list = null;
        }
        else {

            list = new ArrayList<PersonModel>();
            for ( PersonVO personVO : value ) {
                list.add( map( personVO ) );
            }
        }

        return list;
    }

    /**
     * Turns a rule list into an array of the same size; for a list [a, b] it returns {map(a),
     * map(b)}. The person, user and list-person conversions all call it, so all three share the
     * same rule handling.
     */
    @Override
    public RuleModel[] mapRuleModelArray(List<RuleVO> voList) {
        RuleModel[] ruleModelTmp;

        if ( voList == null ) {
            ruleModelTmp = null;
        }
        else {
            ruleModelTmp = new RuleModel[voList.size()];
            int _index = 0;
            for ( RuleVO ruleVO : voList ) {
                ruleModelTmp[_index] = map( ruleVO );
                _index++;
            }
        }

        return ruleModelTmp;
    }

    /**
     * Builds the proto SettingsModel from the settings VO. Most fields are copied as read, but
     * three kinds need conversion. The account state text becomes an AccountState constant. The
     * helpdesk user id text is parsed as an int. The recurring product, product and split test
     * arrays are converted element by element. Maps and the Q&A category array are copied one
     * level deep, and notifications and alerts go through their own overloads.
     */
    @Override
    public SettingsModel map(SettingsVO value) {
        SettingsModel settingsModel;

        if ( value == null ) {
            settingsModel = null;
        }
        else {

            settingsModel = new SettingsModel();

            if ( value.getAccountstate() != null ) {
                // Enum.valueOf accepts only the exact, case-sensitive name of an AccountState
                // constant. Any other text, including a different letter case, throws
                // IllegalArgumentException and no SettingsModel is returned. The opposite overload
                // writes name(), so text produced there reads back unchanged.
                settingsModel.setAccountstate( Enum.valueOf( AccountState.class, value.getAccountstate() ) );
            }
            settingsModel.setRulesUrl( value.getRulesUrl() );
            settingsModel.setCanchangebirthday( value.isCanchangebirthday() );
            settingsModel.setCanchangegender( value.isCanchangegender() );
            settingsModel.setBrowseanonymously( value.isBrowseanonymously() );
            settingsModel.setCredits( value.getCredits() );
            settingsModel.setDiamond( value.isdiamond() );
            settingsModel.setDiamondVip( value.isdiamondVip() );
            settingsModel.setEmailnotifications( map( value.getEmailnotifications() ) );
            settingsModel.setPushnotifications( map( value.getPushnotifications() ) );
            settingsModel.setAutoReplyFeatureEnabled( value.isAutoReplyFeatureEnabled() );
            settingsModel.setHasHiReplyEnabled( value.isHasHiReplyEnabled() );
            settingsModel.setAlphaTester( value.isAlphaTester() );
            settingsModel.setHasInvite( value.isHasInvite() );
            settingsModel.setSensitiveCountry( value.isSensitiveCountry() );
            settingsModel.setHasThanksReplyEnabled( value.isHasThanksReplyEnabled() );
            settingsModel.setHiReplyMessage( value.getHiReplyMessage() );
            // The getter's declared type is HashMap; the copy still gives the model its own map,
            // so later changes on either side do not cross over.
            HashMap<Integer, String> genderSettingsFilter = value.getGenderSettingsFilter();
            if ( genderSettingsFilter != null ) {
                settingsModel.setGenderSettingsFilter( new HashMap<Integer, String>( genderSettingsFilter ) );
            }
            settingsModel.setThanksReplyMessage( value.getThanksReplyMessage() );
            settingsModel.setDiamondRecurring( value.isdiamondRecurring() );
            settingsModel.setVipRecurring( value.isVipRecurring() );
            settingsModel.setDiamondDaysLeft( value.getDiamondDaysLeft() );
            settingsModel.setHasCreditsTopup( value.isHasCreditsTopup() );
            settingsModel.setEmail( value.getEmail() );
            settingsModel.setCreditsTopupCap( value.getCreditsTopupCap() );
            settingsModel.setDiamondEndDate( value.getDiamondEndDate() );
            settingsModel.setCanDisableTopup( value.isCanDisableTopup() );
            settingsModel.setCanModifyTopup( value.isCanModifyTopup() );
            settingsModel.setCanDisableUnlimited( value.isCanDisableUnlimited() );
            settingsModel.setEnoughBeforeRecurringDueToStop( value.isEnoughBeforeRecurringDueToStop() );
            // Parsed only when present. "42" becomes 42; text that is not a plain decimal int,
            // such as "4x" or a value above 2147483647, throws NumberFormatException, and then no
            // SettingsModel is returned.
            if ( value.getHelpdeskUserId() != null ) {
                settingsModel.setHelpdeskUserId( Integer.parseInt( value.getHelpdeskUserId() ) );
            }
            // Each recurring product is converted with map(RecurringProductVO), which parses its
            // product id. A non-numeric product id anywhere in this array therefore aborts the
            // whole settings conversion as well.
            settingsModel.setRecurringProducts( recurringProductVOArrayToRecurringProductModelArray( value.getRecurringProducts() ) );
            settingsModel.setProducts( productVOArrayToProductModelArray( value.getProducts() ) );
            settingsModel.setNotInterestedEnabled( value.isNotInterestedEnabled() );
            settingsModel.setNotInterestedMessage( value.getNotInterestedMessage() );
            settingsModel.setFirstContactWall( value.isFirstContactWall() );
            Map<String, String> sitelinks = value.getSitelinks();
            if ( sitelinks != null ) {
                settingsModel.setSitelinks( new HashMap<String, String>( sitelinks ) );
            }
            HashMap<Integer, String> genderSettings = value.getGenderSettings();
            if ( genderSettings != null ) {
                settingsModel.setGenderSettings( new HashMap<Integer, String>( genderSettings ) );
            }
            settingsModel.setQaQuestionMinimumRequiredLimit( value.getQaQuestionMinimumRequiredLimit() );
            settingsModel.setQaQuestionsAnsweredCount( value.getQaQuestionsAnsweredCount() );
            settingsModel.setQaQuestionsMinimumToAsk( value.getQaQuestionsMinimumToAsk() );
            settingsModel.setQaQuestionsMinimumToDiscover( value.getQaQuestionsMinimumToDiscover() );
            settingsModel.setQaQuestionsLimitToAskPerUser( value.getQaQuestionsLimitToAskPerUser() );
            // The Q&A filters are handed over exactly as the getter returns them; no copy is made
            // here, unlike the categories just below.
            settingsModel.setQaFilters( value.getQaFilters() );
            // Arrays.copyOf with the full length gives a new array holding the same
            // QaSettingsValueTextModel elements. Replacing a slot in one array does not affect the
            // other, but editing an element does. The elements already have the model type, so no
            // per-element conversion is needed.
            if ( value.getQaCategories() != null ) {
                QaSettingsValueTextModel[] qaCategories = value.getQaCategories();
                settingsModel.setQaCategories( Arrays.copyOf( qaCategories, qaCategories.length ) );
            }
            settingsModel.setHasOtherInbox( value.isHasOtherInbox() );
            // Resolves to the overload that matches the alerts' static type, with the usual null
            // rule.
            settingsModel.setAlerts( map( value.getAlerts() ) );
            settingsModel.setHasSegmentBasedVirality( value.isHasSegmentBasedVirality() );
            settingsModel.setSegmentBasedVirality( value.getSegmentBasedVirality() );
            settingsModel.setLenghtUnit( value.getLenghtUnit() );
            settingsModel.setFeatureMatchDialog( value.isFeatureMatchDialog() );
            // Settings split tests are SettingsSplitTestVO on the VO side. Each becomes a
            // SplitTestModel, the same model type that the standalone SplitTestVO overload
            // produces.
            settingsModel.setSplitTests( settingsSplitTestVOArrayToSplitTestModelArray( value.getSplitTests() ) );
            settingsModel.setHasExplore( value.isHasExplore() );
            settingsModel.setHasExploreV2( value.isHasExploreV2() );
            settingsModel.setHasPaywallUrl( value.isHasPaywallUrl() );
            settingsModel.setPaywallPremiumBaseUrl( value.getPaywallPremiumBaseUrl() );
            settingsModel.setPaywallCreditsBaseUrl( value.getPaywallCreditsBaseUrl() );
            settingsModel.setPaywallProductBaseUrl( value.getPaywallProductBaseUrl() );
            settingsModel.setPaywallPerksBaseUrl( value.getPaywallPerksBaseUrl() );
            settingsModel.setPaywallBaseUrl( value.getPaywallBaseUrl() );
            settingsModel.setHasSuperLike( value.isHasSuperLike() );
            settingsModel.setHasExploreInstagram( value.isHasExploreInstagram() );
            settingsModel.setInviteBackground( value.getInviteBackground() );
            settingsModel.setProfileInterstitial( value.getProfileInterstitial() );
            settingsModel.setAdOnProfile( value.getAdOnProfile() );
            settingsModel.setAdNotifications( value.getAdNotifications() );
            Map<String, String> diamondSubscriptionDetails = value.getDiamondSubscriptionDetails();
            if ( diamondSubscriptionDetails != null ) {
                settingsModel.setDiamondSubscriptionDetails( new HashMap<String, String>( diamondSubscriptionDetails ) );
            }
            settingsModel.setHasExploreLive( value.isHasExploreLive() );
        }

        return settingsModel;
    }

    /**
     * Converts one settings split test into a SplitTestModel by copying name, variation, test id
     * and variation id. map(SplitTestVO) copies the same four fields, so both VO types end up as
     * identical models.
     */
    @Override
    public SplitTestModel map(SettingsSplitTestVO value) {
        SplitTestModel splitTestModel;

        if ( value == null ) {
            splitTestModel = null;
        }
        else {

            splitTestModel = new SplitTestModel();

            splitTestModel.setName( value.getName() );
            splitTestModel.setVariation( value.getVariation() );
            splitTestModel.setTestId( value.getTestId() );
            splitTestModel.setVariationId( value.getVariationId() );
        }

        return splitTestModel;
    }

    /**
     * Copies the name and the enabled flag, and converts the payload through
     * map(SettingsAlertDataVO), so a missing payload stays null.
     */
    @Override
    public SettingsAlertModel map(SettingsAlertVO value) {
        SettingsAlertModel settingsAlertModel;

        if ( value == null ) {
            settingsAlertModel = null;
        }
        else {

            settingsAlertModel = new SettingsAlertModel();

            settingsAlertModel.setName( value.getName() );
            settingsAlertModel.setEnabled( value.isEnabled() );
            settingsAlertModel.setData( map( value.getData() ) );
        }

        return settingsAlertModel;
    }

    /**
     * Reverse of the previous overload. The payload goes through map(SettingsAlertDataModel), so
     * an alert round-trips in full.
     */
    @Override
    public SettingsAlertVO map(SettingsAlertModel value) {
        SettingsAlertVO settingsAlertVO;

        if ( value == null ) {
            settingsAlertVO = null;
        }
        else {

            settingsAlertVO = new SettingsAlertVO();

            settingsAlertVO.setName( value.getName() );
            settingsAlertVO.setEnabled( value.isEnabled() );
            settingsAlertVO.setData( map( value.getData() ) );
        }

        return settingsAlertVO;
    }

    /**
     * Copies the promo code and, when present, copies the template data into a new HashMap. As
     * with rule parameters, the template values are Objects shared with the source.
     */
    @Override
    public SettingsAlertDataModel map(SettingsAlertDataVO value) {
        SettingsAlertDataModel settingsAlertDataModel;

        if ( value == null ) {
            settingsAlertDataModel = null;
        }
        else {

            settingsAlertDataModel = new SettingsAlertDataModel();

            settingsAlertDataModel.setPromoCode( value.getPromoCode() );
            Map<String, Object> templateData = value.getTemplateData();
            if ( templateData != null ) {
                settingsAlertDataModel.setTemplateData( new HashMap<String, Object>( templateData ) );
            }
        }

        return settingsAlertDataModel;
    }

    /**
     * Mirror of the previous overload, with the same one-level copy of the template data. A null
     * map leaves the VO's default in place.
     */
    @Override
    public SettingsAlertDataVO map(SettingsAlertDataModel value) {
        SettingsAlertDataVO settingsAlertDataVO;

        if ( value == null ) {
            settingsAlertDataVO = null;
        }
        else {

            settingsAlertDataVO = new SettingsAlertDataVO();

            settingsAlertDataVO.setPromoCode( value.getPromoCode() );
            Map<String, Object> templateData = value.getTemplateData();
            if ( templateData != null ) {
                settingsAlertDataVO.setTemplateData( new HashMap<String, Object>( templateData ) );
            }
        }

        return settingsAlertDataVO;
    }

    /**
     * VO-to-model counterpart of map(SettingsNotificationModel). The setters run in a different
     * order, but the six fields are the same, so the pair round-trips every value.
     */
    @Override
    public SettingsNotificationModel map(SettingsNotificationVO value) {
        SettingsNotificationModel settingsNotificationModel;

        if ( value == null ) {
            settingsNotificationModel = null;
        }
        else {

            settingsNotificationModel = new SettingsNotificationModel();

            settingsNotificationModel.setId( value.getId() );
            settingsNotificationModel.setMailid( value.getMailid() );
            settingsNotificationModel.setNotificationid( value.getNotificationid() );
            settingsNotificationModel.setTranslation( value.getTranslation() );
            settingsNotificationModel.setSelected( value.isSelected() );
            settingsNotificationModel.setValue( value.getValue() );
        }

        return settingsNotificationModel;
    }

    /**
     * Builds a PersonDetailModel from the detail VO. The relation array is the only container and
     * is copied with Arrays.copyOf. Everything else is a flag, count or text copied as read.
     * Unlike mapUserDetailModel, this overload carries both blocking flags.
     */
    @Override
    public PersonDetailModel map(UserDetailVO value) {
        PersonDetailModel personDetailModel;

        if ( value == null ) {
            personDetailModel = null;
        }
        else {

            personDetailModel = new PersonDetailModel();

            personDetailModel.setCanBeInterestedIn( value.isCanBeInterestedIn() );
            personDetailModel.setCanContact( value.isCanContact() );
            // The null check runs first because Arrays.copyOf throws on a null array; when the
            // relation is absent, the model keeps its default. The copy is a new array over the
            // same String elements.
            if ( value.getRelation() != null ) {
                String[] relation = value.getRelation();
                personDetailModel.setRelation( Arrays.copyOf( relation, relation.length ) );
            }
            personDetailModel.setConversationExists( value.isConversationExists() );
            personDetailModel.setFromUserBlockedToUser( value.isFromUserBlockedToUser() );
            personDetailModel.setToUserBlockedFromUser( value.isToUserBlockedFromUser() );
            personDetailModel.setUnreadMessageCount( value.getUnreadMessageCount() );
            personDetailModel.setHasAskedMoreInformation( value.isHasAskedMoreInformation() );
            personDetailModel.setToUserPopular( value.isToUserPopular() );
            personDetailModel.setCanInteract( value.isCanInteract() );
            personDetailModel.setCanVisit( value.isCanVisit() );
            personDetailModel.setCanChat( value.isCanChat() );
            personDetailModel.setCanLike( value.isCanLike() );
            personDetailModel.setAreFriends( value.isAreFriends() );
            personDetailModel.setToUserInSpotlight( value.isToUserInSpotlight() );
            personDetailModel.setGenderMatchFromUser( value.isGenderMatchFromUser() );
            personDetailModel.setGenderMatchToUser( value.isGenderMatchToUser() );
            personDetailModel.setHasFromUserReachedConversationLimit( value.isHasFromUserReachedConversationLimit() );
            personDetailModel.setHasAskedVerification( value.isHasAskedVerification() );
            personDetailModel.setResponsiveness( value.getResponsiveness() );
            personDetailModel.setAvgresponsetime( value.getAvgresponsetime() );
            personDetailModel.setLocationMatch( value.isLocationMatch() );
            personDetailModel.setAgeMatch( value.isAgeMatch() );
            personDetailModel.setGenderMatch( value.isGenderMatch() );
        }

        return personDetailModel;
    }

    /**
     * Builds a UserDetailModel from the same VO type. It copies the same fields as the
     * PersonDetailModel overload apart from fromUserBlockedToUser and toUserBlockedFromUser, which
     * are not set here.
     */
    @Override
    public UserDetailModel mapUserDetailModel(UserDetailVO value) {
        UserDetailModel userDetailModel;

        if ( value == null ) {
            userDetailModel = null;
        }
        else {

            userDetailModel = new UserDetailModel();

            userDetailModel.setCanBeInterestedIn( value.isCanBeInterestedIn() );
            userDetailModel.setCanContact( value.isCanContact() );
            if ( value.getRelation() != null ) {
                String[] relation = value.getRelation();
                userDetailModel.setRelation( Arrays.copyOf( relation, relation.length ) );
            }
            userDetailModel.setConversationExists( value.isConversationExists() );
            userDetailModel.setUnreadMessageCount( value.getUnreadMessageCount() );
            userDetailModel.setHasAskedMoreInformation( value.isHasAskedMoreInformation() );
            userDetailModel.setToUserPopular( value.isToUserPopular() );
            userDetailModel.setCanInteract( value.isCanInteract() );
            userDetailModel.setCanVisit( value.isCanVisit() );
            userDetailModel.setCanChat( value.isCanChat() );
            userDetailModel.setCanLike( value.isCanLike() );
            userDetailModel.setAreFriends( value.isAreFriends() );
            userDetailModel.setToUserInSpotlight( value.isToUserInSpotlight() );
            userDetailModel.setGenderMatchFromUser( value.isGenderMatchFromUser() );
            userDetailModel.setGenderMatchToUser( value.isGenderMatchToUser() );
            userDetailModel.setHasFromUserReachedConversationLimit( value.isHasFromUserReachedConversationLimit() );
            userDetailModel.setHasAskedVerification( value.isHasAskedVerification() );
            userDetailModel.setResponsiveness( value.getResponsiveness() );
            userDetailModel.setAvgresponsetime( value.getAvgresponsetime() );
            userDetailModel.setLocationMatch( value.isLocationMatch() );
            userDetailModel.setAgeMatch( value.isAgeMatch() );
            userDetailModel.setGenderMatch( value.isGenderMatch() );
        }

        return userDetailModel;
    }

    /**
     * Converts the verification photo through the photo overload and copies the date and both
     * status flags. The model gets its own copy of the service map, whose Boolean values cannot
     * change.
     */
    @Override
    public VerifiedModel map(VerifiedVO value) {
        VerifiedModel verifiedModel;

        if ( value == null ) {
            verifiedModel = null;
        }
        else {

            verifiedModel = new VerifiedModel();

            verifiedModel.setPhoto( map( value.getPhoto() ) );
            verifiedModel.setDate( value.getDate() );
            Map<String, Boolean> services = value.getServices();
            if ( services != null ) {
                verifiedModel.setServices( new HashMap<String, Boolean>( services ) );
            }
            verifiedModel.setVerified( value.isverified() );
            verifiedModel.setPending( value.ispending() );
        }

        return verifiedModel;
    }

    /**
     * Copies the age range, radius, the three only-show switches, the orientation and both gender
     * switches; map(FilterModel) copies the same nine fields back.
     */
    @Override
    public FilterModel map(FilterVO value) {
        FilterModel filterModel;

        if ( value == null ) {
            filterModel = null;
        }
        else {

            filterModel = new FilterModel();

            filterModel.setMinAge( value.getMinAge() );
            filterModel.setMaxAge( value.getMaxAge() );
            filterModel.setRadius( value.getRadius() );
            filterModel.setOnlyonline( value.isOnlyonline() );
            filterModel.setOnlynewpeople( value.isOnlynewpeople() );
            filterModel.setOnlyverified( value.isOnlyverified() );
            filterModel.setGenderOrientation( value.getGenderOrientation() );
            filterModel.setGenderMale( value.isGenderMale() );
            filterModel.setGenderFemale( value.isGenderFemale() );
        }

        return filterModel;
    }

    /**
     * Carries only the success flag into the model.
     */
    @Override
    public GenericResponseModel map(GenericResponseVO genericResponseVO) {
        GenericResponseModel genericResponseModel;

        if ( genericResponseVO == null ) {
            genericResponseModel = null;
        }
        else {

            genericResponseModel = new GenericResponseModel();

            genericResponseModel.setSuccess( genericResponseVO.isSuccess() );
        }

        return genericResponseModel;
    }

    /**
     * Builds a RecurringProductModel. The product id is text in the VO and a number in the model,
     * so it is parsed: "17" becomes 17, and non-numeric text throws NumberFormatException. Days
     * remaining and the recurring flag are copied directly.
     */
    @Override
    public RecurringProductModel map(RecurringProductVO value) {
        RecurringProductModel recurringProductModel;

        if ( value == null ) {
            recurringProductModel = null;
        }
        else {

            recurringProductModel = new RecurringProductModel();

            recurringProductModel.setDaysRemaining( value.getDaysRemaining() );
            // A null id skips parsing and leaves the model's default product id instead of
            // failing.
            if ( value.getProductId() != null ) {
                recurringProductModel.setProductId( Integer.parseInt( value.getProductId() ) );
            }
            recurringProductModel.setRecurring( value.isRecurring() );
        }

        return recurringProductModel;
    }

    /**
     * Model-to-VO counterpart. The numeric product id is printed with String.valueOf, so 17
     * becomes "17", which the previous overload parses back to 17. Only days remaining and the
     * product id are set in this direction.
     */
    @Override
    public RecurringProductVO map(RecurringProductModel value) {
        RecurringProductVO recurringProductVO;

        if ( value == null ) {
            recurringProductVO = null;
        }
        else {

            recurringProductVO = new RecurringProductVO();

            recurringProductVO.setDaysRemaining( value.getDaysRemaining() );
            recurringProductVO.setProductId( String.valueOf( value.getProductId() ) );
        }

        return recurringProductVO;
    }

    /**
     * Copies all seventeen price point fields without conversion: ids, package description, period
     * and type, price and currency, the copy texts, image, selection, success data, price string,
     * saving and service id. map(ProductPricepoint) is the exact reverse.
     */
    @Override
    public ProductPricepoint map(ProductPricepointVO value) {
        ProductPricepoint productPricepoint;

        if ( value == null ) {
            productPricepoint = null;
        }
        else {

            productPricepoint = new ProductPricepoint();

            productPricepoint.setPricepointId( value.getPricepointId() );
            productPricepoint.setPackageid( value.getPackageid() );
            productPricepoint.setPackageDescription( value.getPackageDescription() );
            productPricepoint.setPackagePeriod( value.getPackagePeriod() );
            productPricepoint.setPackagePeriodname( value.getPackagePeriodname() );
            productPricepoint.setPackageType( value.getPackageType() );
            productPricepoint.setPrice( value.getPrice() );
            productPricepoint.setCurrencyCode( value.getCurrencyCode() );
            productPricepoint.setTitleCopy( value.getTitleCopy() );
            productPricepoint.setBodyCopy( value.getBodyCopy() );
            productPricepoint.setImage( value.getImage() );
            productPricepoint.setSelected( value.isSelected() );
            productPricepoint.setSuccessCopy( value.getSuccessCopy() );
            productPricepoint.setSuccessType( value.getSuccessType() );
            productPricepoint.setPriceString( value.getPriceString() );
            productPricepoint.setSaving( value.getSaving() );
            productPricepoint.setServiceid( value.getServiceid() );
        }

        return productPricepoint;
    }

    /**
     * RelationshipStatusVO is read as a map from a key to an inner String map. Each entry is put
     * into a new RelationshipStatus under the same key. The inner HashMap objects are the VO's
     * own, so editing an inner map afterwards changes what both sides see.
     */
    @Override
    public RelationshipStatus map(RelationshipStatusVO value) {
        RelationshipStatus relationshipStatus;

        if ( value == null ) {
            relationshipStatus = null;
        }
        else {

            relationshipStatus = new RelationshipStatus();

            // Each key of the VO is visited exactly once, in the VO's entrySet order.
            for ( Map.Entry<String, HashMap<String, String>> entry : value.entrySet() ) {
                String key = entry.getKey();
                HashMap<String, String> entryvalue = entry.getValue();

                relationshipStatus.put( key, entryvalue );
            }
        }

        return relationshipStatus;
    }

    /**
     * Same four-field copy as the SettingsSplitTestVO overload, for the standalone split test VO.
     */
    @Override
    public SplitTestModel map(SplitTestVO value) {
        SplitTestModel splitTestModel;

        if ( value == null ) {
            splitTestModel = null;
        }
        else {

            splitTestModel = new SplitTestModel();

            splitTestModel.setName( value.getName() );
            splitTestModel.setVariation( value.getVariation() );
            splitTestModel.setTestId( value.getTestId() );
            splitTestModel.setVariationId( value.getVariationId() );
        }

        return splitTestModel;
    }

    /**
     * Copies the product id, name and credit amount; map(ProductModel) reverses it field for
     * field.
     */
    @Override
    public ProductModel map(ProductVO value) {
        ProductModel productModel;

        if ( value == null ) {
            productModel = null;
        }
        else {

            productModel = new ProductModel();

            productModel.setProductId( value.getProductId() );
            productModel.setName( value.getName() );
            productModel.setCredits( value.getCredits() );
        }

        return productModel;
    }

    /**
     * Builds ProfileDetailsModel by copying last-online, information text, visitor counts,
     * completeness and question total. The category list becomes an array through the protected
     * helper, and each category is converted with map(ProfileDetailCategoryVO).
     */
    @Override
    public ProfileDetailsModel map(ProfileDetailsVO value) {
        ProfileDetailsModel profileDetailsModel;

        if ( value == null ) {
            profileDetailsModel = null;
        }
        else {

            profileDetailsModel = new ProfileDetailsModel();

            profileDetailsModel.setLastOnline( value.getLastOnline() );
            profileDetailsModel.setMyInformation( value.getMyInformation() );
            profileDetailsModel.setVisitorsMonth( value.getVisitorsMonth() );
            profileDetailsModel.setVisitorsDay( value.getVisitorsDay() );
            profileDetailsModel.setDetails( profileDetailCategoryVOArrayListToProfileDetailCategoryModelArray( value.getDetails() ) );
            profileDetailsModel.setComplete( value.isComplete() );
            profileDetailsModel.setTotalQuestions( value.getTotalQuestions() );
        }

        return profileDetailsModel;
    }

    /**
     * Converts one detail category. Its entries live in a String-keyed map, and the helper builds
     * a new HashMap with the same keys and each entry converted. The setter is skipped when the VO
     * has no map.
     */
    @Override
    public ProfileDetailCategoryModel map(ProfileDetailCategoryVO value) {
        ProfileDetailCategoryModel profileDetailCategoryModel;

        if ( value == null ) {
            profileDetailCategoryModel = null;
        }
        else {

            profileDetailCategoryModel = new ProfileDetailCategoryModel();

            profileDetailCategoryModel.setId( value.getId() );
            profileDetailCategoryModel.setCategory( value.getCategory() );
            // The converted map is built before the null check, so the setter either receives a
            // new map or is not called. An empty VO map yields an empty map, and that map is still
            // written.
            Map<String, ProfileDetailEntryModel> details = stringProfileDetailEntryVOMapToStringProfileDetailEntryModelMap( value.getDetails() );
            if ( details != null ) {
                profileDetailCategoryModel.setDetails( details );
            }
        }

        return profileDetailCategoryModel;
    }

    /**
     * Leaf of the profile detail tree: label, value and match flag are copied as read.
     */
    @Override
    public ProfileDetailEntryModel map(ProfileDetailEntryVO value) {
        ProfileDetailEntryModel profileDetailEntryModel;

        if ( value == null ) {
            profileDetailEntryModel = null;
        }
        else {

            profileDetailEntryModel = new ProfileDetailEntryModel();

            profileDetailEntryModel.setLabel( value.getLabel() );
            profileDetailEntryModel.setValue( value.getValue() );
            profileDetailEntryModel.setMatch( value.isMatch() );
        }

        return profileDetailEntryModel;
    }

    /**
     * Converts an editable category VO into the domain ProfileEditDetailCategory. Each entry goes
     * through the map overload for ProfileDetailEditEntryVO into a new map under the same keys.
     */
    @Override
    public ProfileEditDetailCategory map(ProfileEditDetailCategoryVO value) {
        ProfileEditDetailCategory profileEditDetailCategory;

        if ( value == null ) {
            profileEditDetailCategory = null;
        }
        else {

            profileEditDetailCategory = new ProfileEditDetailCategory();

            profileEditDetailCategory.setCategory( value.getCategory() );
            Map<String, ProfileDetailEditEntry> details = stringProfileDetailEditEntryVOMapToStringProfileDetailEditEntryMap( value.getDetails() );
            if ( details != null ) {
                profileEditDetailCategory.setDetails( details );
            }
            profileEditDetailCategory.setId( value.getId() );
        }

        return profileEditDetailCategory;
    }

    /**
     * Builds the proto counters, narrowing every counter to short with a cast. Values from -32768
     * to 32767 pass unchanged, but a larger value wraps: 40000 becomes 40000 - 65536 = -25536.
     * Both directions carry the same twenty-seven counters.
     */
    @Override
    public CountersModel map(CountersVO vo) {
        CountersModel countersModel;

        if ( vo == null ) {
            countersModel = null;
        }
        else {

            countersModel = new CountersModel();

            countersModel.setDiscoverBadge( (short) vo.getDiscoverBadge() );
            countersModel.setLikesMeTotal( (short) vo.getLikesMeTotal() );
            countersModel.setLikesMeFilteredOut( (short) vo.getLikesMeFilteredOut() );
            countersModel.setLikesMeNew( (short) vo.getLikesMeNew() );
            countersModel.setSuperLikes( (short) vo.getSuperLikes() );
            countersModel.setLikesMeTotalWithoutSuperLikes( (short) vo.getLikesMeTotalWithoutSuperLikes() );
            countersModel.setInboxBadge( (short) vo.getInboxBadge() );
            countersModel.setNotificationCenterActivityNew( (short) vo.getNotificationCenterActivityNew() );
            countersModel.setNotificationCenterRequestNew( (short) vo.getNotificationCenterRequestNew() );
            countersModel.setNotificationCenterBadge( (short) vo.getNotificationCenterBadge() );
            countersModel.setProfileBadge( (short) vo.getProfileBadge() );
            countersModel.setVisitorBadge( (short) vo.getVisitorBadge() );
            countersModel.setVisitorCenterFilteredOutVisitors( (short) vo.getVisitorCenterFilteredOutVisitors() );
            countersModel.setVisitorCenterRecentVisitors( (short) vo.getVisitorCenterRecentVisitors() );
            countersModel.setVisitorTotal( (short) vo.getVisitorTotal() );
            countersModel.setNotificationCenterMore( (short) vo.getNotificationCenterMore() );
            countersModel.setFilteredOutVisitors( (short) vo.getFilteredOutVisitors() );
            countersModel.setInboxNew( (short) vo.getInboxNew() );
            countersModel.setInboxTotal( (short) vo.getInboxTotal() );
            countersModel.setInboxOnline( (short) vo.getInboxOnline() );
            countersModel.setInboxArchived( (short) vo.getInboxArchived() );
            countersModel.setInboxFilteredOut( (short) vo.getInboxFilteredOut() );
            countersModel.setInboxUnanswered( (short) vo.getInboxUnanswered() );
            countersModel.setInboxUnread( (short) vo.getInboxUnread() );
            countersModel.setLikesTab( (short) vo.getLikesTab() );
            countersModel.setViewsTab( (short) vo.getViewsTab() );
            countersModel.setMoreTab( (short) vo.getMoreTab() );
        }

        return countersModel;
    }

    /**
     * Carries only the success flag.
     */
    @Override
    public SuccessModel map(SuccessModelVO successModelVO) {
        SuccessModel successModel;

        if ( successModelVO == null ) {
            successModel = null;
        }
        else {

            successModel = new SuccessModel();

            successModel.setSuccess( successModelVO.isSuccess() );
        }

        return successModel;
    }

    /**
     * Converts a job list with mapJob for each element into a new ArrayList, keeping order. A null
     * element becomes a null entry.
     */
    @Override
    public List<JobModel> mapJobList(List<JobVO> vos) {
        List<JobModel> list;

        if ( vos == null ) {
            list = null;
        }
        else {

            list = new ArrayList<JobModel>();
            for ( JobVO jobVO : vos ) {
                list.add( mapJob( jobVO ) );
            }
        }

        return list;
    }

    /**
     * Converts a location list element by element with map(LocationVO), keeping order. A null list
     * gives null, and an empty list gives an empty list.
     */
    @Override
    public List<LocationModel> mapLocationList(List<LocationVO> voList) {
        List<LocationModel> list;

        if ( voList == null ) {
            list = null;
        }
        else {

            list = new ArrayList<LocationModel>();
            for ( LocationVO locationVO : voList ) {
                list.add( map( locationVO ) );
            }
        }

        return list;
    }

    /**
     * Builds a FilterEntryModel. The id is text in the VO and an int in the model, so it is parsed
     * when present: "7" becomes 7. Selected options change from an ArrayList of Strings to a
     * String array, and possible options from an ArrayList of pairs to a pair array, both keeping
     * order.
     */
    @Override
    public FilterEntryModel map(FilterEntryVO vo) {
        FilterEntryModel filterEntryModel;

        if ( vo == null ) {
            filterEntryModel = null;
        }
        else {

            filterEntryModel = new FilterEntryModel();

            if ( vo.getId() != null ) {
                filterEntryModel.setId( Integer.parseInt( vo.getId() ) );
            }
            filterEntryModel.setLabel( vo.getLabel() );
            filterEntryModel.setType( vo.getType() );
            filterEntryModel.setName( vo.getName() );
            // The helper copies the String references into a new array sized to the list, so later
            // changes to the list do not reach the model.
            filterEntryModel.setSelectedOptions( stringArrayListToStringArray( vo.getSelectedOptions() ) );
            filterEntryModel.setPossibleOptions( filterPairVOArrayListToFilterPairModelArray( vo.getPossibleOptions() ) );
            filterEntryModel.setMaxSelectedOptions( vo.getMaxSelectedOptions() );
        }

        return filterEntryModel;
    }

    /**
     * Copies the key and value of one filter option pair.
     */
    @Override
    public FilterPairModel map(FilterPairVO vo) {
        FilterPairModel filterPairModel;

        if ( vo == null ) {
            filterPairModel = null;
        }
        else {

            filterPairModel = new FilterPairModel();

            filterPairModel.setKey( vo.getKey() );
            filterPairModel.setValue( vo.getValue() );
        }

        return filterPairModel;
    }

    @Override
    public PersonVO map(SpotlightItemModel spotlightItemModel) {
        return spotlightItemModel == null
                ? null
                : new PersonVO();
    }

    /**
     * Builds the settings VO from the proto model, the reverse of map(SettingsVO). The helpdesk id
     * is printed with String.valueOf, and the arrays are converted back element by element. Maps
     * and the Q&A category array are copied one level deep.
     */
    @Override
    public SettingsVO map(SettingsModel settings) {
        SettingsVO settingsVO;

        if ( settings == null ) {
            settingsVO = null;
        }
        else {

            settingsVO = new SettingsVO();

            settingsVO.setPaywallPremiumBaseUrl( settings.getPaywallPremiumBaseUrl() );
            settingsVO.setPaywallCreditsBaseUrl( settings.getPaywallCreditsBaseUrl() );
            settingsVO.setPaywallProductBaseUrl( settings.getPaywallProductBaseUrl() );
            settingsVO.setPaywallPerksBaseUrl( settings.getPaywallPerksBaseUrl() );
            settingsVO.setHasPaywallUrl( settings.isHasPaywallUrl() );
            Map<String, String> sitelinks = settings.getSitelinks();
            if ( sitelinks != null ) {
                settingsVO.setSitelinks( new HashMap<String, String>( sitelinks ) );
            }
            // A null state leaves the VO's default in place instead of calling name() on null.
            if ( settings.getAccountstate() != null ) {
                settingsVO.setAccountstate( settings.getAccountstate().name() );
            }
            settingsVO.setNotInterestedMessage( settings.getNotInterestedMessage() );
            settingsVO.setNotInterestedEnabled( settings.isNotInterestedEnabled() );
            settingsVO.setFirstContactWall( settings.isFirstContactWall() );
            settingsVO.setEmail( settings.getEmail() );
            settingsVO.setCreditsTopupCap( settings.getCreditsTopupCap() );
            settingsVO.setCanDisableTopup( settings.isCanDisableTopup() );
            settingsVO.setCanModifyTopup( settings.isCanModifyTopup() );
            settingsVO.setCanDisableUnlimited( settings.isCanDisableUnlimited() );
            settingsVO.setEnoughBeforeRecurringDueToStop( settings.isEnoughBeforeRecurringDueToStop() );
            // This field has no null check, so the model's value is always printed. An id of 42
            // becomes "42", which the forward overload parses back to 42.
            settingsVO.setHelpdeskUserId( String.valueOf( settings.getHelpdeskUserId() ) );
            // mapList resolves by the static type of the recurring product array. Each element
            // goes back through map(RecurringProductModel), which prints its product id as text.
            settingsVO.setRecurringProducts( mapList( settings.getRecurringProducts() ) );
            settingsVO.setDiamondDaysLeft( settings.getDiamondDaysLeft() );
            settingsVO.setHasCreditsTopup( settings.isHasCreditsTopup() );
            settingsVO.setAutoReplyFeatureEnabled( settings.isAutoReplyFeatureEnabled() );
            settingsVO.setHasHiReplyEnabled( settings.isHasHiReplyEnabled() );
            settingsVO.setHasThanksReplyEnabled( settings.isHasThanksReplyEnabled() );
            settingsVO.setHiReplyMessage( settings.getHiReplyMessage() );
            settingsVO.setThanksReplyMessage( settings.getThanksReplyMessage() );
            settingsVO.setPushnotifications( map( settings.getPushnotifications() ) );
            settingsVO.setEmailnotifications( map( settings.getEmailnotifications() ) );
            settingsVO.setCredits( settings.getCredits() );
            // Copied into a new HashMap, so the VO does not share the model's map.
            Map<Integer, String> genderSettingsFilter = settings.getGenderSettingsFilter();
            if ( genderSettingsFilter != null ) {
                settingsVO.setGenderSettingsFilter( new HashMap<Integer, String>( genderSettingsFilter ) );
            }
            Map<Integer, String> genderSettings = settings.getGenderSettings();
            if ( genderSettings != null ) {
                settingsVO.setGenderSettings( new HashMap<Integer, String>( genderSettings ) );
            }
            settingsVO.setRulesUrl( settings.getRulesUrl() );
            settingsVO.setQaQuestionMinimumRequiredLimit( settings.getQaQuestionMinimumRequiredLimit() );
            settingsVO.setQaQuestionsAnsweredCount( settings.getQaQuestionsAnsweredCount() );
            settingsVO.setQaQuestionsMinimumToAsk( settings.getQaQuestionsMinimumToAsk() );
            settingsVO.setQaQuestionsMinimumToDiscover( settings.getQaQuestionsMinimumToDiscover() );
            settingsVO.setQaQuestionsLimitToAskPerUser( settings.getQaQuestionsLimitToAskPerUser() );
            settingsVO.setQaFilters( settings.getQaFilters() );
            if ( settings.getQaCategories() != null ) {
                QaSettingsValueTextModel[] qaCategories = settings.getQaCategories();
                settingsVO.setQaCategories( Arrays.copyOf( qaCategories, qaCategories.length ) );
            }
            // Products go back through the protected helper, one map(ProductModel) call per slot,
            // keeping length and order.
            settingsVO.setProducts( productModelArrayToProductVOArray( settings.getProducts() ) );
            settingsVO.setAlphaTester( settings.isAlphaTester() );
            settingsVO.setHasInvite( settings.isHasInvite() );
            settingsVO.setSensitiveCountry( settings.isSensitiveCountry() );
            settingsVO.setHasOtherInbox( settings.isHasOtherInbox() );
            settingsVO.setHasSegmentBasedVirality( settings.isHasSegmentBasedVirality() );
            settingsVO.setAlerts( map( settings.getAlerts() ) );
            settingsVO.setFeatureMatchDialog( settings.isFeatureMatchDialog() );
            settingsVO.setLenghtUnit( settings.getLenghtUnit() );
            // Split tests go back to SettingsSplitTestVO rather than SplitTestVO, so a settings
            // round trip ends with the same VO type it started from.
            settingsVO.setSplitTests( splitTestModelArrayToSettingsSplitTestVOArray( settings.getSplitTests() ) );
            settingsVO.setHasExplore( settings.isHasExplore() );
            settingsVO.setDiamondEndDate( settings.getDiamondEndDate() );
            settingsVO.setVipRecurring( settings.isVipRecurring() );
            settingsVO.setSegmentBasedVirality( settings.getSegmentBasedVirality() );
            settingsVO.setHasSuperLike( settings.isHasSuperLike() );
            settingsVO.setHasExploreInstagram( settings.isHasExploreInstagram() );
            settingsVO.setInviteBackground( settings.getInviteBackground() );
            settingsVO.setPaywallBaseUrl( settings.getPaywallBaseUrl() );
            settingsVO.setProfileInterstitial( settings.getProfileInterstitial() );
            settingsVO.setAdOnProfile( settings.getAdOnProfile() );
            settingsVO.setAdNotifications( settings.getAdNotifications() );
            Map<String, String> diamondSubscriptionDetails = settings.getDiamondSubscriptionDetails();
            if ( diamondSubscriptionDetails != null ) {
                settingsVO.setDiamondSubscriptionDetails( new HashMap<String, String>( diamondSubscriptionDetails ) );
            }
            settingsVO.setCanchangebirthday( settings.isCanchangebirthday() );
            settingsVO.setCanchangegender( settings.isCanchangegender() );
            settingsVO.setBrowseanonymously( settings.isBrowseanonymously() );
            settingsVO.setDiamond( settings.isdiamond() );
            settingsVO.setDiamondVip( settings.isdiamondVip() );
            settingsVO.setDiamondRecurring( settings.isdiamondRecurring() );
            settingsVO.setHasExploreLive( settings.isHasExploreLive() );
            settingsVO.setHasExploreV2( settings.isHasExploreV2() );
        }

        return settingsVO;
    }

    /**
     * Reverse of map(SettingsSplitTestVO): the same four fields are copied back.
     */
    @Override
    public SettingsSplitTestVO map(SplitTestModel splitTest) {
        SettingsSplitTestVO settingsSplitTestVO;

        if ( splitTest == null ) {
            settingsSplitTestVO = null;
        }
        else {

            settingsSplitTestVO = new SettingsSplitTestVO();

            settingsSplitTestVO.setName( splitTest.getName() );
            settingsSplitTestVO.setVariation( splitTest.getVariation() );
            settingsSplitTestVO.setTestId( splitTest.getTestId() );
            settingsSplitTestVO.setVariationId( splitTest.getVariationId() );
        }

        return settingsSplitTestVO;
    }

    /**
     * Builds a PersonVO from the proto model, the reverse of map(PersonVO). Nested parts go
     * through the overloads for their model types. The rule array becomes an ArrayList only when
     * present, so a null array leaves the VO's default rules.
     */
    @Override
    public PersonVO map(PersonModel person) {
        PersonVO personVO;

        if ( person == null ) {
            personVO = null;
        }
        else {

            personVO = new PersonVO();

            personVO.setHelpdesk( person.isHelpdesk() );
            personVO.setOnline( person.isOnline() );
            personVO.setFilter( map( person.getFilter() ) );
            personVO.setVerified( map( person.getVerified() ) );
            // Resolves to map(PersonDetailModel), which copies the blocking flags back, so those
            // flags round-trip on the person path.
            personVO.setDetails( map( person.getDetails() ) );
            personVO.setMatchscore( person.getMatchscore() );
            personVO.setLocation( map( person.getLocation() ) );
            // Converted first and written only when non-null. An empty array still produces an
            // empty list, which replaces the default.
            ArrayList<RuleVO> rules = ruleModelArrayToRuleVOArrayList( person.getRules() );
            if ( rules != null ) {
                personVO.setRules( rules );
            }
            personVO.setUserid( person.getUserid() );
            personVO.setBirthdate( person.getBirthdate() );
            personVO.setFirstName( person.getFirstName() );
            personVO.setGender( person.getGender() );
            personVO.setRelationshipStatus( person.getRelationshipStatus() );
            personVO.setFirstinsearch( person.isFirstinsearch() );
            personVO.setAvatar( map( person.getAvatar() ) );
            personVO.setProfileDetails( map( person.getProfileDetails() ) );
            personVO.setPhotos( map( person.getPhotos() ) );
            personVO.setHasConversation( person.isHasConversation() );
            personVO.setLike( person.islike() );
            personVO.setMatch( person.ismatch() );
            personVO.setMobileApp( person.isMobileApp() );
            personVO.setBoost( person.isboost() );
            personVO.setActivityTrigger( person.getActivityTrigger() );
            personVO.setExpiresdate( person.getExpiresdate() );
            personVO.setNew( person.isnew() );
            personVO.setHaslikedme( person.isHaslikedme() );
            personVO.setHasRealConversation( person.isHasRealConversation() );
            personVO.setHereTo( person.getHereTo() );
            personVO.setPremium( person.ispremium() );
            personVO.setPremiumvip( person.ispremiumvip() );
            personVO.setSuperLike( person.isSuperLike() );
            personVO.setHasSuperLikedMe( person.isHasSuperLikedMe() );
        }

        return personVO;
    }

    /**
     * Mirror of map(FilterVO) for the same nine fields.
     */
    @Override
    public FilterVO map(FilterModel filter) {
        FilterVO filterVO;

        if ( filter == null ) {
            filterVO = null;
        }
        else {

            filterVO = new FilterVO();

            filterVO.setMinAge( filter.getMinAge() );
            filterVO.setMaxAge( filter.getMaxAge() );
            filterVO.setRadius( filter.getRadius() );
            filterVO.setOnlyonline( filter.isOnlyonline() );
            filterVO.setGenderOrientation( filter.getGenderOrientation() );
            filterVO.setOnlynewpeople( filter.isOnlynewpeople() );
            filterVO.setOnlyverified( filter.isOnlyverified() );
            filterVO.setGenderMale( filter.isGenderMale() );
            filterVO.setGenderFemale( filter.isGenderFemale() );
        }

        return filterVO;
    }

    /**
     * Counterpart of the short-casting overload. Each counter is copied without a cast, so the VO
     * receives exactly what the model holds, including a value that wrapped on the way in.
     */
    @Override
    public CountersVO map(CountersModel counters) {
        CountersVO countersVO;

        if ( counters == null ) {
            countersVO = null;
        }
        else {

            countersVO = new CountersVO();

            countersVO.setDiscoverBadge( counters.getDiscoverBadge() );
            countersVO.setLikesMeTotal( counters.getLikesMeTotal() );
            countersVO.setLikesMeFilteredOut( counters.getLikesMeFilteredOut() );
            countersVO.setLikesMeNew( counters.getLikesMeNew() );
            countersVO.setInboxBadge( counters.getInboxBadge() );
            countersVO.setNotificationCenterActivityNew( counters.getNotificationCenterActivityNew() );
            countersVO.setNotificationCenterRequestNew( counters.getNotificationCenterRequestNew() );
            countersVO.setNotificationCenterBadge( counters.getNotificationCenterBadge() );
            countersVO.setProfileBadge( counters.getProfileBadge() );
            countersVO.setInboxNew( counters.getInboxNew() );
            countersVO.setInboxTotal( counters.getInboxTotal() );
            countersVO.setInboxOnline( counters.getInboxOnline() );
            countersVO.setInboxArchived( counters.getInboxArchived() );
            countersVO.setInboxFilteredOut( counters.getInboxFilteredOut() );
            countersVO.setInboxUnanswered( counters.getInboxUnanswered() );
            countersVO.setInboxUnread( counters.getInboxUnread() );
            countersVO.setVisitorBadge( counters.getVisitorBadge() );
            countersVO.setVisitorCenterFilteredOutVisitors( counters.getVisitorCenterFilteredOutVisitors() );
            countersVO.setVisitorCenterRecentVisitors( counters.getVisitorCenterRecentVisitors() );
            countersVO.setVisitorTotal( counters.getVisitorTotal() );
            countersVO.setNotificationCenterMore( counters.getNotificationCenterMore() );
            countersVO.setFilteredOutVisitors( counters.getFilteredOutVisitors() );
            countersVO.setSuperLikes( counters.getSuperLikes() );
            countersVO.setLikesMeTotalWithoutSuperLikes( counters.getLikesMeTotalWithoutSuperLikes() );
            countersVO.setLikesTab( counters.getLikesTab() );
            countersVO.setViewsTab( counters.getViewsTab() );
            countersVO.setMoreTab( counters.getMoreTab() );
        }

        return countersVO;
    }

    /**
     * Reverse of map(VerifiedVO). The photo goes through map(PhotoModel), and the service map is
     * copied into a new HashMap when present.
     */
    @Override
    public VerifiedVO map(VerifiedModel verified) {
        VerifiedVO verifiedVO;

        if ( verified == null ) {
            verifiedVO = null;
        }
        else {

            verifiedVO = new VerifiedVO();

            verifiedVO.setPhoto( map( verified.getPhoto() ) );
            verifiedVO.setDate( verified.getDate() );
            Map<String, Boolean> services = verified.getServices();
            if ( services != null ) {
                verifiedVO.setServices( new HashMap<String, Boolean>( services ) );
            }
            verifiedVO.setVerified( verified.isverified() );
            verifiedVO.setPending( verified.ispending() );
        }

        return verifiedVO;
    }

    /**
     * Reverse of map(ProductPricepointVO), field for field.
     */
    @Override
    public ProductPricepointVO map(ProductPricepoint value) {
        ProductPricepointVO productPricepointVO;

        if ( value == null ) {
            productPricepointVO = null;
        }
        else {

            productPricepointVO = new ProductPricepointVO();

            productPricepointVO.setPricepointId( value.getPricepointId() );
            productPricepointVO.setPackageid( value.getPackageid() );
            productPricepointVO.setPackageDescription( value.getPackageDescription() );
            productPricepointVO.setPackagePeriod( value.getPackagePeriod() );
            productPricepointVO.setPackagePeriodname( value.getPackagePeriodname() );
            productPricepointVO.setPackageType( value.getPackageType() );
            productPricepointVO.setPrice( value.getPrice() );
            productPricepointVO.setCurrencyCode( value.getCurrencyCode() );
            productPricepointVO.setTitleCopy( value.getTitleCopy() );
            productPricepointVO.setBodyCopy( value.getBodyCopy() );
            productPricepointVO.setImage( value.getImage() );
            productPricepointVO.setSelected( value.isSelected() );
            productPricepointVO.setSuccessCopy( value.getSuccessCopy() );
            productPricepointVO.setSuccessType( value.getSuccessType() );
            productPricepointVO.setPriceString( value.getPriceString() );
            productPricepointVO.setSaving( value.getSaving() );
            productPricepointVO.setServiceid( value.getServiceid() );
        }

        return productPricepointVO;
    }

    /**
     * Builds a detail VO from a PersonDetailModel. It includes both blocking flags, which
     * map(UserDetailModel) below does not set.
     */
    @Override
    public UserDetailVO map(PersonDetailModel userDetail) {
        UserDetailVO userDetailVO;

        if ( userDetail == null ) {
            userDetailVO = null;
        }
        else {

            userDetailVO = new UserDetailVO();

            userDetailVO.setAreFriends( userDetail.isAreFriends() );
            userDetailVO.setAvgresponsetime( userDetail.getAvgresponsetime() );
            userDetailVO.setCanBeInterestedIn( userDetail.isCanBeInterestedIn() );
            userDetailVO.setCanChat( userDetail.isCanChat() );
            userDetailVO.setCanContact( userDetail.isCanContact() );
            userDetailVO.setCanInteract( userDetail.isCanInteract() );
            userDetailVO.setCanLike( userDetail.isCanLike() );
            userDetailVO.setCanVisit( userDetail.isCanVisit() );
            userDetailVO.setConversationExists( userDetail.isConversationExists() );
            userDetailVO.setHasAskedMoreInformation( userDetail.isHasAskedMoreInformation() );
            userDetailVO.setHasAskedVerification( userDetail.isHasAskedVerification() );
            userDetailVO.setHasFromUserReachedConversationLimit( userDetail.isHasFromUserReachedConversationLimit() );
            userDetailVO.setAgeMatch( userDetail.isAgeMatch() );
            userDetailVO.setGenderMatch( userDetail.isGenderMatch() );
            userDetailVO.setGenderMatchFromUser( userDetail.isGenderMatchFromUser() );
            userDetailVO.setGenderMatchToUser( userDetail.isGenderMatchToUser() );
            userDetailVO.setLocationMatch( userDetail.isLocationMatch() );
            userDetailVO.setToUserInSpotlight( userDetail.isToUserInSpotlight() );
            userDetailVO.setToUserPopular( userDetail.isToUserPopular() );
            // Copies the relation array only when present, because Arrays.copyOf throws on null.
            if ( userDetail.getRelation() != null ) {
                String[] relation = userDetail.getRelation();
                userDetailVO.setRelation( Arrays.copyOf( relation, relation.length ) );
            }
            userDetailVO.setResponsiveness( userDetail.getResponsiveness() );
            userDetailVO.setUnreadMessageCount( userDetail.getUnreadMessageCount() );
            userDetailVO.setFromUserBlockedToUser( userDetail.isFromUserBlockedToUser() );
            userDetailVO.setToUserBlockedFromUser( userDetail.isToUserBlockedFromUser() );
        }

        return userDetailVO;
    }

    /**
     * Same as the PersonDetailModel overload minus the two blocking flags. This matches what
     * mapUserDetailModel carries the other way, so a user's details round-trip without those
     * flags.
     */
    @Override
    public UserDetailVO map(UserDetailModel userDetail) {
        UserDetailVO userDetailVO;

        if ( userDetail == null ) {
            userDetailVO = null;
        }
        else {

            userDetailVO = new UserDetailVO();

            userDetailVO.setAreFriends( userDetail.isAreFriends() );
            userDetailVO.setAvgresponsetime( userDetail.getAvgresponsetime() );
            userDetailVO.setCanBeInterestedIn( userDetail.isCanBeInterestedIn() );
            userDetailVO.setCanChat( userDetail.isCanChat() );
            userDetailVO.setCanContact( userDetail.isCanContact() );
            userDetailVO.setCanInteract( userDetail.isCanInteract() );
            userDetailVO.setCanLike( userDetail.isCanLike() );
            userDetailVO.setCanVisit( userDetail.isCanVisit() );
            userDetailVO.setConversationExists( userDetail.isConversationExists() );
            userDetailVO.setHasAskedMoreInformation( userDetail.isHasAskedMoreInformation() );
            userDetailVO.setHasAskedVerification( userDetail.isHasAskedVerification() );
            userDetailVO.setHasFromUserReachedConversationLimit( userDetail.isHasFromUserReachedConversationLimit() );
            userDetailVO.setAgeMatch( userDetail.isAgeMatch() );
            userDetailVO.setGenderMatch( userDetail.isGenderMatch() );
            userDetailVO.setGenderMatchFromUser( userDetail.isGenderMatchFromUser() );
            userDetailVO.setGenderMatchToUser( userDetail.isGenderMatchToUser() );
            userDetailVO.setLocationMatch( userDetail.isLocationMatch() );
            userDetailVO.setToUserInSpotlight( userDetail.isToUserInSpotlight() );
            userDetailVO.setToUserPopular( userDetail.isToUserPopular() );
            if ( userDetail.getRelation() != null ) {
                String[] relation = userDetail.getRelation();
                userDetailVO.setRelation( Arrays.copyOf( relation, relation.length ) );
            }
            userDetailVO.setResponsiveness( userDetail.getResponsiveness() );
            userDetailVO.setUnreadMessageCount( userDetail.getUnreadMessageCount() );
        }

        return userDetailVO;
    }

    /**
     * Builds a PhotoVO from the proto photo. Every field is copied as read except the added date,
     * which the model holds as text and the VO as a number.
     */
    @Override
    public PhotoVO map(PhotoModel photo) {
        PhotoVO photoVO;

        if ( photo == null ) {
            photoVO = null;
        }
        else {

            photoVO = new PhotoVO();

            photoVO.setType( photo.getType() );
            photoVO.setSmallUrl( photo.getSmallUrl() );
            photoVO.setThumbnailUrl( photo.getThumbnailUrl() );
            photoVO.setFullUrl( photo.getFullUrl() );
            photoVO.setAvatar( photo.isAvatar() );
            photoVO.setFullBlurUrl( photo.getFullBlurUrl() );
            photoVO.setSmallBlurUrl( photo.getSmallBlurUrl() );
            photoVO.setThumbnailBlurUrl( photo.getThumbnailBlurUrl() );
            photoVO.setLikesCount( photo.getLikesCount() );
            photoVO.setLiked( photo.isLiked() );
            photoVO.setAllowedProfile( photo.isAllowedProfile() );
            photoVO.setAllowedPublic( photo.isAllowedPublic() );
            photoVO.setCanMove( photo.isCanMove() );
            // Parsed only when present; "12345" becomes 12345L. Text that is not a decimal long
            // throws NumberFormatException, which also aborts any collection, person or user
            // conversion that reached this photo.
            if ( photo.getDateAdded() != null ) {
                photoVO.setDateAdded( Long.parseLong( photo.getDateAdded() ) );
            }
            photoVO.setPhotoId( photo.getPhotoId() );
            photoVO.setPhotoDescription( photo.getPhotoDescription() );
            photoVO.setSmallWidth( photo.getSmallWidth() );
            photoVO.setSmallHeight( photo.getSmallHeight() );
            photoVO.setThumbnailWidth( photo.getThumbnailWidth() );
            photoVO.setThumbnailHeight( photo.getThumbnailHeight() );
            photoVO.setFullWidth( photo.getFullWidth() );
            photoVO.setFullHeight( photo.getFullHeight() );
            photoVO.setSuperLiked( photo.isSuperLiked() );
            photoVO.setVideo( photo.isVideo() );
        }

        return photoVO;
    }

    /**
     * Exact reverse of map(LocationVO).
     */
    @Override
    public LocationVO map(LocationModel location) {
        LocationVO locationVO;

        if ( location == null ) {
            locationVO = null;
        }
        else {

            locationVO = new LocationVO();

            locationVO.setLocationId( location.getLocationId() );
            locationVO.setName( location.getName() );
            locationVO.setCountry( location.getCountry() );
            locationVO.setCountryiso( location.getCountryiso() );
            locationVO.setShowCountryFlag( location.isShowCountryFlag() );
        }

        return locationVO;
    }

    /**
     * Reverse of map(RuleVO), with the same one-level copy of the parameter map. A null map leaves
     * the VO's default.
     */
    @Override
    public RuleVO map(RuleModel rule) {
        RuleVO ruleVO;

        if ( rule == null ) {
            ruleVO = null;
        }
        else {

            ruleVO = new RuleVO();

            Map<String, Object> translationParams = rule.getTranslationParams();
            if ( translationParams != null ) {
                ruleVO.setTranslationParams( new HashMap<String, Object>( translationParams ) );
            }
            ruleVO.setRuleId( rule.getRuleId() );
            ruleVO.setAction( rule.getAction() );
        }

        return ruleVO;
    }

    /**
     * Reverse of map(ProductVO), field for field.
     */
    @Override
    public ProductVO map(ProductModel productModel) {
        ProductVO productVO;

        if ( productModel == null ) {
            productVO = null;
        }
        else {

            productVO = new ProductVO();

            productVO.setProductId( productModel.getProductId() );
            productVO.setName( productModel.getName() );
            productVO.setCredits( productModel.getCredits() );
        }

        return productVO;
    }

    /**
     * Carries only the success flag.
     */
    @Override
    public SuccessModelVO map(SuccessModel successModel) {
        SuccessModelVO successModelVO;

        if ( successModel == null ) {
            successModelVO = null;
        }
        else {

            successModelVO = new SuccessModelVO();

            successModelVO.setSuccess( successModel.isSuccess() );
        }

        return successModelVO;
    }

    /**
     * Reverse of map(ProfileDetailsVO). The category array becomes an ArrayList through the helper
     * and is written only when non-null.
     */
    @Override
    public ProfileDetailsVO map(ProfileDetailsModel profileDetails) {
        ProfileDetailsVO profileDetailsVO;

        if ( profileDetails == null ) {
            profileDetailsVO = null;
        }
        else {

            profileDetailsVO = new ProfileDetailsVO();

            profileDetailsVO.setLastOnline( profileDetails.getLastOnline() );
            profileDetailsVO.setMyInformation( profileDetails.getMyInformation() );
            profileDetailsVO.setVisitorsMonth( profileDetails.getVisitorsMonth() );
            profileDetailsVO.setVisitorsDay( profileDetails.getVisitorsDay() );
            ArrayList<ProfileDetailCategoryVO> details = profileDetailCategoryModelArrayToProfileDetailCategoryVOArrayList( profileDetails.getDetails() );
            if ( details != null ) {
                profileDetailsVO.setDetails( details );
            }
            profileDetailsVO.setComplete( profileDetails.isComplete() );
            profileDetailsVO.setTotalQuestions( profileDetails.getTotalQuestions() );
        }

        return profileDetailsVO;
    }

    /**
     * Reverse of map(ProfileDetailCategoryVO). Entries are converted into a new map that is
     * written only when present.
     */
    @Override
    public ProfileDetailCategoryVO map(ProfileDetailCategoryModel profileDetailCategory) {
        ProfileDetailCategoryVO profileDetailCategoryVO;

        if ( profileDetailCategory == null ) {
            profileDetailCategoryVO = null;
        }
        else {

            profileDetailCategoryVO = new ProfileDetailCategoryVO();

            profileDetailCategoryVO.setId( profileDetailCategory.getId() );
            profileDetailCategoryVO.setCategory( profileDetailCategory.getCategory() );
            Map<String, ProfileDetailEntryVO> details = stringProfileDetailEntryModelMapToStringProfileDetailEntryVOMap( profileDetailCategory.getDetails() );
            if ( details != null ) {
                profileDetailCategoryVO.setDetails( details );
            }
        }

        return profileDetailCategoryVO;
    }

    /**
     * Leaf conversion: label, value and match flag.
     */
    @Override
    public ProfileDetailEntryVO map(ProfileDetailEntryModel profileDetailEntry) {
        ProfileDetailEntryVO profileDetailEntryVO;

        if ( profileDetailEntry == null ) {
            profileDetailEntryVO = null;
        }
        else {

            profileDetailEntryVO = new ProfileDetailEntryVO();

            profileDetailEntryVO.setLabel( profileDetailEntry.getLabel() );
            profileDetailEntryVO.setValue( profileDetailEntry.getValue() );
            profileDetailEntryVO.setMatch( profileDetailEntry.isMatch() );
        }

        return profileDetailEntryVO;
    }

    /**
     * Converts a rule model list into a new ArrayList of VOs, keeping order. A null list gives
     * null, and a null element gives a null entry.
     */
    @Override
    public List<RuleVO> mapRuleVOList(List<RuleModel> value) {
        List<RuleVO> list;

        if ( value == null ) {
            list = null;
        }
        else {

            list = new ArrayList<RuleVO>();
            for ( RuleModel ruleModel : value ) {
                list.add( map( ruleModel ) );
            }
        }

        return list;
    }

    /**
     * Reverse of map(FilterEntryVO). The int id is printed with String.valueOf, so 7 becomes "7".
     * The option array and the pair array become ArrayLists and are written only when non-null.
     */
    @Override
    public FilterEntryVO map(FilterEntryModel filterEntry) {
        FilterEntryVO filterEntryVO;

        if ( filterEntry == null ) {
            filterEntryVO = null;
        }
        else {

            filterEntryVO = new FilterEntryVO();

            // Written without a null guard, unlike the guarded parse in the forward overload.
            filterEntryVO.setId( String.valueOf( filterEntry.getId() ) );
            ArrayList<String> selectedOptions = stringArrayToStringArrayList( filterEntry.getSelectedOptions() );
            if ( selectedOptions != null ) {
                filterEntryVO.setSelectedOptions( selectedOptions );
            }
            filterEntryVO.setLabel( filterEntry.getLabel() );
            ArrayList<FilterPairVO> possibleOptions = filterPairModelArrayToFilterPairVOArrayList( filterEntry.getPossibleOptions() );
            if ( possibleOptions != null ) {
                filterEntryVO.setPossibleOptions( possibleOptions );
            }
            filterEntryVO.setMaxSelectedOptions( filterEntry.getMaxSelectedOptions() );
            filterEntryVO.setType( filterEntry.getType() );
            filterEntryVO.setName( filterEntry.getName() );
        }

        return filterEntryVO;
    }

    /**
     * Reverse of the filter pair copy: key and value.
     */
    @Override
    public FilterPairVO map(FilterPairModel filterPair) {
        FilterPairVO filterPairVO;

        if ( filterPair == null ) {
            filterPairVO = null;
        }
        else {

            filterPairVO = new FilterPairVO();

            filterPairVO.setKey( filterPair.getKey() );
            filterPairVO.setValue( filterPair.getValue() );
        }

        return filterPairVO;
    }

    /**
     * Converts an editable category model into its VO. Each entry goes through
     * map(ProfileDetailEditEntryModel) into a new map with the same keys, which is written only
     * when present.
     */
    @Override
    public ProfileEditDetailCategoryVO map(ProfileDetailsEditModel profileDetailsEdit) {
        ProfileEditDetailCategoryVO profileEditDetailCategoryVO;

        if ( profileDetailsEdit == null ) {
            profileEditDetailCategoryVO = null;
        }
        else {

            profileEditDetailCategoryVO = new ProfileEditDetailCategoryVO();

            profileEditDetailCategoryVO.setCategory( profileDetailsEdit.getCategory() );
            Map<String, ProfileDetailEditEntryVO> details = stringProfileDetailEditEntryModelMapToStringProfileDetailEditEntryVOMap( profileDetailsEdit.getDetails() );
            if ( details != null ) {
                profileEditDetailCategoryVO.setDetails( details );
            }
            profileEditDetailCategoryVO.setId( profileDetailsEdit.getId() );
        }

        return profileEditDetailCategoryVO;
    }

    /**
     * Java cannot overload on return type alone, and map(ProfileEditDetailCategoryVO) already
     * returns the domain ProfileEditDetailCategory. This conversion to the proto model therefore
     * uses the name mapToModel, and each of its entries is converted by the mapToModel entry
     * overload.
     */
    @Override
    public ProfileDetailsEditModel mapToModel(ProfileEditDetailCategoryVO profileDetailsVOEdit) {
        ProfileDetailsEditModel profileDetailsEditModel;

        if ( profileDetailsVOEdit == null ) {
            profileDetailsEditModel = null;
        }
        else {

            profileDetailsEditModel = new ProfileDetailsEditModel();

            profileDetailsEditModel.setId( profileDetailsVOEdit.getId() );
            profileDetailsEditModel.setCategory( profileDetailsVOEdit.getCategory() );
            Map<String, ProfileDetailEditEntryModel> details = stringProfileDetailEditEntryVOMapToStringProfileDetailEditEntryModelMap( profileDetailsVOEdit.getDetails() );
            if ( details != null ) {
                profileDetailsEditModel.setDetails( details );
            }
        }

        return profileDetailsEditModel;
    }

    /**
     * Copies id, selection limit, type, label and value, and gives the VO its own copies of the
     * possible and selected option maps.
     */
    @Override
    public ProfileDetailEditEntryVO map(ProfileDetailEditEntryModel profileDetailsEditEntry) {
        ProfileDetailEditEntryVO profileDetailEditEntryVO;

        if ( profileDetailsEditEntry == null ) {
            profileDetailEditEntryVO = null;
        }
        else {

            profileDetailEditEntryVO = new ProfileDetailEditEntryVO();

            profileDetailEditEntryVO.setId( profileDetailsEditEntry.getId() );
            profileDetailEditEntryVO.setMaxSelectedOptions( profileDetailsEditEntry.getMaxSelectedOptions() );
            Map<String, String> possibleOptions = profileDetailsEditEntry.getPossibleOptions();
            if ( possibleOptions != null ) {
                profileDetailEditEntryVO.setPossibleOptions( new HashMap<String, String>( possibleOptions ) );
            }
            Map<String, String> selectedOptions = profileDetailsEditEntry.getSelectedOptions();
            if ( selectedOptions != null ) {
                profileDetailEditEntryVO.setSelectedOptions( new HashMap<String, String>( selectedOptions ) );
            }
            profileDetailEditEntryVO.setType( profileDetailsEditEntry.getType() );
            profileDetailEditEntryVO.setLabel( profileDetailsEditEntry.getLabel() );
            profileDetailEditEntryVO.setValue( profileDetailsEditEntry.getValue() );
        }

        return profileDetailEditEntryVO;
    }

    /**
     * VO-to-model entry conversion, named mapToModel because map(ProfileDetailEditEntryVO) already
     * returns the domain entry. The maximum selection count is set only when non-null, and
     * mapProfileEditValue runs last with both objects.
     */
    @Override
    public ProfileDetailEditEntryModel mapToModel(ProfileDetailEditEntryVO profileDetailsEditVOEntry) {
        ProfileDetailEditEntryModel profileDetailEditEntryModel;

        if ( profileDetailsEditVOEntry == null ) {
            profileDetailEditEntryModel = null;
        }
        else {

            profileDetailEditEntryModel = new ProfileDetailEditEntryModel();

            profileDetailEditEntryModel.setId( profileDetailsEditVOEntry.getId() );
            profileDetailEditEntryModel.setLabel( profileDetailsEditVOEntry.getLabel() );
            profileDetailEditEntryModel.setValue( profileDetailsEditVOEntry.getValue() );
            Map<String, String> selectedOptions = profileDetailsEditVOEntry.getSelectedOptions();
            if ( selectedOptions != null ) {
                profileDetailEditEntryModel.setSelectedOptions( new HashMap<String, String>( selectedOptions ) );
            }
            profileDetailEditEntryModel.setType( profileDetailsEditVOEntry.getType() );
            Map<String, String> possibleOptions = profileDetailsEditVOEntry.getPossibleOptions();
            if ( possibleOptions != null ) {
                profileDetailEditEntryModel.setPossibleOptions( new HashMap<String, String>( possibleOptions ) );
            }
            // The guard keeps a null count away from the model setter; with a null count the model
            // keeps its default.
            if ( profileDetailsEditVOEntry.getMaxSelectedOptions() != null ) {
                profileDetailEditEntryModel.setMaxSelectedOptions( profileDetailsEditVOEntry.getMaxSelectedOptions() );
            }

            // Runs after every field is copied, so anything it writes onto the model is what the
            // caller receives.
            mapProfileEditValue( profileDetailsEditVOEntry, profileDetailEditEntryModel );
        }

        return profileDetailEditEntryModel;
    }

    /**
     * Builds a UserVO from the proto user. Nested parts use the model-type overloads, and the
     * details resolve to map(UserDetailModel), matching mapUserDetailModel in the other direction.
     * Rules become a list only when present.
     */
    @Override
    public UserVO map(UserModel user) {
        UserVO userVO;

        if ( user == null ) {
            userVO = null;
        }
        else {

            userVO = new UserVO();

            userVO.setBoostEndDate( user.getBoostEndDate() );
            userVO.setUserid( user.getUserid() );
            userVO.setBirthdate( user.getBirthdate() );
            userVO.setFirstName( user.getFirstName() );
            userVO.setOnline( user.isOnline() );
            userVO.setHelpdesk( user.isHelpdesk() );
            userVO.setFirstinsearch( user.isFirstinsearch() );
            userVO.setNew( user.isnew() );
            userVO.setAvatar( map( user.getAvatar() ) );
            userVO.setGender( user.getGender() );
            userVO.setOrientation( user.getOrientation() );
            userVO.setProfileDetails( map( user.getProfileDetails() ) );
            userVO.setPhotos( map( user.getPhotos() ) );
            userVO.setLocation( map( user.getLocation() ) );
            userVO.setDetails( map( user.getDetails() ) );
            userVO.setVerified( map( user.getVerified() ) );
            userVO.setRelationshipStatus( user.getRelationshipStatus() );
            ArrayList<RuleVO> rules = ruleModelArrayToRuleVOArrayList( user.getRules() );
            if ( rules != null ) {
                userVO.setRules( rules );
            }
            userVO.setFilter( map( user.getFilter() ) );
            userVO.setQuestionsAnsweredCount( user.getQuestionsAnsweredCount() );
            userVO.setHighestMatchPossible( user.getHighestMatchPossible() );
        }

        return userVO;
    }

    /**
     * Builds a full PersonVO from the slim list model. The avatar is a new PhotoVO filled with
     * only the full URL and the thumbnail blur URL. The verified flag becomes a verified object
     * through the overload for its type, and the gender enum is written as its constant name.
     */
    @Override
    public PersonVO map(ListPersonModel listPersonModel) {
        PersonVO personVO;

        if ( listPersonModel == null ) {
            personVO = null;
        }
        else {

            personVO = new PersonVO();

            PhotoVO avatar = new PhotoVO();
            // The avatar is attached before its URLs are set. The VO holds the same object, so the
            // later setters still reach it.
            personVO.setAvatar( avatar );
            avatar.setFullUrl( listPersonModel.getAvatarUrl() );
            personVO.setUserid( listPersonModel.getUserId() );
            avatar.setThumbnailBlurUrl( listPersonModel.getAvatarBlurUrl() );
            personVO.setHelpdesk( listPersonModel.isHelpdesk() );
            personVO.setOnline( listPersonModel.isOnline() );
            personVO.setVerified( map( listPersonModel.isVerified() ) );
            ArrayList<RuleVO> rules = ruleModelArrayToRuleVOArrayList( listPersonModel.getRules() );
            if ( rules != null ) {
                personVO.setRules( rules );
            }
            personVO.setBirthdate( listPersonModel.getBirthdate() );
            personVO.setFirstName( listPersonModel.getFirstName() );
            // A null gender leaves the VO's default. Otherwise name() gives the exact constant
            // name that mapListPerson accepts through Enum.valueOf.
            if ( listPersonModel.getGender() != null ) {
                personVO.setGender( listPersonModel.getGender().name() );
            }
            personVO.setRelationshipStatus( listPersonModel.getRelationshipStatus() );
            personVO.setLike( listPersonModel.isLike() );
            personVO.setMatch( listPersonModel.isMatch() );
            personVO.setMobileApp( listPersonModel.isMobileApp() );
            personVO.setBoost( listPersonModel.isBoost() );
            personVO.setActivityTrigger( listPersonModel.getActivityTrigger() );
            personVO.setNew( listPersonModel.isNew() );
        }

        return personVO;
    }

    /**
     * Builds the slim list model from a PersonVO. The avatar URLs come from the null-safe helpers
     * at the end, gender text becomes a GenderEnum, rules reuse mapRuleModelArray, and
     * mapIsVerified reduces the verified object back to a flag.
     */
    @Override
    public ListPersonModel mapListPerson(PersonVO vo) {
        ListPersonModel listPersonModel;

        if ( vo == null ) {
            listPersonModel = null;
        }
        else {

            listPersonModel = new ListPersonModel();

            // The helpers return null when the person has no avatar, so a PersonVO without one
            // yields null URLs rather than an exception.
            listPersonModel.setAvatarBlurUrl( voAvatarThumbnailBlurUrl( vo ) );
            listPersonModel.setAvatarUrl( voAvatarFullUrl( vo ) );
            listPersonModel.setUserId( vo.getUserid() );
            listPersonModel.setBirthdate( vo.getBirthdate() );
            listPersonModel.setFirstName( vo.getFirstName() );
            if ( vo.getGender() != null ) {
                // Enum.valueOf needs an exact, case-sensitive GenderEnum name. Text written by
                // map(ListPersonModel) is such a name, while any other text throws
                // IllegalArgumentException and no model is returned.
                listPersonModel.setGender( Enum.valueOf( GenderEnum.class, vo.getGender() ) );
            }
            listPersonModel.setActivityTrigger( vo.getActivityTrigger() );
            listPersonModel.setRules( mapRuleModelArray( vo.getRules() ) );
            listPersonModel.setRelationshipStatus( vo.getRelationshipStatus() );
            listPersonModel.setOnline( vo.isOnline() );
            listPersonModel.setBoost( vo.isboost() );
            listPersonModel.setLike( vo.islike() );
            listPersonModel.setMatch( vo.ismatch() );
            listPersonModel.setNew( vo.isnew() );
            listPersonModel.setMobileApp( vo.isMobileApp() );
            listPersonModel.setVerified( mapIsVerified( vo.getVerified() ) );
            listPersonModel.setHelpdesk( vo.isHelpdesk() );
        }

        return listPersonModel;
    }

    /**
     * Converts a photo VO list into an array of the same size through map(PhotoVO), keeping order.
     * A null list gives null, and an empty list gives an empty array.
     */
    protected PhotoModel[] photoVOArrayListToPhotoModelArray(ArrayList<PhotoVO> arrayList) {
        PhotoModel[] photoModelTmp;

        if ( arrayList == null ) {
            photoModelTmp = null;
        }
        else {
            photoModelTmp = new PhotoModel[arrayList.size()];
            int _index = 0;
            for ( PhotoVO photoVO : arrayList ) {
                photoModelTmp[_index] = map( photoVO );
                _index++;
            }
        }

        return photoModelTmp;
    }

    /**
     * Converts a photo model array into a new ArrayList through map(PhotoModel), keeping order.
     * Each element's date text is parsed along the way.
     */
    protected ArrayList<PhotoVO> photoModelArrayToPhotoVOArrayList(PhotoModel[] photoModelArray) {
        ArrayList<PhotoVO> arrayList;

        if ( photoModelArray == null ) {
            arrayList = null;
        }
        else {
            arrayList = new ArrayList<PhotoVO>();
            for ( PhotoModel _photoModelArray : photoModelArray ) {
                arrayList.add( map( _photoModelArray ) );
            }
        }

        return arrayList;
    }

    /**
     * Converts a recurring product VO array into a model array, slot for slot. A non-numeric
     * product id in any slot throws out of the whole call.
     */
    protected RecurringProductModel[] recurringProductVOArrayToRecurringProductModelArray(RecurringProductVO[] recurringProductVOArray) {
        RecurringProductModel[] recurringProductModelTmp;

        if ( recurringProductVOArray == null ) {
            recurringProductModelTmp = null;
        }
        else {
            recurringProductModelTmp = new RecurringProductModel[recurringProductVOArray.length];
            int _index = 0;
            for ( RecurringProductVO recurringProductVO : recurringProductVOArray ) {
                recurringProductModelTmp[_index] = map( recurringProductVO );
                _index++;
            }
        }

        return recurringProductModelTmp;
    }

    /**
     * Converts a product VO array into a model array, slot for slot; null slots stay null.
     */
    protected ProductModel[] productVOArrayToProductModelArray(ProductVO[] productVOArray) {
        ProductModel[] productModelTmp;

        if ( productVOArray == null ) {
            productModelTmp = null;
        }
        else {
            productModelTmp = new ProductModel[productVOArray.length];
            int _index = 0;
            for ( ProductVO productVO : productVOArray ) {
                productModelTmp[_index] = map( productVO );
                _index++;
            }
        }

        return productModelTmp;
    }

    /**
     * Converts a settings split test array into a SplitTestModel array of the same length and
     * order.
     */
    protected SplitTestModel[] settingsSplitTestVOArrayToSplitTestModelArray(SettingsSplitTestVO[] settingsSplitTestVOArray) {
        SplitTestModel[] splitTestModelTmp;

        if ( settingsSplitTestVOArray == null ) {
            splitTestModelTmp = null;
        }
        else {
            splitTestModelTmp = new SplitTestModel[settingsSplitTestVOArray.length];
            int _index = 0;
            for ( SettingsSplitTestVO settingsSplitTestVO : settingsSplitTestVOArray ) {
                splitTestModelTmp[_index] = map( settingsSplitTestVO );
                _index++;
            }
        }

        return splitTestModelTmp;
    }

    /**
     * Converts a category list into an array through map(ProfileDetailCategoryVO); each category
     * then converts its own entry map.
     */
    protected ProfileDetailCategoryModel[] profileDetailCategoryVOArrayListToProfileDetailCategoryModelArray(ArrayList<ProfileDetailCategoryVO> arrayList) {
        ProfileDetailCategoryModel[] profileDetailCategoryModelTmp;

        if ( arrayList == null ) {
            profileDetailCategoryModelTmp = null;
        }
        else {
            profileDetailCategoryModelTmp = new ProfileDetailCategoryModel[arrayList.size()];
            int _index = 0;
            for ( ProfileDetailCategoryVO profileDetailCategoryVO : arrayList ) {
                profileDetailCategoryModelTmp[_index] = map( profileDetailCategoryVO );
                _index++;
            }
        }

        return profileDetailCategoryModelTmp;
    }

    /**
     * Builds a new HashMap with the same keys, each entry converted by map(ProfileDetailEntryVO).
     * The keys are the same String objects, and a null entry value becomes a null value under its
     * key.
     */
    protected Map<String, ProfileDetailEntryModel> stringProfileDetailEntryVOMapToStringProfileDetailEntryModelMap(Map<String, ProfileDetailEntryVO> map) {
        Map<String, ProfileDetailEntryModel> map_;

        if ( map == null ) {
            map_ = null;
        }
        else {

            map_ = new HashMap<String, ProfileDetailEntryModel>();
            for ( Map.Entry<String, ProfileDetailEntryVO> entry : map.entrySet() ) {
                String key = entry.getKey();
                ProfileDetailEntryModel value = map( entry.getValue() );

                map_.put( key, value );
            }
        }

        return map_;
    }

    /**
     * Same pattern as the previous helper, but each entry becomes the domain
     * ProfileDetailEditEntry through the map overload for ProfileDetailEditEntryVO.
     */
    protected Map<String, ProfileDetailEditEntry> stringProfileDetailEditEntryVOMapToStringProfileDetailEditEntryMap(Map<String, ProfileDetailEditEntryVO> map) {
        Map<String, ProfileDetailEditEntry> map_;

        if ( map == null ) {
            map_ = null;
        }
        else {

            map_ = new HashMap<String, ProfileDetailEditEntry>();
            for ( Map.Entry<String, ProfileDetailEditEntryVO> entry : map.entrySet() ) {
                String key = entry.getKey();
                ProfileDetailEditEntry value = map( entry.getValue() );

                map_.put( key, value );
            }
        }

        return map_;
    }

    /**
     * Copies String references into a new array of the list's size, so ["a", "b"] becomes {"a",
     * "b"}. A null element stays null.
     */
    protected String[] stringArrayListToStringArray(ArrayList<String> arrayList) {
        String[] stringTmp;

        if ( arrayList == null ) {
            stringTmp = null;
        }
        else {
            stringTmp = new String[arrayList.size()];
            int _index = 0;
            for ( String string : arrayList ) {
                stringTmp[_index] = string;
                _index++;
            }
        }

        return stringTmp;
    }

    /**
     * Converts a filter pair list into an array, one map(FilterPairVO) call per slot.
     */
    protected FilterPairModel[] filterPairVOArrayListToFilterPairModelArray(ArrayList<FilterPairVO> arrayList) {
        FilterPairModel[] filterPairModelTmp;

        if ( arrayList == null ) {
            filterPairModelTmp = null;
        }
        else {
            filterPairModelTmp = new FilterPairModel[arrayList.size()];
            int _index = 0;
            for ( FilterPairVO filterPairVO : arrayList ) {
                filterPairModelTmp[_index] = map( filterPairVO );
                _index++;
            }
        }

        return filterPairModelTmp;
    }

    /**
     * Converts a product model array back into a VO array, slot for slot.
     */
    protected ProductVO[] productModelArrayToProductVOArray(ProductModel[] productModelArray) {
        ProductVO[] productVOTmp;

        if ( productModelArray == null ) {
            productVOTmp = null;
        }
        else {
            productVOTmp = new ProductVO[productModelArray.length];
            int _index = 0;
            for ( ProductModel productModel : productModelArray ) {
                productVOTmp[_index] = map( productModel );
                _index++;
            }
        }

        return productVOTmp;
    }

    /**
     * Converts a split test model array back into a SettingsSplitTestVO array, slot for slot.
     */
    protected SettingsSplitTestVO[] splitTestModelArrayToSettingsSplitTestVOArray(SplitTestModel[] splitTestModelArray) {
        SettingsSplitTestVO[] settingsSplitTestVOTmp;

        if ( splitTestModelArray == null ) {
            settingsSplitTestVOTmp = null;
        }
        else {
            settingsSplitTestVOTmp = new SettingsSplitTestVO[splitTestModelArray.length];
            int _index = 0;
            for ( SplitTestModel splitTestModel : splitTestModelArray ) {
                settingsSplitTestVOTmp[_index] = map( splitTestModel );
                _index++;
            }
        }

        return settingsSplitTestVOTmp;
    }

    /**
     * Converts a rule model array into a new ArrayList of VOs, keeping order. The person, user and
     * list-person conversions all use it.
     */
    protected ArrayList<RuleVO> ruleModelArrayToRuleVOArrayList(RuleModel[] ruleModelArray) {
        ArrayList<RuleVO> arrayList;

        if ( ruleModelArray == null ) {
            arrayList = null;
        }
        else {
            arrayList = new ArrayList<RuleVO>();
            for ( RuleModel ruleModel : ruleModelArray ) {
                arrayList.add( map( ruleModel ) );
            }
        }

        return arrayList;
    }

    /**
     * Converts a category model array into an ArrayList through map(ProfileDetailCategoryModel).
     */
    protected ArrayList<ProfileDetailCategoryVO> profileDetailCategoryModelArrayToProfileDetailCategoryVOArrayList(ProfileDetailCategoryModel[] profileDetailCategoryModelArray) {
        ArrayList<ProfileDetailCategoryVO> arrayList;

        if ( profileDetailCategoryModelArray == null ) {
            arrayList = null;
        }
        else {
            arrayList = new ArrayList<ProfileDetailCategoryVO>();
            for ( ProfileDetailCategoryModel profileDetailCategoryModel : profileDetailCategoryModelArray ) {
                arrayList.add( map( profileDetailCategoryModel ) );
            }
        }

        return arrayList;
    }

    /**
     * Reverse of the entry map helper above: same keys, each value converted by
     * map(ProfileDetailEntryModel).
     */
    protected Map<String, ProfileDetailEntryVO> stringProfileDetailEntryModelMapToStringProfileDetailEntryVOMap(Map<String, ProfileDetailEntryModel> map) {
        Map<String, ProfileDetailEntryVO> map_;

        if ( map == null ) {
            map_ = null;
        }
        else {

            map_ = new HashMap<String, ProfileDetailEntryVO>();
            for ( Map.Entry<String, ProfileDetailEntryModel> entry : map.entrySet() ) {
                String key = entry.getKey();
                ProfileDetailEntryVO value = map( entry.getValue() );

                map_.put( key, value );
            }
        }

        return map_;
    }

    /**
     * Wraps a String array in a new ArrayList, element for element. The list is independent of the
     * array, though both reference the same String objects.
     */
    protected ArrayList<String> stringArrayToStringArrayList(String[] stringArray) {
        ArrayList<String> arrayList;

        if ( stringArray == null ) {
            arrayList = null;
        }
        else {
            arrayList = new ArrayList<String>();
            for ( String string : stringArray ) {
                arrayList.add( string );
            }
        }

        return arrayList;
    }

    /**
     * Converts a pair model array into an ArrayList through map(FilterPairModel).
     */
    protected ArrayList<FilterPairVO> filterPairModelArrayToFilterPairVOArrayList(FilterPairModel[] filterPairModelArray) {
        ArrayList<FilterPairVO> arrayList;

        if ( filterPairModelArray == null ) {
            arrayList = null;
        }
        else {
            arrayList = new ArrayList<FilterPairVO>();
            for ( FilterPairModel filterPairModel : filterPairModelArray ) {
                arrayList.add( map( filterPairModel ) );
            }
        }

        return arrayList;
    }

    /**
     * Converts editable entry models into VOs under the same keys, each through
     * map(ProfileDetailEditEntryModel).
     */
    protected Map<String, ProfileDetailEditEntryVO> stringProfileDetailEditEntryModelMapToStringProfileDetailEditEntryVOMap(Map<String, ProfileDetailEditEntryModel> map) {
        Map<String, ProfileDetailEditEntryVO> map_;

        if ( map == null ) {
            map_ = null;
        }
        else {

            map_ = new HashMap<String, ProfileDetailEditEntryVO>();
            for ( Map.Entry<String, ProfileDetailEditEntryModel> entry : map.entrySet() ) {
                String key = entry.getKey();
                ProfileDetailEditEntryVO value = map( entry.getValue() );

                map_.put( key, value );
            }
        }

        return map_;
    }

    /**
     * Converts editable entry VOs into models under the same keys. Each goes through mapToModel,
     * so mapProfileEditValue runs once per entry.
     */
    protected Map<String, ProfileDetailEditEntryModel> stringProfileDetailEditEntryVOMapToStringProfileDetailEditEntryModelMap(Map<String, ProfileDetailEditEntryVO> map) {
        Map<String, ProfileDetailEditEntryModel> map_;

        if ( map == null ) {
            map_ = null;
        }
        else {

            map_ = new HashMap<String, ProfileDetailEditEntryModel>();
            for ( Map.Entry<String, ProfileDetailEditEntryVO> entry : map.entrySet() ) {
                String key = entry.getKey();
                ProfileDetailEditEntryModel value = mapToModel( entry.getValue() );

                map_.put( key, value );
            }
        }

        return map_;
    }

    /**
     * Walks from the person to the avatar to its thumbnail blur URL, returning null at the first
     * missing link, so callers never dereference a null avatar.
     */
    private String voAvatarThumbnailBlurUrl(PersonVO personVO) {
        if ( personVO == null ) {
            return null;
        }
        PhotoVO avatar = personVO.getAvatar();
        if ( avatar == null ) {
            return null;
        }
        String thumbnailBlurUrl = avatar.getThumbnailBlurUrl();
        if ( thumbnailBlurUrl == null ) {
            return null;
        }
        return thumbnailBlurUrl;
    }

    /**
     * Same null-safe walk as the previous helper, ending at the avatar's full URL. Together the
     * two helpers read back the two URLs that map(ListPersonModel) puts into the avatar it builds.
     */
    private String voAvatarFullUrl(PersonVO personVO) {
        if ( personVO == null ) {
            return null;
        }
        PhotoVO avatar = personVO.getAvatar();
        if ( avatar == null ) {
            return null;
        }
        String fullUrl = avatar.getFullUrl();
        if ( fullUrl == null ) {
            return null;
        }
        return fullUrl;
    }
}
