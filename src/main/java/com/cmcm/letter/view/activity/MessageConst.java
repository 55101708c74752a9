/*
 * Declares an empty class with no fields or methods.
 */
package com.cmcm.letter.view.activity;

public class MessageConst {
}
