/*
 * Operations the presenter drives on the report screen: enabling upload and submit, showing
 * evidence and per-item upload results, permission outcomes, submit results, loading state and
 * closing. showEvidenceError receives a null message for a successful upload.
 */
package app.report;

public interface ReportView {

    void setUploadEnabled(boolean enable);

    void setSubmitEnabled(boolean enable);

    boolean isUploadInProgress();
    boolean isSubmitInProgress();

    void showEvidence(ReportEvidence evidence);

    void setStoragePermissionGranted(boolean isCamera);

    void showError(String message);

    void showEvidenceError(ReportEvidence evidence,String message);

    void onPermissionsDenied(String[] permissions);

    void onSubmitSuccess();

    void onSubmitFailure();

    void showLoading(boolean show);

    void close();
}
