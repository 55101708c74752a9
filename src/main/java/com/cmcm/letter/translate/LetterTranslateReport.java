/*
 * Declares an empty class with no fields or methods.
 */
package com.cmcm.letter.translate;

public class LetterTranslateReport {
}
