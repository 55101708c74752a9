/*
 * Declares a class with no fields or methods, so it holds nothing.
 */
package com.app.letter.view.activity;

public class MessageConst {
}
