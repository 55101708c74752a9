/*
 * Keeps the host id, source and state for guard handling, and owns an optional GuardInfoDialog
 * that onDestroy closes.
 */
package com.cmcm.user.guardin;

import java.util.HashMap;

public class GuardinManager {

    /**
     * Static, so one map is shared by all instances for the life of the process.
     */
    public static HashMap<String, Long> requestTimes = new HashMap<>();
    public GuardinInterface listener;
    public int state = 0;
    public int from;
    public GuardInfoDialog dialog;
    public String hostid;

    public GuardinManager(String hostid, int from) {
        this.hostid = hostid;
        this.from = from;
        state = 0;
    }

    public void reset() {
    }

    /**
     * Clears the reference after dismissing, so repeated calls do nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setListener(GuardinInterface listener) {
        this.listener = listener;
    }

    public void onMessage(String msg) {

    }

    public void onDestroy() {
        dismissDialog();
    }

    public interface GuardinInterface {
    }
}
