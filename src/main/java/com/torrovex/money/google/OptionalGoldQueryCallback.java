/*
 * Handles the server reply to the optional-gold order query started by
 * GooglePayServer.consumeFinalWithOptionalGold. On success it posts to the UI thread, where it
 * stores the new gold total in the user session, refreshes the UI and sends either a final
 * stopConsume report or an endStep report. On failure it starts the query again through the server
 * object with one fewer retry. It keeps every argument the query needs, so a retry can rebuild the
 * same request.
 */
package com.torrovex.money.google;

import android.app.Activity;

import com.app.pay.requs.PayServerAPI_NEW;
import com.app.pay.requs.QueryOrderOptionalResult;
import com.zentetec.basepaylibrary.pay.base.PayParameters;
import com.zentetec.basepaylibrary.pay.listner.PayFromServerCallBack;

import app.user.session.UserSession;
import app.recharge2.RechargeStatus;

public class OptionalGoldQueryCallback implements PayServerAPI_NEW.ResultCallback {

    private final GooglePayServer server;
    private final GoogleParameter parameter;
    private final Activity activity;
    /**
     * Remaining retries. The old settlement passes 3, which allows up to four queries before abort
     * code 28006.
     */
    private final int retryCount;
    private final PayParameters parameters;
    private final PayFromServerCallBack back;

    public OptionalGoldQueryCallback(GooglePayServer server, GoogleParameter parameter, Activity activity, int retryCount, PayParameters parameters, PayFromServerCallBack back) {
        this.server = server;
        this.parameter = parameter;
        this.activity = activity;
        this.retryCount = retryCount;
        this.parameters = parameters;
        this.back = back;
    }

    @Override
    public void onResult(int result, Object data) {

        PayServerAPI_NEW.ResponseWrapper wrapper = null;
        QueryOrderOptionalResult orderResult = null;
        String dataStr = null;

        // If the reply is not a ResponseWrapper holding a QueryOrderOptionalResult, the cast
        // throws and is only logged; the null values then lead to abort code 28001.
        try {
            wrapper = (PayServerAPI_NEW.ResponseWrapper) data;
            orderResult = (QueryOrderOptionalResult) wrapper.result;
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (data != null) {
                dataStr = data.getClass().isAssignableFrom(String.class) ? (String) data : data.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        final int status = wrapper == null ? 0 : wrapper.status;

        if (1 == result) {
            if (wrapper != null && orderResult != null) {
                if (activity == null) {
                    server.abortConsume(1, 28004, status, 0, 0, "Query order  mActivity  null.", "", parameter);
                    return;
                }
                final QueryOrderOptionalResult optionalResult = orderResult;
                // The session and UI-callback updates run on the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (parameter == null) {
                            server.abortConsume(1, 28002, status, 0, 0, "Query order  googleParameter  null.", "", parameter);
                            return;
                        }
                        // Only a positive total gold updates the session and sends a report; a
                        // zero or negative total ends the flow with no report.
                        if (optionalResult.mTotalGold > 0) {
                            UserSession.getInstance().setTotalGold(String.valueOf(optionalResult.mTotalGold));
                            //加金币成功需要刷新，显示
                            if (server.mUICallBack != null) {
                                server.mUICallBack.onRefreshCurrentGold(server.skuID, optionalResult.mTotalGold);
                            }

                            RechargeStatus rechargeStatus = new RechargeStatus();
                            // Passes the order gold, optional gold, bound-award gold and award URL
                            // into a new RechargeStatus, with state 0 for a newly created payment
                            // and 1 otherwise.
                            if (optionalResult != null) {
                                rechargeStatus.onCancel(optionalResult.mOrderGold);
                                rechargeStatus.onStateChanged(optionalResult.mOptionalGold);
                                rechargeStatus.onProgress(optionalResult.mBindAwardGold);
                                rechargeStatus.onMessage(optionalResult.mBindAwardUrl);

                                if (parameter.isCreatePay) {
                                    rechargeStatus.setState(0);
                                } else {
                                    rechargeStatus.setState(1);
                                }
                            }

                            //如果是终止充值的或者是 补救充值
                            if (parameter.isStopPayment || parameter.isRepairConsumeMode) {
                                // isShowDialog is false after a settlement that returned server
                                // status 50. The report then becomes stopConsume with success
                                // false, and the flag is reset so the next flow starts at true.
                                if (server.isShowDialog) {
                                    server.stopConsume(true, null, optionalResult, 1, 0, 0, 0, 0, null, null, null, parameter);
                                } else {
                                    server.isShowDialog = true;
                                    server.stopConsume(false, null, null, 1, 0, 0, 0, 0, null, null, null, parameter);
                                }

                            } else {
                                // A normal purchase ends here with a step-success report instead
                                // of a final stop report.
                                server.endStep(true, 0, status, 0, 0, null, null, parameter);
                            }
                        }
                    }
                });
            } else {
                server.abortConsume(1, 28001, status, 0, 0, "Query order optional info response data null.", dataStr, parameter);
            }
        } else {
            // Each retry reports a failed step, then calls consumeFinalWithOptionalGold with
            // retryCount - 1; for example, 3 → 2 → 1 → 0, then abort 28006. A non-zero send code
            // from the retry is reported as 28005.
            if (retryCount > 0) {
                server.endStep(false, 28004, status, 0, 0, "Failure to query order optional info " + retryCount + ", " + result, dataStr, parameter);
                int code = server.consumeFinalWithOptionalGold(activity, parameters, parameter, retryCount - 1, back);

                if (code != 0) {
                    server.abortConsume(1, 28005, code, status, 0, "Failure to query order optional info " + result, dataStr, parameter);
                }

            } else {
                server.abortConsume(1, 28006, status, 0, 0, "Failure to query order optional info " + result, dataStr, parameter);
            }
        }
    }

}
