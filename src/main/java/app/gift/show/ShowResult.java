/*
 * Outcome of a gift show: a status, the step reached, an error code and a frame. Only the status
 * decides success, and only STATUS_OK, which is 0, counts.
 */
package app.gift.show;

public class ShowResult {

    public static final int STATUS_OK = 0;

    public int step;
    public int status;
    public int frame;
    public int errCode;

    /**
     * All fields stay zero here, so a default result counts as a success.
     */
    public ShowResult(){

    }

    /**
     * The first argument is the status, followed by step, errCode and frame; ShowResult(-1, -2,
     * -1, 0) therefore has step -2 and error -1.
     */
    public ShowResult(final int result, final int step, final int errCode, final int frame) {
        this.status = result;
        this.step = step;
        this.errCode = errCode;
        this.frame = frame;
    }

    public int getStep() {
        return step;
    }

    public int getErrorCode() {
        return errCode;
    }

    public int getFrame() {
        return frame;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == STATUS_OK;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
