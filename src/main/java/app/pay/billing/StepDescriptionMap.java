package app.pay.billing;

import java.util.HashMap;

/**
 * GPBillingReporter's step descriptions, keyed by report step; the reporter also locks on it while
 * it resets a report.
 */
public class StepDescriptionMap extends HashMap<Integer, String> {
}
