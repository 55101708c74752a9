/*
 * Tracks one payment flow as a series of numbered steps and reports each finished step to the
 * billing log and to two tracer events. A caller sets sessionId, then calls start or initOrder to
 * record the product, amounts and a fresh random cpayId. setStep opens a step by stamping its
 * begin time, raising actIdx and clearing error data. finishStep closes the step with the end
 * time, duration, success flag, four values and a JSON error text, then by default calls report2
 * and reset. report2 refuses when sessionId is empty, or when productId is empty for steps other
 * than 1, 10 and 11. The static initializer installs a log wrapper, records whether the device is
 * rooted and builds the step map.
 */
package com.torrovex.money;

import android.content.Intent;
import android.text.TextUtils;

import com.app.gpbilling.GPBillingLogger;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.user.account.AccountManager;

import app.pay.billing.BillingLogWrapper;
import app.pay.billing.StepDescriptionMap;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GPBillingReporter {
    /**
     * reset synchronizes on this static map, so resets across all reporter instances run one at a
     * time; setStep locks the instance instead.
     */
    public static final Map<Integer, String> stepDescriptions;
    public boolean mIsEnableReporter;
    public long mBeginTime;
    public long mDuration;
    public long endTime;
    public String sessionId;
    /**
     * Accepted only in 1 to 100 by setStep; finishStep ignores any step outside that range.
     */
    public int step;
    /**
     * finishStep sets 1 on success and 0 on failure; report2 logs with warn when it is 1 and with
     * e otherwise.
     */
    public int errType;
    public String errDesc;
    public int channel;
    /**
     * Raised by each accepted setStep and left untouched by reset, so it keeps counting across
     * flows on the same reporter.
     */
    public int actIdx;
    public int srcType;
    public String srcName;
    public String mMoney;
    public String coins;
    public String currency;
    public String productId;
    public String cpayId;
    public String orderId;
    public String stransId;
    public String transId;
    /**
     * reset and setStep copy v4 into v1 to v3 and leave v4 as it is. For example, after finishStep
     * stores v4 = 7, reset makes v1 = v2 = v3 = 7.
     */
    public long v1;
    public long v2;
    public long v3;
    public long v4;
    public boolean needsReset;
    public static boolean isRooted;

    static {
        // Installs the billing log wrapper only when none is set, leaving any existing one in
        // place.
        if (GPBillingLogger.mWrapper == null) {
            GPBillingLogger.mWrapper = new BillingLogWrapper();
        }
        // A device counts as rooted when an su binary is present.
        isRooted = false;
        // Only these two su paths are checked, and the result is fixed for the life of the
        // process.
        if (new File("/system/bin/su").exists()) {
            isRooted = true;
        } else if (new File("/system/xbin/su").exists()) {
            isRooted = true;
        }
        stepDescriptions = new StepDescriptionMap();
    }

    /**
     * Carries the payment page's source type, source name and launch times through Intent extras.
     */
    public static class GPBillingUIDataContext {
        public String srcName;
        public int srcType;
        public long launchBeginTime = 0;
        public long launchEndTime = 0;

        public void fromIntent(Intent intent) {
            // Fields are cleared first, so a null intent or missing extras never leave values from
            // an earlier call.
            this.srcType = 0;
            this.srcName = null;
            this.launchBeginTime = 0L;
            this.launchEndTime = 0L;
            if (intent != null) {
                this.srcType = intent.getIntExtra("srcType", 0);
                this.srcName = intent.getStringExtra("srcName");
                this.launchBeginTime = intent.getLongExtra("launchBeginTime", System.currentTimeMillis());
                this.launchEndTime = intent.getLongExtra("launchEndTime", 0L);
            }
            // A missing extra defaults to the current time, and this also replaces a stored zero
            // or negative value. launchBeginTime therefore ends positive, while launchEndTime may
            // stay 0.
            if (this.launchBeginTime <= 0) {
                this.launchBeginTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Clears only the per-step timing, error and value fields. Session, order ids, product data
     * and actIdx survive for the next step.
     */
    public void reset() {
        synchronized (stepDescriptions) {
            this.step = 0;
            this.mBeginTime = 0L;
            this.endTime = 0L;
            this.mDuration = 0L;
            this.errType = 0;
            this.errDesc = null;
            long j = this.v4;
            this.v3 = j;
            this.v2 = j;
            this.v1 = j;
        }
    }

    /**
     * Steps 10, 11 and 1 are always reported. Any other step is skipped when productId is null or
     * empty; for example, step 2 with productId "" gives true, and report2 returns -2.
     */
    public boolean shouldSkipReport() {
        int i = this.step;
        if (i == 10) {
            return false;
        }
        if (i == 11) {
            return false;
        }
        if (i == 1) {
            return false;
        }
        return TextUtils.isEmpty(this.productId);
    }

    /**
     * Returns -1 when sessionId is empty, -2 when shouldSkipReport is true, and 0 otherwise,
     * including when reporting is disabled and nothing is sent.
     */
    public final int report2() {
        String operatorId = null;
        if (invalid()) {
            return -1;
        }
        if (shouldSkipReport()) {
            return -2;
        }
        if (!this.mIsEnableReporter) {
            return 0;
        }
        // operatorId stays null when no account is logged in and is sent as the text "null".
        if (AccountManager.getInst().isAccountLogIn()) {
            operatorId = AccountManager.getInst().getCurrentUserId();
        }
        StringBuilder detailBuilder = new StringBuilder();
        detailBuilder.append(" operator(" + operatorId + ")");
        detailBuilder.append(" channel(" + this.channel + ")");
        detailBuilder.append(" sessionid(" + this.sessionId + ")");
        detailBuilder.append(" step(" + this.step + ")");
        detailBuilder.append(" actidx(" + this.actIdx + ")");
        detailBuilder.append(" srctype(" + this.srcType + ")");
        detailBuilder.append(" srcname(" + this.srcName + ")");
        detailBuilder.append(" money(" + this.mMoney + ")");
        detailBuilder.append(" coins(" + this.coins + ")");
        detailBuilder.append(" currency(" + this.currency + ")");
        detailBuilder.append(" productid(" + this.productId + ")");
        detailBuilder.append(" cpayid(" + this.cpayId + ")");
        detailBuilder.append(" orderid(" + this.orderId + ")");
        detailBuilder.append(" stransid(" + this.stransId + ")");
        detailBuilder.append(" transid(" + this.transId + ")");
        detailBuilder.append(" begintime(" + this.mBeginTime + ")");
        detailBuilder.append(" endtime(" + this.endTime + ")");
        detailBuilder.append(" duration(" + this.mDuration + ")");
        detailBuilder.append(" errtype(" + this.errType + ")");
        detailBuilder.append(" errdesc(" + this.errDesc + ")");
        detailBuilder.append(" v1(" + this.v1 + ")");
        detailBuilder.append(" v2(" + this.v2 + ")");
        detailBuilder.append(" v3(" + this.v3 + ")");
        detailBuilder.append(" v4(" + this.v4 + ")");
        if (1 != this.errType) {
            GPBillingLogger.e(detailBuilder.toString());
        } else {
            GPBillingLogger.warn(detailBuilder.toString());
        }
        String encodeErrDesc = null;
        // A null or empty errDesc leaves encodeErrDesc null, which the second event sends as
        // "null". If encoding fails, the raw errDesc is used instead.
        if (!TextUtils.isEmpty(this.errDesc)) {
            try {
                encodeErrDesc = URLEncoder.encode(this.errDesc, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (encodeErrDesc == null) {
                encodeErrDesc = this.errDesc;
            }
        }
        // This event sends every value as a string and errDesc unencoded, with the server and
        // sensor outputs disabled.
        new DualTracerImpl("kewl_lm_payprocess").enableServer(false).enableSensors(false).enableSensorsImmediately(false).setV("pay_operator", operatorId + "").setV("pay_step", this.step + "").setV("pay_actidx", this.actIdx + "").setV("pay_srctype", this.srcType + "").setV("pay_srcname", this.srcName + "").setV("pay_money", this.mMoney + "").setV("pay_coins", this.coins + "").setV("pay_currency", this.currency + "").setV("pay_productid", this.productId + "").setV("pay_sessionid", this.sessionId + "").setV("pay_cpayid", this.cpayId + "").setV("pay_orderid", this.orderId + "").setV("pay_stransid", this.stransId + "").setV("pay_transid", this.transId + "").setV("pay_begintime", this.mBeginTime + "").setV("pay_endtime", this.endTime + "").setV("pay_duration", this.mDuration + "").setV("pay_errtype", this.errType + "").setV("pay_errdesc", this.errDesc + "").setV("pay_v1", this.v1 + "").setV("pay_v2", this.v2 + "").setV("pay_v3", this.v3 + "").setV("pay_v4", this.v4 + "").setV("pay_root", isRooted ? "1" : "0").setV("pay_channel", this.channel + "").report();
        // This event sends native typed values and the URL-encoded errDesc, with sensors enabled
        // and sent immediately.
        new DualTracerImpl("lm_payprocess").enableServer(false).enableSensors(true).enableSensorsImmediately(true).setV("pay_operator", operatorId + "").setV("pay_sessionid", this.sessionId).setV("pay_step", this.step).setV("pay_actidx", this.actIdx).setV("pay_srctype", this.srcType).setV("pay_srcname", this.srcName).setV("pay_money", this.mMoney).setV("pay_coins", this.coins).setV("pay_currency", this.currency).setV("pay_productid", this.productId).setV("pay_cpayid", this.cpayId).setV("pay_orderid", this.orderId).setV("pay_stransid", this.stransId).setV("pay_transid", this.transId).setV("pay_begintime", this.mBeginTime).setV("pay_endtime", this.endTime).setV("pay_duration", this.mDuration).setV("pay_errtype", this.errType).setV("pay_errdesc", encodeErrDesc + "").setV("pay_v1", this.v1).setV("pay_v2", this.v2).setV("pay_v3", this.v3).setV("pay_v4", this.v4).setV("pay_root", isRooted ? "1" : "0").setV("pay_channel", this.channel).report();
        return 0;
    }

    /**
     * Does nothing without a sessionId. Otherwise it resets, records the product data and opens
     * step 2, which it closes at once as a failure (errType 0). v1 becomes v1, actCode becomes v2,
     * and extra becomes emsg; the step is reported and reset.
     */
    public void start(String productId, String money, String coins, String currency, long v1, int actCode, String extra) {
        if (TextUtils.isEmpty(this.sessionId)) {
            return;
        }
        reset();
        this.cpayId = null;
        this.orderId = null;
        this.stransId = null;
        this.transId = null;
        this.mMoney = money;
        this.coins = coins;
        this.currency = currency;
        this.productId = productId;
        initOrder(productId, money, coins, currency);
        setStep(2);
        finishStep(false, v1, actCode, 0L, 0L, extra, null);
    }

    public void initOrder(String productId, String money, String coins, String currency) {
        // When needsReset is set, the previous flow's state is reported and cleared before the new
        // order overwrites it.
        if (this.needsReset) {
            this.needsReset = false;
            report2();
            reset();
        }
        // Each order gets a new random cpayId, and the server-side ids are cleared until later
        // steps fill them.
        this.cpayId = UUID.randomUUID().toString();
        this.orderId = null;
        this.stransId = null;
        this.transId = null;
        this.mMoney = money;
        this.coins = coins;
        this.currency = currency;
        this.productId = productId;
    }

    public boolean invalid() {
        if (TextUtils.isEmpty(this.sessionId)) {
            return true;
        }
        return false;
    }

    /**
     * Values outside 1 to 100 return false and leave all state unchanged. For example, setStep(0)
     * and setStep(101) both return false.
     */
    public boolean setStep(int step) {
        if (step <= 0) {
            return false;
        }
        if (step >= 101) {
            return false;
        }
        synchronized (this) {
            this.step = step;
            this.actIdx++;
            this.mBeginTime = System.currentTimeMillis();
            this.endTime = 0L;
            this.mDuration = 0L;
            this.errType = 0;
            this.errDesc = null;
            long j = this.v4;
            this.v3 = j;
            this.v2 = j;
            this.v1 = j;
        }
        return true;
    }

    public void finishStep(boolean isSuccess, long v1, long v2, long v3, long v4, String extra1, String extra2) {
        finishStep(isSuccess, v1, v2, v3, v4, extra1, extra2, true);
    }

    public void finishStep(boolean isSuccess, long v1, long v2, long v3, long v4, String extra1, String extra2, boolean report) {
        int i = this.step;
        if (i <= 0) {
            return;
        }
        // mBeginTime is 0 after reset, so a second finishStep with no setStep in between returns
        // here instead of reporting twice.
        if (i >= 101 || this.mBeginTime <= 0) {
            return;
        }
        this.endTime = System.currentTimeMillis();
        // Duration in milliseconds: a begin time of 1000 and an end time of 1350 give 350.
        this.mDuration = this.endTime - this.mBeginTime;
        if (isSuccess) {
            this.errType = 1;
        } else {
            this.errType = 0;
        }
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        // Only non-empty texts enter the JSON. extra1 "timeout" with extra2 null gives
        // {"emsg":"timeout"}, and with both empty errDesc keeps the null that setStep left.
        JSONObject descExtra = new JSONObject();
        if (extra1 != null && !extra1.isEmpty()) {
            try {
                descExtra.put("emsg", extra1);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (extra2 != null && !extra2.isEmpty()) {
            try {
                descExtra.put("rmsg", extra2);
            } catch (JSONException e3) {
                e3.printStackTrace();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        Iterator<String> keyIterator = descExtra.keys();
        if (keyIterator != null && keyIterator.hasNext()) {
            this.errDesc = descExtra.toString();
        }
        // With report false the step values stay in place, so a later report2 can still send them.
        if (report) {
            report2();
            reset();
        }
    }
}
