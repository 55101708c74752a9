/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.app.letter.view.activity;

public interface BlockadeExitInterface {
}
