package com.quarenor.logging;

public class LogContextImpl implements LogContext {
}
