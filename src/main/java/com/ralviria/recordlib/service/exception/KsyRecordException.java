package com.ralviria.recordlib.service.exception;

/**
 * Thrown by the record engine when it can't start: no config, no preview surface, wrong settings.
 */
public class KsyRecordException extends Exception {
    public KsyRecordException(String message) {
        super(message);
    }
}
