/*
 * Empty interface with no methods; Transferable extends it.
 */
package com.app.letter.message.rong;

public interface Sendable {

}
