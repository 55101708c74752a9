/*
 * Contract shared by the cache-backed and cloud-backed user stores: reads of config, the own user,
 * settings and payment details as Observables, and payment, token and eviction writes that emit a
 * Boolean. Callers get a store from the factory, which picks one by cache state.
 */
package com.quarenor.user.datasource;

import com.quarenor.net.api.structure.ConfigVO;
import com.quarenor.payment.PaymentDetail;
import com.quarenor.proto.SettingsModel;
import com.quarenor.proto.UserModel;

import java.util.List;

import rx.Observable;

/**
 * Interface that represents a data store from where data is retrieved.
 */
public interface UserDataStore {

    Observable<ConfigVO> getConfig();

    Observable<UserModel> getSelf();

    Observable<SettingsModel> getSettings();

    Observable<Boolean> putPaymentDetail(PaymentDetail paymentDetail);

    Observable<List<PaymentDetail>> getPaymentDetails();

    Observable<Boolean> evictPaymentDetail(PaymentDetail paymentDetail);

    Observable<Boolean> evictPaymentDetails(List<PaymentDetail> paymentDetails);

    Observable<Boolean> evictAllUserRelated();

    Observable<Boolean> evictAll();

    Observable<Boolean> putGcmToken(String gcmToken);
}
