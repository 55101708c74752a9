package com.quarenor.ui.base;

/**
 * Base of the trigger screens that only put a dialog over the app (no layout of their own): the
 * app's activity set-up, the screen's bus registrations and its answer to the dialog.
 */
public abstract class AbstractTriggerActivity extends AbstractActivity {
}
