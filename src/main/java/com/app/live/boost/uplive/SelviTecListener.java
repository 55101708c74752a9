package com.app.live.boost.uplive;

/**
 * Observer of SelviTecManager: told when the boost invite dialog shows and when it is dismissed
 * (SelviTecManager.notifyListeners names the event by MethodType).
 */
public interface SelviTecListener {
    enum MethodType {
        onInviteDialogShow,
        onInviteDialogDismiss
    }

    void onInviteDialogShow();

    void onInviteDialogDismiss();
}
