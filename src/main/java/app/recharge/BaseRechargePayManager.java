package app.recharge;

/**
 * One recharge flow started from a page (H5 activity, gift panel): the caller sets the source
 * that the payment is counted under, then starts it; release drops the flow.
 */
public abstract class BaseRechargePayManager {

    protected int source;

    public void setSource(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public abstract void startPay();

    public abstract void release();
}
