/*
 * Declares an empty interface with no methods or constants.
 */
package com.app.letter.view.chat;

public interface BlockadeInterface {
}
