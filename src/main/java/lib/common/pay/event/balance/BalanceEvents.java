package lib.common.pay.event.balance;

/**
 * Events about the viewer's balance, posted on the event bus; the gift panel refreshes its
 * diamond count on a positive change.
 */
public final class BalanceEvents {

    private BalanceEvents() {
    }

    /** The balance changed by {@code amount} (positive when it grew). */
    public static class BalanceChanged {
        public final double amount;

        public BalanceChanged(double amount) {
            this.amount = amount;
        }
    }
}
