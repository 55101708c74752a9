package com.calveren.core.system.translations;

/**
 * A translation pattern that could not be formatted.
 */
public class TranslationServiceException extends RuntimeException {

    public TranslationServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
