/*
 * Plain holder for a recharge's state, starting at 0, and its start and end times. The on* methods
 * have empty bodies, so on this class they do nothing; a subclass can override them.
 */
package app.recharge2;

public class RechargeStatus {
    public int state = 0;
    public long startTime;
    public long endTime;

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getState() {
        return this.state;
    }

    public void onStateChanged(int status) {
    }

    public void onProgress(int progress) {
    }

    public void onMessage(String message) {
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void onCancel(int cancelType) {
    }

    public void setState(int state) {
        this.state = state;
    }
}
