package com.app.game.pk.rendabex;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.ralviria.recordlib.service.model.processor.CommonIMLive;

/**
 * The broadcaster's side of a 1v1 PK, as its server-answer callbacks reach it (MuteResultHandler,
 * ResultHandler): the UI handler they post to, whether the other host's sound is muted, the
 * broadcast screen that shows it, the live engine playing the other host's stream, the no-screen
 * block and the ready dialog.
 */
public class PKHostControl {

    /** The broadcast screen's part of a PK: shows whether the other host is muted. */
    public interface UpLiveController {
        void setPkMuted(boolean muted);
    }

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final UpLiveController upLiveController;
    /** The live engine that plays the other host's stream. */
    public final CommonIMLive rendaBex;
    public boolean muted;
    public boolean noScreenBlocked;
    public Dialog readyDialog;

    public PKHostControl(UpLiveController upLiveController, CommonIMLive rendaBex) {
        this.upLiveController = upLiveController;
        this.rendaBex = rendaBex;
    }

    public static Handler getUiHandler(PKHostControl control) {
        return control.uiHandler;
    }

    public static void setMuted(PKHostControl control, boolean muted) {
        control.muted = muted;
    }

    public static boolean isMuted(PKHostControl control) {
        return control.muted;
    }

    public static UpLiveController getUpLiveController(PKHostControl control) {
        return control.upLiveController;
    }

    public static CommonIMLive getRendaBex(PKHostControl control) {
        return control.rendaBex;
    }

    public static void setNoScreenBlocked(PKHostControl control, boolean blocked) {
        control.noScreenBlocked = blocked;
    }

    /** Closes the ready dialog if it shows; keep holds it for showing again. */
    public void dismissReadyDialog(boolean keep) {
        if (readyDialog != null && readyDialog.isShowing()) {
            readyDialog.dismiss();
        }
        if (!keep) {
            readyDialog = null;
        }
    }
}
