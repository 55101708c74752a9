/*
 * Declares an interface with no members, so implementing it adds nothing.
 */
package com.cmcm.letter.view.chat;

public interface BlockadeInterface {

}
