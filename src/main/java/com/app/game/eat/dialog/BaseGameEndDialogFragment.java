package com.app.game.eat.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the dialogs shown when a live game ends (the eat game's result and its default result
 * dialog): a DialogFragment that can tell whether its activity is still alive to act on a click.
 */
public abstract class BaseGameEndDialogFragment extends DialogFragment {

    public abstract boolean isActivityAlive();
}
