package com.app.live.activity.dialog;

/**
 * The dialog that offers another app of the maker; its {@link CloseEvent} is posted on the event
 * bus when a web page that was opened from it closes.
 */
public class ShowOtherAppDialog {

    /** Posted when the page opened from the dialog closes. */
    public static class CloseEvent {
    }
}
