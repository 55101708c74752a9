package app.pay.billing;

import com.app.gpbilling.GPBillingLogger;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

/**
 * The Play billing logger's sink, set by GPBillingReporter: billing messages also go to the SDK's
 * own log.
 */
public class BillingLogWrapper implements GPBillingLogger.GPBillingLoggerWrapper {

    @Override
    public void log(String message) {
        KewlLiveLogger.log(message);
    }
}
