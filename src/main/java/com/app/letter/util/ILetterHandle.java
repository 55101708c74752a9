/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.app.letter.util;

public interface ILetterHandle {

}
