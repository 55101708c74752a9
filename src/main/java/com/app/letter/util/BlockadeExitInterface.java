/*
 * Single-method callback whose exit is run by its holder.
 */
package com.app.letter.util;

public interface BlockadeExitInterface {
    void exit();
}
