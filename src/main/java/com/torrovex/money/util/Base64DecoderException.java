package com.torrovex.money.util;

/** Thrown when a Base64 string can't be decoded. */
public class Base64DecoderException extends Exception {

    public Base64DecoderException() {
    }

    public Base64DecoderException(String message) {
        super(message);
    }
}
