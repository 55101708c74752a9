// Stand-in for the Fortumo in-app payments library (mp.*, not served): no payment is made; the
// permission the status broadcast is sent under is kept here.
package mp;

import android.content.Context;

public class MpUtils {
    public static final String PAYMENT_BROADCAST_PERMISSION_KEY = "mp.payment_broadcast_permission";
    public static final int MESSAGE_STATUS_NOT_SENT = 0;
    public static final int MESSAGE_STATUS_PENDING = 1;
    public static final int MESSAGE_STATUS_BILLED = 2;
    public static final int MESSAGE_STATUS_FAILED = 3;

    static String sBroadcastPermission;

    public static void enablePaymentBroadcast(Context context, String permission) {
        sBroadcastPermission = permission;
    }
}
