/*
 * Declares an empty class with no fields or methods.
 */
package com.app.letter.translate;

public class LetterTranslateReport {
}
