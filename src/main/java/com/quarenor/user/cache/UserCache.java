/*
 * Declares the local cache for user data: blocking writes for sign-on, migration and tracking
 * values, and Observable get/put pairs for config, the current user, settings and payment details.
 * It also declares validity checks and single-key and bulk eviction. UserCacheImpl implements it
 * over RxPaper.
 */
package com.quarenor.user.cache;

import com.quarenor.net.api.structure.ConfigVO;
import com.quarenor.payment.PaymentDetail;
import com.quarenor.proto.MigrationLoginDetailsModel;
import com.quarenor.proto.SettingsModel;
import com.quarenor.proto.SingleSignOnDataModel;
import com.quarenor.proto.UserModel;

import java.util.List;

import rx.Observable;

/**
 * Interface for caching data.
 */
public interface UserCache {
    /**
     * Methods returning void have no Observable to subscribe to; in UserCacheImpl they block until
     * the write has emitted.
     */
    void saveSingleSignOn(SingleSignOnDataModel singleSignOn);
    Observable<Boolean> evictAllUserRelated();
    Observable<Boolean> evictAll();
    void saveMigrateLoginDetails(MigrationLoginDetailsModel loginDetailsModel);

    void setAdjustSdkTrackingId(String id);

    Observable<ConfigVO> getConfig();
    Observable<ConfigVO> putConfig(ConfigVO config);
    //User
    Observable<UserModel> getSelf();
    Observable<UserModel> putSelf(UserModel userVO);
    void hasPremium(boolean has);
    void setPremiumVip(boolean has);
    //Settings
    Observable<SettingsModel> getSettings();
    Observable<SettingsModel> putSettings(SettingsModel settingsModel);

    Observable<Boolean> putPaymentDetail(PaymentDetail paymentDetail);
    Observable<List<PaymentDetail>> getPaymentDetails();

    /**
     * Report whether the stored entry counts as valid; UserCacheImpl answers through
     * isCacheValueValid.
     */
    boolean isConfigCached();
    boolean isUserCashed();
    boolean isSettingsCached();

    Observable<Boolean> evictConfig();
    Observable<Boolean> evictSelf();
    Observable<Boolean> evictRegistration();
    Observable<Boolean> evictSettings();
    Observable<Boolean> evictEditDetails();
    Observable<Boolean> evictPaymentDetail(PaymentDetail payable);
    Observable<Boolean> evictPaymentDetails(List<PaymentDetail> payableList);
    /**
     * The no-argument overload deletes the whole payment list, while the list overload removes
     * only entries with matching order ids.
     */
    Observable<Boolean> evictPaymentDetails();
    /**
     * In UserCacheImpl this emits null when no valid login token is cached.
     */
    Observable<String> getApiToken();

    Observable<Boolean> putGcmToken(String pushTopken);
}
