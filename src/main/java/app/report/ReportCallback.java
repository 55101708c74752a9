/*
 * Two-outcome callback that ReportModel.submitReport drives from the request's result code and
 * ReportPresenter implements.
 */
package app.report;

public interface ReportCallback {
    void onSuccess();

    void onFailure();
}
