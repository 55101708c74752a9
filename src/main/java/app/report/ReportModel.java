/*
 * Supplies the list of selectable report reasons and submits a finished report. The constructor
 * builds two parallel arrays that pair each reason label string with a server id, and buildReasons
 * walks them by index into ReportReason objects. submitReport wraps the caller's parameters in a
 * FeedbackRequest and sends it through the shared HttpManager. Result code 1 becomes
 * ReportCallback.onSuccess, and any other code becomes onFailure.
 */
package app.report;

import androidx.annotation.StringRes;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportModel {

    /**
     * Label resources matched by index to reasonIds; both arrays must keep the same length and
     * order.
     */
    public int[] reasonLabels;
    public int[] reasonIds;

    public class ReportReason {
        public int labelRes;
        public int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLabelRes() {
            return labelRes;
        }

        public void setLabelRes(int labelRes) {
            this.labelRes = labelRes;
        }

        public void setCategory(int category) {
        }
    }

    public ReportModel() {

        this.reasonLabels = new int[]{R.string.report_dialog_item_1, R.string.report_dialog_item_10, R.string.report_dialog_item_11,
                R.string.report_dialog_item_12, R.string.report_dialog_item_13, R.string.report_dialog_item_14,
                R.string.report_dialog_item_4, R.string.report_dialog_item_25, R.string.report_dialog_item_9};

        this.reasonIds = new int[]{1, 2, 11, 16, 17, 13, 4, 19, 18};
    }

    /**
     * Builds a fresh list on each call, or an empty list if the two arrays differ in length. When
     * canSendMessage is true, the entry with id 19 becomes id 20 with label item_5 and keeps its
     * position, so the eighth entry changes. Its category is still computed from the original
     * label item_25, for which mapReasonType returns 0.
     */
    public final List<ReportReason> buildReasons(boolean canSendMessage) {
        List<ReportReason> reasons = new ArrayList<>();
        if (reasonIds.length != reasonLabels.length) {
            return reasons;
        }

        for (int i = 0; i < reasonLabels.length; i++) {
            ReportReason reason = new ReportReason();
            if (canSendMessage && reasonIds[i] == 19) {
                reason.setId(20);
                reason.setLabelRes(R.string.report_dialog_item_5);
            } else {
                reason.setId(reasonIds[i]);
                reason.setLabelRes(reasonLabels[i]);
            }
            reason.setCategory(mapReasonType(reasonLabels[i]));
            reasons.add(reason);
        }
        return reasons;
    }

    /**
     * Maps a reason label resource to a category number through a chain of equality checks. For
     * example, item_1 gives 2, item_4 gives 6 and item_14 gives 19. Any label not in the chain,
     * such as item_25, yields 0.
     */
    public final int mapReasonType(@StringRes int res) {
        return R.string.report_dialog_item_1 == res ? 2 :
                R.string.report_dialog_item_2 == res ? 4 :
                        R.string.report_dialog_item_3 == res ? 9 :
                                R.string.report_dialog_item_4 == res ? 6 :
                                        R.string.report_dialog_item_5 == res ? 10 :
                                                R.string.report_dialog_item_6 == res ? 8 :
                                                        R.string.report_dialog_item_7 == res ? 11 :
                                                                R.string.report_dialog_item_8 == res ? 12 :
                                                                        R.string.report_dialog_item_9 == res ? 13 :
                                                                                R.string.report_dialog_item_10 == res ? 14 :
                                                                                        R.string.report_dialog_item_11 == res ? 15 :
                                                                                                R.string.report_dialog_item_12 == res ? 16 :
                                                                                                        R.string.report_dialog_item_13 == res ? 17 :
                                                                                                                R.string.report_dialog_item_14 == res ? 19 :
                                                                                                                        R.string.report_dialog_item_15 == res ? 20 :
                                                                                                                                R.string.report_dialog_item_16 == res ? 21 : 0;
    }

    public List<ReportReason> getReasons(boolean canSendMessage) {
        return buildReasons(canSendMessage);
    }

    /**
     * The callback is called directly inside onResult with no thread switch; ReportPresenter posts
     * to the main thread itself.
     */
    public void submitReport(HashMap<String, String> params, final ReportCallback callback) {
        FeedbackRequest request = new FeedbackRequest(params, new ResultCallback() {
            @Override
            public void onResult(int result, Object objParam) {
                if (result == 1) {
                    callback.onSuccess();
                } else {
                    LogHelper.d("ReportModel", "submit failed result = " + result + ", objParam = " + objParam);
                    callback.onFailure();
                }
            }
        });
        HttpManager.getInstance().send(request);
    }
}
