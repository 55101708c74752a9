package com.cmcm.letter.util;

/**
 * Interface for handling confirm/cancel actions in the blockade/block dialog.
 * <p>
 * Callbacks:
 * <ul>
 *   <li>{@link #onConfirm()} — user confirmed the block action
 *   <li>{@link #onCancel()} — user cancelled the dialog
 * </ul>
 */
public interface BlockadeConfirmInterface {

    /** Called when the user confirms the block action. */
    void onConfirm();

    /** Called when the user cancels the block dialog. */
    void onCancel();
}
