/*
 * Declares the user-data operations that UserDataProxy implements: reading config, the current
 * user and settings, managing payment details, clearing cached data and storing the push token.
 * Each operation returns an rx Observable.
 */
package com.quarenor.user;

import com.quarenor.payment.PaymentDetail;
import com.quarenor.proto.SettingsModel;
import com.quarenor.proto.UserModel;

import java.util.List;

import rx.Observable;

public interface UserProxy {
    /**
     * Get an {@link Observable} which will emit the config of the user.
     */
    Observable<Config> getConfig();

    Observable<UserModel> getSelf();

    Observable<SettingsModel> getSettings();

    Observable<Boolean> putPaymentDetail(PaymentDetail payable);

    Observable<List<PaymentDetail>> getPaymentDetails();

    Observable<Boolean> removePaymentDetail(PaymentDetail paymentDetail);

    Observable<Boolean> removePaymentDetails(List<PaymentDetail> paymentDetailList);

    Observable<Boolean> evictAllUserRelated();

    Observable<Boolean> evictAll();

    Observable<Boolean> putGcmToken(String pushToken);
}
