/*
 * Records a payment flow as numbered steps and sends each finished step as analytics events. A
 * reporter gets a session id and source on construction. beginPayment starts a flow with a fresh
 * payId, beginStep opens a step, and endStep or recordResult closes it, then calls report and
 * resetTiming. When reportPending is set, the launch step recorded by resumeFromLaunch is held and
 * sent by the next beginPayment. Step fields are shared mutable state: beginStep and resetAll lock
 * the instance, resetTiming locks the static source map, and the other methods take no lock.
 */
package app.recharge2;

import android.content.Intent;
import android.text.TextUtils;

import analytics.event.BatchEvent;
import app.user.session.UserSession;
import com.im.imcore.IMCore;
import com.zentetec.basepaylibrary.pay.utils.PayLogger;
import live.dispatch.StateDispatcher;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PayReporter {
    /**
     * Maps source codes to readable names. The constructors, setSource and resumeFromLaunch use it
     * to fill srcName when only a code in 0 to 99999 is given; unlisted codes yield null.
     */
    public static final Map<Integer, String> sourceNames;

    static {
        // Installs a log sink that forwards every PayLogger line to IMCore's log writer, but only
        // when no sink was set earlier, so an existing one is kept.
        if (PayLogger.mWrapper == null) {
            PayLogger.mWrapper = new PayLogger.LogSink() {
                @Override
                public void log(String string) {
                    IMCore.writeLogContent(true, string);
                }
            };
        }
    }

    /**
     * Set once at class load from the presence of an su binary in either of two system paths, and
     * sent as pay_root with every report.
     */
    public static boolean deviceRooted = false;
    static {
        // 通过 su 文件判断设备是否已 root
        if (new File("/system/bin/su").exists()) {
            deviceRooted = true;
        } else if (new File("/system/xbin/su").exists()) {
            deviceRooted = true;
        }
    }
    static {
        sourceNames = new HashMap<Integer, String>() {
            {
                put(0, "其它来源");

                put(100, "直播间-礼物面板-充值按钮");
                put(101, "直播间-礼物面板-金币不足后弹出");
                put(102, "直播间-悄悄话-礼物面板-充值按钮");
                put(103, "直播间-守护-金币不足");
                put(104, "直播间-粉丝图-金币不足");
                put(105, "直播间--转盘-金币不足后");
                put(106, "直播间--一金币礼物(金币不足)");
                put(107, "直播间--首充按钮");
                put(109, "直播间--幸运宝箱-充值按钮");
                put(110, "直播间--幸运宝箱--余额不足-充值按钮");
                put(113, "直播间--pk--嘲讽礼物-金币不足");

                put(201, "个人页-充值按钮");
                put(202, "个人页-金币余量-充值按钮");
                put(203, "个人页-商店-金币不足时");
                put(204, "个人页-粉丝团-金币不足时");
                put(205, "个人页-创建群组-余额不足");

                put(304, "群组扩充");
                put(206, "升级家族");
                put(208, "个人页-商城-转盘抽奖");
                put(1000, "订阅subs");
                put(1002, "订阅subs，金币购买");
                put(207, "个人页-粉丝标签-改名");

                put(301, "私信-礼物面板-充值按钮");
                put(302, "好友或者系统私信链接");
                put(303, "私信-首次打招呼礼物-金币不足");
                put(401, "功能-小游戏");
                put(501, "H5");
                put(601, "广告Banner");
                put(701, "短视频-大额礼物-剩余金币单价");
                put(801, "收费直播");
                put(802, "闪屏");
                put(803, "系统消息");
                put(804, "首冲弹窗或者背包首冲");

                put(108, "宝箱充值");
                put(901, "背包物品续费");

                put(2001, "个人中心Vip入口");
                put(2002, "个人信息卡片vip铭牌");
                put(2003, "直播间个人小卡片用户vip铭牌");
                put(2004, "直播间用户列表弹窗vip");
                put(2005, "vip升级弹窗");
                put(2006, "关播页面vip");
                put(2007, "repalys页面vip");
                put(2008, "隐藏状态页面");
                put(2009, "个人中心卡片vip铭牌");
                put(2010, "直播间幸运转盘");
            }
        };
    }

    /**
     * Timing record for opening the payment page. loadFromIntent fills the source and launch
     * times, callers fill the query fields, and resumeFromLaunch copies the launch part into the
     * reporter.
     */
    public static class LaunchInfo {
        public int srcType;
        public String srcName;

        public long launchBeginTime;
        public long launchEndTime;

        public long sdkQueryStart;
        public long sdkQueryEnd;
        public long sdkQueryResult;

        public long serverQueryStart;
        public long serverQueryEnd;
        public long serverQueryResult;

        /**
         * Starts by zeroing the source and launch times, so a null intent leaves defaults. An
         * absent launchBeginTime extra defaults to now, and a stored zero or negative is replaced
         * by now at the end; the sdk and server query fields are not touched here.
         */
        public void loadFromIntent(Intent intent) {
            srcType = 0;
            srcName = null;
            launchBeginTime = 0;
            launchEndTime = 0;

            if (intent != null) {
                srcType = intent.getIntExtra("srcType", 0);
                srcName = intent.getStringExtra("srcName");
                launchBeginTime = intent.getLongExtra("launchBeginTime",
                        System.currentTimeMillis());
                launchEndTime = intent.getLongExtra("launchEndTime", 0);
            }

            if (launchBeginTime <= 0) {
                launchBeginTime = System.currentTimeMillis();
            }
        }

        public void logResult() {
            // Each cost is end minus start; for example launchBeginTime 1000 and launchEndTime
            // 1500 log LAUNCH(500), while a zero end with a set start gives a negative cost.
            long launchCost = launchEndTime - launchBeginTime;
            long queryServerCost = serverQueryEnd - serverQueryStart;
            long querySdkCost = sdkQueryEnd - sdkQueryStart;

            PayLogger.i("GPB_LAUNCH_RESULT " + "SRC(" + srcType + ":"
                    + srcName + ") " + "LAUNCH(" + launchCost + ") "
                    + "QUERY_SERVER(" + serverQueryResult + ":"
                    + queryServerCost + ") " + "QUERY_SDK(" + sdkQueryResult
                    + ":" + querySdkCost + ")");
        }
    }

    /**
     * When false, report still runs the session and product checks but sends nothing and returns
     * 0.
     */
    public boolean trackingEnabled;
    /**
     * When true, the launch step is recorded without sending and the next beginPayment sends it
     * first; beginPayment clears the flag, so this happens once.
     */
    public boolean reportPending;
    /**
     * Refreshed from the user session on each report and sent as pay_is_first_charge.
     */
    public boolean firstCharge = false;
    public int channel = 1;
    /**
     * Current step number. Only 1 to 100 are recorded, and 0 after resetTiming means no open step.
     */
    public int step;
    /**
     * Counts steps begun in this session: beginStep increments it, resetAll zeroes it and
     * resumeFromLaunch sets it to 1.
     */
    public int actIndex;
   
    /**
     * Random UUID made by resetAll; while it is empty, report returns -1 without sending.
     */
    public String sessionId;
    public int srcType;
    public String srcName;
       
    public String productId;
    public String payId;
    public String orderId;
    public String storeTransId;
    public String transId;
    /**
     * Amounts are kept as strings and sent without parsing.
     */
    public String money;
    public String coins;
    public String currency;

    /**
     * Holds the launch time after construction and the step start after beginStep; recordResult
     * measures duration from it.
     */
    public long beginTime;
    public long endTime;
    public long duration;
    public int errType;
    public String errDesc;

    /**
     * Step values v1 to v4 come from recordResult; at the start of a step, v1 to v3 are seeded
     * with the last v4.
     */
    public long metric1;
    public long metric2;
    public long metric3;
    public long metric4;

    /**
     * 获取订单ID...
     */
    public String getPayId() {
        return payId;
    }

    /**
     * Only logs; no report or reset happens here.
     */
    public void onPageDestroy() {
        PayLogger.i("GPB_REPORTER_ON_PAGE_DESTROY");
    }

    /**
     * 此函数可以进行支付重试...
     * 
     * @param productId
     * @param money
     * @param coins
     * @param currency
     */
    public void retryPayment(String productId, String money, String coins,
            String currency, long v1, int errorCode, String sdkError) {
        // A retry needs the session id created by resetAll.
        if (TextUtils.isEmpty(sessionId))
            return;

        // Clears the previous step's timing so recordResult cannot close that step again.
        resetTiming();

        payId = null;
        orderId = null;
        storeTransId = null;
        transId = null;

        this.money = money;
        this.coins = coins;
        this.currency = currency;
        this.productId = productId;

        // Reports a pending launch step if there is one, and creates a new payId for the retry.
        beginPayment(productId, money, coins, currency);

        // Opens step 2 and closes it at once as an error, so the retry is sent as one event with
        // v1 from the caller, errorCode as v2 and sdkError as the emsg in errDesc.
        beginStep(2);

        // 重试
        endStep(true, v1, errorCode, 0, 0, sdkError, null);
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * 重新生成订单ID
     */
    public void regenerateOrderId() {
        // Replaces only payId; the order and transaction ids, amounts and step state stay as they
        // are.
        payId = UUID.randomUUID().toString();
        PayLogger.i("刷新本地订单ID:" + payId);
    }

    /**
     * 上报一次强制消耗的 google 订单
     */
    public static void reportForceConsume(int resultCode, String productId,
            long orderTime, String orderId, String orderPayload,
            String orderToken, String serverOrderId, String transactionId) {
        // Sends nothing unless product id, store order id and order token are all non-empty.
        if (TextUtils.isEmpty(productId))
            return;

        if (TextUtils.isEmpty(orderId))
            return;

        if (TextUtils.isEmpty(orderToken))
            return;

        String operator = null;
        // operator stays null, and is logged and sent as the text null, when no user is logged in.
        if (UserSession.getInstance().isLoggedIn())
            operator = UserSession.getInstance().getUserId();

        PayLogger.e(("FORCE_CONSUME" + " operator(" + operator + ")"
                + " rcode(" + resultCode + ")"
                + " productid(" + productId + ")"
                + " TID(" + transactionId + ")"
                + " svrOrderID(" + serverOrderId + ")"
                + " gpOrdertime(" + orderTime + ")"
                + " gpOrderID(" + orderId + ")"
                + " gpOrderToken(" + orderToken + ")"
                + " gpOrderPayload(" + orderPayload + ")").trim());

        String tokenEncoded;
        try {
            // The token is URL-encoded for the event; if encoding throws, the raw token is sent.
            tokenEncoded = URLEncoder.encode(orderToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            tokenEncoded = null;
        } catch (Exception e) {
            e.printStackTrace();
            tokenEncoded = null;
        } catch (Throwable e) {
            e.printStackTrace();
            tokenEncoded = null;
        }
        if (tokenEncoded != null)
            orderToken = tokenEncoded;

        // A non-empty payload is URL-encoded, falling back to the raw text on failure; an empty
        // one ends up sent as the text null.
        if (!TextUtils.isEmpty(orderPayload)) {
            String payloadEncoded = null;
            try {
                payloadEncoded = URLEncoder.encode(orderPayload, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (payloadEncoded != null)
                orderPayload = payloadEncoded;
        } else {
            orderPayload = null;
        }

        // Sent and flushed immediately instead of queued, like the second event in report.
        BatchEvent be = new BatchEvent("lm_pay_force_consume");
        be.setEnqueue(false);
        be.setReportNow(true);
        be.setFlushImmediately(true);

        be.putString("pay_fc_operator", "" + operator);
        be.putString("pay_fc_rcode", "" + resultCode);
        be.putString("pay_fc_product_id", "" + productId);
        be.putString("pay_fc_google_order_time", "" + orderTime);
        be.putString("pay_fc_google_order_token", "" + orderToken);
        be.putString("pay_fc_google_order_payload", "" + orderPayload);
        be.putString("pay_fc_google_order_id", "" + orderId);
        be.putString("pay_fc_server_order_id", "" + serverOrderId);
        be.putString("pay_fc_transaction_id", "" + transactionId);

        be.send();
    }

    public PayReporter(Intent intent, boolean trackingEnabled,
            boolean reportPending) {
        this.trackingEnabled = trackingEnabled;
        this.reportPending = reportPending;
        // resetAll creates the session id and clears everything before the source is set.
        resetAll();
        if (intent != null) {
            srcType = intent.getIntExtra("srcType", 0);
            srcName = intent.getStringExtra("srcName");
            // Launch time comes from the intent and defaults to now; beginStep later replaces it
            // with the step start.
            beginTime = intent.getLongExtra("launchBeginTime",
                    System.currentTimeMillis());
        } else {
            srcType = 0;
            srcName = null;
            beginTime = System.currentTimeMillis();
        }
        // 系统已知的来源在这里设置一下
        if (srcType >= 0 && srcType < 100000 && srcName == null) {
            // Only a missing name is filled. An explicit name is kept even for a known code, and a
            // code absent from the map leaves srcName null.
            srcName = sourceNames.get(srcType);
        }
    }

    public PayReporter(int srcType, String srcName, long launchBeginTime,
            boolean trackingEnabled, boolean reportPending) {
        this.trackingEnabled = trackingEnabled;
        this.reportPending = reportPending;
        resetAll();
        this.srcType = srcType;
        this.srcName = srcName;
        // launchBeginTime is used as given; unlike the intent constructor, zero is not replaced
        // with now.
        this.beginTime = launchBeginTime;
        // 系统已知的来源在这里设置一下
        if (srcType >= 0 && srcType < 100000 && srcName == null) {
            this.srcName = sourceNames.get(srcType);
        }
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSource(int srcType, String srcName) {
        this.srcType = srcType;
        this.srcName = srcName;
        if (srcType >= 0 && srcType < 100000 && srcName == null) {
            this.srcName = sourceNames.get(srcType);
        }
        // The log shows the srcName argument, not the name filled from the map.
        PayLogger.w("GPB_REFRESH_SOURCE(" + srcType + ":" + srcName + ")");
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 开始一次新的支付流程，有待结算的数据会先结算...
     * 
     * @param productId
     */
    public void beginPayment(String productId, String money, String coins,
            String currency) {
        // 保存上一个结算信息
        if (reportPending) {
            // Cleared before report, so only the first payment flushes the held step.
            reportPending = false;

            // 自动执行结算操作
            report();
            // Zeroes the step so the held launch step cannot be reported twice.
            resetTiming();
        }

        // 开启一个新的支付流，生成本次支付的唯一ID...
        payId = UUID.randomUUID().toString();

        // Ids from the previous flow are dropped, and money, coins, currency and product are
        // replaced by the arguments, which may be null.
        orderId = null;
        storeTransId = null;
        transId = null;

        this.money = money;
        this.coins = coins;
        this.currency = currency;
        this.productId = productId;

    }

    /**
     * 开始一个新步骤，步骤值须在 1~100 之间
     * 
     * @param step
     */
    public boolean beginStep(int step) {
        // Steps outside 1 to 100 are refused with false and leave state unchanged; recordResult
        // applies the same range.
        if (step <= 0)
            return false;

        if (step >= 101)
            return false;

        synchronized (this) {
            // actIndex rises for every accepted step, whether or not the step is later ended.
            actIndex++;
            this.step = step;
            beginTime = System.currentTimeMillis();

            endTime = 0;
            duration = 0;
            errType = 0;
            errDesc = null;

            // 本次数据都没有..
            metric1 = metric4;
            // v1 to v3 take the last v4, for example 7 if the previous step ended with v4 = 7.
            // recordResult overwrites all four, so this seed only shows if report runs before it.
            metric2 = metric4;
            metric3 = metric4;
        }

        return true;
    }

    /**
     * Called from both constructors; because it is final, subclasses cannot change what runs
     * during construction.
     */
    public final void resetAll() {
        synchronized (this) {
            clearIds();
            resetTiming();

            srcType = 0;
            srcName = null;

            // Each reset starts a new session, so events before and after it carry different
            // session ids.
            sessionId = UUID.randomUUID().toString();

            actIndex = 0;
        }

    }

    /**
     * Clears ids, amounts and product, but not the source, session or timing.
     */
    public void clearIds() {
        payId = null;
        orderId = null;
        storeTransId = null;
        transId = null;
        money = null;
        coins = null;
        currency = null;
        productId = null;
    }

    public void resetTiming() {
        // The lock is the static source map, which all reporters share, not the instance lock used
        // by beginStep and resetAll.
        synchronized (sourceNames) {
            // step 0 makes recordResult return early until beginStep opens a new step.
            step = 0;
            beginTime = 0;
            endTime = 0;
            duration = 0;
            errType = 0;
            errDesc = null;

            // 本次数据都没有..
            metric1 = metric4;
            metric2 = metric4;
            metric3 = metric4;
        }

    }

    public void endStep(boolean isError, long v1, long v2, long v3, long v4,
            String errorDesc, String dataDesc) {
        // Always reports and then clears timing.
        recordResult(isError, v1, v2, v3, v4, errorDesc, dataDesc, true);
    }

    /**
     * 向结算内部记录数据...
     * 
     * @param isError true 表示出错...
     * @param dataDesc
     */
    public void recordResult(boolean isError, long v1, long v2, long v3,
            long v4, String errorDesc, String dataDesc, boolean reportNeeded) {

        // Returns without effect when no step is open, such as after resetTiming set step to 0, or
        // when beginTime is unset.
        if (step <= 0)
            return;

        if (step >= 101)
            return;

        if (beginTime <= 0)
            return;

        // Example: beginTime 10000 and now 10350 give a duration of 350.
        endTime = System.currentTimeMillis();

        duration = endTime - beginTime;

        if (isError)
            errType = 1;
        else
            errType = 0;

        metric1 = v1;
        metric2 = v2;
        metric3 = v3;
        // metric4 also seeds v1 to v3 of the next step.
        metric4 = v4;

        // 步骤完成时文字描述...
        JSONObject reportJson = new JSONObject();

        // errDesc becomes a JSON object with emsg, rmsg or both, for example {"emsg":"timeout"}
        // for errorDesc timeout and no dataDesc. With neither text, errDesc keeps its earlier
        // value.
        if (errorDesc != null && !errorDesc.isEmpty()) {
            try {
                reportJson.put("emsg", errorDesc);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (dataDesc != null && !dataDesc.isEmpty()) {
            try {
                reportJson.put("rmsg", dataDesc);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Iterator<String> ite = reportJson.keys();
        if (ite != null && ite.hasNext())
            errDesc = reportJson.toString();

        // With reportNeeded false the values stay for a later report, which is what
        // resumeFromLaunch does when reportPending is set.
        if (reportNeeded) {
            // 立即结算并重置
            report();

            resetTiming();
        }

    }

    /**
     * 是否缺少sessionid
     */
    public boolean hasNoSessionId() {
        if (TextUtils.isEmpty(sessionId))
            return true;
        return false;
    }

    /**
     * 是否缺少产品ID
     */
    public boolean isProductMissing() {
        // Steps 1, 10 and 11 are sent even without a product id.
        if (step == 10)
            return false;

        if (step == 11)
            return false;

        if (step == 1)
            return false;

        // 产品id缺失不会统计...
        if (TextUtils.isEmpty(productId))
            return true;

        return false;

    }

    /**
     * 把个内部记录的数据统计起来...
     * 
     * @return 0，成功，-1，没有sessionid，-2，没有产品ID
     */
    public final int report() {
        // 没有sessionid不会统计...
        if (hasNoSessionId())
            return -1;

        // 产品id缺失不会统计...
        if (isProductMissing())
            return -2;

        // Checked after the session and product checks, so a disabled reporter still returns -1 or
        // -2 when those fail.
        if (!trackingEnabled)
            return 0;
        // Reads the first-charge state and refreshes the current account on each report, before
        // the events are built.
        firstCharge = UserSession.getInstance().getHolder().isFirstCharge();

        UserSession.getInstance().getCurrentAccount().refresh();

        String operator = null;

        if (UserSession.getInstance().isLoggedIn())
            operator = UserSession.getInstance().getUserId();

        // Builds a readable log line of all fields, in which nulls appear as the text null.
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(" " + "operator" + "(" + operator + ")");
        infoBuilder.append(" " + "channel" + "(" + channel + ")");
        infoBuilder.append(" " + "sessionid" + "(" + sessionId + ")");
        infoBuilder.append(" " + "step" + "(" + step + ")");
        infoBuilder.append(" " + "actidx" + "(" + actIndex + ")");

        infoBuilder.append(" " + "srctype" + "(" + srcType + ")");
        infoBuilder.append(" " + "srcname" + "(" + srcName + ")");
        infoBuilder.append(" " + "money" + "(" + money + ")");
        infoBuilder.append(" " + "coins" + "(" + coins + ")");
        infoBuilder.append(" " + "currency" + "(" + currency + ")");

        infoBuilder.append(" " + "productid" + "(" + productId + ")");

        infoBuilder.append(" " + "cpayid" + "(" + payId + ")");
        infoBuilder.append(" " + "orderid" + "(" + orderId + ")");
        infoBuilder.append(" " + "stransid" + "(" + storeTransId + ")");
        infoBuilder.append(" " + "transid" + "(" + transId + ")");

        infoBuilder.append(" " + "begintime" + "(" + beginTime + ")");
        infoBuilder.append(" " + "endtime" + "(" + endTime + ")");
        infoBuilder.append(" " + "duration" + "(" + duration + ")");
        infoBuilder.append(" " + "errtype" + "(" + errType + ")");
        infoBuilder.append(" " + "errdesc" + "(" + errDesc + ")");

        infoBuilder.append(" " + "v1" + "(" + metric1 + ")");
        infoBuilder.append(" " + "v2" + "(" + metric2 + ")");
        infoBuilder.append(" " + "v3" + "(" + metric3 + ")");
        infoBuilder.append(" " + "v4" + "(" + metric4 + ")");

        // errType 1 is logged at warn level and any other value at error level.
        if (1 != errType) {
            PayLogger.e(infoBuilder.toString());
        } else {
            PayLogger.w(infoBuilder.toString());
        }

        // Only the second event gets the URL-encoded errDesc, falling back to the raw text if
        // encoding fails; an empty errDesc is sent as the text null.
        String errDescEncoded = null;
        if (!TextUtils.isEmpty(errDesc)) {
            try {
                errDescEncoded = URLEncoder.encode(errDesc, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (errDescEncoded == null)
                errDescEncoded = errDesc;
        }

        // The first event sends every field as a string, with nulls as the text null, and is not
        // reported or flushed immediately.
        BatchEvent be = new BatchEvent("kewl_lm_payprocess");
        be.setEnqueue(false);
        be.setReportNow(false);
        be.setFlushImmediately(false);

        be.putString("pay_operator", "" + operator);
        be.putString("pay_step", "" + step);
        be.putString("pay_actidx", "" + actIndex);

        be.putString("pay_srctype", "" + srcType);
        be.putString("pay_srcname", "" + srcName);

        be.putString("pay_money", "" + money);
        be.putString("pay_coins", "" + coins);
        be.putString("pay_currency", "" + currency);

        be.putString("pay_productid", "" + productId);

        be.putString("pay_sessionid", "" + sessionId);

        be.putString("pay_cpayid", "" + payId);
        be.putString("pay_orderid", "" + orderId);
        be.putString("pay_stransid", "" + storeTransId);
        be.putString("pay_transid", "" + transId);

        be.putString("pay_begintime", "" + beginTime);
        be.putString("pay_endtime", "" + endTime);
        be.putString("pay_duration", "" + duration);
        be.putString("pay_errtype", "" + errType);
        be.putString("pay_errdesc", "" + errDesc);

        be.putString("pay_v1", "" + metric1);
        be.putString("pay_v2", "" + metric2);
        be.putString("pay_v3", "" + metric3);
        be.putString("pay_v4", "" + metric4);

        be.putString("pay_root", deviceRooted ? "1" : "0");
        be.putString("pay_channel", "" + channel);

        be.send();

        // The second event uses typed values, passes nulls through, adds first-charge flags, and
        // is reported and flushed at once.
        be = new BatchEvent("lm_payprocess");
        be.setEnqueue(false);
        be.setReportNow(true);
        be.setFlushImmediately(true);

        be.putString("pay_operator", "" + operator);

        be.putString("pay_sessionid", sessionId);

        be.putInt("pay_step", step);
        be.putInt("pay_actidx", actIndex);

        be.putInt("pay_srctype", srcType);
        be.putString("pay_srcname", srcName);

        be.putString("pay_money", money);
        be.putString("pay_coins", coins);
        be.putString("pay_currency", currency);

        be.putString("pay_productid", productId);

        be.putInt("pay_is_first_charge", firstCharge ? 1 : 0);

        // Sends 1 when getState() is 1, otherwise 2 when getTimedState() is 1, otherwise 0.
        be.putInt("pay_is_first_charge_card",
                StateDispatcher.getInstance().getState() == 1 ? 1
                        : (StateDispatcher.getInstance().getTimedState() == 1 ? 2
                                : 0));

        be.putString("pay_cpayid", payId);
        be.putString("pay_orderid", orderId);
        be.putString("pay_stransid", storeTransId);
        be.putString("pay_transid", transId);

        be.putLong("pay_begintime", beginTime);
        be.putLong("pay_endtime", endTime);
        be.putLong("pay_duration", duration);
        be.putInt("pay_errtype", errType);
        be.putString("pay_errdesc", "" + errDescEncoded);

        be.putLong("pay_v1", metric1);
        be.putLong("pay_v2", metric2);
        be.putLong("pay_v3", metric3);
        be.putLong("pay_v4", metric4);

        be.putString("pay_root", deviceRooted ? "1" : "0");
        be.putInt("pay_channel", channel);

        be.send();

        return 0;
    }

    public void resumeFromLaunch(boolean isError, LaunchInfo lrec,
            long serverQueryResult, long sdkQueryResult, long orderId,
            long transId, String errorDesc, String dataDesc) {

        // With no launch record the source is cleared.
        if (lrec == null) {
            srcType = 0;
            srcName = null;

            beginTime = System.currentTimeMillis();
            // beginTime is now here, so recordResult below records the launch step from this time.
            endTime = 0;
            duration = 0;
        } else {
            this.srcType = lrec.srcType;
            this.srcName = lrec.srcName;

            this.beginTime = lrec.launchBeginTime;
            this.endTime = lrec.launchEndTime;

            // Example: a launch from 1000 to 1500 gives 500 here, but recordResult below resets
            // endTime to now and duration to now minus 1000.
            duration = endTime - beginTime;

            // 系统已知的来源在这里设置一下
            if (srcType >= 0 && srcType < 100000 && srcName == null) {
                // The filled name is also written back to lrec, so logResult shows it.
                lrec.srcName = srcName = sourceNames.get(srcType);
            }
        }

        // The launch is always step 1 with actIndex 1, which isProductMissing exempts, so it
        // reports without a product id. The server result, sdk result, orderId and transId become
        // v1 to v4.
        step = 1;
        actIndex = 1;

        // logResult prints the launch record before recordResult replaces endTime and duration.
        if (lrec != null)
            lrec.logResult();

        // 有待结算数据时这里暂不结算
        if (reportPending)
            recordResult(isError, serverQueryResult, sdkQueryResult, orderId,
                    transId, errorDesc, dataDesc, false);
        else
            recordResult(isError, serverQueryResult, sdkQueryResult, orderId,
                    transId, errorDesc, dataDesc, true);
    }

    public int getStep() {
        return step;
    }

    public int getActIndex() {
        return actIndex;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Stored only; it is sent with the next report.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    /**
     * 设置第三方交易ID...
     * 
     * @param storeTransId
     */
    public void setStoreTransId(String storeTransId) {
        this.storeTransId = storeTransId;
    }

}
