/*
 * Abstract base type that is both a DialogLocks subclass and a DialogInterface dismiss listener.
 */
package app.user.follow;

import android.content.DialogInterface;

import app.chatroom.DialogLocks;

public abstract class DismissibleDialog extends DialogLocks implements DialogInterface.OnDismissListener {

    public void showDialog() {
        throw null;
    }
}
