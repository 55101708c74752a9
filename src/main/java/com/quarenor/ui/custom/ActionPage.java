package com.quarenor.ui.custom;

/**
 * A's action page (absent from the tree): only its click callback is used, by A's tablet browser,
 * which implements it.
 */
public class ActionPage {

    /** Called when the page's action button is clicked. */
    public interface ActionPageClicker {
        void onActionButtonClick();
    }
}
