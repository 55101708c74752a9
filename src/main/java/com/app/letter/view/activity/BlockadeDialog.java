/*
 * Declares a class with no fields or methods, so instances carry no state.
 */
package com.app.letter.view.activity;

public class BlockadeDialog {
}
