package com.cmcm.letter.view.activity;

/**
 * Empty class with no fields or methods, so it holds nothing.
 */
public class BlockadeDialog {
}
