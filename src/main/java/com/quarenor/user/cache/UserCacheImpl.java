/*
 * Persists user data through JsonifyCache over RxPaper, using write(key, lifetime, value),
 * read(key, type, default) and delete(key). Config is written with lifetime 1800, the current user
 * with 60 and settings with 120; flags, payment details and tokens use 0 or -1. Payment details
 * are one list under a single key, so each change reads the list, edits it by order id and writes
 * the whole list back. Bulk evictions zip several deletes and return one of their results.
 */
package com.quarenor.user.cache;

import com.quarenor.cache.json.JsonifyCache;
import com.quarenor.cache.json.StructureJsonMapper;
import com.quarenor.cache.nosql.RxPaper;
import com.quarenor.net.api.structure.ConfigVO;
import com.quarenor.payment.PaymentDetail;
import com.quarenor.proto.CacheKeyEnum;
import com.quarenor.proto.MigrationLoginDetailsModel;
import com.quarenor.proto.SettingsModel;
import com.quarenor.proto.SingleSignOnDataModel;
import com.quarenor.proto.UserModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func7;

/**
 * {@link UserCache} implementation.
 */

@Singleton
public class UserCacheImpl extends JsonifyCache implements UserCache{
    /**
     * String-literal keys; the other keys come from CacheKeyEnum. KEY_MYSELF_REGISTRATION and
     * KEY_EDITDETAILS are only ever deleted in this class.
     */
    private static final String KEY_CONFIG = "config";
    private static final String KEY_CURRENT_USERID = "userid";
    private static final String KEY_MYSELF_REGISTRATION = "myself_reg";
    private static final String KEY_EDITDETAILS = "editdetails";
    private static final String KEY_PAYMENTDETAILS = "paymentdetails";
    private static final String KEY_HASPREMIUM = "has_premium";
    private static final String KEY_HASPREMIUM_VIP = "has_premium_vip";

    /**
     * Lifetime bases for write: ONE_HOUR is 3600 and ONE_DAY is 86400, in whatever unit write's
     * lifetime argument uses.
     */
    private final int ONE_HOUR = 60 * 60;
    private final int ONE_DAY = 60 * 60 * 24;

    /**
     * Constructor of the class {@link UserCacheImpl}.
     *
     * @param rxPaper storage backing the cache
     * @param jsonMapper {@link StructureJsonMapper} to deserialize json
     */
    @Inject public UserCacheImpl(RxPaper rxPaper, StructureJsonMapper jsonMapper) {
        super(rxPaper, jsonMapper);
    }

    @Override
    public void saveSingleSignOn(SingleSignOnDataModel singleSignOn) {
        // toBlocking().first() holds the caller until write emits its first item, so the value is
        // stored by the time the method returns.
        write(CacheKeyEnum.CACHE_SINGLE_SIGN_ON.name(), -1, singleSignOn).toBlocking().first();
    }

    @Override
    public void saveMigrateLoginDetails(MigrationLoginDetailsModel loginDetailsModel) {
        write(CacheKeyEnum.CACHE_MIGRATION_LOGIN_DETAILS.name(), -1, loginDetailsModel).toBlocking().first();
    }

    @Override
    public void setAdjustSdkTrackingId(String id) {
        write(CacheKeyEnum.CACHE_ADJUST_ID.name(), -1, id).toBlocking().first();
    }

    @Override
    public Observable<ConfigVO> getConfig() {
        return read(KEY_CONFIG, ConfigVO.class, null);
    }

    @Override
    public Observable<ConfigVO> putConfig(final ConfigVO config) {
        // ONE_HOUR / 2 gives a config lifetime of 1800.
        return write(KEY_CONFIG, ONE_HOUR / 2, config);
    }

    @Override
    public Observable<UserModel> getSelf() {
        return read(CacheKeyEnum.CACHE_USER_SELF.name(), UserModel.class, null);
    }

    @Override
    public Observable<UserModel> putSelf(final UserModel user) {
        // Writes the user under CACHE_USER_SELF with lifetime 60, then writes its user id under
        // KEY_CURRENT_USERID with lifetime 0. The result selector drops the id write's Integer and
        // re-emits the user, so subscribers see the UserModel only after both writes.
        return write(CacheKeyEnum.CACHE_USER_SELF.name(), 60, user)
                .flatMap(new Func1<UserModel, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(UserModel userVO) {
                return write(KEY_CURRENT_USERID, 0, userVO.getUserid());
            }
        }, new Func2<UserModel, Integer, UserModel>() {
            @Override
            public UserModel call(UserModel userVO, Integer integer) {
                return userVO;
            }
        });
    }

    @Override
    public void hasPremium(boolean status) {
        write(KEY_HASPREMIUM, 0, status).toBlocking().first();
    }

    @Override
    public void setPremiumVip(boolean status) {
        write(KEY_HASPREMIUM_VIP, 0, status).toBlocking().first();
    }

    @Override public Observable<SettingsModel> getSettings() {
        return read(CacheKeyEnum.CACHE_SETTINGS.name(), SettingsModel.class, null);
    }

    @Override
    public Observable<SettingsModel> putSettings(SettingsModel settingsModel) {
        // ONE_HOUR / 30 = 3600 / 30 = 120 is the settings lifetime.
        return write(CacheKeyEnum.CACHE_SETTINGS.name(), ONE_HOUR / 30, settingsModel);
    }

    @Override
    public Observable<Boolean> putPaymentDetail(final PaymentDetail paymentDetail) {
        // The empty ArrayList default lets the first saved payment detail start a new list.
        return read(KEY_PAYMENTDETAILS, getListClass(PaymentDetail.class), new ArrayList<PaymentDetail>())
        .map(new Func1<ArrayList<PaymentDetail>, ArrayList<PaymentDetail>>() {
            @Override
            public ArrayList<PaymentDetail> call(ArrayList<PaymentDetail> paymentDetails) {
                // Drops every stored entry whose order id matches the new one, ignoring case, so
                // saving replaces rather than duplicates. For example, stored "A1" and "b2" plus a
                // new "B2" leaves "A1" then "B2".
                Iterator iterator = paymentDetails.iterator();

                while(iterator.hasNext()) {
                    PaymentDetail nextPaymentDetail = (PaymentDetail)iterator.next();
                    if(nextPaymentDetail.getOrderid().equalsIgnoreCase(paymentDetail.getOrderid())) {
                        iterator.remove();
                    }
                }
                // A detail with a null order id is never added; equalsIgnoreCase(null) is false,
                // so the loop also removed nothing and the list is written back unchanged.
                if (paymentDetail.getOrderid() != null) {
                    paymentDetails.add(paymentDetail);
                }

                return paymentDetails;
            }
        })
        .flatMap(new Func1<ArrayList<PaymentDetail>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(ArrayList<PaymentDetail> paymentDetails) {
                // The whole list is rewritten with lifetime 0; the result is true whenever write
                // emits a non-null list.
                return write(KEY_PAYMENTDETAILS, 0, paymentDetails)
                        .map(new Func1<ArrayList<PaymentDetail>, Boolean>() {
                            @Override
                            public Boolean call(ArrayList<PaymentDetail> paymentDetails) {
                                return paymentDetails != null;
                            }
                        });
            }
        });
    }

    @Override
    public Observable<List<PaymentDetail>> getPaymentDetails() {
        // Reads with a null default rather than the empty list used by the put and evict paths;
        // UserDataProxy turns a CacheMissException here into an empty list.
        return read(KEY_PAYMENTDETAILS, getListClass(PaymentDetail.class), null);
    }

    @Override
    public boolean isConfigCached() {
        return isCacheValueValid(KEY_CONFIG);
    }

    @Override
    public boolean isUserCashed() {
        return isCacheValueValid(CacheKeyEnum.CACHE_USER_SELF.name());
    }

    @Override
    public boolean isSettingsCached() {
        return isCacheValueValid(CacheKeyEnum.CACHE_SETTINGS.name());
    }

    @Override
    public Observable<Boolean> evictConfig() {
        return delete(KEY_CONFIG);
    }

    @Override
    public Observable<Boolean> evictSelf() {
        return delete(CacheKeyEnum.CACHE_USER_SELF.name());
    }

    @Override
    public Observable<Boolean> evictRegistration() {
        return delete(KEY_MYSELF_REGISTRATION);
    }

    @Override
    public Observable<Boolean> evictSettings() {
        return delete(CacheKeyEnum.CACHE_SETTINGS.name());
    }

    @Override
    public Observable<Boolean> evictEditDetails() {
        return delete(KEY_EDITDETAILS);
    }

    @Override
    public Observable<Boolean> evictPaymentDetail(final PaymentDetail paymentDetail) {
        // Same read-modify-write as putPaymentDetail but removal only; an order id that is not
        // stored still causes the list to be rewritten.
        return read(KEY_PAYMENTDETAILS, getListClass(PaymentDetail.class), new ArrayList<PaymentDetail>())
        .map(new Func1<List<PaymentDetail>, List<PaymentDetail>>() {
            @Override
            public List<PaymentDetail> call(List<PaymentDetail> paymentDetails) {
                Iterator iterator= paymentDetails.iterator();

                while(iterator.hasNext()) {
                    PaymentDetail nextPaymentDetail = (PaymentDetail)iterator.next();
                    if(nextPaymentDetail.getOrderid().equalsIgnoreCase(paymentDetail.getOrderid())) {
                        iterator.remove();
                    }
                }

                return paymentDetails;
            }
        })
        .flatMap(new Func1<List<PaymentDetail>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(List<PaymentDetail> paymentDetails) {
                return write(KEY_PAYMENTDETAILS, 0, paymentDetails)
                        .map(new Func1<List<PaymentDetail>, Boolean>() {
                            @Override
                            public Boolean call(List<PaymentDetail> paymentDetails) {
                                return paymentDetails != null;
                            }
                        });
            }
        });
    }

    @Override
    public Observable<Boolean> evictPaymentDetails(final List<PaymentDetail> paymentDetailList) {
        return read(KEY_PAYMENTDETAILS, getListClass(PaymentDetail.class), new ArrayList<PaymentDetail>())
        .map(new Func1<List<PaymentDetail>, List<PaymentDetail>>() {
            @Override
            public List<PaymentDetail> call(List<PaymentDetail> paymentDetails) {
                // For each cached entry, the inner loop stops at the first match, because
                // iterator.remove may be called only once per next(). Example: cached "A", "B",
                // "C" with removal list "b", "c" leaves "A"; an empty removal list leaves the
                // cache unchanged.
                Iterator iterator = paymentDetails.iterator();

                while(iterator.hasNext()) {
                    PaymentDetail nextPaymentDetailInCache = (PaymentDetail)iterator.next();
                    for (PaymentDetail nextPaymentDetailToRemove : paymentDetailList) {
                        if (nextPaymentDetailInCache.getOrderid().equalsIgnoreCase(nextPaymentDetailToRemove.getOrderid())) {
                            iterator.remove();
                            break;
                        }
                    }
                }

                return paymentDetails;
            }
        })
        .flatMap(new Func1<List<PaymentDetail>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(List<PaymentDetail> paymentDetails) {
                return write(KEY_PAYMENTDETAILS, 0, paymentDetails)
                        .map(new Func1<List<PaymentDetail>, Boolean>() {
                            @Override
                            public Boolean call(List<PaymentDetail> paymentDetails) {
                                return paymentDetails != null;
                            }
                        });
            }
        });
    }

    @Override
    public Observable<Boolean> evictPaymentDetails() {
        // Deletes the whole payment key instead of editing the list.
        return delete(KEY_PAYMENTDETAILS);
    }

    @Override
    public Observable<Boolean> evictAllUserRelated() {

        // zip waits until all three deletes have emitted and returns only the edit-details result,
        // so a false from evictSelf or evictSettings is not reported; true, false, true gives
        // true.
        return Observable.zip(evictSelf(), evictSettings(), evictEditDetails(),
                new Func3<Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean evictSelf, Boolean evictSettings, Boolean evictEditDetails) {
                        return evictEditDetails;
                    }
                });
    }

    @Override
    public Observable<Boolean> evictAll() {

        // Zips seven deletes and returns only evictSelf's result. Unlike evictAllUserRelated, this
        // also clears the user id, config, payment details and registration.
        return Observable.zip(evictUserId(),evictSelf(), evictConfig(), evictSettings(), evictEditDetails(),
                evictPaymentDetails(), evictRegistration(), new Func7<Boolean, Boolean,
                        Boolean, Boolean, Boolean, Boolean, Boolean, Boolean>() {

                    @Override
                    public Boolean call(Boolean evictUserId, Boolean evictSelf, Boolean evictConfig,
                                        Boolean evictSettings, Boolean evictEditDetails,
                                        Boolean evictPaymentDetails, Boolean evictEvictRegistration) {
                        return evictSelf;
                    }
                });
    }

    @Override
    public Observable<String> getApiToken() {
        // When the token entry is not valid, emits a single null without reading, so subscribers
        // get null rather than an error.
        if(!isCacheValueValid(CacheKeyEnum.CACHE_LOGIN_TOKEN.getName())) {
            return Observable.just(null);
        }

        return read(CacheKeyEnum.CACHE_LOGIN_TOKEN.getName(), String.class, null);
    }

    @Override
    public Observable<Boolean> putGcmToken(String pushTopken) {
        // The push token is written with lifetime -1, like sign-on and migration data, and is
        // reported as true whenever write emits a non-null token.
        return write(CacheKeyEnum.CACHE_PUSH_NOTIFICATION_TOKEN.name(), -1, pushTopken)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return s != null;
                    }
                });
    }

    /**
     * The stored user id that putSelf writes is cleared only through evictAll.
     */
    private Observable<Boolean> evictUserId() {
        return delete(KEY_CURRENT_USERID);
    }
}
