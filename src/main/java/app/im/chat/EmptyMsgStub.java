/*
 * Declares an empty public class with no fields or methods.
 */
package app.im.chat;

public class EmptyMsgStub {
}
