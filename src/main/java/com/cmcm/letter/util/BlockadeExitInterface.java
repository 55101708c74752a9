package com.cmcm.letter.util;

/**
 * Callback used by the block dialog to leave the current page.
 */
public interface BlockadeExitInterface {
    /** Called when the dialog exits the page. */
    void exit();
}
