package com.quarenor.base.dialog;

/**
 * The generic dialog asked for by React (DialogFactory.getReactGenericDialog, the request in the
 * "request" argument). The request's text and button models are empty in the tree, so it shows
 * as the base dialog and reports its closing like every NormalDialog.
 */
public class ReactGenericDialog extends NormalDialog {
}
