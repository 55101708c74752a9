package com.cmcm.letter.view.activity;

/**
 * Empty interface with no methods, so it declares nothing to implement.
 */
public interface BlockadeConfirmInterface {
}
