/*
 * Unchecked exception for message-sending failures, carrying a message and optionally the
 * exception that caused it.
 */
package com.quarenor.model.exception;

public class SendMessageException extends RuntimeException {
    private static final long serialVersionUID = -3128017612109117357L;

    public SendMessageException(String message, Exception error) {
        super(message, error);
    }

    public SendMessageException(String message) {
        super(message);
    }
}
