package com.quarenor.payment;

import com.quarenor.executor.PostExecutionThread;
import com.quarenor.executor.ThreadExecutor;
import com.quarenor.interactor.UseCase;
import com.quarenor.user.UserProxy;

import java.util.List;

import rx.Observable;

/**
 * The payments kept on the device until the host's API has handled them.
 */
public class PaymentDetailsUseCase extends UseCase {
    private final UserProxy userProxy;

    public PaymentDetailsUseCase(UserProxy userProxy, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.userProxy = userProxy;
    }

    /** Clears the user's cached data, so it is fetched again. */
    public Observable<Boolean> evictAllUserRelatedData() {
        return userProxy.evictAllUserRelated().compose(this.<Boolean>applySchedulers());
    }

    public Observable<Boolean> putPaymentDetail(PaymentDetail paymentDetail) {
        return userProxy.putPaymentDetail(paymentDetail).compose(this.<Boolean>applySchedulers());
    }

    public Observable<List<PaymentDetail>> getHandledPayments() {
        return userProxy.getPaymentDetails().compose(this.<List<PaymentDetail>>applySchedulers());
    }

    public Observable<Boolean> removePaymentDetails(List<PaymentDetail> paymentDetails) {
        return userProxy.removePaymentDetails(paymentDetails).compose(this.<Boolean>applySchedulers());
    }
}
