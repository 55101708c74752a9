/*
 * Converts between network value objects (the VO classes) and local model classes. Most methods
 * are abstract, and MapStruct generates their bodies by matching property names. A few conversions
 * are written by hand where fields need special treatment: photo dates become strings, null arrays
 * become empty ones, and profile edit entries carry a value whose type depends on the entry type.
 * Func1 fields wrap single methods so RxJava operators can apply them. An @AfterMapping hook
 * corrects the untyped value after the generated ProfileDetailEditEntryVO-to-model mapping.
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
import com.quarenor.proto.CountersModel;
import com.quarenor.proto.FilterEntryModel;
import com.quarenor.proto.FilterModel;
import com.quarenor.proto.FilterPairModel;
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

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

import rx.functions.Func1;

/**
 * MapStruct generates a concrete subclass with an implementation for each abstract method. The
 * generated code calls the hand-written methods here whenever it needs their source and target
 * types.
 */
@Mapper()
public abstract class StructureModelMapper {


    /**
     * Target paths with a dot make the generated code fill properties of the nested avatar object
     * from flat URL fields. userId is paired with the differently spelled userid.
     */
    @Mappings({
            @Mapping(source = "avatarUrl", target = "avatar.fullUrl"),
            @Mapping(source = "avatarBlurUrl", target = "avatar.thumbnailBlurUrl"),
            @Mapping(source = "userId", target = "userid")
    })
    public abstract PersonVO map(ListPersonModel value);

    /**
     * This is the reverse of the mapping above. It has its own name because map(PersonVO) already
     * returns PersonModel, and Java cannot overload on return type alone.
     */
    @Mappings({
            @Mapping(source = "avatar.fullUrl", target = "avatarUrl"),
            @Mapping(source = "avatar.thumbnailBlurUrl", target = "avatarBlurUrl"),
            @Mapping(source = "userid", target = "userId")
    })
    public abstract ListPersonModel mapListPerson(PersonVO vo);

    public abstract PersonVO map(PersonModel value);

    public abstract PersonModel map(PersonVO vo);

    /**
     * This mapping is one-way: spotlight items are read into the same PersonVO used for list
     * persons.
     */
    public abstract PersonVO map(SpotlightItemModel value);

    public abstract UserVO map(UserModel value);

    public abstract UserModel map(UserVO vo);

    public abstract GenericResponseModel map(GenericResponseVO vo);

    public abstract CountersVO map(CountersModel value);

    public abstract CountersModel map(CountersVO vo);

    public abstract Config map(ConfigVO value);

    /**
     * Two different model classes both map into UserDetailVO.
     */
    public abstract UserDetailVO map(PersonDetailModel value);

    public abstract UserDetailVO map(UserDetailModel value);

    public abstract PersonDetailModel map(UserDetailVO vo);

    /**
     * It needs a distinct name because map(UserDetailVO) already returns PersonDetailModel.
     */
    public abstract UserDetailModel mapUserDetailModel(UserDetailVO vo);

    public abstract VerifiedVO map(VerifiedModel value);

    public abstract VerifiedModel map(VerifiedVO vo);

    /**
     * It is named mapToModel because map(ProfileDetailEditEntryVO) is written by hand further down
     * and returns ProfileDetailEditEntry. mapProfileEditValue runs after the generated body and
     * retypes the value.
     */
    public abstract ProfileDetailEditEntryModel mapToModel(ProfileDetailEditEntryVO src);

    public abstract ProfileEditDetailCategory map(ProfileEditDetailCategoryVO src);

    public abstract RelationshipStatus map(RelationshipStatusVO src);

    public abstract ProfileDetailEditEntryVO map(ProfileDetailEditEntryModel src);

    /**
     * map(ProfileEditDetailCategoryVO) already returns ProfileEditDetailCategory, so this overload
     * needs another name.
     */
    public abstract ProfileDetailsEditModel mapToModel(ProfileEditDetailCategoryVO src);

    public abstract ProfileEditDetailCategoryVO map(ProfileDetailsEditModel src);

    public abstract ProfileDetailEntryModel map(ProfileDetailEntryVO src);

    public abstract ProfileDetailEntryVO map(ProfileDetailEntryModel src);

    public abstract ProfileDetailsModel map(ProfileDetailsVO src);

    public abstract ProfileDetailsVO map(ProfileDetailsModel src);

    public abstract FilterVO map(FilterModel src);

    public abstract FilterEntryVO map(FilterEntryModel src);

    public abstract FilterPairVO map(FilterPairModel src);

    public abstract FilterModel map(FilterVO src);

    public abstract FilterEntryModel map(FilterEntryVO src);

    public abstract FilterPairModel map(FilterPairVO src);

    public abstract ProfileDetailCategoryVO map(ProfileDetailCategoryModel src);

    public abstract ProfileDetailCategoryModel map(ProfileDetailCategoryVO src);

    public abstract JobVO map(JobModel src);

    public abstract JobModel mapJob(JobVO src);

    /**
     * The generated code loops over the list and converts each element with mapJob, the only
     * JobVO-to-JobModel method.
     */
    public abstract List<JobModel> mapJobList(List<JobVO> src);

    public abstract LocationVO map(LocationModel src);

    public abstract LocationModel map(LocationVO src);

    /**
     * Each element goes through map(LocationVO). Order is kept, so three VOs become three models
     * in the same positions.
     */
    public abstract List<LocationModel> mapLocationList(List<LocationVO> src);

    public abstract PhotoVO map(PhotoModel src);

    /**
     * Written by hand, so generated mappings that need PhotoVO to PhotoModel call this method. A
     * null source gives null.
     */
    public PhotoModel map(PhotoVO src) {
        if (src == null) {
            return null;
        }
        PhotoModel target = new PhotoModel();
        target.setType(src.getType());
        target.setPhotoId(src.getPhotoId());
        target.setSmallUrl(src.getSmallUrl());
        target.setSmallWidth(src.getSmallWidth());
        target.setSmallHeight(src.getSmallHeight());
        target.setSmallBlurUrl(src.getSmallBlurUrl());
        target.setFullUrl(src.getFullUrl());
        target.setFullWidth(src.getFullWidth());
        target.setFullHeight(src.getFullHeight());
        target.setFullBlurUrl(src.getFullBlurUrl());
        // Getters with an is prefix name a different property than the setters without it, so name
        // matching would not pair these fields. They are copied explicitly.
        target.setAvatar(src.getIsAvatar());
        target.setThumbnailUrl(src.getThumbnailUrl());
        target.setThumbnailWidth(src.getThumbnailWidth());
        target.setThumbnailHeight(src.getThumbnailHeight());
        target.setThumbnailBlurUrl(src.getThumbnailBlurUrl());
        target.setLikesCount(src.getLikesCount());
        target.setPhotoDescription(src.getPhotoDescription());
        target.setLiked(src.isLiked());
        target.setCanMove(src.isCanMove());
        target.setVideo(src.isVideo());
        // The date is stored as its decimal text. For example, 1500 becomes "1500".
        target.setDateAdded(Long.toString(src.getDateAdded()));
        target.setAllowedProfile(src.getIsAllowedProfile());
        target.setAllowedPublic(src.getIsAllowedPublic());
        target.setSuperLiked(src.isSuperLiked());
        return target;
    }

    public abstract PhotoCollectionVO map(PhotoCollectionModel src);

    public abstract PhotoCollectionModel map(PhotoCollectionVO src);

    public abstract SettingsVO map(SettingsModel src);

    public abstract SettingsModel map(SettingsVO src);

    public abstract PersistentCountersModel map(PersistentCountersVO src);

    /**
     * The generated code converts the array element by element with map(SettingsNotificationVO).
     */
    protected abstract SettingsNotificationModel[] map(SettingsNotificationVO[] src);

    public abstract SettingsNotificationVO[] mapList(SettingsNotificationModel[] src);

    public abstract SettingsNotificationVO map(SettingsNotificationModel src);

    public abstract SettingsNotificationModel map(SettingsNotificationVO src);

    public abstract SettingsNotificationsVO map(SettingsNotificationsModel src);

    public abstract SettingsNotificationsModel map(SettingsNotificationsVO src);

    public abstract SuccessModelVO map(SuccessModel src);

    public abstract SuccessModel map(SuccessModelVO src);

    public abstract SettingsAlertVO map(SettingsAlertModel src);

    public abstract SettingsAlertModel map(SettingsAlertVO src);

    public abstract SettingsSplitTestVO map(SplitTestModel src);

    public abstract SplitTestModel map(SettingsSplitTestVO src);

    /**
     * Two different VO classes both map into SplitTestModel.
     */
    public abstract SplitTestModel map(SplitTestVO src);

    public abstract SettingsAlertDataVO map(SettingsAlertDataModel src);

    public abstract SettingsAlertDataModel map(SettingsAlertDataVO src);

    public abstract RuleVO map(RuleModel src);

    public abstract RuleModel map(RuleVO src);

    /**
     * The generated code fills an array as long as the list, converting each RuleVO with
     * map(RuleVO).
     */
    public abstract RuleModel[] mapRuleModelArray(List<RuleVO> src);

    public abstract List<RuleVO> mapRuleVOList(List<RuleModel> src);

    /**
     * Each Func1 field is an inner class bound to this mapper, so it can be passed to Rx
     * operators. The field initialisers run while the generated subclass is being built, but the
     * abstract methods are only called later, inside call(). Here the array is wrapped in a new
     * ArrayList before mapping. It must be non-null, because Arrays.asList is called on it; an
     * empty array gives an empty list.
     */
    public final Func1<RuleModel[], List<RuleVO>> transformRulesList = new Func1<RuleModel[], List<RuleVO>>() {
        @Override
        public List<RuleVO> call(final RuleModel[] ruleModels) {
            return StructureModelMapper.this.mapRuleVOList(new ArrayList<RuleModel>(Arrays.asList(ruleModels)));
        }
    };

    public abstract RecurringProductVO map(RecurringProductModel src);

    public abstract RecurringProductModel map(RecurringProductVO src);

    /**
     * Unlike the settings alert arrays below, this method has no null check, so src must be
     * non-null. Each element goes through map(RecurringProductModel), and order is kept.
     */
    public RecurringProductVO[] mapList(RecurringProductModel[] src) {
        RecurringProductVO[] target = new RecurringProductVO[src.length];
        for (int i = 0; i < src.length; i++) {
            target[i] = map(src[i]);
        }
        return target;
    }

    public abstract ProductVO map(ProductModel src);

    public abstract ProductModel map(ProductVO src);

    // A null array maps to an empty one.
    public SettingsAlertVO[] map(SettingsAlertModel[] src) {
        if (src == null) {
            return new SettingsAlertVO[0];
        }
        // The result has the same length and order as src, and each element is converted by
        // map(SettingsAlertModel).
        SettingsAlertVO[] target = new SettingsAlertVO[src.length];
        for (int i = 0; i < src.length; i++) {
            target[i] = map(src[i]);
        }
        return target;
    }

    // A null array maps to an empty one.
    public SettingsAlertModel[] map(SettingsAlertVO[] src) {
        if (src == null) {
            return new SettingsAlertModel[0];
        }
        // This is the reverse of the loop above and works the same way: each VO goes through
        // map(SettingsAlertVO).
        SettingsAlertModel[] target = new SettingsAlertModel[src.length];
        for (int i = 0; i < src.length; i++) {
            target[i] = map(src[i]);
        }
        return target;
    }


    public abstract ProductPricepointVO map(ProductPricepoint src);

    public abstract ProductPricepoint map(ProductPricepointVO src);

    public abstract SmartMatchVO map(SmartMatchModel src);

    /**
     * SmartMatch has no reverse mapping here; conversion only runs from VO to domain object.
     */
    public abstract SmartMatch map(SmartMatchVO src);


    public abstract Game map(GameVO src);


    public abstract InboxThreadModel map(ThreadVO src);

    /**
     * Each element goes through map(PersonVO), the only PersonVO method that returns PersonModel.
     * mapListPerson returns ListPersonModel instead.
     */
    public abstract List<PersonModel> mapPersonList(List<PersonVO> list);

    public abstract PaywallData map(ResponsePaywallUrlVO src);

    /**
     * This wraps the CountersVO overload so an Rx stream of counter responses can be converted in
     * one operator.
     */
    public final Func1<CountersVO, CountersModel> transformCounters = new Func1<CountersVO, CountersModel>() {
        @Override
        public CountersModel call(final CountersVO countersVO) {
            return StructureModelMapper.this.map(countersVO);
        }
    };

    /**
     * This wraps map(ConfigVO), producing the user Config from the config response.
     */
    public final Func1<ConfigVO, Config> transformConfigVO = new Func1<ConfigVO, Config>() {
        @Override
        public Config call(final ConfigVO configVO) {
            return StructureModelMapper.this.map(configVO);
        }
    };
    /**
     * This delegates to mapLocationList, which converts each location and keeps list order.
     */
    public final Func1<List<LocationVO>, List<LocationModel>> transformLocationVOlist = new Func1<List<LocationVO>, List<LocationModel>>() {
        @Override
        public List<LocationModel> call(final List<LocationVO> locationVOs) {
            return StructureModelMapper.this.mapLocationList(locationVOs);
        }
    };
    /**
     * This delegates to mapJobList, which converts each job with mapJob.
     */
    public final Func1<List<JobVO>, List<JobModel>> transformJobVOlist = new Func1<List<JobVO>, List<JobModel>>() {
        @Override
        public List<JobModel> call(final List<JobVO> jobVOs) {
            return StructureModelMapper.this.mapJobList(jobVOs);
        }
    };
    /**
     * mapProfileEditValue uses this single-location wrapper to retype a location value.
     */
    public final Func1<LocationVO, LocationModel> transformLocationVO = new Func1<LocationVO, LocationModel>() {
        @Override
        public LocationModel call(final LocationVO locationVO) {
            return StructureModelMapper.this.map(locationVO);
        }
    };
    /**
     * Unlike the other wrappers, this field is declared with wildcard types: it takes any
     * ResponsePaywallUrlVO subtype and returns a PaywallData.
     */
    public Func1<? super ResponsePaywallUrlVO, ? extends PaywallData> transformPaywallUrls = new Func1<ResponsePaywallUrlVO, PaywallData>() {
        @Override
        public PaywallData call(final ResponsePaywallUrlVO res) {
            return StructureModelMapper.this.map(res);
        }
    };


    /**
     * MapStruct calls this at the end of generated methods whose source is
     * ProfileDetailEditEntryVO and whose target is ProfileDetailEditEntryModel, which here means
     * mapToModel. The value is chosen by its runtime class: a LocationVO becomes a LocationModel
     * and a JobVO becomes a JobModel. Any other value keeps what the generated code set.
     */
    @AfterMapping
    protected void mapProfileEditValue(ProfileDetailEditEntryVO src, @MappingTarget ProfileDetailEditEntryModel target) {
        if (src.getValue() instanceof LocationVO) {
            target.setValue(transformLocationVO.call((LocationVO) src.getValue()));
        } else if (src.getValue() instanceof JobVO) {
            target.setValue(mapJob((JobVO) src.getValue()));
        }
    }

    /**
     * Written by hand for the user-side entry. Possible options are shared by reference, while
     * selected options are copied into a new HashMap, so changing the selections on the target
     * leaves src unchanged. The entry type must be non-null, since equals is called on it.
     */
    public ProfileDetailEditEntry map(ProfileDetailEditEntryVO src) {
        if (src == null) {
            return null;
        }
        ProfileDetailEditEntry target = new ProfileDetailEditEntry();
        target.setId(src.getId());
        target.setMaxSelectedOptions(src.getMaxSelectedOptions());
        target.setOptionClearsAllElse(src.getOptionClearsAllElse());
        Map<String, String> map = src.getPossibleOptions();
        if (map != null) {
            target.setPossibleOptions(map);
        }
        Map<String, String> map1 = src.getSelectedOptions();
        if (map1 != null) {
            target.setSelectedOptions(new HashMap<String, String>(map1));
        }
        target.setType(src.getType());
        target.setLabel(src.getLabel());
        target.setValue(src.getValue());
        // The value is first copied as is, and then replaced only for the two typed cases; a
        // string cannot equal both, so at most one branch runs. For example, type "job" with a
        // JobVO value ends with a JobModel, and any other type keeps the raw value. The cast
        // assumes the value's class matches its type string.
        if (src.getType().equals("job")) {
            target.setValue(mapJob((JobVO) src.getValue()));
        }
        if (src.getType().equals("location")) {
            target.setValue(map((LocationVO) src.getValue()));
        }
        return target;
    }

    /**
     * This mirrors the method above in the other direction: "job" values go through map(JobModel)
     * and "location" values through map(LocationModel).
     */
    public ProfileDetailEditEntryVO map(ProfileDetailEditEntry src) {
        if (src == null) {
            return null;
        }
        ProfileDetailEditEntryVO target = new ProfileDetailEditEntryVO();
        target.setId(src.getId());
        target.setMaxSelectedOptions(src.getMaxSelectedOptions());
        target.setOptionClearsAllElse(src.getOptionClearsAllElse());
        Map<String, String> map = src.getPossibleOptions();
        if (map != null) {
            target.setPossibleOptions(map);
        }
        Map<String, String> map1 = src.getSelectedOptions();
        if (map1 != null) {
            target.setSelectedOptions(new HashMap<String, String>(map1));
        }
        target.setType(src.getType());
        target.setLabel(src.getLabel());
        target.setValue(src.getValue());
        if (src.getType().equals("job")) {
            target.setValue(map((JobModel) src.getValue()));
        }
        if (src.getType().equals("location")) {
            target.setValue(map((LocationModel) src.getValue()));
        }
        return target;
    }

    /**
     * Wraps a plain flag in a new VerifiedVO; true gives a VO whose verified flag is true.
     */
    public VerifiedVO map(boolean verified) {
        VerifiedVO model = new VerifiedVO();
        model.setVerified(verified);
        return model;
    }

    /**
     * A null VerifiedVO counts as not verified, so null gives false and no exception is thrown.
     */
    public boolean mapIsVerified(VerifiedVO model) {
        return model != null && model.isverified();
    }

}
